/*
 * Tests the in-game screen's key handling by pressing keys over mainScene through Frames. It
 * checks the GameState fields the handler changes: screenMode (the open sub-screen), the cursors,
 * money, budget and save files. Every test starts from a fresh core on the map with the menu
 * closed, debug off, no students, 1,000,000 money and a zeroed budget. Keys are pressed one frame
 * each, so each press is handled exactly once.
 */
package app.school;

import static app.school.Frames.cancel;
import static app.school.Frames.down;
import static app.school.Frames.left;
import static app.school.Frames.ok;
import static app.school.Frames.right;
import static app.school.Frames.square;
import static app.school.Frames.up;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import core.GameCore;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The key handling of the in-game screen (handleInput), driven through frames. */
class HandleInputTest {

    Frames f;

    @BeforeEach
    void inGame() {
        f = new Frames();
        f.push(f.core.mainScene);
        GameState.screenMode = 0;
        GameState.menuOpen = 0;
        GameState.debugMode = 0;
        GameState.studentCount = 0;
        GameState.money = 1000000;
        // A fresh zeroed budget lets a test check a single booked amount exactly.
        GameState.budget = new long[7][2][3];
        GameState.courseLevels[0] = 1;
    }

    /** Slots 0..classes.length-1 become students with those class codes, slot i on profile i. */
    static void students(int... classes) {
        // Each call sets its own count; slots beyond classes.length keep whatever earlier state
        // they had.
        GameState.studentCount = classes.length;
        for (int i = 0; i < classes.length; i++) {
            GameState.studentActive[i] = 1;
            GameState.personRole[i] = 0;
            GameState.personProfile[i] = i;
            GameState.studentClass[i] = classes[i];
            GameState.studentActivities[i][1] = 0;
        }
    }

    /** Screen `screen` with the cursor on `row`, then ○. */
    void open(int screen, int row) {
        GameState.screenMode = screen;
        GameState.cursor = row;
        f.press(ok);
    }

    void keys(int... masks) {
        for (int m : masks) f.press(m);
    }

    @Test
    void sideMenuOpensEachEntrysSubScreen() {
        // The sub-screen mode opened by each side-menu entry, in menu order.
        int[] screens = {1, 19, 17, 8, 16, 6};
        for (int entry = 0; entry < 6; entry++) {
            GameState.screenMode = 0;
            GameState.menuOpen = 0;
            GameState.menuCursor = 0;
            f.press(ok);                     // ○ on the map opens the menu
            for (int i = 0; i < entry; i++) f.press(down);
            f.press(ok);
            assertEquals(screens[entry], GameState.screenMode, "entry " + entry);
        }
    }

    @Test
    void squareOnTheMapOpensTheDebugMenuOnlyWithSchoolDebug() {
        f.press(square);
        assertEquals(0, GameState.screenMode);
        // Only the property's presence matters here; it is set with an empty value.
        System.setProperty("school.debug", "");
        try {
            f.press(square);
        } finally {
            // The property is cleared in finally so later tests never run with the debug menu
            // enabled.
            System.clearProperty("school.debug");
        }
        assertEquals(99, GameState.screenMode);
    }

    @Test
    void buildMenuMovesOverItsGridAndStartsAPlacement() {
        GameState.menuOpen = 1;
        GameState.menuCursor = 0;
        f.press(ok);
        // Menu entry 0 opens the build palette, and the tab is set directly.
        GameState.tab = 1;
        keys(right, down);
        assertEquals(1, GameState.page);
        assertEquals(1, GameState.cursor);
        // the palette's draw lists the kinds of the tab; the cursor is on the fourth
        int kind = GameState.listItems[3];
        f.press(ok);
        // Confirming starts a placement: the build type comes from facilityCodes, the cursor
        // switches to mode 1 and the side menu closes.
        assertEquals(GameState.facilityCodes[kind], GameState.buildType);
        assertEquals(1, GameState.cursorMode);
        assertEquals(0, GameState.menuOpen);
        // the first placement shows its one-time hint over the map
        assertEquals(14, GameState.screenMode);
        assertEquals(0, GameState.messageReturnScreen);
        // tutorialData.values[5] becomes 1 once the hint has been shown.
        assertEquals(1, f.core.tutorialData.values[5]);
    }

