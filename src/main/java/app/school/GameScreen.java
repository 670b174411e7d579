package app.school;

import core.GameCore;
import draw.SpriteDrawer;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.KeyInput;
import kairo.android.ui.MessageBox;
import kairo.android.ui.UiManager;
import kairo.android.ui.Widget;
import kairo.android.util.StringTokenizer;
import kairo.android.util.DragTracker;
import kairo.android.view.board.Board;
import kairo.app.config.AppConfig;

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

    /**
     * One frame of logic and keys. The in-game screen (mode 9) reads the keys of its sub-screen;
     * false from the key handler means the program is ending, so nothing more runs this frame.
     */
    @Override
    public void update() {
        if (mode == 9 && !handleInput()) {
            return;
        }
    }

    /**
     * Handles one frame of key input for whichever screen GameState.screenMode names, and returns
     * true on every path except the quit dialog, which returns what engine.quit() returns. The
     * order is fixed: touch is dropped first, then the side menu, then the generic cancel, then
     * one per-mode branch. The branches form a single else-if chain on screenMode as it stood when
     * the chain was entered, so a mode set inside a branch is only handled from the next call.
     * Modes 7, 13 and 21 have no cancel handling of their own; the generic cancel branch returns
     * them to mode 0.
     */
    private boolean handleInput()
    {
        // Touch is dropped while the side menu is open and in modes 1 and 16, so only keys drive
        // those screens. With both conditions true, cancelTouch can run twice in one frame.
        if (GameState.menuOpen == 1)
        {
            engine.cancelTouch();
        }
        if (GameState.screenMode == 1)
        {
            engine.cancelTouch();
        }
        if (GameState.screenMode == 16)
        {
            engine.cancelTouch();
        }
        // The side menu takes input only on the map (mode 0). With menuOpen still 1 in another
        // mode, input falls through to the chain below.
        if (GameState.menuOpen == 1 && GameState.screenMode == 0)
        {
            // Side menu
            if (input.isRepeated(0x20000))
            {
                GameState.menuCursor--;
            }
            if (input.isRepeated(0x80000))
            {
                GameState.menuCursor++;
            }
            if (GameCore.isKeyTriggered(11))
            {
                UiManager.openUrl(AppConfig.linkUrl);
            }
            if (input.isPressed(0x400000))
            {
                GameState.menuOpen = 0;
                GameState.menuFocus = 0;
            }
            // Entries 1, 2, 3 and 5 reopen their sub-screen on the row last chosen there. Modes
            // 19, 17, 8 and 6 write savedSubCursor[1], [2], [3] and [5] when a row is picked.
            // Entries 0 and 4 overwrite cursorY afterwards.
            if (input.isRepeated(0x100000) || input.isRepeated(0x40000))
            {
                GameState.menuOpenStep = 0;
                GameState.cursor = GameState.savedSubCursor[GameState.menuCursor];
                // Clears the marker for the entry being opened.
                GameState.menuNotice[GameState.menuCursor] = 0;
                // Entry 0 opens the build menu with focus already in the grid (listScroll 1), on
                // the first tab and first page, and with the side menu closed.
                if (GameState.menuCursor == 0)
                {
                    GameState.menuOpen = 0;
                    GameState.tab = 0;
                    GameState.scrollTop = 1;
                    GameState.page = 0;
                    GameState.cursor = 0;
                    GameState.openAnim[1] = 0;
                    GameState.listKind = 0;
                    // -1 means no building is selected.
                    GameState.buildSelection = -1;
                    GameState.screenMode = 1;
                }
                // Entries 1, 2, 3 and 5 leave menuOpen at 1. Their sub-screens clear it when a row
                // is picked (527, 2429, 2576 and each row of mode 6).
                if (GameState.menuCursor == 1)
                {
                    GameState.screenMode = 19;
                }
                if (GameState.menuCursor == 2)
                {
                    GameState.screenMode = 17;
                }
                if (GameState.menuCursor == 3)
                {
                    GameState.screenMode = 8;
                }
                if (GameState.menuCursor == 4)
                {
                    // Entry 4 closes the side menu, so mode 16 starts from a closed menu.
                    GameState.mapViewMode = 0;
                    GameState.menuOpen = 0;
                    GameState.screenMode = 16;
                }
                if (GameState.menuCursor == 5)
                {
                    GameState.screenMode = 6;
                }
            }
            // Wraps the six entries, 0..5.
            if (GameState.menuCursor < 0)
            {
                GameState.menuCursor = 5;
            }
            if (GameState.menuCursor > 5)
            {
                GameState.menuCursor = 0;
            }
            // While the side menu is active, no other handler sees this frame's keys.
            return true;
        }
        else if (GameState.screenMode > 0 && GameState.screenMode != 1 && GameState.screenMode != 6 && GameState.screenMode != 8
                && GameState.screenMode != 9 && GameState.screenMode != 10 && GameState.screenMode != 11 && GameState.screenMode != 12
                && GameState.screenMode != 14 && GameState.screenMode != 15 && GameState.screenMode != 16 && GameState.screenMode != 17
                && GameState.screenMode != 18 && GameState.screenMode != 19 && GameState.screenMode != 22 && GameState.screenMode != 23
                && GameState.screenMode != 25 && GameState.screenMode != 26 && GameState.screenMode != 27 && GameState.screenMode != 28
                && GameState.screenMode != 30 && GameState.screenMode != 32 && GameState.screenMode != 33 && GameState.screenMode != 34
                && GameState.screenMode != 35 && GameState.screenMode != 37 && GameState.screenMode != 38 && GameState.screenMode != 39
                && GameState.screenMode != 41 && GameState.screenMode != 45 && GameState.screenMode != 46 && GameState.screenMode != 47
                && GameState.screenMode != 48 && GameState.screenMode != 49 && GameState.screenMode != 50 && GameState.screenMode != 51
                && GameState.screenMode != 52 && GameState.screenMode != 53 && GameState.screenMode != 54 && GameState.screenMode != 55
                && GameState.screenMode != 91 && GameState.screenMode != 99 && GameState.screenMode != 100
                && input.isPressed(0x400000))
        {
            // Cancel closes any screen without its own handling
            GameState.screenMode = 0;
            // Cancelling a screen also closes the side menu, so it does not come back on the map.
            GameState.menuOpen = 0;
            // -999 is the value every handler here writes to touchState on returning to the map.
            GameState.lastRefresh = -999;
            return true;
        }
        else
        {
            // The debug offsets are not part of the else-if chain, so in debug mode 99 the same
            // keys also drive the current screen in this frame.
            if (GameState.debugMode == 99)
            {
                if (input.isRepeated(0x40000))
                {
                    GameState.debugX++;
                }
                if (input.isRepeated(0x10000))
                {
                    GameState.debugX--;
                }
                if (input.isRepeated(0x20000))
                {
                    GameState.debugY--;
                }
                if (input.isRepeated(0x80000))
                {
                    GameState.debugY++;
                }
                if (input.isPressed(0x400000))
                {
                    GameState.debugMode = 0;
                }
            }
            // The build menu has two focus states: listScroll 0 is the tab row, and listScroll 1
            // is the item grid.
            if (GameState.screenMode == 1)
            {
                // Build menu
                engine.cancelTouch();
                if (GameState.scrollTop == 0)
                {
                    // Tabs wrap within 0..2, and changing tabs returns the grid to its first page.
                    if (input.isRepeated(0x40000))
                    {
                        GameState.tab++;
                        if (GameState.tab > 2)
                        {
                            GameState.tab = 0;
                        }
                        GameState.listKind = 0;
                    }
                    if (input.isRepeated(0x10000))
                    {
                        GameState.tab--;
                        if (GameState.tab < 0)
                        {
                            GameState.tab = 2;
                        }
                        GameState.listKind = 0;
                    }
                    if (input.isPressed(0x400000))
                    {
                        GameState.screenMode = 0;
                        GameState.lastRefresh = -999;
                    }
                    // Entering the grid starts at the top-left slot.
                    if (input.isPressed(0x100000) || input.isRepeated(0x80000))
                    {
                        GameState.scrollTop = 1;
                        GameState.page = 0;
                        GameState.cursor = 0;
                    }
                }
                else if (GameState.scrollTop == 1)
                {
                    // The grid is 2 columns by 3 visible rows. Stepping past the left or right
                    // column moves to the next or previous tab and resets the position. Stepping
                    // past the top or bottom row scrolls listKind within 0..listPageMax instead.
                    if (input.isRepeated(0x40000))
                    {
                        GameState.page++;
                        if (GameState.page > 1)
                        {
                            GameState.page = 0;
                            GameState.cursor = 0;
                            GameState.listKind = 0;
                            GameState.tab++;
                            if (GameState.tab > 2)
                            {
                                GameState.tab = 0;
                            }
                        }
                    }
                    if (input.isRepeated(0x10000))
                    {
                        GameState.page--;
                        if (GameState.page < 0)
                        {
                            GameState.page = 1;
                            GameState.cursor = 0;
                            GameState.listKind = 0;
                            GameState.tab--;
                            if (GameState.tab < 0)
                            {
                                GameState.tab = 2;
                            }
                        }
                    }
                    if (input.isRepeated(0x20000))
                    {
                        GameState.cursor--;
                        if (GameState.cursor < 0)
                        {
                            GameState.cursor = 0;
                            if (GameState.listKind > 0)
                            {
                                GameState.listKind--;
                            }
                        }
                    }
                    if (input.isRepeated(0x80000))
                    {
                        GameState.cursor++;
                        if (GameState.cursor > 2)
                        {
                            GameState.cursor = 2;
                            if (GameState.listKind < GameState.maxScroll)
                            {
                                GameState.listKind++;
                            }
                        }
                    }
                    if (input.isPressed(0x400000))
                    {
                        GameState.screenMode = 0;
                        GameState.lastRefresh = -999;
                    }
                    // The slot index is listKind * 2 + cursorY * 2 + cursorX: two items per row,
                    // with listKind counting rows scrolled past. For example, listKind 1, cursorY
                    // 2 and cursorX 1 give 2 + 4 + 1 = 7. Slots at or past listCount are ignored,
                    // so a short last page cannot index past the filled part of listItems. The
                    // same formula appears again at 287 and 296 and must stay identical in all
                    // three places.
                    if (input.isPressed(0x200000) && GameState.tab > 0)
                    {
                        if (GameState.listCount > GameState.listKind * 2 + GameState.cursor * 2 + GameState.page)
                        {
                            GameState.selectedType = GameState.listItems[GameState.listKind * 2 + GameState.cursor * 2 + GameState.page];
                            GameState.log(GameState.facilityCodes[GameState.selectedType] + " " + GameState.selectedType);
                            // Category 1 and facility id 11 show a message only. Any other
                            // facility opens mode 47.
                            if (GameState.facilityCategories[GameState.selectedType] == 1)
                            {
                                GameState.showMessageWindow(
                                        localize(
                                                "\u3072\u3068\u3064\u306e\u6559\u5ba4\u306b\u751f\u5f92\u30924\u4eba\u307e\u3067\u6240\u5c5e\u3055\u305b\u308b\u3053\u3068\u304c\u51fa\u6765\u307e\u3059\u3002"),
                                        GameState.screenMode);
                            }
                            else if (GameState.facilityCodes[GameState.selectedType] == 11)
                            {
                                GameState.showMessageWindow(
                                        localize(
                                                "\u3072\u3068\u3064\u306e\u8077\u54e1\u5ba4\u306b\u6559\u54e1\u30924\u4eba\u307e\u3067\u6240\u5c5e\u3055\u305b\u308b\u3053\u3068\u304c\u51fa\u6765\u307e\u3059\u3002"),
                                        GameState.screenMode);
                            }
                            else
                            {
                                GameState.screenMode = 47;
                            }
                        }
                    }
                    // Key 0x100000 starts placing the selected building on any tab, including tab
                    // 0, as long as the slot is filled.
                    if (input.isPressed(0x100000)
                            && GameState.listCount > GameState.listKind * 2 + GameState.cursor * 2 + GameState.page)
                    {
                        // Clears the per-placement flags before a new placement starts.
                        for (int i = 0; i < GameState.buildFlags.length; ++i)
                        {
                            GameState.buildFlags[i] = 0;
                        }
                        GameState.buildStep = 0;
                        GameState.cursorMode = 1;
                        GameState.buildType = GameState.facilityCodes[GameState.listItems[GameState.listKind * 2 + GameState.cursor * 2 + GameState.page]];
                        GameState.dragState = 0;
                        GameState.resetCursor();
                        GameState.screenMode = 0;
                        GameState.menuOpen = 0;
                        GameState.menuFocus = 0;
                        // Each tutorial message is shown once, guarded by tutorialData.values[4]
                        // or [5], and at most one per placement because of the else-if. values[4]
                        // covers build type 1 and types 51..60; values[5] covers any type except
                        // 2.
                        if (resources.tutorialData.values[4] == 0 && (GameState.buildType == 1
                                || GameState.buildType >= 51 && GameState.buildType <= 60))
                        {
                            resources.tutorialData.values[4] = 1;
                            GameState.showMessageWindow(
                                    localize(
                                            "\u3053\u308c\u304b\u3089\u901a\u8def\u3092\u6577\u304d\u307e\u3059!!|\u6577\u304d\u59cb\u3081\u305f\u3044\u5834\u6240\u3092\u30bf\u30c3\u30c1\u3067\u6c7a\u3081\u308b\u3068\u3001\u305d\u306e\u307e\u307e\u30c9\u30e9\u30c3\u30b0\u3067\u901a\u8def\u3092\u4f38\u3070\u305b\u307e\u3059\u3002"),
                                    GameState.screenMode);
                        }
                        else if (resources.tutorialData.values[5] == 0 && GameState.buildType != 2)
                        {
                            resources.tutorialData.values[5] = 1;
                            GameState.showMessageWindow(
                                    localize(
                                            "\u753b\u9762\u3092\u30b9\u30af\u30ed\u30fc\u30eb\u3057\u306a\u304c\u3089\u5efa\u3066\u308b\u5834\u6240\u3092\u9078\u3073\u307e\u3059\u3002\u5efa\u7269\u3092\u30bf\u30c3\u30c1\u3057\u306a\u304c\u3089\u52d5\u304b\u305b\u3070\u7d30\u304b\u3044\u8abf\u6574\u3082\u3067\u304d\u307e\u3059\u3002"),
                                    GameState.screenMode);
                        }
                    }
                }
            }
            else if (GameState.screenMode == 6)
            {
                // System menu
                if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                {
                    GameState.cursor = 4;
                }
                if (input.isRepeated(0x80000) && ++GameState.cursor > 4)
                {
                    GameState.cursor = 0;
                }
                if (input.isPressed(0x200000))
                {
                    UiManager.openUrl(AppConfig.linkUrl);
                }
                // If a leave key and a pick key arrive in the same frame, the pick below runs
                // after this and overrides screenMode.
                if (input.isPressed(0x400000) || input.isRepeated(0x10000))
                {
                    GameState.screenMode = 0;
                    GameState.menuFocus = 0;
                    GameState.lastRefresh = -999;
                }
                if ((input.isPressed(0x100000) || input.isRepeated(0x40000)))
                {
                    // Slot 5 matches side-menu entry 5, which opens this screen.
                    GameState.savedSubCursor[5] = GameState.cursor;
                    if (GameState.cursor == 0)
                    {
                        // If resources.save() throws, the rest of the block is skipped: no dialog opens
                        // and the screen stays on mode 6.
                        try
                        {
                            resources.save();
                            System.out.println("\u30bb\u30fc\u30d6\u5b8c\u4e86");
                            // Dialog type 51 is below 150, so in mode 15 either key only returns
                            // to returnScreen 0.
                            GameState.returnScreen = 0;
                            GameState.screenMode = 15;
                            GameState.dialogType = 51;
                            GameState.menuOpen = 0;
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else if (GameState.cursor == 1)
                    {
                        // The settings screen opens on its first row.
                        scrollLimit = 0;
                        GameState.cursor = 0;
                        GameState.screenMode = 9;
                        GameState.menuOpen = 0;
                    }
                    else if (GameState.cursor == 2)
                    {
                        // Image 18 is loaded into slot 0 of loadedImages before mode 7 shows it.
                        GameState.loadImage(18);
                        GameState.workImages[0] = resources.imageCache.images[18];
                        GameState.helpPage = 0;
                        GameState.screenMode = 7;
                        GameState.menuOpen = 0;
                    }
                    else if (GameState.cursor == 3)
                    {
                        // This row leaves menuOpen at 1, unlike the other rows here.
                        GameState.menuOpen = 1;
                        GameState.showMessageWindow("\u30cf\u30a4\u30b9\u30b3\u30a2\u6a5f\u80fd\u306f\u6b63\u5f0f\u7248\u3067\u3054\u5229\u7528\u3044\u305f\u3060\u3051\u307e\u3059!!",
                                GameState.screenMode);
                    }
                    else if (GameState.cursor == 4)
                    {
                        // Dialog type 150 quits only on choice 0 with the confirm key held, and
                        // choice 1 is preselected here.
                        GameState.dialogChoice = 1;
                        GameState.returnScreen = 0;
                        GameState.screenMode = 15;
                        GameState.dialogType = 150;
                        GameState.menuOpen = 0;
                    }
                }
            }
            else if (GameState.screenMode == 7)
            {
                // paletteIndex cycles through 0..31. The wrap runs after both keys are read, so
                // pressing left and right in the same frame leaves it unchanged.
                if (input.isRepeated(0x40000) || input.isPressed(0x100000))
                {
                    GameState.helpPage++;
                }
                if (input.isRepeated(0x10000))
                {
                    GameState.helpPage--;
                }
                if (GameState.helpPage > 31)
                {
                    GameState.helpPage = 0;
                }
                if (GameState.helpPage < 0)
                {
                    GameState.helpPage = 31;
                }
            }
            else if (GameState.screenMode == 8)
            {
                // Work menu
                if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                {
                    GameState.cursor = 4;
                }
                if (input.isRepeated(0x80000) && ++GameState.cursor > 4)
                {
                    GameState.cursor = 0;
                }
                if (input.isPressed(0x400000) || input.isRepeated(0x10000))
                {
                    GameState.screenMode = 0;
                    GameState.menuFocus = 0;
                    GameState.lastRefresh = -999;
                }
                if (input.isPressed(0x100000) || input.isRepeated(0x40000))
                {
                    // Slot 3 matches side-menu entry 3, which opens this screen.
                    GameState.savedSubCursor[3] = GameState.cursor;
                    if (GameState.cursor == 0)
                    {
                        // listItems and subListItems are filled from the same sorted order. The
                        // list screen passes a row index as cursorX into subListItems (1665), so
                        // the two must stay in step.
                        GameState.studentList = GameState.sortStudents(0);
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.studentListCount; ++i)
                        {
                            GameState.listItems[GameState.listCount++] = GameState.studentList[i];
                        }
                        GameState.memberCount = 0;
                        for (int i = 0; i < GameState.studentListCount; ++i)
                        {
                            GameState.members[GameState.memberCount++] = GameState.studentList[i];
                        }
                        // With no students, only a message is shown and the mode stays 8.
                        if (GameState.listCount == 0)
                        {
                            GameState.showMessageWindow(
                                    localize(
                                            "\u751f\u5f92\u304c\u4e00\u4eba\u3082\u3044\u307e\u305b\u3093\u2026|\u3053\u306e\u307e\u307e\u3067\u306f\u308f\u304c\u6821\u306e\u5148\u884c\u304d\u306f\u5927\u5909\u6697\u3044\u3067\u3059\u3002/\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u9b45\u529b\u7684\u306a\u5b66\u6821\u306b\u3057\u307e\u3057\u3087\u3046!!"),
                                    0);
                        }
                        else
                        {
                            GameState.tab = 0;
                            GameState.scrollTop = 0;
                            GameState.cursor = 0;
                            GameState.listKind = 0;
                            GameState.screenMode = 12;
                        }
                    }
                    else if (GameState.cursor == 1)
                    {
                        // Active persons with role 1. The list opens even when it is empty;
                        // selection then does nothing, because the check at 1660 requires the
                        // index to be below listCount.
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.studentCount; ++i)
                        {
                            if (GameState.studentActive[i] > 0 && GameState.personRole[i] == 1)
                            {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        GameState.tab = 0;
                        GameState.scrollTop = 0;
                        GameState.cursor = 0;
                        GameState.listKind = 5;
                        GameState.returnScreen = 0;
                        GameState.screenMode = 12;
                    }
                    else if (GameState.cursor == 2)
                    {
                        GameState.refreshFacilities();
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.facilityKindCount; ++i)
                        {
                            // facilityOwned is looked up by facility id, while facilityCategory is
                            // looked up by the kind index i.
                            if (GameState.facilityOwned[GameState.facilityCodes[i]] > 0
                                    && (GameState.facilityCategories[i] == 1 || GameState.facilityCategories[i] == 2
                                    || GameState.facilityCategories[i] == 3 || GameState.facilityCategories[i] == 6
                                    || GameState.facilityCategories[i] == 7 || GameState.facilityCategories[i] == 8))
                            {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        GameState.tab = 0;
                        GameState.scrollTop = 0;
                        GameState.cursor = 0;
                        GameState.listKind = 3;
                        GameState.screenMode = 12;
                    }
                    else if (GameState.cursor == 3)
                    {
                        GameState.tab = 0;
                        GameState.scrollTop = 0;
                        GameState.screenMode = 21;
                    }
                    else if (GameState.cursor == 4)
                    {
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.dictionaryCount; ++i)
                        {
                            if (GameState.dictionaryUnlocked[i] == 1)
                            {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        if (GameState.listCount == 0)
                        {
                            GameState.showMessageWindow(localize("\u898b\u308c\u308b\u8f9e\u5178\u304c\u3042\u308a\u307e\u305b\u3093\u2026"), 0);
                        }
                        else
                        {
                            GameState.animFrame = 0;
                            GameState.page = 0;
                            GameState.cursor = 0;
                            GameState.tab = 0;
                            GameState.scrollTop = 0;
                            GameState.screenMode = 42;
                        }
                    }
                    // Any pick closes the side menu, including picks that only showed a message.
                    GameState.menuOpen = 0;
                }
            }
            else if (GameState.screenMode == 9)
            {
                // Game settings
                animTick = (animTick + 1) % 20;
                // Cleared every frame while the settings screen is open.
                GameState.touchedItem = -1;
                if (input.isRepeated(0x20000))
                {
                    // Adding the length before taking % keeps the row non-negative, since Java's %
                    // keeps the sign of the left side. From row 0, (-1 + 6) % 6 = 5.
                    --scrollLimit;
                    scrollLimit = (scrollLimit + optionNames.length)
                            % optionNames.length;
                }
                if (input.isRepeated(0x80000))
                {
                    ++scrollLimit;
                    scrollLimit %= optionNames.length;
                }
                // A row whose optionDefaults entry is true is stored inverted: (value + 1) % 2 is
                // applied on read here and again on write at 581, so a stored 0 shows as choice 1.
                // Both sides must change together.
                int value = getVariable(modeFlags[scrollLimit], 0);
                if (optionDefaults[scrollLimit])
                {
                    ++value;
                    value %= 2;
                }
                if (scrollLimit == 5)
                {
                    if (value == -1)
                    {
                        value = 0;
                    }
                    else
                    {
                        value = 1;
                    }
                }
                // Editing is blocked on row 1 while settingsData.values[11] is 0, and on row 5
                // always, so row 5 is shown but never written from this screen.
                if ((scrollLimit != 1 || resources.saveData.values[11] != 0) && scrollLimit != 5)
                {
                    int newValue = value;
                    if (input.isRepeated(0x10000))
                    {
                        // Same wrap as the row cursor, done on the choice: with two choices, value
                        // 0 becomes (0 - 1 + 2) % 2 = 1.
                        newValue = (value - 1 + optionCounts[scrollLimit])
                                % optionCounts[scrollLimit];
                    }
                    if (input.isRepeated(0x40000))
                    {
                        ++newValue;
                        newValue %= optionCounts[scrollLimit];
                    }
                    // The variable is written only when the choice actually changes, and the
                    // inversion for optionDefaults rows is undone before storing.
                    if (value != newValue)
                    {
                        int stored = newValue;
                        if (optionDefaults[scrollLimit])
                        {
                            stored = (newValue + 1) % 2;
                        }
                        if (scrollLimit == 5)
                        {
                            if (stored == 0)
                            {
                                stored = -1;
                            }
                            else
                            {
                                stored = ScreenInfo.getRotation();
                            }
                        }
                        setVariable(modeFlags[scrollLimit], stored);
                    }
                }
                // Leaving saves the settings. A failed save is ignored and the screen still
                // closes.
                if (input.isPressed(0x400000))
                {
                    try
                    {
                        resources.saveSettings();
                    }
                    catch (Exception e)
                    {
                    }
                    GameState.screenMode = 0;
                    return true;
                }
            }
            else if (GameState.screenMode == 10)
            {
                // Person details
                if (GameState.listKind == 0)
                {
                    // Tab 0 browses the persons in subListItems with cursorX, wrapping at both
                    // ends.
                    if (GameState.tab == 0)
                    {
                        if (input.isRepeated(0x40000))
                        {
                            // The face animation restarts only when there is more than one person
                            // to switch to.
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (++GameState.page > (byte) (GameState.memberCount - 1))
                            {
                                GameState.page = 0;
                            }
                        }
                        if (input.isRepeated(0x10000))
                        {
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (--GameState.page < 0)
                            {
                                GameState.page = (byte) (GameState.memberCount - 1);
                            }
                        }
                        // After a move, selectedPerson, selectedProfile and the relation list are
                        // rebuilt for the new person. The relation list holds every other active
                        // person with positive affinity from the selected one.
                        if (input.isRepeated(0x40000) || input.isRepeated(0x10000))
                        {
                            GameState.currentStudent = GameState.members[GameState.page];
                            GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
                            GameState.relationCount = 0;
                            for (int i = 0; i < GameState.studentCount; ++i)
                            {
                                if (GameState.currentStudent != i && GameState.studentActive[i] > 0
                                        && GameState.affinity[GameState.currentStudent][i] > 0)
                                {
                                    GameState.relations[GameState.relationCount++] = i;
                                }
                            }
                        }
                        // listScroll 0 is the top section, 1 is the second section, and 2 or more
                        // are the relation pages.
                        if (GameState.scrollTop == 0)
                        {
                            if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                            {
                                GameState.cursor = 0;
                            }
                            // From the top section, down always moves to section 1, because
                            // cursorY is clamped to 0 there.
                            if (input.isRepeated(0x80000) && ++GameState.cursor > 0)
                            {
                                GameState.cursor = 0;
                                GameState.scrollTop = 1;
                            }
                        }
                        else if (GameState.scrollTop == 1)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                GameState.scrollTop = 0;
                                GameState.cursor = 0;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                GameState.scrollTop = 2;
                            }
                        }
                        else if (GameState.scrollTop >= 2)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                --GameState.scrollTop;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                ++GameState.scrollTop;
                            }
                            // Relations are paged six at a time, starting at listScroll 2, so the
                            // highest page is (relationCount - 1) / 6 + 2. With 13 relations that
                            // is 12 / 6 + 2 = 4. With none, Java's truncating division gives -1 /
                            // 6 = 0, so the cap is 2. Stepping up from page 2 lands on 1, which is
                            // the section above the relation pages.
                            if (GameState.scrollTop > (GameState.relationCount - 1) / 6 + 2)
                            {
                                GameState.scrollTop = (GameState.relationCount - 1) / 6 + 2;
                            }
                        }
                        // Starts following the person on the map. The camera target is the centre
                        // of the person's object: x + width / 2, and likewise for y.
                        if (input.isPressed(0x200000))
                        {
                            // Start following the person on the map
                            GameState.resetCursor();
                            GameState.cameraPanning = 1;
                            GameState.cameraStartX = GameState.cameraX;
                            GameState.cameraStartY = GameState.cameraY;
                            GameState.cameraTargetX = GameState.objectX[GameState.personObject[GameState.currentStudent]] * 1
                                    + GameState.objectWidth[GameState.personObject[GameState.currentStudent]] / 2;
                            GameState.cameraTargetY = GameState.objectY[GameState.personObject[GameState.currentStudent]] * 1
                                    + GameState.objectHeight[GameState.personObject[GameState.currentStudent]] / 2;
                            GameState.trackedPerson = GameState.currentStudent;
                            GameState.cursorMode = 2;
                            GameState.cameraDelay = 0;
                            GameState.screenMode = 0;
                            // stats[54] counts how often following was started.
                            GameState.stats[54]++;
                            GameState.showNotice(format("<0>\u3092\u8ffd\u8de1\u958b\u59cb", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])));
                            GameState.refreshView();
                        }
                        // Going back rebuilds the list of the screen being returned to. For mode
                        // 12 the students are re-sorted with filter 0, so a filter chosen earlier
                        // is not kept.
                        if (input.isPressed(0x400000))
                        {
                            GameState.screenMode = GameState.previousScreen;
                            if (GameState.screenMode == 11)
                            {
                                GameState.listCount = 0;
                                // Puts cursorY on the room slot that holds the person just viewed.
                                // Empty slots are negative and never match.
                                for (int i = 0; i < GameState.roomCapacity[GameState.selectedRoom];
                                        ++i)
                                {
                                    if (GameState.roomSeats[GameState.selectedRoom][i] >= 0
                                            && GameState.roomSeats[GameState.selectedRoom][i]
                                            == GameState.currentStudent)
                                    {
                                        GameState.cursor = i;
                                    }
                                }
                                GameState.scrollTop = 0;
                            }
                            else if (GameState.screenMode == 12)
                            {
                                GameState.studentList = GameState.sortStudents(0);
                                GameState.listCount = 0;
                                for (int i = 0; i < GameState.studentListCount; ++i)
                                {
                                    GameState.listItems[GameState.listCount++] = GameState.studentList[i];
                                }
                                GameState.memberCount = 0;
                                for (int i = 0; i < GameState.studentListCount; ++i)
                                {
                                    GameState.members[GameState.memberCount++] = GameState.studentList[i];
                                }
                                GameState.restoreScreen(GameState.screenMode);
                            }
                            else if (GameState.screenMode == 44)
                            {
                                GameState.restoreScreen(GameState.screenMode);
                            }
                        }
                        if (input.isPressed(0x100000))
                        {
                            if (GameState.scrollTop == 0)
                            {
                                if (GameState.cursor == -1)
                                {
                                    // The current screen is pushed before either branch below,
                                    // including when only a message follows.
                                    GameState.pushScreen(GameState.screenMode);
                                    GameState.cursor = 0;
                                    GameState.scrollTop = 0;
                                    GameState.listCount = 0;
                                    // Courses with state 2, opened with listKind 1. Mode 17 opens
                                    // the same list with listKind 0.
                                    for (int i = 0; i < GameState.courseTotal;
                                            ++i)
                                    {
                                        if (GameState.courseState[i] == 2)
                                        {
                                            GameState.listItems[GameState.listCount++] = i;
                                        }
                                    }
                                    GameState.listKind = 1;
                                    GameState.screenMode = 39;
                                    // The explanation is shown once, guarded by tutorialFlags[13];
                                    // mode 17 sets the same flag.
                                    if (GameState.tutorialFlags[13] == 0)
                                    {
                                        GameState.tutorialFlags[13] = 1;
                                        GameState.showMessageWindow(localize(
                                                        "\u3053\u306e\u753b\u9762\u3067\u306f\u5b66\u79d1\u3054\u3068\u306b\u7528\u610f\u3055\u308c\u305f\u8ab2\u984c\u306b\u6311\u6226\u3057\u307e\u3059\u3002/\u6311\u6226\u306b\u6210\u529f\u3059\u308b\u3068\u79c1\u9054\u304c\u3082\u3089\u3048\u308b\u6bce\u6708\u306e\u6388\u696d\u6599\u304c\u30a2\u30c3\u30d7\u3057\u3066\u3044\u304d\u307e\u3059\u3002/\u6559\u80b2\u30ec\u30d9\u30eb\u306f\u5b66\u6821\u5168\u4f53\u3067\u5171\u6709\u3055\u308c\u3066\u5b66\u529b\u306e\u5411\u4e0a\u306b\u5f79\u7acb\u3061\u307e\u3059\u3002"),
                                                GameState.screenMode);
                                    }
                                }
                                else
                                {
                                    GameState.pushScreen(GameState.screenMode);
                                    GameState.itemListCount = 0;
                                    // Only items with stock above 0 are listed, and itemTarget
                                    // records whom they will be used on.
                                    for (int i = 0; i < GameState.itemKindCount;
                                            ++i)
                                    {
                                        if (GameState.itemStock[i] > 0)
                                        {
                                            GameState.itemList[GameState.itemListCount++] = i;
                                        }
                                    }
                                    if (GameState.itemListCount == 0)
                                    {
                                        GameState.showMessageWindow(format(
                                                        "<0>\u306b\u4f7f\u3048\u308b\u30a2\u30a4\u30c6\u30e0\u3092\u6240\u6709\u3057\u3066\u3044\u307e\u305b\u3093\u3002",
                                                        GameState.getPersonName(GameState.selectedProfile)),
                                                GameState.screenMode);
                                    }
                                    else
                                    {
                                        GameState.page = 0;
                                        GameState.tab = 0;
                                        GameState.itemTarget = GameState.currentStudent;
                                        GameState.screenMode = 52;
                                    }
                                }
                            }
                            else if (GameState.scrollTop == 1
                                    && GameState.studentClass[GameState.currentStudent] % 10 != 0)
                            {
                                // Jump to the first classroom of the person's class
                                boolean found = false;
                                // Takes the first active room whose class matches. The loop stops
                                // there, so later matching rooms are never chosen.
                                for (int room = 0;
                                        room < GameState.buildingCount; ++room)
                                {
                                    if (GameState.buildingActive[room] > 0 && GameState.roomClass[room]
                                            == GameState.studentClass[GameState.currentStudent])
                                    {
                                        GameState.highlightedRoom = room;
                                        GameState.selectedRoom = room;
                                        GameState.cameraPanning = 1;
                                        GameState.cameraStartX = GameState.cameraX;
                                        GameState.cameraStartY = GameState.cameraY;
                                        // Converts the room's tile position to the camera's
                                        // isometric coordinates. x = tileX * 30 - tileY * 30 + 30
                                        // and y = tileX * 15 + tileY * 15 + 17 - height / 20 * 15,
                                        // where the height is divided before it is multiplied. For
                                        // tile (4, 2) at height 40 this gives x = 90 and y = 60 +
                                        // 30 + 17 - 30 = 77. A height of 39 only lifts the view by
                                        // 15, because 39 / 20 is 1. The same formula is repeated
                                        // at 1701 and 1741.
                                        GameState.cameraTargetX = GameState.buildingX[GameState.highlightedRoom] * 30
                                                - GameState.buildingY[GameState.highlightedRoom] * 30 + 30;
                                        GameState.cameraTargetY = GameState.buildingX[GameState.highlightedRoom] * 15
                                                + GameState.buildingY[GameState.highlightedRoom] * 15 + 17
                                                - GameState.tileHeights[GameState.buildingX[GameState.highlightedRoom]][GameState.buildingY[GameState.highlightedRoom]]
                                                / 20 * 15;
                                        GameState.screenMode = 0;
                                        GameState.menuOpen = 0;
                                        // Delay before the camera moves; the same 40 is used at
                                        // 1709 and 1749.
                                        GameState.cameraDelay = 40;
                                        GameState.lastRefresh = -999;
                                        GameState.showPopup(0, format("<0>\u3092\u6355\u6349",
                                                GameState.facilityName(GameState.highlightedRoom)));
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found)
                                {
                                    if (GameState.studentClass[GameState.currentStudent] % 10 == 0)
                                    {
                                        GameState.showMessageWindow(format(
                                                        "<0>\u306e\u6240\u5c5e\u3059\u308b\u6559\u5ba4\u304c\u3042\u308a\u307e\u305b\u3093!!\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u307e\u3057\u3087\u3046!!",
                                                        GameState.getPersonName(GameState.personProfile[GameState.currentStudent])),
                                                GameState.screenMode);
                                    }
                                    else
                                    {
                                        GameState.showMessageWindow(format(
                                                        "<0>\u304c\u3042\u308a\u307e\u305b\u3093!!|\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u307e\u3057\u3087\u3046!!",
                                                        GameState.classLabel(GameState.studentClass[GameState.currentStudent])),
                                                GameState.screenMode);
                                    }
                                }
                            }
                        }
                    }
                    else if (GameState.tab == 1)
                    {
                        // Tab 1 accepts a transfer student with a single press. The log line
                        // records the fee, but no money is added here.
                        if (input.isPressed(0x100000))
                        {
                            // Transfer student joins
                            ++GameState.transferCounters[0];
                            ++GameState.transferCounters[1];
                            GameState.log("\u8ee2\u6821\u5165\u5b66\u91d1 " + GameState.moneyText((long) GameState.getFee(2)) + "\u5186 \u5165\u91d1");
                            GameState.screenMode = 0;
                            GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
                            // Speech split, assuming random(100) yields 0..99 evenly: 25, 25, 25,
                            // 22 and 3 percent.
                            int roll = GameState.random(100);
                            String speech;
                            if (roll < 25)
                            {
                                speech =
                                        ""
                                                + format(
                                                "\u61a7\u308c\u306e<0>\u306b\u5165\u5b66\u3067\u304d\u308b\u306a\u3093\u3066\u5922\u306e\u3088\u3046\u3067\u3059\u3002|\u4eca\u5f8c\u306f\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002",
                                                GameState.schoolName);
                            }
                            else if (roll < 50)
                            {
                                speech =
                                        ""
                                                + localize(
                                                "\u521d\u3081\u3066\u306e\u8ee2\u6821\u3067\u7dca\u5f35\u3057\u3066\u3044\u307e\u3059\u304c\u3001\u4eca\u5f8c\u306f\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
                            }
                            else if (roll < 75)
                            {
                                speech =
                                        ""
                                                + localize(
                                                "\u6628\u65e5\u306f\u7dca\u5f35\u3057\u3066\u306a\u304b\u306a\u304b\u7720\u308c\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u4eca\u5f8c\u306f\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
                            }
                            else if (roll < 97)
                            {
                                speech =
                                        ""
                                                + format(
                                                "\u5b9f\u5bb6\u306e\u5f15\u3063\u8d8a\u3057\u3067<0>\u306e\u8fd1\u6240\u306b\u3084\u3063\u3066\u6765\u307e\u3057\u305f\u3002\u4eca\u5f8c\u306f\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002",
                                                GameState.schoolName);
                            }
                            else
                            {
                                speech =
                                        ""
                                                + localize(
                                                "\u7dca\u5f35\u306e\u3042\u307e\u308a\u6628\u65e5\u306f\u4e00\u7761\u3082\u3067\u304d\u306a\u3044\u3068\u601d\u3044\u304d\u3084\u3001\u719f\u7761\u3092\u3057\u3066\u53c2\u308a\u307e\u3057\u305f\u3002\u4eca\u5f8c\u306f\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
                            }
                            // Donation rules. The second transfer always donates. Later ones may
                            // donate on every third transfer (a 2-in-5 draw when random(5) yields
                            // 0..4), or on a 2-in-4 draw when the family income is at least 1000.
                            // A donation is forced once four transfers have passed without one, or
                            // while money is under 100000. transferCounters[0] counts all
                            // transfers and is never reset here; transferCounters[1] counts
                            // transfers since the last donation.
                            boolean donate = GameState.transferCounters[0] == 2;
                            if (!donate && GameState.transferCounters[0] > 2
                                    && GameState.transferCounters[0] % 3 == 0 && GameState.random(5) <= 1)
                            {
                                donate = true;
                            }
                            if (GameState.transferCounters[0] > 2)
                            {
                                if (GameState.careerIncomes[GameState.profileJob[GameState.selectedProfile]] >= 1000)
                                {
                                    if (GameState.random(4) <= 1)
                                    {
                                        donate = true;
                                    }
                                }
                                else if (GameState.careerIncomes[GameState.profileJob[GameState.selectedProfile]] >= 2000
                                        && GameState.random(4) <= 2)
                                {
                                    donate = true;
                                }
                            }
                            if (GameState.transferCounters[1] >= 4 || GameState.money < 100000L)
                            {
                                donate = true;
                            }
                            if (donate)
                            {
                                GameState.transferCounters[1] = 0;
                                // The donation is the income divided by 50, shown with a unit
                                // suffix and credited as donation * 10000. An income of 3000 gives
                                // 60, credited as 600000. The money is not added here:
                                // pendingMoney is applied when the message window closes, at 1925.
                                int donation = GameState.careerIncomes[GameState.profileJob[GameState.selectedProfile]] / 50;
                                speech += format(
                                                "/\u3068\u3053\u308d\u3067\u5b9f\u5bb6\u306e\u8077\u696d\u304c<0>\u306a\u306e\u3067\u3059\u304c\u3001\u4e21\u89aa\u304c\u305c\u3072\u5b66\u5712\u306b\u5bc4\u4ed8\u3092\u3057\u305f\u3044\u3068\u8a00\u3063\u3066\u307e\u3057\u305f\u3002/\u3053\u3061\u3089\u306e\u5c01\u7b52\u306b<1>\u304c\u5165\u3063\u3066\u307e\u3059\u306e\u3067\u3001\u5b66\u5712\u306e\u767a\u5c55\u306b\u5f79\u7acb\u3066\u3066\u4e0b\u3055\u3044\u3002",
                                                localize(GameState.careerNames[GameState.profileJob[GameState.selectedProfile]])
                                                        + "\t" + withUnit("\u4e07\u5186",
                                                        donation));
                                // Paid when the message window closes (1925), with kind 6.
                                GameState.pendingMoney = donation * 10000;
                                GameState.pendingMoneyKind = 6;
                                GameState.showPopup(0, format("\u5bc4\u4ed8\u91d1 <0>\u3082\u624b\u306b\u5165\u308c\u307e\u3057\u305f",
                                        formatMoney((long) (donation * 10000))));
                            }
                            GameState.showSpeech(speech, 0, 1, 14, 4, GameState.classLabel(GameState.studentClass[GameState.currentStudent])
                                    + " " + GameState.personNames[GameState.personProfile[GameState.currentStudent]],
                                    GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
                            // Action 5 runs when the speech closes and may start a tutorial once
                            // (1964).
                            GameState.afterMessageAction = 5;
                            // A queued event becomes current at once, and the queue is cleared so
                            // it does not fire twice.
                            if (GameState.queuedEvent > 0)
                            {
                                GameState.currentGameEvent = GameState.queuedEvent;
                                GameState.queuedEvent = 0;
                            }
                        }
                    }
                    else if (GameState.tab == 3)
                    {
                        if (input.isRepeated(0x40000))
                        {
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (++GameState.page > (byte) (GameState.memberCount - 1))
                            {
                                GameState.page = 0;
                            }
                        }
                        if (input.isRepeated(0x10000))
                        {
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (--GameState.page < 0)
                            {
                                GameState.page = (byte) (GameState.memberCount - 1);
                            }
                        }
                        if (input.isRepeated(0x40000) || input.isRepeated(0x10000))
                        {
                            GameState.currentStudent = GameState.members[GameState.page];
                            GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
                            GameState.relationCount = 0;
                            for (int i = 0; i < GameState.studentCount; ++i)
                            {
                                if (GameState.currentStudent != i && GameState.studentActive[i] > 0
                                        && GameState.affinity[GameState.currentStudent][i] > 0)
                                {
                                    GameState.relations[GameState.relationCount++] = i;
                                }
                            }
                        }
                        // From the top section on this tab, up does nothing and down moves to
                        // section 1.
                        if (GameState.scrollTop == 0)
                        {
                            if (input.isRepeated(0x80000))
                            {
                                GameState.cursor = 0;
                                GameState.scrollTop = 1;
                            }
                        }
                        else if (GameState.scrollTop == 1)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                GameState.scrollTop = 0;
                                GameState.cursor = 0;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                GameState.scrollTop = 2;
                            }
                        }
                        else if (GameState.scrollTop >= 2)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                --GameState.scrollTop;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                ++GameState.scrollTop;
                            }
                            if (GameState.scrollTop > (GameState.relationCount - 1) / 6 + 2)
                            {
                                GameState.scrollTop = (GameState.relationCount - 1) / 6 + 2;
                            }
                        }
                        // Going back always returns to mode 45, whichever screen came before.
                        if (input.isPressed(0x400000))
                        {
                            GameState.screenMode = 45;
                            GameState.restoreScreen(GameState.screenMode);
                        }
                        if (input.isPressed(0x100000))
                        {
                            // A person abroad or not attending cannot host the event. Both cases
                            // show a message and change nothing.
                            if (GameState.studyAbroad[GameState.currentStudent] > 0)
                            {
                                GameState.showMessageWindow(GameState.getPersonName(GameState.personProfile[GameState.currentStudent])
                                        + "\u306f\u73fe\u5728\u7559\u5b66\u4e2d\u3067\u3059\u3002", GameState.screenMode);
                            }
                            else if (GameState.attendance[GameState.currentStudent] <= 0)
                            {
                                GameState.showMessageWindow(GameState.getPersonName(GameState.personProfile[GameState.currentStudent])
                                        + "\u306f\u73fe\u5728\u767b\u6821\u3057\u3066\u3044\u307e\u305b\u3093\u3002", GameState.screenMode);
                            }
                            else
                            {
                                // Puts the host in the event's costume and charges the event cost
                                // with kind 6.
                                GameState.personCostume[GameState.currentStudent] = GameState.eventCostume[GameState.selectedEvent];
                                GameState.addMoney((long) -GameState.eventPrices[GameState.selectedEvent], 6);
                                GameState.pendingEvent = GameState.selectedEvent;
                                GameState.eventHost = GameState.currentStudent;
                                // The count is raised before the speech is built, so a value of 1
                                // means this is the first time the event is held.
                                GameState.eventTimesHeld[GameState.selectedEvent]++;
                                GameState.showSpeech((GameState.eventTimesHeld[GameState.selectedEvent] == 1
                                        ? format(
                                        "\u521d\u306e<0>\u306e\u958b\u50ac\u3067\u3059\u306d\u3002\u5fc5\u305a\u3084\u884c\u4e8b\u3092\u6210\u529f\u306b\u5c0e\u3044\u3066\u898b\u305b\u307e\u3059\u3002",
                                        localize(GameState.eventNames[GameState.selectedEvent]))
                                        : format(
                                                "\u304b\u3057\u3053\u307e\u308a\u307e\u3057\u305f\u3002|\u5fc5\u305a\u3084<0>\u3092\u6210\u529f\u306b\u5c0e\u3044\u3066\u898b\u305b\u307e\u3059\u3002",
                                                localize(GameState.eventNames[GameState.selectedEvent])))
                                        + localize(
                                        "/\u7740\u66ff\u3048\u3082\u3053\u306e\u3088\u3046\u306b\u5b8c\u4e86\u3057\u307e\u3057\u305f\u306e\u3067\u3001\u3053\u306e\u59ff\u306e\u751f\u5f92\u304c\u4f55\u4eba\u307e\u3067\u5897\u3048\u308b\u304b\u3054\u671f\u5f85\u4e0b\u3055\u3044\u3002"),
                                        0, 1, 14, 4, GameState.classLabel(GameState.studentClass[GameState.currentStudent]) + " "
                                                + GameState.personNames[GameState.personProfile[GameState.currentStudent]],
                                        GameState.studentLooks[GameState.currentStudent],
                                        GameState.outfitOf(GameState.currentStudent));
                            }
                        }
                    }
                    else if (GameState.tab == 4)
                    {
                        if (input.isRepeated(0x40000))
                        {
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (++GameState.page > (byte) (GameState.memberCount - 1))
                            {
                                GameState.page = 0;
                            }
                        }
                        if (input.isRepeated(0x10000))
                        {
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (--GameState.page < 0)
                            {
                                GameState.page = (byte) (GameState.memberCount - 1);
                            }
                        }
                        if (input.isRepeated(0x40000) || input.isRepeated(0x10000))
                        {
                            GameState.currentStudent = GameState.members[GameState.page];
                            GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
                            GameState.relationCount = 0;
                            for (int i = 0; i < GameState.studentCount; ++i)
                            {
                                if (GameState.currentStudent != i && GameState.studentActive[i] > 0
                                        && GameState.affinity[GameState.currentStudent][i] > 0)
                                {
                                    GameState.relations[GameState.relationCount++] = i;
                                }
                            }
                        }
                        if (GameState.scrollTop == 0)
                        {
                            if (input.isRepeated(0x80000))
                            {
                                GameState.cursor = 0;
                                GameState.scrollTop = 1;
                            }
                        }
                        else if (GameState.scrollTop == 1)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                GameState.scrollTop = 0;
                                GameState.cursor = 0;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                GameState.scrollTop = 2;
                            }
                        }
                        else if (GameState.scrollTop >= 2)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                --GameState.scrollTop;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                ++GameState.scrollTop;
                            }
                            if (GameState.scrollTop > (GameState.relationCount - 1) / 6 + 2)
                            {
                                GameState.scrollTop = (GameState.relationCount - 1) / 6 + 2;
                            }
                        }
                        // Going back always returns to mode 39, the course list.
                        if (input.isPressed(0x400000))
                        {
                            GameState.screenMode = 39;
                            GameState.restoreScreen(GameState.screenMode);
                        }
                        if (input.isPressed(0x100000))
                        {
                            // The course fee grows by half of its base for each level above 1:
                            // fee[course][0] * ((level - 1) * 50 + 100) / 100. A base of 20000 at
                            // level 3 costs 20000 * 200 / 100 = 40000. The check here and the
                            // deduction at 1157 use the same expression and must stay in sync, or
                            // the balance could go below the fee.
                            if (GameState.money < GameState.courseFees[GameState.selectedCourse][0]
                                    * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100) / 100)
                            {
                                GameState.showMessageWindow(localize("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.screenMode);
                            }
                            else
                            {
                                // Resets stats[52], then charges the level-scaled fee with kind 0.
                                GameState.stats[52] = 0;
                                GameState.addMoney(
                                        (long) -(GameState.courseFees[GameState.selectedCourse][0]
                                                * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100)
                                                / 100), 0);
                                GameState.startEvent(2, GameState.selectedCourse);
                            }
                        }
                    }
                    else if (GameState.tab == 5)
                    {
                        if (input.isRepeated(0x40000))
                        {
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (++GameState.page > (byte) (GameState.memberCount - 1))
                            {
                                GameState.page = 0;
                            }
                        }
                        if (input.isRepeated(0x10000))
                        {
                            if (GameState.memberCount > 1)
                            {
                                GameState.bounceTimer = 0;
                            }
                            if (--GameState.page < 0)
                            {
                                GameState.page = (byte) (GameState.memberCount - 1);
                            }
                        }
                        if (input.isRepeated(0x40000) || input.isRepeated(0x10000))
                        {
                            GameState.currentStudent = GameState.members[GameState.page];
                            GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
                            GameState.relationCount = 0;
                            for (int i = 0; i < GameState.studentCount; ++i)
                            {
                                if (GameState.currentStudent != i && GameState.studentActive[i] > 0
                                        && GameState.affinity[GameState.currentStudent][i] > 0)
                                {
                                    GameState.relations[GameState.relationCount++] = i;
                                }
                            }
                        }
                        if (GameState.scrollTop == 0)
                        {
                            if (input.isRepeated(0x80000))
                            {
                                GameState.cursor = 0;
                                GameState.scrollTop = 1;
                            }
                        }
                        else if (GameState.scrollTop == 1)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                GameState.scrollTop = 0;
                                GameState.cursor = 0;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                GameState.scrollTop = 2;
                            }
                        }
                        else if (GameState.scrollTop >= 2)
                        {
                            if (input.isRepeated(0x20000))
                            {
                                --GameState.scrollTop;
                            }
                            if (input.isRepeated(0x80000))
                            {
                                ++GameState.scrollTop;
                            }
                            if (GameState.scrollTop > (GameState.relationCount - 1) / 6 + 2)
                            {
                                GameState.scrollTop = (GameState.relationCount - 1) / 6 + 2;
                            }
                        }
                        // On this tab, going back goes straight to the map.
                        if (input.isPressed(0x400000))
                        {
                            GameState.screenMode = 0;
                        }
                        if (input.isPressed(0x100000))
                        {
                            // Uses one of the selected item from stock.
                            --GameState.itemStock[GameState.selectedItem];
                            // The person being browsed becomes the confession target, and
                            // selectedPerson goes back to the item's holder. The order matters,
                            // because selectedPerson is overwritten on the next line.
                            GameState.confessionTarget = GameState.currentStudent;
                            GameState.currentStudent = GameState.itemTarget;
                            GameState.loadImage(17);
                            GameState.workImages[0] = resources.imageCache.images[17];
                            String banner = format(
                                    "<0>\u304c|\u611b\u306e\u544a\u767d\u3092\u884c\u3044\u307e\u3059!!",
                                    GameState.getPersonName(GameState.personProfile[GameState.itemTarget]));
                            // Counters for the confession scene that mode 54 shows.
                            GameState.usedEffect = 40;
                            GameState.showBanner(banner, 14, 3);
                            GameState.effectTimer = 0;
                            GameState.animFrame = 0;
                            GameState.bounceTimer = 0;
                            GameState.screenMode = 54;
                        }
                    }
                }
                else if (GameState.listKind == 1)
                {
                    // The two action rows toggle with either vertical key.
                    if (input.isRepeated(0x20000) || input.isRepeated(0x80000))
                    {
                        GameState.cursor = ++GameState.cursor % 2;
                    }
                    // Browsing is enabled only with two or more persons in the list.
                    if (GameState.memberCount >= 2)
                    {
                        if (input.isRepeated(0x40000) && ++GameState.page > (byte) (GameState.memberCount - 1))
                        {
                            GameState.page = 0;
                        }
                        if (input.isRepeated(0x10000) && --GameState.page < 0)
                        {
                            GameState.page = (byte) (GameState.memberCount - 1);
                        }
                    }
                    if (input.isPressed(0x200000))
                    {
                        GameState.resetCursor();
                        GameState.cameraPanning = 1;
                        GameState.cameraStartX = GameState.cameraX;
                        GameState.cameraStartY = GameState.cameraY;
                        GameState.cameraTargetX = GameState.objectX[GameState.personObject[GameState.currentStudent]] * 1
                                + GameState.objectWidth[GameState.personObject[GameState.currentStudent]] / 2;
                        GameState.cameraTargetY = GameState.objectY[GameState.personObject[GameState.currentStudent]] * 1
                                + GameState.objectHeight[GameState.personObject[GameState.currentStudent]] / 2;
                        GameState.trackedPerson = GameState.currentStudent;
                        GameState.cursorMode = 2;
                        GameState.cameraDelay = 0;
                        GameState.screenMode = 0;
                        GameState.stats[54]++;
                        GameState.showNotice(format("<0>\u3092\u8ffd\u8de1\u958b\u59cb", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])));
                        GameState.refreshView();
                    }
                    // Going back returns to previousScreen, set when this screen was opened (1504,
                    // 1731).
                    if (input.isPressed(0x400000))
                    {
                        GameState.screenMode = GameState.previousScreen;
                        GameState.restoreScreen(GameState.screenMode);
                    }
                    if (input.isPressed(0x100000))
                    {
                        // Row 0 raises the teacher's level, row 1 asks to dismiss the teacher.
                        if (GameState.cursor == 0)
                        {
                            // Teacher level up
                            int missingKind = -1;
                            // Levels run 1..5, and costs for level n are in row n - 1. At level 5
                            // the cost loop is skipped, so missingKind stays -1 and the
                            // maximum-level speech runs.
                            if (GameState.teacherLevel[GameState.selectedProfile][0] < 5)
                            {
                                for (int i = 0; i < 3; ++i)
                                {
                                    // If several research kinds fall short, the last one found is
                                    // the one reported.
                                    if (GameState.levelUpCosts[GameState.teacherLevel[GameState.selectedProfile][0] - 1][i]
                                            > GameState.points[i])
                                    {
                                        missingKind = i;
                                    }
                                }
                            }
                            if (missingKind >= 0)
                            {
                                GameState.showMessageWindow(format("<0>\u306e\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f\u306b\u306f<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002",
                                        GameState.getPersonName(GameState.selectedProfile) + "\t"
                                                + localize(GameState.pointNames[missingKind])), GameState.screenMode);
                            }
                            else if (GameState.teacherLevel[GameState.selectedProfile][0] >= 5)
                            {
                                GameState.showSpeech(localize(
                                                "\u304a\u304b\u3052\u3055\u307e\u3067\u79c1\u306e\u6307\u5c0e\u529b\u306f\u65e2\u306b\u6700\u5927\u306b\u9054\u3057\u3066\u3044\u307e\u3059\u3002\u4ed6\u306e\u65b9\u3005\u3092\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f\u3057\u3066\u3042\u3052\u3066\u304f\u3060\u3055\u3044\u3002"),
                                        GameState.screenMode, 1, 14, 4, GameState.personNames[GameState.personProfile[GameState.currentStudent]],
                                        GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
                            }
                            else
                            {
                                GameState.stats[58] = 0;
                                // The reward is read before the level rises, so it belongs to the
                                // level being left.
                                GameState.levelUpReward = GameState.levelRewards[GameState.selectedProfile][GameState.teacherLevel[GameState.selectedProfile][0] - 1];
                                for (int i = 0; i < 3; ++i)
                                {
                                    // Costs are also read before the increment at 1340, from the
                                    // same row that was checked.
                                    GameState.points[i] -= GameState.levelUpCosts[GameState.teacherLevel[GameState.selectedProfile][0]
                                            - 1][i];
                                }
                                ++GameState.teacherLevel[GameState.selectedProfile][0];
                                for (int i = 0; i < 5; ++i)
                                {
                                    GameState.levelUpEffects[i] = 0;
                                }
                                resources.playSound(19);
                                GameState.textAlign = -1;
                                // Action 6 opens mode 50 when the banner closes (2899).
                                GameState.bannerAction = 6;
                                // The salary rises by 20% and is then floored to a whole thousand:
                                // 251000 becomes 301200, then 301000. The banner at 1350 passes a
                                // literal 20 for the percentage, so changing the factor here means
                                // changing that text argument too.
                                GameState.personSalaries[GameState.selectedProfile] = GameState.personSalaries[GameState.selectedProfile] * 120 / 100;
                                GameState.personSalaries[GameState.selectedProfile] = GameState.personSalaries[GameState.selectedProfile] / 1000 * 1000;
                                GameState.showBanner(
                                        format("<0>\u306e|\u6307\u5c0e\u529b\u304c Lv.<1>\u306b\u306a\u308a\u307e\u3057\u305f!!/\u7d66\u6599\u304c <2>%\uff71\uff6f\uff8c\uff9f\u3057\u3066\u3001|\u6559\u80b2\uff8e\uff9f\uff72\uff9d\uff84\u3092<3>\u5165\u624b\u3057\u307e\u3057\u305f!!",
                                                GameState.getPersonName(GameState.selectedProfile) + "\t"
                                                        + (int) GameState.teacherLevel[GameState.selectedProfile][0]
                                                        + "\t20\t"
                                                        + GameState.levelUpReward), 14, 3);
                                GameState.loadImage(0);
                                GameState.workImages[0] = resources.imageCache.images[0];
                                GameState.screenMode = 25;
                            }
                        }
                        else if (GameState.cursor == 1)
                        {
                            // Dialog 201 returns here if it is refused. Choice 1 is preselected,
                            // so the dismissal needs the choice moved to 0.
                            GameState.returnScreen = GameState.screenMode;
                            GameState.screenMode = 15;
                            GameState.dialogType = 201;
                            GameState.dialogChoice = 1;
                        }
                    }
                }
            }
            else if (GameState.screenMode == 11)
            {
                // Room details
                if (GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] == 5)
                {
                    if (input.isPressed(0x400000))
                    {
                        GameState.trackedPerson = -1;
                        GameState.screenMode = 0;
                    }
                }
                else if (GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] == 6)
                {
                    if (input.isPressed(0x400000))
                    {
                        GameState.trackedPerson = -1;
                        GameState.screenMode = 0;
                    }
                }
                else if (GameState.facilityCodes[GameState.buildingFacility[GameState.selectedRoom]] == 11)
                {
                    // Staff rooms have five rows, 0..4. Rows 0..3 are member slots and row 4
                    // always searches for new staff.
                    if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                    {
                        GameState.cursor = 4;
                    }
                    if (input.isRepeated(0x80000) && ++GameState.cursor > 4)
                    {
                        GameState.cursor = 0;
                    }
                    if (input.isPressed(0x400000))
                    {
                        GameState.trackedPerson = -1;
                        GameState.screenMode = 0;
                    }
                    if (input.isPressed(0x100000))
                    {
                        // A search also starts from any empty slot (negative member).
                        if (GameState.cursor == 4 || GameState.roomSeats[GameState.selectedRoom][GameState.cursor] < 0)
                        {
                            // Look for new teacher candidates
                            int tries = GameState.random(5) + 4;
                            // A working copy of profileState. Each pick marks its profile -1 in
                            // the copy, so one search never picks the same profile twice through
                            // this loop.
                            int[] available = new int[GameState.profileCount];
                            for (int i = 0; i < GameState.profileCount; ++i)
                            {
                                available[i] = GameState.profileState[i];
                            }
                            GameState.listCount = 0;
                            for (int i = 0; i < tries; ++i)
                            {
                                GameState.candidateCount = 0;
                                for (int j = 0; j < GameState.profileCount; ++j)
                                {
                                    // A candidate must be in state 2, of kind 1, and of a rank no
                                    // higher than the school's.
                                    if (GameState.profileState[j] == 2
                                            && available[j] == 2
                                            && GameState.profileKind[j] == 1
                                            && GameState.profileRank[j] <= GameState.schoolRank)
                                    {
                                        GameState.candidates[GameState.candidateCount++] = j;
                                    }
                                }
                                if (GameState.candidateCount > 0)
                                {
                                    GameState.listItems[GameState.listCount] = GameState.candidates[GameState.random(GameState.candidateCount)];
                                    available[GameState.listItems[GameState.listCount]] = -1;
                                    ++GameState.listCount;
                                }
                            }
                            // Every profile of rank 6 that is in state 2 and of kind 1 is added
                            // after the random picks, without a draw.
                            for (int i = 0; i < GameState.profileCount; ++i)
                            {
                                if (GameState.profileState[i] == 2 && GameState.profileKind[i] == 1
                                        && GameState.profileRank[i] == 6)
                                {
                                    GameState.listItems[GameState.listCount++] = i;
                                }
                            }
                            // The first objectSlots entry equal to 0 is the free slot.
                            GameState.freeSlot = -1;
                            for (int i = 0; i < GameState.objectSlots.length;
                                    ++i)
                            {
                                if (GameState.objectSlots[i] == 0)
                                {
                                    GameState.freeSlot = i;
                                    break;
                                }
                            }
                            // A lack of free object slots is reported before an empty candidate
                            // list, so the first message wins when both hold.
                            if (GameState.freeSlot == -1)
                            {
                                GameState.showMessageWindow(
                                        localize(
                                                "\u65b0\u3057\u3044\u6559\u54e1\u306e\u5019\u88dc\u3092\u63a2\u3057\u305f\u306e\u3067\u3059\u304c\u3001\u30b7\u30b9\u30c6\u30e0\u306e\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u6570\u304c\u9650\u754c\u306a\u305f\u3081\u306b\u96c7\u7528\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002/\u3042\u307e\u308a\u4f7f\u308f\u308c\u306a\u3044\u65bd\u8a2d\u3084\u68ee\u6797\u306a\u3069\u3092\u64a4\u53bb\u3059\u308b\u3068\u518d\u3073\u96c7\u7528\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002"),
                                        GameState.screenMode);
                            }
                            else if (GameState.listCount == 0)
                            {
                                GameState.showMessageWindow(localize(
                                                "\u65b0\u3057\u3044\u6559\u54e1\u306e\u5019\u88dc\u3092\u63a2\u3057\u305f\u306e\u3067\u3059\u304c\u3001\u6b8b\u5ff5\u306a\u304c\u3089\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u2026"),
                                        GameState.screenMode);
                            }
                            else
                            {
                                // The screen is pushed only when there are candidates to show.
                                GameState.pushScreen(GameState.screenMode);
                                GameState.showMessageWindow(format(
                                                "\u65b0\u3057\u3044\u6559\u54e1\u306e\u5019\u88dc\u8005\u3092\u63a2\u3057\u305f\u3068\u3053\u308d\u3001<0>\u540d\u306e\u5fdc\u52df\u304c\u3042\u308a\u307e\u3057\u305f!!",
                                                GameState.listCount), 28);
                                GameState.page = 0;
                                GameState.cursor = 0;
                                GameState.animFrame = 0;
                                GameState.scrollTop = 0;
                                GameState.listKind = 0;
                            }
                        }
                        else
                        {
                            GameState.pushScreen(GameState.screenMode);
                            GameState.memberCount = 0;
                            // Collects the room's members in slot order, skipping empty slots.
                            // cursorX becomes the chosen member's position in this compacted list.
                            for (int i = 0; i < GameState.roomCapacity[GameState.selectedRoom];
                                    ++i)
                            {
                                if (GameState.roomSeats[GameState.selectedRoom][i] >= 0)
                                {
                                    if (GameState.roomSeats[GameState.selectedRoom][i]
                                            == GameState.roomSeats[GameState.selectedRoom][GameState.cursor])
                                    {
                                        GameState.page = GameState.memberCount;
                                    }
                                    GameState.members[GameState.memberCount++] =
                                            GameState.roomSeats[GameState.selectedRoom][i];
                                }
                            }
                            GameState.cursor = 0;
                            GameState.animFrame = 0;
                            GameState.bounceTimer = 0;
                            GameState.tab = 0;
                            GameState.scrollTop = 0;
                            GameState.previousScreen = GameState.screenMode;
                            GameState.listKind = 1;
                            GameState.screenMode = 10;
                        }
                    }
                }
                else
                {
                    // Rooms outside categories 7 and 8 scroll through pages of six (cap
                    // (roomListSize - 1) / 6 + 2). Rooms in categories 7 and 8 have only
                    // listScroll 0 and 1.
                    if (GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] != 7
                            && GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] != 8)
                    {
                        if (input.isRepeated(0x20000) && --GameState.scrollTop < 0)
                        {
                            GameState.scrollTop = 0;
                        }
                        if (input.isRepeated(0x80000)
                                && ++GameState.scrollTop > (GameState.assignedSpotCount - 1) / 6 + 2)
                        {
                            GameState.scrollTop = (GameState.assignedSpotCount - 1) / 6 + 2;
                        }
                    }
                    else
                    {
                        if (input.isRepeated(0x20000) && --GameState.scrollTop < 0)
                        {
                            GameState.scrollTop = 0;
                        }
                        if (input.isRepeated(0x80000) && ++GameState.scrollTop > 1)
                        {
                            GameState.scrollTop = 1;
                        }
                    }
                    if (input.isPressed(0x200000))
                    {
                        GameState.openRoomAction(1);
                    }
                    if (input.isPressed(0x400000))
                    {
                        GameState.trackedPerson = -1;
                        GameState.screenMode = 0;
                    }
                }
            }
            else if (GameState.screenMode == 12)
            {
                // List screens
                if (GameState.filterOpen == 1)
                {
                    // The filter popup has four choices, 0..3, and wraps at both ends.
                    if (input.isRepeated(0x20000) && --GameState.filterIndex < 0)
                    {
                        GameState.filterIndex = 3;
                    }
                    if (input.isRepeated(0x80000) && ++GameState.filterIndex > 3)
                    {
                        GameState.filterIndex = 0;
                    }
                    if (input.isPressed(0x200000) || input.isPressed(0x400000))
                    {
                        GameState.touchedItem = -1;
                        GameState.filterOpen = 0;
                    }
                    // Applying a filter re-sorts both lists together and leaves the popup open. It
                    // closes only with 0x200000 or 0x400000.
                    if (input.isPressed(0x100000))
                    {
                        GameState.studentList = GameState.sortStudents(GameState.filterIndex);
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.studentListCount; ++i)
                        {
                            GameState.listItems[GameState.listCount++] = GameState.studentList[i];
                        }
                        GameState.memberCount = 0;
                        for (int i = 0; i < GameState.studentListCount; ++i)
                        {
                            GameState.members[GameState.memberCount++] = GameState.studentList[i];
                        }
                        GameState.touchedItem = -1;
                    }
                }
                else
                {
                    // Only the student list (listKind 0) has tabs, 0..2.
                    if (GameState.listKind == 0)
                    {
                        if (input.isRepeated(0x40000) && ++GameState.tab > 2)
                        {
                            GameState.tab = 0;
                        }
                        if (input.isRepeated(0x10000) && --GameState.tab < 0)
                        {
                            GameState.tab = 2;
                        }
                    }
                    if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                    {
                        GameState.cursor = 0;
                        // Scrolling up from the top of the first page wraps to the last page.
                        // listScroll becomes listCount - 6 and cursorY becomes 5, so the last row
                        // is selected. With 10 entries, listScroll is 4 and rows 4..9 are visible.
                        // With fewer than six entries, listScroll is clamped to 0 and cursorY 5
                        // can fall past the end; the selection check at 1660 then ignores it.
                        if (--GameState.scrollTop < 0)
                        {
                            GameState.cursor = 5;
                            GameState.scrollTop = GameState.listCount - 5 - 1;
                            if (GameState.scrollTop < 0)
                            {
                                GameState.scrollTop = 0;
                            }
                        }
                    }
                    // Scrolling down past the last page wraps back to the top. The visible window
                    // is six rows, cursorY 0..5, and listScroll is the index of the top row.
                    if (input.isRepeated(0x80000) && ++GameState.cursor > 5)
                    {
                        GameState.cursor = 5;
                        ++GameState.scrollTop;
                        if (GameState.scrollTop > GameState.listCount - 5 - 1)
                        {
                            GameState.cursor = 0;
                            GameState.scrollTop = 0;
                        }
                    }
                    if (input.isPressed(0x200000))
                    {
                        int currentKind = GameState.listKind;
                    }
                    if (input.isPressed(0x400000))
                    {
                        if (GameState.listKind == 0)
                        {
                            GameState.trackedPerson = -1;
                            GameState.screenMode = 0;
                        }
                        else if (GameState.listKind == 4)
                        {
                            // Returning from a room list (listKind 4) rebuilds the facility list
                            // with the same filter as work-menu row 2.
                            GameState.refreshFacilities();
                            GameState.listCount = 0;
                            for (int i = 0; i < GameState.facilityKindCount; ++i)
                            {
                                if (GameState.facilityOwned[GameState.facilityCodes[i]] > 0
                                        && (GameState.facilityCategories[i] == 1
                                        || GameState.facilityCategories[i] == 2
                                        || GameState.facilityCategories[i] == 3
                                        || GameState.facilityCategories[i] == 6
                                        || GameState.facilityCategories[i] == 7
                                        || GameState.facilityCategories[i] == 8))
                                {
                                    GameState.listItems[GameState.listCount++] = i;
                                }
                            }
                            GameState.screenMode = 12;
                            GameState.restoreScreen(GameState.screenMode);
                        }
                        else if (GameState.listKind == 6)
                        {
                            GameState.screenMode = 13;
                            GameState.restoreScreen(GameState.screenMode);
                        }
                        else
                        {
                            GameState.screenMode = 0;
                        }
                    }
                    if (input.isPressed(0x100000))
                    {
                        // The absolute index is listScroll + cursorY, and it must be below
                        // listCount.
                        if (GameState.scrollTop + GameState.cursor < GameState.listCount)
                        {
                            if (GameState.listKind == 0)
                            {
                                GameState.pushScreen(GameState.screenMode);
                                // cursorX is the absolute row. It is valid in subListItems because
                                // both lists were filled from the same sorted order.
                                GameState.page = GameState.scrollTop + GameState.cursor;
                                GameState.cursor = 0;
                                GameState.animFrame = 0;
                                GameState.bounceTimer = 0;
                                GameState.tab = 0;
                                GameState.scrollTop = 0;
                                GameState.previousScreen = GameState.screenMode;
                                GameState.listKind = 0;
                                GameState.screenMode = 10;
                            }
                            else if (GameState.listKind == 3)
                            {
                                GameState.pushScreen(GameState.screenMode);
                                // Replaces listItems with the active rooms of the chosen facility,
                                // then shows them as listKind 4.
                                GameState.selectedType = GameState.listItems[GameState.scrollTop + GameState.cursor];
                                GameState.listCount = 0;
                                for (int i = 0; i < GameState.buildingCount;
                                        ++i)
                                {
                                    if (GameState.buildingActive[i] > 0 && GameState.buildingFacility[i]
                                            == GameState.selectedType)
                                    {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                GameState.tab = 0;
                                GameState.scrollTop = 0;
                                GameState.cursor = 0;
                                GameState.listKind = 4;
                                GameState.screenMode = 12;
                            }
                            else if (GameState.listKind == 4)
                            {
                                // Jumps the camera to the chosen room and closes the list; the
                                // same steps are repeated for listKind 6 at 1737.
                                GameState.selectedRoom = GameState.highlightedRoom = GameState.listItems[GameState.scrollTop + GameState.cursor];
                                GameState.cameraPanning = 1;
                                GameState.cameraStartX = GameState.cameraX;
                                GameState.cameraStartY = GameState.cameraY;
                                GameState.cameraTargetX = GameState.buildingX[GameState.highlightedRoom] * 30
                                        - GameState.buildingY[GameState.highlightedRoom] * 30 + 30;
                                GameState.cameraTargetY = GameState.buildingX[GameState.highlightedRoom] * 15
                                        + GameState.buildingY[GameState.highlightedRoom] * 15 + 17
                                        - GameState.tileHeights[GameState.buildingX[GameState.highlightedRoom]][GameState.buildingY[GameState.highlightedRoom]]
                                        / 20 * 15;
                                GameState.screenMode = 0;
                                GameState.menuOpen = 0;
                                GameState.cameraDelay = 40;
                                GameState.lastRefresh = -999;
                                GameState.showPopup(0, format("<0>\u3092\u6355\u6349", GameState.facilityName(GameState.highlightedRoom)));
                            }
                            else if (GameState.listKind == 5)
                            {
                                GameState.pushScreen(GameState.screenMode);
                                // Rebuilds the role-1 persons in the same order as work-menu row 1
                                // (463), so the absolute row maps to the same person.
                                GameState.memberCount = 0;
                                for (int i = 0; i < GameState.studentCount; ++i)
                                {
                                    if (GameState.studentActive[i] > 0
                                            && GameState.personRole[i] == 1)
                                    {
                                        GameState.members[GameState.memberCount++] = i;
                                    }
                                }
                                GameState.page = GameState.scrollTop + GameState.cursor;
                                GameState.cursor = 0;
                                GameState.animFrame = 0;
                                GameState.bounceTimer = 0;
                                GameState.tab = 0;
                                GameState.scrollTop = 0;
                                GameState.previousScreen = GameState.screenMode;
                                GameState.listKind = 1;
                                GameState.screenMode = 10;
                            }
                            else if (GameState.listKind == 6)
                            {
                                GameState.selectedRoom = GameState.highlightedRoom = GameState.listItems[GameState.scrollTop + GameState.cursor];
                                GameState.cameraPanning = 1;
                                GameState.cameraStartX = GameState.cameraX;
                                GameState.cameraStartY = GameState.cameraY;
                                GameState.cameraTargetX = GameState.buildingX[GameState.highlightedRoom] * 30
                                        - GameState.buildingY[GameState.highlightedRoom] * 30 + 30;
                                GameState.cameraTargetY = GameState.buildingX[GameState.highlightedRoom] * 15
                                        + GameState.buildingY[GameState.highlightedRoom] * 15 + 17
                                        - GameState.tileHeights[GameState.buildingX[GameState.highlightedRoom]][GameState.buildingY[GameState.highlightedRoom]]
                                        / 20 * 15;
                                GameState.screenMode = 0;
                                GameState.menuOpen = 0;
                                GameState.cameraDelay = 40;
                                GameState.lastRefresh = -999;
                                GameState.showPopup(0, format("<0>\u3092\u6355\u6349", GameState.facilityName(GameState.highlightedRoom)));
                            }
                        }
                    }
                }
            }
            else if (GameState.screenMode == 13)
            {
                // Three columns, 0..2, wrapping at both ends. Changing column resets listScroll.
                if (input.isRepeated(0x40000))
                {
                    ++GameState.page;
                    GameState.scrollTop = 0;
                    if (GameState.page > 2)
                    {
                        GameState.page = 0;
                    }
                }
                if (input.isRepeated(0x10000))
                {
                    --GameState.page;
                    GameState.scrollTop = 0;
                    if (GameState.page < 0)
                    {
                        GameState.page = 2;
                    }
                }
                if (GameState.page == 0)
                {
                    if (GameState.scrollTop == 0)
                    {
                        if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                        {
                            GameState.cursor = 0;
                        }
                        // Column 0 has two rows. Stepping below row 1 moves to the lower section
                        // (listScroll 1), and up from there returns to row 1.
                        if (input.isRepeated(0x80000) && ++GameState.cursor > 1)
                        {
                            GameState.cursor = 0;
                            ++GameState.scrollTop;
                            if (GameState.scrollTop > 1)
                            {
                                GameState.scrollTop = 1;
                            }
                        }
                        if (input.isPressed(0x100000))
                        {
                            if (GameState.cursor == 0)
                            {
                                GameState.pushScreen(GameState.screenMode);
                                GameState.page = 0;
                                GameState.cursor = 0;
                                GameState.tab = 0;
                                GameState.scrollTop = 0;
                                GameState.screenMode = 23;
                            }
                            else
                            {
                                GameState.pushScreen(GameState.screenMode);
                                GameState.listCount = 0;
                                for (int i = 0; i < GameState.buildingCount;
                                        ++i)
                                {
                                    // Active rooms whose facility is in group 1.
                                    if (GameState.buildingActive[i] > 0 && GameState.facilityGroup(GameState.buildingFacility[i])
                                            == 1)
                                    {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                // Sort rooms by score, highest first
                                for (int i = 0; i < GameState.listCount;
                                        ++i)
                                {
                                    for (int j = i; j > 0
                                            && GameState.roomScore(GameState.listItems[j])
                                            > GameState.roomScore(GameState.listItems[j - 1]);
                                            --j)
                                    {
                                        int swap = GameState.listItems[j - 1];
                                        GameState.listItems[j - 1] = GameState.listItems[j];
                                        GameState.listItems[j] = swap;
                                    }
                                }
                                // Only the top ten rooms are shown.
                                if (GameState.listCount >= 10)
                                {
                                    GameState.listCount = 10;
                                }
                                if (GameState.listCount != 0)
                                {
                                    GameState.tab = 0;
                                    GameState.scrollTop = 0;
                                    GameState.cursor = 0;
                                    GameState.listKind = 6;
                                    GameState.screenMode = 12;
                                }
                            }
                        }
                    }
                    else if (input.isRepeated(0x20000))
                    {
                        GameState.scrollTop = 0;
                        GameState.cursor = 1;
                    }
                }
                if (GameState.page == 1 && input.isPressed(0x100000))
                {
                    GameState.pushScreen(GameState.screenMode);
                    // Starts from the saved uniforms.
                    GameState.newUniforms[0] = GameState.uniformSaved[0];
                    GameState.newUniforms[1] = GameState.uniformSaved[1];
                    GameState.candidateCount = 0;
                    // Finds where the current uniform sits among the unlocked ones, for each of
                    // the two uniform sets. candidateCount is reused here as a plain counter.
                    for (int i = 0; i < GameState.uniformUnlocked[0].length;
                            ++i)
                    {
                        if (GameState.uniformUnlocked[0][i] == 1)
                        {
                            if (GameState.newUniforms[0] == GameState.uniformIds[0][i])
                            {
                                GameState.uniformCursor[0] = GameState.candidateCount;
                            }
                            ++GameState.candidateCount;
                        }
                    }
                    GameState.candidateCount = 0;
                    for (int i = 0; i < GameState.uniformUnlocked[1].length;
                            ++i)
                    {
                        if (GameState.uniformUnlocked[1][i] == 1)
                        {
                            if (GameState.newUniforms[1] == GameState.uniformIds[1][i])
                            {
                                GameState.uniformCursor[1] = GameState.candidateCount;
                            }
                            ++GameState.candidateCount;
                        }
                    }
                    GameState.cursor = 1;
                    GameState.screenMode = 55;
                }
                if (GameState.page == 20 && input.isPressed(0x100000))
                {
                    GameState.returnScreen = GameState.screenMode;
                    GameState.pushScreen(GameState.screenMode);
                    GameState.page = 0;
                    GameState.cursor = 0;
                    GameState.tab = 1;
                    GameState.screenMode = 41;
                }
            }
            else if (GameState.screenMode == 14)
            {
                // Message window
                if (input.isPressed(0x100000))
                {
                    // The first press while the page is still being typed out sets messageChars to
                    // the page's full length, so the whole page shows at once. A second press
                    // advances the page. Each page holds four lines, messageLines[page * 4]
                    // through [page * 4 + 3], so all four must exist even on a short last page.
                    if (GameState.textLines[GameState.textPage * 4 + 0].length()
                            + GameState.textLines[GameState.textPage * 4 + 1].length()
                            + GameState.textLines[GameState.textPage * 4 + 2].length()
                            + GameState.textLines[GameState.textPage * 4 + 3].length() > GameState.textProgress)
                    {
                        // Show the whole page at once
                        GameState.textProgress = GameState.textLines[GameState.textPage * 4 + 0].length()
                                + GameState.textLines[GameState.textPage * 4 + 1].length()
                                + GameState.textLines[GameState.textPage * 4 + 2].length()
                                + GameState.textLines[GameState.textPage * 4 + 3].length();
                    }
                    else
                    {
                        GameState.textProgress = 0;
                        // The last page index is (messageLineCount - 1) / 4: 9 lines give pages
                        // 0..2, and 8 lines give pages 0..1.
                        if (GameState.textPage < (GameState.textLineCount - 1) / 4)
                        {
                            ++GameState.textPage;
                        }
                        else
                        {
                            GameState.textPage = 0;
                            GameState.screenMode = GameState.messageReturnScreen;
                            GameState.animFrame = 0;
                            // Rewards queued while the message was open are applied only when it
                            // closes, and then cleared. This is how the donation (934) and the
                            // course consolation points (2846) are paid out.
                            if (GameState.pendingMoney != 0)
                            {
                                GameState.addMoney((long) GameState.pendingMoney, GameState.pendingMoneyKind);
                            }
                            GameState.pendingMoney = 0;
                            if (GameState.pendingResearch != 0)
                            {
                                // Research points are capped at 999 after adding, so a pending
                                // amount can be cut short.
                                GameState.points[GameState.pendingResearchKind] += GameState.pendingResearch;
                                if (GameState.points[GameState.pendingResearchKind] > 999)
                                {
                                    GameState.points[GameState.pendingResearchKind] = 999;
                                }
                            }
                            GameState.pendingResearch = 0;
                            if (GameState.afterMessageAction > 0)
                            {
                                // afterMessageAction is cleared before its action runs, so an
                                // action that opens another message can queue a new one without it
                                // being wiped.
                                int action = GameState.afterMessageAction;
                                GameState.afterMessageAction = 0;
                                // Each action value corresponds to one step that was queued when
                                // the message was opened.
                                if (action == 1)
                                {
                                    GameState.startEvent(0, GameState.selectedEvent);
                                }
                                if (action == 2)
                                {
                                    GameState.startEvent(1, GameState.specialEventIndex);
                                }
                                if (action == 3)
                                {
                                    GameState.returnScreen = 10;
                                    GameState.screenMode = 15;
                                    GameState.dialogType = 202;
                                    GameState.dialogChoice = 0;
                                }
                                if (action == 4)
                                {
                                    GameState.finishReport();
                                }
                                if (action == 5)
                                {
                                    // The tutorial after a transfer runs only once, guarded by
                                    // tutorialFlags[2].
                                    if (GameState.tutorialFlags[2] == 0)
                                    {
                                        GameState.tutorialFlags[2] = 1;
                                        GameState.startTutorial(6, 2, 0);
                                    }
                                }
                                if (action == 6)
                                {
                                    GameState.memberCount = 0;
                                    for (int i = 0; i < GameState.studentCount;
                                            ++i)
                                    {
                                        if (GameState.studentActive[i] > 0
                                                && GameState.personRole[i] == 0)
                                        {
                                            GameState.members[GameState.memberCount++] = i;
                                        }
                                    }
                                    GameState.tab = 3;
                                    GameState.scrollTop = 0;
                                    GameState.page = 0;
                                    GameState.cursor = 0;
                                    GameState.listKind = 0;
                                    GameState.screenMode = 10;
                                }
                                if (action == 7)
                                {
                                    GameState.listCount = 0;
                                    for (int i = 0; i < GameState.eventCount;
                                            ++i)
                                    {
                                        // Events in state 2, for the coming month, and within the
                                        // school's rank.
                                        if (GameState.eventState[i] == 2
                                                && GameState.eventMonth[i] == GameState.month + 1
                                                && GameState.eventRank[i] <= GameState.schoolRank)
                                        {
                                            GameState.listItems[GameState.listCount++] = i;
                                        }
                                    }
                                    GameState.tab = 0;
                                    GameState.scrollTop = 0;
                                    GameState.page = 0;
                                    GameState.cursor = 0;
                                    GameState.screenMode = 45;
                                }
                                if (action == 8)
                                {
                                    GameState.selectedEvent = GameState.pendingEvent;
                                    GameState.startEvent(0, GameState.selectedEvent);
                                }
                                if (action == 9)
                                {
                                    // Apply the effects of the finished event
                                    if (GameState.selectedEvent >= 0)
                                    {
                                        if (GameState.eventTypes[GameState.selectedEvent] == 40)
                                        {
                                            GameState.setEventEffects(6, 6, 120, 120, 3, 3, 120,
                                                    120, 3, 3, 120, 120, 0, 0,
                                                    120, 120);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 41)
                                        {
                                            GameState.setEventEffects(2, 2, 120, 120, 10, 10, 120,
                                                    120, 0, 0, 120, 120, 3, 4,
                                                    120, 120);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 42)
                                        {
                                            GameState.setEventEffects(4, 4, 130, 130, 0, 0, 130,
                                                    130, 10, 10, 130, 130, 0, 0,
                                                    130, 130);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 43)
                                        {
                                            GameState.setEventEffects(10, 17, 80, 180, 4, 12, 80,
                                                    180, 2, 0, 80, 180, 0, 0, 80,
                                                    180);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 44)
                                        {
                                            GameState.setEventEffects(0, 0, 200, 200, 10, 10, 200,
                                                    200, -4, -3, 0, 0, 12, 12,
                                                    200, 200);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 45)
                                        {
                                            GameState.setEventEffects(5, 5, 280, 280, 8, 8, 280,
                                                    280, 6, 6, 280, 280, 0, 0,
                                                    280, 280);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 46)
                                        {
                                            GameState.setEventEffects(3, 3, 280, 280, 12, 6, 280,
                                                    280, 6, 2, 280, 280, 12, 3,
                                                    280, 280);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 47)
                                        {
                                            GameState.setEventEffects(2, 2, 280, 280, -2, -2, 280,
                                                    280, 12, 12, 280, 280, -2,
                                                    -3, 0, 0);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 48)
                                        {
                                            GameState.setEventEffects(12, 11, 500, 500, 11, 12,
                                                    500, 500, 10, 10, 500, 500,
                                                    0, 0, 500, 500);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 49)
                                        {
                                            GameState.setEventEffects(10, 10, 0, 0, 3, 3, 0, 0, 16,
                                                    16, 0, 0, 0, 0, 0, 0);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 50)
                                        {
                                            GameState.setEventEffects(5, 5, 0, 0, 5, 5, 0, 0, 0, 0,
                                                    0, 0, 3, 3, 0, 0);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 51)
                                        {
                                            GameState.setEventEffects(2, 2, 120, 120, 6, 9, 120,
                                                    120, 0, 0, 120, 120, 8, 12,
                                                    120, 120);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 52)
                                        {
                                            GameState.setEventEffects(0, 0, 180, 180, 6, 9, 180,
                                                    180, 9, 9, 180, 180, -4, -6,
                                                    0, 0);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 53)
                                        {
                                            GameState.setEventEffects(6, 6, 180, 180, 12, 12, 180,
                                                    180, 0, 0, 180, 180, 3, 3,
                                                    180, 180);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 54)
                                        {
                                            GameState.setEventEffects(6, 6, 250, 250, 2, 2, 250,
                                                    250, 12, 12, 250, 250, 3, 3,
                                                    250, 250);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 55)
                                        {
                                            GameState.setEventEffects(6, 6, 350, 350, 10, 10, 350,
                                                    350, 6, 6, 350, 350, 2, 2,
                                                    350, 350);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 56)
                                        {
                                            GameState.setEventEffects(10, 10, 450, 450, 16, 16,
                                                    450, 450, 0, 0, 450, 450, 2,
                                                    2, 450, 450);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 57)
                                        {
                                            GameState.setEventEffects(16, 16, 450, 450, 16, 16,
                                                    450, 450, -3, -3, 0, 0, -6,
                                                    -6, 0, 0);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 58)
                                        {
                                            GameState.setEventEffects(12, 12, 0, 0, 11, 11, 0, 0,
                                                    10, 10, 0, 0, 0, 0, 0, 0);
                                        }
                                        else if (GameState.eventTypes[GameState.selectedEvent] == 59)
                                        {
                                            GameState.setEventEffects(11, 13, 0, 0, 13, 11, 0, 0,
                                                    16, 16, 0, 0, 0, 0, 0, 0);
                                        }
                                    }
                                    boolean hasEffect = false;
                                    int effectTotal = 0;
                                    for (int i = 0; i < 8; ++i)
                                    {
                                        // i % 4 picks the row and i / 4 the column, visiting
                                        // [0][0], [1][0], [2][0], [3][0], [0][1], [1][1], [2][1],
                                        // [3][1].
                                        if (GameState.applicantChanges[i % 4][i / 4] != 0)
                                        {
                                            effectTotal +=
                                                    GameState.applicantChanges[i % 4][i / 4];
                                            hasEffect = true;
                                        }
                                    }
                                    if (hasEffect)
                                    {
                                        // A negative total across the eight cells selects sound 15
                                        // and banner image 1. Zero or a positive total selects
                                        // sound 19 and image 0. bannerImage doubles as the index
                                        // into the image cache.
                                        if (effectTotal < 0)
                                        {
                                            resources.playSound(15);
                                            GameState.bannerImage = 1;
                                            GameState.showBanner(localize(
                                                            "\u884c\u4e8b\u306e\u52b9\u679c\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u6e1b\u5c11\u50be\u5411\u306b\u3042\u308a\u307e\u3059\u2026"),
                                                    14, 3);
                                        }
                                        else
                                        {
                                            resources.playSound(19);
                                            GameState.bannerImage = 0;
                                            GameState.showBanner(localize(
                                                            "\u884c\u4e8b\u306e\u52b9\u679c\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u5897\u3048\u3066\u3044\u308b\u3088\u3046\u3067\u3059!!"),
                                                    14, 3);
                                        }
                                        GameState.textAlign = 1;
                                        GameState.loadImage(GameState.bannerImage);
                                        GameState.workImages[0] = resources.imageCache.images[GameState.bannerImage];
                                        GameState.bannerReturnScreen = 0;
                                        // Banner mode 25 returns to the map, since
                                        // bannerReturnScreen is 0.
                                        GameState.screenMode = 25;
                                    }
                                }
                                if (action == 10)
                                {
                                    GameState.showMessageWindow(
                                            localize(
                                                    "\u65b0\u3057\u3044\u9032\u8def\u304c\u767a\u898b\u3055\u308c\u307e\u3057\u305f!!/\u767a\u898b\u3055\u308c\u305f\u9032\u8def\u306f\u5b66\u6821\u5168\u4f53\u3067\u5171\u6709\u3055\u308c\u3001\u4ed6\u306e\u751f\u5f92\u304c\u76ee\u6307\u3059\u3053\u3068\u3082\u51fa\u6765\u307e\u3059\u3002/\u751f\u5f92\u9054\u306f\u5e0c\u671b\u9032\u8def\u306b\u6cbf\u3063\u3066\u80fd\u529b\u3084\u5b66\u529b\u3092\u9ad8\u3081\u3066\u3044\u304d\u307e\u3059\u3002\u76ee\u6307\u3059\u9032\u8def\u306b\u3088\u3063\u3066\u306f\u4f55\u304b\u30a4\u30d9\u30f3\u30c8\u304c\u8d77\u304d\u308b\u3053\u3068\u3082\u2026/3\u5e74\u751f\u306e\u5352\u696d\u524d\u306b\u5c31\u8077\u9032\u5b66\u8a66\u9a13\u304c\u884c\u308f\u308c\u308b\u306e\u3067\u3001\u306f\u305f\u3057\u3066\u5922\u3092\u53f6\u3048\u3089\u308c\u308b\u304b\u2026\u305f\u307e\u306b\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3042\u3052\u307e\u3057\u3087\u3046!!"),
                                            0);
                                }
                                if (action == 11)
                                {
                                    // Opens an empty banner with a two-way choice; action 7
                                    // handles the answer when it closes (2903).
                                    GameState.showBanner("", 14, 3);
                                    GameState.eventOffer = 1;
                                    GameState.eventIcon = 140;
                                    GameState.bannerChoice = 0;
                                    GameState.bannerImage = 11;
                                    GameState.bannerAction = 7;
                                    GameState.loadImage(GameState.bannerImage);
                                    GameState.workImages[0] = resources.imageCache.images[GameState.bannerImage];
                                    GameState.screenMode = 25;
                                }
                                if (action == 12)
                                {
                                    GameState.openCutscene(GameState.cutsceneArgs[0], GameState.cutsceneArgs[1]);
                                }

                                if (action == 31)
                                {
                                    // Open the store page of the app
                                    engine.quit();
                                    // The package name loses its last character before it is put
                                    // into the market link.
                                    String packageName =
                                            IApplication.getInstance().getPackageName();
                                    packageName =
                                            packageName.substring(0, packageName.length()
                                                    - 1);

                                    UiManager.openUrl(
                                            "market://details?id="
                                                    + packageName);
                                    // Returns early, so messageSpeaker and touchState are not
                                    // reset on this path.
                                    return true;
                                }
                            }
                            GameState.speakerFace = -1;
                            GameState.lastRefresh = -999;
                        }
                    }
                }
            }
            else if (GameState.screenMode == 15)
            {
                // Yes/no dialog
                if (input.isRepeated(0x40000) || input.isRepeated(0x10000))
                {
                    // With two choices, either horizontal key flips between 0 and 1.
                    ++GameState.dialogChoice;
                    if (GameState.dialogChoice > 1)
                    {
                        GameState.dialogChoice = 0;
                    }
                }
                // Key 0x400000 only acts on dialog types below 150, while 0x100000 acts on all
                // types. Types below 150 never take the action branch and always go back to
                // returnScreen. Types 150 and above act only when 0x100000 is also held and choice
                // 0 is selected. Every other outcome, including choice 1, returns to returnScreen.
                if (input.isPressed(0x400000) && GameState.dialogType < 150 || input.isPressed(0x100000))
                {
                    // The dialogs that open type 150 and type 201 preselect choice 1 (384, 1366),
                    // so confirming without first moving the choice only closes them.
                    if (GameState.dialogType >= 150 && input.isHeld(0x100000) && GameState.dialogChoice == 0)
                    {
                        if (GameState.dialogType == 150)
                        {
                            return engine.quit();
                        }
                        else if (GameState.dialogType == 151)
                        {
                        }
                        else if (GameState.dialogType == 154)
                        {
                            GameState.showMessageWindow(localize("\u4e86\u89e3\u3057\u307e\u3057\u305f\u3002|\u4eca\u56de\u306f\u884c\u4e8b\u306e\u958b\u50ac\u3092\u898b\u9001\u308a\u3001\u6b21\u56de\u306f\u76db\u5927\u306b\u884c\u3044\u307e\u3057\u3087\u3046!!"), 0);
                        }
                        else if (GameState.dialogType == 155)
                        {
                            GameState.confirmAllocation();
                        }
                        else if (GameState.dialogType == 200)
                        {
                            GameState.showSpeech(localize("\u308f\u305f\u3057\u306e\u9752\u6625\u306f\u7d42\u308f\u308a\u307e\u3057\u305f\u3002|\u6b21\u306e\u5b66\u6821\u3067\u306f\u7d20\u884c\u826f\u304f\u9811\u5f35\u308a\u307e\u3059\u3002\u3055\u3088\u3046\u306a\u3089\u2026"), 0, 1, 14, 4, GameState.classLabel(
                                    GameState.studentClass[GameState.currentStudent]) + " " + GameState.personNames[GameState.personProfile[GameState.currentStudent]],
                                    GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
                            // The speech is set up before the person is removed, while the
                            // person's data is still available.
                            GameState.removePerson(GameState.currentStudent);
                        }
                        else if (GameState.dialogType == 201)
                        {
                            // Dismissal charges the salary of the person's profile, with kind 5.
                            GameState.addMoney((long) -GameState.personSalaries[GameState.personProfile[GameState.currentStudent]], 5);
                            GameState.showSpeech(
                                    format("\u6b8b\u5ff5\u3067\u3059\u304c\u3001\u308f\u304b\u308a\u307e\u3057\u305f\u3002|\u307e\u305f\u6a5f\u4f1a\u304c\u3042\u3063\u305f\u3089<0>\u306b\u6765\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002/\u751f\u5f92\u306e\u7686\u306b\u306f\u3088\u308d\u3057\u304f\u304a\u4f1d\u3048\u304f\u3060\u3055\u3044\u2026",
                                            GameState.schoolName), 0, 1, 14, 4, GameState.personNames[GameState.personProfile[GameState.currentStudent]],
                                    GameState.studentLooks[GameState.currentStudent],
                                    GameState.outfitOf(GameState.currentStudent));
                            GameState.removePerson(GameState.currentStudent);
                        }
                        else if (GameState.dialogType == 202)
                        {
                            GameState.applyDecision();
                        }
                        else if (GameState.dialogType == 203)
                        {
                            // The request cost is charged at level 4 of requestCost and the
                            // request starts at progress 1 of 600. Mode 19 shows progress * 100 /
                            // duration, so progress 150 reads as 25%.
                            GameState.addMoney((long) -GameState.requestCost(GameState.researchKind,
                                    GameState.researchId, 4), 6);
                            GameState.showPopup(
                                    0,
                                    format("<0>\u958b\u59cb",
                                            GameState.requestName(GameState.researchKind, GameState.researchId)));
                            GameState.screenMode = 0;
                            GameState.researchProgress = 1;
                            GameState.researchTotal = 600;
                        }
                    }
                    else
                    {
                        GameState.screenMode = GameState.returnScreen;
                        GameState.lastRefresh = -999;
                    }
                    // Set on both paths when the dialog closes.
                    GameState.redrawFlag = 1;
                    return true;
                }
            }
            else if (GameState.screenMode == 16)
            {
                // Map scrolling
                if (input.isHeld(0x20000) && input.isHeld(0x40000))
                {
                    GameState.cameraX += 20;
                    GameState.cameraY -= 10;
                }
                else if (input.isHeld(0x80000) && input.isHeld(0x40000))
                {
                    GameState.cameraX += 20;
                    GameState.cameraY += 10;
                }
                else if (input.isHeld(0x80000) && input.isHeld(0x10000))
                {
                    GameState.cameraX -= 20;
                    GameState.cameraY += 10;
                }
                else if (input.isHeld(0x20000) && input.isHeld(0x10000))
                {
                    GameState.cameraX -= 20;
                    GameState.cameraY -= 10;
                }
                else if (input.isHeld(0x20000))
                {
                    GameState.cameraY -= 30;
                }
                else if (input.isHeld(0x80000))
                {
                    GameState.cameraY += 30;
                }
                else if (input.isHeld(0x40000))
                {
                    GameState.cameraX += 30;
                }
                else if (input.isHeld(0x10000))
                {
                    GameState.cameraX -= 30;
                }

                // Either the confirm or the cancel key leaves map scrolling.
                if (input.isPressed(0x400000) || input.isPressed(0x100000))
                {
                    GameState.dragState = 0;
                    GameState.lastRefresh = -999;
                    GameState.screenMode = 0;
                    GameState.menuFocus = 0;
                }

                // The camera is clamped before updateScroll runs. x is kept within -((mapRows - 2)
                // * 30 - 30) .. (mapColumns - 2) * 30 + 30 - 2, and y within 0 .. (mapColumns - 1
                // + mapRows - 1) * 30 / 2 - 3. On a 20 by 20 map that is x in -510..508 and y in
                // 0..567.
                if (GameState.cameraX < -((GameState.mapHeight - 2) * 30 - 30))
                {
                    GameState.cameraX = -((GameState.mapHeight - 2) * 30 - 30);
                }
                if (GameState.cameraX > (GameState.mapWidth - 2) * 30 + 30 - 2)
                {
                    GameState.cameraX = (GameState.mapWidth - 2) * 30 + 30 - 2;
                }
                if (GameState.cameraY > (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3)
                {
                    GameState.cameraY = (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3;
                }
                if (GameState.cameraY < 0)
                {
                    GameState.cameraY = 0;
                }
                GameState.updateScroll();

                // The scroll values are clamped after updateScroll, so these limits apply to
                // whatever that call produced. They are the camera limits shifted by half the view
                // size, which puts the camera limit at the centre of the view.
                if (GameState.viewX < -((GameState.mapHeight - 2) * 30 - 30) - GameState.viewWidth / 2)
                {
                    GameState.viewX = -((GameState.mapHeight - 2) * 30 - 30) - GameState.viewWidth / 2;
                }
                if (GameState.viewX > (GameState.mapWidth - 2) * 30 + 30 - 2 - GameState.viewWidth / 2)
                {
                    GameState.viewX = (GameState.mapWidth - 2) * 30 + 30 - 2 - GameState.viewWidth / 2;
                }
                if (GameState.viewY > (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3 - GameState.viewHeight
                        / 2)
                {
                    GameState.viewY = (GameState.mapWidth - 1 + GameState.mapHeight - 1) * 30 / 2 - 3 - GameState.viewHeight / 2;
                }
                if (GameState.viewY < 0 - GameState.viewHeight / 2)
                {
                    GameState.viewY = 0 - GameState.viewHeight / 2;
                }
            }
            else if (GameState.screenMode == 17)
            {
                // Staff menu
                if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                {
                    GameState.cursor = 2;
                }
                if (input.isRepeated(0x80000) && ++GameState.cursor > 2)
                {
                    GameState.cursor = 0;
                }
                if (input.isPressed(0x400000) || input.isRepeated(0x10000))
                {
                    GameState.screenMode = 0;
                    GameState.menuFocus = 0;
                    GameState.lastRefresh = -999;
                }
                if (input.isPressed(0x100000) || input.isRepeated(0x40000))
                {
                    // Slot 2 matches side-menu entry 2, which opens this screen.
                    GameState.savedSubCursor[2] = GameState.cursor;
                    if (GameState.cursor == 0)
                    {
                        GameState.cursor = 0;
                        GameState.scrollTop = 0;
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.courseTotal; ++i)
                        {
                            if (GameState.courseState[i] == 2)
                            {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        // Opened with listKind 0, while the details screen opens the same course
                        // list with listKind 1 (767).
                        GameState.listKind = 0;
                        GameState.screenMode = 39;
                        if (GameState.tutorialFlags[13] == 0)
                        {
                            GameState.tutorialFlags[13] = 1;
                            GameState.showMessageWindow(localize(
                                            "\u3053\u306e\u753b\u9762\u3067\u306f\u5b66\u79d1\u3054\u3068\u306b\u7528\u610f\u3055\u308c\u305f\u8ab2\u984c\u306b\u6311\u6226\u3057\u307e\u3059\u3002/\u6311\u6226\u306b\u6210\u529f\u3059\u308b\u3068\u79c1\u9054\u304c\u3082\u3089\u3048\u308b\u6bce\u6708\u306e\u6388\u696d\u6599\u304c\u30a2\u30c3\u30d7\u3057\u3066\u3044\u304d\u307e\u3059\u3002/\u6559\u80b2\u30ec\u30d9\u30eb\u306f\u5b66\u6821\u5168\u4f53\u3067\u5171\u6709\u3055\u308c\u3066\u5b66\u529b\u306e\u5411\u4e0a\u306b\u5f79\u7acb\u3061\u307e\u3059\u3002"),
                                    GameState.screenMode);
                        }
                    }
                    else if (GameState.cursor == 1)
                    {
                        GameState.openStaffRoster();
                    }
                    else if (GameState.cursor == 2)
                    {
                        GameState.refreshFacilities();
                        GameState.page = 0;
                        GameState.cursor = 0;
                        GameState.tab = 0;
                        GameState.scrollTop = 0;
                        GameState.screenMode = 13;
                    }
                    GameState.menuOpen = 0;
                }
            }
            else if (GameState.screenMode == 19)
            {
                // Requests and production menu
                if (GameState.facilityStates[GameState.facilityKindByCode[80]] == 3)
                {
                    if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                    {
                        GameState.cursor = 2;
                    }
                    if (input.isRepeated(0x80000) && ++GameState.cursor > 2)
                    {
                        GameState.cursor = 0;
                    }
                }
                else
                {
                    if (input.isRepeated(0x20000) && --GameState.cursor < 0)
                    {
                        GameState.cursor = 1;
                    }
                    if (input.isRepeated(0x80000) && ++GameState.cursor > 1)
                    {
                        GameState.cursor = 0;
                    }
                }
                if (input.isPressed(0x400000) || input.isRepeated(0x10000))
                {
                    GameState.screenMode = 0;
                    GameState.menuFocus = 0;
                    GameState.lastRefresh = -999;
                }
                if (input.isPressed(0x100000) || input.isRepeated(0x40000))
                {
                    // Slot 1 matches side-menu entry 1, which opens this screen.
                    GameState.savedSubCursor[1] = GameState.cursor;
                    if (GameState.cursor == 0)
                    {
                        // Only one request runs at a time. While one is in progress, its
                        // percentage is shown instead of the list.
                        if (GameState.researchProgress > 0)
                        {
                            GameState.showMessageWindow(
                                    format("\u73fe\u5728\u300e<0>\u300f\u306e\u8981\u671b\u3092<1>%\u307e\u3067\u9032\u3081\u3066\u3044\u307e\u3059\u3002",
                                            GameState.requestName(GameState.researchKind, GameState.researchId)
                                                    + "\t"
                                                    + (GameState.researchProgress * 100 / GameState.researchTotal)),
                                    0);
                        }
                        else
                        {
                            GameState.tab = 0;
                            GameState.scrollTop = 0;
                            GameState.page = 0;
                            GameState.cursor = 0;
                            GameState.requestCount = 0;
                            // requestSource and requestIds are parallel arrays: source 0 marks a
                            // facility kind at level 2, and source 1 marks a club in state 2.
                            for (int i = 0; i < GameState.facilityKindCount; ++i)
                            {
                                if (GameState.facilityStates[i] == 2)
                                {
                                    GameState.requestKinds[GameState.requestCount] = 0;
                                    GameState.requestIds[GameState.requestCount] = i;
                                    ++GameState.requestCount;
                                }
                            }
                            for (int i = 0; i < GameState.clubTotal;
                                    ++i)
                            {
                                if (GameState.clubState[i] == 2)
                                {
                                    GameState.requestKinds[GameState.requestCount] = 1;
                                    GameState.requestIds[GameState.requestCount] = i;
                                    ++GameState.requestCount;
                                }
                            }
                            if (GameState.requestCount == 0)
                            {
                                GameState.showMessageWindow(
                                        "\u6b8b\u5ff5\u306a\u304c\u3089\u65b0\u3057\u3044\u8981\u671b\u306f\u5c4a\u3044\u3066\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u3002",
                                        0);
                            }
                            else
                            {
                                GameState.screenMode = 31;
                            }
                        }
                    }
                    else if (GameState.cursor == 1)
                    {
                        GameState.itemListCount = 0;
                        for (int i = 0; i < GameState.itemKindCount; ++i)
                        {
                            // An item is listed if its recipe state is at least 3 or the school's
                            // rank has reached the item's rank. Category 4 items also need that
                            // facility above level 2.
                            if ((GameState.itemRecipeState[i] >= 3 || GameState.schoolRank >= GameState.itemRank[i])
                                    && (GameState.facilityStates[GameState.facilityKindByCode[80]] > 2 || GameState.itemCategory[i]
                                    != 4))
                            {
                                GameState.itemList[GameState.itemListCount++] = i;
                            }
                        }
                        // The checks run in this order: workshop unavailable, nothing craftable,
                        // then a craft already running. Only the first that holds shows its
                        // message.
                        if (GameState.workshopAvailable == 0)
                        {
                            GameState.showMessageWindow(
                                    "\u73fe\u5728\u306e\u6211\u304c\u6821\u3067\u306f\u30a2\u30a4\u30c6\u30e0\u5236\u4f5c\u306f\u51fa\u6765\u306a\u3044\u3088\u3046\u3067\u3059\u3002/\u65e9\u304f\u5b66\u5712\u306e\u898f\u6a21\u304c\u62e1\u5927\u3057\u3066\u30a2\u30a4\u30c6\u30e0\u5236\u4f5c\u306b\u6311\u6226\u3057\u305f\u3044\u3067\u3059\u306d\u3002",
                                    0);
                        }
                        else if (GameState.itemListCount == 0)
                        {
                            GameState.showMessageWindow(
                                    "\u6b8b\u5ff5\u306a\u304c\u3089\u73fe\u5728\u5236\u4f5c\u3067\u304d\u308b\u30a2\u30a4\u30c6\u30e0\u304c\u7121\u3044\u3088\u3046\u3067\u3059\u3002",
                                    0);
                        }
                        else if (GameState.craftProgress > 0)
                        {
                            GameState.showMessageWindow(format("\u73fe\u5728\u300e<0>\u300f\u306e\u5236\u4f5c\u3092<1>%\u307e\u3067\u9032\u3081\u3066\u3044\u307e\u3059\u3002",
                                    localize(GameState.itemNames[GameState.craftItem]) + "\t"
                                            + (GameState.craftProgress * 100 / GameState.craftTotal)), 0);
                        }
                        else
                        {
                            GameState.page = 0;
                            GameState.tab = 1;
                            GameState.screenMode = 52;
                        }
                    }
                    else if (GameState.cursor == 2)
                    {
                        GameState.listCount = 0;
                        for (int i = 0; i < GameState.clubTotal; ++i)
                        {
                            // Clubs in state 3 or above.
                            if (GameState.clubState[i] >= 3)
                            {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        if (GameState.listCount == 0)
                        {
                            GameState.showMessageWindow(
                                    "\u307e\u3060\u6211\u304c\u6821\u306b\u306f\u90e8\u6d3b\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
                                    0);
                        }
                        else
                        {
                            GameState.page = 0;
                            GameState.tab = 0;
                            GameState.scrollTop = 0;
                            GameState.screenMode = 53;
                        }
                    }
                    GameState.menuOpen = 0;
                }
            }
            else if (GameState.screenMode == 21)
            {
                // listScroll stays in 0..listCount - 6. The second clamp covers lists shorter than
                // six; with 4 entries, -2 becomes 0.
                if (input.isRepeated(0x20000) && --GameState.scrollTop < 0)
                {
                    GameState.scrollTop = 0;
                }
                if (input.isRepeated(0x80000))
                {
                    ++GameState.scrollTop;
                    if (GameState.scrollTop > GameState.listCount - 6)
                    {
                        GameState.scrollTop = GameState.listCount - 6;
                    }
                    if (GameState.scrollTop < 0)
                    {
                        GameState.scrollTop = 0;
                    }
                }
            }
            else if (GameState.screenMode == 22)
            {
                // Seven columns, 0..6, wrapping at both ends. Only columns 1..6 scroll.
                if (input.isRepeated(0x40000))
                {
                    ++GameState.page;
                    if (GameState.page > 6)
                    {
                        GameState.page = 0;
                    }
                }
                if (input.isRepeated(0x10000))
                {
                    --GameState.page;
                    if (GameState.page < 0)
                    {
                        GameState.page = 6;
                    }
                }
                if (GameState.page > 0 && GameState.page < 7)
                {
                    if (input.isRepeated(0x20000) && --GameState.scrollTop < 0)
                    {
                        GameState.scrollTop = 0;
                    }
                    // The assignment inside the condition clamps to listCount - 6 first, then to 0
                    // when the list is shorter than six.
                    if (input.isRepeated(0x80000) && ++GameState.scrollTop > GameState.listCount - 6
                            && (GameState.scrollTop = GameState.listCount - 6) < 0)
                    {
                        GameState.scrollTop = 0;
                    }
                }
                // Any of the three keys ends the report.
                if (input.isPressed(0x200000) || input.isPressed(0x400000)
                        || input.isPressed(0x100000))
                {
                    GameState.finishReport();
                }
            }
            else if (GameState.screenMode == 23)
            {
                // Three columns, 0..2, wrapping at both ends. Cancel returns to mode 13.
                if (input.isRepeated(0x40000))
                {
                    ++GameState.page;
                    if (GameState.page > 2)
                    {
                        GameState.page = 0;
                    }
                }
                if (input.isRepeated(0x10000))
                {
                    --GameState.page;
                    if (GameState.page < 0)
                    {
                        GameState.page = 2;
                    }
                }
                if (input.isPressed(0x400000))
                {
                    GameState.screenMode = 13;
                    GameState.restoreScreen(GameState.screenMode);
                }
            }
            else if (GameState.screenMode == 25)
            {
                // Banner screen
                if ((input.isRepeated(0x40000) || input.isRepeated(0x10000))
                        && GameState.textPage >= (GameState.textLineCount - 1) / 3 && GameState.bannerChoice >= 0)
                {
                    GameState.bannerChoice = ++GameState.bannerChoice % 2;
                }
                // Key presses are ignored until bannerTimer reaches 17, and each new page starts
                // the timer again from 0.
                if (input.isPressed(0x100000) && GameState.bannerTimer >= 17)
                {
                    if (GameState.textPage < (GameState.textLineCount - 1) / 3)
                    {
                        GameState.bannerTimer = 0;
                        ++GameState.textPage;
                        // The banner image switches to bannerNextImage on the page bannerSwapPage
                        // names.
                        if (GameState.bannerSwapPage == GameState.textPage)
                        {
                            GameState.bannerImage = GameState.bannerNextImage;
                            GameState.loadImage(GameState.bannerImage);
                            GameState.workImages[0] = resources.imageCache.images[GameState.bannerImage];
                        }
                    }
                    else
                    {
                        GameState.eventOffer = 0;
                        GameState.eventIcon = 0;
                        GameState.textAlign = 0;
                        GameState.bannerSwapPage = 0;
                        GameState.textPage = 0;
                        GameState.effectTimer = 0;
                        // Banner money is applied once when the banner closes, and then cleared.
                        if (GameState.bannerMoney != 0)
                        {
                            GameState.addMoney((long) GameState.bannerMoney, GameState.bannerMoneyKind);
                        }
                        GameState.bannerMoney = 0;
                        GameState.bannerValue = 0;
                        GameState.eventTitle = "";
                        GameState.eventPair = 0;
                        if (GameState.bannerAction == 0)
                        {
                            // Action 0 returns to bannerReturnScreen and starts any queued event.
                            GameState.screenMode = GameState.bannerReturnScreen;
                            GameState.bannerReturnScreen = 0;
                            if (GameState.queuedEvent > 0)
                            {
                                GameState.currentGameEvent = GameState.queuedEvent;
                                GameState.queuedEvent = 0;
                            }
                            GameState.bannerAction = 0;
                        }
                        else if (GameState.bannerAction == 1)
                        {
                            if (GameState.strayDogResult == 1)
                            {
                                GameState.showMessageWindow(
                                        "\u305d\u306e\u5f8c\u30ce\u30e9\u72ac\u306f\u7121\u4e8b\u306b\u4fdd\u8b77\u3055\u308c\u3066\u884c\u304d\u307e\u3057\u305f\u3002\u88ab\u5bb3\u304c\u306a\u304f\u3066\u826f\u304b\u3063\u305f\u3067\u3059\u306d\u3002",
                                        0);
                            }
                            else
                            {
                                GameState.showMessageWindow(
                                        "\u305d\u306e\u5f8c\u30ce\u30e9\u72ac\u306f\u7121\u4e8b\u306b\u4fdd\u8b77\u3055\u308c\u3066\u884c\u304d\u307e\u3057\u305f\u3002\u6b21\u56de\u306f\u88ab\u5bb3\u3092\u9632\u304e\u305f\u3044\u3067\u3059\u306d\u3002",
                                        0);
                            }
                            // Both outcomes show a message and then take the next event from
                            // nextEvent().
                            GameState.currentGameEvent = GameState.nextEvent();
                        }
                        else if (GameState.bannerAction == 2)
                        {
                            GameState.page = 0;
                            GameState.listKind = 0;
                            GameState.tab = 1;
                            GameState.scrollTop = 0;
                            GameState.memberCount = 0;
                            // Shows the details screen for just this one person, on tab 1.
                            GameState.members[GameState.memberCount++] = GameState.currentStudent;
                            GameState.screenMode = 10;
                        }
                        else if (GameState.bannerAction == 3)
                        {
                            // Result of a course challenge
                            if (GameState.courseResult == 1)
                            {
                                String speech;
                                // At level 5 or above, the course is treated as fully cleared and
                                // a different speech is used. The fee shown in both speeches is
                                // courseFees at the current courseLevel.
                                if (GameState.courseLevels[GameState.selectedCourse] >= 5)
                                {
                                    String cleared =
                                            ""
                                                    + format(
                                                    "\u3064\u3044\u306b\u300e<0>\u300f\u306e\u5168\u8ab2\u984c\u304c\u30af\u30ea\u30a2\u3067\u304d\u307e\u3057\u305f\u306d!!",
                                                    localize(GameState.courseTasks[GameState.selectedCourse][0]));
                                    // A 1-in-20 variant for personality 1, assuming random(20)
                                    // yields 0..19.
                                    if (GameState.profilePersonality[GameState.personProfile[GameState.currentStudent]] == 1
                                            && GameState.random(20) == 0)
                                    {
                                        speech = cleared
                                                + localize(
                                                "/\u8a18\u5ff5\u3059\u3079\u304d\u6700\u5f8c\u306e\u8ab2\u984c\u3092\u79c1\u306e\u624b\u3067\u6210\u529f\u3059\u308b\u3053\u3068\u304c\u51fa\u6765\u3066\u672c\u5f53\u306b\u5b09\u3057\u3044\u3056\u307e\u3059\u3002");
                                    }
                                    else
                                    {
                                        speech = cleared
                                                + localize(
                                                "/\u8a18\u5ff5\u3059\u3079\u304d\u6700\u5f8c\u306e\u8ab2\u984c\u3092\u79c1\u306e\u624b\u3067\u6210\u529f\u3059\u308b\u3053\u3068\u304c\u51fa\u6765\u3066\u672c\u5f53\u306b\u5b09\u3057\u3044\u3067\u3059\u3002");
                                    }
                                    speech +=
                                            format(
                                                    "\u5408\u683c\u306b\u3088\u308a\u4e00\u4eba\u3042\u305f\u308a\u306e\u6708\u984d\u6388\u696d\u6599\u3092 <0>\u30a2\u30c3\u30d7\u3055\u305b\u307e\u3057\u305f\u3002/\u4ed6\u5b66\u79d1\u306e\u8ab2\u984c\u306e\u6311\u6226\u3082\u304a\u4efb\u305b\u4e0b\u3055\u3044!!",
                                                    formatMoney((long) GameState.courseFees[GameState.selectedCourse][GameState.courseLevels[GameState.selectedCourse]]));
                                }
                                else
                                {
                                    int roll = GameState.random(100);
                                    if (roll < 25)
                                    {
                                        speech = localize("\u308f\u305f\u3057\u306e\u624b\u306b\u304b\u304b\u308c\u3070\u8d64\u5b50\u306e\u624b\u3092\u3072\u306d\u308b\u3088\u3046\u306a\u3082\u3093\u3067\u3059\u3002");
                                    }
                                    else if (roll < 50)
                                    {
                                        speech = localize("\u3044\u3084\u30fc\u3001\u65e5\u3054\u308d\u306e\u52c9\u5b66\u306e\u6210\u679c\u304c\u5341\u5206\u306b\u767a\u63ee\u3055\u308c\u307e\u3057\u305f\u3002");
                                    }
                                    else if (roll < 75)
                                    {
                                        speech = localize("\u9031\u672b\u306b\u795e\u793e\u306b\u304a\u5b88\u308a\u3092\u8cb7\u3044\u306b\u884c\u3063\u305f\u306e\u304c\u52b9\u679c\u3042\u3063\u305f\u3088\u3046\u3067\u3059\u306d\u3002");
                                    }
                                    else
                                    {
                                        speech = localize("\u7121\u4e8b\u306b\u6210\u529f\u3057\u3066\u5b66\u5712\u5168\u4f53\u306e\u5b66\u529b\u304c\u30a2\u30c3\u30d7\u3057\u3066\u3088\u304b\u3063\u305f\u3067\u3059\u3002");
                                    }
                                    speech +=
                                            format(
                                                    "\u4eca\u56de\u306e\u5408\u683c\u306b\u3088\u308a\u4e00\u4eba\u3042\u305f\u308a\u306e\u6708\u984d\u6388\u696d\u6599\u3092 <0>\u30a2\u30c3\u30d7\u3055\u305b\u307e\u3057\u305f\u3002/\u3053\u308c\u304b\u3089\u3082\u8ab2\u984c\u306e\u6311\u6226\u306f\u304a\u4efb\u305b\u4e0b\u3055\u3044!!",
                                                    formatMoney((long) GameState.courseFees[GameState.selectedCourse][GameState.courseLevels[GameState.selectedCourse]]));
                                }
                                GameState.showSpeech(speech, 0, 1, 14, 4,
                                        GameState.getPersonName(GameState.personProfile[GameState.currentStudent]),
                                        GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
                            }
                            else
                            {
                                String speech;
                                int roll = GameState.random(100);
                                if (roll < 33)
                                {
                                    speech =
                                            localize(
                                                    "\u3059\u307f\u307e\u305b\u3093\u3001\u52c9\u5f37\u306f\u3057\u3066\u3044\u3063\u305f\u306e\u3067\u3059\u304c\u2026\u60dc\u3057\u304f\u3082\u4e0d\u5408\u683c\u3067\u3057\u305f\u3002/");
                                }
                                else if (roll < 66)
                                {
                                    speech =
                                            localize(
                                                    "\u304a\u304b\u3057\u3044\u3067\u3059\u306d\u3001\u81ea\u5df1\u63a1\u70b9\u3067\u306f\u30ae\u30ea\u30ae\u30ea\u3067\u5408\u683c\u306e\u53ef\u80fd\u6027\u304c\u3042\u3063\u305f\u306e\u3067\u3059\u304c\u2026/");
                                }
                                else
                                {
                                    speech =
                                            localize(
                                                    "\u5931\u6557\u3057\u3061\u3083\u3044\u307e\u3057\u305f\u2026\u6628\u65e5\u306f\u8a66\u9a13\u306b\u5099\u3048\u3066\u5fb9\u591c\u3067\u7761\u7720\u3092\u53d6\u3063\u305f\u306e\u3067\u3059\u304c\u2026/");
                                }
                                // A failed challenge can still grant research points, and only
                                // while researchBonus[8] is below 4. The ranges are 12..17 at
                                // bonus 3, 11..15 at bonus 2, and 10..15 otherwise, assuming
                                // random(n) yields 0..n-1.
                                int points = 0;
                                if (GameState.researchBonus[8] < 4
                                        && (GameState.researchBonus[8] < 4 || GameState.random(10) > 3))
                                {
                                    if (GameState.researchBonus[8] == 3)
                                    {
                                        points = GameState.random(6) + 12;
                                    }
                                    else if (GameState.researchBonus[8] == 2)
                                    {
                                        points = GameState.random(5) + 11;
                                    }
                                    else
                                    {
                                        points = GameState.random(6) + 10;
                                    }
                                }
                                // A 1-in-4 doubling, guarded by researchBonus[9], so it can happen
                                // only once.
                                if (GameState.random(4) == 0 && GameState.researchBonus[9] == 0)
                                {
                                    GameState.researchBonus[9] = 1;
                                    points *= 2;
                                }
                                if (points > 0)
                                {
                                    // Five points are added after any doubling when the stock of
                                    // that kind is 40 or less. Bonus 2 with a roll of 13, doubled
                                    // to 26, gives 31.
                                    if (GameState.points[GameState.courseResearchKind[GameState.selectedCourse]] <= 40)
                                    {
                                        points += 5;
                                    }
                                    speech +=
                                            format(
                                                    "\u3057\u304b\u3057<0>\u306e\u7814\u7a76\u30dd\u30a4\u30f3\u30c8\u3092|<1>\u624b\u306b\u5165\u308c\u307e\u3057\u305f!!",
                                                    localize(GameState.pointNames[GameState.courseResearchKind[GameState.selectedCourse]])
                                                            + "\t" + points);
                                    // Paid when the speech closes (1932), and capped there at 999.
                                    GameState.pendingResearch = points;
                                    GameState.pendingResearchKind = GameState.courseResearchKind[GameState.selectedCourse];
                                }
                                GameState.showSpeech(speech
                                        + localize(
                                        "\u307e\u305f\u6a5f\u4f1a\u304c\u3042\u3063\u305f\u3089\u6311\u6226\u3055\u305b\u3066\u4e0b\u3055\u3044\u3002"),
                                        0, 1, 14, 4, GameState.getPersonName(GameState.personProfile[GameState.currentStudent]),
                                        GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
                            }
                        }
                        else if (GameState.bannerAction == 4)
                        {
                            if (GameState.tutorialFlags[6] == 0)
                            {
                                GameState.tutorialFlags[6] = 1;
                                GameState.showMessageWindow(
                                        "\u304a\u3064\u304b\u308c\u3055\u307e\u3067\u3057\u305f\u3002|\u7121\u4e8b\u306b\u4e00\u5b66\u671f\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002/\u3053\u306e\u3042\u3068\u751f\u5f92\u3068\u6559\u54e1\u306f\u590f\u4f11\u307f\u306b\u5165\u308a\u3001\u4f11\u307f\u304c\u660e\u3051\u308b\u3068\u4e8c\u5b66\u671f\u306b\u7a81\u5165\u3057\u307e\u3059\u3002/\u4e8c\u5b66\u671f\u306f\u5b66\u6821\u751f\u6d3b\u306b\u6163\u308c\u3066\u304d\u305f\u751f\u5f92\u305f\u3061\u304c\u6700\u3082\u6210\u9577\u3057\u3084\u3059\u3044\u6642\u671f\u3067\u3059\u3002",
                                        0);
                            }
                        }
                        else if (GameState.bannerAction == 5)
                        {
                            // School rank went up
                            String rankText = "";
                            // Ranks 2..6 each have a text. Any other rank shows an empty message.
                            if (GameState.schoolRank == 2)
                            {
                                rankText =
                                        "\u5b66\u6821\u306e\u898f\u6a21\u304c\u62e1\u5927\u3057\u307e\u3057\u305f!!/\u5b66\u6821\u306e\u898f\u6a21\u304c\u62e1\u5927\u3059\u308b\u3068\u751f\u5f92\u304c\u5897\u3048\u305f\u308a\u3001\u5efa\u3066\u3089\u308c\u308b\u65bd\u8a2d\u306a\u3069\u304c\u4e00\u6c17\u306b\u5897\u3048\u307e\u3059\u3002/\u306a\u304a\u6b21\u306e\u898f\u6a21\u306b\u306f\u5b66\u5712\u5185\u306b\u300e\u4eba\u6c17\u30b9\u30dd\u30c3\u30c8\u300f\u306e\u5efa\u8a2d\u304c\u4e0d\u53ef\u6b20\u3088\u3046\u3067\u3059\u3002/\u4eba\u6c17\u30b9\u30dd\u30c3\u30c8\u306f\u3001\u3044\u304f\u3064\u304b\u306e\u65bd\u8a2d\u304c\u5bc6\u96c6\u3057\u305f\u5834\u6240\u306b\u4e0e\u3048\u3089\u308c\u308b\u540d\u79f0\u3067\u3059\u3002/\u30e1\u30cb\u30e5\u30fc\u306e\u4e2d\u306b\u3042\u308b\u4eba\u6c17\u30b9\u30dd\u30c3\u30c8\u8f9e\u5178\u3092\u898b\u306a\u304c\u3089\u5efa\u8a2d\u306b\u6311\u6226\u3057\u3066\u307f\u307e\u3057\u3087\u3046!!";
                            }
                            else if (GameState.schoolRank == 3)
                            {
                                rankText =
                                        "\u5b66\u6821\u306e\u898f\u6a21\u304c\u6709\u671b\u5b66\u5712\u306b\u306a\u308a\u307e\u3057\u305f!!\u30a2\u30a4\u30c6\u30e0\u306e\u5236\u4f5c\u304c\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u3063\u305f\u3088\u3046\u3067\u3059\u3002/\u5b9f\u306b\u9806\u8abf\u306a\u904b\u55b6\u304c\u3067\u304d\u3066\u304a\u308a\u3001\u5922\u306e\u30de\u30f3\u30e2\u30b9\u6821\u307e\u3067\u3042\u3068\u4e00\u6b69\u3067\u3059\u3002/\u6b21\u306e\u898f\u6a21\u306b\u306f\u304b\u306a\u308a\u306e\u751f\u5f92\u6570\u3068\u5b66\u529b\u6c34\u6e96\u3001\u4eba\u6c17\u30b9\u30dd\u30c3\u30c8\u3082\u591a\u304f\u5fc5\u8981\u306a\u3088\u3046\u3067\u3059\u3002";
                            }
                            else if (GameState.schoolRank == 4)
                            {
                                rankText =
                                        "\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059!!\u3064\u3044\u306b\u30de\u30f3\u30e2\u30b9\u6821\u306b\u306a\u308a\u307e\u3057\u305f!!/\u3053\u3053\u307e\u3067\u9577\u3044\u9053\u306e\u308a\u3067\u3057\u305f\u304c\u751f\u5f92\u9054\u3082\u7acb\u6d3e\u306b\u80b2\u3063\u3066\u304a\u308a\u3001\u79c1\u3068\u3057\u3066\u3082\u30b5\u30dd\u30fc\u30c8\u3092\u3057\u305f\u7532\u6590\u304c\u3042\u308a\u307e\u3057\u305f\u3002/\u66f4\u306b\u65b0\u3057\u3044\u65bd\u8a2d\u3084\u8077\u696d\u3082\u767a\u898b\u3055\u308c\u308b\u3068\u601d\u3046\u306e\u3067\u3001\u3053\u306e\u5f8c\u3082\u697d\u3057\u307f\u3067\u3059\u306d!!";
                            }
                            else if (GameState.schoolRank == 5)
                            {
                                rankText =
                                        "\u306a\u3093\u3068\u3001\u4e16\u754c\u3067\u3082\u6570\u5c11\u306a\u3044\u4f1d\u7d71\u3068\u683c\u5f0f\u306e\u3042\u308b\u540d\u9580\u5b66\u5712\u306b\u306a\u308b\u3053\u3068\u304c\u51fa\u6765\u307e\u3057\u305f\u2026/\u3053\u3053\u307e\u3067\u5b66\u6821\u304c\u767a\u5c55\u3059\u308b\u3068\u306f\u6b63\u76f4\u306a\u3068\u3053\u308d\u9a5a\u304d\u3092\u96a0\u305b\u307e\u305b\u3093\u3002\u672c\u5f53\u306b\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002/\u3053\u306e\u3042\u3068\u3082\u5145\u5b9f\u3057\u305f\u904b\u55b6\u3067\u66f4\u306a\u308b\u512a\u79c0\u306a\u751f\u5f92\u3092\u8f29\u51fa\u3059\u308b\u540d\u9580\u6821\u306b\u541b\u81e8\u3057\u7d9a\u3051\u307e\u3057\u3087\u3046!!";
                            }
                            else if (GameState.schoolRank == 6)
                            {
                                rankText =
                                        "\u306a\u3093\u3068\u540d\u9580\u5b66\u5712\u304b\u3089\u66f4\u306b\u898f\u6a21\u304c\u62e1\u5927\u3057\u3001\u30a2\u30a4\u30d3\u30fc\u30ea\u30fc\u30b0\u306e\u8a8d\u5b9a\u3092\u53d7\u3051\u307e\u3057\u305f\u2026!!/\u3044\u3063\u305f\u3044\u4f55\u304c\u8ffd\u52a0\u3055\u308c\u308b\u306e\u304b\u2026\u308f\u305f\u3057\u306b\u3082\u691c\u8a0e\u304c\u3064\u304d\u307e\u305b\u3093!!";
                            }
                            GameState.showMessageWindow(rankText, 0);
                        }
                        else if (GameState.bannerAction == 6)
                        {
                            GameState.page = 0;
                            GameState.cursor = 0;
                            GameState.screenMode = 50;
                        }
                        else if (GameState.bannerAction == 7)
                        {
                            // Contest entry offer
                            if (GameState.bannerChoice == 0)
                            {
                                // Accepting registers the entry: the fee is stored both in
                                // stats[57] (negated) and in the person's status, and the contest
                                // is marked state 3. contestKind and contestEntrant are narrowed
                                // to byte and short.
                                GameState.contestActive = 1;
                                GameState.contestFee = GameState.offerWeeks[GameState.selectedConcert];
                                GameState.stats[57] = -GameState.offerWeeks[GameState.selectedConcert];
                                GameState.contestKind = (byte) GameState.selectedConcert;
                                GameState.contestEntrant = (short) GameState.currentStudent;
                                GameState.contestSeed = (byte) GameState.random(100);
                                GameState.studentActivities[GameState.currentStudent][1] = (short) GameState.offerWeeks[GameState.selectedConcert];
                                GameState.studentActivities[GameState.currentStudent][4] = 1;
                                GameState.concertStatus[GameState.selectedConcert] = 3;
                                String speech;
                                if (GameState.random(100) < 50)
                                {
                                    speech =
                                            localize("\u3084\u3063\u305f\u3041!!|\u307f\u3093\u306a\u306b\u79c1\u306e\u8155\u524d\u3092\u898b\u305b\u308b\u3079\u304f\u9811\u5f35\u3063\u3066\u304d\u307e\u3059!!");
                                }
                                else
                                {
                                    speech = localize("\u697d\u3057\u3044\u9752\u6625\u306e\u601d\u3044\u51fa\u306b\u306a\u308b\u3088\u3046\u306b\u9811\u5f35\u3063\u3066\u6765\u307e\u3059!!");
                                }
                                GameState.showSpeech(speech, 0, 1, 14, 4, GameState.classLabel(GameState.studentClass[GameState.currentStudent])
                                        + " " + GameState.personNames[GameState.personProfile[GameState.currentStudent]],
                                        GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
                                GameState.sendAway(GameState.currentStudent);
                                // Action 2 starts this activity once the speech closes (1949).
                                GameState.specialEventIndex = GameState.activityIds[13];
                                GameState.afterMessageAction = 2;
                            }
                            else
                            {
                                GameState.stats[57] = GameState.random(8);
                                GameState.showMessageWindow(
                                        "\u305d\u3046\u3067\u3059\u306d\u3001\u672c\u696d\u306e\u5b66\u529b\u5411\u4e0a\u3092\u512a\u5148\u3059\u308b\u305f\u3081\u306b\u4eca\u56de\u306f\u304a\u65ad\u308a\u3057\u307e\u3057\u3087\u3046\u3002",
                                        0);
                            }
                        }
                        // Cleared for every action, so the next banner starts with no action and
                        // no choice.
                        GameState.bannerAction = 0;
                        GameState.bannerChoice = -1;
                        // Only the first two columns of the four eventEffects rows are checked,
                        // the same cells that are summed at 2137.
                        boolean hasEffect = false;
                        for (int i = 0; i < 8; ++i)
                        {
                            if (GameState.applicantChanges[i % 4][i / 4] != 0)
                            {
                                hasEffect = true;
                            }
                        }
                        // The effect check runs after the banner action, so effectReturnScreen
                        // records the screen that the action chose rather than the banner itself.
                        if (hasEffect)
                        {
                            GameState.animFrame = 0;
                            GameState.effectReturnScreen = GameState.screenMode;
                            GameState.screenMode = 26;
                        }
                    }
                    GameState.lastRefresh = -999;
                }
            }
        }
        return true;
    }
}
