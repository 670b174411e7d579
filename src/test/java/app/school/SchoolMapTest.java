/*
 * Drives a new game through Frames, pressing keys and stepping frames, then checks what GameState
 * holds afterwards. It covers the map cursor opening rooms or the side menu, placing buildings and
 * paths, camera pans and follows, weekly time and money, and the exams, ceremonies, clubs, spots,
 * careers and events of the school year. GameState is static and shared, so newGame clears the
 * menu fields and calls initGame before every test, and some tests put back fields they changed.
 * Helpers such as weekFrom, okToTheMap and endScene set the week or press ○ until a screen closes;
 * their loops are bounded so a stuck screen fails an assertion instead of hanging.
 */
package app.school;

import static app.school.Frames.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The map (sub-screen 0) of a new game: its cursor, rooms, placing and camera, by keys, and the time that passes on it with the school year's screens it opens. */
class SchoolMapTest {

    /**
     * A new instance for each test; every key press and frame step in the tests goes through it.
     */
    Frames f;

    /**
     * A new game on the map: the cursor on the middle tile (12, 12), the staff room at (9, 12), the classroom at
     * (15, 12), the gate at (12, 21) and the paths from it along its row and up the columns 8 and 16.
     */
    @BeforeEach
    void newGame() {
        f = new Frames();
        // These fields are cleared before initGame so that no test starts with a menu, cursor or
        // saved sub-cursor left by the test before.
        GameState.selectedMap = 0;
        GameState.menuOpen = 0;
        GameState.menuCursor = 0;
        Arrays.fill(GameState.savedSubCursor, 0);
        GameState.initGame();
        // The map scene is pushed last, onto the state initGame has just built.
        f.push(f.core.mainScene);
    }

    void keys(int mask, int times) {
        for (int i = 0; i < times; i++) f.press(mask);
    }

    /** The side menu's 建築, the keys that move to a cell of its grid, ○, and the tutorial closed. */
    void startPlacing(int... moves) {
        // On the empty middle tile the first ○ opens the side menu, and the second chooses its top
        // row, 建築.
        f.press(ok);
        f.press(ok);
        for (int m : moves) f.press(m);
        f.press(ok);
        // The tutorial may or may not show. Up to five ○ close it, and the bound stops the loop if
        // screenMode never returns to 0.
        for (int i = 0; i < 5 && GameState.screenMode != 0; i++) f.press(ok);
        // cursorMode 1 is placing, so a wrong menu path fails here and not in the test's later
        // steps.
        assertEquals(1, GameState.cursorMode);
    }

    @Test
    void okOpensTheRoomUnderTheCursorAndElsewhereTheSideMenu() {
        // Three steps left from (12, 12) reach the staff room at (9, 12).
        keys(left, 3);
        f.press(ok);
        assertEquals(11, GameState.screenMode, "the staff room's room screen");
        // The selected room's facility code is 11, the same code that facilityOwned[11] counts
        // staff rooms by in the refusal test below.
        assertEquals(11, GameState.facilityCodes[GameState.buildingFacility[GameState.selectedRoom]]);
        f.press(up);
        f.press(ok);                               // 教員を新規採用
        // Mode 14 is the message window; up to five ○ read it out before the candidates show.
        for (int i = 0; i < 5 && GameState.screenMode == 14; i++) f.press(ok);
        assertEquals(28, GameState.screenMode, "the candidates");
        f.press(ok);                               // 採用する
        // Hiring may print several messages, so up to nine ○ are allowed before the map must be
        // back.
        for (int i = 0; i < 9 && GameState.screenMode == 14; i++) f.press(ok);
        assertEquals(0, GameState.screenMode);
        // headCounts[1] counts teachers; a new game starts with none.
        assertEquals(1, GameState.headCounts[1], "a teacher is hired");
        // Six steps right from (9, 12) reach the classroom at (15, 12).
        keys(right, 6);
        f.press(ok);
        assertEquals(44, GameState.screenMode, "the classroom's class page");
        // The school has one classroom, so the class page has a single page, and roomList at that
        // page is the room just opened.
        assertEquals(1, GameState.pageCount);
        assertEquals(GameState.selectedRoom, GameState.roomList[GameState.page]);
        f.press(cancel);
        // Up moves from the classroom to (15, 11), a tile with no room, so ○ falls through to the
        // side menu.
        f.press(up);
        f.press(ok);
        assertEquals(0, GameState.screenMode);
        assertEquals(1, GameState.menuOpen, "off a room, ○ opens the side menu");
    }

    @Test
    void placingPaysBuildsAndEnds() {
        startPlacing();                            // 畑
        // The field goes on (12, 13), one below the cursor, which a new game leaves free.
        f.press(down);
        f.press(ok);
        // A new game starts with 5000000, and the field costs 50000.
        assertEquals(5000000L - 50000, GameState.money);
        // The cost lands in budget[3][1][1], which the message names 建築費.
        assertEquals(50000, GameState.budget[3][1][1], "paid as 建築費");
        // facilityOwned is indexed by facility code; 10 is the field's code, as
        // facilityKindByCode[10] in RoomInfoRulesTest also uses.
        assertEquals(1, GameState.facilityOwned[10]);
        // tileKinds is indexed x then y, and a building leaves kind 3 on its tile.
        assertEquals(3, GameState.tileKinds[12][13]);
        assertEquals(0, GameState.cursorMode, "a building ends placing");
        // The cursor is still on the new field, so ○ opens it as a room.
        f.press(ok);
        assertEquals(11, GameState.screenMode, "the new field opens as a room");
    }

