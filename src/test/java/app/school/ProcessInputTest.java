/*
 * Exercises the in-game screen's key handler by starting a game with initGame and pushing the main
 * scene. Each test then either sets GameState to the screen mode under test and presses keys, or
 * reaches that screen by keys through the side menu. Helpers build common starting points: pick
 * walks the side menu to a sub-screen row, dismissalDialog hires teachers and opens a dismissal,
 * and sceneEnded puts the event scene in its finished state. GameState is static, so tests that
 * change long-lived fields such as keptLevels or system properties put them back before finishing.
 */
package app.school;

import static app.school.Frames.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The in-game screen's key handler, processInput, one job a test from a started game. */
class ProcessInputTest {

    /** A started game (the first student in slot 0, a staff room, a classroom) on the in-game screen. */
    private static Frames game() {
        Frames f = new Frames();
        // initGame reads the map and the first student's name, so both are set before it runs;
        // push returns the same Frames.
        GameState.selectedMap = 0;
        GameState.personNames[0] = "たろう";
        GameState.initGame();
        return f.push(f.core.mainScene);
    }

    /** From the map by keys: the side menu's entry, then ○ on that row of its sub-screen. */
    private static void pick(Frames f, int entry, int row) {
        // With menuCursor at 0, the down presses count from the first side-menu entry;
        // savedSubCursor makes the sub-screen reopen on the wanted row, so the final ok picks that
        // row.
        GameState.menuCursor = 0;
        GameState.savedSubCursor[entry] = row;
        f.press(ok);                         // the side menu
        for (int i = 0; i < entry; i++) f.press(down);
        f.press(ok);                         // the sub-screen, on the row last chosen there
        f.press(ok);
    }

    /** Hires the candidate profiles 1..n as teachers, then opens the first one's dismissal dialog by keys. */
    private static void dismissalDialog(Frames f, int n) {
        // selectedProfile serves as the loop counter, so each hireStaff call sees the next
        // candidate profile from 1 to n, each hired at its own salary into the staff room.
        for (GameState.selectedProfile = 1; GameState.selectedProfile <= n; GameState.selectedProfile++)
            GameState.hireStaff(0, GameState.personSalaries[GameState.selectedProfile], GameState.selectedRoom, 0);
        pick(f, 3, 1);                       // 一覧 → 教員一覧
        f.press(ok);                         // the first teacher's details
        f.press(down);
        f.press(ok);                         // row 1: dismiss
        // Dialog type 201 is the one the dismiss row opens, and the dismissal tests start from it.
        assertEquals(201, GameState.dialogType);
    }

    /** The event scene of that type as it stands when it has finished, no sprite left to walk. */
    private static void sceneEnded(int type) {
        // These values together are the finished state: no sprites, no progress left, and
        // canProceed set. The graduation test shows that ok is ignored while effectTimer and
        // canProceed are 0.
        GameState.screenMode = 34;
        GameState.sceneType = type;
        GameState.stepCount = 2;
        GameState.spriteCount = 0;
        GameState.progressTotal = 0;
        GameState.effectTimer = 75;
        GameState.canProceed = 1;
    }

    @Test
    void theStaffRoomsSearchFindsTheNewGamesCandidates() {
        Frames f = game();
        // Mode 11 with the cursor on row 4 is the staff room's search, as opening the room from
        // the map would leave it.
        GameState.screenMode = 11;           // the staff room, as the map opens it
        GameState.cursor = 4;
        f.press(ok);                         // row 4: search
        // The search result is shown as a message that returns to screen 28, the candidate list.
        assertEquals(28, GameState.messageReturnScreen);
        assertTrue(GameState.listCount >= 4, "4 to 8 draws among the six candidates");
        // Every listed profile is in state 2, so only a new game's candidates are drawn.
        for (int i = 0; i < GameState.listCount; i++) assertEquals(2, GameState.profileState[GameState.listItems[i]]);
    }

