// Stand-in for the maker's framework (not available): a drawing context on an Image, drawn with
// java.awt. Coordinates are relative to the origin; text y is the top of the line.
package kairo.android.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class Graphics {

    static final int defaultFontSize = 12;
    private static final Font defaultFont = new Font(defaultFontSize);
    private static final TextStyle plain = TextStyle.parse("");

    private final Graphics2D g2;
    private int originX;
    private int originY;

    public Graphics(Image target) {
        g2 = target.buffer.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        reset();
    }

    public static int rgb(int r, int g, int b) {
        return (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public void setColor(int r, int g, int b) {
        g2.setColor(new Color(r & 0xFF, g & 0xFF, b & 0xFF));
    }

    public void setPackedColor(int rgb) {
        g2.setColor(new Color(rgb & 0xFFFFFF));
    }

    public void resetColor() {
        g2.setColor(Color.BLACK);
    }

    /** No clip, black, blend off; the origin is left as it is. */
    public void reset() {
        clearClip();
        resetColor();
        setBlend(0, 255, 0);
    }

    public Font getFont() {
        return defaultFont;
    }

    public void drawString(String s, float x, float y) {
        drawString(plain, s, x, y, 0);
    }

    /** anchor 2 centres the text on x, 4 puts its right edge at x; anything else is top-left. */
    public void drawString(String s, float x, float y, int anchor) {
        drawString(plain, s, x, y, anchor);
    }

    public void drawString(TextStyle st, String s, float x, float y) {
        drawString(st, s, x, y, 0);
    }

    public void drawString(TextStyle st, String s, float x, float y, int anchor) {
        Font font = st.size == defaultFontSize ? defaultFont : new Font(st.size);
        g2.setFont(font.awt);
        if ((anchor & 2) != 0) {
            x -= font.stringWidth(s) / 2f;
        } else if ((anchor & 4) != 0) {
            x -= font.stringWidth(s);
        }
        float baseline = y + st.shiftY + g2.getFontMetrics().getAscent();
        g2.drawString(s, originX + x, originY + baseline);
    }

    public void drawNumber(long value, float x, float y) {
        drawString(Long.toString(value), x, y);
    }

    public void drawRegion(Image img, float x, float y, int sx, int sy, int w, int h) {
        drawScaledRegion(img, x, y, w, h, sx, sy, w, h);
    }

    public void drawScaledRegion(Image img, float dx, float dy, float dw, float dh, int sx, int sy, int sw, int sh) {
        int x = Math.round(originX + dx);
        int y = Math.round(originY + dy);
        int w = Math.round(dw);
        int h = Math.round(dh);
        if (img == null || w <= 0 || h <= 0 || sw <= 0 || sh <= 0) {
            return;
        }
        g2.drawImage(img.buffer, x, y, x + w, y + h, sx, sy, sx + sw, sy + sh, null);
    }

    public void fillRect(float x, float y, float w, float h) {
        g2.fill(new Rectangle2D.Float(originX + x, originY + y, w, h));
    }

    /** An outline; a width or height of 0 gives a line. */
    public void drawRect(float x, float y, float w, float h) {
        g2.draw(new Rectangle2D.Float(originX + x, originY + y, w, h));
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g2.draw(new Line2D.Float(originX + x1, originY + y1, originX + x2, originY + y2));
    }

    public void setClip(float x, float y, float w, float h) {
        g2.setClip(new Rectangle2D.Float(originX + x, originY + y, w, h));
    }

    public void clearClip() {
        g2.setClip(null);
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /** mode 1 draws with alpha/255, mode 0 opaque; the third value is not used. */
    public void setBlend(int mode, int alpha, int b) {
        float a = mode == 1 ? Math.max(0, Math.min(255, alpha)) / 255f : 1f;
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
    }
}
