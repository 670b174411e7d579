package app.school;

import core.GameCore;
import draw.SpriteDrawer;
import kairo.android.scene.Scene;
import kairo.android.ui.Graphics;
import kairo.android.ui.KeyInput;
import kairo.android.ui.MessageBox;
import kairo.android.ui.Widget;
import kairo.android.util.StringTokenizer;
import kairo.android.util.DragTracker;
import kairo.android.view.board.Board;

public final class GameScreen extends BaseScreen {

    private static final String[] menuLabels = {
            "ｼｽﾃﾑ", "セーブ", "設定変更", "遊び方",
            "Netﾗﾝｷﾝｸﾞ", "ｹﾞｰﾑ終了",
            "情報", "続きから", "最初から", "削除する"
    };

    /**
     * optionNames, optionLabels, modeFlags, optionDefaults and optionCounts are parallel, one slot
     * per option, six each.
     */
    protected static final String[] optionNames   = { "画面", "ｽﾋﾟｰﾄﾞ", "BGM", "効果音", "通貨単位", "画面回転" };
    protected static final String[][] optionLabels = {
            {"描画優先", "速度優先"}, {"高速", "普通"}, {},  {},
            {"円", "ドル"}, {"自動", "固定"}
    };
    protected static final int[] modeFlags = { 0x60000, 0x70000, 0x80000, 0x90000, 0xA0000, 0xB0000 };

    protected static final boolean[] optionDefaults = { true, true, false, false, false, false };

    /**
     * The two options with 6 settings have empty label arrays, so their labels can't be read from
     * optionLabels.
     */
    protected static final int[] optionCounts = { 2, 2, 6, 6, 2, 2 };

    private static final int[][] layoutTable = {
            {  0,  0, 13, 0 }, {  0,  3, 13, 0 }, {  0,  0, 13, 0 },
            {  7,  3,  3, 1 }, { 11,  3,  3, 1 }, {  0,  3, 13, 0 },
            {  0,  3, 13, 0 }, {  0,  3, 13, 0 }, {  0,  0, 13, 0 },
            {  0,  0, 13, 0 }, {  0,  0, 13, 0 }, {  0,  0, 13, 0 },
            {  0,  3, 13, 0 }
    };

    public static int debugStep = 0;

    private String[] menuItems;
    private String title;
    public int selectedIndex = -1;
    private int previousIndex = -1;
    public int mode;
    private int flagB;
    private int flagC;
    public int countdown;
    public int state;
    public int cursorIndex = -1;
    private int[][] entries;
    private int scrollBase;
    public int pageIndex2 = 0;
    public int optionIndex = 0;
    public int cursor;
    public long elapsedMillis;
    private MessageBox messageBox;
    int frame = 0;
    protected Board currentStats = new Board();
    protected Board bottomBoard = new Board();
    protected DragTracker dragTracker = new DragTracker();
    protected boolean dirty;
    private int blinkTick;
    public boolean finished;
    int tick = 0;
    private GameScreen parentScreen;
    private int depth;
    protected boolean changed;
    private int animTick;
    private GameCore resources = GameCore.getInstance();
    private KeyInput input = GameCore.getInstance().input;
    private Controller engine = GameCore.getInstance().controller;
    private Widget sideBar = new Widget();
    int counter = 0;
    private int scrollLimit;

    private static int offsetByFour(int value) {
        return value + 4;
    }

    public GameScreen() {
        super(4);
        this.finished = true;
    }

    public GameScreen(int type) {
        super(4);
        this.mode = type;
        this.scrollLimit = 0;
        this.finished = true;
    }

    public GameScreen(int type, int b, int c) {
        super(4);
        this.mode = type;
        this.flagB = b;
        this.flagC = c;
        this.scrollLimit = 0;
        this.finished = true;
    }

    public static GameScreen fromName(String name) {
        return create(name, "");
    }

    /**
     * Mode 1 selects the message-window branch of drawScreen, which shows the title set here.
     */
    public static GameScreen create(String title, String message) {
        GameScreen screen = new GameScreen();
        screen.mode = 0b1;
        screen.setContent(title, message);
        return screen;
    }

    private void setContent(final String tx, final String s)
    {
        // Clears the flags and scrollLimit, so the next list check re-syncs scrollBase.
        flagB = flagC = scrollLimit = 0;
        title = tx;
        // An empty s becomes a single "了解" item, so menuItems is never built from an empty string.
        // Items are split on tabs.
        menuItems = StringTokenizer.getStrings(
                (s.length() == 0 ? "了解" : s),
                "\t", true);
    }

    private static void drawSummary(Graphics canvas, int mode) {
        GameState.drawPanel(canvas, 17, 85, 219, 195);
        SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 1048576,
                kairo.android.tools.Params.of(new int[]{1, 1, 0}));
        canvas.setColor(60, 100, 200);
        if (mode == 0) canvas.drawString("入学希望者", 32.0f, 70.0f);
        else           canvas.drawString("入学希望者の変化", 32.0f, 70.0f);
        canvas.drawString("合計", 148.0f, 70.0f);

        int totalNow = 0;
        // Eight cells: i % 4 picks one of the four category rows and i / 4 the boys or girls
        // column, so both columns share one total.
        for (int i = 0; i < 8; i++) {
            // Only in phase 1 and mode 1 does the total include the pending changes; otherwise it
            // shows the current counts alone.
            if (GameState.applicantPhase == 1 && mode == 1)
                totalNow += GameState.applicantCounts[i % 4][i / 4] + GameState.applicantChanges[i % 4][i / 4];
            else
                totalNow += GameState.applicantCounts[i % 4][i / 4];
        }
        GameState.drawNumber(canvas, 208, 72, totalNow, 0, 1, 1);

        canvas.setColor(60, 100, 200);
        canvas.drawString("昨年からの全体の伸び", 32.0f, 198.0f);
        int growthPct = 0;
        // Growth is a percentage over last year, left at 0 when there is no last-year figure so
        // the division never runs on zero. Example: 330 now against 300 gives 110 - 100 = 10.
        if (GameState.lastYearApplicants > 0) growthPct = totalNow * 100 / GameState.lastYearApplicants - 100;
        if (growthPct > 0 && GameState.lastYearApplicants > 0) {
            GameState.drawNumber(canvas, 198, 200, totalNow * 100 / GameState.lastYearApplicants - 100, 2, 1, 0);
            canvas.drawRegion(GameState.uiImage, 199.0f, 201.0f, 213, 113, 9, 9);
        } else if (growthPct < 0 && GameState.lastYearApplicants > 0) {
            GameState.drawNumber(canvas, 198, 200, totalNow * 100 / GameState.lastYearApplicants - 100, 2, 1, 1);
            canvas.drawRegion(GameState.uiImage, 199.0f, 201.0f, 222, 113, 9, 9);
        } else if (growthPct == 0) {
            if (GameState.lastYearApplicants == 0) GameState.drawNumber(canvas, 208, 200, totalNow, 2, 1, 0);
            else                                   canvas.drawString("同じ", 204.0f, 198.0f, 4);
        }

        canvas.setClip(0.0f, 90.0f, 240.0f, 19.0f);
        GameState.drawCharacter(canvas, 82, 90, 0, GameState.uniformChoices[0][0], 6);
        GameState.drawCharacter(canvas, 150, 90, 35, GameState.uniformChoices[1][0], 6);
        canvas.clearClip();

        canvas.setColor(60, 100, 200);
        canvas.drawString("男子", 109.0f, 95.0f);
        canvas.setColor(255, 100, 100);
        canvas.drawString("女子", 177.0f, 95.0f);
        canvas.setColor(60, 100, 200);
        canvas.drawString(textStyle(",-4"), "ご近所", 32.0f, 116.0f);
        canvas.drawString(textStyle(",-4"), "文化系", 32.0f, 134.0f);
        canvas.drawString(textStyle(",-4"), "体育系", 32.0f, 152.0f);
        canvas.drawString(textStyle(",-4"), "進学派", 32.0f, 170.0f);