    @Test
    void aPathGoesOnAndRefusalsSayWhy() {
        startPlacing(down, right);                 // 通路
        // A path is laid on (12, 12), the cursor moves right, and another is laid on (13, 12);
        // both tiles become kind 1.
        f.press(ok);
        f.press(right);
        f.press(ok);
        assertEquals(1, GameState.tileKinds[12][12]);
        assertEquals(1, GameState.tileKinds[13][12]);
        assertEquals(1, GameState.cursorMode, "a path keeps placing");
        // ○ again on (13, 12), which now holds a path, is refused with a popup naming 通路.
        f.press(ok);
        assertTrue(GameState.popupText.startsWith("通路"), "a taken tile is refused");
        // Cancel leaves placing, so cursorMode drops to 0.
        f.press(cancel);
        assertEquals(0, GameState.cursorMode);

        startPlacing(right, right, down, right);   // 職員室, whose one is built
        f.press(down);
        // The money is kept so the next check can show that the refusal charged nothing.
        long money = GameState.money;
        f.press(ok);
        assertEquals(money, GameState.money);
        assertTrue(GameState.popupText.startsWith("職員室"));
        // Raising the limit of menu cell 4 to 2 lets a second staff room past the limit check, so
        // only the money of 1000 stops it.
        GameState.buildLimits[4] = 2;
        GameState.money = 1000;
        f.press(ok);
        // A money refusal opens the message window, unlike the popup of a limit refusal.
        assertEquals(14, GameState.screenMode, "too little money: the message window");
        // There is still one staff room under code 11, so nothing was built.
        assertEquals(1, GameState.facilityOwned[11]);
        // The limit is put back because buildLimits is static and would carry into later tests.
        GameState.buildLimits[4] = 1;
    }

    @Test
    void aClubRoomTakesAFoundedClubAndTheEntryFormJoinsAStudentToIt() {
        GameState.clubState[1] = 3;                // 野球部 founded
        GameState.facilityStates[6] = 3;           // 部室 researched
        GameState.itemStock[4] = 1;                // 入部届
        startPlacing(right);                       // 桜の木
        // The tree goes on (12, 11), one up from the middle; the down that follows brings the
        // cursor back to (12, 12).
        f.press(up);
        f.press(ok);
        f.press(down);
        assertEquals(2, GameState.clubState[2], "the 桜の木 brings 吹奏楽部: the student council may request it");
        startPlacing(right, right, down, down);    // 部室
        // The club room goes on (12, 13), one below the middle.
        f.press(down);
        f.press(ok);
        // tileBuildings maps a tile to its building index, which is how the new club room is
        // found.
        int room = GameState.tileBuildings[12][13];
        assertEquals(53, GameState.screenMode, "the club of the new room is chosen");
        // The club page opens on tab 1.
        assertEquals(1, GameState.tab);
        f.press(ok);                               // この部にする: 野球部
        // buildingClubs records the chosen club, 1, which is 野球部 as founded in clubState[1].
        assertEquals(1, GameState.buildingClubs[room]);
        // The choice opens messages, and they are read out until the map shows again.
        okToTheMap();

        f.press(up);                               // off the room: the side menu
        f.press(ok);
        // Three steps down from 建築 reach 一覧, the same row that openList uses.
        keys(down, 3);
        f.press(ok);                               // 一覧
        f.press(ok);                               // 生徒一覧
        f.press(ok);                               // the first student's details
        f.press(ok);                               // its items: 入部届
        f.press(ok);                               // the clubs it may join
        // Joining may print messages first; up to nine ○ read them before the club list must show.
        for (int i = 0; i < 9 && GameState.screenMode == 14; i++) f.press(ok);
        assertEquals(53, GameState.screenMode);
        f.press(ok);                               // 入部する
        // The first student now belongs to club 1, and its single 入部届 is used up.
        assertEquals(1, GameState.studentClubs[0]);
        assertEquals(0, GameState.itemStock[4]);
    }

    @Test
    void aPanMovesAfterItsDelayAndAFollowEndsByAnArrow() {
        // The cursor is on the empty middle tile, so ○ opens the side menu.
        f.press(ok);
        keys(down, 3);
        f.press(ok);                               // 一覧
        keys(down, 2);
        f.press(ok);                               // 施設一覧
        f.press(ok);                               // 1年教室
        f.press(ok);                               // 1年1組: the camera pans to it
        // Choosing the class closes the lists and returns to the map, where the camera pans.
        assertEquals(0, GameState.screenMode);
        assertEquals(1, GameState.cameraPanning);
        int x = GameState.cameraX;
        // After 30 frames the camera has not moved, because the pan is still waiting out its
        // delay.
        f.steps(30);
        assertEquals(x, GameState.cameraX, "the pan waits its delay");
        // Forty more frames, 70 in all, finish the pan with the cursor on the classroom at (15,
        // 12).
        f.steps(40);
        assertEquals(0, GameState.cameraPanning);
        assertArrayEquals(new int[]{15, 12}, SchoolMap.cursorTile());

        // Six steps left put the cursor on (9, 12), so the follow has to move it back.
        keys(left, 6);
        GameState.trackedPerson = 0;               // the student page's □: follow the first student
        // cursorMode 2 follows trackedPerson; it is set directly here instead of through the
        // student page.
        GameState.cursorMode = 2;
        // Two frames are enough for the follow to move the cursor to the classroom the first
        // student sits in.
        f.steps(2);
        assertArrayEquals(new int[]{15, 12}, SchoolMap.cursorTile(), "the follow keeps the person's room in view");
        // An arrow key ends the follow and moves one tile from where the follow left the cursor:
        // (15, 12) to (14, 12).
        f.press(left);
        assertEquals(0, GameState.cursorMode);
        assertArrayEquals(new int[]{14, 12}, SchoolMap.cursorTile());
    }

