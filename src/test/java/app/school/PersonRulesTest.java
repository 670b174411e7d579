/*
 * Calls GameState's per-person rules directly, with no key presses. Ability is a profile's base
 * value plus its slot's card bonus, ranked by letter, and career and course rates are computed
 * from the five subject stats. The helper puts a girl student in slot 2 with profile 7 and a
 * teacher in slot 3 with profile 8.
 */
package app.school;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The person rules the info, exam and career screens read from GameState. */
class PersonRulesTest {

    /** Slot 2 holds profile 7, a girl; slot 3 holds profile 8, a teacher. */
    private static void twoPersons() {
        // studentCount is set to 4 so that slots 2 and 3 fall within the counted students.
        GameState.studentCount = 4;
        GameState.studentActive[2] = 1;
        GameState.personProfile[2] = 7;
        GameState.personRole[2] = 0;
        GameState.genders[7] = 1;
        GameState.studentActive[3] = 1;
        GameState.personProfile[3] = 8;
        GameState.personRole[3] = 1;
        GameState.personUniforms[8] = 44;
        GameState.uniformChoices[1][0] = 21;
        GameState.uniformChoices[1][2] = 23;
    }

    @Test
    void abilityAddsTheCardBonusOfTheSlotAndRanksIt() {
        twoPersons();
        // The base ability is indexed by profile 7, but the bonus by slot 2, the slot holding that
        // profile.
        GameState.personAbilities[7][3] = 55;
        GameState.abilityBonus[2][3] = 0;
        // 55 with no bonus ranks B; adding 5 gives 60, which ranks A.
        assertEquals("B", GameState.abilityRank(7));
        GameState.abilityBonus[2][3] = 5;
        assertEquals(60, GameState.getAbility(7, 3));
        assertEquals("A", GameState.abilityRank(7));
        GameState.studentActive[2] = 0;
        // With slot 2 inactive its card bonus no longer counts, and the base 55 is returned.
        assertEquals(55, GameState.getAbility(7, 3));
    }

    @Test
    void ratesScaleWithTheSubjectsAndStayWithin0To100() {
        twoPersons();
        for (int s = 0; s < 5; s++) GameState.personStats[7][s] = 30;
        // Five subjects at 30 sum to 150, and the chance is that sum as a percentage of career 0's
        // requirement.
        assertEquals(150 * 100 / GameState.careerRequirements[0], GameState.careerChance(2, 0, 0));
        GameState.courseLevels[0] = 1;
        // The same stats give 60 at course level 1 and 0 at level 5, so the rate falls as the
        // level rises.
        assertEquals(60, GameState.successRate(2, 0));
        GameState.courseLevels[0] = 5;
        assertEquals(0, GameState.successRate(2, 0));
        for (int s = 0; s < 5; s++) GameState.personStats[7][s] = 100;
        // All subjects at 100 would exceed 100%, but both rates stop at 100.
        assertEquals(100, GameState.careerChance(2, 0, 0));
        GameState.courseLevels[0] = 1;
        assertEquals(100, GameState.successRate(2, 0));
    }
}