    @Test
    void aCandidateIsHiredIntoTheStaffRoomAndGreets() {
        Frames f = game();
        int staffRoom = GameState.selectedRoom;
        GameState.screenMode = 28;
        GameState.listKind = 0;
        GameState.listItems[0] = 1;
        GameState.listItems[1] = 2;
        GameState.listItems[2] = 3;
        GameState.listCount = 3;
        GameState.page = 0;
        // Left from page 0 wraps to the last page, listCount - 1 = 2.
        f.press(left);                       // wraps to the last candidate
        assertEquals(2, GameState.page);
        // The handler hires selectedProfile, which the candidate screen's draw normally sets from
        // the page, so it is set by hand here.
        GameState.selectedProfile = GameState.listItems[GameState.page];   // as the candidate screen's draw does
        f.press(ok);

        // The new teacher takes seat 0 of the staff room, gets role 1 and profile 3, and profile 3
        // moves to state 3.
        int teacher = GameState.roomSeats[staffRoom][0];
        assertEquals(1, GameState.personRole[teacher]);
        assertEquals(3, GameState.personProfile[teacher]);
        assertEquals(1, GameState.headCounts[1]);
        assertEquals(3, GameState.profileState[3]);
        assertEquals(14, GameState.screenMode);
        assertEquals(GameState.personNames[3], GameState.speakerName);

        // a full staff room only says so
        for (int seat = 1; seat < 4; seat++) GameState.roomSeats[staffRoom][seat] = 0;
        GameState.screenMode = 28;
        f.press(ok);
        assertEquals(14, GameState.screenMode);
        assertEquals(28, GameState.messageReturnScreen);
        assertEquals(1, GameState.headCounts[1]);
    }

    @Test
    void theGraduationClosesWithStatsCutAndTheSlotFreed() {
        Frames f = game();
        GameState.personStats[0][0] = 30;
        GameState.personStats[0][1] = 8;
        GameState.personGrowth[0][0] = 40;
        GameState.careerFixed[0] = 1;
        GameState.studentCareers[0] = 2;
        GameState.careerRate = 0;
        GameState.listItems[0] = 0;
        GameState.listCount = 1;
        sceneEnded(4);
        // With the timer and canProceed at 0 the scene is still running, so ok must leave the
        // student enrolled.
        GameState.effectTimer = 0;
        GameState.canProceed = 0;
        f.press(ok);                         // the scene has not finished yet
        assertEquals(1, GameState.studentActive[0]);
        sceneEnded(4);
        f.press(ok);

        // Closing the graduation cuts the stats and growth to the asserted values, frees slot 0,
        // drops the first-year count to 0 and counts one pass for the fixed career 2.
        assertEquals(15, GameState.personStats[0][0]);
        assertEquals(5, GameState.personStats[0][1]);
        assertEquals(34, GameState.personGrowth[0][0]);
        assertEquals(0, GameState.studentActive[0]);
        assertEquals(0, GameState.headCounts[0]);
        assertEquals(1, GameState.careerPassCounts[2]);
        assertEquals(14, GameState.screenMode);
    }

    @Test
    void aFinishedSchoolEventPaysPointsAndAHobbyItemOnce() {
        Frames f = game();
        // The comment's category and type for event 2 come from the event tables; here it is both
        // selected and pending so that the finished scene pays it out.
        GameState.selectedEvent = 2;         // category 1, type 40
        GameState.pendingEvent = 2;
        GameState.eventHost = 0;
        GameState.featureLevels[3] = 1;
        GameState.points[0] = 990;
        GameState.points[1] = 0;
        GameState.statGains[0] = 20;
        GameState.statGains[1] = 5;
        GameState.studentMotivation[0] = 7;
        sceneEnded(10);
        f.press(ok);

        // 990 + 20 is capped at 999, while 0 + 5 gives 5; motivation is spent, and pendingEvent -1
        // means the event cannot pay out twice.
        assertEquals(999, GameState.points[0]);
        assertEquals(5, GameState.points[1]);
        assertEquals(1, GameState.hobbyItems[0]);
        assertEquals(0, GameState.studentMotivation[0]);
        assertEquals(-1, GameState.pendingEvent);
        assertEquals(9, GameState.afterMessageAction);
        assertEquals(14, GameState.screenMode);
        // The closing message's speaker name ends with the host student's name.
        assertTrue(GameState.speakerName.endsWith(GameState.personNames[0]));
    }

