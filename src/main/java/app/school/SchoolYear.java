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
        int week = (GameState.elapsedTime + 36) % 48;
        // the year's cycle: each week's opener is due from its week on and opens once, at the first
        // free map, oldest first
        GameState.openersDue[week] = 1;
        for (int k = 1; k <= 48; k++) {
            open((week + k) % 48);
        }
        if (GameState.elapsedTime >= 10 * 48 + 12 && GameState.cleared == 0 && GameState.screenMode == 0) end();
        // the event list when a month with an event is coming (due in that month's third week, and only in that month),
        // before the week's banners
        if (week % 4 == 2) GameState.eventListMonth = GameState.elapsedTime / 4;
        if (GameState.eventListMonth == GameState.elapsedTime / 4 && GameState.screenMode == 0
                && GameState.pendingEvent < 0 && eventComing()) eventList();
        // what grows and is found: the classmates' friendships, the rooms' users and a facility kind's level-up, the
        // careers found, the rank
        befriend();
        useRooms(week);
        if (GameState.screenMode == 0 && levelledKind() > 0) levelUp(levelledKind());
        if (GameState.screenMode == 0 && foundCareer() >= 0) findCareer(foundCareer());
        if (GameState.screenMode == 0 && rankReached()) rankUp();
        // the events: the prepared event's students, the concert's return, the school paper, the queued game event
        if (GameState.pendingEvent >= 0) motivate();
        if (GameState.contestActive == 1 && GameState.studentActivities[GameState.contestEntrant][1] == 0
                && GameState.screenMode == 0) concertReturn();
        if (GameState.paperDue == 1 && GameState.screenMode == 0) paper();
        if ((GameState.queuedEvent > 0 || GameState.currentGameEvent > 0) && GameState.screenMode == 0) runEvent();
    }

    /**
     * The opener of a week of the school year, when it is due and the map is free: grades up and the
     * entrance (April), each term's exam and a week later the national rank (July, December,
     * February), the third-years' exams (February), graduation (March), the sister schools' offer of
     * study abroad, the summer's concert offer and a transfer student at a term's start.
     */
    private static void open(int week) {
        if (GameState.openersDue[week] == 0 || GameState.screenMode != 0) {
            return;
        }
        GameState.openersDue[week] = 0;
        if (week == 0) moveUp();
        if (week == 1) entrance();
        if (week == 14 || week == 34 || week == 42) termExam();
        if (week == 15 || week == 35 || week == 43) announceRank();
        if (week == 40 && thirdYears() > 0) careerExams();
        if (week == 44 && thirdYears() > 0) GameState.openScene(4);
        if (week == 26) sisterSchools();
        if (week == 16 && GameState.contestActive == 0) concertOffer();
        if ((week == 20 || week == 36) && freeSeat() >= 0 && GameState.lastYearApplicants > 0
                && applicants() > GameState.lastYearApplicants) transfer(freeSeat());
    }

    /** Names of the new students. */
    private static final String[] names = {"青木", "石田", "上野", "遠藤", "小川", "加藤", "北村", "久保"};

    /** An active student (no teacher). */
    private static boolean student(int slot) {
        return GameState.studentActive[slot] > 0 && GameState.personRole[slot] == 0;
    }

    /** An active classroom of the class with a free seat; -1 none. */
    private static int classroom(int classCode) {
        for (int room = 0; room < GameState.buildingCount; room++) {
            if (GameState.buildingActive[room] > 0
                    && GameState.facilityCategories[GameState.buildingFacility[room]] == 1
                    && GameState.roomClass[room] == classCode) {
                for (int seat = 0; seat < GameState.roomCapacity[room]; seat++) {
                    if (GameState.roomSeats[room][seat] == -1) {
                        return room;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * April: the grades move up; who moves leaves its seat for a free one in the classroom of its
     * new class, if there is one.
     */
    static void moveUp() {
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            if (student(slot) && GameState.studentClass[slot] < 20) {
                GameState.studentClass[slot] += 10;
                GameState.studentRoom[slot] = -1;
            }
        }
        for (int room = 0; room < GameState.buildingCount; room++) {
            for (int seat = 0; seat < GameState.roomCapacity[room]; seat++) {
                int slot = GameState.roomSeats[room][seat];
                if (slot >= 0 && GameState.personRole[slot] == 0 && GameState.studentRoom[slot] < 0) {
                    GameState.roomSeats[room][seat] = -1;
                }
            }
        }
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            int room = classroom(GameState.studentClass[slot]);
            if (student(slot) && GameState.studentRoom[slot] < 0 && room >= 0) {
                GameState.seat(slot, room);
                GameState.studentRoom[slot] = room;
            }
        }
    }

    /**
     * The entrance ceremony (scene 1): the applicants fill the free seats of the first-year
     * classrooms, one of each cell of the applicants' table in turn; their total is the base of
     * the next year's growth.
     */
    static void entrance() {
        int[] left = new int[8];
        for (int i = 0; i < 8; i++) {
            left[i] = GameState.applicantCounts[i % 4][i / 4];
        }
        int total = applicants();
        GameState.lastYearApplicants = total;
        GameState.listCount = 0;
        int cell = 0;
        for (int c = 1; c < 10; c++) {
            for (int room = classroom(c); room >= 0 && total > 0; room = classroom(c)) {
                while (left[cell] == 0) {
                    cell = (cell + 1) % 8;
                }
                left[cell]--;
                total--;
                GameState.listItems[GameState.listCount++] = admit(room, cell / 4);
                cell = (cell + 1) % 8;
            }
        }
        GameState.openScene(1);
    }

    /**
     * A new first-year (gender 0 a boy, 1 a girl) in a free seat of the room, enrolled as initGame
     * enrols the first student, in a profile no one holds.
     */
    private static int admit(int room, int gender) {
        int profile = 1;
        while (GameState.profileKind[profile] != 0 || GameState.slotOf(profile) >= 0) {
            profile++;
        }
        GameState.personNames[profile] = names[profile % names.length];
        GameState.genders[profile] = gender;
        GameState.personFaces[profile] = (byte) (gender * 21 + profile % 21);
        GameState.personTypes[profile] = 0;
        Arrays.fill(GameState.testScores[profile], 0);
        GameState.rankings[profile][0] = 0;
        return GameState.enrol(profile, room);
    }

    /**
     * A term's exam (screen 22): a student scores its marks; the subjects' averages, the ranks
     * before and now, and the school's average and national rank.
     */
    static void termExam() {
        int[] slots = new int[GameState.persons];
        int n = 0;
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            if (student(slot) && GameState.studyAbroad[slot] == 0) {
                slots[n++] = slot;
            }
        }
        for (int k = 0; k < n; k++) {
            int profile = GameState.personProfile[slots[k]];
            for (int c = 0; c < 6; c++) {
                GameState.profilePrevRanks[profile][c] = GameState.rankings[profile][0] == 0 ? 0
                        : rank(slots, n, profile, c);
            }
        }
        int average = 0;
        for (int s = 0; s < 5; s++) {
            int sum = 0;
            for (int k = 0; k < n; k++) {
                int profile = GameState.personProfile[slots[k]];
                GameState.testScores[profile][s] = GameState.personStats[profile][s];
                sum += GameState.testScores[profile][s];
            }
            GameState.subjectResults[s][1] = GameState.subjectResults[s][0];
            GameState.subjectResults[s][0] = n > 0 ? sum / n : 0;
            average += GameState.subjectResults[s][0];
        }
        for (int k = 0; k < n; k++) {
            GameState.rankings[GameState.personProfile[slots[k]]][0] =
                    rank(slots, n, GameState.personProfile[slots[k]], 0);
        }
        System.arraycopy(GameState.scoreHistory, 0, GameState.scoreHistory, 1, GameState.scoreHistory.length - 1);
        System.arraycopy(GameState.rankHistory, 0, GameState.rankHistory, 1, GameState.rankHistory.length - 1);
        GameState.scoreHistory[0] = average;
        // an average of 500 is the first of 200 schools, 0 the last
        GameState.rankHistory[0] = 200 - average * 199 / 500;
        GameState.listCount = n;
        GameState.page = 0;
        GameState.scrollTop = 0;
        GameState.cursor = 0;
        GameState.screenMode = 22;
    }

    /**
     * The rank of a profile among the slots in a column of the exam (0 the total, 1..5 a subject):
     * one more than those who scored higher.
     */
    private static int rank(int[] slots, int n, int profile, int column) {
        int rank = 1;
        for (int k = 0; k < n; k++) {
            if (score(GameState.personProfile[slots[k]], column) > score(profile, column)) {
                rank++;
            }
        }
        return rank;
    }

    private static int score(int profile, int column) {
        if (column > 0) {
            return GameState.testScores[profile][column - 1];
        }
        int total = 0;
        for (int s = 0; s < 5; s++) {
            total += GameState.testScores[profile][s];
        }
        return total;
    }

    /**
     * The week after a term's exam the school's average is announced as a national rank (screen 41,
     * whose close pays the exam's reward); the school paper follows.
     */
    static void announceRank() {
        GameState.paperDue = 1;
        GameState.returnScreen = 0;
        GameState.page = 0;
        GameState.cursor = 0;
        GameState.tab = 1;
        GameState.screenMode = 41;
    }

    /** Lists the third-years in listItems; returns their count. */
    private static int thirdYears() {
        GameState.listCount = 0;
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            if (student(slot) && GameState.studentClass[slot] / 10 == 2) {
                GameState.listItems[GameState.listCount++] = slot;
            }
        }
        return GameState.listCount;
    }

    /**
     * The third-years' job and university exams (scene 11, then screen 37): each passes at the
     * chance of its career; who fails gets the default career when screen 37 closes.
     */
    static void careerExams() {
        int passed = 0;
        for (int k = 0; k < GameState.listCount; k++) {
            int slot = GameState.listItems[k];
            GameState.studentPassed[slot] =
                    GameState.random(100) < GameState.careerChance(slot, GameState.studentCareers[slot], 0) ? 1 : 0;
            if (GameState.studentPassed[slot] == 0) {
                GameState.careerFixed[slot] = -1;
            }
            passed += GameState.studentPassed[slot];
        }
        GameState.careerRate = passed * 100 / GameState.listCount;
        GameState.openScene(11);
    }

    /**
     * The game's end when its ten years are up (screen 48): the clear points of each line from the
     * school's state, 1P a 10000 of the funds and 100P a unit of the others, and the best funds of ten
     * years. The lines the school info shows too are its counts (countSchoolInfo).
     */
    static void end() {
        int[] n = GameState.scoreCounts;
        Arrays.fill(n, 0);
        GameState.countSchoolInfo();
        GameState.finalFunds = GameState.money;
        n[0] = (int) (GameState.money / 10000);
        n[1] = GameState.departmentLevel;
        n[2] = applicants();
        for (int state : GameState.facilityStates) {
            if (state == 3) {
                n[3]++;
            }
        }
        n[4] = GameState.careerFoundCount;
        for (int c = 0; c < GameState.careerTotal; c++) {
            if (GameState.careerIncomes[c] >= 500) {
                n[5] += GameState.careerPassCounts[c];
            }
            if (GameState.careerIncomes[c] >= 1000) {
                n[6] += GameState.careerPassCounts[c];
            }
        }
        int students = 0;
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            if (student(slot)) {
                students++;
                n[7] += GameState.academicScore(GameState.personProfile[slot], -1);
            }
        }
        if (students > 0) {
            n[7] /= students;
        }
        for (int found : GameState.dictionaryUnlocked) {
            if (found != 0) {
                n[8]++;
            }
        }
        n[9] = GameState.maxYouthPoints;
        n[10] = GameState.coupleCount;
        n[11] = GameState.clubFoundCount;
        for (short best : GameState.clubBestRank) {
            if (best == 1) {
                n[12]++;
            }
        }
        GameState.clearPoints = 0;
        for (int i = 0; i < 13; i++) {
            GameState.scorePoints[i] = i == 0 ? n[0] : n[i] * 100;
            GameState.clearPoints += GameState.scorePoints[i];
        }
        if (GameState.highScores[1] < GameState.finalFunds) {
            GameState.highScores[1] = GameState.finalFunds;
            GameState.highScoreNames[1] = GameState.schoolName;
            GameState.scoreRegistered[1] = 0;
        }
        GameState.tab = 0;
        GameState.animFrame = 0;
        GameState.canProceed = 0;
        GameState.screenMode = 48;
    }

    /**
     * Classmates become friends: each week the students seated in the same classroom grow their affinity to each
     * other by one, up to 99 (100 is a couple's, as a confession makes it); then the friends are counted again.
     */
    private static void befriend() {
        for (int room = 0; room < GameState.buildingCount; room++) {
            if (GameState.buildingActive[room] > 0
                    && GameState.facilityCategories[GameState.buildingFacility[room]] == 1) {
                for (int a : GameState.roomSeats[room]) {
                    for (int b : GameState.roomSeats[room]) {
                        if (a >= 0 && b >= 0 && a != b && GameState.affinity[a][b] < 99) {
                            GameState.affinity[a][b]++;
                        }
                    }
                }
            }
        }
        GameState.updateCouples();
    }

    /**
     * The week's users of the rooms (the help's 人の動き): each person at the school uses the
     * buildings joined to the gate that it walks to, a student those within its move range of its
     * classroom (its own one too, joined or not), a teacher every one. A use counts towards the
     * room's users this year (which start again each April) and its facility kind's users, and
     * works on the user (use). Then each student at school studies, and every four weeks the item
     * cards' bonuses fade by one.
     */
    private static void useRooms(int week) {
        for (int room = 0; room < GameState.buildingCount; room++) {
            if (week == 0) {
                GameState.yearlyUsers[room] = 0;
            }
            for (int slot = 0; slot < GameState.studentCount; slot++) {
                if (GameState.buildingActive[room] > 0 && GameState.studentActive[slot] > 0
                        && GameState.attendance[slot] > 0
                        && (GameState.personRole[slot] == 1 || reaches(slot, room))
                        && (GameState.roadLinks[room][0] >= 0 || room == GameState.studentRoom[slot])) {
                    GameState.yearlyUsers[room]++;
                    GameState.facilityUsers[GameState.buildingFacility[room]]++;
                    use(slot, room);
                }
            }
        }
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            for (int k = 0; k < 4 && week % 4 == 0; k++) {
                GameState.abilityBonus[slot][k] = Math.max(0, GameState.abilityBonus[slot][k] - 1);
            }
            if (student(slot) && GameState.attendance[slot] > 0) {
                study(GameState.personProfile[slot]);
            }
        }
    }

    /**
     * A use of a room (the help's 施設のパラメータ): each of a student's abilities moves a point (within
     * 1..100), up for the room's effect on it or down for a negative one, at a chance of the effect
     * in percent; a teacher finds each research point kind the room gives at a chance of 5% a point.
     */
    private static void use(int slot, int room) {
        int profile = GameState.personProfile[slot];
        for (int k = 0; k < 4 && GameState.personRole[slot] == 0; k++) {
            int effect = GameState.facilityStat(0, room, k);
            if (GameState.random(100) < Math.abs(effect)) {
                GameState.personAbilities[profile][k] =
                        Math.max(1, Math.min(100, GameState.personAbilities[profile][k] + Integer.signum(effect)));
            }
        }
        for (int point = 0; point < 3 && GameState.personRole[slot] == 1; point++) {
            if (GameState.random(20) < GameState.facilityParam(0, room, point)) {
                GameState.points[point] = Math.min(999, GameState.points[point] + 1);
            }
        }
    }

    /**
     * A week's study in the classroom (the help's 試験について): each subject's mark rises a point, up
     * to 100, at a chance of its growth value in percent, raised by the 頭脳 in percent.
     */
    private static void study(int profile) {
        int speed = 100 + GameState.getAbility(profile, 1);
        for (int s = 0; s < 5; s++) {
            if (GameState.random(100) < GameState.personGrowth[profile][s] * speed / 100) {
                GameState.personStats[profile][s] = (short) Math.min(100, GameState.personStats[profile][s] + 1);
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
                    && GameState.facilityUsers[kind] >= GameState.levelUpUsers[kind][level - 1]) {
                return kind;
            }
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
        for (int i = 0; i < GameState.sisterNames.length; i++) {
            GameState.listItems[GameState.listCount++] = i;
        }
        GameState.page = 0;
        GameState.scrollTop = 0;
        GameState.screenMode = 40;
    }

    /**
     * The first career not found yet that a student in the school would surely pass (its 5-subject
     * total reached); -1 none.
     */
    private static int foundCareer() {
        for (int career = 0; career < GameState.careerTotal; career++) {
            for (int slot = 0; slot < GameState.studentCount && GameState.careerStatus[career] < 2; slot++) {
                if (GameState.studentActive[slot] > 0 && GameState.personRole[slot] == 0
                        && GameState.careerChance(slot, career, 0) >= 100) {
                    return career;
                }
            }
        }
        return -1;
    }

    /**
     * A career is found: the career lists show it from now on; a message names it, and action 10's
     * message on found careers follows.
     */
    static void findCareer(int career) {
        GameState.careerStatus[career] = 2;
        GameState.showMessage(GameState.careerNames[career], 0);
        GameState.afterMessageAction = 10;
    }

    /**
     * The school's scale grows with its students and its popular spots (the help's 学校の規模): the
     * next rank needs 6 students a rank and the found spots of half the rank, so from rank 2 on a
     * spot is needed, as that rank's text says.
     */
    private static boolean rankReached() {
        int spots = 0;
        for (int found : GameState.dictionaryUnlocked) {
            spots += found;
        }
        return GameState.schoolRank < GameState.scaleNames.length && GameState.headCounts[0] >= 6 * GameState.schoolRank
                && spots >= GameState.schoolRank / 2;
    }

    /**
     * The school's rank rises: a banner names the new scale, and banner action 5 tells of it when it
     * closes; from rank 3 items can be crafted, as that text says.
     */
    static void rankUp() {
        GameState.schoolRank++;
        if (GameState.schoolRank >= 3) {
            GameState.workshopAvailable = 1;
        }
        GameState.showBanner(GameState.scaleNames[GameState.schoolRank - 1], 14, 3);
        GameState.loadImage(0);
        GameState.bannerAction = 5;
        GameState.screenMode = 25;
    }

    /** An event can be held next month: the event list (message action 7) lists it. */
    private static boolean eventComing() {
        for (int i = 0; i < GameState.eventCount; i++) {
            if (GameState.eventState[i] == 2 && GameState.eventMonth[i] == GameState.month + 1
                    && GameState.eventRank[i] <= GameState.schoolRank) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the game event that was started (a banner's close moves the queued one there) or else
     * the queued one, through the year's own openers: 2 the term exam, 14 the rank-up (while a
     * rank is left), 15 the end, 19 (the event preparation's call) the event list (while no event
     * is being prepared).
     */
    static void runEvent() {
        int id = GameState.currentGameEvent > 0 ? GameState.currentGameEvent : GameState.nextEvent();
        GameState.currentGameEvent = 0;
        if (id == 2) {
            termExam();
        }
        if (id == 14 && GameState.schoolRank < GameState.scaleNames.length) {
            rankUp();
        }
        if (id == 15) {
            end();
        }
        if (id == 19 && GameState.pendingEvent < 0) {
            eventList();
        }
    }

    /** The event list (message action 7), once in the month it was due. */
    private static void eventList() {
        GameState.eventListMonth = -1;
        GameState.showMessage("来月は行事を開催できます。|どの行事を開催しましょうか。", 0);
        GameState.afterMessageAction = 7;
    }

    /**
     * A week of an event's preparation: its host, who raises the students' wish to take part in
     * the month before it, wins one more of them (itself first); who has studentMotivation marches.
     */
    static void motivate() {
        int slot = GameState.eventHost;
        for (int s = 0; GameState.studentMotivation[slot] > 0 && s < GameState.studentCount; s++) {
            if (student(s)) {
                slot = s;
            }
        }
        GameState.studentMotivation[slot] = 1;
    }

    /** The first classroom of a class with a free seat; -1 none. */
    private static int freeSeat() {
        for (int c = 1; c < 30; c++) {
            if (c % 10 > 0 && classroom(c) >= 0) {
                return classroom(c);
            }
        }
        return -1;
    }

    /** Applicants now, both genders of every category. */
    private static int applicants() {
        int total = 0;
        for (int[] row : GameState.applicantCounts) {
            for (int count : row) {
                total += count;
            }
        }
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
     * student at school of the most 人気 (ability 2) to appear; message action 11 shows the offer
     * and banner action 7 takes the answer.
     */
    static void concertOffer() {
        int best = -1;
        for (int slot = 0; slot < GameState.studentCount; slot++) {
            if (student(slot) && GameState.attendance[slot] > 0 && (best < 0
                    || GameState.getAbility(GameState.personProfile[slot], 2)
                    > GameState.getAbility(GameState.personProfile[best], 2))) {
                best = slot;
            }
        }
        if (best < 0) {
            return;
        }
        GameState.currentStudent = best;
        GameState.selectedConcert = GameState.elapsedTime / 48 % GameState.concertNames.length;
        GameState.showMessage(BaseScreen.format("<0>から<1>に出演依頼の招待状が届きました!!",
                GameState.concertNames[GameState.selectedConcert] + "\t"
                + GameState.getPersonName(GameState.personProfile[best])), 0);
        GameState.afterMessageAction = 11;
    }

    /** The concert's entrant is back when its weeks are over (scene 9, whose close pays the reward). */
    static void concertReturn() {
        GameState.contestActive = 0;
        GameState.currentStudent = GameState.contestEntrant;
        GameState.selectedConcert = GameState.contestKind;
        GameState.addNews(GameState.concertNames[GameState.contestKind] + "に出演");
        GameState.openScene(9);
    }

    /**
     * The school paper, at the first free map after a term's national rank: its notice (dialog 5),
     * whose close opens the issue (screen 35), named by the date. Its articles are the term's exam
     * with its rank, then the term's news. The applicants change by the places the national rank
     * rose (or fell) since the last issue and by 2 for each other article; the close shows it.
     */
    static void paper() {
        GameState.paperDue = 0;
        int change = 2 * (GameState.news.length() - GameState.news.replace("|", "").length());
        if (GameState.rankHistory[1] > 0) {
            change += GameState.rankHistory[1] - GameState.rankHistory[0];
        }
        for (int[] row : GameState.applicantChanges) {
            row[0] += change;
            row[1] += change;
        }
        GameState.headline = BaseScreen.format("<0>年 <1>月", (GameState.elapsedTime / 48 + 1) + "\t" + GameState.month);
        GameState.wrapText(BaseScreen.format("試験 <0>点 全国<1>位",
                GameState.scoreHistory[0] + "\t" + GameState.rankHistory[0]) + GameState.news, 14, 6);
        GameState.news = "";
        GameState.textPage = 0;
        GameState.returnScreen = 35;
        GameState.dialogType = 5;
        GameState.screenMode = 15;
    }
}
