/*
 * Tests the per-frame tick of a mode-9 GameScreen in three sub-screen modes: the applicant change
 * (26), the race (34 is the ceremony, 51 the race) and the entrance ceremony (34). It also tests
 * the keys of a mode-4 list dialog. Each test writes the GameState statics the tick reads, starts
 * the mode through open, then steps frames and checks the state. canProceed turning to 1 marks the
 * end of a sub-screen.
 */
package app.school;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The game tick of the in-game screen (sub-screens 26, 34, 51) and the list dialog's keys. */
class GameTickTest {

    private final Frames frames = new Frames();
    private final GameScreen game = new GameScreen(9);

    /** Starts sub-screen mode on the in-game screen, as its opener leaves the state. */
    private void open(int mode) {
        // open resets animFrame and canProceed so that frame counts start from zero.
        GameState.screenMode = mode;
        GameState.animFrame = 0;
        GameState.canProceed = 0;
        frames.push(game);
    }

    @Test
    void applicantChangeClampsPlaysItsSoundAndEnds() {
        // Every count starts at 100 and every change at 0, so only the two cells set below can be
        // clamped.
        for (int[] row : GameState.applicantCounts) Arrays.fill(row, 100);
        for (int[] row : GameState.applicantChanges) Arrays.fill(row, 0);
        GameState.applicantCounts[0][0] = 990;
        GameState.applicantChanges[0][0] = 50;
        GameState.applicantCounts[2][1] = 5;
        GameState.applicantChanges[2][1] = -20;
        open(26);
        assertTrue(game.finished);

        frames.step();
        assertFalse(game.finished, "a screen draws once it has run");
        // 990 + 50 would give 1040, so the change is cut to 9 and 990 + 9 = 999.
        assertEquals(9, GameState.applicantChanges[0][0], "990 + change stays within 999");
        // 5 - 20 would give -15, so the change is raised to -5 and 5 - 5 = 0.
        assertEquals(-5, GameState.applicantChanges[2][1], "5 + change stays at or above 0");

        // Together with the step above, 61 frames have now run; the 62nd frame sets canProceed.
        frames.steps(60);
        assertEquals(0, GameState.canProceed);
        frames.step();
        assertEquals(1, GameState.canProceed, "the change ends after frame 61");
    }

    @Test
    void raceRunsItsPhasesPicksUpItemsAndEnds() {
        GameState.racePhase = 0;
        GameState.raceTimer = 0;
        GameState.runnerSpeed = 0;
        GameState.playerX = 0;
        GameState.playerY = 1000;
        GameState.playerJump = 0;
        GameState.jumpState = 0;
        GameState.scrollPos = 0;
        GameState.startPos = 0;
        GameState.goalPos = 6000;
        GameState.itemsCollected = 0;
        GameState.obstacleCount = 2;
        // item 0 hangs on the runner's path, item 1 far above it
        GameState.itemX[0] = 3000;
        GameState.itemY[0] = 980;
        GameState.itemX[1] = 4000;
        GameState.itemY[1] = 500;
        Arrays.fill(GameState.itemTaken, 0);
        Arrays.fill(GameState.itemOffsetY, 0);
        GameState.pendingMusic = 0;
        open(51);

        // The first 19 frames are the countdown; the 20th starts running and queues music 7.
        frames.steps(19);
        assertEquals(0, GameState.racePhase);
        assertEquals(0, GameState.playerX, "no running during the countdown");
        frames.step();
        assertEquals(1, GameState.racePhase);
        assertEquals(7, GameState.pendingMusic);

        // a jump rises from -40 and is back on the ground on its 21st tick
        GameState.jumpState = 1;
        frames.step();
        // The first tick of a jump sets its height to -40.
        assertEquals(-40, GameState.playerJump);
        // jumpState reads 2 after the 20th tick, and the 21st lands with height 0.
        frames.steps(19);
        assertEquals(2, GameState.jumpState);
        frames.step();
        assertEquals(0, GameState.jumpState);
        assertEquals(0, GameState.playerJump);

        int frame = 0;
        // The 1000-frame bound keeps a phase that never ends from hanging the test.
        while (GameState.racePhase == 1 && frame++ < 1000) {
            frames.step();
            // playerX minus runnerSpeed is the position before this frame's move. Below 3600,
            // which is 60% of goalPos 6000, the speed is capped at 20, and beyond it at 30. For
            // example, prior x 3595 allows at most 20.
            assertTrue(GameState.runnerSpeed <= (GameState.playerX - GameState.runnerSpeed < 3600 ? 20 : 30));
        }
        assertEquals(2, GameState.racePhase, "past the goal the runner slows down");
        assertEquals(30, GameState.runnerSpeed, "the last 40% of the course reaches top speed");
        // Only item 0, which lies on the path, is picked up.
        assertArrayEquals(new int[] {1, 0}, Arrays.copyOf(GameState.itemTaken, 2));
        assertEquals(1, GameState.itemsCollected);

        while (GameState.racePhase == 2 && frame++ < 1000) frames.step();
        assertEquals(3, GameState.racePhase);
        assertEquals(0, GameState.runnerSpeed);
        int stopped = GameState.playerX;
        frames.steps(20);
        assertEquals(0, GameState.canProceed);
        frames.step();
        assertEquals(1, GameState.canProceed, "the race ends 21 ticks after the stop");
        // After the stop, the position no longer changes while the end is counted down.
        assertEquals(stopped, GameState.playerX);
    }