    @Test
    void aTeachersLevelUpGivesPointsToAllocate() {
        Frames f = game();
        GameState.selectedProfile = 1;
        GameState.hireStaff(0, GameState.personSalaries[1], GameState.selectedRoom, 0);
        pick(f, 3, 1);                       // 一覧 → 教員一覧
        f.press(ok);                         // the teacher's details
        f.press(ok);                         // row 0: level up
        assertEquals(2, GameState.teacherLevel[1][0]);
        // The level-up can show several banners, so ok is pressed until screen 50, the point
        // allocation, or ten tries have passed.
        for (int i = 0; i < 10 && GameState.screenMode != 50; i++) {
            f.steps(20);                     // the banner
            f.press(ok);
        }
        assertEquals(50, GameState.screenMode);
        int points = GameState.bonusPoints;
        assertTrue(points > 0);
        f.press(right);
        // One right press moves 2 points into allocation 0 and takes them from bonusPoints.
        assertEquals(2, GameState.bonusAllocation[0]);
        assertEquals(points - 2, GameState.bonusPoints);
    }

    @Test
    void aDismissedTeacherCountsNoMore() {
        Frames f = game();
        // afterMessageAction is cleared so the farewell messages lead back to the map rather than
        // to a pending action.
        GameState.afterMessageAction = 0;
        dismissalDialog(f, 1);
        f.press(left);                       // yes
        f.press(ok);
        assertEquals(0, GameState.headCounts[1]);
        for (int i = 0; i < 5 && GameState.screenMode != 0; i++) f.press(ok);   // the farewell
        pick(f, 2, 0);                       // 校内 → 学科
        // With no teacher left, the course row shows a message that returns to screen 39 instead
        // of opening the student picker.
        f.press(ok);                         // no teacher: a message, not the student picker
        assertEquals(14, GameState.screenMode);
        assertEquals(39, GameState.messageReturnScreen);
    }

    @Test
    void theDismissalDialogNamesAndPaysTheTeacherItDismisses() {
        Frames f = game();
        dismissalDialog(f, 2);
        int[][] text = new int[2][];
        for (int teacher = 0; teacher < 2; teacher++) {
            text[teacher] = new int[200 * 40];   // the dialog's two lines
            // A 200 by 40 pixel block starting at (20, 100) is read from each teacher's dialog;
            // different pixels show the dialog draws the teacher it dismisses.
            for (int i = 0; i < text[teacher].length; i++) text[teacher][i] = f.pixel(20 + i % 200, 100 + i / 200);
            f.press(ok);                     // no: back to the details
            // No returns to the details; right moves to the other teacher, and ok on the
            // still-selected dismiss row reopens the dialog.
            f.press(right);                  // the other teacher
            f.press(ok);
        }
        assertFalse(Arrays.equals(text[0], text[1]));
    }

    @Test
    void aMarchPaysThePointsItsMarchersGain() {
        Frames f = game();
        GameState.pendingEvent = 2;          // 遠足, a march that raises points of kind 2
        GameState.eventHost = 0;
        GameState.studentMotivation[0] = 5;
        GameState.unitSkill[0] = 1;          // a skilled marcher always gains
        GameState.showMessage("a", 0);
        // Action 8 makes the ok that closes the message start the march scene, mode 34 with scene
        // type 10.
        GameState.afterMessageAction = 8;    // as the event's day leaves it
        f.step();                            // the window types its line in
        f.press(ok);
        assertEquals(34, GameState.screenMode);
        assertEquals(10, GameState.sceneType);
        // The march is stepped until canProceed is set, bounded at 1000 frames.
        for (int i = 0; i < 1000 && GameState.canProceed == 0; i++) f.step();
        int gained = GameState.statGains[2];
        assertTrue(gained > 0);
        f.press(ok);
        // Pool 2 starts at 50 in a new game, so paying the march adds exactly the gain recorded in
        // statGains[2].
        assertEquals(50 + gained, GameState.points[2]);
    }

