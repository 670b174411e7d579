// Stand-in for the maker's framework (not available): a box of text broken into lines at '|'.
package kairo.android.ui;

public class MessageBox {

    private static final int lineHeight = 16;

    private final String text;

    public MessageBox(String text) {
        this.text = text;
    }

    /** The body text of the message window, inside the panel (26,90)-(213,148). */
    public static void drawMessage(Graphics g, String text, int rgb) {
        g.setPackedColor(rgb);
        drawLines(g, text, 34, 96);
    }

    /** Draws the text, dark, with its top-left at (x, y). */
    public void draw(Graphics g, int x, int y) {
        g.setColor(30, 30, 30);
        drawLines(g, text, x, y);
    }

    private static void drawLines(Graphics g, String text, int x, int y) {
        String[] lines = text.split("\\|");
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x, y + i * lineHeight);
        }
    }
}
