package app.school;

import java.util.Arrays;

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
        // the events: the event list when a month with an event is coming (game event 19, queued), the prepared event's
        // students, a transfer student at a term's start, the summer's concert offer and the concert's return, the queue
        if (week % 4 == 1 && GameState.pendingEvent < 0 && eventComing()) GameState.triggerEvent(19, 0, 0);
        if (GameState.pendingEvent >= 0) motivate();
        if ((week == 20 || week == 36) && GameState.screenMode == 0 && freeSeat() >= 0 && GameState.lastYearApplicants > 0
                && applicants() > GameState.lastYearApplicants) transfer(freeSeat());
        if (week == 16 && GameState.screenMode == 0 && GameState.contestActive == 0) concertOffer();
        if (GameState.contestActive == 1 && GameState.studentActivities[GameState.contestEntrant][1] == 0 && GameState.screenMode == 0) concertReturn();
        if ((GameState.queuedEvent > 0 || GameState.currentGameEvent > 0) && GameState.screenMode == 0) runEvent();
    }

    /** An event can be held next month: the event list (message action 7) lists it. */
    private static boolean eventComing() {
        for (int i = 0; i < GameState.eventCount; i++) {
            if (GameState.eventState[i] == 2 && GameState.eventMonth[i] == GameState.month + 1 && GameState.eventRank[i] <= GameState.schoolRank) return true;
        }
        return false;
    }

    /**
     * Runs the game event that was started (a banner's close moves the queued one there) or else
     * the queued one: 19, the event preparation's call, opens the event list.
     */
    static void runEvent() {
        int id = GameState.currentGameEvent > 0 ? GameState.currentGameEvent : GameState.nextEvent();
        GameState.currentGameEvent = 0;
        if (id == 19) {
            GameState.showMessageWindow("来月は行事を開催できます。|どの行事を開催しましょうか。", 0);
            GameState.afterMessageAction = 7;
        }
    }

    /**
     * A week of an event's preparation: its host, who raises the students' wish to take part in
     * the month before it, wins one more of them (itself first); who has studentMotivation marches.
     */
    static void motivate() {
        int slot = GameState.eventHost;
        for (int s = 0; GameState.studentMotivation[slot] > 0 && s < GameState.studentCount; s++) {
            if (student(s)) slot = s;
        }
        GameState.studentMotivation[slot] = 1;
    }

    /** The first classroom of a class with a free seat; -1 none. */
    private static int freeSeat() {
        for (int c = 1; c < 30; c++) if (c % 10 > 0 && classroom(c) >= 0) return classroom(c);
        return -1;
    }

    /** Applicants now, both genders of every category. */
    private static int applicants() {
        int total = 0;
        for (int[] row : GameState.applicantCounts) for (int count : row) total += count;
        return total;
    }

    /**
     * A transfer student (scene 22) takes a free seat when the applicants have grown since last
     * year's figure: the scene's close shows its banner, with the transfer fee, then 転校生の情報.
     */
    static void transfer(int room) {
        GameState.currentStudent = admit(room, GameState.random(2));
        GameState.openScene(22);
    }

    /**
     * An invitation (the help's 招待状): each summer a concert, in turn year by year, asks the
     * student at school of the most 魅力 (ability 2) to appear; message action 11 shows the offer
     * and banner action 7 takes the answer.
     */
    static void concertOffer() {
        int best = -1;
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            if (student(slot) && GameState.attendance[slot] > 0 && (best < 0
                    || GameState.getAbility(GameState.personProfile[slot], 2) > GameState.getAbility(GameState.personProfile[best], 2))) best = slot;
        }
        if (best < 0) return;
        GameState.currentStudent = best;
        GameState.selectedConcert = GameState.elapsedTime / 48 % GameState.concertNames.length;
        GameState.showMessageWindow(BaseScreen.format("<0>から<1>に出演依頼の招待状が届きました!!",
                GameState.concertNames[GameState.selectedConcert] + "\t" + GameState.getPersonName(GameState.personProfile[best])), 0);
        GameState.afterMessageAction = 11;
    }

    /** The concert's entrant is back when its weeks are over (scene 9, whose close pays the reward). */
    static void concertReturn() {
        GameState.contestActive = 0;
        GameState.currentStudent = GameState.contestEntrant;
        GameState.selectedConcert = GameState.contestKind;
        GameState.openScene(9);
    }

    // part A's helpers, the same: keep one copy when both are in

    /** Names of the new students. */
    private static final String[] NAMES = {"青木", "石田", "上野", "遠藤", "小川", "加藤", "北村", "久保"};

    /** An active student (no teacher). */
    private static boolean student(int slot) {
        return GameState.studentActive[slot] > 0 && GameState.personRole[slot] == 0;
    }

    /** An active classroom of the class with a free seat; -1 none. */
    private static int classroom(int classCode) {
        for (int room = 0; room < GameState.buildingCount; room++) {
            if (GameState.buildingActive[room] > 0 && GameState.facilityCategories[GameState.buildingFacility[room]] == 1
                    && GameState.roomClass[room] == classCode) {
                for (int seat = 0; seat < GameState.roomCapacity[room]; seat++) if (GameState.roomSeats[room][seat] == -1) return room;
            }
        }
        return -1;
    }

    /** A new first-year (gender 0 a boy, 1 a girl) in a free seat of the room, set up as initGame sets up the first student, in a profile no one holds. */
    private static int admit(int room, int gender) {
        int profile = 1;
        while (GameState.profileKind[profile] != 0 || inSchool(profile)) profile++;
        int slot = GameState.takeSlot();
        GameState.personProfile[slot] = profile;
        GameState.studentClass[slot] = GameState.roomClass[room];
        GameState.studentRoom[slot] = room;
        GameState.personNames[profile] = NAMES[profile % NAMES.length];
        GameState.genders[profile] = gender;
        GameState.personFaces[profile] = (byte) (gender * 21 + profile % 21);
        GameState.studentLooks[slot] = GameState.personFaces[profile];
        GameState.personTypes[profile] = 0;
        Arrays.fill(GameState.personStats[profile], (short) 30);
        Arrays.fill(GameState.personGrowth[profile], (short) 20);
        Arrays.fill(GameState.personAbilities[profile], 20);
        Arrays.fill(GameState.testScores[profile], 0);
        GameState.rankings[profile][0] = 0;
        GameState.seat(slot, room);
        GameState.headCounts[0]++;
        return slot;
    }

    private static boolean inSchool(int profile) {
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            if (GameState.studentActive[slot] > 0 && GameState.personProfile[slot] == profile) return true;
        }
        return false;
    }
}