    @Test
    void aCourseChallengeIsPaidThenItsPassRaisesTheLevelAndTheTuition() {
        Frames f = game();
        GameState.selectedProfile = 1;
        GameState.hireStaff(GameState.personTypes[1], GameState.personSalaries[1], GameState.selectedRoom, 0);
        GameState.currentStudent = 0;
        GameState.courseLevels[0] = 2;
        GameState.listItems[0] = 0;
        GameState.listCount = 1;
        GameState.listKind = 1;
        GameState.cursor = 0;
        GameState.scrollTop = 0;
        GameState.screenMode = 39;
        GameState.money = 100000L;
        // Level 2 costs the base fee times 3 / 2; 100000 does not cover it, so only a message
        // shows and money is untouched.
        f.press(ok);                         // level 2 pays 150% of the base fee, more than the funds
        assertEquals(14, GameState.screenMode);
        assertEquals(100000L, GameState.money);

        GameState.money = 1000000L;
        GameState.screenMode = 39;
        f.press(ok);
        // With 1000000 the fee is taken, and scene type 7 starts in mode 34.
        assertEquals(1000000L - GameState.courseFees[0][0] * 3 / 2, GameState.money);
        assertEquals(34, GameState.screenMode);
        assertEquals(7, GameState.sceneType);

        for (int i = 0; i < 5000 && GameState.canProceed == 0; i++) f.step();   // the task runs out
        assertEquals(1, GameState.canProceed);
        int tuition = GameState.getFee(0);
        // The result is forced to a pass before the ok that reads it, so the level goes from 2 to
        // 3 and getFee then returns more than before.
        GameState.courseResult = 1;
        f.press(ok);
        assertEquals(3, GameState.courseLevels[0]);
        assertTrue(GameState.getFee(0) > tuition);
        assertEquals(25, GameState.screenMode);
        assertEquals(3, GameState.bannerAction);
    }

    @Test
    void aCourseChallengeDrawsAgainstTheRateThePickerShows() {
        Frames f = game();
        GameState.selectedProfile = 1;
        GameState.hireStaff(GameState.personTypes[1], GameState.personSalaries[1], GameState.selectedRoom, 0);
        // All of the student's stats are zeroed at level 3, so the picker shows a 0% rate.
        Arrays.fill(GameState.personStats[0], (short) 0);
        GameState.courseLevels[0] = 3;
        GameState.money = 100000000L;
        GameState.tutorialFlags[13] = GameState.tutorialFlags[14] = 1;
        pick(f, 2, 0);                       // 校内 → 学科: the course list
        f.press(ok);                         // the student picker
        assertEquals(10, GameState.screenMode);
        assertEquals(0, GameState.successRate(GameState.currentStudent, 0), "the rate it shows");
        // Ten paid tries all draw a failure, so the draw uses the same 0% the picker shows.
        for (int i = 0; i < 10; i++) {
            GameState.screenMode = 10;
            f.press(ok);                     // paid, the result drawn
            assertEquals(34, GameState.screenMode);
            assertEquals(0, GameState.courseResult);
        }
    }

    @Test
    void aNewGameStartsWithTheDeclaredClubRequest() {
        // clubState is set before game() because initGame builds the request list, and a club left
        // at state 3 adds a request of kind 1 for club 1.
        GameState.clubState[1] = 3;          // founded in an earlier game
        Frames f = game();
        pick(f, 1, 0);                       // 運営 → 要望
        assertEquals(31, GameState.screenMode);
        assertEquals(1, GameState.requestKinds[GameState.requestCount - 1], "the last request is a club's");
        assertEquals(1, GameState.requestIds[GameState.requestCount - 1]);
    }