    @Test
    void systemMenuSavesAndAsksBeforeQuitting() {
        // System-menu row 0 saves and then shows mode 15; ○ there returns to the map.
        open(6, 0);
        assertTrue(Files.isRegularFile(f.saveDir().resolve("game.dat")));
        assertEquals(15, GameState.screenMode);
        f.press(ok);
        assertEquals(0, GameState.screenMode);

        GameState.screenMode = 6;
        // Up from row 0 wraps to the last row, which opens dialog 150 with choice 1 preselected. ○
        // on choice 1 goes back to the map.
        keys(up, ok);
        assertEquals(150, GameState.dialogType);
        assertEquals(1, GameState.dialogChoice);
        f.press(ok);
        assertEquals(0, GameState.screenMode);
    }

    @Test
    void settingsChangeAnOptionKeepItAndRefuseTheLockedSpeedRow() throws Exception {
        open(6, 1);
        assertEquals(9, GameState.screenMode);
        // → on the row reached by two ups sets modeFlags[4]; the same key on the row reached by
        // three more ups leaves modeFlags[1] at 0.
        keys(up, up, right);
        assertEquals(1, BaseScreen.getVariable(GameScreen.modeFlags[4], 0));
        keys(up, up, up, right);
        assertEquals(0, BaseScreen.getVariable(GameScreen.modeFlags[1], 0));
        f.press(cancel);
        assertEquals(0, GameState.screenMode);

        // Reading the value through a rebuilt core shows the setting was persisted, not just held
        // in memory.
        Field instance = GameCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(1, GameCore.getInstance().getVariable(GameScreen.modeFlags[4], 0));
    }

    @Test
    void aListOpensAPersonsDetailsAndBack() {
        // Class codes 21, 1 and 11 in slots 0 to 2 are listed ascending by code as slots 1, 2, 0.
        students(21, 1, 11);
        open(8, 0);
        assertEquals(12, GameState.screenMode);
        assertArrayEquals(new int[]{1, 2, 0}, java.util.Arrays.copyOf(GameState.listItems, 3));
        keys(down, ok);
        assertEquals(10, GameState.screenMode);
        // Row 1 of the list is slot 2, so the details page shows member 2.
        assertEquals(2, GameState.members[GameState.page]);
        f.press(cancel);
        assertEquals(12, GameState.screenMode);
        assertEquals(1, GameState.cursor);
    }

    @Test
    void squareOnTheStudentListSortsItUpperGradesFirst() {
        // With codes 1, 21 and 11, sorting upper grades first orders the slots 1, 2, 0, giving 21,
        // 11 and then 1.
        students(1, 21, 11);
        open(8, 0);
        keys(square, down);
        assertEquals(0x53360D, f.pixel(61, 107), "the sort's panel");
        f.press(ok);
        assertArrayEquals(new int[]{1, 2, 0}, java.util.Arrays.copyOf(GameState.listItems, 3));
        // Two cancels leave the list and then return to the map.
        keys(cancel, cancel);
        assertEquals(0, GameState.screenMode);
    }

    @Test
    void messageWindowPagesAndClosesIntoItsAfterCloseAction() {
        GameState.showMessage("a|b|c|d|e/f", 0);
        // On close, the pending 500 of kind 6 is paid in: 1,000,000 + 500 = 1,000,500, booked in
        // budget[6][0][1]. Action 7 then opens mode 45 and is cleared.
        GameState.pendingMoney = 500;
        GameState.pendingMoneyKind = 6;
        GameState.afterMessageAction = 7;
        f.press(ok);
        assertEquals(4, GameState.textProgress);
        f.press(ok);
        assertEquals(1, GameState.textPage);
        // the window's draw types the text in, so a one-line page is whole before the next key
        keys(ok, ok);
        assertEquals(0, GameState.textPage);
        assertEquals(45, GameState.screenMode);
        assertEquals(1000500, GameState.money);
        assertEquals(500, GameState.budget[6][0][1]);
        assertEquals(0, GameState.afterMessageAction);
    }

