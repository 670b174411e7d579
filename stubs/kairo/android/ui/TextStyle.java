// Stand-in for the maker's framework (not available): a text style read from "size,a,b[,c]".
// The size (default 12 px) and the y shift (third field) are honoured; the other fields are kept
// only as read.
package kairo.android.ui;

public class TextStyle {

    final int size;
    final int shiftY;

    private TextStyle(int size, int shiftY) {
        this.size = size;
        this.shiftY = shiftY;
    }

    public static TextStyle parse(String spec) {
        String[] fields = spec.split(",", -1);
        int size = fields[0].isEmpty() ? Graphics.defaultFontSize : Integer.parseInt(fields[0].trim());
        int shiftY = fields.length > 2 && !fields[2].isEmpty()
                ? Integer.parseInt(fields[2].trim().replace("+", "")) : 0;
        return new TextStyle(size, shiftY);
    }
}
