// Stand-in for the maker's framework (not available): the app's link page, a placeholder, since a
// link is only ever logged.
package kairo.app.config;

public class AppConfig {

    public static String linkUrl = "https://example.invalid/";
}
