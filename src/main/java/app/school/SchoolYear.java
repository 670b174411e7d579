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
        // what grows and is found: the sister schools' offer of study abroad, the rooms' users and
        // a facility kind's level-up, the careers and the dictionary's spots found, the rank
        useRooms(week == 0);
        if (week == 26 && GameState.screenMode == 0) sisterSchools();
        if (GameState.screenMode == 0 && levelledKind() > 0) levelUp(levelledKind());
        if (GameState.screenMode == 0 && foundCareer() >= 0) findCareer(foundCareer());
        findSpots();
        if (GameState.screenMode == 0 && rankReached()) rankUp();
    }

    /**
     * The week's users of the rooms (the help's 人の動き): each person at the school uses the
     * buildings it walks to, a student those within its move range of its classroom (its own one
     * too), a teacher every one. A use counts towards the room's users this year (which start
     * again each April) and its facility kind's users.
     */
    private static void useRooms(boolean newYear) {
        for (int room = 0; room < GameState.buildingCount; room++) {
            if (newYear) GameState.yearlyUsers[room] = 0;
            for (int slot = 0; slot < GameState.studentCount; slot++) {
                if (GameState.buildingActive[room] > 0 && GameState.studentActive[slot] > 0 && GameState.attendance[slot] > 0
                        && (GameState.personRole[slot] == 1 || reaches(slot, room))) {
                    GameState.yearlyUsers[room]++;
                    GameState.facilityUsers[GameState.buildingFacility[room]]++;
                }
            }
        }
    }

    /** Whether a room lies within the move range of a student's classroom, tiles counted as youthPoints counts them. */
    private static boolean reaches(int slot, int room) {
        int home = GameState.studentRoom[slot];
        return home >= 0 && Math.max(Math.abs(GameState.buildingX[room] - GameState.buildingX[home]),
                Math.abs(GameState.buildingY[room] - GameState.buildingY[home])) <= GameState.getMoveRange(slot);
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

    /**
     * The sister schools (screen 40) offer study abroad once a year, in the second term: every
     * sister school is listed, its stars its partnership so far; ◎ closes it as any screen.
     */
    static void sisterSchools() {
        GameState.listCount = 0;
        for (int i = 0; i < GameState.sisterNames.length; i++) GameState.listItems[GameState.listCount++] = i;
        GameState.page = 0;
        GameState.scrollTop = 0;
        GameState.screenMode = 40;
    }

    /** The first career not found yet that a student in the school would surely pass (its 5-subject total reached); -1 none. */
    private static int foundCareer() {
        for (int career = 0; career < GameState.careerTotal; career++) {
            for (int slot = 0; slot < GameState.studentCount && GameState.careerStatus[career] < 2; slot++) {
                if (GameState.studentActive[slot] > 0 && GameState.personRole[slot] == 0
                        && GameState.careerChance(slot, career, 0) >= 100) return career;
            }
        }
        return -1;
    }

    /** A career is found: the career lists show it from now on; a message names it, and action 10's message on found careers follows. */
    static void findCareer(int career) {
        GameState.careerStatus[career] = 2;
        GameState.showMessageWindow(GameState.careerNames[career], 0);
        GameState.afterMessageAction = 10;
    }

    /** A spot of the dictionary is found when the facilities it names are in the school: the first two, and the third or its alternative. */
    private static void findSpots() {
        for (int spot = 0; spot < GameState.spotCount; spot++) {
            int[] codes = GameState.spotFacilities[spot];
            if (GameState.facilityOwned[codes[0]] > 0 && GameState.facilityOwned[codes[1]] > 0
                    && (GameState.facilityOwned[codes[2]] > 0 || GameState.facilityOwned[codes[3]] > 0)) {
                GameState.dictionaryUnlocked[spot] = 1;
            }
        }
    }

    /**
     * The school's scale grows with its students and its popular spots (the help's 学校の規模): the
     * next rank needs 6 students a rank and the found spots of half the rank, so the spot that the
     * text of rank 2 calls 不可欠 is needed from there on.
     */
    private static boolean rankReached() {
        int spots = 0;
        for (int found : GameState.dictionaryUnlocked) spots += found;
        return GameState.schoolRank < GameState.scaleNames.length && GameState.headCounts[0] >= 6 * GameState.schoolRank
                && spots >= GameState.schoolRank / 2;
    }

    /** The school's rank rises: a banner names the new scale, and banner action 5 tells of it when it closes; from rank 3 items can be crafted, as that text says. */
    static void rankUp() {
        GameState.schoolRank++;
        if (GameState.schoolRank >= 3) GameState.workshopAvailable = 1;
        GameState.showBanner(GameState.scaleNames[GameState.schoolRank - 1], 14, 3);
        GameState.loadImage(0);
        GameState.bannerAction = 5;
        GameState.screenMode = 25;
    }
}