    @Test
    void yesNoDialogsChoiceRunsItsAction() {
        GameState.researchKind = 0;
        GameState.researchId = 8;
        GameState.researchProgress = 0;
        GameState.returnScreen = 19;
        GameState.screenMode = 15;
        GameState.dialogType = 203;
        // Dialog 203 starts on choice 1, so ○ returns to returnScreen 19 without starting the
        // research.
        GameState.dialogChoice = 1;
        f.press(ok);
        assertEquals(19, GameState.screenMode);
        assertEquals(0, GameState.researchProgress);

        GameState.screenMode = 15;
        // ← moves to choice 0, whose ○ pays requestCost(0, 8, 4) and starts research with a total
        // of 600.
        keys(left, ok);
        assertEquals(0, GameState.screenMode);
        assertEquals(1000000 - GameState.requestCost(0, 8, 4), GameState.money);
        assertEquals(1, GameState.researchProgress);
        assertEquals(600, GameState.researchTotal);
    }

    @Test
    void cursorsWrap() {
        GameState.menuOpen = 1;
        GameState.menuCursor = 0;
        f.press(up);
        // Up from entry 0 wraps to 5 in the six-entry side menu, and to row 4 in the five-row
        // system menu.
        assertEquals(5, GameState.menuCursor);
        GameState.menuOpen = 0;
        GameState.screenMode = 6;
        GameState.cursor = 0;
        f.press(up);
        assertEquals(4, GameState.cursor);

        students(1, 1, 1, 1, 1, 1, 1);
        open(8, 0);
        // The list window holds six rows, so six downs over seven students reach entry 6 as
        // scrollTop 1 plus cursor 5. One more down wraps to entry 0, and up from there returns to
        // the last entry.
        for (int i = 0; i < 6; i++) f.press(down);
        assertEquals(5, GameState.cursor);
        assertEquals(1, GameState.scrollTop);
        f.press(down);
        assertEquals(0, GameState.cursor);
        assertEquals(0, GameState.scrollTop);
        f.press(up);
        assertEquals(5, GameState.cursor);
        assertEquals(1, GameState.scrollTop);
    }

    @Test
    void anEmptyListShowsAMessageInstead() {
        open(8, 0);
        // With no students, opening the list shows message mode 14 instead, returning to the map
        // with the menu closed.
        assertEquals(14, GameState.screenMode);
        assertEquals(0, GameState.messageReturnScreen);
        assertEquals(0, GameState.menuOpen);
    }

    @Test
    void craftingListsTheItemsTheSchoolCanMake() {
        GameState.workshopAvailable = 1;
        GameState.craftProgress = 0;
        GameState.schoolRank = 1;
        open(19, 1);
        assertEquals(52, GameState.screenMode);
        for (int i = 0; i < GameState.itemListCount; i++) {
            int item = GameState.itemList[i];
            // An item is listed only if its recipe state is at least 3 or its rank is at most the
            // school's rank of 1.
            assertTrue(GameState.itemRecipeState[item] >= 3 || GameState.itemRank[item] <= 1, "item " + item);
        }
        assertTrue(GameState.itemListCount < GameState.itemKindCount, "the rank-7 item waits");
    }

    @Test
    void aCourseChallengeNeedsItsLevelScaledFee() {
        students(1);
        GameState.currentStudent = 0;
        GameState.memberCount = 1;
        GameState.members[0] = 0;
        GameState.selectedCourse = 0;
        GameState.courseLevels[0] = 3;
        // At level 3 the fee is doubled: a base of 1000 would need 2000.
        int fee = GameState.courseFees[0][0] * 200 / 100;
        GameState.screenMode = 10;
        GameState.listKind = 0;
        GameState.tab = 4;
        GameState.money = fee - 1;
        f.press(ok);
        // One short of the fee, a message (mode 14) appears and no money is taken.
        assertEquals(14, GameState.screenMode);
        assertEquals(fee - 1, GameState.money);

        GameState.screenMode = 10;
        GameState.money = fee;
        f.press(ok);
        assertEquals(0, GameState.money);
        // The exact fee is taken in full and the challenge starts scene type 7 in mode 34.
        assertEquals(34, GameState.screenMode);
        assertEquals(7, GameState.sceneType);
    }
}