    @Test
    void theSchoolInfoCountsWhatTheSchoolHas() {
        Frames f = game();
        // The staff room is moved to one column left of the classroom, buildingX[2].
        GameState.buildingX[GameState.selectedRoom] = GameState.buildingX[2] - 1;   // the staff room beside the classroom
        GameState.clubState[1] = 3;
        GameState.courseLevels[1] = 3;
        pick(f, 2, 2);                       // 校内 → 学校情報
        assertEquals(13, GameState.screenMode);
        assertEquals(3, GameState.builtKindCount, "the gate, the staff room and the classroom");
        assertEquals(1, GameState.maxYouthPoints);
        assertEquals(1, GameState.clubFoundCount);
        assertEquals(2, GameState.careerFoundCount, "農家 and フリーター, which the first student surely passes");
        // Department level 4 is 1 plus the course level of 3 set above.
        assertEquals(1 + 3, GameState.departmentLevel);
    }

    @Test
    void theSpecialLessonRowOpensTheClassroomsPages() {
        Frames f = game();
        // build returns the index of the new classroom, which becomes the second page of the
        // special lesson screen.
        int second = GameState.build(2, 4, 15, 15);
        pick(f, 2, 1);                       // school → special lesson
        assertEquals(44, GameState.screenMode);
        assertEquals(2, GameState.pageCount);
        f.press(right);
        assertEquals(second, GameState.selectedRoom, "the next classroom's page");
    }

    @Test
    void theYouthPointsTopTenOrdersTheClassroomsByTheirYouthPoints() {
        Frames f = game();
        // The second classroom is built at 5,5 and the building of kind 7 at 5,6, and the new
        // classroom tops the youth points list, listKind 6.
        int second = GameState.build(2, 4, 5, 5);   // an empty classroom by a tree
        GameState.build(7, 0, 5, 6);
        pick(f, 2, 2);                       // school → school info
        f.press(down);
        f.press(ok);                         // the best youth points: the top ten
        assertEquals(6, GameState.listKind);
        assertEquals(second, GameState.listItems[0]);
    }

    @Test
    void theDebugRowOpensEverySpotOfTheDictionaryOnItsFacilities() {
        Frames f = game();
        // Two club rooms and two fields are the counts the comment gives for 部活の広場 to show as
        // buildable.
        GameState.facilityCounts[6] = 2;     // two club rooms and two fields: 部活の広場 can be built
        GameState.facilityCounts[5] = 2;
        GameState.screenMode = 99;
        GameState.debugReturnScene = 0;
        GameState.debugMenuPage = 1;
        GameState.debugCursor = 6;
        f.press(ok);                         // 人気ｽﾎﾟｯﾄ辞書全開
        pick(f, 3, 4);                       // 一覧 → 人気ｽﾎﾟｯﾄ辞典
        assertEquals(42, GameState.screenMode);
        assertEquals(GameState.spotNames.length, GameState.listCount);
        f.press(left);                       // the last spot
        int blue = 0;                        // its label 建設可能
        // Pixels of the label's colour are counted in the band from y 60 to 89 across 240 columns;
        // any hit means the buildable label is drawn.
        for (int y = 60; y < 90; y++) for (int x = 0; x < 240; x++) if (f.pixel(x, y) == 0x0024AA) blue++;
        assertTrue(blue > 0);
    }

    @Test
    void anAbilityCardRaisesTheTargetUpToTheCap() {
        Frames f = game();
        GameState.itemStock[1] = 2;          // 参考書: ability 1
        GameState.itemList[0] = 1;
        GameState.itemListCount = 1;
        GameState.page = 0;
        GameState.tab = 0;
        GameState.itemTarget = 0;
        GameState.abilityBonus[0][1] = 18;
        GameState.screenMode = 52;
        f.press(ok);

        assertEquals(1, GameState.itemStock[1]);
        // 18 plus the card's raise is cut to 20, and one card is used.
        assertEquals(20, GameState.abilityBonus[0][1]);
        // usedEffect 164 is the effect screen 54 plays; ok returns to the map only once canProceed
        // is set.
        assertEquals(164, GameState.usedEffect);
        assertEquals(54, GameState.screenMode);
        GameState.canProceed = 0;
        f.press(ok);                         // the effect is still playing
        assertEquals(54, GameState.screenMode);
        GameState.canProceed = 1;
        f.press(ok);
        assertEquals(0, GameState.screenMode);
    }