    @Test
    void aWeekPassesOnTheMapWithNothingOpenAndFasterAtHighSpeed() {
        GameState.elapsedTime = 28;                // August, when no screen of the year opens
        // One frame short of a week does not yet add a week.
        f.steps(GameState.framesPerWeek - 1);
        assertEquals(28, GameState.elapsedTime);
        // The last frame of the week moves elapsedTime from 28 to 29.
        f.step();
        assertEquals(29, GameState.elapsedTime);
        f.press(ok);                               // the side menu is open: time stands still
        f.steps(GameState.framesPerWeek);
        assertEquals(29, GameState.elapsedTime);
        // Cancel closes the side menu so time can run again.
        f.press(cancel);

        f.core.saveData.values[11] = 1;            // cleared once: 高速 can be chosen
        f.press(ok);
        // Five steps down from the top row reach ｼｽﾃﾑ.
        keys(down, 5);
        f.press(ok);                               // ｼｽﾃﾑ
        f.press(down);
        f.press(ok);                               // 設定
        keys(up, 5);
        // Right moves the ｽﾋﾟｰﾄﾞ setting up to 高速, which saveData.values[11] unlocked above.
        f.press(right);                            // ｽﾋﾟｰﾄﾞ 高速
        f.press(cancel);
        assertEquals(2, GameState.gameSpeed, "at once when the settings close");
        // At speed 2, half a week's frames pass a whole week: 29 to 30.
        f.steps(GameState.framesPerWeek / 2);
        assertEquals(30, GameState.elapsedTime);
        // gameSpeed survives initGame: after it, half a week still moves elapsedTime from 28 to
        // 29.
        GameState.initGame();
        GameState.elapsedTime = 28;
        f.steps(GameState.framesPerWeek / 2);
        assertEquals(29, GameState.elapsedTime);
        // One and a half weeks of frames at double speed make three weeks, 29 to 32. Week 32 is
        // week 20 of the year; at four weeks a month from April, that is September.
        f.steps(GameState.framesPerWeek / 2 * 3);
        assertEquals(32, GameState.elapsedTime);
        assertEquals(9, GameState.month);
    }

    @Test
    void aMonthPaysTuitionSalariesAndUpkeepAndTheBudgetColumnsStartAgain() {
        // Profile 1 is hired as a teacher at 200000 into the selected room.
        GameState.selectedProfile = 1;
        GameState.hireStaff(0, 200000, GameState.selectedRoom, 0);
        long money = GameState.money;
        // elapsedTime 59 is week 47 of the school year, its last, so one week brings April.
        GameState.elapsedTime = 59;
        // A value is put in column 0 of row 6 so the check below can see the new year clear it.
        GameState.budget[6][1][0] = 1000;
        f.steps(GameState.framesPerWeek);
        assertEquals(4, GameState.month, "a new year starts in April");
        // getFee(0) is the tuition over the current students, the same call as in
        // RoomInfoRulesTest.
        long tuition = GameState.getFee(0);
        assertEquals(tuition, GameState.budget[0][0][1]);
        assertEquals(200000, GameState.budget[5][1][1]);
        assertEquals(30000 + 20000, GameState.budget[4][1][1], "the classroom's and the staff room's upkeep");
        assertEquals(0, GameState.budget[6][1][0], "the year's column starts again");
        // Money moves by the tuition less 200000 of salary and 50000 of upkeep.
        assertEquals(money + tuition - 250000, GameState.money);
        // A week later the week column [2] is zero again, while column 1 still holds the tuition.
        f.steps(GameState.framesPerWeek);
        assertEquals(0, GameState.budget[0][0][2], "the week's column starts again");
        assertEquals(tuition, GameState.budget[0][0][1]);
    }

    @Test
    void aRequestOfTheStudentCouncilCompletesAndGrantsWhatItAsked() {
        GameState.elapsedTime = 14;                // April to June, when no screen of the year opens
        f.press(ok);
        f.press(down);
        f.press(ok);                               // 運営
        f.press(ok);                               // 生徒会室: the requests received
        f.press(ok);                               // the first, 部室
        f.press(ok);                               // はい
        // researchId is the facility kind that the accepted request researches.
        int kind = GameState.researchId;
        // State 2 is researching; state 3 below is buildable.
        assertEquals(2, GameState.facilityStates[kind]);
        // Nine weeks, then four more with elapsedTime set back to 14, give thirteen weeks without
        // the request finishing and without a yearly screen opening.
        f.steps(GameState.framesPerWeek * 9);
        GameState.elapsedTime = 14;
        f.steps(GameState.framesPerWeek * 4);
        assertEquals(0, GameState.screenMode, "1600 frames of time: 14 weeks");
        // The fourteenth week finishes the request.
        f.steps(GameState.framesPerWeek);
        assertEquals(32, GameState.screenMode, "the request's completion page");
        assertEquals(1, GameState.listKind);
        assertEquals(3, GameState.facilityStates[kind], "the facility can be built");
        // The progress returns to 0 once the request completes.
        assertEquals(0, GameState.researchProgress);
        // initGame reloads the starting states, so this test's research does not carry into a new
        // game.
        GameState.initGame();
        assertEquals(2, GameState.facilityStates[kind], "a new game starts from the declared states");
    }

    @Test
    void anExamWhoseWeekFindsAScreenOpenIsHeldAtTheNextFreeWeekOnce() {
        // The request is one week's frames short of its 1600 total, so the next week finishes it.
        GameState.researchKind = 0;                // a request that completes in July's exam week
        GameState.researchId = 6;
        GameState.researchTotal = 1600;
        GameState.researchProgress = 1600 - GameState.framesPerWeek;
        // Week 13 is July's exam week, as in the exam test below, but the completion page opens
        // first.
        weekFrom(13);
        assertEquals(32, GameState.screenMode, "the request's completion page");
        okToTheMap();
        // The next week that finds the map free holds the exam a week late.
        f.steps(GameState.framesPerWeek);
        assertEquals(22, GameState.screenMode, "the exam a week late");
        f.press(ok);
        // The rank still follows one week after the exam, as it does for an exam held on time.
        f.steps(GameState.framesPerWeek);
        assertEquals(41, GameState.screenMode, "then its rank");
    }

    @Test
    void thoseAwayComeBackAfterTheirWeeks() {
        GameState.elapsedTime = 28;
        GameState.studentActivities[0][1] = 2;     // the first student on a two-week tournament of club 1
        GameState.studentActivities[0][4] = 2;
        GameState.studentActivities[0][5] = 1;
        // sendAway reads the activity row just set for the first student.
        GameState.sendAway(0);
        GameState.currentStudent = 1;              // and a second one, going abroad
        GameState.studentActive[1] = 1;
        // Sister school 2 is the destination; applyDecision sends currentStudent there.
        GameState.selectedSister = 2;
        GameState.applyDecision();
        // After one week the two-week tournament is not yet over.
        f.steps(GameState.framesPerWeek);
        assertEquals(0, GameState.screenMode, "still away");
        // The second week brings the tournament back with its return scene.
        f.steps(GameState.framesPerWeek);
        assertEquals(34, GameState.screenMode, "the tournament's return scene");
        assertEquals(20, GameState.sceneType);
        assertEquals(1, GameState.memberCount);
        // The returning student counts as attending again.
        assertEquals(1, GameState.attendance[0]);
        assertEquals(1, GameState.studyAbroad[1], "abroad for four weeks");
        // The scene is closed by hand so time can run.
        GameState.screenMode = 0;
        // Two more weeks, four in all, bring the second student home and raise sister school 2's
        // level to 1.
        f.steps(GameState.framesPerWeek * 2);
        assertEquals(0, GameState.studyAbroad[1]);
        assertEquals(1, GameState.sisterLevels[2]);
        // The second student is switched off again so later tests start with one student.
        GameState.studentActive[1] = 0;
    }

