package app.school;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The rules GameState gives the hiring, lesson, course, event and newspaper screens. */
class GameStateRulesTest {

    /** Slot 5 holds profile 7, a girl, with the given subject scores. */
    private static void student(int... scores) {
        GameState.studentCount = 6;
        GameState.studentActive[5] = 1;
        GameState.personRole[5] = 0;
        GameState.personProfile[5] = 7;
        GameState.genders[7] = 1;
        for (int s = 0; s < 5; s++) GameState.personStats[7][s] = (short) scores[s];
    }

    @Test
    void successFallsWithTheCourseLevelWithinZeroToHundred() {
        student(40, 50, 60, 50, 50);
        GameState.courseLevels[1] = 1;
        assertEquals(80, GameState.successRate(5, 1));
        GameState.courseLevels[1] = 4;
        assertEquals(50, GameState.successRate(5, 1));
        student(100, 100, 90, 90, 90);
        GameState.courseLevels[1] = 1;
        assertEquals(100, GameState.successRate(5, 1));
        student(5, 5, 5, 5, 5);
        GameState.courseLevels[1] = 5;
        assertEquals(0, GameState.successRate(5, 1));
    }

    @Test
    void abilityAddsTheCardBonusOfTheSlotHoldingTheProfile() {
        student(40, 60, 10, 10, 10);
        GameState.abilityBonus[5][0] = 7;
        assertEquals(57, GameState.getAbility(7, 0));
        GameState.studentActive[5] = 0;
        assertEquals(50, GameState.getAbility(7, 0));
        GameState.abilityBonus[5][0] = 0;
    }

    @Test
    void outfitIsTheTeachersOwnOrTheStudentsUniformColumn() {
        student(1, 1, 1, 1, 1);
        GameState.uniformChoices[1][0] = 21;
        GameState.uniformChoices[1][2] = 33;
        GameState.personCostume[5] = 0;
        assertEquals(21, GameState.outfitOf(5));
        GameState.personCostume[5] = 2;
        assertEquals(33, GameState.outfitOf(5));
        GameState.personRole[5] = 1;
        GameState.personUniforms[7] = 9;
        assertEquals(9, GameState.outfitOf(5));
        GameState.personRole[5] = 0;
        GameState.personCostume[5] = 0;
    }

    @Test
    void aClassroomIsNamedByItsClassAndOtherRoomsByTheirKind() {
        GameState.buildingFacility[3] = GameState.facilityKindByCode[71];
        GameState.roomClass[3] = 12;
        assertEquals("2年2組", GameState.facilityName(3));
        GameState.roomClass[3] = 10;
        assertEquals("無所属", GameState.facilityName(3));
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
