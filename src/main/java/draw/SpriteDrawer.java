/*
 * Holds the per-frame helpers for touch areas and arrows. The area, flush and option methods have
 * empty bodies, so only addArrow draws anything. It draws the whole arrow image once at x, y
 * through Graphics.drawRegion. The kind, dir, id and p arguments do not change what is drawn.
 */
package draw;

import kairo.android.tools.Params;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;

/** The touch areas of the current frame, which nothing here reads, and the arrows that carry them. */
public class SpriteDrawer {

    public static void addArea(Graphics g, int kind, int x, int y, int w, int h, int id) {
    }

    public static void addArea(Graphics g, int kind, int x, int y, int w, int h, int id, Params p) {
    }

    /** Draws the arrow (1 facing right, 3 left) whose area reports id. */
    public static void addArrow(Graphics g, int x, int y, Image arrow, int dir, int id) {
        // The short form passes kind 18 and no Params to the full overload.
        addArrow(g, 18, x, y, arrow, dir, id, null);
    }

    public static void addArrow(Graphics g, int kind, int x, int y, Image arrow, int dir, int id, Params p) {
        g.drawRegion(arrow, x, y, 0, 0, arrow.getWidth(), arrow.getHeight());
    }

    /** Drops every area of this frame. */
    public static void flush() {
    }

    /** The message window has one choice, so any tap confirms. */
    public static void markSingleChoice() {
    }

    public static void setDefaultOption(Params p) {
    }
}