    /** The first student's tournament of club 1 comes back in a week: its scene plays and ○ ends it. */
    void tournamentReturns() {
        GameState.studentActivities[0][1] = 1;     // the first student's last week at a tournament of club 1
        GameState.studentActivities[0][4] = 2;
        GameState.studentActivities[0][5] = 1;
        GameState.sendAway(0);
        // One week ends the tournament, and its return scene follows.
        f.steps(GameState.framesPerWeek);
        endScene();                                // the return: the placing and the prize
    }

    @Test
    void aTournamentsPrizeIsTheItemOfTheKindDrawn() {
        GameState.elapsedTime = 28;
        tournamentReturns();
        int prize = 0;
        while (GameState.itemStock[prize] == 0) prize++;
        assertTrue(prize > 0, "an item, not なし");
        // The drawn item sits at the index of its own category.
        assertEquals(prize, GameState.itemCategory[prize]);
    }

    /** From week `week` of the school year (0 the first of April) a week passes on the map. */
    void weekFrom(int week) {
        // The school year's week 0 is elapsedTime 12, so week 13 is elapsedTime 25.
        GameState.elapsedTime = week + 12;
        // One full week runs, so the screens of the week after `week` open.
        f.steps(GameState.framesPerWeek);
    }

    /** ○ until the map is back (the message windows read ○ once their text is out). */
    void okToTheMap() {
        // Each ○ is followed by 20 frames so a window's text can finish printing; at most 200
        // rounds are tried.
        for (int i = 0; i < 200 && GameState.screenMode != 0; i++) {
            f.press(ok);
            f.steps(20);
        }
        assertEquals(0, GameState.screenMode);
    }

    /** The event scene plays until ○ can end it, then ○. */
    void endScene() {
        // canProceed turns nonzero once the scene lets ○ end it; at most 600 frames are waited.
        for (int i = 0; i < 600 && GameState.canProceed == 0; i++) f.step();
        f.press(ok);
    }

    @Test
    void theEntranceAndTheGraduationThroughAYear() {
        // The first week of a new game brings the entrance ceremony.
        f.steps(GameState.framesPerWeek);
        assertEquals(34, GameState.screenMode, "April's second week: the entrance ceremony");
        assertEquals(1, GameState.sceneType);
        assertEquals(3, GameState.listCount, "the three free seats of 1年1組");
        long money = GameState.money;
        // Ending the scene enrolls the three, each paying getFee(1).
        endScene();
        assertEquals(money + 3 * GameState.getFee(1), GameState.money, "the entrance fees");
        okToTheMap();
        // listItems still holds the entrants' slots. Two are moved to class 21, which the
        // graduation takes.
        int[] graduating = {GameState.listItems[0], GameState.listItems[1]};
        for (int slot : graduating) GameState.studentClass[slot] = 21;
        // Week 43 into 44 holds March's graduation.
        weekFrom(43);
        assertEquals(4, GameState.sceneType, "March: the graduation ceremony");
        assertEquals(2, GameState.listCount);
        endScene();
        okToTheMap();
        assertEquals(2, GameState.graduateCount);
        assertEquals(0, GameState.studentActive[graduating[0]]);

        // A second classroom with roomClass 11 gives the students moving up a room to enter.
        int second = GameState.build(2, 4, 15, 15);
        GameState.roomClass[second] = 11;          // 2年1組
        // Week 47 into 48 starts the new year: the first student goes from class 1 to 11 and into
        // that room.
        weekFrom(47);
        assertEquals(11, GameState.studentClass[0], "the grades move up");
        assertEquals(second, GameState.studentRoom[0]);
        // A week later the entrance fills 1年1組 again, now with four free seats.
        f.steps(GameState.framesPerWeek);
        assertEquals(1, GameState.sceneType);
        assertEquals(4, GameState.listCount, "1年1組 is free again");
        // The count is 1 at the start, 4 after the first entrance, 2 after two graduate, and 6
        // after four more enter.
        assertEquals(6, GameState.headCounts[0]);
    }

    @Test
    void aTermExamScoresTheMarksAndAWeekLaterTheNationalRankPaysItsReward() {
        GameState.selectedProfile = 1;
        GameState.hireStaff(0, 200000, GameState.selectedRoom, 0);
        // The first student's five marks are set to 10 through 50.
        GameState.personStats[0] = new short[]{10, 20, 30, 40, 50};
        weekFrom(13);
        assertEquals(22, GameState.screenMode, "July's exam");
        // The exam copies the marks into testScores.
        assertArrayEquals(new int[]{10, 20, 30, 40, 50}, GameState.testScores[0]);
        // subjectResults[2][0] holds the third subject's mark, 30.
        assertEquals(30, GameState.subjectResults[2][0]);
        assertEquals(1, GameState.rankCount, "the student alone, no teacher");
        assertEquals(1, GameState.rankings[0][0]);
        // The score is the sum 10+20+30+40+50 = 150, and 150 gives national rank 141.
        assertEquals(150, GameState.scoreHistory[0]);
        assertEquals(141, GameState.rankHistory[0]);
        f.press(ok);
        assertEquals(0, GameState.screenMode);

        long money = GameState.money;
        // A week after the exam the rank screen opens.
        f.steps(GameState.framesPerWeek);
        assertEquals(41, GameState.screenMode, "the rank a week later");
        f.press(ok);
        assertEquals(25, GameState.screenMode, "the first time within 150th: a banner");
        okToTheMap();
        // A tenth of 150 is 15, and 15 × 10000 = 150000, added to the 300000 prize for ranking
        // within 150th.
        assertEquals(money + 300000 + 150000, GameState.money, "the prize and a tenth of the score in 10000s");
    }

