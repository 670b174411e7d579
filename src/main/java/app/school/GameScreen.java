package app.school;

import core.GameCore;
import draw.SpriteDrawer;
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

    // 画面ごとの処理
    private void drawScreen6(final Graphics canvas) {
        canvas.reset();
            // Each screen id is tested separately, so the single current value of GameState.screenMode
            // selects which block draws.
            if (GameState.screenMode == 47) {
                GameState.drawTitle(canvas, 220, 170, 11, "施設の詳細");
                canvas.drawString(format("校内 <0>個", GameState.facilityOwned[GameState.facilityCodes[GameState.selectedType]]), 208, 70, 4);
                // Facility kind 5 draws its picture straight from a sheet chosen by a negative
                // source code: -12, -13 or -14. Any other source value draws no picture.
                if (GameState.facilityCategories[GameState.selectedType]==5) {
                    GameState.drawPanel(canvas, 17, 85, 219, 195);
                    SpriteDrawer.addArea(canvas,12, 219, 86, 3, 108, 1048576, kairo.android.tools.Params.of(new int[] {1, 1, 0}));
                    canvas.setColor(60, 100, 200);
                    canvas.drawString(GameState.facilityNames[GameState.selectedType], 32, 70);
                    if (GameState.facilitySprites[GameState.selectedType]< 0) {
                        if (GameState.facilitySprites[GameState.selectedType]==-12) {
                            // The picture is centred on x 120, shifted by the facility's own x
                            // offset, with its bottom edge at y 144.
                            canvas.drawRegion(GameState.objectImage, 120-GameState.facilityWidths[GameState.selectedType]/2+GameState.facilityOffsetX[GameState.selectedType], 144-GameState.facilityHeights[GameState.selectedType], GameState.facilityOrigins[GameState.selectedType][0], GameState.facilityOrigins[GameState.selectedType][1], GameState.facilityWidths[GameState.selectedType], GameState.facilityHeights[GameState.selectedType]);
                        } else if (GameState.facilitySprites[GameState.selectedType]== -13) {
                            canvas.drawRegion(GameState.images[13], 120-GameState.facilityWidths[GameState.selectedType]/2+GameState.facilityOffsetX[GameState.selectedType], 144-GameState.facilityHeights[GameState.selectedType], GameState.facilityOrigins[GameState.selectedType][0], GameState.facilityOrigins[GameState.selectedType][1], GameState.facilityWidths[GameState.selectedType], GameState.facilityHeights[GameState.selectedType]);
                        } else if (GameState.facilitySprites[GameState.selectedType]== -14) {
                            canvas.drawRegion(GameState.buildingImage, 120-GameState.facilityWidths[GameState.selectedType]/2+GameState.facilityOffsetX[GameState.selectedType], 144-GameState.facilityHeights[GameState.selectedType], GameState.facilityOrigins[GameState.selectedType][0], GameState.facilityOrigins[GameState.selectedType][1], GameState.facilityWidths[GameState.selectedType], GameState.facilityHeights[GameState.selectedType]);
                        } 
                    } 
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("近くを通る人にリラックス", 120, 158, 2);
                    canvas.drawString("効果をもたらす可能性がある", 120, 174, 2);
                } else if (GameState.facilityCategories[GameState.selectedType]==6) {
                    GameState.drawPanel(canvas, 17, 85, 219, 195);
                    SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 108, 1048576, kairo.android.tools.Params.of(new int[] {1, 1, 0}));
                    canvas.setColor(60, 100, 200);
                    canvas.drawString("校門", 120, 70, 2);
                    canvas.setColor(225, 230, 255);
                    int wo = 0;
                    // Direction 1 shifts the drawing 15 pixels right and direction 2 shifts it 15
                    // pixels left. Any other direction leaves it centred.
                    if (GameState.facilityDirection[GameState.selectedType]==1) {
                        wo = 15;
                    } else if (GameState.facilityDirection[GameState.selectedType]==2) {
                        wo = -15;
                    } 
                    GameState.drawFacility(canvas, 90+wo, 129, GameState.selectedType);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("人々が登下校に使います", 120, 170, 2);
                    canvas.setColor(60, 100, 200);
                } else if (GameState.facilityCodes[GameState.selectedType] != 11) {
                    GameState.drawPanel(canvas, 17, 85, 219, 195);
                    SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 108, 1048576, kairo.android.tools.Params.of(new int[] {1, 1, 0}));
                    canvas.setColor(60, 100, 200);
                    // Facilities with a positive first special flag show a plain name, their
                    // upkeep and a description. All others show their level, stat bonuses, effects
                    // and level-up progress.
                    if (GameState.typeYields[GameState.selectedType][0] > 0) {
                        canvas.drawString(GameState.facilityNames[GameState.selectedType], 32, 70);
                    } else {
                        // Arguments for several placeholders are joined with a tab, as in the
                        // other two-placeholder formats here. Name "X" at level 3 gives "X Lv.3".
                        canvas.drawString(format("<0> Lv.<1>", localize(GameState.facilityNames[GameState.selectedType]) + "\t" + (int) GameState.facilityLevels[GameState.selectedType]), 32, 70);
                    } 
                    canvas.setClip(25, 95, 79, 62);
                    int wo = 0;
                    if (GameState.facilityDirection[GameState.selectedType]==1) {
                        wo = 15;
                    } else if (GameState.facilityDirection[GameState.selectedType]==2) {
                        wo = -15;
                    } 
                    GameState.drawFacility(canvas, 64-GameState.facilityWidths[GameState.selectedType]/2+GameState.facilityOffsetX[GameState.selectedType]+wo, 127, GameState.selectedType);
                    canvas.clearClip();
                    if (GameState.typeYields[GameState.selectedType][0]> 0) {
                        canvas.setColor(60, 100, 200);
                        canvas.setColor(30, 30, 30);
                        canvas.setColor(60, 100, 200);
                        canvas.drawString("維持費", 116, 98);
                        canvas.setColor(30, 30, 30);
                        canvas.drawString(withUnit("\\", GameState.facilityUpkeep[GameState.selectedType]), 212, 98, 4);
                        if (GameState.facilityCodes[GameState.selectedType]==10) {
                            canvas.drawString("周囲の環境によって何かが育つ", 120, 198, 2);
                        } else {
                            GameState.wrapText(GameState.facilityDescriptions[GameState.selectedType], 16, 2);
                            canvas.drawString(GameState.textLines[0], 120, 174, 2);
                            canvas.drawString(GameState.textLines[1], 120, 198, 2);
                        } 
                    } else {
                        canvas.setColor(60, 100, 200);
                        canvas.drawString("維持費", 112, 112);
                        canvas.setColor(30, 30, 30);
                        canvas.drawString(formatMoney((long) GameState.facilityUpkeep[GameState.selectedType]), 212, 112, 4);
                        canvas.setColor(60, 100, 200);
                        canvas.setColor(30, 30, 30);
                        canvas.setColor(248, 204, 183);
                        canvas.fillRect(108, 159, 1, 30);
                        // There are three stat bonus icons, 21 pixels apart at x 44, 65 and 86. A
                        // bonus of zero shows the icon without a number.
                        for (int ix=0; ix < 3; ix += 1) {
                            canvas.drawRegion(GameState.iconSheet, 44 + ix * 21, 158, 0 + ix * 16, 16, 16, 16);
                            if (GameState.facilityParam(1, GameState.selectedType, ix) != 0) {
                                GameState.drawNumber(canvas, 44 + ix * 21, 179, GameState.facilityParam(1, GameState.selectedType, ix), 2, 0);
                            } 
                        } 

                        for (int ix=0; ix < 4; ix += 1) {
                            canvas.drawRegion(GameState.iconSheet, 114 + ix * 19, 158, 0 + ix * 16, 0, 16, 16);
                            // The sign of the effect level picks the sprite row, 66 when positive
                            // and 76 when negative. Its magnitude sets how many marks are stacked
                            // upward, 7 pixels apart, and only the bottom mark is 9 pixels tall.
                            int bi = GameState.starLevel(GameState.facilityStat(1, GameState.selectedType, ix));
                            if (bi>=0) {
                                for (int i=0; i < bi; i += 1) {
                                    if (i > 0) {
                                        canvas.drawRegion(GameState.uiImage, 114 + ix * 19+10, 180-i*7, 223, 66, 8, 8);
                                    } else {
                                        canvas.drawRegion(GameState.uiImage, 114 + ix * 19+10, 180-i*7, 223, 66, 8, 9);
                                    } 
                                } 
                            } else {
                                for (int i=0; i < -bi; i += 1) {
                                    if (i > 0) {
                                        canvas.drawRegion(GameState.uiImage, 114 + ix * 19+10, 180-i*7, 223, 76, 8, 8);
                                    } else {
                                        canvas.drawRegion(GameState.uiImage, 114 + ix * 19+10, 180-i*7, 223, 76, 8, 9);
                                    } 
                                } 
                            } 
                        } 

                        canvas.drawRegion(GameState.panelSheet, 25, 161, 155, 62, 14, 28);
                        GameState.drawCharacter(canvas, 195, 160, 0, GameState.uniformChoices[0][0], 6);
                        // Level 5 is treated as the maximum, so no progress line is shown from
                        // there on.
                        if (GameState.facilityLevels[GameState.selectedType]>=5) {
                            canvas.setColor(60, 100, 200);
                            canvas.drawString("最高Lvに達しています", 120, 198, 2);
                        } else {
                            canvas.setColor(30, 30, 30);
                            if (GameState.levelUpUsers[GameState.selectedType][0]>0) {
                                // This shows the user threshold for the current level minus the
                                // current users, so facilityLevel must be at least 1 here. The
                                // line appears only when the first threshold is positive.
                                canvas.drawString(format("次のLvまで利用者 あと <0>人", GameState.levelUpUsers[GameState.selectedType][GameState.facilityLevels[GameState.selectedType]-1]-GameState.facilityUsers[GameState.selectedType]), 120, 198, 2);
                            } 
                        } 
                    } 
                } 
            } 
            if (GameState.screenMode == 48) {
                GameState.drawTitle(canvas, 220, 170, 11, "ｸﾘｱﾎﾟｲﾝﾄの計算");
                GameState.drawPanel(canvas, 17, 85, 219, 194);
                SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 1048576, kairo.android.tools.Params.of(new int[] {1, 1, 0}));
                int pz2;
                // The reveal height grows 3 pixels per animation frame and stops at 135 after 45
                // frames. Reaching the cap is the only place on this screen that sets canProceed.
                pz2 = GameState.animFrame*3;
                if (pz2>=135) {
                    pz2=135;
                    GameState.canProceed=1;
                } 
                if (GameState.tab==0) {
                    canvas.setColor(60, 100, 200);
                    canvas.drawString(format("ﾎﾟｲﾝﾄ計算 その<0>", "1"), 120, 70, 2);
                    // The clip starts at y 92 and is pz2 high, so rows appear top-down as pz2
                    // grows. It covers down to y 227 when fully open.
                    canvas.setClip(0, 92, 240, pz2);
                    canvas.setColor(60, 100, 200);
                    canvas.drawString(format("最終資金 <0>", formatMoney(GameState.finalFunds)), 28, 94);
                    canvas.drawString("課題ﾚﾍﾞﾙ", 28, 126);
                    canvas.drawString("入学希望者", 28, 142);
                    canvas.drawString("発見施設", 28, 158);
                    canvas.drawString("発見職業", 28, 174);
                    canvas.drawString("小計", 28, 198);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("=", 146, 110, 4);
                    canvas.drawString(format("計 <0>", GameState.scoreCounts[1])+" =", 146, 126, 4);
                    canvas.drawString(GameState.scoreCounts[2]+" =", 146, 142, 4);
                    canvas.drawString(format("<0>個", GameState.scoreCounts[3])+" =", 146, 158, 4);
                    canvas.drawString(format("<0>種", GameState.scoreCounts[4])+" =", 146, 174, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[0])+"P", 212, 110, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[1])+"P", 212, 126, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[2])+"P", 212, 142, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[3])+"P", 212, 158, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[4])+"P", 212, 174, 4);
                    // The subtotal on page 1 is the sum of entries 0 to 4 only. Page 2 adds
                    // entries 5 to 8, and page 3 shows totalScore rather than a sum.
                    canvas.drawString(GameState.formatNumber((long)(GameState.scorePoints[0] + GameState.scorePoints[1] + GameState.scorePoints[2] + GameState.scorePoints[3] + GameState.scorePoints[4]))+"P", 128, 198, 4);
                    // 次へボタン
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(166, 197, 46, 14);
                    SpriteDrawer.addArea(canvas,3, 166, 197, 46, 14, 131072);
                    // The arrow moves between x 210 and 211, switching every 6 ticks.
                    canvas.drawRegion(GameState.uiImage, (210+(GameState.frameCount/6%2)), 199, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("次へ >>", 168, 198);
                } 
                if (GameState.tab==1) {
                    canvas.setColor(60, 100, 200);
                    canvas.drawString(format("ﾎﾟｲﾝﾄ計算 その<0>", "2"), 120, 70, 2);
                    canvas.setClip(0, 92, 240, pz2);
                    canvas.setColor(60, 100, 200);
                    canvas.drawString(format("年収<0>以上の卒業生", withUnit("万", 500L)), 28, 94);
                    canvas.drawString(format("年収<0>以上の卒業生", withUnit("万", 1000L)), 28, 126);
                    canvas.drawString("最終平均学力", 28, 158);
                    canvas.drawString("人気ｽﾎﾟｯﾄ", 28, 174);
                    canvas.drawString("小計", 28, 198);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(format("<0>人", GameState.scoreCounts[5])+" =", 146, 110, 4);
                    canvas.drawString(format("<0>人", GameState.scoreCounts[6])+" =", 146, 142, 4);
                    canvas.drawString(format("<0>点", GameState.scoreCounts[7])+" =", 146, 158, 4);
                    canvas.drawString(format("<0>個", GameState.scoreCounts[8])+" =", 146, 174, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[5])+"P", 212, 110, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[6])+"P", 212, 142, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[7])+"P", 212, 158, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[8])+"P", 212, 174, 4);
                    canvas.drawString(GameState.formatNumber((long)(GameState.scorePoints[0] + GameState.scorePoints[1] + GameState.scorePoints[2] + GameState.scorePoints[3] + GameState.scorePoints[4]+ GameState.scorePoints[5] + GameState.scorePoints[6] + GameState.scorePoints[7] + GameState.scorePoints[8]))+"P", 128, 198, 4);
                    // 次へボタン
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(166, 197, 46, 14);
                    SpriteDrawer.addArea(canvas,3, 166, 197, 46, 14, 131072);
                    canvas.drawRegion(GameState.uiImage, (210+(GameState.frameCount/6%2)), 199, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("次へ >>", 168, 198);
                } 
                if (GameState.tab==2) {
                    canvas.setColor(60, 100, 200);
                    canvas.drawString(format("ﾎﾟｲﾝﾄ計算 その<0>", "3"), 120, 70, 2);
                    canvas.setClip(0, 92, 240, pz2);
                    canvas.setColor(60, 100, 200);
                    canvas.drawString("青春ﾎﾟｲﾝﾄ最高", 28, 94);
                    canvas.drawString("誕生したｶｯﾌﾟﾙ", 28, 126);
                    canvas.drawString("発見した部活", 28, 158);
                    canvas.drawString("優勝した部活", 28, 174);
                    canvas.drawString("合計", 28, 198);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(GameState.scoreCounts[9]+" =", 146, 110, 4);
                    canvas.drawString(format("<0>組", GameState.scoreCounts[10])+" =", 146, 142, 4);
                    canvas.drawString(format("<0>個", GameState.scoreCounts[11])+" =", 146, 158, 4);
                    canvas.drawString(format("<0>個", GameState.scoreCounts[12])+" =", 146, 174, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[9])+"P", 212, 110, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[10])+"P", 212, 142, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[11])+"P", 212, 158, 4);
                    canvas.drawString(" "+GameState.formatNumber((long)GameState.scorePoints[12])+"P", 212, 174, 4);
                    canvas.drawString(GameState.formatNumber((long)GameState.clearPoints)+"P", 128, 198, 4);

                    // 次へボタン
                    canvas.setColor(159, 189, 255);
                    // On the last page the button is wider (76 pixels from x 136) to fit its
                    // longer label. The arrow position stays the same as on the earlier pages.
                    canvas.fillRect(136, 197, 76, 14);
                    SpriteDrawer.addArea(canvas,3, 136, 197, 76, 14, 131072);
                    canvas.drawRegion(GameState.uiImage, (210+(GameState.frameCount/6%2)), 199, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("おつかれさま", 174, 198, 2);
                } 
                canvas.clearClip();
            } 
            if (GameState.screenMode == 49) {
                // 進路変更
                if (GameState.careerChangeCount[GameState.studentCareers[GameState.currentStudent]]==0) {
                    GameState.drawTitle(canvas, 220, 170, 11, format("<0> 初の進路変更", GameState.personNames[GameState.personProfile[GameState.currentStudent]]));
                } else {
                    GameState.drawTitle(canvas, 220, 170, 11, format("<0> <1>から変更", GameState.personNames[GameState.personProfile[GameState.currentStudent]]+ "\t" + localize(GameState.careerNames[GameState.studentCareers[GameState.currentStudent]])));
                } 
                GameState.drawPanel(canvas, 17, 85, 219, 194);
                // scrollBase and scrollLimit cache the last seen scroll and cursor, with
                // scrollLimit holding cursor plus scroll so that scrollLimit minus scrollBase
                // gives back the cursor. For example, scroll 3 and cursor 2 store base 3 and limit
                // 5; on the next frame 5 - 3 == 2 and 3 == 3, so nothing is reset. The row hit
                // areas below are numbered from scrollBase, not from GameState.scrollTop.
                if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
                    scrollBase = GameState.scrollTop;
                    scrollLimit = GameState.cursor + scrollBase;
                } 
                SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 262144, kairo.android.tools.Params.of(new int[] {GameState.listCount, 6, 131072}).step(4));
                canvas.setColor(159, 189, 255);
                canvas.fillRect(24, GameState.cursor*16+106-13, 189, 14);
                canvas.setColor(60, 100, 200);
                canvas.drawString("進路", 28, 70);
                canvas.drawString(textStyle(",-18"), "年収", 114, 70);
                canvas.drawString("予想合格率", 212, 70, 4);
                // This tallies students who are present with status 0 by their current course. The
                // array is sized courseCount, so every studentCourse value read here must lie in
                // 0..courseCount-1.
                int aa[] = new int[GameState.careerTotal];
                for (int i=0;i<GameState.studentCount; i += 1) {
                    if (GameState.studentActive[i] > 0 && GameState.personRole[i]==0) {
                        aa[GameState.studentCareers[i]] += 1;
                    } 
                } 

                // There are six visible rows, 16 pixels apart. Rows past listCount are left empty.
                for (int i=0; i < 6; i += 1) {
                    canvas.setColor(30, 30, 30);
                    if (GameState.scrollTop+i < GameState.listCount) {
                        SpriteDrawer.addArea(canvas, 11, 24, 106+i*16-13-1, 189, 16, 0x20000|(scrollBase+i), kairo.android.tools.Params.of(16).margins(20, 20, 0, 0));
                        canvas.setColor(60, 100, 200);
                        // The income column is right-aligned at x 138. Only the row naming the
                        // student's current course is coloured blue.
                        canvas.drawString(withUnit("万", GameState.careerIncomes[GameState.listItems[GameState.scrollTop+i]]), 138, 106+i*16-12, 4);
                        if (GameState.listItems[GameState.scrollTop+i] == GameState.studentCareers[GameState.currentStudent]) {
                            // 選択中の進路の場合は青文字
                            canvas.setColor(30, 30, 255);
                        } else {
                            canvas.setColor(30, 30, 30);
                        } 
                        canvas.drawString(GameState.careerNames[GameState.listItems[GameState.scrollTop+i]], 28, 106+i*16-12);
                        // ゲージで合格率表示
                        int bi = GameState.careerChance(GameState.currentStudent, GameState.listItems[GameState.scrollTop+i], 0);
                        canvas.drawRegion(GameState.uiImage, 151, 106+i*16-8, 0, 115, 33, 5);
                        canvas.drawRegion(GameState.uiImage, 151+33, 106+i*16-8, 0, 115, 1, 5);
                        // The filled gauge is bi*33/100 pixels of the 33-pixel frame, with integer
                        // division. A rate of 75 fills 24 pixels and a rate of 100 fills all 33.
                        canvas.drawRegion(GameState.uiImage, 151, 106+i*16-8, 0, 120, bi*33/100, 5);
                        // The style depends on the rate: 80 and above uses style 0, 30 to 79 uses
                        // style 1, and below 30 passes the value negated with style 3.
                        if (bi >= 80) {
                            GameState.drawNumber(canvas, 151+60, 106+i*16-3-8, bi, 0, 1, 0);
                        } else if (bi < 30) {
                            GameState.drawNumber(canvas, 151+60, 106+i*16-3-8, -bi, 0, 1, 3);
                        } else {
                            GameState.drawNumber(canvas, 151+60, 106+i*16-3-8, bi, 0, 1, 1);
                        } 
                    } 
                } 

                // The footer counts are shown only when the cursor row points at an existing list
                // item. Otherwise listItems would be read past listCount.
                if (!(GameState.scrollTop+GameState.cursor >= GameState.listCount)) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(textStyle(",-24"), format("<0>人", aa[GameState.listItems[GameState.scrollTop+GameState.cursor]]), 120, 198, 4);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(format("<0>人", GameState.careerPassCounts[GameState.listItems[GameState.scrollTop+GameState.cursor]]), 212, 198, 4);
                    canvas.setColor(60, 100, 200);
                    canvas.drawString("学内志望", 28, 198);
                    canvas.drawString("卒業生", 132, 198);
                } 
            } 
            if (GameState.screenMode== 50) {
                GameState.drawTitle(canvas, 220, 170, 11, "ﾎﾟｲﾝﾄの割り振り");
                GameState.drawScrollBar(canvas, 219, 86, 107, 0, 1);
                GameState.drawPanel(canvas, 17, 85, 219, 195);
                canvas.setColor(60, 100, 200);
                canvas.drawString("どの科目を強化しますか", 120, 70, 2);
                // workImages[1] is overwritten each frame with the portrait of the trainee's
                // class. Any other use of this slot is replaced while this screen is open.
                GameState.workImages[1] = resources.imageBank.images[GameState.portraitIds[GameState.personTypes[GameState.selectedProfile]]];
                canvas.setClip(0, 93, 240, 147);
                // The portrait is centred on x 70 (64 + 6) and has its bottom edge at y 150.
                canvas.drawRegion(GameState.workImages[1], 64-GameState.workImages[1].getWidth()/2+6, 150-GameState.workImages[1].getHeight(), 0, 0, GameState.workImages[1].getWidth(), GameState.workImages[1].getHeight());
                canvas.clearClip();
                // 左側にキャラ表示
                GameState.bounceTimer += 1;
                // bounceTimer runs 0..80 and is advanced by drawing itself, so the bounce speed
                // follows the frame rate. yu is clamped to 20, so the figure moves during the
                // first 20 frames (up to 10 left and 5 down) and then holds still.
                if (GameState.bounceTimer > 80) {
                    GameState.bounceTimer = 0;
                } 
                {
                    int yu = GameState.bounceTimer;
                    if (yu > 20) {
                        yu = 20;
                    } 
                    GameState.drawCharacter(canvas, 56-yu/2+6, 122+yu/4, GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), GameState.walkFrames[GameState.frameCount/6%4]+6, GameState.studentAccessories[GameState.currentStudent]);
                }

                // 科目選択
                if (GameState.cursor <=4) {
                    canvas.drawRegion(GameState.uiImage, 160-GameState.frameCount/4%3, GameState.cursor*21+91+1, 20, 0, 4, 8);
                    canvas.drawRegion(GameState.uiImage, GameState.frameCount/4%3+200, GameState.cursor*21+91+1, 16, 0, 4, 8);
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(167, GameState.cursor*21+91-1, 30, 14);
                } else {
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(94, 199, 52, 14);
                    canvas.drawRegion(GameState.uiImage, 143+(GameState.frameCount/6%3), 203, 66, 0, 16, 10);
                } 
                SpriteDrawer.addArea(canvas,3, 94, 199, 52, 14, 131077);
                for (int i=0;i<5; i += 1) {
                    SpriteDrawer.addArea(canvas,3, 167, 91+i*21-1, 30, 14, 131073);
                    // Row hit areas carry 0x20000 combined with the row index. The fixed ids
                    // 131073 to 131077 used on these screens are 0x20000 plus 1 to 5.
                    SpriteDrawer.addArea(canvas, 24, 160-GameState.frameCount/4%3, 91+i*21+1, 0, 8, 0x20000|i, kairo.android.tools.Params.create().withKey(65552).margins(45, 25, 15, 15));
                    SpriteDrawer.addArea(canvas, 23, 200+GameState.frameCount/4%3, 91+i*21+1, 0, 8, 0x20000|i, kairo.android.tools.Params.create().withKey(65554).margins(25, 45, 15, 15));
                    canvas.drawRegion(GameState.iconSheet, 126, 91+i*21, 0+i*23, 33, 23, 12);

                    // The shown value is allocated points plus the trainee's bonus. Style 1 marks
                    // a subject with nothing allocated, and style 0 marks one that has points.
                    if (GameState.bonusAllocation[i]==0) {
                        int bi = GameState.getSubjectScore(GameState.selectedProfile, i);
                        GameState.drawNumber(canvas, 190, 91+i*21+1, GameState.bonusAllocation[i]+bi, 0, 1, 1);
                    } else {
                        int bi = GameState.getSubjectScore(GameState.selectedProfile, i);
                        GameState.drawNumber(canvas, 190, 91+i*21+1, GameState.bonusAllocation[i]+bi, 0, 1, 0);
                    } 
                } 

                canvas.setColor(60, 100, 200);
                canvas.drawString("残りﾎﾟｲﾝﾄ", 32, 166);
                // In languages other than Japanese the number is shifted 6 pixels right. The same
                // 6-pixel shift is applied to the member stat columns.
                GameState.drawNumber(canvas, 110+(isCompact()?0:6), 168, GameState.bonusPoints, 0, 1, 1);
                canvas.setColor(30, 30, 30);
                canvas.drawString("決定", 120, 200, 2);
            } 

            if (GameState.screenMode== 51) {
                // イベント表示
                GameState.currentStudent = 1;
                GameState.drawTitle(canvas, 214, 176, 11, "イベント");
                GameState.drawPanel(canvas, 20, 66, 220, 212);
                int pz2 =0;
                    // Animation poses cycle through 3, 46, 3, 47. A pose lasts 6 ticks at
                    // eventSpeed 20 or less and 4 ticks above it.
                    if (GameState.runnerSpeed<=20) {
                        if (GameState.motionTimer/6%4==0) {
                            pz2 = 3;
                        } else if (GameState.motionTimer/6%4==1) {
                            pz2 = 46;
                        } else if (GameState.motionTimer/6%4==2) {
                            pz2 = 3;
                        } else if (GameState.motionTimer/6%4==3) {
                            pz2 = 47;
                        } 
                    } else {
                        if (GameState.motionTimer/4%4==0) {
                            pz2 = 3;
                        } else if (GameState.motionTimer/4%4==1) {
                            pz2 = 46;
                        } else if (GameState.motionTimer/4%4==2) {
                            pz2 = 3;
                        } else if (GameState.motionTimer/4%4==3) {
                            pz2 = 47;
                        } 
                    } 
                // While eventHitTimer is running, pose 46 overrides the cycle.
                if (GameState.eventHitTimer>0) {
                    pz2 = 46;
                } 

                canvas.drawRegion(GameState.workImages[0], 30, 72, 0, 0, 180, 80);
                canvas.setClip(31, 73, 178, 78);
                // eventScroll is in tenths of a pixel. Two copies of the strip placed 178 pixels
                // apart tile the background as it wraps. For example, eventScroll 2000 gives 200 %
                // 178 = 22, so the copies are drawn at x 8 and x 186. The source starts at column
                // 1 so the 178-wide strip fits inside the 1-pixel border left by the clip.
                canvas.drawRegion(GameState.workImages[0], 30-GameState.scrollPos/10%178, 72, 1, 0, 178, 80);
                canvas.drawRegion(GameState.workImages[0], 208-GameState.scrollPos/10%178, 72, 1, 0, 178, 80);
                canvas.setColor(255, 255, 255);
                // World positions are also stored in tenths. Screen x is position/10 minus
                // eventScroll/10, and the same rule holds for the runners and the player.
                canvas.fillRect(-(GameState.scrollPos/10)+GameState.startPos/10, 132, 3, 16);
                canvas.fillRect(-(GameState.scrollPos/10)+GameState.goalPos/10, 132, 3, 16);
                // Runner bodies are drawn before the player, while their items and icons are drawn
                // after, so items stay on top of the player. Keep this order.
                for (int i=0; i < GameState.obstacleCount; i += 1) {
                    GameState.drawCharacter(canvas, -(GameState.scrollPos/10)+GameState.itemX[i]/10+26, GameState.itemY[i]/10+0, 0, 6, 68);
                } 
                canvas.drawRegion(GameState.uiImage, -(GameState.scrollPos/10)+GameState.playerX/10+1, 150-8, 101, 5, 13, 3);
                GameState.drawCharacter(canvas, -(GameState.scrollPos/10)+GameState.playerX/10, GameState.playerY/10+GameState.playerJump/25, GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), pz2);
                for (int i=0; i < GameState.obstacleCount; i += 1) {
                    if (GameState.itemTaken[i]==0) {
                        canvas.drawRegion(GameState.itemSheet, -(GameState.scrollPos/10)+GameState.itemX[i]/10, GameState.itemY[i]/10+GameState.itemOffsetY[i]/10, 0, 170, 16, 16);
                    } else {
                        GameState.drawIcon(canvas, -(GameState.scrollPos/10)+GameState.itemX[i]/10+28, GameState.itemY[i]/10-22, 98);
                    } 
                } 
                canvas.clearClip();
                canvas.setColor(30, 30, 30);
                canvas.drawString("山本太郎くん", 48, 176);
                canvas.drawString(GameState.itemsCollected+"個獲得", 192, 176, 4);
                if (GameState.canProceed==1) {
                    if (GameState.frameCount/8%2==0) {
                        canvas.drawRegion(GameState.uiImage, 208, 213, 60, 0, 6, 3);
                    } 

                } 
                SpriteDrawer.flush();
            } 

            if (GameState.screenMode== 52) {
                if (GameState.tab==0) {
                    // pageIndex is 0-based, so the page is shown as pageIndex+1 out of itemCount.
                    GameState.drawTitle(canvas, 208, 138, 11, localize("アイテム使用")+" "+(GameState.page+1)+"/"+GameState.itemListCount);
                } else {
                    GameState.drawTitle(canvas, 208, 138, 11, localize("アイテム制作")+" "+(GameState.page+1)+"/"+GameState.itemListCount);
                } 
                canvas.setColor(30, 30, 30);
                canvas.drawString(GameState.itemNames[GameState.itemList[GameState.page]], 120, 86, 2);
                GameState.drawPanel(canvas, 23, 101, 215, 179);
                canvas.drawRegion(GameState.uiImage, 30-GameState.frameCount/4%3+5, 66, 20, 0, 4, 8);
                canvas.drawRegion(GameState.uiImage, GameState.frameCount/4%3+206-5, 66, 16, 0, 4, 8);
                SpriteDrawer.addArrow(canvas,35-GameState.frameCount/4%3, 69, resources.arrows.frames[0], 3, 16);
                SpriteDrawer.addArrow(canvas,201+GameState.frameCount/4%3, 69, resources.arrows.frames[0], 1, 18);
                canvas.drawRegion(GameState.itemIcons, 36, 110, 0, 0, 40, 40);
                // Item icons sit in a grid of 6 per row with 24-pixel cells, starting at x 40. For
                // example, id 8 is column 2, row 1, giving source position (88, 24).
                canvas.drawRegion(GameState.itemIcons, 36+8, 110+8, 40+GameState.itemList[GameState.page]%6*24, GameState.itemList[GameState.page]/6*24, 24, 24);
                // 所有数
                canvas.setColor(30, 30, 30);
                if (GameState.itemStock[GameState.itemList[GameState.page]] == 0) {
                    // When the count is zero, Japanese shows a word and other languages show "0".
                    canvas.drawString(isCompact() ? "なし":"0", 83, 158, 4);
                } else {
                    canvas.drawString(format("<0>個", GameState.itemStock[GameState.itemList[GameState.page]]), 83, 158, 4);
                } 
                canvas.setColor(60, 100, 200);
                canvas.drawString("所有", 35, 158);
                // 説明文
                canvas.setColor(60, 100, 200);
                GameState.wrapText(GameState.itemDescriptions[GameState.itemList[GameState.page]], 15, 2);
                canvas.drawString(GameState.textLines[0], 90, 119);
                canvas.drawString(GameState.textLines[1], 90, 134);
                // ボタン表示
                if (GameState.tab==0) {
                    canvas.setColor(159, 189, 255);
                    canvas.fillRect(82, 181, 76, 14);
                    SpriteDrawer.addArea(canvas,3, 82, 181, 76, 14, 131072);
                    canvas.drawRegion(GameState.uiImage, (156+(GameState.frameCount/6%2)), 184, 66, 0, 16, 10);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("使う", 120, 182, 2);
                } else if (GameState.tab==1) {
                    // 材料が揃うか
                    int bb = -1;
                    for (int i=0;i<3; i += 1) {
                        canvas.drawRegion(GameState.iconSheet, 88+i*40, 155, 0+i*16, 16, 16, 16);
                        if (GameState.getCardCost(GameState.itemList[GameState.page], i)>GameState.points[i]) {
                            GameState.drawNumber(canvas, 88+i*40+36, 159, -GameState.itemCosts[GameState.itemList[GameState.page]][i], 0, 1);
                            bb = i;
                        } else {
                            GameState.drawNumber(canvas, 88+i*40+36, 159, GameState.itemCosts[GameState.itemList[GameState.page]][i], 0, 1);
                        } 
                    } 
                    if (bb==-1) {
                        canvas.setColor(159, 189, 255);
                        canvas.fillRect(82, 181, 76, 14);
                        SpriteDrawer.addArea(canvas,3, 82, 181, 76, 14, 131072);
                        canvas.drawRegion(GameState.uiImage, (156+(GameState.frameCount/6%2)), 184, 66, 0, 16, 10);
                        canvas.setColor(30, 30, 30);
                        canvas.drawString("制作する", 120, 182, 2);
                    } else {
                        canvas.setColor(30, 30, 30);
                        canvas.drawString(format("<0>ﾎﾟｲﾝﾄが足りません", localize(GameState.pointNames[bb])), 120, 182, 2);
                    } 
                } 
            } 

            if (GameState.screenMode== 53) {
                // 部活動
                GameState.memberCount=0;
                for (int i=0;i<GameState.studentCount; i += 1) {
                    if (GameState.studentActive[i] > 0 && GameState.personRole[i] == 0 && GameState.studentClubs[i] == GameState.listItems[GameState.page]) {
                        GameState.members[GameState.memberCount]=i;
                        GameState.memberCount += 1;
                    } 
                } 
                GameState.drawTitle(canvas, 220, 170, 11, localize("部活動")+" "+(GameState.page+1)+"/"+GameState.listCount);
                canvas.setColor(30, 30, 30);
                canvas.drawString(GameState.clubNames[GameState.listItems[GameState.page]], 64, 70, 2);
                GameState.drawPanel(canvas, 17, 85, 219, 195);
                // The page arrows are drawn only when there is at least one club to page through.
                if (GameState.listCount>0) {
                    canvas.drawRegion(GameState.uiImage, 30-GameState.frameCount/4%3+5, 50, 20, 0, 4, 8);
                    canvas.drawRegion(GameState.uiImage, GameState.frameCount/4%3+206-5, 50, 16, 0, 4, 8);
                    SpriteDrawer.addArrow(canvas,35-GameState.frameCount/4%3, 53, resources.arrows.frames[0], 3, 16);
                    SpriteDrawer.addArrow(canvas,201+GameState.frameCount/4%3, 53, resources.arrows.frames[0], 1, 18);
                } 

                // Same scroll cache as the course list screen. Both screens write the same two
                // fields, so switching screens simply refreshes them on the first frame.
                if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
                    scrollBase = GameState.scrollTop;
                    scrollLimit = GameState.cursor + scrollBase;
                } 
                // The page count is one detail page plus one page per six members, so 7 members
                // give 0/6... rather (7-1)/6+1+1 = 3. With 0 members, Java division truncates
                // (-1)/6 to 0, which still gives 2 pages.
                SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 262144, kairo.android.tools.Params.of(new int[] {(GameState.memberCount-1)/6+1+1, 1, 131072}).step(4));
                // Page 0 (scroll 0) is the club detail. Page p > 0 lists members (p-1)*6 through
                // (p-1)*6+5.
                if (GameState.scrollTop==0) {
                    // 詳細
                    GameState.drawFacility(canvas, 34, 123, GameState.facilityKindByCode[80]);
                    canvas.drawRegion(GameState.images[16], 40, 112, GameState.clubIcon[GameState.listItems[GameState.page]]%10*20, GameState.clubIcon[GameState.listItems[GameState.page]]/10*20, 20, 20);
                    // 校内にあるこの部の部室を数える
                    int aa = 0;
                    for (int i=0; i < GameState.buildingCount; i += 1) {
                        if (GameState.buildingActive[i]>0 && GameState.buildingClubs[i]==GameState.listItems[GameState.page]) {
                            aa += 1;
                        } 
                    } 
                    for (int i=0;i<GameState.memberCount; i += 1) {
                        if (GameState.studentActive[GameState.members[i]]>0 && GameState.personRole[GameState.members[i]]==0 && GameState.studentClubs[GameState.members[i]] == GameState.listItems[GameState.page]) {
                            // At most 11 members are drawn in the detail row. The last one sits at
                            // x 192 (32 + 10*16).
                            if (i<11) {
                                GameState.drawCharacter(canvas, 32+i*16, 160, GameState.studentLooks[GameState.members[i]], GameState.outfitOf(GameState.members[i]), 6, GameState.studentAccessories[GameState.members[i]]);
                            } 
                        } 
                    } 

                    // 右側
                    canvas.setColor(60, 100, 200);
                    canvas.drawString("大会の最高順位", 116, 94);
                    canvas.drawString("遠征", 116, 126);
                    canvas.drawString("期間", 116, 142);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(format("所属  <0>人", GameState.memberCount), 208, 70, 4);
                    if (GameState.tab==0) {
                        if (GameState.memberCount==0) {
                            canvas.drawString("所属部員はいません", 120, 170, 2);
                        } else if (aa==0) {
                            canvas.drawString("校内に部室がありません", 120, 198, 2);
                        } else {
                            // 大会に参加
                            canvas.setColor(159, 189, 255);
                            canvas.fillRect(82, 197, 76, 14);
                            SpriteDrawer.addArea(canvas,3, 82, 197, 76, 14, 131072);
                            canvas.drawRegion(GameState.uiImage, (156+(GameState.frameCount/6%2)), 200, 66, 0, 16, 10);
                            canvas.setColor(30, 30, 30);
                            canvas.drawString("大会に出場", 120, 198, 2);
                        } 
                    } else if (GameState.tab==1) {
                        // 所属部になる
                        canvas.setColor(159, 189, 255);
                        canvas.fillRect(76, 197, 88, 14);
                        SpriteDrawer.addArea(canvas,3, 76, 197, 88, 14, 131072);
                        canvas.drawRegion(GameState.uiImage, (162+(GameState.frameCount/6%2)), 200, 66, 0, 16, 10);
                        canvas.setColor(30, 30, 30);
                        canvas.drawString("この部にする", 120, 198, 2);
                    } else if (GameState.tab==2) {
                        // 入部する
                        canvas.setColor(159, 189, 255);
                        canvas.fillRect(88, 197, 64, 14);
                        SpriteDrawer.addArea(canvas,3, 88, 197, 64, 14, 131072);
                        canvas.drawRegion(GameState.uiImage, (150+(GameState.frameCount/6%2)), 200, 66, 0, 16, 10);
                        canvas.setColor(30, 30, 30);
                        canvas.drawString("入部する", 120, 198, 2);
                    } 

                    canvas.setColor(30, 30, 30);
                    canvas.drawString(formatMoney((long) GameState.tournamentCosts[GameState.listItems[GameState.page]]), 206, 126, 4);
                    canvas.drawString(format("<0>週間", GameState.clubPeriod[GameState.listItems[GameState.page]]), 206, 142, 4);
                    // A best rank of 0 means the club has never entered a tournament. Any other
                    // value is shown as a placing.
                    if (GameState.clubBestRank[GameState.listItems[GameState.page]] == 0) {
                        canvas.drawString("未出場", 206, 110, 4);
                    } else {
                        canvas.drawString(format("<0>位", GameState.clubBestRank[GameState.listItems[GameState.page]]), 206, 110, 4);
                    } 
                } else if (GameState.scrollTop>0) {
                    canvas.setColor(60, 100, 200);
                    if (GameState.memberCount==0) {
                        canvas.setColor(96, 96, 96);
                        canvas.drawString("部員はいません", 48, 94);
                    } else {
                        canvas.setColor(60, 100, 200);
                        canvas.drawString(format("部員が <0>人います", GameState.memberCount), 120, 198, 2);
                    } 
                    for (int i=0;i<3; i += 1) {
                        canvas.drawRegion(GameState.headerImage, 118+i*30+(isCompact()?0:6), 73, 0+i*20, 0, 19, 10);
                    } 
                    for (int i=0; i < 6; i += 1) {
                        if ((GameState.scrollTop-1)*6+i < GameState.memberCount) {
                            // Each member's figure is clipped to a 16×18 box at x 27.
                            canvas.setClip(27, i*16+94-13+12-4, 16, 18);
                            GameState.drawCharacter(canvas, 27, i*16+94-13+12-4, GameState.studentLooks[GameState.members[(GameState.scrollTop-1)*6+i]], GameState.outfitOf(GameState.members[(GameState.scrollTop-1)*6+i]), 3);
                            canvas.clearClip();
                            canvas.setColor(30, 30, 30);
                            // The name is clipped to x 46..124, so long names are cut at 78
                            // pixels.
                            canvas.setClip(46, 0, 78, 240);
                            canvas.drawString(textStyle("11,+1,+1"), GameState.personNames[GameState.personProfile[GameState.members[(GameState.scrollTop-1)*6+i]]], 48, 106+i*16-12);
                            canvas.clearClip();
                            for (int j=0;j<3; j += 1) {
                                GameState.drawNumber(canvas, 140+j*30+2+(isCompact()?0:6), 106+i*16-10, GameState.getAbility(GameState.personProfile[GameState.members[(GameState.scrollTop-1)*6+i]], j), 0, 1, 1);
                            } 
                        } 
                    } 
                } 
            } 

            if (GameState.screenMode== 54) {
                // アイテム使用中
                if (GameState.animFrame==1) {
                    resources.playSound(22);
                } 
                GameState.drawTitle(canvas, 214, 176, 11, "アイテム使用");
                GameState.drawPanel(canvas, 20, 66, 220, 212);
                GameState.drawEventImage(canvas, GameState.bannerImage);
                // 背景とｷｬﾗを描画
                canvas.setClip(30, 72, 180, 80);
                if (GameState.animFrame >= 45) {
                    // The walking step index starts at 6, so frame 45 gives 6/6%4 = 1 and the walk
                    // begins on walkFrames[1].
                    int aa = GameState.animFrame - 45 + 6;
                    GameState.drawCharacter(canvas, 112, 116, GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), GameState.walkFrames[aa / 6%4]+6, GameState.studentAccessories[GameState.currentStudent]);
                } else {
                    GameState.drawCharacter(canvas, 112, 116, GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), 6, GameState.studentAccessories[GameState.currentStudent]);
                } 

                // アイテムの落下位置
                int ay=42;
                // This is the drop curve, indexed by animFrame. It holds 22 entries, so from frame
                // 22 onward ay stays at 42 and the icon rests at y 90 (ay + 48).
                int bb[]={0, 3, 6, 9, 12, 15, 18, 21, 24, 26, 28, 30, 32, 34, 35, 36, 37, 38, 39, 40,
                        41, 42};
                if (GameState.animFrame<bb.length) {
                    ay=bb[GameState.animFrame];
                } 
                if (GameState.animFrame<45) {
                    canvas.drawRegion(GameState.itemIcons, 108, ay+48, GameState.selectedItem%6*24+40, GameState.selectedItem/6*24, 24, 24);
                } else {
                    if (GameState.usedEffect >= 0) {
                        GameState.drawEffect(canvas, 120, 94, GameState.usedEffect);
                    } 
                } 

                // The effect sheet shows a new 26-pixel-tall cell every 3 frames and loops over 5
                // cells. It is visible from frame 20 to frame 46.
                if (GameState.animFrame>=20 && GameState.animFrame<47) {
                    canvas.drawRegion(GameState.effectSheet, 116-18, 110+6, 0, GameState.animFrame/3%5*26, 44, 26);
                }     

                canvas.clearClip();
                if (GameState.animFrame >= 45) {
                    int i;
                    int by = 0;
                    // Each text page holds three lines starting at textPage*3. A page with one
                    // line is shifted down 16 pixels and a page with two lines 8 pixels, so
                    // shorter text sits lower in the box.
                    if (GameState.textLines[GameState.textPage*3+1]=="" && GameState.textLines[GameState.textPage*3+2]=="") {
                        by = 16;
                    } else if (GameState.textLines[GameState.textPage*3+2]=="") {
                        by = 8;
                    } 
                    // Each line is drawn twice: a light copy 1 pixel lower first, then the main
                    // colour over it. Reversing the order would cover the text with its shadow.
                    for (i=0;i<3; i += 1) {
                        // 影っぽく
                        canvas.setColor(220, 240, 255);
                        canvas.drawString(GameState.textLines[GameState.textPage*3+i], 120, 108+(i+4)*16+by+1-12, 2);
                        // 本
                        canvas.setColor(30, 70, 170);
                        canvas.drawString(GameState.textLines[GameState.textPage*3+i], 120, 108+(i+4)*16+by-12, 2);
                    } 
                    // canProceed is set only on ticks where the blink mark is visible, and nothing
                    // here clears it. After the first visible blink it stays 1.
                    if (GameState.frameCount/6%2==0) {
                        // 次へのマーク表示
                        GameState.canProceed=1;
                        canvas.drawRegion(GameState.uiImage, 208, 213, 60, 0, 6, 3);
                    } 

                } 
                canvas.clearClip();
                SpriteDrawer.flush();
            } 

            if (GameState.screenMode== 55) {
                // 制服変更
                GameState.drawTitle(canvas, 220, 170, 11, "新しい制服を決めましょう");
                GameState.drawPanel(canvas, 17, 85, 219, 195);
                canvas.setColor(60, 100, 200);
                canvas.setColor(60, 100, 200);
                canvas.drawString(format("変更費用は <0>です", formatMoney((long) GameState.uniformCost)), 120, 70, 2);
                // Cursor 0 is the school name row, 1 and 2 are the boys' and girls' uniform rows,
                // and 3 is the confirm button. The help text and highlight follow the same
                // mapping.
                if (GameState.cursor==0) {
                    canvas.drawString("↑↓ｷｰで移動 決定で学校名変更", 120, 173, 2);
                } else if (GameState.cursor>0 && GameState.cursor<=2) {
                    canvas.drawString("← → キーで制服を変更", 120, 173, 2);
                } else {
                    canvas.drawString("決定キーで変更します", 120, 173, 2);
                } 
                
                canvas.setColor(60, 100, 200);
                canvas.drawString("男子の制服", 84, 122);
                canvas.drawString("女子の制服", 84, 148);
                GameState.drawCharacter(canvas, 32, 126, 0, GameState.newUniforms[0], GameState.walkFrames[GameState.frameCount/6%4]+6);
                GameState.drawCharacter(canvas, 54, 126, 35, GameState.newUniforms[1], GameState.walkFrames[GameState.frameCount/6%4]+6);
                canvas.setColor(159, 189, 255);
                if (GameState.cursor==0) {
                    canvas.fillRect(104, 95, 100, 14);
                    canvas.drawRegion(GameState.uiImage, 202+(GameState.frameCount/6%2), 97, 66, 0, 16, 10);
                } else if (GameState.cursor==1) {
                    canvas.fillRect(157, 120, 46, 14);
                    canvas.drawRegion(GameState.uiImage, 150-GameState.frameCount/4%3, 123, 20, 0, 4, 8);
                    canvas.drawRegion(GameState.uiImage, GameState.frameCount/4%3+206, 123, 16, 0, 4, 8);
                } else if (GameState.cursor==2) {
                    canvas.fillRect(157, 146, 46, 14);
                    canvas.drawRegion(GameState.uiImage, 150-GameState.frameCount/4%3, 149, 20, 0, 4, 8);
                    canvas.drawRegion(GameState.uiImage, GameState.frameCount/4%3+206, 149, 16, 0, 4, 8);
                } else if (GameState.cursor==3) {
                    canvas.fillRect(82, 197, 76, 14);
                    canvas.drawRegion(GameState.uiImage, (156+(GameState.frameCount/6%2)), 199, 66, 0, 16, 10);
                } 
                SpriteDrawer.addArea(canvas, 3, 104, 95, 100, 14, 131073);
                SpriteDrawer.addArea(canvas, 24, 150-GameState.frameCount/4%3, 123, 0, 8, 131073, kairo.android.tools.Params.create().withKey(65552).margins(35, 25, 15, 15));
                SpriteDrawer.addArea(canvas, 23, 206+GameState.frameCount/4%3, 123, 0, 8, 131073, kairo.android.tools.Params.create().withKey(65554).margins(25, 35, 15, 15));
                SpriteDrawer.addArea(canvas,3, 157, 146, 46, 14, 131074);
                SpriteDrawer.addArea(canvas, 24, 150-GameState.frameCount/4%3, 149, 0, 8, 131074, kairo.android.tools.Params.create().withKey(65552).margins(35, 25, 15, 15));
                SpriteDrawer.addArea(canvas, 23, 206+GameState.frameCount/4%3, 149, 0, 8, 131074, kairo.android.tools.Params.create().withKey(65554).margins(25, 35, 15, 15));
                SpriteDrawer.addArea(canvas,3, 82, 197, 76, 14, 131075);
                // 解放済みの制服の数
                int aa=0;
                int bb=0;
                // The loop length comes from the boys' list, so the girls' list must be at least
                // as long.
                for (int i=0;i<GameState.uniformUnlocked[0].length; i += 1) {
                    if (GameState.uniformUnlocked[0][i]==1) {
                        aa += 1;
                    } 
                    if (GameState.uniformUnlocked[1][i]==1) {
                        bb += 1;
                    } 
                } 
                canvas.setColor(30, 30, 30);
                canvas.drawString(format("男子 <0>種類  女子 <1>種類", aa+"\t"+bb), 120, 96, 2);
                canvas.setColor(30, 30, 30);
                // uniformIndex is 0-based, so it is shown plus one.
                canvas.drawString(format("その <0>", GameState.uniformCursor[0]+1), 180, 121, 2);
                canvas.drawString(format("その <0>", GameState.uniformCursor[1]+1), 180, 147, 2);
                canvas.setColor(30, 30, 30);
                canvas.drawString("変更決定", 120, 198, 2);
            } 
    }

	/**
	 * Screen that draws the high score, net ranking and debug views purely from GameState state;
	 * drawScreen7 reads that state and changes none of it except the filtered entry list on debug menu
	 * page 1.
	 */
	/**
	 * ハイスコア・Netランキング・デバッグ画面を描画する
	 * @param p 描画先
	 */
	private void drawScreen7(Graphics p)
	{
		p.reset();
		// Each screenMode test is a separate if, so only the block for the current mode draws, and
		// an unlisted mode draws nothing after reset.
		if(GameState.screenMode==91)
		{
			// ハイスコア
			GameState.drawTitle(p,200,170,0,localize("ハイスコア")+" "+(GameState.page+1)+"/2");
			// Arrow pair bobs outward together: k = frameCount/4%3 runs 0..2, so at frameCount 8
			// (k=2) the arrows sit at x 40 and 194.
			p.drawRegion(GameState.uiImage,42-GameState.frameCount/4%3,39    ,20,0,4,8);
			p.drawRegion(GameState.uiImage,GameState.frameCount/4%3+192,39    ,16,0,4,8);
			SpriteDrawer.addArrow(p,42-GameState.frameCount/4%3,42   ,resources.arrows.frames[0],3,16);
			SpriteDrawer.addArrow(p,GameState.frameCount/4%3+192,42   ,resources.arrows.frames[0],1,18);
			p.setColor(70,84,79);
			// Backing rect is one pixel larger on every side than the 180x80 panel drawn at 30,80,
			// which leaves a 1px border around it.
			p.fillRect(29,79,182,82);
			p.drawRegion(GameState.panelImages[2],30,80,0,0,180,80);
			p.setColor(60,100,200);
			if(GameState.page==0)
			{
				p.drawString("クリアポイント",120,60,2);
			}
			else
			{
				p.drawString("10年までの最高資金",120,60,2);
			}
			p.setColor(0,0,60);
			// A score of 0 means no record. The person and icon below need a score above 0, so a
			// negative score shows the name but no figure.
			if(GameState.highScores[GameState.page]==0)
			{
				p.drawString("記録がありません",120,166,2);
			}
			else
			{
				p.drawString(GameState.highScoreNames[GameState.page]   ,120,166,2);
			}
			if(GameState.highScores[GameState.page]>0)
			{
				if(GameState.page==0)
				{
					// walkCycle is indexed 0..3 (frameCount/6%4), so it needs at least four
					// entries; +6 picks the pattern set these calls animate.
					GameState.drawCharacter(p,112,120,0,0,GameState.walkFrames[GameState.frameCount/6%4]+6);
					GameState.drawIcon(p,120,96,21);
				}
				else
				{
					GameState.drawCharacter(p,112,120,23,1,GameState.walkFrames[GameState.frameCount/6%4]+6);
					GameState.drawIcon(p,120,96,27);
				}
			}
			p.drawRegion(GameState.panelSheet,50,126,153,0 ,18,31);
			p.drawRegion(GameState.panelSheet,174   ,126,153,90,18,31);
			p.setColor(200,100,60);
			if(GameState.page==0)
			{
				p.drawString(GameState.formatNumber(GameState.highScores[GameState.page])+"P",190,184,4);
			}
			else
			{
				// Score type 1 is funds and goes through formatMoney instead of the plain "P"
				// suffix.
				p.drawString(        formatMoney(GameState.highScores[GameState.page]) ,190,184,4);
			}
			p.setColor(60,100,200);
			p.drawString("ﾊｲｽｺｱ",50,184);
		}
		if(GameState.screenMode==100)
		{
			// rankingView picks the sub-view: 0 menu, 1 period choice, 2 name list, 3 the player's
			// own ranks.
			if(GameState.rankingView==0)
			{
				// Netランキング一覧
				GameState.drawTitle(p,180,180,0,"Netランキング "+(GameState.page+1)+"/2");
				p.drawRegion(GameState.uiImage,42-GameState.frameCount/4%3,35    ,20,0,4,8);
				p.drawRegion(GameState.uiImage,GameState.frameCount/4%3+192,35    ,16,0,4,8);
				GameState.drawPanel(p,  39,57  ,201      ,202        );
				p.setColor(0,0,60);
				p.setColor(60,100,200);
				if(GameState.page==0)
				{
					p.drawString("クリアポイント",120,76 ,2);
					p.setColor(0,0,60);
					if(GameState.highScores[0]==0)
					{
						p.drawString("記録がありません",120,102,2);
					}
					else if(GameState.scoreRegistered[GameState.page]==0&&GameState.highScores[0]>0)
					{
						p.drawString(GameState.highScoreNames[0]   +"(未登録)",120,102,2);
					}
					else
					{
						p.drawString(GameState.highScoreNames[0]   ,120,102,2);
					}
					p.setColor(200,100,60);
					p.drawString(GameState.formatNumber(GameState.highScores[0])+"P",180,126,4);
					p.setColor(60,100,200);
					p.drawString("ﾊｲｽｺｱ",60,126);
				}
				else
				{
					p.drawString("10年までの最高資金",120,76 ,2);
					p.setColor(0,0,60);
					if(GameState.highScores[1]==0)
					{
						p.drawString("記録がありません",120,102,2);
					}
					else if(GameState.scoreRegistered[GameState.page]==0&&GameState.highScores[1]>0)
					{
						p.drawString(GameState.highScoreNames[GameState.page]   +"(未登録)",120,102,2);
					}
					else
					{
						p.drawString(GameState.highScoreNames[GameState.page]   ,120,102,2);
					}
					p.setColor(200,100,60);
					p.drawString(        formatMoney(GameState.highScores[1])     ,180,126,4);
					p.setColor(60,100,200);
					p.drawString("ﾊｲｽｺｱ",60,126);
				}
				// Menu and cursor show only while commState is 0; any other value replaces them
				// with the "通信中" text.
				if(GameState.commState==0)
				{
					GameState.drawPanel(p,  60,150 ,181      ,190        );
					p.setColor(175,175,255);
					// y = cursor*16+155, so cursor 0 gives 155 and cursor 1 gives 171, one pixel
					// above the two menu lines at 156 and 172; cursor must stay 0 or 1.
					p.fillRect(62    ,GameState.cursor*16+141   -2+8+8, 117     ,14      );
					p.setColor(0,0,60);
					p.drawString("自分の順位を表示",120,156,2);
					p.drawString("ランキングを表示",120,172,2);
				}
				else
				{
					p.setColor(0,0,0);
					p.drawString("通信中",120,162,2);
				}
			}
			else if(GameState.rankingView==1)
			{
				// 表示期間の選択
				if(GameState.page==0)
				{
					GameState.drawTitle(p,180,180,0,"クリアポイント");
				}
				else
				{
					GameState.drawTitle(p,180,180,0,"10年までの最高資金");
				}
				GameState.drawPanel(p,  39,57  ,201      ,202        );
				GameState.drawCharacter(p,  52,77  ,0 ,GameState.uniformChoices[0][0],3    );
				GameState.drawCharacter(p, 174,77  ,35,GameState.uniformChoices[1][0],6    );
				p.setColor(0,0,60);
				p.drawString("いつのﾗﾝｷﾝｸﾞ",84,80);
				p.drawString("を見ますか？",84,96);
				if(GameState.commState==0)
				{
					GameState.drawPanel(p,  70,122 ,171      ,192        );
					p.setColor(175,175,255);
					// Highlight steps 16px per item to match the four lines at 126, 142, 158 and
					// 174, so cursor runs 0..3 and rankingPeriod uses the same order.
					p.fillRect(72    ,GameState.cursor*16+126   , 97     ,14      );
					p.setColor(0,0,60);
					p.drawString("今日",108,126);
					p.drawString("最近1週間",93, 142);
					p.drawString("最近1ヶ月",93, 158);
					p.drawString("歴代",108,174);
				}
				else
				{
					p.setColor(0,0,0);
					p.drawString("通信中",102,154);
				}
			}
			else if(GameState.rankingView==2)
			{
				// プレイヤー名一覧
				if(GameState.page==0)
				{
					GameState.drawTitle(p,180,236 ,0,"クリアポイント");
				}
				else
				{
					GameState.drawTitle(p,180,236 ,0,"10年までの最高資金");
				}
				// Clip covers rows 23..41, so the two figures show only down to just above the
				// list frame drawn at y 42.
				p.setClip(0   ,23    , 240   , 19    );
				GameState.drawCharacter(p,  57,23  ,0 ,GameState.uniformChoices[0][0],3    );
				GameState.drawCharacter(p, 164,23  ,35,GameState.uniformChoices[1][0],6    );
				p.clearClip();
				GameState.drawPanel(p,  39, 42  ,201     ,230        );
				p.setColor(0,0,0);
				// rankingPeriod outside 0..3 leaves the period caption blank.
				if(GameState.rankingPeriod==0)
				{
					p.drawString("今日",120,27,2);
				}
				else if(GameState.rankingPeriod==1)
				{
					p.drawString("最近1週間",120,27,2);
				}
				else if(GameState.rankingPeriod==2)
				{
					p.drawString("最近1ヶ月",120,27,2);
				}
				else if(GameState.rankingPeriod==3)
				{
					p.drawString("歴代",120,27,2);
				}

				if(GameState.commState==0)
				{
					// 前後ページの矢印
					if(GameState.rankingStart>0)
					{
						// rankingStart above 0 means earlier entries exist. The up arrow bobs
						// upward through y 48, 46, 44 and the down arrow downward through 221,
						// 223, 225.
						p.drawRegion(GameState.uiImage,  202  ,48-GameState.frameCount/6%3*2,54 ,0,6    ,3    );
					}
					// rankingNext is negative when there is no next page.
					if(GameState.rankingNext>=0)
					{
						p.drawRegion(GameState.uiImage,  202  ,GameState.frameCount/6%3*2+221,60 ,0,6    ,3    );
					}
					// Rows are 28px apart, so with i=1 the band covers y 86..100. rankingValues is
					// read with the same index, so it must be at least as long as rankingNames.
					for(int i=0;i<GameState.rankingNames.length;i++)
					{
						p.setColor(240,240,240);
						p.fillRect(55  ,i*28+58,127     ,15     );
						p.setColor(0,0,60);
						p.drawString(GameState.rankingNames[i],48,i*28+60+4+1-12);
						if(GameState.page==0)
						{
							p.drawString(GameState.rankingValues[i]+"P",190,i*28+74+4+1-12,4);
						}
						else
						{
							p.drawString(GameState.rankingValues[i]+"円",190,i*28+74+4+1-12,4);
						}
					}
				}
				else
				{
					p.setColor(0,0,0);
					p.drawString("通信中",120,127,2);
				}
			}
			else if(GameState.rankingView==3)
			{
				// プレイヤーの順位一覧
				if(GameState.page==0)
				{
					GameState.drawTitle(p,180,180 ,0,"クリアポイント");
				}
				else
				{
					GameState.drawTitle(p,180,180 ,0,"10年までの最高資金");
				}
				GameState.drawPanel(p,  39,72  ,201      ,202        );
				// Same clip idea as the name list: rows 53..71 only, stopping just above the frame
				// at y 72.
				p.setClip(0   ,53    , 240   , 19    );
				GameState.drawCharacter(p,  47,53  ,0 ,GameState.uniformChoices[0][0],3    );
				GameState.drawCharacter(p, 174,53  ,35,GameState.uniformChoices[1][0],6    );
				p.clearClip();
				p.setColor(0,0,60);
				p.drawString("順位",108,56);
				p.drawString("     今日",102,92, 4);
				p.drawString("最近1週間",102,118, 4);
				p.drawString("最近1ヶ月",102,144, 4);
				p.drawString("     歴代",102,170, 4);
				// In this view rankingValues holds the player's rank for each of the four periods,
				// in the same order as the period menu, so it needs at least four entries.
				p.drawString(GameState.rankingValues[0]   ,152,92 ,2);
				p.drawString(GameState.rankingValues[1]   ,152,118,2);
				p.drawString(GameState.rankingValues[2]   ,152,144,2);
				p.drawString(GameState.rankingValues[3]   ,152,170,2);
			}
		}
		if(GameState.screenMode==98)
		{
			// 人の絵の確認
			GameState.drawTitle(p  ,236,232,0,"ﾃﾞﾊﾞｯｸﾞ 人の絵の確認");
			GameState.drawPanel(p,  8, 28  ,232      ,228        );
			// Six pages, matching the debugPage branches 0..5.
			GameState.drawScrollBar(p,232,33   ,192      ,GameState.debugViewerPage,6);
			if(GameState.debugViewerPage==0)
			{
				for(int i=0;i<12;i++)
				{
					// 3 columns 16px apart and rows 29px apart: i=4 draws at x 32, y 69.
					GameState.drawCharacter(p,i%3*16+16 ,i/3*29+40,GameState.debugPicture ,GameState.debugBody ,i    );
					if(GameState.debugAlpha==1)
					{
						GameState.drawPersonOverlay(p,i%3*16+16 ,i/3*29+40,GameState.debugPicture ,GameState.debugBody ,i    ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameState.drawCharacter(p,i%2*16+64 ,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+12 );
					if(GameState.debugAlpha==1)
					{
						GameState.drawPersonOverlay(p,i%2*16+64 ,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+12 ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameState.drawCharacter(p,i%2*16+96 ,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+20 );
					GameState.drawCharacter(p,i%2*16+96 ,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+20 );
					if(GameState.debugAlpha==1)
					{
						GameState.drawPersonOverlay(p,i%2*16+96 ,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+20 ,0);
						GameState.drawPersonOverlay(p,i%2*16+96 ,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+20 ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameState.drawCharacter(p,i%2*16+128,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+36 );
					if(GameState.debugAlpha==1)
					{
						GameState.drawPersonOverlay(p,i%2*16+128,i/2*29+40,GameState.debugPicture ,GameState.debugBody ,i+36 ,0);
					}
				}
				for(int i=0;i<8;i++)
				{
					GameState.drawCharacter(p,i*16+16   ,160   ,GameState.debugPicture ,GameState.debugBody ,i+28 );
					if(GameState.debugAlpha==1)
					{
						GameState.drawPersonOverlay(p,i*16+16   ,160   ,GameState.debugPicture ,GameState.debugBody ,i+28 ,0);
					}
				}
				GameState.drawCharacter(p, 120,190 ,GameState.debugPicture ,GameState.debugBody ,44    );
				GameState.drawCharacter(p, 150,190 ,GameState.debugPicture ,GameState.debugBody ,45    );
				GameState.drawCharacter(p, 180,40  ,GameState.debugPicture ,GameState.debugBody ,46    );
				GameState.drawCharacter(p, 200,40  ,GameState.debugPicture ,GameState.debugBody ,47    );
				if(GameState.frameCount/2%4!=0&&GameState.frameCount/2%4!=1&&GameState.frameCount/2%4!=2)
				{
					int frame=GameState.frameCount;
				}
				// 向き別の歩行パターン
				int face=GameState.debugPicture;
				int body=GameState.debugBody;
				// Each direction takes three consecutive patterns, so direction 2 offsets the walk
				// cycle by 6.
				int directionOffset=GameState.debugDirection*3;
				GameState.drawCharacter(p, 206,70  ,face ,body ,GameState.walkFrames[GameState.frameCount/3%4]+directionOffset);
				if(GameState.debugAlpha==1)
				{
					int overlayFace=GameState.debugPicture;
					int overlayBody=GameState.debugBody;
					int overlayOffset=GameState.debugDirection*3;
					GameState.drawPersonOverlay(p, 206,70  ,overlayFace ,overlayBody ,GameState.walkFrames[GameState.frameCount/3%4]+overlayOffset,0);
				}
				int pattern=0;
				// Cycles patterns 18, 32 and 33, holding each for 4 frames, which makes a 12-frame
				// loop.
				if(GameState.frameCount/4%3==0)
				{
					pattern=18;
				}
				else if(GameState.frameCount/4%3==1)
				{
					pattern=32;
				}
				else if(GameState.frameCount/4%3==2)
				{
					pattern=33;
				}
				GameState.drawCharacter(p, 180,70  ,GameState.debugPicture ,GameState.debugBody ,pattern    );
				if(GameState.debugAlpha==1)
				{
					GameState.drawPersonOverlay(p, 180,70  ,GameState.debugPicture ,GameState.debugBody ,pattern    ,0);
				}
				if(GameState.frameCount/3%2==0)
				{
					GameState.drawCharacter(p, 180,110 ,GameState.debugPicture ,GameState.debugBody ,32    );
				}
				else
				{
					GameState.drawCharacter(p, 180,110 ,GameState.debugPicture ,GameState.debugBody ,33    );
				}
				if(GameState.frameCount/3%2==0)
				{
					GameState.drawCharacter(p, 200,110 ,GameState.debugPicture ,GameState.debugBody ,34    );
				}
				else
				{
					GameState.drawCharacter(p, 200,110 ,GameState.debugPicture ,GameState.debugBody ,35    );
				}
				if(GameState.debugAlpha==1)
				{
					if(GameState.frameCount/3%2==0)
					{
						GameState.drawPersonOverlay(p, 180,110 ,GameState.debugPicture ,GameState.debugBody ,32    ,0);
					}
					else
					{
						GameState.drawPersonOverlay(p, 180,110 ,GameState.debugPicture ,GameState.debugBody ,33    ,0);
					}
					if(GameState.frameCount/3%2==0)
					{
						GameState.drawPersonOverlay(p, 200,110 ,GameState.debugPicture ,GameState.debugBody ,34    ,0);
					}
					else
					{
						GameState.drawPersonOverlay(p, 200,110 ,GameState.debugPicture ,GameState.debugBody ,35    ,0);
					}
				}
				p.setColor(175,175,255);
				// Highlight steps 14px to line up with the face, body and direction lines at 148,
				// 162 and 176, so debugCursor runs 0..2 on this page.
				p.fillRect(178   ,GameState.debugCursor*14+148   ,40      ,14      );
				p.drawRegion(GameState.uiImage,172-GameState.frameCount/2%3 ,GameState.debugCursor*14+150 ,20,0,4,8);
				p.drawRegion(GameState.uiImage,GameState.frameCount/2%3+220,GameState.debugCursor*14+150 ,16,0,4,8);
				p.setColor(0,0,0);
				p.drawString("顔 "+GameState.debugPicture,180,148);
				p.drawString("体 "+GameState.debugBody,180,162);
				p.drawString("向き "+GameState.debugDirection,180,176);
				p.drawString("体",16,202);
				// Gender codes 0..2 have labels. Any other code leaves the slot blank, as does any
				// role other than 0 or 1.
				if(GameState.bodyGenders[GameState.debugBody]==0)
				{
					p.drawString("男",28,202);
				}
				else if(GameState.bodyGenders[GameState.debugBody]==1)
				{
					p.drawString("女",28,202);
				}
				else if(GameState.bodyGenders[GameState.debugBody]==2)
				{
					p.drawString("特殊",28,202);
				}
				if(GameState.bodyRoles[GameState.debugBody]==0)
				{
					p.drawString("生徒",60,202);
				}
				else if(GameState.bodyRoles[GameState.debugBody]==1)
				{
					p.drawString("教員",60,202);
				}
				if(GameState.debugShowNumbers==0)
				{
					p.drawString("数字ｵﾌ",180,190);
				}
				else
				{
					p.drawString("数字ON",180,190);
				}
				if(GameState.debugAlpha==0)
				{
					p.drawString("ｱﾙﾌｧｵﾌ",180,204);
				}
				else
				{
					p.drawString("ｱﾙﾌｧON",180,204);
				}
			}
			else if(GameState.debugViewerPage==1)
			{
				GameState.drawCharacter(p,16,30,GameState.debugPicture ,GameState.debugBody ,50);
				GameState.drawCharacter(p,40,30,GameState.debugPicture ,GameState.debugBody ,51);
				GameState.drawCharacter(p,16,60,GameState.debugPicture ,GameState.debugBody ,52);
				GameState.drawCharacter(p,40,60,GameState.debugPicture ,GameState.debugBody ,53);
				GameState.drawCharacter(p,16,90,GameState.debugPicture ,GameState.debugBody ,54);
				GameState.drawCharacter(p,40,90,GameState.debugPicture ,GameState.debugBody ,55);
				GameState.drawCharacter(p,16,120,GameState.debugPicture,GameState.debugBody ,56);
				GameState.drawCharacter(p,40,120,GameState.debugPicture,GameState.debugBody ,57);
				// Alternates 50 and 51 every 4 frames for 11 steps, then shows pattern 12 for one
				// step, giving a 48-frame loop.
				if(GameState.frameCount/4%12<11)
				{
					GameState.drawCharacter(p,200,30,GameState.debugPicture,GameState.debugBody ,50+GameState.frameCount/4%2);
				}
				else if(GameState.frameCount/4%12==11)
				{
					GameState.drawCharacter(p,200,30,GameState.debugPicture,GameState.debugBody ,12    );
				}
				if(GameState.frameCount/4%2==0)
				{
					GameState.drawCharacter(p,200,60,GameState.debugPicture,GameState.debugBody ,50    );
				}
				else
				{
					GameState.drawCharacter(p,200,60,GameState.debugPicture,GameState.debugBody ,12    );
				}
				if(GameState.frameCount/4%2==0)
				{
					GameState.drawCharacter(p,160,60,GameState.debugPicture,GameState.debugBody ,56    );
				}
				else
				{
					GameState.drawCharacter(p,160,60,GameState.debugPicture,GameState.debugBody ,18    );
				}
				if(GameState.frameCount/4%2==0)
				{
					GameState.drawCharacter(p,200,100,GameState.debugPicture ,GameState.debugBody ,53    );
				}
				else
				{
					GameState.drawCharacter(p,200,100,GameState.debugPicture ,GameState.debugBody ,14    );
				}
				if(GameState.frameCount/4%2==0)
				{
					GameState.drawCharacter(p,160,100,GameState.debugPicture ,GameState.debugBody ,54    );
				}
				else
				{
					GameState.drawCharacter(p,160,100,GameState.debugPicture ,GameState.debugBody ,16    );
				}

				GameState.drawCharacter(p,64,30,GameState.debugPicture,GameState.debugBody ,58);
				GameState.drawCharacter(p,88,30,GameState.debugPicture,GameState.debugBody ,59);
				GameState.drawCharacter(p,64,60,GameState.debugPicture,GameState.debugBody ,60);
				GameState.drawCharacter(p,88,60,GameState.debugPicture,GameState.debugBody ,61);
				GameState.drawCharacter(p,64,90,GameState.debugPicture,GameState.debugBody ,62);
				GameState.drawCharacter(p,88,90,GameState.debugPicture,GameState.debugBody ,63);
				GameState.drawCharacter(p,64,120,GameState.debugPicture,GameState.debugBody ,64);
				GameState.drawCharacter(p,88,120,GameState.debugPicture,GameState.debugBody ,65);
				GameState.drawCharacter(p,112,30,GameState.debugPicture,GameState.debugBody ,66);
				GameState.drawCharacter(p,136,30,GameState.debugPicture,GameState.debugBody ,67);
				// Each figure moves 2px across and 1px vertically per frame and wraps every 50
				// frames. At frameCount 10 the first is at 130,140 and the second at 190,140.
				GameState.drawCharacter(p, 110+ GameState.frameCount/1%50   *2, 150- GameState.frameCount/ 1%50                ,GameState.debugPicture,GameState.debugBody ,50+GameState.frameCount/4%2 );
				GameState.drawCharacter(p, 210-        GameState.frameCount/1 %50* 2, 130+        GameState.frameCount/1%50             ,GameState.debugPicture,GameState.debugBody ,54+GameState.frameCount/4%2 );
				// Drawn after the two moving figures and before the four rising ones, so where
				// they overlap it covers the former and lies under the latter.
				p.drawRegion(GameState.images[22 ]    ,  -2 , 150  , 0  ,0,60, 119);
				p.drawRegion(GameState.images[22 ]    , 46 , 150  , 0  ,0,60, 119);
				// Figures rise 1px per frame from y 200 to 171 and wrap every 30 frames.
				GameState.drawCharacter(p, 16,200- GameState.frameCount/1%30*1,GameState.debugPicture,GameState.debugBody ,58+GameState.frameCount/2%2);
				GameState.drawCharacter(p,40 ,200- GameState.frameCount/1%30*1,GameState.debugPicture,GameState.debugBody ,60+GameState.frameCount/2%2);
				GameState.drawCharacter(p,64 ,200- GameState.frameCount/1%30*1,GameState.debugPicture,GameState.debugBody ,62+GameState.frameCount/2%2);
				GameState.drawCharacter(p,88 ,200- GameState.frameCount/1%30*1,GameState.debugPicture,GameState.debugBody ,64+GameState.frameCount/2%2);
				GameState.drawCharacter(p,132,80  ,GameState.debugPicture,GameState.debugBody ,68    );
			}
			else if(GameState.debugViewerPage==2)
			{
				for(int i=0;i<6;i++)
				{
					// Six columns 36px apart (x 20..200). The last argument steps 0..2, changing
					// every 12 frames.
					GameState.drawPersonMotion(p,i*36+20,44  ,GameState.debugPicture,GameState.debugBody,i+70 ,0,GameState.frameCount/12%3);
					GameState.drawPersonMotion(p,i*36+20,92  ,GameState.debugPicture,GameState.debugBody,i+76 ,0,GameState.frameCount/12%3);
					GameState.drawPersonMotion(p,i*36+20,140 ,GameState.debugPicture,GameState.debugBody,i+82 ,0,GameState.frameCount/12%3);
					GameState.drawPersonMotion(p,i*36+20,188 ,GameState.debugPicture,GameState.debugBody,i+88 ,0,GameState.frameCount/12%3);
				}
			}
			else if(GameState.debugViewerPage==3)
			{
				for(int i=0;i<2;i++)
				{
					GameState.drawPersonMotion(p,i*50+30 ,40  ,GameState.debugPicture,GameState.debugBody,i+100,0,0);
					GameState.drawPersonMotion(p,i*50+30 ,88  ,GameState.debugPicture,GameState.debugBody,i+102,0,0);
					GameState.drawPersonMotion(p,i*50+30,136  ,GameState.debugPicture,GameState.debugBody,i+104,0,0);
					GameState.drawPersonMotion(p,i*50+30,184  ,GameState.debugPicture,GameState.debugBody,i+106,0,0);
				}
				for(int i=0;i<2;i++)
				{
					GameState.drawPersonMotion(p,130  ,i*28+30 ,GameState.debugPicture,GameState.debugBody,i+110,0,0);
					GameState.drawPersonMotion(p,160  ,i*28+30 ,GameState.debugPicture,GameState.debugBody,i+112,0,0);
				}
				int frame=GameState.frameCount;
				for(int i=0;i<2;i++)
				{
					GameState.drawPersonMotion(p,132  ,i*28+84 ,GameState.debugPicture,GameState.debugBody,i+114,0,0);
					GameState.drawPersonMotion(p,164  ,i*28+84 ,GameState.debugPicture,GameState.debugBody,i+116,0,0);
				}
				frame=GameState.frameCount;
				for(int i=0;i<3;i++)
				{
					GameState.drawPersonMotion(p,132,i*26+141,GameState.debugPicture,GameState.debugBody,i+118,0,0);
					GameState.drawPersonMotion(p,164,i*26+141,GameState.debugPicture,GameState.debugBody,i+121,0,0);
				}
				GameState.drawPersonMotion(p,196,141 ,GameState.debugPicture,GameState.debugBody,GameState.walkFrames[GameState.frameCount/5%4]+118,0,0);
				GameState.drawPersonMotion(p,196,167 ,GameState.debugPicture,GameState.debugBody,GameState.walkFrames[GameState.frameCount/5%4]+121,0,0);
			}
			else if(GameState.debugViewerPage==4)
			{
				for(int i=0;i<2;i++)
				{
					GameState.drawPersonMotion(p,i*30+30 ,40  ,GameState.debugPicture,GameState.debugBody,i+130,0,0);
					GameState.drawPersonMotion(p,i*30+30 ,88  ,GameState.debugPicture,GameState.debugBody,i+132,0,0);
					GameState.drawPersonMotion(p,i*30+30,136  ,GameState.debugPicture,GameState.debugBody,i+134,0,0);
					GameState.drawPersonMotion(p,i*30+30,184  ,GameState.debugPicture,GameState.debugBody,i+136,0,0);
				}
				for(int i=0;i<=0;i++)
				{
					GameState.drawPersonMotion(p,90 ,40  ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+130,0,0);
					GameState.drawPersonMotion(p,90 ,88  ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+132,0,0);
					GameState.drawPersonMotion(p,90,136  ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+134,0,0);
					GameState.drawPersonMotion(p,90,184  ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+136,0,0);
				}
				// On alternate 6-frame spans, patterns 0, 3, 6 and 9 are drawn over the static
				// pairs at the same spots, so those spots blink.
				if(GameState.frameCount/6%2==0)
				{
					for(int i=0;i<2;i++)
					{
						GameState.drawPersonMotion(p,i*30+30 ,40  ,GameState.debugPicture,GameState.debugBody,0,0,0);
						GameState.drawPersonMotion(p,i*30+30 ,88  ,GameState.debugPicture,GameState.debugBody,3,0,0);
						GameState.drawPersonMotion(p,i*30+30,136  ,GameState.debugPicture,GameState.debugBody,6,0,0);
						GameState.drawPersonMotion(p,i*30+30,184  ,GameState.debugPicture,GameState.debugBody,9,0,0);
					}
				}
				for(int i=0;i<3;i++)
				{
					GameState.drawPersonMotion(p,i*24+120,36  ,GameState.debugPicture,GameState.debugBody,i+140,0,0);
					GameState.drawPersonMotion(p,i*24+120,66  ,GameState.debugPicture,GameState.debugBody,i+143,0,0);
					GameState.drawPersonMotion(p,i*24+120,96  ,GameState.debugPicture,GameState.debugBody,i+146,0,0);
					GameState.drawPersonMotion(p,i*24+120,126  ,GameState.debugPicture,GameState.debugBody,i+149,0,0);
				}
				for(int i=0;i<3;i++)
				{
					GameState.drawPersonMotion(p,200,36  ,GameState.debugPicture,GameState.debugBody,GameState.walkFrames[GameState.frameCount/8%4]+140,0,0);
					GameState.drawPersonMotion(p,200,66  ,GameState.debugPicture,GameState.debugBody,GameState.walkFrames[GameState.frameCount/8%4]+143,0,0);
					GameState.drawPersonMotion(p,200,96  ,GameState.debugPicture,GameState.debugBody,GameState.walkFrames[GameState.frameCount/8%4]+146,0,0);
					GameState.drawPersonMotion(p,200,126  ,GameState.debugPicture,GameState.debugBody,GameState.walkFrames[GameState.frameCount/8%4]+149,0,0);
				}
				GameState.drawPersonMotion(p,120,180,GameState.debugPicture,GameState.debugBody,152,0,0);
				GameState.drawPersonMotion(p,145,180,GameState.debugPicture,GameState.debugBody,153,0,0);
				GameState.drawPersonMotion(p,175,180,GameState.debugPicture,GameState.debugBody,154,0,0);
				GameState.drawPersonMotion(p,200,180,GameState.debugPicture,GameState.debugBody,155,0,0);
			}
			else if(GameState.debugViewerPage==5)
			{
				for(int i=0;i<2;i++)
				{
					GameState.drawPersonMotion(p,i*40+30 ,36 ,GameState.debugPicture,GameState.debugBody,i+160,0,0);
					GameState.drawPersonMotion(p,i*40+30 ,86 ,GameState.debugPicture,GameState.debugBody,i+162,0,0);
					GameState.drawPersonMotion(p,i*40+30,136 ,GameState.debugPicture,GameState.debugBody,i+164,0,0);
					GameState.drawPersonMotion(p,i*40+30,186 ,GameState.debugPicture,GameState.debugBody,i+166,0,0);
				}
				if(GameState.frameCount/6%2==0)
				{
					for(int i=0;i<2;i++)
					{
						GameState.drawPersonMotion(p,i*40+30 ,36 ,GameState.debugPicture,GameState.debugBody,0,0,0);
						GameState.drawPersonMotion(p,i*40+30 ,86 ,GameState.debugPicture,GameState.debugBody,3,0,0);
						GameState.drawPersonMotion(p,i*40+30,136 ,GameState.debugPicture,GameState.debugBody,6,0,0);
						GameState.drawPersonMotion(p,i*40+30,186 ,GameState.debugPicture,GameState.debugBody,9,0,0);
					}
				}
				for(int i=0;i<2;i++)
				{
					GameState.drawPersonMotion(p,110  ,36 ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+160,0,0);
					GameState.drawPersonMotion(p,110  ,86 ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+162,0,0);
					GameState.drawPersonMotion(p,110 ,136 ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+164,0,0);
					GameState.drawPersonMotion(p,110 ,186 ,GameState.debugPicture,GameState.debugBody,GameState.frameCount/6%2+166,0,0);
				}
			}
		}
		if(GameState.screenMode==99)
		{
			// デバッグウィンドウ
			p.setColor(30,30,30);
			p.fillRect(0,0,240,240);
			p.setColor(255,255,255);
			p.drawString("ﾃﾞﾊﾞｯｸﾞｳｨﾝﾄﾞｳ "+(GameState.debugMenuPage+1),120,12,2);
			// Page 99 draws no cursor bar. Elsewhere the bar steps 15px per row from y 35.
			if(GameState.debugMenuPage!=99)
			{
				p.setColor(65,65,145);
				p.fillRect(10    ,GameState.debugCursor*15+35,220     ,15     );
			}
			if(GameState.debugMenuPage==0)
			{
				// Only settings 0..2 (FPS, memory, detail rows) draw as toggles. A value of 1 puts
				// the marker at x 139 under "ON" and 0 puts it at 175 under "OFF", so the values
				// must be 0 or 1.
				for(int i=0;i<4-1;i++)
				{
					p.setColor(145,65,65);
					p.fillRect(139+(1-GameState.debugSettings[i])*36,i*15+50  ,24      ,15      );
					p.setColor(255,255,255);
					p.drawString("ON    OFF",142,i*15+65-12);
				}
				// 0 means off, and n above 0 shows track n-1, so a setting of 3 reads "bgm2". The
				// sound effect row below works the same way.
				if(GameState.debugSettings[4]==0)
				{
					p.drawString("< 消す >", 70,98);
				}
				else
				{
					p.drawString("< bgm"+(GameState.debugSettings[4]-1)+" >",70,98);
				}
				p.setColor(255,255,255);
				if(GameState.debugSettings[5]==0)
				{
					p.drawString("< 消す >", 70,113);
				}
				else
				{
					p.drawString("< se"+(GameState.debugSettings[5]-1)+" >",70,113);
				}
				p.setColor(255,255,255);
				p.drawString("▼画像更新"     ,20  ,38);
				p.drawString("FPS表示"      ,20  ,53);
				p.drawString("メモリ表示"    ,20  ,68);
				p.drawString("処理の詳細"    ,20  ,83);
				p.drawString("BGM"   ,20  ,98);
				p.drawString("効果音"  ,20  ,113);
				p.drawString("<<                      >>",20 ,128);
				if(GameState.debugCheat==0)
				{
					p.drawString("資金増額",38,128);
				}
				else if(GameState.debugCheat==1)
				{
					p.drawString("研究ポイント満タン",38,128);
				}
				else if(GameState.debugCheat==2)
				{
					p.drawString("施設全部追加",38,128);
				}
				else if(GameState.debugCheat==3)
				{
					p.drawString("資金なし",38,128);
				}
				else if(GameState.debugCheat==4)
				{
					p.drawString("全員オーラ発生",38,128);
				}
				else if(GameState.debugCheat==5)
				{
					p.drawString("アイテム全所有",38,128);
				}
				else if(GameState.debugCheat==6)
				{
					p.drawString("行事準備呼び出し",38,128);
				}
				p.drawString("<<                      >>",20 ,143);
				if(GameState.debugEventTest==0)
				{
					p.drawString("喜びイベント表示",38,143);
				}
				else if(GameState.debugEventTest==1)
				{
					p.drawString("悲しみイベント表示",38,143);
				}
				else if(GameState.debugEventTest==2)
				{
					p.drawString("教室イベント表示",38,143);
				}
				else if(GameState.debugEventTest==3)
				{
					p.drawString("校門前イベント表示",38,143);
				}
				else if(GameState.debugEventTest==4)
				{
					p.drawString("朝礼台イベント表示",38,143);
				}
				else if(GameState.debugEventTest==5)
				{
					p.drawString("夏休みイベント表示",38,143);
				}
				else if(GameState.debugEventTest==6)
				{
					p.drawString("冬休みイベント表示",38,143);
				}
				p.drawString("<<                      >>",20 ,158);
				// Values 1..6 index moveNames directly, so moveNames[0] is never shown here.
				// Values 7 and up index actionNames from 0, so 7 shows actionNames[0].
				if(GameState.debugItem==0)
				{
					p.drawString("移動 全有効",38,158);
				}
				else if(GameState.debugItem>0&&GameState.debugItem<=6)
				{
					p.drawString("移動 "+GameState.moveItemNames[GameState.debugItem]+" 有効",38,158);
				}
				else if(GameState.debugItem>=7)
				{
					p.drawString("行動 "+GameState.actionNames[GameState.debugItem-7]+" 有効",38,158);
				}
				p.drawString("人の絵の確認",38,173);
				p.drawString("人のパターン一覧表",38,188);
			}
			else if(GameState.debugMenuPage==1)
			{
				p.setColor(255,255,255);
				p.drawString("試験を呼び出す"              ,38 ,38);
				p.drawString("エンディングに突入"            ,38 ,53);
				p.drawString("生徒数を最大にする"            ,38 ,68);
				p.drawString("学校の規模をアップ"            ,38 ,83);
				p.drawString("課題全開"                   ,38 ,98);
				p.drawString("進路全開"                   ,38 ,113);
				p.drawString("人気ｽﾎﾟｯﾄ辞書全開"   ,38 ,128);
				p.drawString("マップを出力する"            ,38 ,143);
				p.drawString("オファーイベント"             ,38 ,158);
				p.drawString("制服全開"                   ,38 ,188);
				// The list is rebuilt on every draw so it follows the current entry states.
				// filteredEntries needs room for entryCount items, and debugEntry must stay below
				// filteredCount.
				GameState.tempCount =0;
				for(int i=0;i<GameState.eventCount;i++)
				{
					if(GameState.eventKinds[i]==2&&(GameState.eventState[i]==1||GameState.eventState[i]==2))
					{
						GameState.tempItems[GameState.tempCount ++]=i;
					}
				}
				p.drawString("<<                      >>",20 ,173);
				p.drawString(GameState.eventNames[GameState.tempItems[GameState.debugEventIndex]]   ,38 ,173);
			}
			else if(GameState.debugMenuPage==2)
			{
				p.setColor(255,255,255);
				p.drawString("<<                      >>",20 ,38);
				p.drawString("<<                      >>",20 ,53);
				p.drawString("マップX "+GameState.mapWidth   ,38  ,38);
				p.drawString("マップY "+GameState.mapHeight   ,38  ,53);
				p.drawString("非搭載:パン食い競争"  ,38, 68);
				// A year is 48 weeks and a month is 4 weeks. elapsedWeeks 53 shows year 2, month
				// 2, week 2. The arithmetic runs before the string concatenation because + is
				// evaluated left to right.
				p.drawString(GameState.elapsedTime / 48 + 1+"年" ,38  ,83);
				p.drawString((GameState.elapsedTime / 4) % 12 + 1+"月"  ,38  ,98);
				p.drawString(GameState.elapsedTime % 4 + 1+"週"  ,38  ,113);
				p.drawString("<<                      >>",20  ,83);
				p.drawString("<<                      >>",20  ,98);
				p.drawString("<<                      >>",20  ,113);
				p.drawString("高速モードOPEN"      ,38  ,128);
			}
		}
	}
}