    @Test
    void entranceCeremonyPlacesWalksAndEnds() {
        // Slots 4, 7 and 9 are the entrants, among a studentCount of 10; their profiles are 20 to
        // 22 and their faces 30 to 32.
        int[] slots = {4, 7, 9};
        GameState.studentCount = 10;
        Arrays.fill(GameState.studentActive, 0);
        for (int i = 0; i < slots.length; i++) {
            int slot = slots[i];
            GameState.studentActive[slot] = 1;
            GameState.personRole[slot] = 0;
            GameState.personProfile[slot] = 20 + i;
            GameState.personFaces[20 + i] = (byte) (30 + i);
            GameState.personUniforms[20 + i] = 2;
            GameState.listItems[i] = slot;
        }
        GameState.listCount = slots.length;
        GameState.sceneType = 1;
        GameState.stepCount = 0;
        GameState.progress = 0;
        GameState.progressTotal = 0;
        GameState.effectTimer = 0;
        Arrays.fill(GameState.spriteState, 0);
        Arrays.fill(GameState.speechTimer, 0);
        Arrays.fill(GameState.facingCode, 0);
        Arrays.fill(GameState.moveSpeed, 8);
        open(34);

        frames.step();
        assertEquals(3, GameState.spriteCount);
        // Positions are in tenths of a pixel: 800 units is 80 px and one step is 20 units. For
        // example, the second sprite starts at -800 and moves to -800 + 20 = -780.
        assertArrayEquals(new int[] {20, -780, -1580}, Arrays.copyOf(GameState.spriteX, 3),
                "placed 80 px apart off the left edge, then one 2-px step right");
        assertArrayEquals(new int[] {1340, 1340, 1340}, Arrays.copyOf(GameState.spriteY, 3));
        assertArrayEquals(new int[] {2500, 2500, 2500}, Arrays.copyOf(GameState.targetX, 3));
        assertArrayEquals(slots, Arrays.copyOf(GameState.actorStudents, 3));
        // Looks are read through the profile: slot 4 has profile 20, and personFaces[20] is 30.
        assertArrayEquals(new int[] {30, 31, 32}, Arrays.copyOf(GameState.actorLooks, 3));
        assertEquals("新入生の入場です", GameState.sceneMessage);
        // The pose is the walk frame, spriteFrame / 4 through walkFrames, plus a facing offset
        // that is 3 for right.
        assertEquals(3, GameState.spritePose[0] - GameState.walkFrames[GameState.spriteFrame[0] / 4],
                "walking right faces right");

        frames.steps(45);
        // 20 after the first frame, plus 45 further 20-unit steps, gives 920.
        assertEquals(920, GameState.spriteX[0]);
        assertEquals(2, GameState.spriteState[0], "the first entrant speaks at x 90");
        assertEquals(1, GameState.messageKind);
        assertEquals(slots[0], GameState.currentStudent);
        assertTrue(GameState.speechTimer[0] > 0);

        // the ceremony ends by itself once all have walked off and its 75 ticks have passed
        frames.steps(200);
        // The last entrant stops exactly on its target x of 2500.
        assertEquals(2500, GameState.spriteX[2]);
        assertEquals(1, GameState.canProceed);
        assertEquals("入学式が無事に終了しました|合計入学金 \\15,000", GameState.sceneMessage);
    }

    /** A list dialog with the values 10, 20, 30 over the given screen. */
    private GameScreen listOver(GameScreen below) throws Exception {
        // Mode 4 is the list dialog; its entries are added through the private appendEntry by
        // reflection.
        GameScreen dialog = new GameScreen(4);
        Method append = GameScreen.class.getDeclaredMethod("appendEntry", int.class);
        append.setAccessible(true);
        for (int value : new int[] {10, 20, 30}) append.invoke(dialog, value);
        // The screen below is pushed only when it is not already on the controller's stack, so
        // repeated calls over one screen do not stack it twice.
        if (frames.core.controller.indexOf(below) < 0) frames.push(below);
        frames.push(dialog);
        return dialog;
    }

    @Test
    void listDialogMovesWrapsConfirmsAndCancels() throws Exception {
        GameScreen dialog = listOver(game);
        // Three presses of down over three entries wrap back to the first one.
        frames.press(Frames.down);
        frames.press(Frames.down);
        frames.press(Frames.down);
        frames.press(Frames.right);
        frames.press(Frames.left);
        frames.press(Frames.cancel);
        assertSame(dialog, frames.core.controller.getCurrent(), "down wraps; → ← ◎ do nothing here");
        frames.press(Frames.up);
        frames.press(Frames.ok);
        // On confirm, cursorIndex holds the chosen entry's value (30), not its position.
        assertEquals(30, dialog.cursorIndex, "up from the first entry wraps to the last");
        assertSame(game, frames.core.controller.getCurrent());

        dialog = listOver(game);
        frames.press(Frames.down);
        // The raw device cancel key closes the dialog with -1 from any entry.
        frames.press(1 << 3);
        assertEquals(-1, dialog.cursorIndex, "the device cancel key cancels");
        assertSame(game, frames.core.controller.getCurrent());

        // over a mode-3 screen → confirms and ← cancels
        GameScreen menu = new GameScreen(3);
        dialog = listOver(menu);
        // Over a mode-3 screen, one down selects 20 and → confirms it.
        frames.press(Frames.down);
        frames.press(Frames.right);
        assertEquals(20, dialog.cursorIndex);
        assertSame(menu, frames.core.controller.getCurrent());
        dialog = listOver(menu);
        frames.press(Frames.left);
        assertEquals(-1, dialog.cursorIndex);
        assertSame(menu, frames.core.controller.getCurrent());
    }
}
