/*
 * Reports the application's display size and the margin that centres the 240-px layout in it; the
 * rotation and every device option are fixed.
 */
package app.school;

import kairo.android.ui.IApplication;

/** The display size for the layouts, which are 240 px wide. */
public class ScreenInfo {

    public static int getWidth() {
        return IApplication.getInstance().getWidth();
    }

    public static int getHeight() {
        return IApplication.getInstance().getHeight();
    }

    /** The margin on each side of the 240-px layout. */
    public static int getPadding() {
        // A 320-px display gives 40 on each side, and any display 240 px or narrower gives 0.
        return Math.max(0, (getWidth() - 240) / 2);
    }

    /** The window never rotates. */
    public static int getRotation() {
        return 0;
    }

    /** No device capability is present. */
    public static boolean hasOption(int id) {
        return false;
    }
}
