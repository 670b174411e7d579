// Stand-in for the maker's framework (not available): the options of a touch area. Every method
// returns the options, so calls chain.
package kairo.android.tools;

public class Params {

    private int[] values = new int[0];
    private int step = 2;
    private int[] margins = new int[4];
    private int key;
    private int[] slider;

    /** A scroll or list option, {count, visible, baseId}. */
    public static Params of(int[] values) {
        Params p = new Params();
        p.values = values.clone();
        return p;
    }

    /** An option with a mode or level value. */
    public static Params of(int mode) {
        return new Params().step(mode);
    }

    public static Params create() {
        return new Params();
    }

    /** A horizontal drag slider at (x, y), w wide. */
    public static Params create(int x, int y, int w) {
        Params p = new Params();
        p.slider = new int[]{x, y, w};
        return p;
    }

    public Params margins(int left, int right, int top, int bottom) {
        margins = new int[]{left, right, top, bottom};
        return this;
    }

    /** The extra code the area reports. */
    public Params withKey(int code) {
        key = code;
        return this;
    }

    public Params step(int n) {
        step = n;
        return this;
    }
}