    @Test
    void theSchoolPaperComesOutTheWeekAfterATermsRankAndItsRiseBringsApplicants() {
        GameState.rankHistory[0] = 160;            // the rank of the term before
        GameState.elapsedTime = 28;
        GameState.clubBestRank[1] = 500;           // a new best placing: its article
        tournamentReturns();
        okToTheMap();
        // The best placing that the first return wrote is kept for the paper's second line.
        int best = GameState.clubBestRank[1];
        GameState.clubBestRank[1] = 500;           // a second new best in a row: its own article
        tournamentReturns();
        okToTheMap();
        int second = GameState.clubBestRank[1];
        Arrays.fill(GameState.personStats[0], (short) 30); // the marks as enrolled, before these weeks' study
        // Week 33 into 34 holds December's exam; five marks of 30 give 150 again.
        weekFrom(33);
        assertEquals(22, GameState.screenMode, "December's exam");
        f.press(ok);
        f.steps(GameState.framesPerWeek);
        assertEquals(41, GameState.screenMode);
        okToTheMap();
        // The week after the rank brings the school paper's notice, dialog 5.
        f.steps(GameState.framesPerWeek);
        assertEquals(15, GameState.screenMode, "the notice");
        assertEquals(5, GameState.dialogType);
        f.press(ok);
        assertEquals(35, GameState.screenMode, "the issue");
        assertEquals("2年 1月", GameState.headline, "as the map's top line writes the date");
        // The exam line shows the score of 150 from five 30s and rank 141.
        assertEquals("試験 150点 全国141位", GameState.textLines[0]);
        assertEquals("野球部大会 " + best + "位", GameState.textLines[1]);
        assertEquals("野球部大会 " + second + "位", GameState.textLines[2]);
        f.press(ok);                               // past its one page: closed
        // After 45 frames the applicants' banner takes ○.
        f.steps(45);
        f.press(ok);                               // the banner of the applicants
        assertEquals(26, GameState.screenMode);
        // The rank rose from 160 to 141, which is 19 places, and two articles add 2 each: 23.
        assertEquals(160 - 141 + 2 * 2, GameState.applicantChanges[0][0], "the places the rank rose and 2 an article");
    }

    @Test
    void aClubRoomsYouthPointsRaiseItsPlacingAndAClubAtItsRequirementsAmongFourFlowerBedsWins() {
        // A club room of kind 6 at (20, 4), away from the campus, assigned to club 1.
        int room = GameState.build(6, 0, 20, 4);   // a 部室 of 野球部 away from the campus
        GameState.buildingClubs[room] = 1;
        // The club room bonus is 20 plus 10 per youth point of the club's room.
        assertEquals(20 + 10 * GameState.youthPoints(room), GameState.getClubRoomBonus(1));
        int bare = GameState.getClubRoomBonus(1);
        // Four flower beds on the room's four sides give 3 points each, and each point adds 10 to
        // the bonus.
        GameState.build(11, 0, 19, 4);             // four 花壇 around it, 3 youth points each
        GameState.build(11, 0, 21, 4);
        GameState.build(11, 0, 20, 3);
        GameState.build(11, 0, 20, 5);
        assertEquals(bare + 4 * 30, GameState.getClubRoomBonus(1));
        GameState.personAbilities[GameState.personProfile[0]] = new int[]{60, 20, 0, 40}; // 野球部's requirements
        GameState.elapsedTime = 28;
        GameState.clubBestRank[1] = 500;
        tournamentReturns();
        // A club at its requirements with the raised bonus takes first place.
        assertEquals(1, GameState.tournamentRank);
        assertTrue(GameState.news.endsWith("|野球部大会 優勝"), "event 26's article");
    }

    @Test
    void theThirdYearsExamsAreAnnouncedAndListedAndWhoFailedBecomesAFreeter() {
        // Week 0 into 1 holds the entrance; three students join the first, four in all.
        weekFrom(0);
        assertEquals(4, GameState.headCounts[0], "the entrance");
        // The scene is closed by hand.
        GameState.screenMode = 0;
        // One entrant is marked to fail.
        int failing = GameState.listItems[0];
        // Both are moved to class 21 so February's results include them.
        for (int slot : new int[]{0, failing}) GameState.studentClass[slot] = 21;
        // Marks of 100 for the first student and 0 for the other decide who passes.
        Arrays.fill(GameState.personStats[0], (short) 100);
        Arrays.fill(GameState.personStats[GameState.personProfile[failing]], (short) 0);
        // Week 39 into 40 holds February's results scene.
        weekFrom(39);
        assertEquals(34, GameState.screenMode, "February: the results' scene");
        assertEquals(11, GameState.sceneType);
        // One of the two passes, so careerRate is 50.
        assertEquals(50, GameState.careerRate);
        endScene();
        assertEquals(1, GameState.careerPassCounts[0], "the pass counts as it is announced");
        assertEquals(37, GameState.screenMode);
        // The list that follows shows both students.
        assertEquals(2, GameState.listCount);
        assertEquals(1, GameState.studentPassed[0]);
        assertEquals(0, GameState.studentPassed[failing]);
        long money = GameState.money;
        // Cancel closes the list, and the messages after it are read out.
        f.press(cancel);
        okToTheMap();
        assertEquals(5, GameState.studentCareers[failing], "フリーター");
        // (450 + 150) × 3 / 100 = 18, so 180000 is added: 3% of the two incomes, in 10000s.
        assertEquals(money + (450 + 150) * 3 / 100 * 10000, GameState.money, "3% of the incomes");
    }

