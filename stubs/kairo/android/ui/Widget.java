// Stand-in for the maker's framework (not available): a platform control (the side bar). It only
// keeps its visibility.
package kairo.android.ui;

public class Widget {

    private boolean visible;

    public void setVisible(boolean v) {
        visible = v;
    }
}
