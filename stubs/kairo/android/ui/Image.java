// Stand-in for the maker's framework (not available): an image backed by a java.awt BufferedImage.
package kairo.android.ui;

import java.awt.image.BufferedImage;

public class Image {

    final BufferedImage buffer;

    private Image(BufferedImage buffer) {
        this.buffer = buffer;
    }

    /** A blank (transparent) image, also the placeholder for missing art. */
    public static Image create(int w, int h) {
        return new Image(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
    }

    public int getWidth() {
        return buffer.getWidth();
    }

    public int getHeight() {
        return buffer.getHeight();
    }

    /** A Graphics that draws into this image. */
    public Graphics getGraphics() {
        return new Graphics(this);
    }

    /** The pixel at (x, y) as 0xAARRGGBB. */
    public int getPixel(int x, int y) {
        return buffer.getRGB(x, y);
    }
}
