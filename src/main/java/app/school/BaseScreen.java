/*
 * Static helpers shared by the game's screens: filling text templates, formatting money and units,
 * and reading or writing settings values. All settings access goes through the GameCore singleton,
 * and close takes the screen off the controller's stack.
 */
package app.school;

import core.GameCore;
import java.util.Locale;
import kairo.android.scene.Scene;
import kairo.android.ui.TextStyle;

/** The base of GameScreen, with the text and settings helpers the screens share. */
public abstract class BaseScreen extends Scene {

    protected BaseScreen(int kind) {
        super(kind);
    }

    /** Removes this screen from the stack, so the one below becomes current again. */
    public void close() {
        GameCore.getInstance().controller.remove(this);
    }

    /** Replaces each <n> with the n-th tab-separated field of args; a missing field gives "". */
    protected static String format(String template, Object args) {
        // The -1 limit keeps trailing empty fields, so "a\t\t" gives three fields and <2> becomes
        // "" instead of reading past the array; a null args becomes the text "null" as field 0.
        String[] fields = String.valueOf(args).split("\t", -1);
        String out = template;
        // Only <0> to <3> are filled; a <4> in the template is left as written.
        for (int n = 0; n <= 3; n++) {
            out = out.replace("<" + n + ">", n < fields.length ? fields[n] : "");
        }
        return out;
    }

    /** All game text is Japanese and there is no other language, so the text stays as it is. */
    protected static String localize(String s) {
        return s;
    }

    protected static TextStyle textStyle(String spec) {
        return TextStyle.parse(spec);
    }

    /** Money in the currency of settings row 4: 0 yen, 1 dollars at \100 = $1. */
    protected static String formatMoney(long yen) {
        // Example: 123456 yen in dollar mode shows $1,234, because integer division drops the part
        // below 100.
        if (getVariable(GameScreen.modeFlags[4], 0) == 1) {
            return "$" + String.format(Locale.ROOT, "%,d", yen / 100);
        }
        return "\\" + String.format(Locale.ROOT, "%,d", yen);
    }

    /** The value followed by its unit; the yen sign goes in front. */
    protected static String withUnit(String unit, long value) {
        return unit.equals("\\") ? unit + value : value + unit;
    }

    /** True for Japanese, whose text is compact; all text here is Japanese. */
    protected static boolean isCompact() {
        return true;
    }

    protected static int getVariable(int key, int def) {
        return GameCore.getInstance().getVariable(key, def);
    }

    protected static void setVariable(int key, int value) {
        GameCore.getInstance().setVariable(key, value);
    }

    /** The tap id of a settings choice. */
    protected static int optionId(int key, int value) {
        // The value's low 16 bits are OR-ed into the key, so key and value stay apart only while
        // the key's low 16 bits are zero: key 0x70000 with value 1 gives 0x70001.
        return key | (value & 0xFFFF);
    }
}
