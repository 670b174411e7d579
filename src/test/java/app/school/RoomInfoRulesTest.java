/*
 * Checks rules in GameState that several screens read. It covers a room's stats and params, which
 * are its facility kind's values plus those of its spots, and the youth points counted from
 * buildings in use near a room. It also covers how text wraps into textLines and how tuition grows
 * with course levels. Each test writes straight into GameState's shared static arrays and then
 * calls the rule, so the tests leave those arrays changed.
 */
package app.school;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The rules the room info, list, school info and message screens read from GameState. */
class RoomInfoRulesTest {

    @Test
    void aRoomAddsTheBonusesOfItsSpotsToItsKind() {
        // The kind is looked up through facility code 71, so the test follows whatever index
        // facilityKindByCode gives that code.
        int kind = GameState.facilityKindByCode[71];
        GameState.buildingFacility[0] = kind;
        // Room 0's spots are cleared so that the first check sees the bare kind value. Setting
        // facilitySpots[0][1] to 1 afterwards adds spot 1's entry to the same column.
        Arrays.fill(GameState.facilitySpots[0], 0);
        assertEquals(GameState.facilityStats[kind][1], GameState.facilityStat(0, 0, 1));
        GameState.facilitySpots[0][1] = 1;
        assertEquals(GameState.facilityStats[kind][1] + GameState.spotStats[1][1], GameState.facilityStat(0, 0, 1));
        assertEquals(GameState.facilityParams[kind][1] + GameState.spotParams[1][1], GameState.facilityParam(0, 0, 1));
        // The first argument picks the source. With 1 and a kind as the second argument, the call
        // returns the kind's own param with no spot added, unlike facilityParam(0, 0, 1) on room
        // 0.
        assertEquals(GameState.facilityParams[kind][1], GameState.facilityParam(1, kind, 1));
    }

    @Test
    void youthPointsCountTheBuildingsInUseWithinThreeTiles() {
        // Every active flag is cleared so that only the five rooms set below can add to room 0's
        // points.
        Arrays.fill(GameState.buildingActive, 0);
        int tree = GameState.facilityKindByCode[8];
        int field = GameState.facilityKindByCode[10];
        // Each row is x, y and kind. Room 0 at (10, 10) is the room that gets scored.
        int[][] rooms = {{10, 10, field}, {13, 7, tree}, {11, 10, field}, {14, 10, tree}, {9, 9, tree}};
        for (int r = 0; r < rooms.length; r++) {
            // Room 4 at (9, 9) is within range, so only this flag keeps it out of the count.
            GameState.buildingActive[r] = r == 4 ? 0 : 1;
            GameState.buildingX[r] = rooms[r][0];
            GameState.buildingY[r] = rooms[r][1];
            GameState.buildingFacility[r] = rooms[r][2];
        }
        // room 1 (a tree three tiles off) gives 3 and room 2 (a field) 1; room 3 is four tiles
        // off, room 4 is not in use, and the room itself does not count
        assertEquals(4, GameState.youthPoints(0));
    }

    @Test
    void textBreaksAtBarsWidthAndPagesAndEmptyLinesAreTheLiteral() {
        // A bar and the width of 3 both break a line: "ab" ends at the bar, then "cdefg" splits
        // into "cde" and "fg". Together with the last argument 3, the slash puts "h" on
        // textLines[3].
        GameState.wrapText("ab|cdefg/h", 3, 3);
        assertEquals(4, GameState.textLineCount);
        assertEquals("ab", GameState.textLines[0]);
        assertEquals("cde", GameState.textLines[1]);
        assertEquals("fg", GameState.textLines[2]);
        assertEquals("h", GameState.textLines[3]);
        // the event scene tests emptiness with ==
        assertSame("", GameState.textLines[4]);
        // Empty input still counts as one line. Every slot past it is set back to the literal, so
        // nothing from the previous call survives in textLines[3].
        GameState.wrapText("", 14, 3);
        assertEquals(1, GameState.textLineCount);
        assertSame("", GameState.textLines[0]);
        assertSame("", GameState.textLines[3]);
    }

    @Test
    void tuitionRisesWithEveryCourseLevelPassed() {
        // With every course level at 1, getFee(0) is the base tuition.
        Arrays.fill(GameState.courseLevels, 1);
        int tuition = GameState.getFee(0);
        // Raising course 1 from 1 to 3 adds courseFees[1][2] and courseFees[1][3], one entry for
        // each level passed above the first.
        GameState.courseLevels[1] = 3;
        assertEquals(tuition + GameState.courseFees[1][2] + GameState.courseFees[1][3], GameState.getFee(0));
    }
}