        for (int col = 0; col < 8; col++) {
            // Up to frame 43 only the signed changes are drawn, visible in frames 6-15 and 23-43,
            // so they blink twice.
            if (GameState.animFrame <= 43) {
                if (GameState.applicantChanges[col % 4][col / 4] != 0 &&
                        ((GameState.animFrame >= 6  && GameState.animFrame <= 15) ||
                        (GameState.animFrame >= 23 && GameState.animFrame <= 43))) {
                    if (GameState.applicantChanges[col % 4][col / 4] > 0)
                        GameState.drawNumber(canvas, (col / 4) * 68 + 98, (col % 4) * 18 + 128 - 10,
                                GameState.applicantChanges[col % 4][col / 4], 2, 1, 0);
                    else if (GameState.applicantChanges[col % 4][col / 4] < 0)
                        GameState.drawNumber(canvas, (col / 4) * 68 + 98, (col % 4) * 18 + 128 - 10,
                                GameState.applicantChanges[col % 4][col / 4], 2, 1, 1);
                }
            } else {
                // new totals slide into their row once the change animation is over
                canvas.setClip(0.0f, (col % 4) * 18 + 128 - 10, 240.0f, 12.0f);
                if (GameState.applicantChanges[col % 4][col / 4] > 0) {
                    canvas.setColor(30, 30, 255);
                    // A rise starts 17px below its row at frame 44 and moves up one pixel per
                    // frame until frame 61. The 12px clip hides the part outside the row.
                    int offset = -(GameState.animFrame - 43 - 18);
                    if (offset < 0) offset = 0;
                    GameState.drawNumber(canvas, (col / 4) * 68 + 98,
                            (col % 4) * 18 + 128 - 10 + offset,
                            GameState.applicantChanges[col % 4][col / 4] + GameState.applicantCounts[col % 4][col / 4],
                            0, 1, 0);
                } else if (GameState.applicantChanges[col % 4][col / 4] < 0) {
                    canvas.setColor(255, 30, 30);
                    // A fall mirrors a rise: it starts 17px above the row and moves down to rest
                    // at frame 61.
                    int offset = GameState.animFrame - 43 - 18;
                    if (offset > 0) offset = 0;
                    GameState.drawNumber(canvas, (col / 4) * 68 + 98,
                            (col % 4) * 18 + 128 - 10 + offset,
                            -(GameState.applicantCounts[col % 4][col / 4] + GameState.applicantChanges[col % 4][col / 4]),
                            0, 1, 1);
                } else {
                    GameState.drawNumber(canvas, (col / 4) * 68 + 98,
                            (col % 4) * 18 + 128 - 10 + 0,
                            GameState.applicantChanges[col % 4][col / 4] + GameState.applicantCounts[col % 4][col / 4],
                            0, 1, 1);
                }
                canvas.clearClip();
            }

            int displayCount;
            if (GameState.applicantPhase == 1 && mode == 1)
                displayCount = GameState.applicantCounts[col % 4][col / 4] + GameState.applicantChanges[col % 4][col / 4];
            else
                displayCount = GameState.applicantCounts[col % 4][col / 4];

            // bar length: 24px up to 300, 6px more up to 500, then 8px more up to 999
            int factor;
            // Piecewise bar length: 150 gives 12px, 300 gives 24, 400 gives 27, 500 gives 30 and
            // 999 gives 38. Counts above 999 run past 38px.
            if (displayCount < 300)            factor = displayCount * 24 / 300;
            else if (displayCount < 500)       factor = (displayCount - 300) * 6 / 200 + 24;
            else                               factor = (displayCount - 500) * 8 / 499 + 30;
            // Any positive count gets at least one pixel. A zero or negative count draws no bar.
            if (factor == 0 && displayCount > 0) factor = 1;
            if (factor > 0) {
                canvas.drawRegion(GameState.uiImage,
                        (col / 4) * 68 + 101,
                        (col % 4) * 18 + 128 - 8,
                        131, 107, factor, 8);
                canvas.drawRegion(GameState.uiImage,
                        (col / 4) * 68 + 101,
                        (col % 4) * 18 + 128 - 8 + 0,
                        131, 115, factor, 8);
                // A one-pixel cap sits right after the bar's end.
                canvas.drawRegion(GameState.uiImage,
                        (col / 4) * 68 + 101 + factor,
                        (col % 4) * 18 + 128 - 8,
                        131, 107, 1, 8);
            }
            // True only after frame 66. The icon's height switches between 0 and 3 every 8 frames,
            // so it blinks.
            if (mode == 1 && -(GameState.animFrame - 43 - 18) < -5) {
                int icon = GameState.animFrame / 8 % 2;
                canvas.drawRegion(GameState.uiImage, 212.0f, 206.0f, 60, 0, 6, icon * 3);
            }
        }
    }

    private void drawSubmenu(Graphics canvas, String[] items, int x, int y, int selected) {
        // Drawing here uses screen coordinates. The caller's origin is restored at the end.
        int savedX = canvas.getOriginX();
        int savedY = canvas.getOriginY();
        canvas.setOrigin(0, 0);

        // Input stays disabled while the menu is drawn. The earlier state is restored, not forced
        // back on.
        boolean wasSelecting = input.isEnabled();
        input.setEnabled(false);

        // the menu grows open over three frames
        if (++GameState.menuOpenStep > 3) GameState.menuOpenStep = 3;

        // Inner width is 73px on compact devices and 80px otherwise. It also moves the cursor
        // arrow.
        int innerW = isCompact() ? 73 : 80;
        // 20 * 130 / 100 is 26, the row pitch, plus 3px. Four items give 107px.
        int innerH = items.length * 20 * 130 / 100 + 3;

        canvas.setColor(83, 54, 13);
        canvas.fillRect(x - 1, y - 1, (innerW + 2) * GameState.menuOpenStep / 3,
                innerH * GameState.menuOpenStep / 3 - 1);
        canvas.setColor(157, 101, 24);
        canvas.fillRect(x - 1 + 1, y - 1 + 1, innerW * GameState.menuOpenStep / 3,
                (innerH - 2) * GameState.menuOpenStep / 3 - 1);

        for (int i = 0; i < items.length; i++) {
            canvas.drawScaledRegion(GameState.uiImage, x, i * 26 + y,
                    innerW * GameState.menuOpenStep / 3,
                    (GameState.menuOpenStep + 0) * 26 / 3,
                    0, 10,
                    GameState.menuOpenStep * 73 / 3,
                    GameState.menuOpenStep * 20 / 3);
            SpriteDrawer.addArea(canvas, 9, x, y + i * 26, innerW, 26,
                    0x20000 | i);
        }

        canvas.drawScaledRegion(GameState.uiImage, x, selected * 26 + y,
                innerW * GameState.menuOpenStep / 3,
                (GameState.menuOpenStep + 0) * 26 / 3,
                0, 30,
                GameState.menuOpenStep * 73 / 3,
                GameState.menuOpenStep * 20 / 3);

        canvas.setColor(23, 40, 91);
        int textX = x + 10;
        for (int i = 0; i < items.length; i++) {
            if (selected == i) canvas.setColor(242, 241, 239);
            else               canvas.setColor(60, 40, 10);
            canvas.drawString(textStyle("11,-3,+1"), items[i], textX,
                    y + 1 + i * 26 + 12 + 4 - 12 + 3);
        }

        input.setEnabled(wasSelecting);

        // x - 52 + 120 - 73 is x - 5, so the arrow sits just inside the right edge. frameCount / 3
        // % 2 nudges it one pixel every three frames.
        canvas.drawRegion(GameState.uiImage,
                x - 52 + 120 - 73 +
                innerW +
                GameState.frameCount / 3 % 2 + 1,
                y + 1 + selected * 26 + 4, 66, 0, 16, 10);
        canvas.setOrigin(savedX, savedY);
    }

    /**
     * Grows the array by one on every call and copies the old rows, so each add costs the current
     * length. Each new row is {value, 1}.
     */
    private void appendEntry(int value) {
        if (this.entries == null) this.entries = new int[0][];
        int[][] expanded = new int[this.entries.length + 1][];
        if (this.entries.length > 0)
            System.arraycopy(this.entries, 0, expanded, 0, this.entries.length);
        expanded[expanded.length - 1] = new int[]{value, 1};
        this.entries = expanded;
    }

    // イベント演出を1フレーム進める。最初の呼び出しでイベントの種類ごとにスプライトを配置し、
    // 以後はスプライトの移動・台詞・終了判定を行う。
    private void resetCursor() {
        // stepCount counts calls. The setup block runs only when it is 1, so stepCount must be 0
        // before the first frame of an event.
        GameState.stepCount++;
        // tickCount advances only once it is positive; at 0 it stays 0. Every time-limit check
        // below reads it.
        if (GameState.progress > 0) {
            GameState.progress++;
        }
        if (GameState.stepCount == 1) {
            GameState.candidateCount = 0;
            // Living side-0 units are gathered on the first frame. Every later user of candidates
            // resets candidateCount to 0 first, so only the first candidateCount entries are
            // current.
            for (int idx = 0; idx < GameState.studentCount; idx++) {
                if (GameState.studentActive[idx] > 0 && GameState.personRole[idx] == 0) {
                    GameState.candidates[GameState.candidateCount] = idx;
                    GameState.candidateCount = GameState.candidateCount + 1;
                }
            }
            // 入学式：新入生の入場
            if (GameState.sceneType == 1) {
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                GameState.sceneMessage = "新入生の入場です";
                GameState.spriteCount = GameState.listCount;
                for (int idx = 0; idx < GameState.spriteCount; idx++) {
                    // 間隔を空けて画面左外に並べる
                    GameState.spriteX[idx] = -(idx) * 80 * 10;
                    GameState.spriteY[idx] = 1340;
                    GameState.targetX[idx] = 2500;
                    GameState.targetY[idx] = 1340;
                    GameState.actorStudents[idx] = GameState.listItems[idx];
                    GameState.actorLooks[idx] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[idx]]];
                    GameState.actorPalettes[idx] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[idx]]];
                    GameState.spriteFrame[idx] = GameState.random(16);
                }
            }
            int stageCopy = GameState.sceneType;
            // 卒業式：卒業生の退場
            if (GameState.sceneType == 4) {
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                GameState.sceneMessage = "卒業生の退場です";
                GameState.spriteCount = GameState.listCount;
                for (int idx = 0; idx < GameState.spriteCount; idx++) {
                    // Graduates start at 2400, 3400, 4400 … tenths, 100 units apart, just right of
                    // the counted range. They walk left to -300.
                    GameState.spriteX[idx] = (240 + idx * 100) * 10;
                    GameState.spriteY[idx] = 1340;
                    GameState.targetX[idx] = -300;
                    GameState.targetY[idx] = 1340;
                    GameState.actorStudents[idx] = GameState.listItems[idx];
                    GameState.actorLooks[idx] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[idx]]];
                    GameState.actorPalettes[idx] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[idx]]];
                    GameState.spriteFrame[idx] = GameState.random(16);
                }
            }
            // Stages 5 and 6 share one layout. Sprite 0 is a random living side-1 unit at
            // (400,1420), followed by the eligible members of team teamIndex.
            if (GameState.sceneType == 5 || GameState.sceneType == 6) {
                GameState.spriteCount = 0;
                GameState.spriteX[GameState.spriteCount] = 400;
                GameState.spriteY[GameState.spriteCount] = 1420;
                GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                // 側1のユニットから1人を選ぶ
                GameState.candidateCount = 0;
                for (int idx = 0; idx < GameState.studentCount; idx++) {
                    if (GameState.studentActive[idx] > 0 && GameState.personRole[idx] == 1) {
                        GameState.candidates[GameState.candidateCount] = idx;
                        GameState.candidateCount = GameState.candidateCount + 1;
                    }
                }
                // The pick indexes candidates with random(candidateCount), so at least one living
                // side-1 unit is expected here.
                GameState.actorStudents[GameState.spriteCount] = GameState.candidates[GameState.random(GameState.candidateCount)];
                GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.spriteFrame[GameState.spriteCount] = 0;
                GameState.spriteCount = GameState.spriteCount + 1;

                // チームのメンバーを並べる
                for (int idx = 0; idx < GameState.roomCapacity[GameState.selectedRoom]; idx++) {
                    // Members with a negative id, a nonzero unitBusy or a nonzero second stat are
                    // skipped. Position uses the member index, not the sprite count, so a skipped
                    // member leaves a 35-unit gap. Member 2 stands at (86 + 70) * 10 = 1560
                    // tenths.
                    if (GameState.roomSeats[GameState.selectedRoom][idx] >= 0
                            && GameState.studyAbroad[GameState.roomSeats[GameState.selectedRoom][idx]] == 0
                            && GameState.studentActivities[GameState.roomSeats[GameState.selectedRoom][idx]][1] == 0) {
                        GameState.spriteX[GameState.spriteCount] = (86 + idx * 35) * 10;
                        GameState.spriteY[GameState.spriteCount] = 1430;
                        GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                        GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                        GameState.actorStudents[GameState.spriteCount] = GameState.roomSeats[GameState.selectedRoom][idx];
                        GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                        GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                        GameState.spriteFrame[GameState.spriteCount] = GameState.random(10);
                        GameState.spriteCount = GameState.spriteCount + 1;
                    }
                }
            }
            // Stages 7 and 12 place a random living side-1 unit at (400,1420) and focusUnit at
            // (860,1430). Each is given a target equal to its position.
            if (GameState.sceneType == 7) {
                GameState.spriteCount = 0;
                GameState.spriteX[GameState.spriteCount] = 400;
                GameState.spriteY[GameState.spriteCount] = 1420;
                GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                GameState.candidateCount = 0;
                for (int idx = 0; idx < GameState.studentCount; idx++) {
                    if (GameState.studentActive[idx] > 0 && GameState.personRole[idx] == 1) {
                        GameState.candidates[GameState.candidateCount] = idx;
                        GameState.candidateCount = GameState.candidateCount + 1;
                    }
                }
                GameState.actorStudents[GameState.spriteCount] = GameState.candidates[GameState.random(GameState.candidateCount)];
                GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.spriteFrame[GameState.spriteCount] = 0;
                GameState.spriteCount = GameState.spriteCount + 1;

                GameState.spriteX[GameState.spriteCount] = 860;
                GameState.spriteY[GameState.spriteCount] = 1430;
                GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                GameState.actorStudents[GameState.spriteCount] = GameState.currentStudent;
                GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.spriteFrame[GameState.spriteCount] = GameState.random(10);
                GameState.spriteCount = GameState.spriteCount + 1;
            }
            // 出発
            if (GameState.sceneType == 8) {
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                // The template receives the focused unit's kind name and the localized roster
                // entry, tab-separated, for <0> and <1>.
                GameState.sceneMessage = format("<0>が|<1>に出発しました", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.concertNames[GameState.selectedConcert]));
                GameState.spriteCount = 1;
                GameState.actorStudents[0] = GameState.currentStudent;
                GameState.spriteX[0] = 1640;
                GameState.spriteY[0] = 1360;
                GameState.targetX[0] = GameState.spriteX[0];
                GameState.targetY[0] = GameState.spriteY[0];
                GameState.actorLooks[0] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[0]]];
                GameState.actorPalettes[0] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[0]]];
                GameState.spriteFrame[0] = 0;
            }
            // 帰還
            if (GameState.sceneType == 9) {
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                GameState.sceneMessage = format("<0>が|<1>から帰還", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.concertNames[GameState.selectedConcert]));
                GameState.spriteCount = 1;
                GameState.actorStudents[0] = GameState.currentStudent;
                GameState.spriteX[0] = -200;
                GameState.spriteY[0] = 1390;
                GameState.targetX[0] = GameState.spriteX[0];
                GameState.targetY[0] = GameState.spriteY[0];
                GameState.actorLooks[0] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[0]]];
                GameState.actorPalettes[0] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[0]]];
                GameState.spriteFrame[0] = 0;
            }
            if (GameState.sceneType == 10) {
                GameState.spriteCount = 0;
                for (int idx = 0; idx < GameState.studentCount; idx++) {
                    // Only living, free side-0 units with positive unitPower march. Spacing uses
                    // spriteCount, so marchers queue 50 units apart with no gaps; the third one
                    // starts at -1000 tenths.
                    if (GameState.studentActive[idx] > 0 && GameState.personRole[idx] == 0 && GameState.studyAbroad[idx] == 0 && GameState.studentMotivation[idx] > 0) {
                        GameState.spriteX[GameState.spriteCount] = -GameState.spriteCount * 50 * 10;
                        // Lane height depends on variant; variants not listed use 1340.
                        if (GameState.variant == 7) {
                            GameState.spriteY[GameState.spriteCount] = 1300;
                        } else if (GameState.variant == 9) {
                            GameState.spriteY[GameState.spriteCount] = 1400;
                        } else if (GameState.variant == 11) {
                            GameState.spriteY[GameState.spriteCount] = 1280;
                        } else if (GameState.variant == 15) {
                            GameState.spriteY[GameState.spriteCount] = 1380;
                        } else if (GameState.variant == 12) {
                            GameState.spriteY[GameState.spriteCount] = 1440;
                        } else {
                            GameState.spriteY[GameState.spriteCount] = 1340;
                        }
                        GameState.targetX[GameState.spriteCount] = 2500;
                        GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                        GameState.actorStudents[GameState.spriteCount] = idx;
                        GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                        GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                        GameState.spriteFrame[GameState.spriteCount] = GameState.random(16);
                        GameState.spriteCount = GameState.spriteCount + 1;
                    }
                }
            }
            // 就職進学試験の結果
            if (GameState.sceneType == 11) {
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                GameState.sceneMessage = "就職進学試験の結果";
                GameState.spriteCount = 0;
                for (int idx = 0; idx < GameState.studentCount; idx++) {
                    // unitRank / 10 + 1 == 3 selects ranks 20 through 29 (for example, 25 / 10 + 1
                    // = 3). Candidates queue 225 units apart, off screen to the left.
                    if (GameState.studentActive[idx] > 0 && GameState.personRole[idx] == 0 && GameState.studentClass[idx] / 10 + 1 == 3) {
                        GameState.spriteX[GameState.spriteCount] = -GameState.spriteCount * 225 * 10;
                        GameState.spriteY[GameState.spriteCount] = 1380;
                        GameState.targetX[GameState.spriteCount] = 2500;
                        GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                        GameState.actorStudents[GameState.spriteCount] = idx;
                        GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                        GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                        GameState.spriteFrame[GameState.spriteCount] = GameState.random(16);
                        GameState.spriteCount = GameState.spriteCount + 1;
                    }
                }
            }
            if (GameState.sceneType == 12) {
                GameState.spriteCount = 0;
                GameState.spriteX[GameState.spriteCount] = 400;
                GameState.spriteY[GameState.spriteCount] = 1420;
                GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                GameState.candidateCount = 0;
                for (int idx = 0; idx < GameState.studentCount; idx++) {
                    if (GameState.studentActive[idx] > 0 && GameState.personRole[idx] == 1) {
                        GameState.candidates[GameState.candidateCount] = idx;
                        GameState.candidateCount = GameState.candidateCount + 1;
                    }
                }
                GameState.actorStudents[GameState.spriteCount] = GameState.candidates[GameState.random(GameState.candidateCount)];
                GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.spriteFrame[GameState.spriteCount] = 0;
                GameState.spriteCount = GameState.spriteCount + 1;

                GameState.spriteX[GameState.spriteCount] = 860;
                GameState.spriteY[GameState.spriteCount] = 1430;
                GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                GameState.actorStudents[GameState.spriteCount] = GameState.currentStudent;
                GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.spriteFrame[GameState.spriteCount] = GameState.random(10);
                GameState.spriteCount = GameState.spriteCount + 1;
            }
            if (GameState.sceneType == 18) {
                GameState.sceneMessageTimer = 0;
                // pairIds[0] starts in state 0 at x 0 and walks in. pairIds[1] waits at 1500 in
                // state 50, which changes only when the first sprite reaches timer 130 in state 3.
                GameState.spriteState[GameState.spriteCount] = 0;
                GameState.spriteX[GameState.spriteCount] = 0;
                GameState.spriteY[GameState.spriteCount] = 1430;
                GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                GameState.actorStudents[GameState.spriteCount] = GameState.pairIds[0];
                GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.spriteFrame[GameState.spriteCount] = GameState.random(10);
                GameState.spriteCount = GameState.spriteCount + 1;

                GameState.spriteState[GameState.spriteCount] = 50;
                GameState.spritePose[GameState.spriteCount] = 6;
                GameState.spriteX[GameState.spriteCount] = 1500;
                GameState.spriteY[GameState.spriteCount] = 1430;
                GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                GameState.actorStudents[GameState.spriteCount] = GameState.pairIds[1];
                GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                GameState.spriteFrame[GameState.spriteCount] = GameState.random(10);
                GameState.spriteCount = GameState.spriteCount + 1;
            }
            // 大会に出発
            if (GameState.sceneType == 19) {
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                // fillTemplate arguments are tab-separated, one per placeholder: <0> is the
                // localized team name and <1> is joinCount.
                GameState.sceneMessage = format("<0>員 <1>人が|大会に出発しました", localize(GameState.clubNames[GameState.selectedClub]) + "\t" + GameState.memberCount);
                GameState.spriteCount = 0;
                for (int idx = 0; idx < GameState.memberCount; idx++) {
                    GameState.actorStudents[GameState.spriteCount] = GameState.members[idx];
                    // Departing members stand 16 units apart from x = 1640 tenths, with target
                    // equal to position, so the arrival branch routes them on the first frame.
                    GameState.spriteX[GameState.spriteCount] = (164 + idx * 16) * 10;
                    GameState.spriteY[GameState.spriteCount] = 1360;
                    GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                    GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                    GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.spriteFrame[GameState.spriteCount] = 0;
                    GameState.spriteCount = GameState.spriteCount + 1;
                }
            }
            // 大会から帰還
            if (GameState.sceneType == 20) {
                GameState.spriteCount = 0;
                int alive = 0;
                for (int k = 0; k < GameState.memberCount; k++) {
                    // This local flag only records whether any returning member belongs to a team
                    // other than currentTeam. If one does, the message uses the "員ら" wording.
                    if (GameState.selectedClub != GameState.studentClubs[GameState.members[k]]) {
                        alive = 1;
                    }
                    GameState.actorStudents[GameState.spriteCount] = GameState.members[k];
                    // Returning members start off screen to the left, at -200, -360, -520 …
                    // tenths.
                    GameState.spriteX[GameState.spriteCount] = (-20 - k * 16) * 10;
                    GameState.spriteY[GameState.spriteCount] = 1390;
                    GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                    GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                    GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.spriteFrame[GameState.spriteCount] = 0;
                    GameState.spriteCount = GameState.spriteCount + 1;
                }
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                if (alive == 0) {
                    GameState.sceneMessage = format("<0>員 <1>人が|大会から帰ってきました", localize(GameState.clubNames[GameState.selectedClub]) + "\t" + GameState.memberCount);
                } else {
                    GameState.sceneMessage = format("<0>員ら <1>人が|大会から帰ってきました", localize(GameState.clubNames[GameState.selectedClub]) + "\t" + GameState.memberCount);
                }
            }
            // 応援
            if (GameState.sceneType == 21) {
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                GameState.sceneMessage = localize("恋人もお弁当を作って|応援に出ました|期待が持てますね!!");
                GameState.spriteCount = 0;
                for (int idx = 0; idx < GameState.memberCount; idx++) {
                    GameState.actorStudents[GameState.spriteCount] = GameState.members[idx];
                    GameState.spriteX[GameState.spriteCount] = (164 + idx * 16) * 10;
                    GameState.spriteY[GameState.spriteCount] = 1360;
                    GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                    GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                    GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.spriteFrame[GameState.spriteCount] = 0;
                    GameState.spriteCount = GameState.spriteCount + 1;
                }
            }
            // 転校生
            if (GameState.sceneType == 22) {
                GameState.spriteCount = 0;
                // The loop runs exactly once, for idx 0.
                for (int idx = 0; idx <= 0; idx++) {
                    GameState.actorStudents[GameState.spriteCount] = GameState.currentStudent;
                    GameState.spriteX[GameState.spriteCount] = (-20 - idx * 16) * 10;
                    GameState.spriteY[GameState.spriteCount] = 1390;
                    GameState.targetX[GameState.spriteCount] = GameState.spriteX[GameState.spriteCount];
                    GameState.targetY[GameState.spriteCount] = GameState.spriteY[GameState.spriteCount];
                    GameState.actorLooks[GameState.spriteCount] = GameState.personFaces[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.actorPalettes[GameState.spriteCount] = GameState.personUniforms[GameState.personProfile[GameState.actorStudents[GameState.spriteCount]]];
                    GameState.spriteFrame[GameState.spriteCount] = 0;
                    GameState.spriteCount = GameState.spriteCount + 1;
                }
                GameState.sceneMessageTimer = -1;
                GameState.messageKind = 0;
                GameState.sceneMessage = localize("転校生がやってきました");
            }
        }
        // Only positive message timers count down; a value of -1 leaves the text in place until it
        // is reassigned.
        if (GameState.sceneMessageTimer > 0) {
            GameState.sceneMessageTimer = GameState.sceneMessageTimer - 1;
        }

        // スプライトごとの動き
        for (int idx = 0; idx < GameState.spriteCount; idx++) {
            // State 0 means not yet started. It becomes 1 with timer 0, and the timer increment
            // below raises it to 1 in the same frame. State-1 checks on timer 1 therefore fire on
            // a sprite's first frame.
            if (GameState.spriteState[idx] == 0) {
                GameState.spriteState[idx] = 1;
                GameState.stateTimer[idx] = 0;
            }
            // Once set to 1, spriteFlag counts up every frame and returns to 0 after passing 50,
            // so it stays active for 50 frames.
            if (GameState.effectTimers[idx] > 0) {
                GameState.effectTimers[idx] = GameState.effectTimers[idx] + 1;
                if (GameState.effectTimers[idx] > 50) {
                    GameState.effectTimers[idx] = 0;
                }
            }
            GameState.stateTimer[idx] = GameState.stateTimer[idx] + 1;
            // 入学式：入場中に一言しゃべる
            if (GameState.sceneType == 1 && GameState.spriteState[idx] == 1) {
                // 90 units is 900 tenths. Moving to state 2 makes each entrant speak only once.
                if (GameState.spriteX[idx] / 10 >= 90) {
                    GameState.spriteState[idx] = 2;
                    int roll = GameState.random(4);
                    if (roll == 0) {
                        GameState.speechId[idx] = 40;
                    } else if (roll == 1) {
                        GameState.speechId[idx] = 13;
                    } else if (roll == 2) {
                        GameState.speechId[idx] = 30;
                    } else if (roll == 3) {
                        GameState.speechId[idx] = 32;
                    }
                    GameState.speechKind[idx] = 0;
                    GameState.speechTimer[idx] = 30;
                    // messageKind and focusUnit are set together, so the message refers to the
                    // unit that just spoke.
                    GameState.messageKind = 1;
                    GameState.sceneMessageTimer = 30;
                    GameState.currentStudent = GameState.actorStudents[idx];
                }
            }
            if (GameState.sceneType == 2) {
                if (GameState.spriteState[idx] == 1 && GameState.stateTimer[idx] == 1) {
                    // 空いている席を探す
                    int slot = -1;
                    // The loop keeps the last free slot, so seats fill from slot 4 down to 0.
                    // slotUsed holds the sprite index, or -1 when free.
                    for (int m = 0; m < 5; m++) {
                        if (GameState.slotUsed[m] == -1) {
                            slot = m;
                        }
                    }
                    if (slot >= 0 && slot <= 4) {
                        GameState.slotUsed[slot] = idx;
                        GameState.slotOf[idx] = slot;
                        // Seat x is 90 plus 24 units per slot: slot 4 is (90 + 96) * 10 = 1860
                        // tenths.
                        GameState.targetX[idx] = (90 + slot * 24) * 10;
                        GameState.targetY[idx] = 1400;
                    } else {
                        // 席が満員なら適当な場所へ
                        GameState.slotOf[idx] = -1;
                        // Without a seat, the sprite heads to a random spot. slotOf -1 makes it
                        // skip the speech and return to state 0 at timer 30, which repeats the
                        // seat search.
                        GameState.targetX[idx] = (GameState.random(120) + 50) * 10;
                        GameState.targetY[idx] = (GameState.random(11) + 148) * 10;
                    }
                }
                if (GameState.spriteState[idx] == 2) {
                    if (GameState.stateTimer[idx] == 10 && GameState.slotOf[idx] >= 0) {
                        // 誰もしゃべっていなければしゃべる
                        int pos = 0;
                        // Only a positive speechTimer counts as speaking, so a timer of -1 is
                        // treated as silent.
                        while (pos < GameState.spriteCount && GameState.speechTimer[pos] <= 0) {
                            pos = pos + 1;
                        }
                        boolean busy = (pos < GameState.spriteCount);
                        if (!busy) {
                            GameState.speechId[idx] = GameState.random(3) + 57;
                            GameState.speechKind[idx] = 0;
                            GameState.speechTimer[idx] = 30;
                        }
                    }
                    // Thirty frames after arriving, a seated sprite frees its slot before leaving
                    // toward (2500,1580), so the next sprite searching can take it.
                    if (GameState.stateTimer[idx] == 30) {
                        if (GameState.slotOf[idx] >= 0) {
                            GameState.slotUsed[GameState.slotOf[idx]] = -1;
                            GameState.slotOf[idx] = -1;
                            GameState.targetX[idx] = 2500;
                            GameState.targetY[idx] = 1580;
                            GameState.spriteState[idx] = 10;
                            GameState.stateTimer[idx] = 0;
                        } else {
                            GameState.spriteState[idx] = 0;
                            GameState.stateTimer[idx] = 0;
                        }
                    }
                }
            }
            // 卒業式：退場中に一言しゃべる
            if (GameState.sceneType == 4) {
                GameState.facingCode[idx] = 4;
                GameState.moveSpeed[idx] = 6;
                // 180 units is 1800 tenths, crossed while moving left. The message holds for 44
                // frames while the speech holds for 60.
                if (GameState.spriteState[idx] == 1 && GameState.spriteX[idx] / 10 <= 180) {
                    GameState.spriteState[idx] = 2;
                    int roll = GameState.random(4);
                    if (roll == 0) {
                        GameState.speechId[idx] = 11;
                    } else if (roll == 1) {
                        GameState.speechId[idx] = 26;
                    } else if (roll == 2) {
                        GameState.speechId[idx] = 99;
                    } else if (roll == 3) {
                        GameState.speechId[idx] = 100;
                    }
                    GameState.speechKind[idx] = 0;
                    GameState.speechTimer[idx] = 60;
                    GameState.messageKind = 2;
                    GameState.sceneMessageTimer = 44;
                    GameState.currentStudent = GameState.actorStudents[idx];
                }
            }
            if (GameState.sceneType == 5) {
                if (GameState.personRole[GameState.actorStudents[idx]] == 0) {
                    GameState.spritePose[idx] = 6;
                } else {
                    GameState.spritePose[idx] = 3;
                }
            }
            if (GameState.sceneType == 6) {
                if (GameState.personRole[GameState.actorStudents[idx]] == 0) {
                    GameState.spriteFrame[idx] = GameState.spriteFrame[idx] + 1;
                    // After the time limit, a side-0 sprite stops cycling only at phase 0 of its
                    // cycle, so it always ends on pose 6.
                    if (GameState.progress >= GameState.progressTotal && GameState.spriteFrame[idx] / 5 % 4 == 0 && GameState.spriteState[idx] == 1) {
                        GameState.spriteState[idx] = 2;
                    }
                    if (GameState.spriteState[idx] == 1) {
                        // Each pose holds for 5 frames, in a 20-frame cycle of 6, 30, 6, 31.
                        if (GameState.spriteFrame[idx] / 5 % 4 == 0) {
                            GameState.spritePose[idx] = 6;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 1) {
                            GameState.spritePose[idx] = 30;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 2) {
                            GameState.spritePose[idx] = 6;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 3) {
                            GameState.spritePose[idx] = 31;
                        }
                    } else if (GameState.spriteState[idx] == 2) {
                        GameState.spritePose[idx] = 6;
                    }
                } else {
                    GameState.spritePose[idx] = 3;
                }
            }
            if (GameState.sceneType == 7) {
                if (GameState.personRole[GameState.actorStudents[idx]] == 0) {
                    GameState.spritePose[idx] = 6;
                } else {
                    GameState.spritePose[idx] = 3;
                }
            }
            if (GameState.sceneType == 8) {
                GameState.moveSpeed[idx] = 6;
                GameState.facingCode[idx] = 4;
            }
            if (GameState.sceneType == 9) {
                GameState.moveSpeed[idx] = 6;
                GameState.facingCode[idx] = 3;
            }
            // 1なら専用のポーズ中で、歩きのポーズに切り替えない
            int m = 0;
            if (GameState.sceneType == 10) {
                // Marchers speak at 600 tenths and roll a stat gain at 1300. Units with positive
                // unitSkill pick from six lines; the others pick from seven, which add line 59.
                if (GameState.spriteState[idx] == 1 && GameState.spriteX[idx] / 10 >= 60) {
                    GameState.spriteState[idx] = 2;
                    if (GameState.unitSkill[GameState.actorStudents[idx]] > 0) {
                        int roll = GameState.random(6);
                        if (roll == 0) {
                            GameState.speechId[idx] = 24;
                        } else if (roll == 1) {
                            GameState.speechId[idx] = 40;
                        } else if (roll == 2) {
                            GameState.speechId[idx] = 57;
                        } else if (roll == 3) {
                            GameState.speechId[idx] = 58;
                        } else if (roll == 4) {
                            GameState.speechId[idx] = 82;
                        } else if (roll == 5) {
                            GameState.speechId[idx] = 103;
                        }
                    } else {
                        int roll = GameState.random(7);
                        if (roll == 0) {
                            GameState.speechId[idx] = 24;
                        } else if (roll == 1) {
                            GameState.speechId[idx] = 40;
                        } else if (roll == 2) {
                            GameState.speechId[idx] = 57;
                        } else if (roll == 3) {
                            GameState.speechId[idx] = 58;
                        } else if (roll == 4) {
                            GameState.speechId[idx] = 59;
                        } else if (roll == 5) {
                            GameState.speechId[idx] = 82;
                        } else if (roll == 6) {
                            GameState.speechId[idx] = 103;
                        }
                    }
                    GameState.speechKind[idx] = 0;
                    GameState.speechTimer[idx] = 50;
                }

                if (GameState.spriteState[idx] == 2 && GameState.spriteX[idx] / 10 >= 130) {
                    GameState.spriteState[idx] = 3;
                    // 上がりうる項目から1つを選ぶ
                    GameState.candidateCount = 0;
                    // candidates is reused here for the stat indices 0–2 whose statTable value for
                    // currentEquip is positive. If there are none, roll and pick are 0 and no gain
                    // is shown.
                    for (int s = 0; s < 3; s++) {
                        if (GameState.eventStatEffects[GameState.selectedEvent][s] > 0) {
                            GameState.candidates[GameState.candidateCount] = s;
                            GameState.candidateCount = GameState.candidateCount + 1;
                        }
                    }
                    int pick, roll;
                    if (GameState.candidateCount > 0) {
                        if (GameState.unitSkill[GameState.actorStudents[idx]] == 0) {
                            pick = GameState.candidates[GameState.random(GameState.candidateCount)];
                            // Without skill, the gain is random(v) for the stat's table value v,
                            // set to zero when random(4) gives 0 or 1. A positive unitBonus
                            // doubles it, with a floor of 3, and calls addBonus(unit, 3).
                            roll = GameState.random(GameState.eventStatEffects[GameState.selectedEvent][pick]);
                            if (GameState.random(4) <= 1) {
                                roll = 0;
                            }
                            if (GameState.auraTimers[GameState.actorStudents[idx]] > 0) {
                                roll = roll * 2;
                                if (roll < 3) {
                                    roll = 3;
                                }
                                GameState.addBonus(GameState.actorStudents[idx], 3);
                            }
                        } else {
                            pick = GameState.candidates[GameState.random(GameState.candidateCount)];
                            // With skill, the gain is random(2v) + 1 + random(2), doubled on a
                            // 1-in-6 roll, with a minimum of 2. A positive unitBonus doubles it
                            // again, with a floor of 6. Example with v = 3 and draws 4 and 1: 4 +
                            // 1 + 1 = 6, doubled to 12, then 24 with a bonus.
                            roll = GameState.random(GameState.eventStatEffects[GameState.selectedEvent][pick] * 2) + 1 + GameState.random(2);
                            if (GameState.random(6) == 0) {
                                roll = roll * 2;
                            }
                            if (roll < 2) {
                                roll = 2;
                            }
                            if (GameState.auraTimers[GameState.actorStudents[idx]] > 0) {
                                roll = roll * 2;
                                if (roll < 6) {
                                    roll = 6;
                                }
                                GameState.addBonus(GameState.actorStudents[idx], 3);
                            }
                        }

                    } else {
                        roll = 0;
                        pick = 0;
                    }
                    // A zero gain clears the speech. Otherwise speechKind 2 shows stat pick with
                    // amount roll, gains[pick] accumulates the amount, and gainTimer starts its
                    // 10-frame count.
                    if (roll == 0) {
                        GameState.speechKind[idx] = 0;
                        GameState.speechTimer[idx] = 0;
                        GameState.speechAmount[idx] = 0;
                    } else {
                        // 上がった項目と量を表示する
                        GameState.speechKind[idx] = 2;
                        GameState.speechTimer[idx] = 30;
                        GameState.speechId[idx] = pick;
                        GameState.speechAmount[idx] = roll;
                        GameState.statGains[pick] = GameState.statGains[pick] + roll;
                        GameState.gainTimer[pick] = 1;
                    }
                }
                // Equipment whose flags value is 1 replaces the walking pose with a 20-frame cycle
                // of 3, 28, 3, 29. Setting m = 1 keeps the walking-pose step from overwriting it.
                if (GameState.eventFlags[GameState.selectedEvent] != 0) {
                    if (GameState.eventFlags[GameState.selectedEvent] == 1) {
                        GameState.spriteFrame[idx]++;
                        if (GameState.spriteFrame[idx] / 5 % 4 == 0) {
                            GameState.spritePose[idx] = 3;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 1) {
                            GameState.spritePose[idx] = 28;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 2) {
                            GameState.spritePose[idx] = 3;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 3) {
                            GameState.spritePose[idx] = 29;
                        }
                        m = 1;
                    }
                }
            }
            // 就職進学試験の結果発表
            if (GameState.sceneType == 11) {
                // The exam results run as a chain of states. The sprite walks to 80 units, pauses
                // 10 frames and is announced. It then walks at speed 5 to 145 units, pauses, has
                // its result revealed and walks off.
                if (GameState.spriteState[idx] == 1) {
                    GameState.moveSpeed[idx] = 6;
                    if (GameState.spriteX[idx] / 10 >= 80) {
                        GameState.spriteState[idx] = 2;
                        GameState.stateTimer[idx] = 0;
                    }
                }
                if (GameState.spriteState[idx] == 2) {
                    // moveSpeed 0 skips the movement branch, so the sprite holds its position
                    // while paused.
                    GameState.moveSpeed[idx] = 0;
                    GameState.spritePose[idx] = 3;
                    if (GameState.stateTimer[idx] >= 10) {
                        GameState.spriteState[idx] = 3;
                        GameState.stateTimer[idx] = 0;
                        GameState.messageKind = 3;
                        GameState.sceneMessageTimer = 62;
                        GameState.currentStudent = GameState.actorStudents[idx];
                    }
                }
                if (GameState.spriteState[idx] == 3) {
                    GameState.moveSpeed[idx] = 5;
                    if (GameState.spriteX[idx] / 10 >= 145) {
                        GameState.spriteState[idx] = 4;
                        GameState.stateTimer[idx] = 0;
                    }
                }
                if (GameState.spriteState[idx] == 4) {
                    GameState.moveSpeed[idx] = 0;
                    GameState.spritePose[idx] = 3;
                    if (GameState.stateTimer[idx] == 10) {
                        // unitFlag 1 gives music 13, mode 1 and a medal for the unit's unitClass;
                        // any other value sets mode -1. mode returns to 0 at state-5 timer 23, and
                        // again when the stage ends.
                        if (GameState.studentPassed[GameState.actorStudents[idx]] == 1) {
                            resources.playMusic(13);
                            GameState.speechId[idx] = 86;
                            GameState.reaction = 1;
                            GameState.careerPassCounts[GameState.studentCareers[GameState.actorStudents[idx]]]++;
                        } else {
                            GameState.speechId[idx] = 87;
                            GameState.reaction = -1;
                        }
                        GameState.speechKind[idx] = 0;
                        GameState.speechTimer[idx] = 30;
                        GameState.messageKind = 4;
                        GameState.sceneMessageTimer = 30;
                        GameState.currentStudent = GameState.actorStudents[idx];
                    }
                    if (GameState.stateTimer[idx] == 32) {
                        GameState.spriteState[idx] = 5;
                        GameState.stateTimer[idx] = 0;
                        // Frame 4 makes the first increment land on 5, and 5 / 5 % 4 = 1 shows
                        // pose 28 on the first frame of the walk-off.
                        GameState.spriteFrame[idx] = 4;
                    }
                }
                if (GameState.spriteState[idx] == 5) {
                    GameState.moveSpeed[idx] = 6;
                    if (GameState.studentPassed[GameState.actorStudents[idx]] == 1) {
                        GameState.spriteFrame[idx] = GameState.spriteFrame[idx] + 1;
                        if (GameState.spriteFrame[idx] / 5 % 4 == 0) {
                            GameState.spritePose[idx] = 3;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 1) {
                            GameState.spritePose[idx] = 28;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 2) {
                            GameState.spritePose[idx] = 3;
                        } else if (GameState.spriteFrame[idx] / 5 % 4 == 3) {
                            GameState.spritePose[idx] = 29;
                        }
                        m = 1;
                    }
                    if (GameState.stateTimer[idx] == 23) {
                        GameState.reaction = 0;
                    }
                }
            }
            if (GameState.sceneType == 12) {
                if (GameState.personRole[GameState.actorStudents[idx]] == 0) {
                    GameState.spritePose[idx] = 6;
                } else {
                    GameState.spritePose[idx] = 3;
                }
            }
            // The first sprite walks in, moving from state 1 to 2 at 80 units. It then heads
            // toward 1300 and stops after 30 frames. It speaks at timer 30 and at timer 130 moves
            // the partner out of state 50. If forced == 1, it goes to state 4 and the partner to
            // 51; otherwise it goes to state 10 and the partner to 55.
            if (GameState.sceneType == 18) {
                if (GameState.spriteState[idx] == 1) {
                    GameState.moveSpeed[idx] = 6;
                    GameState.targetX[idx] = 1100;
                    if (GameState.spriteX[idx] / 10 >= 80) {
                        GameState.spriteState[idx] = 2;
                        GameState.stateTimer[idx] = 0;
                        GameState.effectTimers[idx] = 1;
                    }
                }
                if (GameState.spriteState[idx] == 2) {
                    GameState.moveSpeed[idx] = 5;
                    GameState.targetX[idx] = 1300;
                    if (GameState.stateTimer[idx] >= 30) {
                        GameState.spriteState[idx] = 3;
                        GameState.stateTimer[idx] = 0;
                        GameState.moveSpeed[idx] = 0;
                        GameState.spritePose[idx] = 3;
                    }
                }
                if (GameState.spriteState[idx] == 3) {
                    if (GameState.stateTimer[idx] == 30) {
                        GameState.speechKind[idx] = 0;
                        if (GameState.random(100) < 50) {
                            GameState.speechId[idx] = 156;
                        } else {
                            GameState.speechId[idx] = 155;
                        }
                        GameState.speechTimer[idx] = 50;
                    } else if (GameState.stateTimer[idx] == 130) {
                        resources.playSound(24);
                        GameState.speechKind[idx] = 0;
                        GameState.speechId[idx] = 150;
                        GameState.speechTimer[idx] = 50;
                        GameState.spritePose[idx] = 15;
                        GameState.spriteX[idx] = GameState.spriteX[idx] + 20;
                        // This timer is reset before the partner loop, and the loop resets the
                        // partner's timer too, so both sprites count from 0.
                        GameState.stateTimer[idx] = 0;
                        // 結果に応じて相手役（状態50）の動きを切り替える
                        if (GameState.confessionResult == 1) {
                            GameState.spriteState[idx] = 4;
                            for (int s = 0; s < GameState.spriteCount; s++) {
                                if (GameState.spriteState[s] == 50) {
                                    GameState.spriteState[s] = 51;
                                    GameState.stateTimer[s] = 0;
                                }
                            }
                        } else {
                            GameState.spriteState[idx] = 10;
                            for (int s = 0; s < GameState.spriteCount; s++) {
                                if (GameState.spriteState[s] == 50) {
                                    GameState.spriteState[s] = 55;
                                    GameState.stateTimer[s] = 0;
                                }
                            }
                        }
                    }
                }
                if (GameState.spriteState[idx] == 4) {
                    if (GameState.stateTimer[idx] == 190) {
                        GameState.messageKind = 1;
                        GameState.effectTimers[idx] = 1;
                    }
                    if (GameState.stateTimer[idx] == 260) {
                        GameState.spriteState[idx] = 5;
                        GameState.stateTimer[idx] = 0;
                    }
                }
                if (GameState.spriteState[idx] == 5) {
                    GameState.moveSpeed[idx] = 5;
                    GameState.targetX[idx] = 2400;
                }
                if (GameState.spriteState[idx] == 10) {
                    if (GameState.stateTimer[idx] == 220) {
                        GameState.spritePose[idx] = 3;
                        GameState.messageKind = 1;
                    }
                    if (GameState.stateTimer[idx] == 250) {
                        GameState.spritePose[idx] = 14;
                    }
                }
                if (GameState.spriteState[idx] == 51) {
                    if (GameState.stateTimer[idx] == 100) {
                        GameState.effectTimers[idx] = 1;
                    }
                    if (GameState.stateTimer[idx] == 160) {
                        resources.playSound(13);
                        // Shifting 20 tenths left and setting the target to the new position makes
                        // the sprite stay there rather than walk back.
                        GameState.spriteX[idx] = GameState.spriteX[idx] - 20;
                        GameState.targetX[idx] = GameState.spriteX[idx];
                        GameState.speechKind[idx] = 0;
                        if (GameState.random(100) < 50) {
                            GameState.speechId[idx] = 151;
                        } else {
                            GameState.speechId[idx] = 152;
                        }
                        GameState.speechTimer[idx] = 50;
                        GameState.spritePose[idx] = 17;
                    }
                    if (GameState.stateTimer[idx] == 220) {
                        GameState.effectTimers[idx] = 1;
                    }
                    if (GameState.stateTimer[idx] == 285) {
                        GameState.spriteState[idx] = 52;
                        GameState.stateTimer[idx] = 0;
                        GameState.speechKind[idx] = 0;
                        GameState.speechId[idx] = 83;
                        GameState.speechTimer[idx] = 50;
                    }
                }
                if (GameState.spriteState[idx] == 52) {
                    GameState.moveSpeed[idx] = 5;
                    GameState.targetX[idx] = 2400;
                }
                if (GameState.spriteState[idx] == 55) {
                    if (GameState.stateTimer[idx] == 120) {
                        resources.playSound(13);
                        GameState.speechKind[idx] = 0;
                        // Line 153 has a 2-in-100 chance.
                        if (GameState.random(100) < 2) {
                            GameState.speechId[idx] = 153;
                        } else {
                            GameState.speechId[idx] = 154;
                        }
                        GameState.speechTimer[idx] = 50;
                    }
                    if (GameState.stateTimer[idx] == 195) {
                        GameState.spriteState[idx] = 56;
                        GameState.stateTimer[idx] = 0;
                    }
                }
                if (GameState.spriteState[idx] == 56) {
                    GameState.moveSpeed[idx] = 6;
                    GameState.targetX[idx] = 2400;
                    if (GameState.stateTimer[idx] == 50) {
                        // On the 55/56 branch the first sprite stays on screen in state 10, so the
                        // on-screen count never reaches 0. done is set here instead, once the
                        // partner has walked for 50 frames.
                        GameState.canProceed = 1;
                    }
                }
            }
            if (GameState.sceneType == 19) {
                GameState.moveSpeed[idx] = 6;
                GameState.facingCode[idx] = 4;
            }
            if (GameState.sceneType == 20) {
                GameState.moveSpeed[idx] = 6;
                GameState.facingCode[idx] = 3;
            }
            if (GameState.sceneType == 21) {
                GameState.moveSpeed[idx] = 6;
                GameState.facingCode[idx] = 4;
                // Only the first member speaks; the others get spriteFlag at timer 30.
                if (idx == 0 && GameState.stateTimer[idx] == 1) {
                    GameState.speechId[idx] = 157;
                    GameState.speechKind[idx] = 0;
                    GameState.speechTimer[idx] = 50;
                }
                if (idx != 0 && GameState.stateTimer[idx] == 30) {
                    GameState.effectTimers[idx] = 1;
                }
            }
            if (GameState.sceneType == 22) {
                GameState.moveSpeed[idx] = 6;
                GameState.facingCode[idx] = 3;
            }
            // When a speech timer runs out, its kind and amount are cleared with it. A timer of -1
            // is never counted down.
            if (GameState.speechTimer[idx] > 0) {
                GameState.speechTimer[idx] = GameState.speechTimer[idx] - 1;
                if (GameState.speechTimer[idx] == 0) {
                    GameState.speechKind[idx] = 0;
                    GameState.speechAmount[idx] = 0;
                }
            }
            // 目的地に着いたら次の目的地を決める
            if (GameState.distance(GameState.spriteX[idx], GameState.spriteY[idx], GameState.targetX[idx], GameState.targetY[idx]) <= 30) {
                GameState.spriteX[idx] = GameState.targetX[idx];
                GameState.spriteY[idx] = GameState.targetY[idx];
                if (GameState.sceneType == 2 && GameState.spriteState[idx] == 1) {
                    GameState.spriteState[idx] = 2;
                    GameState.stateTimer[idx] = 0;
                    GameState.spritePose[idx] = (360 - GameState.angle[idx] + 90) % 360 / 90 * 3;
                }
                if (GameState.sceneType == 3) {
                    if (GameState.spriteState[idx] == 1) {
                        GameState.spriteState[idx] = 2;
                        GameState.stateTimer[idx] = 0;
                    }
                    if (GameState.spriteState[idx] == 3) {
                        GameState.spriteX[idx] = -200;
                        GameState.targetX[idx] = GameState.spriteX[idx];
                    }
                }
                if (GameState.sceneType == 8) {
                    if (GameState.spriteState[idx] == 1) {
                        GameState.speechId[idx] = 132;
                        GameState.speechKind[idx] = 0;
                        GameState.speechTimer[idx] = 50;
                        GameState.spriteState[idx] = 2;
                        // After the opening line, the departing unit walks to (1120,1390) and then
                        // off screen to -200.
                        GameState.targetX[idx] = 1120;
                        GameState.targetY[idx] = 1390;
                    } else if (GameState.spriteState[idx] == 2) {
                        GameState.spriteState[idx] = 3;
                        GameState.targetX[idx] = -200;
                        GameState.targetY[idx] = 1390;
                    }
                }
                if (GameState.sceneType == 9) {
                    if (GameState.spriteState[idx] == 1) {
                        GameState.speechId[idx] = 134;
                        GameState.speechKind[idx] = 0;
                        GameState.speechTimer[idx] = 50;
                        GameState.spriteState[idx] = 2;
                        // Starting from -200, the returning unit walks to (1120,1390), then
                        // (1540,1340), then off to 2400.
                        GameState.targetX[idx] = 1120;
                        GameState.targetY[idx] = 1390;
                    } else if (GameState.spriteState[idx] == 2) {
                        GameState.spriteState[idx] = 3;
                        GameState.targetX[idx] = 1540;
                        GameState.targetY[idx] = 1340;
                    } else if (GameState.spriteState[idx] == 3) {
                        GameState.spriteState[idx] = 4;
                        GameState.targetX[idx] = 2400;
                        GameState.targetY[idx] = 1340;
                    }
                }
                if (GameState.sceneType == 19) {
                    if (GameState.spriteState[idx] == 1) {
                        if (idx == 0) {
                            GameState.speechId[idx] = 132;
                            GameState.speechKind[idx] = 0;
                            GameState.speechTimer[idx] = 50;
                        }
                        GameState.spriteState[idx] = 2;
                        GameState.targetX[idx] = 1120;
                        GameState.targetY[idx] = 1390;
                    } else if (GameState.spriteState[idx] == 2) {
                        GameState.spriteState[idx] = 3;
                        GameState.targetX[idx] = -200;
                        GameState.targetY[idx] = 1390;
                    }
                }
                if (GameState.sceneType == 20) {
                    if (GameState.spriteState[idx] == 1) {
                        if (idx == 0) {
                            GameState.speechId[idx] = 134;
                            GameState.speechKind[idx] = 0;
                            GameState.speechTimer[idx] = 50;
                        }
                        GameState.spriteState[idx] = 2;
                        GameState.targetX[idx] = 1020;
                        GameState.targetY[idx] = 1390;
                    } else if (GameState.spriteState[idx] == 2) {
                        GameState.spriteState[idx] = 3;
                        GameState.targetX[idx] = 1440;
                        GameState.targetY[idx] = 1340;
                    } else if (GameState.spriteState[idx] == 3) {
                        GameState.spriteState[idx] = 4;
                        GameState.targetX[idx] = 2400;
                        GameState.targetY[idx] = 1340;
                    }
                }
                if (GameState.sceneType == 21) {
                    if (GameState.spriteState[idx] == 1) {
                        GameState.spriteState[idx] = 2;
                        GameState.targetX[idx] = 1120;
                        GameState.targetY[idx] = 1390;
                    } else if (GameState.spriteState[idx] == 2) {
                        GameState.spriteState[idx] = 3;
                        GameState.targetX[idx] = -200;
                        GameState.targetY[idx] = 1390;
                    }
                }
                if (GameState.sceneType == 22) {
                    if (GameState.spriteState[idx] == 1) {
                        GameState.speechId[idx] = 40;
                        GameState.speechKind[idx] = 0;
                        GameState.speechTimer[idx] = 50;
                        GameState.spriteState[idx] = 2;
                        GameState.targetX[idx] = 1020;
                        GameState.targetY[idx] = 1390;
                    } else if (GameState.spriteState[idx] == 2) {
                        GameState.spriteState[idx] = 3;
                        GameState.targetX[idx] = 1440;
                        GameState.targetY[idx] = 1340;
                    } else if (GameState.spriteState[idx] == 3) {
                        GameState.spriteState[idx] = 4;
                        GameState.targetX[idx] = 2400;
                        GameState.targetY[idx] = 1340;
                    }
                }
            } else if (GameState.moveSpeed[idx] > 0) {
                // 目的地へ向かって進む
                int roll = GameState.angleTo(GameState.spriteX[idx], GameState.spriteY[idx], GameState.targetX[idx], GameState.targetY[idx]);
                GameState.angle[idx] = roll;
                GameState.angle[idx] = (GameState.angle[idx] + 360) % 360;
                // The angle in degrees (0–359) maps onto a 240-entry step table, 1.5 degrees per
                // entry, rotated by 90 degrees. Angle 270 gives (720 * 2) / 3 % 240 = 0, and angle
                // 0 gives 900 / 3 % 240 = 60. Both tables need 240 entries. The value read is
                // scaled by moveSpeed as a percentage.
                int dx = GameState.dxTable[((GameState.angle[idx] + 90 + 360) * 2) / 3 % 240] * GameState.moveSpeed[idx] / 100;
                int dy = GameState.dyTable[((GameState.angle[idx] + 90 + 360) * 2) / 3 % 240] * GameState.moveSpeed[idx] / 100;
                // Stage 4 graduates move left by a fixed 20 tenths (2 screen units) per frame
                // instead of the table step. Their walk-off speed therefore does not depend on the
                // heading angle.
                if (GameState.sceneType == 4 && GameState.facingCode[idx] == 4 && GameState.moveSpeed[idx] == 6) {
                    dx = -20;
                }
                // 横の移動量を10刻みにそろえる
                if (dx >= 10 && dx < 15) {
                    dx = 10;
                }
                if (dx >= 15 && dx < 25) {
                    dx = 20;
                }
                if (dx > -15 && dx <= -10) {
                    dx = -10;
                }
                if (dx > -25 && dx <= -15) {
                    dx = -20;
                }
                GameState.spriteX[idx] = GameState.spriteX[idx] + dx;
                GameState.spriteY[idx] = GameState.spriteY[idx] + dy;
                // Each step overwrites moveSpeed with 8, and facingCode is cleared after the step.
                // Stages that need their own speed or facing (4, 8, 9, 11, 19–22) therefore set
                // them again every frame before this point. The stage 4 test on moveSpeed == 6
                // holds only because the stage 4 block restores 6 on each frame.
                GameState.moveSpeed[idx] = 8;
                // 向きの指定があれば表示の向きを固定する
                if (GameState.facingCode[idx] == 1) {
                    GameState.angle[idx] = 135;
                } else if (GameState.facingCode[idx] == 2) {
                    GameState.angle[idx] = 45;
                } else if (GameState.facingCode[idx] == 3) {
                    GameState.angle[idx] = 315;
                } else if (GameState.facingCode[idx] == 4) {
                    GameState.angle[idx] = 225;
                }
                // 歩きのポーズを進める
                if (m == 0) {
                    GameState.spriteFrame[idx] = GameState.spriteFrame[idx] + 1;
                    if (GameState.spriteFrame[idx] >= 16) {
                        GameState.spriteFrame[idx] = 0;
                    }
                    // The base pose comes from the display angle in quarter turns, with 3 poses
                    // per direction. Angle 225 gives 225 / 90 * 3 = 6, angle 315 gives 3, angle 45
                    // gives 0 and angle 135 gives 9. spriteFrame cycles 0–15, so wobble is read at
                    // indices 0–3 and needs at least four entries.
                    GameState.spritePose[idx] = GameState.walkFrames[GameState.spriteFrame[idx] / 4]
                            + ((360 - GameState.angle[idx] + 90) % 360 / 90 * 3);
                }
                GameState.facingCode[idx] = 0;
            }
        }
        // 画面内に残っているスプライトを数える
        int alive = 0;
        for (int k = 0; k < GameState.spriteCount; k++) {
            // Positions are in tenths, and integer division truncates toward zero. A sprite
            // therefore counts as on screen for x from -9 up to 2209: x = -5 gives 0, x = 2209
            // gives 220, and 2210 gives 221. Exit targets such as 2400, 2500, -200 and -300 lie
            // outside this range, so the stage can finish.
            if (GameState.spriteX[k] / 10 >= 0 && GameState.spriteX[k] / 10 <= 220) {
                alive++;
            }
        }
        // gainTimer runs from 1 to 10 and then resets, so each gain display lasts 10 frames.
        // gainTimer must be at least as long as gains.
        for (int k = 0; k < GameState.statGains.length; k++) {
            if (GameState.gainTimer[k] > 0) {
                GameState.gainTimer[k] = GameState.gainTimer[k] + 1;
                if (GameState.gainTimer[k] > 10) {
                    GameState.gainTimer[k] = 0;
                }
            }
        }
        // 終了判定
        if (GameState.sceneType == 0) {
            // Stage 0 ends on its first frame. When both currentEquip and altIndex are
            // non-negative, the altNames message is written last and is the one shown.
            GameState.canProceed = 1;
            GameState.sceneMessageTimer = -1;
            GameState.messageKind = 0;
            if (GameState.selectedEvent >= 0) {
                GameState.sceneMessage = format("<0>が終了しました", localize(GameState.eventNames[GameState.selectedEvent]));
            }
            if (GameState.specialEventIndex >= 0) {
                GameState.sceneMessage = format("<0>が終了しました", localize(GameState.specialEventNames[GameState.specialEventIndex]));
            }
        }
        // Walking stages end when no sprite remains in the counted range and score is at least 75.
        // With no entrants, spriteCount is 0, so this can hold on the first frame.
        if (GameState.sceneType == 1 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
            GameState.sceneMessageTimer = -1;
            GameState.messageKind = 0;
            // The total fee is entrantCount times scale(1), cast to long for formatAmount. For
            // example, 30 entrants at a scale(1) of 5000 print 150000.
            GameState.sceneMessage = format("入学式が無事に終了しました|合計入学金 <0>",
                    formatMoney((long) (GameState.listCount * GameState.getFee(1))));
        }
        int stage = GameState.sceneType;
        if (GameState.sceneType == 4 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
            GameState.sceneMessageTimer = -1;
            GameState.messageKind = 0;
            GameState.sceneMessage = localize("卒業式が無事に終了しました");
        }
        // Timed stages end a fixed number of ticks after timeLimit: 30 for stages 5 and 6, 20 for
        // stages 7 and 12. With timeLimit 0, they never end here.
        if ((GameState.sceneType == 5 || GameState.sceneType == 6) && GameState.progressTotal > 0 && GameState.progress >= GameState.progressTotal + 30) {
            if (GameState.canProceed == 0) {
                GameState.canProceed = 1;
            }
        }
        if (GameState.sceneType == 7 && GameState.progressTotal > 0 && GameState.progress >= GameState.progressTotal + 20) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 8 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 9 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 10 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 11 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
            GameState.reaction = 0;
            GameState.sceneMessageTimer = -1;
            GameState.messageKind = 0;
            GameState.sceneMessage = localize("就職進学試験の|報告が完了しました");
        }
        if (GameState.sceneType == 12 && GameState.progressTotal > 0 && GameState.progress >= GameState.progressTotal + 20) {
            GameState.canProceed = 1;
            GameState.reaction = 0;
            GameState.sceneMessageTimer = -1;
            GameState.messageKind = 0;
            GameState.sceneMessage = localize("完了しました");
        }
        // Only the forced branch ends this way, after both sprites have walked to 2400, beyond the
        // counted range.
        if (GameState.sceneType == 18 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 19 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 20 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 21 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        if (GameState.sceneType == 22 && alive == 0 && GameState.effectTimer >= 75) {
            GameState.canProceed = 1;
        }
        // timeLimit > 0 also guards the percentage division inside.
        if (GameState.progressTotal > 0) {
            if (GameState.selectedEvent >= 0) {
                // 経過時間が20%, 45%, 70%, 95%の時点でスプライト1〜4の能力が上がる
                for (int k = 0; k < 4; k++) {
                    if (GameState.actorStudents[k + 1] >= 0) {
                        for (int m = 0; m < 5; m++) {
                            if (GameState.riseCounters[k + 1][m] > 0) {
                                GameState.riseCounters[k + 1][m]++;
                            }
                        }
                        // This is an integer percentage of the time limit. Sprites 1 to 4 fire at
                        // 20, 45, 70 and 95 percent respectively. With timeLimit 200, sprite 1
                        // matches at both tick 40 and tick 41 (4100 / 200 = 20). The speechTimer
                        // == 0 test, together with the -1 set after the speech is chosen, keeps
                        // this to one firing.
                        if ((GameState.progress * 100 / GameState.progressTotal) == k * 25 + 20 && GameState.speechTimer[k + 1] == 0) {
                            int m = 0; // ボーナスが効いたら1
                            int n = 0; // 上昇量の最大
                            for (int s = 0; s < 5; s++) {
                                if (GameState.eventStatEffects[GameState.selectedEvent][s] != 0) {
                                    int delta;
                                    if (GameState.eventStatEffects[GameState.selectedEvent][s] > 0) {
                                        // 上限までの残り
                                        int need;
                                        // A limit of 0 is treated as 100 points of headroom. A
                                        // stat already at or above its limit has no headroom,
                                        // which sends it to the small-gain branches.
                                        if (GameState.limits[GameState.selectedEvent][s] == 0) {
                                            need = 100;
                                        } else if (GameState.limits[GameState.selectedEvent][s] - GameState.personStats[GameState.personProfile[GameState.actorStudents[k + 1]]][s] <= 0) {
                                            need = 0;
                                        } else {
                                            need = GameState.limits[GameState.selectedEvent][s] - GameState.personStats[GameState.personProfile[GameState.actorStudents[k + 1]]][s];
                                        }
                                        if (GameState.auraTimers[GameState.actorStudents[k + 1]] > 0) {
                                            if (need >= 10) {
                                                // With a bonus and at least 10 headroom, the gain is
                                                // v * 170 / 100 + bonus / 2 - 2 + random(2), plus 3
                                                // on a 1-in-6 roll. Example with v = 4 and bonus 6:
                                                // 6 + 3 - 2 = 7 before the random parts. m is set on
                                                // both outcomes, so any bonus case picks speech 91
                                                // below.
                                                delta = GameState.eventStatEffects[GameState.selectedEvent][s] * 170 / 100 + GameState.auraTimers[GameState.actorStudents[k + 1]] / 2 - 2 + GameState.random(2);
                                                if (GameState.random(6) == 0) {
                                                    delta = delta + 3;
                                                    m = 1;
                                                } else {
                                                    m = 1;
                                                }
                                            } else {
                                                delta = GameState.auraTimers[GameState.actorStudents[k + 1]] / 2 + 3 - 2 + GameState.random(2);
                                                if (GameState.random(6) == 0) {
                                                    delta = delta + 3;
                                                    m = 1;
                                                } else {
                                                    m = 1;
                                                }
                                            }
                                        } else {
                                            if (need >= 10) {
                                                // Without a bonus the gain is v - 1 + random(2),
                                                // with an extra 2 on a 1-in-8 roll. When headroom is
                                                // under 10 it is random(v / 2 + 1) instead.
                                                delta = GameState.eventStatEffects[GameState.selectedEvent][s] - 1 + GameState.random(2);
                                                if (GameState.random(8) == 0) {
                                                    delta = delta + 2;
                                                }
                                            } else {
                                                delta = GameState.random(GameState.eventStatEffects[GameState.selectedEvent][s] / 2 + 1);
                                            }
                                        }
                                    } else {
                                        delta = 0;
                                    }
                                    // 1〜100の範囲に収める
                                    if (GameState.personStats[GameState.personProfile[GameState.actorStudents[k + 1]]][s] + delta > 100) {
                                        delta = 100 - GameState.personStats[GameState.personProfile[GameState.actorStudents[k + 1]]][s];
                                    }
                                    if (GameState.personStats[GameState.personProfile[GameState.actorStudents[k + 1]]][s] + delta <= 0) {
                                        delta = (GameState.personStats[GameState.personProfile[GameState.actorStudents[k + 1]]][s] - 1);
                                    }
                                    n = (n > delta ? n : delta);
                                    // Stats are stored per unitKind, so a gain applies to every
                                    // unit of the same kind. unitDelta records the amount per
                                    // unit, as a byte.
                                    GameState.personStats[GameState.personProfile[GameState.actorStudents[k + 1]]][s] += delta;
                                    GameState.statChanges[GameState.actorStudents[k + 1]][s] = (byte) delta;
                                    GameState.riseCounters[k + 1][s] = 1;
                                }
                            }
                            // 上昇量に応じた台詞と効果音
                            int roll = GameState.random(100);
                            // The tiers are checked in order. The bonus line wins first. The rare
                            // item line (1 in 18, needs itemCounts[24] > 0 and n of at least 4) is
                            // tried before the n >= 7 tier.
                            if (m == 1) {
                                GameState.speechId[k + 1] = 91;
                                resources.playSound(22);
                                GameState.addBonus(GameState.actorStudents[k + 1], GameState.auraTimers[GameState.actorStudents[k + 1]]);
                            } else if (n >= 4 && GameState.random(18) == 0 && GameState.itemStock[24] > 0) {
                                GameState.applyItem(GameState.actorStudents[k + 1], 6);
                                GameState.speechId[k + 1] = 139;
                                resources.playSound(22);
                            } else if (n >= 7) {
                                if (roll < 50) {
                                    GameState.speechId[k + 1] = 102;
                                } else {
                                    GameState.speechId[k + 1] = 68;
                                }
                                resources.playSound(13);
                            } else if (n >= 5) {
                                if (roll < 50) {
                                    GameState.speechId[k + 1] = 49;
                                } else {
                                    GameState.speechId[k + 1] = 58;
                                }
                                resources.playSound(13);
                            } else if (n >= 3) {
                                if (roll < 50) {
                                    GameState.speechId[k + 1] = 104;
                                } else {
                                    GameState.speechId[k + 1] = 57;
                                }
                                resources.playSound(13);
                            } else if (n > 0) {
                                if (roll < 50) {
                                    GameState.speechId[k + 1] = 24;
                                } else {
                                    GameState.speechId[k + 1] = 33;
                                }
                                resources.playSound(13);
                            } else if (n <= 0) {
                                if (roll < 33) {
                                    GameState.speechId[k + 1] = 85;
                                } else if (roll < 66) {
                                    GameState.speechId[k + 1] = 59;
                                } else {
                                    GameState.speechId[k + 1] = 106;
                                }
                                resources.playSound(25);
                            }
                            // -1 is never counted down by the speech countdown, and it fails the
                            // == 0 test above.
                            GameState.speechTimer[k + 1] = -1;
                            // Sprites 2 and 4 shift their speech by -15; sprites 1 and 3 by 0.
                            GameState.speechOffset[k + 1] = (k % 2) * -15;
                        }
                    }
                }
            } else if (GameState.currentTask >= 0) {
                // Without equipment, a rating scene runs on sprite 1 at fixed ticks. An opening
                // line plays at 21 and a rating reaction at 71. addBonus(…, 100) runs at 101. A
                // closing line plays at timeLimit + 20, the same tick on which stages 7 and 12
                // end.
                if (GameState.progress == 21) {
                    int roll = GameState.random(100);
                    if (roll < 40) {
                        GameState.speechId[1] = 48;
                    } else if (roll < 80) {
                        GameState.speechId[1] = 47;
                    } else {
                        GameState.speechId[1] = 96;
                    }
                    GameState.speechKind[1] = 0;
                    GameState.speechTimer[1] = 30;
                }
                if (GameState.progress == 71) {
                    if (GameState.auraTimers[GameState.actorStudents[1]] > 0) {
                        GameState.speechId[1] = 91;
                    } else {
                        // The rating gets a jitter of random(20) - 10 before the tiers at 80, 50,
                        // 30 and 10. For example, rating 55 with a draw of 3 gives 48, which
                        // selects line 106.
                        int k = GameState.successRate(GameState.currentStudent, GameState.currentTask) - 10 + GameState.random(20);
                        if (k >= 80) {
                            if (GameState.random(100) < 50) {
                                GameState.speechId[1] = 49;
                            } else {
                                GameState.speechId[1] = 112;
                            }
                        } else if (k >= 50) {
                            int roll = GameState.random(100);
                            if (roll < 33) {
                                GameState.speechId[1] = 108;
                            } else if (roll < 66) {
                                GameState.speechId[1] = 42;
                            } else {
                                GameState.speechId[1] = 97;
                            }
                        } else if (k >= 30) {
                            GameState.speechId[1] = 106;
                        } else if (k >= 10) {
                            if (GameState.random(100) < 85) {
                                GameState.speechId[1] = 107;
                            } else {
                                GameState.speechId[1] = 99;
                            }
                        } else {
                            if (GameState.random(100) < 85) {
                                GameState.speechId[1] = 37;
                            } else {
                                GameState.speechId[1] = 125;
                            }
                        }
                    }
                    GameState.speechKind[1] = 0;
                    GameState.speechTimer[1] = 30;
                    resources.playSound(16);
                }
                if (GameState.progress == 101) {
                    GameState.addBonus(GameState.actorStudents[1], 100);
                }
                if (GameState.progress == GameState.progressTotal + 20) {
                    GameState.speechId[1] = 40;
                    GameState.speechKind[1] = 0;
                    GameState.speechTimer[1] = -1;
                }
            }
        }
    }

    private int[] getShape() {
        animTick++;
        if (animTick > 3) {
            animTick = 3;
        }
        engine.repaint();
        // Handle keyboard up/down navigation
        if (input.isRepeated(131072)) {
            // Adding the length keeps the modulo non-negative, so stepping back from 0 wraps to
            // the last entry. entries must be non-empty.
            scrollLimit = (scrollLimit + entries.length - 1) % entries.length;
        }
        if (input.isRepeated(524288)) {
            scrollLimit = (scrollLimit + 1) % entries.length;
        }
        // Determine whether the alternate confirm/cancel keys apply
        boolean isGameRunning;
        if (mode == 3) {
            isGameRunning = true;
        } else {
            int hi = engine.indexOf(this);
            if (hi > 0) {
                Scene top = engine.getScene(hi - 1);
                // The cast relies on type 4 screens being GameScreen instances.
                if (top.getKind() == 4 && ((GameScreen) top).mode == 3) {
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

    /**
     * One frame of this screen. A screen with list entries is the list dialog: it reads only its
     * keys, and a choice, confirmed or cancelled (-1), is left in cursorIndex when it closes. Any
     * other screen runs the game tick.
     */
    @Override
    public void update() {
        // Every constructor sets finished, so a screen draws from the frame it first runs.
        finished = false;
        if (entries != null) {
            int[] chosen = getShape();
            if (chosen != null) {
                cursorIndex = chosen[0];
                close();
            }
            return;
        }
        updateFrame();
    }
}
