package app.school;

import core.GameCore;
import draw.SpriteDrawer;
import kairo.android.tools.Params;
import kairo.android.ui.Font;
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

	// < 戻る > 次へ で移動するカーソルの基準位置
	private static final int VITAL_NOTE_YEAR_BASEX = 206;

    /**
     * Set to 20900, 20902 and 20999 while the settings screen draws. 20999 is written only after
     * the whole mode 9 block finishes.
     */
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
    private Widget sideBar = new Widget();
    int counter = 0;
    private int scrollLimit;
    public int pageIndex;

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
     * Draws the screen picked by GameState.screenMode: 8 is the submenu, 9 the settings screen and
     * 10 the student or teacher info. Any other mode draws nothing after the reset.
     */
    private void drawScreen2(Graphics gfx) {
        gfx.reset();
        if (GameState.screenMode == 8) {
            drawSubmenu(gfx, new String[]{"\u751f\u5f92\u4e00\u89a7", "\u6559\u54e1\u4e00\u89a7", "\u65bd\u8a2d\u4e00\u89a7",
                    "\u5352\u696d\u9032\u8def", "\uff7d\uff8e\uff9f\uff6f\uff84\u8f9e\u5178"}, pageIndex2, optionIndex,
                    GameState.cursor);
        }
        if (GameState.screenMode == 9) {
            debugStep = 20900;
            GameState.drawTitle(gfx, 210, 217, 0, "\u8a2d\u5b9a\u5909\u66f4");
            GameState.drawPanel(gfx, 21, 38, 219, 188);
            debugStep = 20902;
            int[] layout = {43, 225, 213, 15, 200, 200, 39, 221, 188, 19};
            // Derived from layout: labelX 29, first rowY 49, choiceLeft 94, choiceRight 206. Rows
            // step by 24, so the six rows sit from y 49 to 169.
            int labelX = layout[9] + 10;
            int rowY = layout[6] + 10;
            int choiceLeft = labelX + 65;
            int choiceRight = layout[7] - 15;
            // Menu options
            for (int row = 0; row < 6; row++) {
                // The highlight width depends on the row. With narrow text the width grows by 2;
                // otherwise every row uses 56.
                int highlightWidth = 36;
                if (row == 2 || row == 3) {
                    highlightWidth = 54;
                } else if (row == 4 || row == 5) {
                    highlightWidth = 48;
                }
                // Only the row equal to scrollLimit gets the highlight, and scrollLimit 0 to 5
                // also picks the two-line note below.
                if (scrollLimit == row) {
                    gfx.setColor(159, 189, 255);
                    if (isCompact()) {
                        highlightWidth += 2;
                        gfx.fillRect(labelX - 1, rowY - 1, highlightWidth, 14.0F);
                    } else {
                        gfx.fillRect(labelX - 1, rowY - 1, 56.0F, 14.0F);
                    }
                }
                int hitX = labelX + 30;
                // The row is kept in the low bits of 0x20000 | row, so the row is the id minus
                // 0x20000.
                SpriteDrawer.addArea(gfx, 6, -120, rowY - 6, hitX + 120, 24, 0x20000 | row);
                gfx.setColor(30, 30, 30);
                gfx.drawString(optionNames[row], (float) labelX, (float) rowY);
                // Stored setting for this row. The rows flagged in optionDefaults store the
                // inverse of the shown choice: stored 0 shows as choice 1 and stored 1 as choice
                // 0. A stored -1 becomes 0 after the +1 and %2.
                int value = getVariable(modeFlags[row], 0);
                if (optionDefaults[row]) {
                    value++;
                    value %= 2;
                }
                // Rows 2 and 3 have empty label arrays. Instead of choice columns they show the
                // raw stored number, a step area on each side (ids 65552 and 65554) and a drag
                // area between them in mode 4.
                if (row != 2 && row != 3) {
                    for (int choice = 0; choice < optionLabels[row].length; choice++) {
                        int[] bounds = resources.columnBounds(choiceLeft, choiceRight, choice);
                        boolean selected = false;
                        // Row 5 is not index-matched. A stored -1 selects choice 0, and any other
                        // value selects choice 1.
                        if (row == 5) {
                            if (choice == 0 && value == -1) {
                                selected = true;
                            }
                            if (choice == 1 && value != -1) {
                                selected = true;
                            }
                        } else if (value == choice) {
                            selected = true;
                        }
                        if (selected) {
                            gfx.setColor(159, 189, 255);
                            // The highlight is centred on the column, 54 pixels wide. Example:
                            // bounds 100 to 160 have centre 130, giving a box from x 103 to 157.
                            gfx.fillRect(bounds[0] + (bounds[1] - bounds[0]) / 2 - 26 - 1, rowY - 1, 54.0F, 14.0F);
                        }
                        gfx.setColor(30, 30, 30);
                        if (row == 1 && choice == 0 && resources.saveData.values[11] == 0) {
                            gfx.setColor(128, 128, 128);
                        }
                        if (row == 5 && choice == 0) {
                            gfx.setColor(128, 128, 128);
                        }
                        gfx.drawString(optionLabels[row][choice], bounds[0] + (bounds[1] - bounds[0]) / 2, rowY, 2);
                        int choiceValue;
                        if (row == 5) {
                            if (choice == 0) {
                                choiceValue = -1;
                            } else {
                                choiceValue = ScreenInfo.getRotation();
                            }
                            if (row == 5 && choice == 0) {
                                choiceValue = ScreenInfo.getRotation();
                            }
                        } else {
                            // Tap values mirror the inversion at line 74, so tapping a shown
                            // choice writes the matching stored value. For rows 0 and 1, choice 0
                            // stores 1 and choice 1 stores 0.
                            if (optionDefaults[row]) {
                                choiceValue = (choice + 1) % 2;
                            } else {
                                choiceValue = choice;
                            }
                            // When settings.values[11] is 0, choice 0 of row 1 is drawn grey (line
                            // 98). Its tap area then stores 0, the same value as choice 1.
                            if (row == 1 && choice == 0 && resources.saveData.values[11] == 0) {
                                choiceValue = 0;
                            }
                        }
                        // The first choice's area starts at hitX and ends 2 pixels past its
                        // column. Later choices start 2 pixels left of their column and run 240
                        // wide.
                        if (choice == 0) {
                            SpriteDrawer.addArea(gfx, 6, hitX, rowY - 6, bounds[1] + 2 - hitX, 24,
                                    optionId(modeFlags[row], choiceValue),
                                    kairo.android.tools.Params.create().withKey(0x20000 | row));
                        } else {
                            SpriteDrawer.addArea(gfx, 6, bounds[0] - 2, rowY - 6, 240, 24,
                                    optionId(modeFlags[row], choiceValue),
                                    kairo.android.tools.Params.create().withKey(0x20000 | row));
                        }
                    }
                    // The arrows drift outward 0 to 3 pixels over a 20-tick cycle.
                    resources.arrows.draw(gfx, choiceLeft - 7 - blinkTick % 20 / 5, rowY + 4, 0, 3);
                    resources.arrows.draw(gfx, choiceRight + 0 + blinkTick % 20 / 5, rowY + 4, 0, 1);
                } else {
                    gfx.setPackedColor(Graphics.rgb(30, 30, 30));
                    gfx.drawNumber((long) value, (float) (choiceLeft - 12), (float) rowY);
                    SpriteDrawer.addArea(gfx, 21, hitX, rowY - 6, choiceLeft + 20 - hitX, 24, 0x20000 | row,
                            kairo.android.tools.Params.create().withKey(65552));
                    SpriteDrawer.addArea(gfx, 20, choiceRight - 20, rowY - 6, 240, 24, 0x20000 | row,
                            kairo.android.tools.Params.create().withKey(65554));
                    SpriteDrawer.addArea(gfx, 19, choiceLeft + 25, rowY - 6, choiceRight - choiceLeft - 50, 24,
                            modeFlags[row],
                            kairo.android.tools.Params.create(gfx.getOriginX() + choiceLeft + 25, gfx.getOriginY(),
                                    choiceRight - choiceLeft - 50).step(4).withKey(0x20000 | row));
                }
                rowY += 24;
            }
            // The note text starts from layout[8], with the second line 18 pixels lower.
            int noteY = offsetByFour(layout[8]);
            if (scrollLimit == 0) {
                gfx.setPackedColor(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u901f\u5ea6\u512a\u5148\u306b\u3059\u308b\u3068\u4e00\u90e8\u306e\u6f14\u51fa\u3084",
                        layout[9] + 15, noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\u8868\u793a\u304c\u524a\u9664\u3055\u308c\u307e\u3059", noteX, noteY, 17);
            } else if (scrollLimit == 1) {
                gfx.setPackedColor(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u30b2\u30fc\u30e0\u306e\u52d5\u4f5c\u901f\u5ea6\u3092\u5909\u66f4\u3057\u307e\u3059",
                        layout[9] + 15, noteY, 17);
                gfx.setPackedColor(Graphics.rgb(200, 0, 0));
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString(
                        "\uff79\uff9e\uff70\uff91\u3092\uff78\uff98\uff71\u3059\u308b\u3068\u5909\u66f4\u3067\u304d\u307e\u3059",
                        noteX, (float) noteY);
            } else if (scrollLimit == 2 || scrollLimit == 3) {
                gfx.setPackedColor(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u30b2\u30fc\u30e0\u4e2d\u306e\u30dc\u30ea\u30e5\u30fc\u30e0\u3092", layout[9] + 15,
                        noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\u8a2d\u5b9a\u3057\u307e\u3059", noteX, noteY, 17);
            } else if (scrollLimit == 4) {
                gfx.setPackedColor(Graphics.rgb(30, 30, 30));
                gfx.drawString("\u304a\u91d1\u306e\u8868\u8a18\u3092\u5909\u66f4\u3067\u304d\u307e\u3059", layout[9] + 15,
                        noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\\100 = $1\u3068\u3044\u3046\u30ec\u30fc\u30c8\u3067\u3059", noteX, noteY, 17);
            } else if (scrollLimit == 5) {
                gfx.setPackedColor(Graphics.rgb(255, 30, 30));
                gfx.drawString("\u6a2a\u753b\u9762\u30e2\u30fc\u30c9\u306f", layout[9] + 15, noteY, 17);
                float noteX = layout[9] + 15;
                noteY += 18;
                gfx.drawString("\u6b63\u5f0f\u7248\u3067\u3054\u5229\u7528\u9802\u3051\u307e\u3059!!", noteX, noteY, 17);
            }
            debugStep = 20999;
        }

        if (GameState.screenMode == 10) {
            // Drawing this screen also sets currentStudent and currentPerson in GameState.
            // selectionPos must be below the length of selectionList.
            GameState.currentStudent = GameState.members[GameState.page];
            GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
            if (GameState.listKind == 0) {
                // Build the friend list of the selected student, sorted by affinity, highest first
                GameState.relationCount = 0;
                // The list is rebuilt on every draw. It keeps only other students that are active
                // and have positive affinity with the selected one. friendList must hold at least
                // studentCount - 1 entries.
                for (int student = 0; student < GameState.studentCount; student++) {
                    if (GameState.currentStudent != student && GameState.studentActive[student] > 0
                            && GameState.affinity[GameState.currentStudent][student] > 0) {
                        GameState.relations[GameState.relationCount++] = student;
                    }
                }
                for (int index = 0; index < GameState.relationCount; index++) {
                    // Insertion sort on affinity, highest first. The strict ">" leaves equal
                    // affinities in ascending student order, so the list stays stable from frame
                    // to frame. Example: affinities 3, 9, 3 for students 1, 4, 7 sort to 4, 1, 7.
                    for (int pos = index; pos > 0 && GameState.affinity[GameState.currentStudent][GameState.relations[pos]]
                            > GameState.affinity[GameState.currentStudent][GameState.relations[pos - 1]]; pos--) {
                        int swap = GameState.relations[pos - 1];
                        GameState.relations[pos - 1] = GameState.relations[pos];
                        // friendList holds shorts, so student indices must fit in a short.
                        GameState.relations[pos] = (short) swap;
                    }
                }

                // If the cursor or the page changed, reset the shown range.
                if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
                    scrollBase = GameState.scrollTop;
                    scrollLimit = GameState.cursor + scrollBase;
                }

                // Scrollbar area with id 262144, built from infoTabs, ahead of the
                // purpose-specific bar drawn below.
                SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 91, 262144,
                        kairo.android.tools.Params.of(new int[]{GameState.infoTabs, 5, 131072}).step(4));

                if (GameState.tab == 0) {
                    if (GameState.memberCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11, localize("\u751f\u5f92\u306e\u60c5\u5831") + " "
                                + (GameState.page + 1) + "/" + GameState.memberCount);
                        // The side arrows appear only when there is more than one selection. They
                        // bob 0 to 2 pixels, changing every 4 frames.
                        SpriteDrawer.addArrow(gfx, 24 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.addArrow(gfx, GameState.frameCount / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u751f\u5f92\u306e\u60c5\u5831");
                    }
                    // Page count is (friendCount - 1) / 6 + 1 + 2, which is two fixed pages plus
                    // one page per six friends. Java division truncates toward zero, so
                    // friendCount 0 gives 0 + 1 + 2 = 3 pages and friendCount 7 gives 1 + 1 + 2 =
                    // 4 pages.
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.tools.Params.of(new int[]{(GameState.relationCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.tab == 1) {
                    GameState.drawTitle(gfx, 220, 170, 11, "\u8ee2\u6821\u751f\u306e\u60c5\u5831");
                    GameState.drawScrollBar(gfx, 219, 86, 107, 0, 1);
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.tools.Params.of(new int[]{1, 1, 131072}));
                    SpriteDrawer.flush();
                } else if (GameState.tab == 2) {
                    if (GameState.memberCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11, localize("\u59c9\u59b9\u6821\u306b\u7559\u5b66") + " "
                                + (GameState.page + 1) + "/" + GameState.memberCount);
                        gfx.drawRegion(GameState.uiImage, 30 - GameState.frameCount / 4 % 3, 50.0F, 20, 0, 4, 8);
                        gfx.drawRegion(GameState.uiImage, GameState.frameCount / 4 % 3 + 206, 50.0F, 16, 0, 4, 8);
                        SpriteDrawer.addArrow(gfx, 30 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.addArrow(gfx, GameState.frameCount / 4 % 3 + 206, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u59c9\u59b9\u6821\u306b\u7559\u5b66");
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.tools.Params.of(new int[]{(GameState.relationCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.tab == 3) {
                    if (GameState.memberCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11,
                                format("<0>\u59d4\u54e1\u9577", localize(GameState.eventNames[GameState.selectedEvent]))
                                        + " " + (GameState.page + 1) + "/" + GameState.memberCount);
                        SpriteDrawer.addArrow(gfx, 24 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.addArrow(gfx, GameState.frameCount / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11,
                                format("<0>\u59d4\u54e1\u9577", localize(GameState.eventNames[GameState.selectedEvent])));
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.tools.Params.of(new int[]{(GameState.relationCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.tab == 4) {
                    if (GameState.memberCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11, localize("\u8ab2\u984c\u306b\u6311\u6226") + " "
                                + (GameState.page + 1) + "/" + GameState.memberCount);
                        SpriteDrawer.addArrow(gfx, 24 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.addArrow(gfx, GameState.frameCount / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u8ab2\u984c\u306b\u6311\u6226");
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.tools.Params.of(new int[]{(GameState.relationCount - 1) / 6 + 1 + 2, 1, 131072}));
                } else if (GameState.tab == 5) {
                    if (GameState.memberCount >= 2) {
                        GameState.drawTitle(gfx, 220, 170, 11,
                                localize("\u8ab0\u306b\u544a\u767d\u3057\u307e\u3059\u304b") + " "
                                        + (GameState.page + 1) + "/" + GameState.memberCount);
                        SpriteDrawer.addArrow(gfx, 24 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                        SpriteDrawer.addArrow(gfx, GameState.frameCount / 4 % 3 + 212, 53, resources.arrows.frames[0], 1, 18);
                    } else {
                        GameState.drawTitle(gfx, 220, 170, 11, "\u8ab0\u306b\u544a\u767d\u3057\u307e\u3059\u304b");
                    }
                    SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 262144,
                            kairo.android.tools.Params.of(new int[]{(GameState.relationCount - 1) / 6 + 1 + 2, 1, 131072}));
                }
                GameState.drawPanel(gfx, 17, 85, 219, 195);
                int emote = 0;

                if (GameState.scrollTop <= 1 && GameState.tab == 4) {
                    gfx.setColor(30, 30, 30);
                    gfx.drawString("\u4e88\u60f3\u6210\u529f\u7387", 34.0F, 198.0F);
                    int rate = GameState.successRate(GameState.currentStudent, GameState.selectedCourse);
                    // The rate bands are 80 and up or 20 and below, and they pick the emote. The
                    // career bar at line 412 uses 80 and up or below 30 instead.
                    if (rate >= 80) {
                        emote = 49;
                    } else if (rate <= 20) {
                        emote = 106;
                    } else {
                        emote = 32;
                    }
                    gfx.drawRegion(GameState.uiImage, 106.0F, 203.0F, 0, 115, 61, 5);
                    gfx.drawRegion(GameState.uiImage, 167.0F, 203.0F, 0, 115, 1, 5);
                    // Fill width is rate * 61 / 100 against the 61-pixel track drawn at line 304.
                    // Example: rate 50 gives 30 pixels, rate 100 the full 61.
                    gfx.drawRegion(GameState.uiImage, 106.0F, 203.0F, 0, 120, rate * 61 / 100, 5);
                    if (rate >= 80) {
                        GameState.drawNumber(gfx, 194, 200, rate, 0, 1, 0);
                        gfx.drawRegion(GameState.uiImage, 195.0F, 201.0F, 213, 113, 9, 9);
                    } else if (rate <= 20) {
                        // The low band passes the value negated, as line 686 does for costs that
                        // cannot be paid; the three bands also use different marks.
                        GameState.drawNumber(gfx, 194, 200, -rate, 0, 1, 0);
                        gfx.drawRegion(GameState.uiImage, 195.0F, 201.0F, 222, 113, 9, 9);
                    } else {
                        GameState.drawNumber(gfx, 194, 200, rate, 0, 1, 1);
                        gfx.drawRegion(GameState.uiImage, 195.0F, 201.0F, 231, 113, 9, 9);
                    }
                }

                gfx.setColor(30, 30, 30);
                if (GameState.scrollTop == 0) {
                    // slotImages[1] is replaced every frame with the scenery of the current
                    // person's home.
                    GameState.workImages[1] = resources.imageBank.images[GameState.sceneryIndex[GameState.profileJob[GameState.selectedProfile]]];
                    // Clipped to y 93 and below, so any part of the scenery above y 93 is hidden.
                    gfx.setClip(0.0F, 93.0F, 240.0F, 147.0F);
                    gfx.drawRegion(GameState.workImages[1], 66 - GameState.workImages[1].getWidth() / 2,
                            161 - GameState.workImages[1].getHeight(), 0, 0, GameState.workImages[1].getWidth(),
                            GameState.workImages[1].getHeight());
                    gfx.clearClip();
                    // bounceTimer cycles from 0 to 80 and is shared by both info screens,
                    // advancing once per draw. It is clamped to 20, so the figure moves during the
                    // first 20 ticks and holds still for the rest. At 20 the figure sits 10 pixels
                    // left and 5 pixels lower.
                    if (++GameState.bounceTimer > 80) {
                        GameState.bounceTimer = 0;
                    }
                    int bounce = GameState.bounceTimer;
                    if (bounce > 20) {
                        bounce = 20;
                    }
                    if (GameState.tab == 1) {
                        GameState.drawIcon(gfx, 58 - bounce / 2 + 8, bounce / 4 + 126 - 20, 13);
                    } else if (GameState.studentActivities[GameState.currentStudent][1] > 0) {
                        GameState.drawIcon(gfx, 58 - bounce / 2 + 8, bounce / 4 + 126 - 20, 165);
                    }
                    GameState.drawCharacter(gfx, 58 - bounce / 2, bounce / 4 + 133,
                            GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent),
                            GameState.walkFrames[GameState.frameCount / 6 % 4] + 6,
                            GameState.studentAccessories[GameState.currentStudent]);

                    // Keeps the last, highest-index student with affinity of at least 100, not the
                    // one with the highest affinity.
                    int bestFriend = -1;
                    for (int student = 0; student < GameState.studentCount; student++) {
                        if (GameState.currentStudent != student && GameState.studentActive[student] > 0
                                && GameState.affinity[GameState.currentStudent][student] >= 100) {
                            bestFriend = student;
                        }
                    }
                    if (bestFriend >= 0) {
                        GameState.drawCharacter(gfx, 74 - bounce / 2, bounce / 4 + 133,
                                GameState.studentLooks[bestFriend], GameState.outfitOf(bestFriend),
                                GameState.walkFrames[GameState.frameCount / 6 % 4] + 6, GameState.studentAccessories[bestFriend]);
                        gfx.drawRegion(GameState.effectImage, 77 - bounce / 2, bounce / 4 + 121, 1, 16, 11, 10);
                    }
                    // The item button shows for infoPurpose 0, 2 and any value outside 1 to 5.
                    if (GameState.tab != 1 && GameState.tab != 3 && GameState.tab != 4
                            && GameState.tab != 5) {
                        gfx.setColor(159, 189, 255);
                        gfx.fillRect(70.0F, 197.0F, 100.0F, 14.0F);
                        SpriteDrawer.addArea(gfx, 3, 70, 199, 136, 14, 131072);
                        gfx.setColor(30, 30, 30);
                        gfx.drawString("\u30a2\u30a4\u30c6\u30e0\u3092\u4f7f\u7528", 120.0F, 198.0F, 2);
                    }
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(GameState.personNames[GameState.personProfile[GameState.currentStudent]], 64.0F, 70.0F, 2);
                    gfx.drawString(format("\uff80\uff72\uff8c\uff9f <0>",
                            localize(GameState.studentTypeNames[GameState.personTypes[GameState.personProfile[GameState.currentStudent]]])),
                            170.0F, 70.0F, 2);
                    // classCode keeps the class in the ones digit and grade - 1 in the tens. A
                    // ones digit of 0 takes the red text branch. Example: 23 draws grade digit 3
                    // and class digit 3, both from source x 33 (digit * 8 + 9).
                    if (GameState.studentClass[GameState.currentStudent] % 10 == 0) {
                        gfx.setColor(255, 30, 30);
                        gfx.drawString(format("<0>\u5e74 \u7121\u6240\u5c5e", GameState.studentClass[GameState.currentStudent] / 10 + 1),
                                212.0F, 70.0F, 4);
                    } else {
                        gfx.drawRegion(GameState.gradeImage, 28.0F, 92.0F,
                                (GameState.studentClass[GameState.currentStudent] / 10 + 1) * 8 + 9, 12, 8, 10);
                        gfx.drawRegion(GameState.gradeImage, 35.0F, 95.0F, 100, 15, 8, 5);
                        gfx.drawRegion(GameState.gradeImage, 44.0F, 92.0F,
                                GameState.studentClass[GameState.currentStudent] % 10 * 8 + 9, 12, 8, 10);
                    }
                    for (int stat = 0; stat < 4; stat++) {
                        gfx.setColor(60, 100, 200);
                        gfx.drawString(textStyle("11,,+1"), "" + GameState.abilityNames[stat], 140.0F, stat * 16 + 111 - 12);
                        if (stat == 3) {
                            gfx.setColor(30, 30, 30);
                            gfx.drawString(textStyle("11,+2,+1"), GameState.abilityRank(GameState.selectedProfile), 202.0F,
                                    stat * 16 + 111 - 12, 4);
                        } else {
                            GameState.drawNumber(gfx, 202, stat * 16 + 101,
                                    GameState.getAbility(GameState.selectedProfile, stat), 0, 1, 1);
                        }
                        gfx.drawRegion(GameState.iconSheet, 120.0F, stat * 16 + 111 - 14, stat * 16 + 0, 0, 16, 16);
                    }

                    if (GameState.tab != 1 && GameState.tab != 3 && GameState.tab != 4
                            && GameState.tab != 5) {
                        gfx.setColor(60, 100, 200);
                        if (GameState.careerFixed[GameState.currentStudent] == 0) {
                            if (GameState.careerOpen[GameState.studentCareers[GameState.currentStudent]] == 0) {
                                gfx.setColor(30, 30, 30);
                                gfx.drawString("\u5e0c\u671b\u9032\u8def\u306a\u3057", 120.0F, 176.0F, 2);
                            } else {
                                gfx.setColor(60, 100, 200);
                                gfx.drawString("\u5fd7\u671b", 28.0F, 176.0F);
                                gfx.setColor(30, 30, 30);
                                gfx.drawString("" + GameState.careerNames[GameState.studentCareers[GameState.currentStudent]], 76.0F, 176.0F);
                                int chance = GameState.careerChance(GameState.currentStudent,
                                        GameState.studentCareers[GameState.currentStudent], 0);
                                gfx.drawRegion(GameState.uiImage, 144.0F, 176.0F, 0, 115, 61, 5);
                                gfx.drawRegion(GameState.uiImage, 205.0F, 176.0F, 0, 115, 1, 5);
                                gfx.drawRegion(GameState.uiImage, 144.0F, 176.0F, 0, 120, chance * 61 / 100, 5);
                                if (chance >= 80) {
                                    GameState.drawNumber(gfx, 196, 180, chance, 0, 1, 0);
                                    gfx.drawRegion(GameState.uiImage, 197.0F, 180.0F, 213, 113, 9, 9);
                                } else if (chance < 30) {
                                    GameState.drawNumber(gfx, 196, 180, -chance, 0, 1, 0);
                                    gfx.drawRegion(GameState.uiImage, 197.0F, 180.0F, 222, 113, 9, 9);
                                } else {
                                    GameState.drawNumber(gfx, 196, 180, chance, 0, 1, 1);
                                    gfx.drawRegion(GameState.uiImage, 197.0F, 180.0F, 231, 113, 9, 9);
                                }
                            }
                        } else {
                            gfx.setColor(60, 100, 200);
                            gfx.drawString(format("\u9032\u8def\u306f <0>\u306b\u78ba\u5b9a\u6e08",
                                    localize(GameState.careerNames[GameState.studentCareers[GameState.currentStudent]])), 120.0F, 176.0F, 2);
                        }
                    }
                    if (GameState.tab != 0) {
                        if (GameState.tab == 1) {
                            gfx.setColor(60, 100, 200);
                            gfx.drawString("\u5b9f\u5bb6", 28.0F, 177.0F);
                            gfx.drawString(textStyle("11,,-11"), "\u5e74\u53ce", 124.0F, 177.0F);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString(GameState.careerNames[GameState.profileJob[GameState.selectedProfile]], 58.0F, 177.0F);
                            gfx.drawString(withUnit("\u4e07\u5186", GameState.careerIncomes[GameState.profileJob[GameState.selectedProfile]]),
                                    208.0F, 177.0F, 4);
                            gfx.setColor(60, 100, 200);
                            gfx.drawString(format("\u751f\u5f92\u6570\u304c <0>\u4eba\u306b\u306a\u308a\u307e\u3057\u305f",
                                    GameState.headCounts[0]), 120.0F, 198.0F, 2);
                        } else if (GameState.tab == 2) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(118.0F, 167.0F, 88.0F, 14.0F);
                            gfx.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 3 + 203, 171.0F, 66, 0, 16, 10);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString("\u9001\u308a\u51fa\u3057\u307e\u3059", 126.0F, 168.0F);
                        } else if (GameState.tab == 3) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(118.0F, 167.0F, 88.0F, 14.0F);
                            SpriteDrawer.addArea(gfx, 3, 118, 167, 88, 14, 131072);
                            gfx.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 3 + 203, 171.0F, 66, 0, 16, 10);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString("\u59d4\u54e1\u9577\u306b\u9078\u51fa", 162.0F, 168.0F, 2);
                        } else if (GameState.tab == 4) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(34.0F, 175.0F, 172.0F, 14.0F);
                            SpriteDrawer.addArea(gfx, 3, 49, 175, 142, 14, 131072);
                            gfx.setColor(30, 30, 30);
                            // Cost grows by 50% per level above 1. Example: base 1000 at level 1
                            // gives 1000, at level 2 gives 1500, and at level 3 gives 2000. The
                            // multiplication runs before the integer division.
                            gfx.drawString(format("<0> \u3067\u6311\u6226\u3057\u307e\u3059",
                                    formatMoney((long) (GameState.courseFees[GameState.selectedCourse][0]
                                            * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100) / 100))),
                                    120.0F, 176.0F, 2);
                        } else if (GameState.tab == 5) {
                            gfx.setColor(159, 189, 255);
                            gfx.fillRect(118.0F, 167.0F, 88.0F, 14.0F);
                            SpriteDrawer.addArea(gfx, 3, 118, 167, 88, 14, 131072);
                            gfx.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 3 + 203, 171.0F, 66, 0, 16, 10);
                            gfx.setColor(30, 30, 30);
                            gfx.drawString("\u3053\u306e\u4eba\u306b\u544a\u767d", 162.0F, 168.0F, 2);
                            gfx.setColor(60, 100, 200);
                            gfx.drawString(format("<0>\u306e\u544a\u767d\u76f8\u624b",
                                    GameState.getPersonName(GameState.personProfile[GameState.itemTarget])), 120.0F, 198.0F, 2);
                        }
                    }
                    // A negative condition overrides the rate emote, and currentEvent values 10,
                    // 11 and 12 pick their own emote.
                    if (GameState.studentMoods[GameState.currentStudent] < 0) {
                        if (GameState.currentGameEvent == 10) {
                            GameState.drawIcon(gfx, 64, 92, 75);
                        } else if (GameState.currentGameEvent == 11) {
                            GameState.drawIcon(gfx, 64, 92, 76);
                        } else if (GameState.currentGameEvent == 12) {
                            GameState.drawIcon(gfx, 64, 92, 77);
                        } else {
                            GameState.drawIcon(gfx, 64, 92, 73);
                        }
                    } else if (emote > 0) {
                        int emoteBounce = GameState.bounceTimer;
                        if (emoteBounce > 20) {
                            emoteBounce = 20;
                        }
                        GameState.drawIcon(gfx, 56 - emoteBounce / 2 + 8, emoteBounce / 4 + 122 - 20, emote);
                    }
                } else if (GameState.scrollTop == 1) {
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(GameState.getPersonName(GameState.personProfile[GameState.currentStudent]), 28.0F, 70.0F);
                    if (GameState.studentClass[GameState.currentStudent] % 10 == 0) {
                        gfx.setColor(255, 30, 30);
                        gfx.drawString(format("<0>\u5e74 \u7121\u6240\u5c5e", GameState.studentClass[GameState.currentStudent] / 10 + 1),
                                212.0F, 70.0F, 4);
                    } else {
                        if (GameState.studentRoom[GameState.currentStudent] >= 0) {
                            gfx.setColor(30, 30, 30);
                        } else {
                            gfx.setColor(255, 30, 30);
                        }
                        gfx.drawString(GameState.classLabel(GameState.studentClass[GameState.currentStudent]), 182.0F, 70.0F, 2);
                    }
                    // Only a 20-pixel band starting at y 90 is drawn, showing the top of the
                    // character.
                    gfx.setClip(0.0F, 90.0F, 240.0F, 20.0F);
                    GameState.drawCharacter(gfx, 32, 90, GameState.studentLooks[GameState.currentStudent],
                            GameState.outfitOf(GameState.currentStudent), 6, GameState.studentAccessories[GameState.currentStudent]);
                    gfx.clearClip();
                    gfx.setColor(30, 30, 30);
                    for (int subject = 0; subject < 5; subject++) {
                        gfx.drawRegion(GameState.iconSheet, 28.0F, (subject + 1) * 15 + 110 - 12, subject * 23 + 0, 32, 23, 13);
                        GameState.drawNumber(gfx, 82, (subject + 1) * 15 + 110 - 10,
                                GameState.getSubjectScore(GameState.selectedProfile, subject), 0, 1, 1);
                    }
                    gfx.setColor(60, 100, 200);
                    gfx.drawString(textStyle(",+12"), "\u5b66\u529b", 82.0F, 94.0F, 4);
                    gfx.setColor(248, 204, 183);
                    gfx.fillRect(116.0F, 93.0F, 1.0F, 95.0F);
                    if (GameState.heldItem[GameState.currentStudent] > 0) {
                        gfx.drawRegion(GameState.images[16], 120.0F, 92.0F,
                                GameState.itemIconOf[GameState.heldItem[GameState.currentStudent]] % 10 * 20,
                                GameState.itemIconOf[GameState.heldItem[GameState.currentStudent]] / 10 * 20, 20, 20);
                    }
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(localize(GameState.itemNames[GameState.heldItem[GameState.currentStudent]]), 142.0F, 96.0F);
                    gfx.setColor(60, 100, 200);
                    gfx.drawString("\u5b9f\u5bb6", 124.0F, 158.0F);
                    gfx.drawString(textStyle("11,,+1"), "\u5e74\u53ce", 124.0F, 174.0F);
                    gfx.drawString("\u524d\u56de\u8a66\u9a13", 124.0F, 118.0F);
                    gfx.drawString("\u6821\u5185  ", 148.0F, 134.0F);
                    gfx.setColor(30, 30, 30);
                    gfx.drawString(GameState.careerNames[GameState.profileJob[GameState.selectedProfile]], 180.0F, 158.0F, 2);
                    gfx.drawString(textStyle("11,+1,+1"),
                            withUnit("\u4e07\u5186", GameState.careerIncomes[GameState.profileJob[GameState.selectedProfile]]),
                            210.0F, 174.0F, 4);
                    // A ranking of 0 shows "--" instead of a place.
                    if (GameState.rankings[GameState.selectedProfile][0] == 0) {
                        gfx.drawString("-- ", 208.0F, 134.0F, 4);
                    } else {
                        gfx.drawString(format("<0>\u4f4d", GameState.rankings[GameState.selectedProfile][0]), 208.0F, 134.0F, 4);
                    }
                    // Negative scores are left out of the total. A total of 0 shows "--", so
                    // all-zero and all-negative scores look the same.
                    int totalScore = 0;
                    for (int subject = 0; subject < 5; subject++) {
                        if (GameState.testScores[GameState.selectedProfile][subject] >= 0) {
                            totalScore += GameState.testScores[GameState.selectedProfile][subject];
                        }
                    }
                    if (totalScore == 0) {
                        gfx.drawString("-- ", 208.0F, 118.0F, 4);
                    } else {
                        gfx.drawString(format("<0>\u70b9", totalScore), 208.0F, 118.0F, 4);
                    }
                    if (GameState.tab == 0) {
                        gfx.setColor(159, 189, 255);
                        gfx.fillRect(67.0F, 197.0F, 106.0F, 14.0F);
                        SpriteDrawer.addArea(gfx, 3, 70, 199, 136, 14, 131072);
                        gfx.setColor(30, 30, 30);
                        gfx.drawString("\u6240\u5c5e\u6559\u5ba4\u306b\u79fb\u52d5", 120.0F, 198.0F, 2);
                    }
                } else if (GameState.scrollTop >= 2) {
                    gfx.setClip(0.0F, 65.0F, 240.0F, 18.0F);
                    GameState.drawFace(gfx, 27, 65, GameState.studentLooks[GameState.currentStudent],
                            GameState.outfitOf(GameState.currentStudent), 3);
                    gfx.clearClip();
                    gfx.setColor(60, 100, 200);
                    gfx.drawString(format("<0>\u3068", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])),
                            48.0F, 70.0F);
                    gfx.drawString("\u89aa\u3057\u3055", 206.0F, 70.0F, 4);
                    if (GameState.relationCount == 0) {
                        gfx.setColor(96, 96, 96);
                        gfx.drawString("\u53cb\u9054\u306f\u3044\u307e\u305b\u3093", 48.0F, 94.0F);
                    } else {
                        gfx.setColor(60, 100, 200);
                        gfx.drawString(format("\u53cb\u9054\u304c <0>\u4eba\u3044\u307e\u3059",
                                GameState.friendCounts[GameState.currentStudent]), 120.0F, 198.0F, 2);
                    }
                    for (int row = 0; row < 6; row++) {
                        // Friend pages start at infoPage 2 and hold six friends each. Example:
                        // infoPage 3, row 0 shows friendList[6]. Rows past friendCount are
                        // skipped, which leaves them blank.
                        if ((GameState.scrollTop - 2) * 6 + row < GameState.relationCount) {
                            // Row y is row * 16 + 89, and the clip keeps each face to 16 by 18
                            // pixels.
                            gfx.setClip(27.0F, row * 16 + 94 - 13 + 12 - 4, 16.0F, 18.0F);
                            GameState.drawFace(gfx, 27, row * 16 + 94 - 13 + 12 - 4,
                                    GameState.studentLooks[GameState.relations[(GameState.scrollTop - 2) * 6 + row]],
                                    GameState.outfitOf(GameState.relations[(GameState.scrollTop - 2) * 6 + row]), 3);
                            gfx.clearClip();
                            gfx.setColor(30, 30, 30);
                            gfx.drawString(GameState.personNames[GameState.personProfile[GameState.relations[(GameState.scrollTop - 2) * 6 + row]]],
                                    48.0F, (float) (row * 16 + 106 - 12));
                            // The source y picks the badge from the grade digit, at 11 pixels per
                            // grade from 157. The width is 21 with wide text and 18 with narrow
                            // text.
                            gfx.drawRegion(GameState.uiImage, 136.0F, row * 16 + 106 - 12 + 1, 43,
                                    GameState.studentClass[GameState.relations[(GameState.scrollTop - 2) * 6 + row]] / 10 * 11 + 157,
                                    (isCompact() ? 0 : 3) + 18, 11);
                            int hearts;
                            // Heart bands: at least 100 gives 5, at least 10 gives 4, at least 6
                            // gives 3, at least 3 gives 2, and above 0 gives 1. Every listed
                            // friend has affinity above 0 (line 200), so the 0 band is never
                            // reached here.
                            if (GameState.affinity[GameState.currentStudent][GameState.relations[(GameState.scrollTop - 2) * 6 + row]] >= 100) {
                                hearts = 5;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.relations[(GameState.scrollTop - 2) * 6 + row]] >= 10) {
                                hearts = 4;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.relations[(GameState.scrollTop - 2) * 6 + row]] >= 6) {
                                hearts = 3;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.relations[(GameState.scrollTop - 2) * 6 + row]] >= 3) {
                                hearts = 2;
                            } else if (GameState.affinity[GameState.currentStudent][GameState.relations[(GameState.scrollTop - 2) * 6 + row]] > 0) {
                                hearts = 1;
                            } else {
                                hearts = 0;
                            }
                            // Five hearts are not drawn as five icons but as a heart-and-text
                            // graphic. Narrow text places a heart on each side of the text.
                            if (hearts >= 5) {
                                if (isCompact()) {
                                    gfx.drawRegion(GameState.headerImage, 164.0F, row * 16 + 106 - 10, 170, 13, 11, 10);
                                    gfx.drawRegion(GameState.textImage, 178.0F, row * 16 + 106 - 10 + 1, 56, 10, 19, 9);
                                    gfx.drawRegion(GameState.headerImage, 200.0F, row * 16 + 106 - 10, 170, 13, 11, 10);
                                } else {
                                    gfx.drawRegion(GameState.headerImage, 164.0F, row * 16 + 106 - 10, 170, 13, 11, 10);
                                    gfx.drawRegion(GameState.textImage, 180.0F, row * 16 + 106 - 10 + 1, 50, 10, 25, 9);
                                }
                            } else {
                                for (int heart = 0; heart < hearts; heart++) {
                                    gfx.drawRegion(GameState.headerImage, heart * 12 + 164, row * 16 + 106 - 10, 170, 13, 11, 10);
                                }
                            }
                        }
                    }
                }
            } else if (GameState.listKind == 1) {
                if (GameState.memberCount >= 2) {
                    GameState.drawTitle(gfx, 220, 170, 11, localize("\u6559\u54e1\u60c5\u5831") + " "
                            + (GameState.page + 1) + "/" + GameState.memberCount);
                    SpriteDrawer.addArrow(gfx, 30 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
                    SpriteDrawer.addArrow(gfx, GameState.frameCount / 4 % 3 + 210, 53, resources.arrows.frames[0], 1, 18);
                } else {
                    GameState.drawTitle(gfx, 220, 170, 11, "\u6559\u54e1\u60c5\u5831");
                }
                // The teacher screen has one fixed page and uses its own scrollbar id, 1048576.
                SpriteDrawer.addArea(gfx, 12, 219, 86, 3, 107, 1048576,
                        kairo.android.tools.Params.of(new int[]{1, 1, 0}));
                GameState.drawPanel(gfx, 17, 85, 219, 195);

                gfx.setColor(60, 100, 200);
                gfx.drawString(GameState.getPersonName(GameState.selectedProfile), 120.0F, 70.0F, 2);

                GameState.workImages[1] = resources.imageBank.images[GameState.sceneryIndex[GameState.profileJob[GameState.selectedProfile]]];
                gfx.setClip(0.0F, 93.0F, 240.0F, 147.0F);
                gfx.drawRegion(GameState.workImages[1], 64 - GameState.workImages[1].getWidth() / 2,
                        150 - GameState.workImages[1].getHeight(), 0, 0, GameState.workImages[1].getWidth(),
                        GameState.workImages[1].getHeight());
                gfx.clearClip();
                if (++GameState.bounceTimer > 80) {
                    GameState.bounceTimer = 0;
                }
                int bounce = GameState.bounceTimer;
                if (bounce > 20) {
                    bounce = 20;
                }
                GameState.drawCharacter(gfx, 56 - bounce / 2, bounce / 4 + 122,
                        GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent),
                        GameState.walkFrames[GameState.frameCount / 6 % 4] + 6, GameState.studentAccessories[GameState.currentStudent]);

                for (int subject = 0; subject < 5; subject++) {
                    gfx.drawRegion(GameState.iconSheet, subject * 29 + 72, 162.0F, subject * 23 + 0, 33, 23, 12);
                    GameState.drawNumber(gfx, subject * 29 + 92, 178,
                            GameState.getSubjectScore(GameState.selectedProfile, subject), 0, 1, 1);
                }
                gfx.setColor(60, 100, 200);
                gfx.drawString("\u6307\u5c0e\u529b", 28.0F, 162.0F);
                gfx.drawRegion(GameState.uiImage, 32.0F, 178.0F, 73, 84, 16, 10);
                GameState.drawNumber(gfx, 50, 178, GameState.teacherLevel[GameState.selectedProfile][0], 0, 0);

                if (GameState.cursor == 0) {
                    // Level 5 and above shows the maximum message instead of the costs.
                    if (GameState.teacherLevel[GameState.selectedProfile][0] >= 5) {
                        gfx.drawString(
                                "\u6307\u5c0e\u529b\u306f\u6700\u5927\uff9a\uff8d\uff9e\uff99\u306b\u9054\u3057\u3066\u3044\u307e\u3059",
                                120.0F, 198.0F, 2);
                    } else {
                        gfx.drawString("Lv\uff71\uff6f\uff8c\uff9f\u306b\u306f", 28.0F, 198.0F);
                        for (int resource = 0; resource < 3; resource++) {
                            byte[][] levelCosts = GameState.levelUpCosts;
                            byte[][] levels = GameState.teacherLevel;
                            int person = GameState.selectedProfile;
                        }
                        int shown = 0;
                        for (int resource = 0; resource < 3; resource++) {
                            // The cost row is teacherLevel - 1, so level 1 reads row 0. This
                            // branch only runs below level 5, so it reads rows 0 to 3.
                            if (GameState.levelUpCosts[GameState.teacherLevel[GameState.selectedProfile][0] - 1][resource] > 0) {
                                // Only resources with a nonzero cost are drawn, packed left 40
                                // pixels apart. The closing text follows at shown * 40 + 94; two
                                // costs put it at x 174.
                                gfx.drawRegion(GameState.iconSheet, shown * 40 + 92, 196.0F, resource * 16, 16, 16, 16);
                                // When the stock covers the cost the number is drawn as is,
                                // otherwise it is passed negated.
                                if (GameState.points[resource]
                                        >= GameState.levelUpCosts[GameState.teacherLevel[GameState.selectedProfile][0] - 1][resource]) {
                                    GameState.drawNumber(gfx, shown * 40 + 92 + 35, 200,
                                            GameState.levelUpCosts[GameState.teacherLevel[GameState.selectedProfile][0] - 1][resource], 0, 1);
                                } else {
                                    GameState.drawNumber(gfx, shown * 40 + 92 + 35, 200,
                                            -GameState.levelUpCosts[GameState.teacherLevel[GameState.selectedProfile][0] - 1][resource], 0, 1);
                                }
                                shown++;
                            }
                        }
                        gfx.drawString("\u3092\u6d88\u8cbb", shown * 40 + 94, 198.0F);
                    }
                } else if (GameState.cursor == 1) {
                    gfx.setColor(255, 30, 30);
                    gfx.drawString("\u6c7a\u5b9a\u30ad\u30fc\u3067\u89e3\u96c7\u3057\u307e\u3059", 120.0F, 198.0F, 2);
                }
                gfx.setColor(60, 100, 200);
                gfx.drawString(textStyle(",-6"), "\u7d66\u6599", 126.0F, 96.0F);
                gfx.setColor(159, 189, 255);
                // Highlight y is cursorIndex * 20 + 117, so cursor 0 lands on the area at y 117
                // (id 131072) and cursor 1 on y 137 (id 131073).
                gfx.fillRect(130.0F, GameState.cursor * 20 + 138 - 8 - 12 - 1, 76.0F, 14.0F);
                SpriteDrawer.addArea(gfx, 3, 130, 117, 76, 14, 131072);
                SpriteDrawer.addArea(gfx, 3, 130, 137, 76, 14, 131073);
                gfx.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 3 + 202,
                        GameState.cursor * 20 + 138 - 8 - 9, 66, 0, 16, 10);

                gfx.setColor(30, 30, 30);
                gfx.drawString("Lv\uff71\uff6f\uff8c\uff9f\u3059\u308b", 168.0F, 118.0F, 2);
                gfx.drawString("\u89e3\u96c7\u3059\u308b", 168.0F, 138.0F, 2);
                gfx.setColor(30, 30, 30);
                gfx.drawString(formatMoney((long) GameState.personSalaries[GameState.selectedProfile]), 212.0F, 96.0F, 4);
            }
        }
    }

	/**
	 * Starting scrollLimit at 1 means the first results page resyncs unless listSize is 1 and
	 * scrollTop is 0.
	 */
	private static GameScreen createWithFlag(String token, String variant) {
		GameScreen g = GameScreen.create(token, variant);
		g.scrollLimit = 1;
		return g;
	}

	/**
	 * 各フェーズでのアニメーション再生時の描画処理
	 * @param canvas 描画先
	 */
	private void drawPage(Graphics canvas) {

		Font uiFont = canvas.getFont();

		int i = 0, j = 0, maxWidth = 0;
		int[] ranks = null;
		int[][] scores = null;
		int[] sums = null;

		//*********************************************************************************
		// 試験結果 ...22
		//*********************************************************************************
		if( GameState.screenMode == 22 ){

			// タイトル
			GameState.drawTitle( canvas, 220, 170, 11, localize("試験結果")+" "+(GameState.page+1)+"/7" );

			// < > 移動アニメーション
			SpriteDrawer.addArrow( canvas, (30-(GameState.frameCount/4)%3), 53, resources.arrows.frames[0], 3, 16 );
			// The arrows drift outward 0, 1, 2 pixels, advancing every 4 frames. Frames 0 to 3
			// give 0, 4 to 7 give 1, and 8 to 11 give 2.
			SpriteDrawer.addArrow( canvas, ((GameState.frameCount/4)%3)+VITAL_NOTE_YEAR_BASEX, 53, resources.arrows.frames[0], 1, 18 );

			// ノートの土台
			GameState.drawPanel( canvas, 17, 85, 219, 195 );
			// These arrays are rebuilt each frame and start at zero, which is why the += tallies
			// below begin from nothing.
			ranks = new int[ GameState.studentCount ];
			scores = new int[ GameState.studentCount ][6];
			sums = new int[ 6 ];
			// 能力値の集計
			GameState.rankCount = 0;
			// Only students with a positive state and no away flag are tallied. rankOrder is
			// refilled in index order every frame, so the sort below always starts from that
			// order.
			for(i=0;i<GameState.studentCount;i++){
				if( GameState.studentActive[i] > 0 && GameState.studyAbroad[i] == 0 ){
					for(j=0;j<5;j++){
						// 総合点
						scores[i][0] += GameState.testScores[GameState.personProfile[i]][j];
						// Column 0 holds the five-subject total and columns 1 to 5 hold each
						// subject. sums uses the same layout across all tallied students.
						scores[i][j+1] += GameState.testScores[GameState.personProfile[i]][j];
						// 全体の合計点
						sums[0] += GameState.testScores[GameState.personProfile[i]][j];
						sums[j+1] += GameState.testScores[GameState.personProfile[i]][j];
					}
					// 表示生徒数をカウント
					GameState.rankOrder[GameState.rankCount++] = i;
				}
			}

			// 教科別の結果と前回比
			if( GameState.page == 0 ){
				SpriteDrawer.addArea( canvas, 12, 219, 86, 3, 106, 1<<20, Params.of( new int[]{ 1, 1, 0 } ) );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( "← →で詳細が見られます", 120.0F, 198.0F, 2 );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( "試験の結果", 38.0F, 70.0F );canvas.drawString( "前回比", 202.0F, 70.0F, 4 );
				for(i=0;i<5;i++){
					canvas.setColor( 60, 100, 200 );
					canvas.drawString( textStyle("11,-12,+1"), localize(GameState.subjectNames[i]), 38.0F, i*18+111-12 );
					canvas.setColor( 30, 30, 30 );
					if( GameState.subjectResults[i][0] == 0 )
						canvas.drawString( textStyle("11,,+1"), "--点", 104.0F, i*18+111-12, 4 );
					else
						canvas.drawString( textStyle("11,,+1"), format("<0>点", GameState.subjectResults[i][0]), 104.0F, i*18+111-12, 4 );
					canvas.drawRegion( GameState.uiImage, 110.0F, i*18+111-9, 131, 107, 51, 8 );
					canvas.drawRegion( GameState.uiImage, 161.0F, i*18+111-9, 131, 107, 1, 8 );
					// Scales a 0 to 100 score onto the 51-pixel bar drawn above. 100 gives
					// 5200/101 = 51, and 50 gives 25.
					canvas.drawRegion( GameState.uiImage, 110.0F, i*18+111-9, 131, 115, (GameState.subjectResults[i][0]*52)/101, 7 );
					// A zero current or previous result counts as no score, so the change column
					// shows "--点" instead of a difference.
					if( GameState.subjectResults[i][1] > 0 && GameState.subjectResults[i][0] > 0 ){
						if( GameState.subjectResults[i][0]-GameState.subjectResults[i][1] > 0 ){
							canvas.setColor( 30, 30, 255 );
							canvas.drawString( textStyle("11,,+1"), "+"+format("<0>点", GameState.subjectResults[i][0]-GameState.subjectResults[i][1]), 202.0F, i*18+111-12, 4 );
						}
						else
						if( GameState.subjectResults[i][0]-GameState.subjectResults[i][1] < 0 ){
							canvas.setColor( 255, 30, 30 );
							canvas.drawString( textStyle("11,,+1"), format("<0>点", GameState.subjectResults[i][0]-GameState.subjectResults[i][1]), 202.0F, i*18+111-12, 4 );
						}
						else{
							canvas.setColor( 30, 30, 30 );
							canvas.drawString( textStyle("11,,+1"), format("<0>点", GameState.subjectResults[i][0]-GameState.subjectResults[i][1]), 202.0F, i*18+111-12, 4 );
						}
					}
					else{
						canvas.setColor( 30, 30, 30 );
						canvas.drawString( textStyle("11,,+1"), "--点", 202.0F, i*18+111-12, 4 );
					}
				}

			}
			else
			// 内容ごと
			if( GameState.page > 0 && GameState.page < 7 ){
				// Keeps scrollLimit - scrollBase equal to listSize. The window is recomputed
				// whenever either the list size or the scroll top has moved since the last frame.
				if( GameState.cursor != scrollLimit-scrollBase
				|| GameState.scrollTop != scrollBase ){
					scrollBase = GameState.scrollTop;
					scrollLimit = GameState.cursor+scrollBase;
				}

				// 詳細表
				SpriteDrawer.addArea( canvas, 12, 219, 86, 3, 107, 1<<18, Params.of( new int[]{ GameState.rankCount, 6, 1<<17 } ) );
				// 試験別で順位をまとめる
				for(i=0;i<GameState.rankCount;i++){
					// Insertion sort of the shown students by the current column, highest first.
					// Equal scores never swap, so ties keep ascending student index. Page 1 sorts
					// by column 0 (the total) and pages 2 to 6 by subjects 0 to 4.
					for(j=i;j>0&&scores[GameState.rankOrder[j]][GameState.page-1]>scores[GameState.rankOrder[j-1]][GameState.page-1];j--){
						int t = GameState.rankOrder[j-1];
						GameState.rankOrder[j-1] = GameState.rankOrder[j];
						GameState.rankOrder[j] = t;
					}
				}
				// 同点は同じ順位にする
				for(i=1;i<GameState.rankCount;i++){
					// Tied scores share a rank and the next distinct score skips ahead. For
					// example, 480, 480, 450 gives ranks 0, 0, 2, shown as 1位, 1位, 3位. ranks[0] is
					// never assigned and keeps the 0 from array creation.
					if( scores[GameState.rankOrder[i]][GameState.page-1] == scores[GameState.rankOrder[i-1]][GameState.page-1] ){
						ranks[i] = ranks[i-1];
					}
					else
						ranks[i] = i;
				}
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( textStyle(",-12"), "生徒平均", 176.0F, 198.0F, 4 );
				if( GameState.page-1 == 0 ){
					canvas.drawString( "総合成績 500点満点", 120.0F, 70.0F, 2 );
					canvas.setColor( 30, 30, 30 );
					// The average covers only the tallied students and is truncated. For example,
					// 1234 / 5 shows 246点.
					canvas.drawString( format("<0>点", sums[0]/GameState.rankCount), 212.0F, 198.0F, 4 );
				}
				else{
					// The subject index is page - 2 because column 0 of scores is the total, which
					// shifts subjects up by one.
					canvas.drawString( format("<0> 100点満点", localize(GameState.subjectNames[GameState.page-1-1])), 120.0F, 70.0F, 2 );
					canvas.setColor( 30, 30, 30 );
					canvas.drawString( format("<0>点", sums[GameState.page-1]/GameState.rankCount), 212.0F, 198.0F, 4 );
				}
				for(i=0;i<6;i++){

					// Six rows are visible starting at scrollTop. Rows past the last tallied
					// student are left blank.
					if( GameState.scrollTop+i < GameState.rankCount ){
						if( isCompact() ){
							canvas.setColor( 60, 100, 200 );
							canvas.drawString( format("<0>位", ranks[GameState.scrollTop+i]+1), 28.0F, (float) (i*16+106-12) );
							// A stored previous rank of 0 means there is no earlier result.
							// Previous ranks are 1-based, so they are compared with ranks + 1. A
							// larger previous number means the student moved up.
							if( GameState.profilePrevRanks[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] == 0 ){
								canvas.drawRegion( GameState.uiImage, 55.0F, i*16+106-12+1, 73, 167, 11, 12 );
							}
							else
							if( GameState.profilePrevRanks[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] > ranks[GameState.scrollTop+i]+1 ){
								canvas.drawRegion( GameState.uiImage, 55.0F, i*16+106-12+2, 59, 213, 10, 10 );
							}
							else
							if( GameState.profilePrevRanks[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] < ranks[GameState.scrollTop+i]+1 ){
								canvas.drawRegion( GameState.uiImage, 55.0F, i*16+106-12+2, 69, 213, 10, 10 );
							}
							else{
								canvas.drawRegion( GameState.uiImage, 55.0F, i*16+106-12+2, 79, 213, 10, 10 );
							}

							// 生徒の顔を描画する
							canvas.setClip( 69.0F, i*16+94-13+12-4, 16.0F, 18.0F );
							GameState.drawFace( canvas, 69, i*16+94-13+12-4,
									GameState.studentLooks[GameState.rankOrder[GameState.scrollTop+i]], GameState.outfitOf(GameState.rankOrder[GameState.scrollTop+i]), 3 );
							// Clearing the clip here keeps the 16x18 face window from cutting off
							// the name and score drawn next.
							canvas.clearClip();

							canvas.setColor( 30, 30, 30 );
							canvas.drawString( GameState.personNames[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]], 89.0F, (float) (i*16+106-12) );
							// Picks an 11-pixel-high strip per ten grade points. Grade 25 gives 2
							// * 11 + 157 = source y 179.
							canvas.drawRegion( GameState.uiImage, 156.0F, i*16+106-12+1, 43, GameState.studentClass[GameState.rankOrder[GameState.scrollTop+i]]/10*11+157, 18, 11 );
							canvas.drawString( format("<0>点", scores[GameState.rankOrder[GameState.scrollTop+i]][GameState.page-1]), 212.0F, i*16+106-12, 4 );
						}
						else{
							canvas.setColor( 60, 100, 200 );
							canvas.drawString( textStyle("11,,+1"), format("<0>位", ranks[GameState.scrollTop+i]+1), 24.0F, i*16+106-12 );
							if( GameState.profilePrevRanks[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] == 0 ){
								canvas.drawRegion( GameState.uiImage, 47.0F, i*16+106-12+0, 73, 167, 14, 12 );
							}
							else
							if( GameState.profilePrevRanks[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] > ranks[GameState.scrollTop+i]+1 ){
								canvas.drawRegion( GameState.uiImage, 50.0F, i*16+106-12+1, 59, 213, 10, 10 );
							}
							else
							if( GameState.profilePrevRanks[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]][GameState.page-1] < ranks[GameState.scrollTop+i]+1 ){
								canvas.drawRegion( GameState.uiImage, 50.0F, i*16+106-12+1, 69, 213, 10, 10 );
							}
							else{
								canvas.drawRegion( GameState.uiImage, 50.0F, i*16+106-12+1, 79, 213, 10, 10 );
							}

							// 生徒の顔を描画する
							canvas.setClip( 63.0F, i*16+94-13+12-4, 16.0F, 18.0F );
							GameState.drawFace( canvas, 63, i*16+94-13+12-4,
									GameState.studentLooks[GameState.rankOrder[GameState.scrollTop+i]], GameState.outfitOf(GameState.rankOrder[GameState.scrollTop+i]), 3 );
							canvas.clearClip();

							canvas.setColor( 30, 30, 30 );
							// Names are clipped to 66 pixels so a long name cannot run into the
							// grade icon.
							canvas.setClip( 83.0F, i*16+106-12, 66.0F, 14.0F );
							canvas.drawString( textStyle("10"), GameState.personNames[GameState.personProfile[GameState.rankOrder[GameState.scrollTop+i]]], 83.0F, i*16+106-12 );
							canvas.clearClip();

							canvas.drawRegion( GameState.uiImage, 152.0F, i*16+106-12+0, 43, GameState.studentClass[GameState.rankOrder[GameState.scrollTop+i]]/10*11+157, 21, 11 );
							canvas.drawString( textStyle("11,+1,+1"), format("<0>点", scores[GameState.rankOrder[GameState.scrollTop+i]][GameState.page-1]), 212.0F, i*16+106-12, 4 );
						}
					}
				}
			}
		}

		//*********************************************************************************
		// 運営予算 ...23
		//*********************************************************************************
		if( GameState.screenMode == 23 ){
			// 期間別の収支
			if( GameState.page == 0 )
				GameState.drawTitle( canvas, 218, 180, 11, localize(" 運営予算(年間)")+" "+(GameState.page+1)+"/3" );
			else
			if( GameState.page == 1 )
				GameState.drawTitle( canvas, 218, 180, 11, localize(" 運営予算(月間)")+" "+(GameState.page+1)+"/3" );
			else
			if( GameState.page == 2 )
				GameState.drawTitle( canvas, 218, 180, 11, localize(" 運営予算(週間)")+" "+(GameState.page+1)+"/3" );
			canvas.drawRegion( GameState.uiImage, 30-(GameState.frameCount/4)%3, 45.0F, 20, 0, 4, 8 );
			canvas.drawRegion( GameState.uiImage, ((GameState.frameCount/4)%3)+VITAL_NOTE_YEAR_BASEX, 45.0F, 16, 0, 4, 8 );
			SpriteDrawer.addArrow( canvas, (30-(GameState.frameCount/4)%3), 48, resources.arrows.frames[0], 3, 16 );
			SpriteDrawer.addArrow( canvas, ((GameState.frameCount/4)%3)+VITAL_NOTE_YEAR_BASEX, 48, resources.arrows.frames[0], 1, 18 );
			GameState.drawPanel( canvas, 18, 79, 222, 201 );
			canvas.setColor( 60, 100, 200 );
			canvas.drawString( "収入", 112.0F, 64.0F );
			canvas.drawString( textStyle(",-6"), "支出", 175.0F, 64.0F );
			canvas.drawString( "合計", 52.0F, 203.0F );
			for(i=0;i<7;i++){
				canvas.setColor( 248, 234, 218 );
				canvas.fillRect( 26.0F, 90+i*15+0+11, 185.0F, 1.0F );
				canvas.setColor( 30, 30, 230 );
				// Row i is a budget category. Index 0 is income and 1 is expense, and page selects
				// yearly, monthly or weekly. Dividing by 10000 shows whole 万 and truncates, so
				// 125000 shows as 12.
				canvas.drawString( withUnit("万", GameState.budget[i][0][GameState.page]/10000), 148.0F, i*15+101-12, 4 );
				canvas.setColor( 230, 30, 30 );
				canvas.drawString( withUnit("万", GameState.budget[i][1][GameState.page]/10000), 211.0F, i*15+101-12, 4 );
			}
			canvas.setColor( 60, 100, 200 );
			canvas.drawString( "学費", 28.0F, 89.0F );
			canvas.drawString( "飼育", 28.0F, 104.0F );
			canvas.drawString( "報奨金", 28.0F, 119.0F );
			canvas.drawString( "建築費", 28.0F, 134.0F );
			canvas.drawString( "維持費", 28.0F, 149.0F );
			canvas.drawString( "人件費", 28.0F, 164.0F );
			canvas.drawString( "その他", 28.0F, 179.0F );

			int income = 0;
			// The totals sum every row in budget, not just the seven rows drawn above.
			for(i=0;i<GameState.budget.length;i++)
				income += GameState.budget[i][0][GameState.page];

			canvas.setColor( 30, 30, 230 );
			canvas.drawString( withUnit("万", income/10000), 148.0F, 203.0F, 4 );

			int sum = 0;
			for(i=0;i<GameState.budget.length;i++)
				sum += GameState.budget[i][1][GameState.page];

			canvas.setColor( 230, 30, 30 );
			canvas.drawString( withUnit("万", sum/10000), 211.0F, 203.0F, 4 );
		}

		int curScene = GameState.screenMode;

		//*********************************************************************************
		// イベント演出 ...25
		//*********************************************************************************

		if( GameState.screenMode == 25 ){

			String title = GameState.eventTitle;
			// An empty event title falls back to the generic heading.
			GameState.drawTitle( canvas, 214, 176, 11, title.equals("") ? "イベント" : title );

			// メッセージボード
			GameState.drawPanel( canvas, 20, 66, 220, 212 );

			GameState.drawEventImage( canvas, GameState.bannerImage );

			// 生徒と並べて顔を描画
			if( GameState.eventPair == 1 ){
				GameState.drawFace( canvas, 146, 105, GameState.studentLooks[GameState.currentStudent],
						GameState.outfitOf(GameState.currentStudent), 6 );
				canvas.setClip( 112.0F, 104.0F, 16.0F, 20.0F );
				GameState.drawFace( canvas, 112, 104, 3, 2, 3 );
			}

			// 1ページ以内で選択肢がある場合は表示待ちを進める
			if( (GameState.textLineCount-1)/3 <= 1 && GameState.bannerChoice >= 0 )
				GameState.bannerTimer += 49;

			// 出演依頼の報酬と期間
			if( GameState.eventOffer == 1 ){
				GameState.drawFace( canvas, 112, 100, GameState.studentLooks[GameState.currentStudent],
						GameState.outfitOf(GameState.currentStudent), 6 );
				GameState.drawIcon( canvas, 120, 80, GameState.eventIcon );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( format("<0>に出演", localize(GameState.concertNames[GameState.selectedConcert])), 120.0F, 160.0F, 2 );
				canvas.setColor( 60, 100, 200 );
				canvas.drawString( "報酬", 32.0F, 176.0F );
				canvas.drawString( "期間", 146.0F, 176.0F );
				canvas.setColor( 30, 30, 30 );
				canvas.drawString( formatMoney(GameState.concertRewards[GameState.selectedConcert]), 128.0F, 176.0F, 4 );
				canvas.drawString( format("<0>週間", GameState.offerWeeks[GameState.selectedConcert]), 208.0F, 176.0F, 4 );
			}

			// 表示カウンタを進める
			GameState.bannerTimer++;

			// カウンタに応じてメッセージ枠のクリップを広げる
			int offset = GameState.bannerTimer*2;
			// The message area is revealed 2 pixels of height per frame. Once the offset reaches
			// 55 (timer 28), it opens to the full 60.
			canvas.setClip( 20.0F, 158.0F, 20+180, (offset>=55?60:offset) );

			// 行数が少ない時の縦位置補正
			int yOffset = 0;

			// Short pages are shifted down to stay centred: 8 pixels for one empty line and 16 for
			// two. The last page of a question is not shifted.
			if( GameState.textPage < (GameState.textLineCount-1)/3 ||
				GameState.bannerChoice < 0 ){
				if( GameState.textLines[GameState.textPage*3+2] == "" )
					yOffset = 8;
				if( GameState.textLines[GameState.textPage*3+1] == ""
				&&  GameState.textLines[GameState.textPage*3+2] == "" )
					yOffset = 16;
			}

			// 最も長い行に合わせて左揃え
			if( GameState.textAlign == 0 ){
				// Every line starts at 120 - maxWidth / 2. This left-aligns the lines while
				// centring the widest one on x = 120. A widest line of 100 starts at x = 70.
				maxWidth = 0;
				for (int k = 0;k < 3;k ++) {
					if (maxWidth < uiFont.stringWidth(GameState.textLines[GameState.textPage * 3 + k])) {
						maxWidth = uiFont.stringWidth(GameState.textLines[GameState.textPage * 3 + k]);
					}
				}
				for(i=0;i<3;i++){
					canvas.setColor( 220, 240, 255 );
					// A light copy is drawn 1 pixel lower first so it shows as a shadow under the
					// main text.
					canvas.drawString( GameState.textLines[GameState.textPage*3+i], (float) (120-maxWidth/2), (float) ((i+4)*16+108+yOffset+1-12) );
					canvas.setColor( 30, 70, 170 );
					canvas.drawString( GameState.textLines[GameState.textPage*3+i], (float) (120-maxWidth/2), (float) ((i+4)*16+108+yOffset-12) );
				}
			}
			// 各行を中央揃え
			else{
				for(i=0;i<3;i++){
					canvas.setColor( 220, 240, 255 );
					canvas.drawString( GameState.textLines[GameState.textPage*3+i], 120.0F, (i+4)*16+108+yOffset+1-12, 1<<1 );
					canvas.setColor( 30, 70, 170 );
					canvas.drawString( GameState.textLines[GameState.textPage*3+i], 120.0F, (i+4)*16+108+yOffset-12, 1<<1 );
				}
			}

			// 最終ページで選択肢があれば はい/いいえ を表示
			if( GameState.textPage >= (GameState.textLineCount-1)/3 &&
				GameState.bannerChoice >= 0 ){
				canvas.setColor( 159, 189, 255 );
				// The highlight follows the choice: 0 puts it at x = 70 and 1 at x = 130, matching
				// the two windows drawn below.
				canvas.fillRect( GameState.bannerChoice*60+70, 191.0F, 40.0F, 14.0F );
				SpriteDrawer.addArea( canvas, 3, 70, 191, 40, 14, 14<<16 );
				SpriteDrawer.addArea( canvas, 3, 130, 191, 40, 14, 14<<16|1 );
				// The cursor bobs by 1 pixel, switching every 6 frames.
				canvas.drawRegion( GameState.uiImage, GameState.bannerChoice*60+108-1+GameState.frameCount/6%2, 194.0F, 66, 0, 16, 10 );
				canvas.setColor( 30, 30, 30 );
				if( isCompact() )
					canvas.drawString( " はい  \u3000 いいえ", 120.0F, 192.0F, 2 );
				else{
					canvas.drawString( "はい", 90.0F, 192.0F, 2 );
					canvas.drawString( "いいえ", 150.0F, 192.0F, 2 );
				}
			}
			else{
				// 続きがある時の送りマーク
				if( GameState.bannerTimer >= 17 && (GameState.frameCount/6)%2 == 0 )
					canvas.drawRegion( GameState.uiImage, 208.0F, 213.0F, 60, 0, 6, 3 );
				SpriteDrawer.flush();
			}

			canvas.clearClip();

		 }

		//*********************************************************************************
		// 入学希望者の変化 ...26
		//*********************************************************************************
		if( GameState.screenMode == 26 ){

			GameState.drawTitle( canvas, 220, 170, 11, "入学希望者の変化" );

			drawSummary( canvas, 1);

			SpriteDrawer.flush();
		}

	}
}
