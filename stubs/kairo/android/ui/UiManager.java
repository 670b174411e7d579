// Stand-in for the maker's framework (not available): opening a link only logs it; no browser,
// no network.
package kairo.android.ui;

public class UiManager {

    public static void openUrl(String url) {
        System.out.println("open link: " + url);
    }
}
