package app.school;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The rules that the detail screens (47..55) and the high score show. */
class DetailRulesTest {

    @Test
    void careerChanceWeighsTheFiveSubjectsAgainstWhatTheCareerNeeds() {
        GameState.careerNeeds = new int[]{0, 200, 400};
        GameState.personProfile[5] = 7;
        GameState.personStats[7] = new short[]{40, 40, 40, 40, 40};
        assertEquals(100, GameState.careerChance(5, 0, 0));
        assertEquals(100, GameState.careerChance(5, 1, 0));
        assertEquals(50, GameState.careerChance(5, 2, 0));
    }

    @Test
    void abilityCountsTheCardBonusOfTheSlotInUse() {
        GameState.studentCount = 4;
        GameState.personProfile[3] = 9;
        GameState.personAbilities[9][2] = 10;
        GameState.abilityBonus[3][2] = 5;
        GameState.studentActive[3] = 1;
        assertEquals(15, GameState.getAbility(9, 2));
        GameState.studentActive[3] = 0;
        assertEquals(10, GameState.getAbility(9, 2));
    }

    @Test
    void studentsWearTheSchoolsCostumeColumnAndTeachersTheirOwn() {
        GameState.personProfile[2] = 4;
        GameState.genders[4] = 1;
        GameState.uniformChoices[1][3] = 21;
        GameState.personCostume[2] = 3;
        GameState.personUniforms[4] = 50;
        GameState.personRole[2] = 0;
        assertEquals(21, GameState.outfitOf(2));
        GameState.personRole[2] = 1;
        assertEquals(50, GameState.outfitOf(2));
    }

    @Test
    void aBuildingAddsItsSpotsToItsKindAndStarsCountEveryFiveStarted() {
        int kind = 8;
        GameState.facilityLevels[kind] = 3;
        GameState.buildingFacility[4] = kind;
        GameState.facilitySpots[4] = new int[]{0, 1};
        int kindPoints = GameState.kindParams[kind][2] * 3;
        assertEquals(kindPoints, GameState.facilityParam(1, kind, 2));
        assertEquals(kindPoints + GameState.spotParams[1][2], GameState.facilityParam(0, 4, 2));
        assertEquals(GameState.kindStats[kind][3] + GameState.spotStats[1][3], GameState.facilityStat(0, 4, 3));

        int[] stars = new int[7];
        int[] values = {0, 1, 5, 6, 40, -1, -6};
        for (int i = 0; i < values.length; i++) stars[i] = GameState.starLevel(values[i]);
        assertArrayEquals(new int[]{0, 1, 1, 2, 3, -1, -2}, stars);
    }

    @Test
    void wrappedTextBreaksAtBarsAndWidthAndLeavesLiteralEmptyLines() {
        GameState.wrapText("ab||cdefg", 3, 5);
        assertArrayEquals(new String[]{"ab", "", "cde", "fg", ""}, java.util.Arrays.copyOf(GameState.textLines, 5));
        // screen 54 tells a short page by comparing its lines with == ""
        assertSame("", GameState.textLines[1]);
        assertSame("", GameState.textLines[4]);
        assertEquals("1,234,567", GameState.formatNumber(1234567L));
    }
}