    @Test
    void aConfessionOfCloseFriendsMakesACouple() {
        Frames f = game();
        int partner = GameState.takeSlot();
        GameState.personProfile[partner] = 7;
        // The partner gets the opposite gender of the first student, and affinity is 99 both ways.
        GameState.genders[7] = 1 - GameState.genders[0];
        GameState.affinity[0][partner] = GameState.affinity[partner][0] = 99;
        GameState.itemStock[8] = 1;          // 手紙
        // spriteCount 3 is left from an earlier scene, so the confession must start correctly with
        // sprites already counted.
        GameState.spriteCount = 3;           // as an earlier scene leaves it
        pick(f, 3, 0);                       // 一覧 → 生徒一覧
        f.press(ok);                         // the first listed student's details
        f.press(ok);                         // its items
        f.press(ok);                         // 手紙: the partners
        f.press(ok);
        // Messages are stepped and pressed through until the confession scene, mode 34, starts,
        // bounded at 100 rounds.
        for (int i = 0; i < 100 && GameState.screenMode != 34; i++) {
            f.steps(10);
            f.press(ok);
        }
        assertEquals(18, GameState.sceneType);
        // Result 1 and a couple count of 1 are set as the scene starts, before it plays out.
        assertEquals(1, GameState.confessionResult);
        assertEquals(1, GameState.coupleCount);
        for (int i = 0; i < 1000 && GameState.canProceed == 0; i++) f.step();   // the scene plays out
        f.press(ok);
        assertEquals(0, GameState.screenMode);
    }

    @Test
    void aClubGoesToATournamentWhenItHasARoomAndTheFare() {
        Frames f = game();
        GameState.studentClubs[0] = 1;
        GameState.listItems[0] = 1;
        GameState.listCount = 1;
        GameState.page = 0;
        GameState.tab = 0;
        GameState.scrollTop = 0;
        GameState.money = 1000000L;
        GameState.screenMode = 53;
        // Without a club room for club 1, ok shows a message and the club gets no tournament
        // period.
        f.press(ok);                         // no club room yet
        assertEquals(14, GameState.screenMode);
        assertEquals(0, GameState.studentActivities[0][1]);

        // Building 40 is made an active club room, facility 6, for club 1.
        GameState.buildingActive[40] = 1;
        GameState.buildingFacility[40] = 6;
        GameState.buildingClubs[40] = 1;
        GameState.screenMode = 53;
        f.press(ok);
        // The fare is taken from money, the student gets the club's period and activity state 2,
        // attendance is cleared, and the special event becomes activityIds[19].
        assertEquals(1000000L - GameState.tournamentCosts[1], GameState.money);
        assertEquals(GameState.clubPeriod[1], GameState.studentActivities[0][1]);
        assertEquals(2, GameState.studentActivities[0][4]);
        assertEquals(0, GameState.attendance[0]);
        assertEquals(GameState.activityIds[19], GameState.specialEventIndex);
        assertEquals(2, GameState.afterMessageAction);
        assertEquals(14, GameState.screenMode);
    }

