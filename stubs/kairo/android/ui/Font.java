// Stand-in for the maker's framework (not available): measures text in a java.awt font.
package kairo.android.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Font {

    private static final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    final java.awt.Font awt;

    Font(int size) {
        this.awt = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, size);
    }

    public int stringWidth(String s) {
        return measure.getFontMetrics(awt).stringWidth(s);
    }
}