    @Test
    void afterTenYearsTheClearPointsAreCountedAndTheGameGoesOn() {
        // Fresh score tables, so earlier tests' results cannot be taken as the best.
        GameState.highScores = new long[2];
        GameState.mapBestScores = new int[GameState.mapNames.length];
        // Week 479 is the last of the tenth year at 48 weeks a year, so the next week ends the
        // tenth year.
        weekFrom(10 * 48 - 1);
        assertEquals(48, GameState.screenMode, "April of the eleventh year");
        assertEquals(GameState.money, GameState.finalFunds);
        assertEquals(GameState.finalFunds, GameState.highScores[1], "10年までの最高資金");
        assertEquals(GameState.money / 10000, GameState.scorePoints[0], "1P a 10000");
        // Five marks of 30 give 150.
        assertEquals(30 * 5, GameState.scoreCounts[7], "the average of the marks");
        // Three result tabs, each read after 45 frames.
        for (int tab = 0; tab < 3; tab++) {
            f.steps(45);
            f.press(ok);
        }
        okToTheMap();
        // A week after the results the game keeps running instead of showing them again.
        f.steps(GameState.framesPerWeek);
        assertNotEquals(48, GameState.screenMode, "the game goes on");
    }

    // what grows and is found in the school year

    @Test
    void aFacilityKindLevelsUpWhenItsUsersReachTheCountItsDetailScreenShows() {
        GameState.elapsedTime = 28;
        int near = GameState.build(10, 0, 15, 15); // two 図書室: 3 tiles from the classroom (15, 12), as far
        int far = GameState.build(10, 0, 15, 17);  // as its student walks, and 5
        // The count is two short of 300: this week adds one user and the next adds the second.
        GameState.facilityUsers[10] = 298;         // Lv.2 at 300 users
        f.steps(GameState.framesPerWeek);
        assertEquals(0, GameState.screenMode);
        // Only the library within the student's walking distance gets a user.
        assertEquals(1, GameState.yearlyUsers[near]);
        assertEquals(0, GameState.yearlyUsers[far]);
        f.steps(GameState.framesPerWeek);
        assertEquals(46, GameState.screenMode, "the facility level-up");
        assertEquals(10, GameState.upgradedFacility);
        assertEquals(2, GameState.facilityLevels[10]);
        // After 26 frames ○ closes the level-up.
        f.steps(26);
        f.press(ok);
        assertEquals(0, GameState.screenMode);
    }

    @Test
    void theRoomsRaiseTheirUsersAbilitiesStudyRaisesTheMarksTeachersFindTheRoomsPointsAndItemBonusesFade() {
        GameState.build(10, 0, 15, 15);            // a 図書室 the student walks to: 頭脳 6, 人気 5 and 文系 3
        GameState.selectedProfile = 1;
        GameState.hireStaff(0, 200000, GameState.selectedRoom, 0);
        GameState.selectedType = 4;
        // With selectedType 4, demolish(0) removes building 0, the staff room.
        GameState.demolish(0);                     // no staff room: the teacher uses the rooms of 文系 alone
        // An item bonus of 5 on ability 1, to watch it fade.
        GameState.abilityBonus[0][1] = 5;
        // The points are copied so the totals can be compared after the weeks have run.
        int[] points = GameState.points.clone();
        // Four hundred weeks run through passWeek directly, without stepping frames.
        for (int week = 0; week < 400; week++) {
            // The week cycles through 28 to 31, so every week stays in August.
            GameState.elapsedTime = 28 + week % 4; // August, when no screen of the year opens
            GameState.passWeek();
            if (week == 7) {
                // After eight weeks, two points are gone: 5 − 2 = 3.
                assertEquals(3, GameState.abilityBonus[0][1], "a point every four weeks");
            }
        }
        // After 400 weeks the bonus has faded to 0 and stops there, without going negative.
        assertEquals(0, GameState.abilityBonus[0][1]);
        assertTrue(GameState.personAbilities[0][1] > 20 && GameState.personAbilities[0][2] > 20);
        assertEquals(20, GameState.personAbilities[0][0], "no room has an effect on 運動");
        assertEquals(20, GameState.personAbilities[0][3]);
        for (short mark : GameState.personStats[0]) {
            // Study raises every mark above the starting 30, and none goes past 100.
            assertTrue(mark > 30 && mark <= 100);
        }
        assertTrue(GameState.points[0] > points[0]);
        assertEquals(points[1] + points[2], GameState.points[1] + GameState.points[2], "no 理系 or 体育 from these");
    }

    /** The side menu's 一覧 and its row. */
    void openList(int row) {
        // ○ opens the side menu, three steps down reach 一覧, ○ opens it, then `row` steps down and
        // ○ choose the list.
        f.press(ok);
        keys(down, 3);
        f.press(ok);
        keys(down, row);
        f.press(ok);
    }

    @Test
    void aCareerIsFoundWhenAStudentWouldSurelyPassIt() {
        GameState.elapsedTime = 28;
        assertEquals(2, GameState.careerStatus[5], "フリーター, which the first student passes, is known from the start");
        Arrays.fill(GameState.personStats[0], (short) 50);    // a total of 250: 会社員's and 商店's
        f.steps(GameState.framesPerWeek);
        // The found career is reported in the message window.
        assertEquals(14, GameState.screenMode);
        assertEquals(2, GameState.careerStatus[0]);
        // Only one career is found per week, so 商店 waits.
        assertEquals(0, GameState.careerStatus[3], "one a week");
        assertEquals(10, GameState.afterMessageAction, "the message on found careers follows");
        // Up to ten ○ read out the message and the found-careers message after it.
        for (int i = 0; i < 10 && GameState.screenMode == 14; i++) f.press(ok);
        openList(3);                               // 卒業進路
        assertEquals(21, GameState.screenMode);
        assertEquals(3, GameState.listCount, "会社員, 農家 and フリーター");
    }

    @Test
    void classmatesBecomeFriendsWeekByWeek() {
        weekFrom(0);                               // the entrance: three classmates of the first student
        endScene();
        okToTheMap();
        GameState.elapsedTime = 28;                // August, when no screen of the year opens
        f.steps(GameState.framesPerWeek * 2);
        // The affinity with each classmate grows by one a week, starting with the entrance week.
        assertEquals(3, GameState.affinity[0][GameState.listItems[0]], "a week each, from the entrance's on");
        openList(0);                               // 生徒一覧
        f.press(ok);                               // the first student's page
        keys(down, 2);                             // its friends
        assertEquals(10, GameState.screenMode);
        // Two steps down scroll the student page to its friends section.
        assertEquals(2, GameState.scrollTop);
        assertEquals(3, GameState.relationCount);
        assertEquals(3, GameState.friendCounts[GameState.currentStudent], "友達が 3人います");
    }

