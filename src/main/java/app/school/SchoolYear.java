package app.school;

/**
 * The school year, run by the clock once a week: it starts in April (week 0 of 48, four weeks a
 * month) and has three terms. Each line of week() is one trigger that opens a screen or an event
 * scene of the year when its time or its condition comes, filling just the state that screen reads.
 */
final class SchoolYear {

    private SchoolYear() {
    }

    /** The triggers of the week that has just begun; one opens at most, and only over the map. */
    static void week() {
        int week = GameState.elapsedTime % 48;
        // what grows and is found: the rooms' users and a facility kind's level-up
        useRooms(week == 0);
        if (GameState.screenMode == 0 && levelledKind() > 0) levelUp(levelledKind());
    }

    /**
     * The week's users of the rooms: each person seated in a room uses it, and counts towards the
     * room's users this year (which start again each April) and its facility kind's users.
     */
    private static void useRooms(boolean newYear) {
        for (int room = 0; room < GameState.buildingCount; room++) {
            if (newYear) GameState.yearlyUsers[room] = 0;
            for (int seat = 0; seat < GameState.roomCapacity[room]; seat++) {
                if (GameState.buildingActive[room] > 0 && GameState.roomSeats[room][seat] >= 0) {
                    GameState.yearlyUsers[room]++;
                    GameState.facilityUsers[GameState.buildingFacility[room]]++;
                }
            }
        }
    }

    /** The first facility kind below Lv.5 whose users reached what its detail screen counts down to; 0 none. */
    private static int levelledKind() {
        for (int kind = 1; kind < GameState.facilityKindCount; kind++) {
            int level = GameState.facilityLevels[kind];
            if (GameState.levelUpUsers[kind][0] > 0 && level < 5
                    && GameState.facilityUsers[kind] >= GameState.levelUpUsers[kind][level - 1]) return kind;
        }
        return 0;
    }

    /** The level-up of a facility kind (screen 46): its level rises, and the screen shows it. */
    static void levelUp(int kind) {
        GameState.facilityLevels[kind]++;
        GameState.upgradedFacility = kind;
        GameState.animFrame = 0;
        GameState.canProceed = 0;
        GameState.screenMode = 46;
    }
}
