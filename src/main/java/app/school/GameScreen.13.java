package app.school;

import core.GameCore;
import kairo.android.screen.Screen;
import kairo.android.ui.KeyInput;

public final class GameScreen extends BaseScreen {
    protected static final String[][] optionLabels = {{"描画優先", "速度優先"}, {"高速", "普通"}, new String[0], new String[0], {"円", "ドル"}, {"自動", "固定"}};
    protected static final boolean[] optionDefaults = {true, true, false, false, false, false};
    protected static final int[] optionCounts = {2, 2, 6, 6, 2, 2};
    private Controller engine;
    private int animTick;
    private int[][] entries;
    private GameCore resources;
    private KeyInput input;
    public int cursorIndex = -1;
    int counter = 0;
    public boolean finished;
    public int mode;
    private int scrollLimit;

    private int[] getShape() {
        animTick++;
        if (animTick > 3) {
            animTick = 3;
        }
        engine.repaint();
        // Handle keyboard up/down navigation
        if (input.isRepeatPressed(131072)) {
            // Adding the length keeps the modulo non-negative, so stepping back from 0 wraps to
            // the last entry. entries must be non-empty.
            scrollLimit = (scrollLimit + entries.length - 1) % entries.length;
        }
        if (input.isRepeatPressed(524288)) {
            scrollLimit = (scrollLimit + 1) % entries.length;
        }
        // Determine whether the alternate confirm/cancel keys apply
        boolean isGameRunning;
        if (mode == 3) {
            isGameRunning = true;
        } else {
            int hi = engine.indexOf(this);
            if (hi > 0) {
                Screen top = engine.getScreen(hi - 1);
                // The cast relies on type 4 screens being GameScreen instances.
                if (top.getType() == 4 && ((GameScreen) top).mode == 3) {
                    isGameRunning = true;
                } else {
                    isGameRunning = false;
                }
            } else {
                isGameRunning = false;
            }
        }
        // Return the selected option if confirmed
        if (input.isPressed(1048576) || (isGameRunning && input.isPressed(262144))) {
            animTick = 3;
            engine.repaint();
            return entries[scrollLimit];
        } else if (GameCore.isKeyTriggered(3) || (isGameRunning && input.isPressed(65536))) {
            // Cancel: reset cursor position
            cursorIndex = -1;
            close();
        }
        return null;
    }

    private void updateFrame() {
        // The counter wraps to 0 after 99999.
        GameState.frameCount = ++GameState.frameCount % 100000;
        GameState.animFrame++;
        if (GameState.screenMode == 26) {
            if (GameState.animFrame == 1) {
                // Clamp each value so that its sum with the base stays within 0..999
                for (int b = 0; b < 8; b++) {
                    if (GameState.applicantChanges[b % 4][b / 4] + GameState.applicantCounts[b % 4][b / 4] > 999) GameState.applicantChanges[b % 4][b / 4] = 999 - GameState.applicantCounts[b % 4][b / 4];
                    if (GameState.applicantChanges[b % 4][b / 4] + GameState.applicantCounts[b % 4][b / 4] < 0) GameState.applicantChanges[b % 4][b / 4] = -GameState.applicantCounts[b % 4][b / 4];
                }
                int totalBet = 0;
                for (int b = 0; b < 8; b++) totalBet += GameState.applicantChanges[b % 4][b / 4];
                // A zero total plays the same sound as a gain.
                if (totalBet >= 0) resources.playSound(13);
                else resources.playSound(25);
            }
            // The end flag is set once stageTimer exceeds 61.
            if (18 - (GameState.animFrame - 43) < 0) GameState.canProceed = 1;
        }
        if (GameState.screenMode == 34) resetCursor();
        if (GameState.screenMode == 51) {
            GameState.raceTimer++;
            GameState.motionTimer++;
            if (GameState.racePhase == 0) {
                GameState.motionTimer = 0;
                if (GameState.raceTimer >= 20) { GameState.raceTimer = 0; GameState.racePhase = 1; GameState.pendingMusic = 7; }
            } else if (GameState.racePhase == 1) {
                // The first 60% of the course caps speed at 20. Beyond it speed rises every other
                // tick up to 30. With start 0 and goal 1000, the switch comes at 600.
                if (GameState.playerX - GameState.startPos < (GameState.goalPos - GameState.startPos) * 60 / 100) {
                    if (++GameState.runnerSpeed >= 20) GameState.runnerSpeed = 20;
                } else {
                    if (GameState.raceTimer % 2 == 0) GameState.runnerSpeed++;
                    if (GameState.runnerSpeed >= 30) GameState.runnerSpeed = 30;
                }
                if (GameState.playerX > GameState.goalPos) { GameState.raceTimer = 0; GameState.racePhase = 2; }
            } else if (GameState.racePhase == 2) {
                if (GameState.raceTimer % 2 == 0) GameState.runnerSpeed--;
                if (GameState.runnerSpeed <= 0) { GameState.raceTimer = 0; GameState.racePhase = 3; GameState.runnerSpeed = 0; GameState.motionTimer = 0; }
            } else if (GameState.racePhase == 3) {
                GameState.motionTimer = 0;
                if (GameState.raceTimer > 20) GameState.canProceed = 1;
            }
            GameState.playerX += GameState.runnerSpeed;
            GameState.scrollPos += GameState.runnerSpeed;
            int[] animFrames = {0, 1, 2, 3, 4, 5, 6, 7, 8, 7, 6, 5, 4, 3, 2, 1};
            for (int i = 0; i < GameState.obstacleCount; i++) {
                // Items from index 3 on bob. Each frame of the 0..8..1 table is held 3 ticks,
                // giving offsets from 80 down to 0 over a 48-tick cycle.
                if (i >= 3) GameState.itemOffsetY[i] = (8 - animFrames[(GameState.raceTimer / 3) % animFrames.length]) * 10;
                // The scrollPos terms cancel, so dx is runnerPos/10 + 2 - itemX/10. Scrolling
                // never changes which items are hit.
                int dx = -(GameState.scrollPos / 10) + GameState.playerX / 10 + 10 - (-(GameState.scrollPos / 10) + GameState.itemX[i] / 10 + 8);
                int dy = (GameState.playerY) / 10 + (GameState.playerJump / 25) + 6 - (GameState.itemY[i] / 10 + GameState.itemOffsetY[i] / 10 + 8);
                // Pickup needs a squared distance under 49, so a distance below 7 units. An item
                // marked taken is never counted twice.
                if (GameState.itemTaken[i] == 0 && dx * dx + dy * dy < 49) {
                    resources.playSound(13);
                    GameState.itemTaken[i] = 1;
                    GameState.itemsCollected++;
                }
            }
            // A jump starts at -40 and gains 4 per tick, so the height returns to 0 on the 21st
            // tick. States 1 and 2 both run in the same frame.
            if (GameState.jumpState == 1) { GameState.jumpVelocity = -40; GameState.jumpState = 2; }
            if (GameState.jumpState == 2) {
                GameState.playerJump += GameState.jumpVelocity;
                GameState.jumpVelocity += 4;
                if (GameState.playerJump >= 0) { GameState.playerJump = 0; GameState.jumpState = 0; GameState.motionTimer = 0; }
            }
        }
    }

}
