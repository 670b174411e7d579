// Stand-in for the maker's framework (not available): the options of a touch area, which nothing
// here reads, so it keeps none. Every method returns the options, so calls chain.
package kairo.android.tools;

public class Params {

    /** A scroll or list option, {count, visible, baseId}. */
    public static Params of(int[] values) {
        return new Params();
    }

    /** An option with a mode or level value. */
    public static Params of(int mode) {
        return new Params();
    }

    public static Params create() {
        return new Params();
    }

    /** A horizontal drag slider at (x, y), w wide. */
    public static Params create(int x, int y, int w) {
        return new Params();
    }

    public Params margins(int left, int right, int top, int bottom) {
        return this;
    }

    /** The extra code the area reports. */
    public Params withKey(int code) {
        return this;
    }

    public Params step(int n) {
        return this;
    }
}