    @Test
    void aSpotStandsWhereItsFacilitiesStandSideBySide() {
        int tree = GameState.build(7, 0, 12, 14);  // 桜の木 and 花壇 of 桜並木, and its 図書室 far off
        GameState.build(11, 0, 13, 14);
        int far = GameState.build(10, 0, 12, 19);
        assertEquals(0, GameState.dictionaryUnlocked[0]);
        GameState.build(10, 0, 11, 14);            // and one beside them
        // The fourth building beside the other three completes spot 0.
        assertEquals(1, GameState.spotCounts[0]);
        assertEquals(1, GameState.spotCounts[1], "読書の庭 of the same three");
        // Two steps down from the middle reach the tree at (12, 14).
        keys(down, 2);
        f.press(ok);                               // the tree's room page lists both spots
        assertEquals(tree, GameState.selectedRoom);
        // The tree stands in both spots, so its page lists two.
        assertEquals(2, GameState.assignedSpotCount);
        f.press(cancel);
        // Five more steps down reach the far library at (12, 19), which is in no spot.
        keys(down, 5);
        f.press(ok);
        assertEquals(far, GameState.selectedRoom);
        assertEquals(0, GameState.assignedSpotCount);
        f.press(cancel);
        f.press(up);
        openList(4);                               // the spot dictionary
        assertEquals(42, GameState.screenMode);
        // Both spots found appear in the dictionary.
        assertEquals(2, GameState.listCount);
    }

    @Test
    void aRoomOffThePathsGetsNoUsersTillAPathJoinsItToTheGate() {
        GameState.elapsedTime = 28;
        // A library at (13, 13), beside no path tile.
        int library = GameState.build(10, 0, 13, 13);
        f.steps(GameState.framesPerWeek);
        // With no link to the paths, nobody walks to it.
        assertEquals(0, GameState.yearlyUsers[library]);
        assertTrue(GameState.roadLinks[GameState.studentRoom[0]][0] >= 0, "the new campus stands joined");
        // One step right and one down bring the cursor to (13, 13), the library.
        keys(right, 1);
        keys(down, 1);
        f.press(ok);
        assertEquals(library, GameState.selectedRoom);
        assertArrayEquals(new int[]{-1, -1}, GameState.roadLinks[library], "正門と道がつながっていません");
        f.press(cancel);
        // The cursor moves to (14, 13) before placing starts.
        f.press(right);
        startPlacing(down, right);                 // 通路 to the path up from the gate
        // Paths on (14, 13) and (15, 13) join the library to the path up column 16 from the gate.
        f.press(ok);
        f.press(right);
        f.press(ok);
        f.press(cancel);
        // roadLinks now gives (14, 13), the path tile through which the library reaches the gate.
        assertArrayEquals(new int[]{14, 13}, GameState.roadLinks[library]);
        f.steps(GameState.framesPerWeek);
        // The next week the library gets its first user.
        assertEquals(1, GameState.yearlyUsers[library]);
    }

    @Test
    void theSchoolGrowsARankWithItsStudentsAndSpotsAndFromTheThirdItemsCanBeCrafted() {
        GameState.elapsedTime = 28;
        // Rank 2 with 12 students lacks only a found spot to rise.
        GameState.schoolRank = 2;
        GameState.headCounts[0] = 12;
        f.steps(GameState.framesPerWeek);
        assertEquals(0, GameState.screenMode, "町の学校 grows only with a spot");
        GameState.dictionaryUnlocked[0] = 1;
        f.steps(GameState.framesPerWeek);
        assertEquals(25, GameState.screenMode, "the banner");
        assertEquals(3, GameState.schoolRank);
        // Each pass waits 20 frames and presses ○; up to ten passes close the banner and the
        // rank's message.
        for (int i = 0; i < 10 && GameState.screenMode != 0; i++) {
            f.steps(20);
            f.press(ok);                           // the banner, then the rank's message
        }
        f.press(ok);
        f.press(down);
        f.press(ok);                               // 運営
        f.press(down);
        f.press(ok);                               // ｱｲﾃﾑ制作
        assertEquals(52, GameState.screenMode);
    }

    @Test
    void theSisterSchoolsOfferStudyAbroadOnceAYear() {
        // elapsedTime 37 is week 25, and the next week opens the sister schools.
        GameState.elapsedTime = 37;
        f.steps(GameState.framesPerWeek);
        assertEquals(40, GameState.screenMode, "the sister schools");
        assertEquals(3, GameState.listCount);
        // Right moves to the second school, index 1.
        f.press(right);
        f.press(ok);                               // 南の海高校: whom to send
        assertEquals(10, GameState.screenMode);
        assertEquals(2, GameState.tab);
        assertEquals(1, GameState.selectedSister);
        // Cancel returns to the sister schools without sending anyone.
        f.press(cancel);
        assertEquals(40, GameState.screenMode);
        f.press(ok);
        f.press(ok);                               // send: dialog 202
        assertEquals(202, GameState.dialogType);
        f.press(ok);                               // yes
        // The first student is away abroad, with partner 1.
        assertEquals(1, GameState.studyAbroad[0]);
        assertEquals(1, GameState.abroadPartner);
        assertEquals(0, GameState.screenMode);
    }

    // the events of the school year

    /** Presses ○ until the message window closes. */
    void readMessage() {
        for (int i = 0; i < 10 && GameState.screenMode == 14; i++) f.press(ok);
    }

    @Test
    void theEventListOpensWhenAMonthWithAnEventIsComing() {
        weekFrom(5);                               // May: no event in June
        assertEquals(0, GameState.screenMode);
        GameState.schoolRank = 2;                  // a rank-up due in the list's week waits for it
        GameState.headCounts[0] = 12;
        GameState.dictionaryUnlocked[0] = 1;
        weekFrom(1);                               // April: 運動会 in May
        assertEquals(14, GameState.screenMode);
        readMessage();
        assertEquals(45, GameState.screenMode, "the event list");
        // The rank-up waits, so the rank is still 2 while the list shows.
        assertEquals(2, GameState.schoolRank);
        assertEquals(1, GameState.listCount);
        // The list holds one event, event 0.
        assertEquals(0, GameState.listItems[0]);
    }

