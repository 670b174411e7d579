package app.school;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The facility rules that the facility detail screen (47) and the room info show. */
class DetailRulesTest {

    @Test
    void aKindsPointsGrowWithItsLevelAndARoomAddsItsAssignedSpots() {
        int kind = 10;
        GameState.facilityLevels[kind] = 3;
        GameState.buildingFacility[4] = kind;
        GameState.facilitySpots[4] = new int[GameState.spotParams.length];
        GameState.facilitySpots[4][1] = 1;

        assertEquals(GameState.kindParams[kind][0] * 3, GameState.facilityParam(1, kind, 0));
        assertEquals(GameState.kindParams[kind][1] * 3 + GameState.spotParams[1][1], GameState.facilityParam(0, 4, 1));
        assertEquals(GameState.kindStats[kind][1], GameState.facilityStat(1, kind, 1));
        assertEquals(GameState.kindStats[kind][1] + GameState.spotStats[1][1], GameState.facilityStat(0, 4, 1));
        // a spot not assigned to the room adds nothing
        assertEquals(GameState.kindStats[kind][2], GameState.facilityStat(0, 4, 2));
    }
}