    @Test
    void theGameClearIsRecordedAndOutlivesADeletedSave() throws Exception {
        Frames f = game();
        GameState.clearPoints = 1234;
        GameState.highScores[0] = 0;
        GameState.mapBestScores[0] = 0;
        // keptLevels is static and survives between tests, so the original array is kept and put
        // back at the end.
        byte[] kept = GameState.keptLevels;
        GameState.facilityLevels[10] = 3;    // 図書室 reached Lv.3
        GameState.screenMode = 48;
        GameState.tab = 0;
        // The clear takes three ok presses, each needing canProceed.
        for (int step = 0; step < 3; step++) {
            GameState.canProceed = 1;
            f.press(ok);
        }
        assertEquals(1, GameState.cleared);
        // Save value 11 records the clear, and game.dat is written to the save directory.
        assertEquals(1, f.core.saveData.values[11]);
        assertEquals(1234L, GameState.highScores[0]);
        assertEquals(1234, GameState.mapBestScores[0]);
        assertTrue(Files.exists(f.saveDir().resolve("game.dat")));
        assertEquals(14, GameState.screenMode);

        // the title menu's 削除する, then a restart: the records and the cleared flag are read back
        f.core.controller.changeScene(new GameScreen(12));
        // Title row 2 with ok and then はい deletes the save; one step lets the deletion run.
        GameState.cursor = 2;
        f.press(ok);
        f.press(ok);                         // はい
        f.step();
        assertFalse(Files.exists(f.saveDir().resolve("game.dat")));
        // The records are zeroed in memory so that the new Frames, opened on the same directory,
        // must read them back from storage.
        GameState.mapBestScores[0] = 0;
        GameState.highScores[0] = 0;
        GameState.highScoreNames[0] = "";
        GameState.keptLevels = kept;
        Frames again = new Frames(f.saveDir());
        assertEquals(1, again.core.saveData.values[11]);
        assertEquals(1234L, GameState.highScores[0]);
        assertEquals(GameState.schoolName, GameState.highScoreNames[0]);
        assertEquals(1234, GameState.mapBestScores[0]);
        GameState.initGame();
        // initGame starts facility 10 from the level kept across games rather than from scratch.
        assertEquals(3, GameState.facilityLevels[10], "a later new game starts from the levels reached");
        GameState.keptLevels = kept;
    }

    @Test
    void theDebugMenuRows() {
        Frames f = game();
        GameState.screenMode = 99;
        GameState.debugMenuPage = 0;
        GameState.debugCursor = 0;
        GameState.debugReturnScene = 0;
        GameState.debugCheat = 0;
        GameState.debugItem = 0;
        // Six downs reach row 6, and right sets cheat 1; ok applies it and returns to the map.
        for (int i = 0; i < 6; i++) f.press(down);
        f.press(right);                      // row 6, cheat 1: all points
        f.press(ok);
        assertArrayEquals(new int[] {999, 999, 999}, GameState.points);
        assertEquals(0, GameState.screenMode);
        GameState.screenMode = 99;
        f.press(right);                      // cheat 2: every facility
        f.press(ok);
        assertEquals(3, GameState.facilityStates[8]);
        // initGame resets the state the second cheat filled before the item rows are tried.
        GameState.initGame();

        GameState.screenMode = 99;
        f.press(down);
        f.press(down);
        f.press(right);
        // Two downs from row 6 reach row 8, and two rights set item 2, so only vehicle 2 is given.
        f.press(right);                      // row 8, item 2: the vehicle the menu names, moveItemNames[2]
        f.press(ok);
        assertEquals(1, GameState.vehicles[2]);
        assertEquals(0, GameState.vehicles[1]);

        GameState.screenMode = 99;
        f.press(down);
        f.press(down);
        // Three downs from row 8 pass row 10 and wrap to page 1, row 0; up goes back to page 0.
        f.press(down);                       // past row 10: page 1, row 0
        assertEquals(1, GameState.debugMenuPage);
        assertEquals(0, GameState.debugCursor);
        f.press(up);
        assertEquals(0, GameState.debugMenuPage);
        f.press(up);
        f.press(ok);                         // row 9: the person viewer
        assertEquals(98, GameState.screenMode);
        f.press(left);
        // Left in the person viewer, mode 98, moves the picture to 83.
        assertEquals(83, GameState.debugPicture);
    }

    /** □ on the map with school.debug set: the debug menu. */
    private static void debugMenu(Frames f) {
        // The debug menu opens on □ only while the property is set, so it is cleared right after
        // the press.
        System.setProperty("school.debug", "");
        f.press(square);
        System.clearProperty("school.debug");
    }