    @Test
    void aQueuedGameEventRunsWhenAWeekFindsTheMapFree() {
        GameState.debugMenuPage = 0;
        GameState.debugCursor = 0;
        GameState.debugCheat = 0;
        // The property is set only around □, which opens the debug menu; it is cleared so that
        // later tests do not see it.
        System.setProperty("school.debug", "");
        f.press(square);
        System.clearProperty("school.debug");
        keys(down, 6);
        // Left and ○ on the seventh row queue game event 19.
        f.press(left);
        f.press(ok);                               // 行事準備呼び出し: game event 19 queued
        assertEquals(0, GameState.screenMode);
        // Week 4 into 5 finds the map free, and the queued event runs.
        weekFrom(4);
        readMessage();
        assertEquals(45, GameState.screenMode, "the event list, with no event in June");
        // No event falls in June, so the list is empty.
        assertEquals(0, GameState.listCount);
    }

    @Test
    void theDebugPagesExamRunsAndIsNotOverwrittenByTheNextEvent() {
        GameState.elapsedTime = 28;
        GameState.debugMenuPage = 0;
        GameState.debugCursor = 0;
        System.setProperty("school.debug", "");
        f.press(square);
        // Eleven steps down reach 試験を呼び出す.
        keys(down, 11);
        f.press(ok);                               // 試験を呼び出す: game event 2
        f.press(square);
        f.press(down);
        f.press(ok);                               // エンディングに突入: 15, while 2 waits
        System.clearProperty("school.debug");
        // A week later the exam runs, not replaced by event 15.
        f.steps(GameState.framesPerWeek);
        assertEquals(22, GameState.screenMode, "the term exam");
    }

    @Test
    void aPreparedEventsHostWinsAStudentAWeekAndTheyMarch() {
        // A second student, role 0, who can be won over.
        GameState.studentActive[1] = 1;            // a second student
        GameState.personRole[1] = 0;
        GameState.pendingEvent = 0;                // 運動会 in May, prepared by the first student
        GameState.eventHost = 0;
        // Week 2 into 3 wins one student a week: the host first.
        weekFrom(2);
        assertEquals(1, GameState.studentMotivation[0]);
        assertEquals(0, GameState.studentMotivation[1], "one a week");
        f.steps(GameState.framesPerWeek);
        assertEquals(10, GameState.sceneType, "May: the march");
        // One frame later the march shows both students.
        f.step();
        assertEquals(2, GameState.spriteCount);
        // The second student is switched off again for later tests.
        GameState.studentActive[1] = 0;
    }

    @Test
    void aTransferStudentTakesAFreeSeatAtATermsStartWhenTheApplicantsHaveGrown() {
        GameState.lastYearApplicants = 160;        // as many as now
        // Week 19 into 20 starts a term; 160 applicants are no more than last year's, so no
        // transfer student comes.
        weekFrom(19);
        assertEquals(0, GameState.screenMode);
        // With last year's count lowered to 150, the current 160 is a rise.
        GameState.lastYearApplicants = 150;
        weekFrom(19);
        assertEquals(22, GameState.sceneType, "September: 転校生がやってきました");
        int slot = GameState.currentStudent;
        assertEquals(2, GameState.headCounts[0]);
        // The transfer student takes 1年1組's free seat 1.
        assertEquals(1, GameState.studentClass[slot], "in 1年1組's free seat");
        assertEquals(slot, GameState.roomSeats[GameState.studentRoom[slot]][1]);
    }

    @Test
    void aConcertInvitesTheMostPopularStudentInSummerAndTheStudentComesBack() {
        // A second student of profile 7 with 人気 40, attending.
        GameState.studentActive[1] = 1;            // a second student, of more 人気
        GameState.personRole[1] = 0;
        GameState.attendance[1] = 1;
        GameState.personProfile[1] = 7;
        GameState.personAbilities[7][2] = 40;
        // Week 15 into 16 invites the student with the most 人気 to a concert.
        weekFrom(15);
        assertEquals(1, GameState.currentStudent);
        assertEquals(0, GameState.selectedConcert, "町の音楽祭, a week");
        readMessage();
        assertEquals(25, GameState.screenMode, "the offer");
        // After 20 frames the offer takes ○.
        f.steps(20);
        f.press(ok);                               // はい
        readMessage();
        assertEquals(8, GameState.sceneType, "the departure");
        // The scene is closed by hand so the week can pass.
        GameState.screenMode = 0;
        // A week later the student comes back, and the contest ends.
        f.steps(GameState.framesPerWeek);
        assertEquals(9, GameState.sceneType, "back");
        assertEquals(34, GameState.screenMode);
        assertEquals(0, GameState.contestActive);
        // The second student is switched off again for later tests.
        GameState.studentActive[1] = 0;
    }

    @Test
    void aDemolishedRoomLeavesNoTraceAndTheGateCanBeReached() {
        // build's first argument 5 is the field's index in facilityCounts, while facilityOwned
        // counts it under code 10.
        GameState.build(5, 0, 12, 13);             // a 畑 under the cursor's next tile
        f.press(down);
        f.press(ok);
        assertEquals(11, GameState.screenMode);
        // □ on a room's screen demolishes it and returns to the map.
        f.press(square);                           // demolish
        assertEquals(0, GameState.screenMode);
        // The tile, the kind count and the code count all go back to 0.
        assertEquals(0, GameState.tileKinds[12][13]);
        assertEquals(0, GameState.facilityCounts[5]);
        assertEquals(0, GameState.facilityOwned[10]);
        // The tile is ground again, so ○ opens the side menu.
        f.press(ok);
        assertEquals(1, GameState.menuOpen, "the ground again: ○ opens the side menu");
        f.press(cancel);
        keys(down, 12);
        f.press(ok);
        assertEquals(11, GameState.screenMode, "the gate, inside the rows the minimap draws");
        // mainGate is the gate's building index, which the room screen selects.
        assertEquals(GameState.mainGate, GameState.selectedRoom);
    }
}
