package app.school;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The rules the room info, list and school info screens read from GameState. */
class GameStateRulesTest {

    @Test
    void wrapTextBreaksAtBarsAndWidthAndBlanksTheRest() {
        GameState.wrapText("abcdefgh|ij", 3, 4);
        assertArrayEquals(new String[]{"abc", "def", "gh", "ij"}, Arrays.copyOf(GameState.textLines, 4));
        GameState.wrapText("a|b|c|d", 16, 2);
        assertArrayEquals(new String[]{"a", "b", "gh"}, Arrays.copyOf(GameState.textLines, 3));
        GameState.wrapText("", 16, 2);
        assertArrayEquals(new String[]{"", ""}, Arrays.copyOf(GameState.textLines, 2));
    }

    @Test
    void aRoomIsNamedByItsClassOrKindAndItsSpotsAddToItsKind() {
        GameState.buildingFacility[0] = GameState.facilityKindByCode[71];
        GameState.roomClass[0] = 13;
        GameState.buildingFacility[1] = GameState.facilityKindByCode[10];
        assertEquals("2年3組", GameState.facilityName(0));
        assertEquals("1年 無所属", GameState.classLabel(0));
        assertEquals("畑", GameState.facilityName(1));

        Arrays.fill(GameState.facilitySpots[0], 0);
        int kind = GameState.buildingFacility[0];
        assertEquals(GameState.facilityStats[kind][1], GameState.facilityStat(0, 0, 1));
        GameState.facilitySpots[0][1] = 1;
        assertEquals(GameState.facilityStats[kind][1] + 1, GameState.facilityStat(0, 0, 1));
        assertEquals(GameState.facilityParams[kind][1] + 2, GameState.facilityParam(0, 0, 1));
        assertEquals(GameState.facilityParams[kind][1], GameState.facilityParam(1, kind, 1));
        assertEquals(3, GameState.starLevel(7));
        assertEquals(-3, GameState.starLevel(-5));
    }

    @Test
    void youthPointsCountTheBuildingsInUseWithinThreeTiles() {
        Arrays.fill(GameState.buildingActive, 0);
        int[][] rooms = {{10, 10, 8}, {13, 7, 6}, {11, 10, 9}, {14, 10, 6}, {9, 9, 6}};
        for (int r = 0; r < rooms.length; r++) {
            GameState.buildingActive[r] = r == 4 ? 0 : 1;
            GameState.buildingX[r] = rooms[r][0];
            GameState.buildingY[r] = rooms[r][1];
            GameState.buildingFacility[r] = rooms[r][2];
        }
        // room 1 (a forest, 3 tiles off) gives 3, room 2 (a cherry tree) 3; room 3 is 4 tiles off,
        // room 4 is not in use, and the room itself does not count
        assertEquals(6, GameState.youthPoints(0));
    }

    @Test
    void studentRulesFollowScoresBonusesAndCourses() {
        Arrays.fill(GameState.studentActive, 0);
        GameState.studentActive[5] = 1;
        GameState.personProfile[5] = 40;
        Arrays.fill(GameState.personStats[40], (short) 50);
        assertEquals(250, GameState.academicScore(40, -1));
        assertEquals(50, GameState.careerChance(5, 2, 0));
        assertEquals(100, GameState.careerChance(5, 0, 0));
        Arrays.fill(GameState.personStats[40], (short) 1);
        assertEquals(0, GameState.careerChance(5, 4, 0));

        GameState.personGrowth[40][3] = 30;
        GameState.abilityBonus[5][3] = 12;
        assertEquals(42, GameState.getAbility(40, 3));
        assertEquals("C", GameState.abilityRank(40));
        GameState.studentActive[5] = 0;
        assertEquals(30, GameState.getAbility(40, 3));

        GameState.personRole[5] = 0;
        GameState.genders[40] = 1;
        GameState.uniformChoices[1][0] = 21;
        GameState.uniformChoices[1][2] = 33;
        GameState.personCostume[5] = 0;
        assertEquals(21, GameState.outfitOf(5));
        GameState.personCostume[5] = 2;
        assertEquals(33, GameState.outfitOf(5));
        GameState.personRole[5] = 1;
        GameState.personUniforms[40] = 7;
        assertEquals(7, GameState.outfitOf(5));

        Arrays.fill(GameState.courseLevels, 0);
        int tuition = GameState.getFee(0);
        GameState.courseLevels[0]++;
        assertTrue(GameState.getFee(0) > tuition);
        assertEquals(GameState.getFee(0) * 5, GameState.getFee(1));
    }
}
