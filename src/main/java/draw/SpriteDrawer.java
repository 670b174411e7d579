package draw;

import java.util.ArrayList;
import java.util.List;
import kairo.android.tools.Params;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;

/** The touch areas of the current frame, in screen coordinates, and the arrows that carry them. */
public class SpriteDrawer {

    /** One area: kind, position, size, the id it reports and its options. */
    public record Area(int kind, int x, int y, int w, int h, int id, Params params) {
    }

    public static final List<Area> areas = new ArrayList<>();
    private static Params defaultOption = Params.create();
    private static boolean singleChoice;

    public static void addArea(Graphics g, int kind, int x, int y, int w, int h, int id) {
        addArea(g, kind, x, y, w, h, id, defaultOption);
    }

    public static void addArea(Graphics g, int kind, int x, int y, int w, int h, int id, Params p) {
        areas.add(new Area(kind, x + g.getOriginX(), y + g.getOriginY(), w, h, id, p));
    }

    /** Draws the arrow (1 facing right, 3 left) and registers an area around it that reports id. */
    public static void addArrow(Graphics g, int x, int y, Image arrow, int dir, int id) {
        addArrow(g, 18, x, y, arrow, dir, id, defaultOption);
    }

    public static void addArrow(Graphics g, int kind, int x, int y, Image arrow, int dir, int id, Params p) {
        g.drawRegion(arrow, x, y, 0, 0, arrow.getWidth(), arrow.getHeight());
        addArea(g, kind, x, y, arrow.getWidth(), arrow.getHeight(), id, p);
    }

    /** Drops every area of this frame. */
    public static void flush() {
        areas.clear();
        singleChoice = false;
    }

    /** The message window has one choice, so any tap confirms. */
    public static void markSingleChoice() {
        singleChoice = true;
    }

    public static void setDefaultOption(Params p) {
        defaultOption = p;
    }
}
