/*
 * Checks drawing and key handling per screen mode. A Frames harness runs frames, and the tests
 * sample pixels of its 240x320 buffer or read GameState statics. GameState is shared static state
 * that the screens read, so each test sets the fields it depends on before pushing or pressing. A
 * GameScreen(12) serves as the title menu throughout.
 */
package app.school;

import static app.school.Frames.cancel;
import static app.school.Frames.down;
import static app.school.Frames.left;
import static app.school.Frames.ok;
import static app.school.Frames.right;
import static app.school.Frames.up;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** drawScreen by mode: the title menu and its keys, the message dialog, the in-game screen, the help. */
class DrawScreenTest {

    /**
     * JUnit builds a new test instance per method, so every test gets a fresh GameCore and an
     * empty temporary save folder.
     */
    private final Frames f = new Frames();
    private final GameScreen title = new GameScreen(12);

    /** Pixels of the highlighted (light) label text in title-menu row `row`. */
    private int lightPixels(int row) {
        // Counts highlight-coloured pixels in an 80x26 band. Row r covers y 160+26r to 185+26r and
        // x 150 to 229; for example, row 1 spans y 186 to 211.
        int n = 0;
        for (int y = 160 + row * 26; y < 186 + row * 26; y++)
            for (int x = 150; x < 230; x++) if (f.pixel(x, y) == 0xF2F1EF) n++;
        return n;
    }

    @Test
    void theTitleMenuMovesItsHighlight() {
        GameState.cursor = 0;
        f.push(title).step();
        assertTrue(lightPixels(0) > 0);
        assertEquals(0, lightPixels(1));
        f.press(down);
        assertEquals(0, lightPixels(0));
        assertTrue(lightPixels(1) > 0);
        // Two presses of up from row 1 pass row 0 and wrap to row 2, the last row.
        f.press(up);
        f.press(up);
        assertTrue(lightPixels(2) > 0);
    }

    @Test
    void continueLoadsTheSavedGame() throws IOException {
        f.push(title);
        GameState.cursor = 0;
        // The save folder is still empty, so continue finds nothing to load.
        f.press(ok);
        assertSame(title, f.core.controller.getCurrent(), "no saved game: the menu stays");

        GameState.cursor = 0;
        GameState.money = 1234;
        GameState.screenMode = 48;           // saved by the end's last ○, the side menu open
        GameState.menuOpen = 1;
        // Money is saved as 1234 and then zeroed, so only a real load can bring 1234 back.
        f.core.save();
        GameState.money = 0;
        f.press(ok);
        assertEquals(1234, GameState.money);
        assertEquals(0, GameState.screenMode, "it opens on the map");
        assertEquals(0, GameState.menuOpen, "with the side menu closed");
        assertSame(f.core.mainScene, f.core.controller.getCurrent());
    }

    @Test
    void deleteAsksInADialogOverTheMenuAndDeletesOnYes() throws IOException {
        // A save must exist before delete has a game.dat to remove.
        f.core.save();
        GameState.cursor = 2;
        f.push(title).press(ok);
        GameScreen dialog = (GameScreen) f.core.controller.getCurrent();
        f.step();
        assertTrue(lightPixels(2) > 0, "the menu draws under the dialog");
        assertEquals(0xFEFF47, f.pixel(80, 160), "はい is highlighted");
        f.press(right);
        assertEquals(0xFEFF47, f.pixel(150, 160), "いいえ is highlighted");
        f.press(1 << 3);                     // the device cancel key
        assertEquals(-1, dialog.cursorIndex);
        // The menu cursor is still on row 2, so ○ opens a new dialog and the current screen has to
        // be fetched again.
        f.press(ok);
        dialog = (GameScreen) f.core.controller.getCurrent();
        f.press(down);
        f.press(ok);                         // いいえ
        assertEquals(1, dialog.cursorIndex);
        f.step();
        // Choosing いいえ (index 1) leaves the save in place.
        assertTrue(Files.exists(f.saveDir().resolve("game.dat")));
        f.press(ok);
        f.press(left);
        f.press(up);
        f.press(ok);                         // はい, round the ends twice
        f.step();
        assertSame(title, f.core.controller.getCurrent());
        assertFalse(Files.exists(f.saveDir().resolve("game.dat")));
    }

    @Test
    void aDialogDrawsItsWindowAndChoiceButtons() {
        f.push(GameScreen.create("title", "a\tb")).step();
        assertEquals(0x9D6518, f.pixel(30, 70), "title bar of the message window");
        assertEquals(0xFEFF47, f.pixel(80, 160), "highlight of the first choice");
    }

    @Test
    void theInGameScreenDrawsItsCommandColumn() {
        GameState.screenMode = 0;
        GameState.menuOpen = 1;
        f.push(f.core.mainScene).steps(3);
        // The command column's panel colour at x 4 only shows while the side menu is open.
        assertEquals(0x53360D, f.pixel(4, 100));

        GameState.menuOpen = 0;
        f.step();
        assertNotEquals(0x53360D, f.pixel(4, 100));
    }

    @Test
    void helpPagesTurnRoundTheEndsAndClose() {
        GameState.menuOpen = 0;
        // Mode 7 is the help.
        GameState.screenMode = 7;
        GameState.helpPage = 0;
        f.push(f.core.mainScene);
        // Left from page 0 wraps to page 31, the last page.
        f.press(left);
        assertEquals(31, GameState.helpPage);
        f.press(cancel);
        assertEquals(0, GameState.screenMode);
    }
}
