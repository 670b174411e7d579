package app.school;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The rules GameState gives the lesson, research, spot, event-scene and newspaper screens. */
class GameStateRulesTest {

    @Test
    void aClassroomIsNamedByItsClassAndOtherRoomsByTheirKind() {
        GameState.buildingFacility[3] = GameState.facilityKindByCode[71];
        GameState.roomClass[3] = 12;
        assertEquals("2年2組", GameState.facilityName(3));
        GameState.roomClass[3] = 10;
        assertEquals(GameState.classLabel(10), GameState.facilityName(3));
        GameState.buildingFacility[3] = GameState.facilityKindByCode[80];
        assertEquals(GameState.facilityNames[GameState.facilityKindByCode[80]], GameState.facilityName(3));
    }

    @Test
    void marksGrowEveryFiveUpToThreeAndKeepTheSign() {
        assertEquals(0, GameState.starLevel(0));
        assertEquals(1, GameState.starLevel(5));
        assertEquals(2, GameState.starLevel(6));
        assertEquals(3, GameState.starLevel(30));
        assertEquals(-2, GameState.starLevel(-7));
    }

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

    @Test
    void savingSkipsTheArt() {
        Frames frames = new Frames();
        assertDoesNotThrow(() -> frames.core.save());
    }
}
