// Stand-in for the maker's framework (not available): a platform control (the side bar), which the
// stand-in does not show.
package kairo.android.ui;

public class Widget {

    public void setVisible(boolean v) {
    }
}