    @Test
    void theDebugMenusItemValuesAndClassEventEndOnScreensThatTakeKeys() {
        Frames f = game();
        GameState.debugMenuPage = 0;
        GameState.debugCursor = 8;
        GameState.debugItem = 0;
        GameState.debugReturnScene = 0;
        debugMenu(f);
        f.press(left);
        // Two lefts from item 0 wrap the item value to 10; ok with it must still return to the
        // map.
        f.press(left);                       // row 8 at 10, which names nothing, drawn
        f.press(ok);
        assertEquals(0, GameState.screenMode);

        debugMenu(f);
        for (int i = 0; i < 12; i++) f.press(down);
        // Twelve downs reach page 2, row 9; the lesson needs a teacher, so a message shows and
        // returns to screen 44.
        f.press(ok);                         // page 2, row 9: 文化祭, a lesson, with no teacher
        assertEquals(14, GameState.screenMode);
        assertEquals(44, GameState.messageReturnScreen);
        for (int i = 0; i < 5 && GameState.screenMode == 14; i++) f.press(ok);
        f.press(cancel);                     // the class page, then the map
        assertEquals(0, GameState.screenMode);

        // With a teacher hired into room 1 the same debug row plays the lesson, scene type 5 with
        // an average score of 150.
        GameState.hireStaff(GameState.personTypes[1], GameState.personSalaries[1], 1, 0);
        debugMenu(f);
        f.press(ok);                         // now the lesson plays in the first classroom
        assertEquals(5, GameState.sceneType);
        assertEquals(150, GameState.averageScore);
        for (int i = 0; i < 400 && GameState.canProceed == 0; i++) f.step();
        // The lesson's end opens screen 30, the lesson list, listing lesson 1; cancel returns to
        // screen 44.
        f.press(ok);                         // its end: the lesson list of the class events
        assertEquals(30, GameState.screenMode);
        assertEquals(1, GameState.listItems[0]);
        f.press(down);
        f.press(cancel);
        assertEquals(44, GameState.screenMode);
    }

    @Test
    void aClassLessonIsPaidInPointsAndCancelGivesTheRoomScreenBack() {
        Frames f = game();
        // The actor and speech arrays are cleared to match a new game's state, since earlier
        // scenes may have left values in them.
        Arrays.fill(GameState.actorStudents, 0);   // as the game starts
        Arrays.fill(GameState.speechTimer, 0);
        GameState.selectedRoom = 2;          // the first-year classroom
        GameState.roomList[0] = 2;           // the room screen 44's draw shows, on page 0
        GameState.hireStaff(GameState.personTypes[1], GameState.personSalaries[1], 1, 0);
        GameState.screenMode = 44;
        GameState.tab = 1;
        GameState.cursor = 4;
        // Row 4 of tab 1 opens the one-entry lesson list; cancel must restore the same tab and
        // cursor.
        f.press(ok);                         // the lesson list
        assertEquals(30, GameState.screenMode);
        assertEquals(1, GameState.listCount);
        f.press(down);
        f.press(cancel);
        assertEquals(44, GameState.screenMode);
        assertEquals(4, GameState.cursor);
        assertEquals(1, GameState.tab);

        f.press(ok);
        f.press(ok);                         // the lesson costs 30 points of pool 1
        // Pool 1 starts at 50, and the lesson's cost of 30 leaves 20.
        assertEquals(20, GameState.points[1]);
        assertEquals(150, GameState.averageScore);
        assertEquals(34, GameState.screenMode);
        assertEquals(5, GameState.sceneType);

        // its one student is raised once, not once for each of the four places it can have
        for (int i = 0; i < 400 && GameState.canProceed == 0; i++) f.step();
        assertEquals(1, GameState.canProceed);
        assertTrue(GameState.statChanges[0][0] > 0);
        // The stat rises from 30 by exactly statChanges[0][0], so the lesson's one student is
        // raised once.
        assertEquals(30 + GameState.statChanges[0][0], GameState.personStats[0][0]);
    }
}
