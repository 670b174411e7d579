package app.school;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The rules GameState gives the lesson, research, spot, event-scene and newspaper screens. */
class GameStateRulesTest {

    @Test
    void textBreaksAtBarsWidthAndPagesAndEmptyLinesAreTheLiteral() {
        GameState.wrapText("ab|cdefg/h", 3, 3);
        assertEquals(4, GameState.textLineCount);
        assertEquals("ab", GameState.textLines[0]);
        assertEquals("cde", GameState.textLines[1]);
        assertEquals("fg", GameState.textLines[2]);
        assertEquals("h", GameState.textLines[3]);
        // the event scene tests emptiness with ==
        assertSame("", GameState.textLines[4]);
        GameState.wrapText("", 14, 3);
        assertEquals(1, GameState.textLineCount);
        assertSame("", GameState.textLines[0]);
        assertSame("", GameState.textLines[3]);
    }
}
