package app.school;

import core.GameCore;
import dialog.TextInput;
import draw.SpriteDrawer;
import java.io.IOException;
import kairo.android.scene.Scene;
import kairo.android.tools.Params;
import kairo.android.ui.Font;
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
    /**
     * Keys passed to getVariable and setVariable, one per row. The values step by 65536, from 6 *
     * 65536 = 393216 to 11 * 65536 = 720896.
     * Consecutive steps of 0x10000, from 6 << 16 through 11 << 16, one per settings row, used both
     * to read the value and to build tap ids.
     */
    protected static final int[] modeFlags = { 0x60000, 0x70000, 0x80000, 0x90000, 0xA0000, 0xB0000 };

    /**
     * True marks a two-choice row that is stored inverted; see the reads and writes in mode 9.
     */
    // Settings whose stored value is the inverse of the shown choice
    protected static final boolean[] optionDefaults = { true, true, false, false, false, false };

    /**
     * The two options with 6 settings have empty label arrays, so their labels can't be read from
     * optionLabels.
     * Number of choices per row, used as the modulus when cycling a choice. Every row that can be
     * edited needs a count of at least 1, or the % divides by zero.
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
     * Static, so the marker is shared by every instance.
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
    /**
     * Scroll position remembered from the previous frame. It is compared with GameState each frame
     * to detect movement.
     * In list modes scrollBase is the offset from which scrollLimit was last computed. Draw code
     * recomputes both whenever the cursor or offset moves.
     * The scroll cache shared by the course list and the club member list.
     */
    // 表示中のリストの先頭位置
    private int scrollBase;
    public int submenuX = 0;
    public int submenuY = 0;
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
    /**
     * Counts 0..19 and wraps while the settings screen is shown.
     */
    private int animTick;
    private GameCore resources = GameCore.getInstance();
    private KeyInput input = GameCore.getInstance().input;
    private Controller engine = GameCore.getInstance().controller;
    private Widget sideBar = new Widget();
    int counter = 0;
    /**
     * Absolute index of the cursor item when the scroll state was last captured.
     * In list modes this is the absolute index of the highlighted item. In the message modes it is
     * the index of the highlighted choice.
     * Selected row of the settings screen, 0..optionNames.length - 1. The system menu resets it to
     * 0 before opening that screen.
     */
    private int scrollLimit;
    public int pageIndex;
    /** The title menu's question before 削除する, until the menu has read its answer. */
    private GameScreen question;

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
     * Mode 1 selects the message-window branch of drawScreen, which shows the title set here. Each
     * button is an entry, so the dialog reads its keys and leaves the chosen button's index in
     * cursorIndex.
     */
    public static GameScreen create(String title, String message) {
        GameScreen screen = new GameScreen();
        screen.mode = 0b1;
        screen.setContent(title, message);
        for (int i = 0; i < screen.menuItems.length; i++) {
            screen.appendEntry(i);
        }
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
     * 画面描画
     */
    /**
     * Draws one frame for the current mode. It returns early when the screen is finished or cursor
     * is positive, and it also returns early when another scene owns the display. Nothing else
     * about the frame changes after such a return.
     */
    private void drawScreen(Graphics canvas) {
        if (finished || cursor > 0) {
            return;
        }
        // A screen that is neither in menu mode nor the current session draws only while a kind-4
        // scene is on top. That scene must itself be in menu mode or share this screen's mode.
        if (!isMenuMode() && !GameCore.isCurrent(this)) {
            Scene current = engine.getCurrent();
            if (current.getKind() != 4) {
                return;
            }
            // The cast relies on kind 4 being reported only by GameScreen instances. Any other
            // scene class returning 4 would throw ClassCastException here.
            GameScreen menu = (GameScreen) current;
            if (!menu.isMenuMode() && menu.mode != mode) {
                return;
            }
        }

        Font font = canvas.getFont();

        // Modes 1, 2 and 7 share the message window. Mode 7 shows its choice buttons only once
        // depth is 2, so at other depths only the title text appears.
        if (mode == 1 || mode == 7 || mode == 2) {
            GameState.drawTitle(canvas, 200, 110, 0, "メッセージ");
            GameState.drawPanel(canvas, 26, 90, 213, 148);
            MessageBox.drawMessage(canvas, title, Graphics.rgb(6, 6, 6));

            if (mode != 7 || depth == 2) {
                // 項目の最大幅を取得
                float maxItemW = 0;
                for (int i = 0; i < menuItems.length; i++) {
                    float itemW = font.stringWidth(menuItems[i]);
                    if (maxItemW < itemW) {
                        maxItemW = itemW;
                    }
                }
                // Two pixels of padding are added to the widest label so the text never touches
                // the button edge.
                maxItemW += 2;

                for (int i = 0; i < menuItems.length; i++) {
                    // Buttons are spaced 65 px apart and centred on x = 120. With three items the
                    // first centre is 120 − (2·65)/2 = 55, giving 55, 120 and 185. A single item
                    // sits at 120.
                    int bx = (120 - ((menuItems.length - 1) * 65) / 2 + i * 65);
                    // In these modes scrollLimit holds the index of the highlighted choice, not a
                    // list position.
                    if (i == scrollLimit) {
                        canvas.setPackedColor(Graphics.rgb(254, 255, 71));
                        // The highlight starts 4 px left of the button (bx − w/2 − 5) and is 8 px
                        // wider than the button's 10 + w. This leaves a 4 px margin on each side.
                        canvas.fillRect(bx - maxItemW / 2f - 5f - 4, 153, 10f + maxItemW + 8.0f, 16);
                    }

                    canvas.setPackedColor(Graphics.rgb(7, 7, 7));
                    canvas.drawString(menuItems[i], bx, 155, 2);
                    // A lone choice registers no button. It only marks the single-choice state, so
                    // touch handling for it happens elsewhere.
                    if (menuItems.length == 1) {
                        SpriteDrawer.markSingleChoice();
                    } else {
                        int btnW = (int) (10 + maxItemW);
                        int btnH = 14;
                        // The button id is 0x20000 OR'd with the item index, so the receiver can
                        // recover i from the low bits.
                        SpriteDrawer.addArea(canvas, 2, (int) (bx - maxItemW / 2 - 5), 154, btnW, btnH, 0x20000 | i);
                    }
                }
            }
        } else if (mode == 3 || mode == 4) {
        } else if (mode == 12) {
            // A 2000×2000 button at (−1000, −1000) covers the whole screen under id 22. It is
            // added before the submenu's own buttons.
            SpriteDrawer.addArea(canvas, 4, -1000, -1000, 2000, 2000, 22);
            drawSubmenu(canvas,
                    new String[]{"続きから", "最初から", "削除する"},
                    150, 160, GameState.cursor);
        } else if (mode == 0 || mode == 5) {
        } else if (mode == 10) {
            // frameCount advances once per draw call, so every animation keyed on it runs at the
            // draw rate.
            GameState.frameCount++;

            GameState.drawTitle(canvas, 220, 170, 11, "ダイアログ " + (GameState.tab + 1));

            if (showArrows()) {
                // animTick % 20 / 5 steps through 0..3, so each arrow moves up to 3 px and repeats
                // every 20 ticks. The two arrows move in opposite directions.
                SpriteDrawer.addArrow(canvas, 34 - animTick % 20 / 5, 54,
                        resources.arrows.frames[0], 3, 16);
                SpriteDrawer.addArrow(canvas, animTick % 20 / 5 + 203, 54,
                        resources.arrows.frames[0], 1, 18);
            }

            GameState.drawPanel(canvas, 17, 85, 219, 195);

            // リスト選択背景
            canvas.setColor(159, 189, 255);
            // The row highlight sits at cursorRow·16 + 93. Row 0 gives y = 93 and row 5 gives y =
            // 173, one 16 px step per row.
            canvas.fillRect(24.0F, GameState.cursor * 16 + 106 - 13, 189f, 14f);

            // The rule is scrollLimit − scrollBase == cursorRow, with scrollBase == listOffset.
            // When either part drifts, both are recomputed so that scrollLimit is the absolute
            // index of the highlighted item.
            if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
                scrollBase = GameState.scrollTop;
                scrollLimit = GameState.cursor + scrollBase;
            }

            canvas.setColor(30, 30, 30);

            // Six rows are visible. Rows whose absolute index listOffset + i reaches listCount are
            // left blank and get no button.
            for (int i = 0; i < 6; i++) {
                if (GameState.scrollTop + i < GameState.listCount) {
                    canvas.drawString("リスト " + GameState.listItems[GameState.scrollTop + i], 28.0F,
                            (float) (i * 16 + 106 - 12));
                    // Addition binds tighter than |, so the id is (scrollBase + i) | 0x20000,
                    // which is the absolute item index. The button is 2 px taller at the top than
                    // the drawn highlight.
                    SpriteDrawer.addArea(canvas, 11, 24, i * 16 + 106 - 13 - 2, 189, 16,
                            scrollBase + i | 0x20000, Params.of(16).margins(20, 20, 0, 0));
                }
            }

            // The scroll strip is given the item count, the six-row page size and the same 0x20000
            // id tag that the rows use.
            SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 0x40000,
                    Params.of(new int[]{GameState.listCount, 6, 0x20000}));
        } else if (mode == 11) {
            GameState.frameCount++;

            GameState.drawTitle(canvas, 220, 170, 11, "ダイアログ弐 " + (GameState.tab + 1));

            if (showArrows()) {
                SpriteDrawer.addArrow(canvas, 34 - animTick % 20 / 5, 54,
                        resources.arrows.frames[0], 3, 16);
                SpriteDrawer.addArrow(canvas, animTick % 20 / 5 + 203, 54,
                        resources.arrows.frames[0], 1, 18);
            }

            // Same resync rule as in mode 10. scrollLimit − scrollBase must equal cursorRow.
            if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
                scrollBase = GameState.scrollTop;
                scrollLimit = GameState.cursor + scrollBase;
            }

            GameState.drawPanel(canvas, 17, 85, 219, 195);

            // A listOffset of 0 shows the first page, which has three rows and left/right step
            // buttons. Any other offset shows the four-row second page.
            if (GameState.scrollTop == 0) {
                // リスト選択背景
                canvas.setColor(159, 189, 255);
                canvas.fillRect(80.0F, GameState.cursor * 16 + 120 - 1, 130f, 14f);

                if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
                    scrollBase = GameState.scrollTop;
                    scrollLimit = GameState.cursor + scrollBase;
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("最初の行", 150.0F, 120.0F, 2);
                canvas.drawString("その " + (GameState.choiceValues[0] + 1), 150.0F, 136.0F, 2);
                canvas.drawString("その " + (GameState.choiceValues[1] + 1), 150.0F, 152.0F, 2);

                canvas.setColor(255, 128, 128);
                canvas.fillRect(100.0F, 123.0F, 20f, 20f);
                // The step buttons for rows 1 and 2 share one id per row and are told apart by
                // their kind, 24 versus 23. Their x moves by frameCount / 4 % 3, i.e. 0..2 px.
                SpriteDrawer.addArea(canvas, 24, 100 - GameState.frameCount / 4 % 3,
                        123, 20, 20, 0x20000 | 1, Params.of(4).withKey(65552));
                SpriteDrawer.addArea(canvas, 23, GameState.frameCount / 4 % 3 + 180, 123,
                        60, 36, 0x20000 | 1, Params.of(4).withKey(65554).margins(10, 50, 0, 0));

                SpriteDrawer.addArea(canvas, 24, 100 - GameState.frameCount / 4 % 3,
                        139, 60, 36, 0x20000 | 2, Params.of(4).withKey(65552).margins(50, -10, 0, 0));
                SpriteDrawer.addArea(canvas, 23, GameState.frameCount / 4 % 3 + 180, 139,
                        60, 36, 0x20000 | 2, Params.of(4).withKey(65554).margins(10, 50, 0, 0));
            } else {
                // リスト選択背景
                canvas.setColor(159, 189, 255);

                // The second page has a 20 px gap after row 1. Rows 0–1 use base 90 and rows 2–3
                // use base 110, which lines the highlight up with text at 90, 106, 142 and 158.
                if (GameState.cursor <= 1) {
                    canvas.fillRect(70.0F, GameState.cursor * 16 + 90 - 1, 100f, 14f);
                } else {
                    canvas.fillRect(70.0F, GameState.cursor * 16 + 110 - 1, 100f, 14f);
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("二ページ 1", 120.0F, 90.0F, 2);
                canvas.drawString("二ページ 2", 120.0F, 106.0F, 2);
                canvas.drawString("二ページ 3", 120.0F, 142.0F, 2);
                canvas.drawString("二ページ 4", 120.0F, 158.0F, 2);

                SpriteDrawer.addArea(canvas, 11, 24, 88, 189, 16,
                        scrollBase + 0 | 0x20000, Params.of(16).margins(20, 20, 0, 0));
                SpriteDrawer.addArea(canvas, 2, 24, 104, 189, 16,
                        scrollBase + 1 | 0x20000, Params.of(16).margins(20, 20, 0, 0));
                SpriteDrawer.addArea(canvas, 3, 24, 140, 189, 16,
                        scrollBase + 2 | 0x20000, Params.of(16).margins(20, 20, 0, 0));
                SpriteDrawer.addArea(canvas, 3, 24, 156, 189, 16,
                        scrollBase + 3 | 0x20000, Params.of(16));
            }

            // The second dialog scrolls between exactly two pages, one page at a time.
            SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 0x40000,
                    Params.of(new int[]{2, 1, 0x20000}));
        } else if (mode == 6) {
            resources.drawTitle(canvas,
                    "遊び方 " + (pageIndex + 1) + "/" + resources.helpPages.length);

            resources.arrows.draw(canvas, 64 - animTick % 20 / 5, 37f, 0, 3);
            resources.arrows.draw(canvas, animTick % 20 / 5 + 173, 37f, 0, 1);

            GameCore.prepareText();

            // The last help page shows fixed credit text instead of the message box, so helpPages
            // must not be empty. With an empty array the title would read "1/0" and the message
            // box would draw.
            if (pageIndex == resources.helpPages.length - 1) {
                canvas.setPackedColor(Graphics.rgb(30, 30, 30));
                canvas.drawString("このゲームについて", 120.0F, 70.0F, 2);
                canvas.drawString("THE サンプル", 120.0F, 162.0F, 2);
                canvas.drawString("for ミドリパーク", 120.0F, 178.0F, 2);
            } else {
                messageBox.draw(canvas, 48, 70);
            }
        } else if (mode == 9) {
            // Mode 9 draws its menu column in screen coordinates. The caller's origin is saved
            // here and restored before the submenus are drawn.
            int preX = canvas.getOriginX();
            int preY = canvas.getOriginY();

            canvas.setOrigin(0, 0);

            // Both values are cleared every frame and set again only while menuState is 1. The
            // later submenu is placed at (submenuX, submenuY), so with any other menuState it
            // opens at (0, 0).
            submenuX = 0;
            submenuY = 0;

            if (GameState.menuOpen == 1) {
                // The side bar is hidden while the column is built and shown again further down,
                // according to config value 3.
                sideBar.setVisible(false);

                final String[] options = {"建築", "運営", "校内", "一覧", "ﾏｯﾌﾟ", "ｼｽﾃﾑ"};

                // openAnim[0] counts up to 3 over three frames, and every size below is scaled by
                // openAnim / 3. Frame 1 gives 80·1/3 = 26 px of the 80 px width, and frame 3 gives
                // the full 80.
                GameState.openAnim[0]++;
                if (GameState.openAnim[0] > 3) {
                    GameState.openAnim[0] = 3;
                }
                canvas.setColor(83, 54, 13);
                canvas.drawRect(4, 26, (0 + GameState.openAnim[0]) * 80 / 3,
                        (0 + GameState.openAnim[0]) * 158 / 3);
                canvas.setColor(157, 101, 24);
                canvas.drawRect(5, 27, (0 + GameState.openAnim[0]) * 78 / 3,
                        (0 + GameState.openAnim[0]) * 156 / 3);
                {
                    // The default touch option must be set before the loop, because every row
                    // button below picks it up.
                    SpriteDrawer.setDefaultOption(Params.of(2));
                    for (int i = 0; i < options.length; i++) {
                        canvas.drawScaledRegion(GameState.uiImage, 5, i * 26 + 27,
                                (0 + GameState.openAnim[0]) * 72 / 3,
                                (0 + GameState.openAnim[0]) * 26 / 3, 0, 10,
                                (0 + GameState.openAnim[0]) * 56 / 3,
                                (0 + GameState.openAnim[0]) * 20 / 3);

                        canvas.drawScaledRegion(GameState.uiImage, 76, i * 26 + 27,
                                (0 + GameState.openAnim[0]) * 7 / 3,
                                (0 + GameState.openAnim[0]) * 26 / 3,
                                67, 10,
                                (0 + GameState.openAnim[0]) * 6 / 3,
                                (0 + GameState.openAnim[0]) * 20 / 3);

                        // Menu rows use the 0xC0000 tag with the row index in the low bits.
                        SpriteDrawer.addArea(canvas, 8, 5, i * 26 + 27, 72, 26,
                                0xC0000 | i);
                    }
                }
                submenuX = 84;
                // submenuY becomes the top of the selected row. For example, menuCursor 2 gives
                // 2·26 + 27 = 79, and the submenu is later anchored there at x = 84.
                submenuY = GameState.menuCursor * 26 + 27;

                canvas.setColor(159, 189, 255);
                canvas.drawScaledRegion(GameState.uiImage, 5, GameState.menuCursor * 26 + 27, 71.0F, 26.0F,
                        0, 30, 55, 20);

                canvas.drawScaledRegion(GameState.uiImage, 76, GameState.menuCursor * 26 + 27, 6.0F, 26.0F,
                        67, 30, 5, 20);

                for (int i = 0; i < options.length; i++) {
                    canvas.drawScaledRegion(GameState.uiImage, 8, i * 26 + 30, 24.0F, 20.0F,
                            i * 19 + 0, 68, 19, 16);

                    // The selected row is drawn in a light colour and the others in dark brown.
                    canvas.setColor(GameState.menuCursor == i ? 242 : 60,
                            GameState.menuCursor == i ? 241 : 40,
                            GameState.menuCursor == i ? 239 : 10);
                    canvas.drawString(textStyle("11,+12,,2"), options[i], 45.0F,
                            i * 26 + 44 - 12 + 3);

                    if (GameState.menuNotice[i] == 1) {
                        canvas.drawRegion(GameState.uiImage, 10.0F, i * 26 + 44 - 11 + 7, 73, 157, 19, 10);
                    }
                }

                // The side bar comes back only when config value 3 equals 1.
                sideBar.setVisible(resources.config.values[3] == 1);

                if (GameState.screenMode == 0) {
                    // The cursor arrow flips between two x positions every 6 frames.
                    canvas.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 2 + 56 + 17,
                            GameState.menuCursor * 26 + 35, 66, 0, 16, 10);
                    {
                        // The event panel is drawn only while eventTimer is zero or more. On
                        // screens 240 px tall or less it starts at x 76 instead of x 6.
                        if (GameState.pendingEvent >= 0) {
                            int msg_prgy = ScreenInfo.getHeight() - 50;
                            int msg_prgx;
                            if (ScreenInfo.getHeight() <= 240) {
                                msg_prgx = 76;
                            } else {
                                msg_prgx = 6;
                            }
                            // Each status panel is a stack of fills, each 1 px smaller than the
                            // last, ending in a white 68×16 inner area. The same layering repeats
                            // in the panels below.
                            canvas.setColor(83, 54, 13);
                            canvas.fillRect(msg_prgx, msg_prgy, 75, 23);

                            canvas.setColor(224, 222, 178);
                            canvas.fillRect(msg_prgx, msg_prgy, 74, 22);

                            canvas.setColor(157, 101, 24);
                            canvas.fillRect(msg_prgx + 1, msg_prgy + 1, 73, 21);
                            canvas.setColor(254, 252, 208);
                            canvas.fillRect(msg_prgx + 1, msg_prgy + 1, 72, 20);

                            canvas.setColor(210, 136, 32);
                            canvas.fillRect(msg_prgx + 2, msg_prgy + 2, 70, 18);
                            canvas.setColor(255, 255, 255);
                            canvas.fillRect(msg_prgx + 2 + 1, msg_prgy + 2 + 1, 68, 16);

                            canvas.drawRegion(GameState.uiImage, msg_prgx + 3 + 1,
                                    msg_prgy + 3 + 1, 0, 52, 66, 15);

                            canvas.setColor(51, 26, 89);
                            canvas.drawString(textStyle("11,,+1"), "行事準備中",
                                    msg_prgx + 8,
                                    msg_prgy + 5 + 12 - 12);

                            GameState.drawCharacter(canvas,
                                    msg_prgx + 5, msg_prgy - 27,
                                    GameState.studentLooks[GameState.eventHost],
                                    GameState.outfitOf(GameState.eventHost),
                                    3);
                        }
                    }

                    // extraID stays −1 when no member qualifies. A later qualifying member
                    // overwrites an earlier one, so the last match in the loop wins. Because
                    // partyPlace must be above 0, any match makes extraID positive.
                    byte extraID = -1;
                    for (int i = 0; i < GameState.studentCount; i++) {
                        extraID =
                                (GameState.studentActive[i] > 0 && GameState.personRole[i] == 0
                                        && GameState.studentClubs[i] > 0
                                        && GameState.studentActivities[i][1] > 0
                                        && GameState.studentActivities[i][4] == 2)
                                        ? GameState.studentClubs[i]
                                        : extraID;
                    }

                    // panelOffsetY is the upward offset of the next status panel. Each drawn panel
                    // adds 26, so with an expedition and crafting active the research panel sits
                    // at height − 50 − 52.
                    int panelOffsetY = 0;
                    if (extraID > 0) {
                        // The panels are right-aligned: 156 px in from the right edge, less the
                        // horizontal margin.
                        int posX = ScreenInfo.getWidth() - 156 - ScreenInfo.getPadding();
                        int posY = ScreenInfo.getHeight() - 50 + 0;

                        canvas.setColor(83, 54, 13);
                        canvas.fillRect(posX, posY, 151f, 23f);

                        canvas.setColor(224, 222, 178);
                        canvas.fillRect(posX, posY, 150f, 22f);

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(posX + 1f, posY + 1f, 149f, 21f);
                        canvas.setColor(254, 252, 208);
                        canvas.fillRect(posX + 1f, posY + 1f, 148f, 20f);

                        canvas.setColor(210, 136, 32);
                        canvas.fillRect(posX + 2f, posY + 2f, 146f, 18f);
                        canvas.setColor(255, 255, 255);
                        canvas.fillRect(posX + 2f + 1f, posY + 2f + 1f, 144f, 16f);

                        canvas.drawRegion(GameState.uiImage, posX + 3 + 1, posY + 3 + 1, 0,
                                52, 71, 15);
                        canvas.drawRegion(GameState.uiImage, posX + 3 + 71 + 1, posY + 3 + 1, 0,
                                52, 72, 15);

                        // Place icons come from a grid of 10 icons per row, 20 px each. Icon 23 is
                        // read from (60, 40).
                        canvas.drawRegion(GameState.images[16], posX + 10 + 1 - 2, posY + 5 + 12 - 17,
                                GameState.clubIcon[extraID] % 10 * 20,
                                (GameState.clubIcon[extraID] / 10) * 20, 20, 20);
                        canvas.setColor(51, 26, 89);
                        canvas.drawString(textStyle("10,-2,+2"),
                                format("<0> 遠征中", localize(GameState.clubNames[extraID])),
                                posX + 10 + 1 + 20 + 4, posY + 5 + 12 - 12);
                        panelOffsetY = 26;
                    } else {
                        panelOffsetY = 0;
                    }

                    if (GameState.craftProgress > 0) {
                        int posX = ScreenInfo.getWidth() - 156 - ScreenInfo.getPadding();
                        int posY = ScreenInfo.getHeight() - 50 - panelOffsetY;

                        canvas.setColor(83, 54, 13);
                        canvas.fillRect(posX, posY, 151f, 23f);

                        canvas.setColor(224, 222, 178);
                        canvas.fillRect(posX, posY, 150f, 22f);

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(posX + 1f, posY + 1f, 149f, 21f);

                        canvas.setColor(254, 252, 208);
                        canvas.fillRect(posX + 1f, posY + 1f, 148f, 20f);

                        canvas.setColor(210, 136, 32);
                        canvas.fillRect(posX + 2f, posY + 2f, 146f, 18f);
                        canvas.setColor(255, 255, 255);
                        canvas.fillRect(posX + 2f + 1f, posY + 2f + 1f, 144f, 16f);

                        canvas.drawRegion(GameState.uiImage, posX + 3 + 1, posY + 3 + 1, 0,
                                52, 71, 15);
                        canvas.drawRegion(GameState.uiImage, posX + 3 + 71 + 1, posY + 3 + 1, 0,
                                52, 72, 15);

                        canvas.setColor(51, 26, 89);
                        canvas.drawString(textStyle("11,-2,+1"),
                                format("<0>の制作", localize(GameState.itemNames[GameState.craftItem])),
                                posX + 10 + 1, posY + 5 + 12 - 12);

                        // The percentage is computed in integer arithmetic and truncates:
                        // 37·100/120 gives 30. craftTotal must be non-zero whenever craftProgress
                        // is above 0, or the division throws.
                        canvas.drawString(textStyle("11,,+1"),
                                GameState.craftProgress * 100 / GameState.craftTotal + "%",
                                posX + 140, posY + 5 + 12 - 12, 4);
                        panelOffsetY += 26;
                    }

                    if (GameState.researchProgress > 0) {
                        int posX = ScreenInfo.getWidth() - 156 - ScreenInfo.getPadding();
                        int posY = ScreenInfo.getHeight() - 50 - panelOffsetY;

                        canvas.setColor(83, 54, 13);
                        canvas.fillRect(posX, posY, 151f, 23f);

                        canvas.setColor(224, 222, 178);
                        canvas.fillRect(posX, posY, 150f, 22f);

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(posX + 1f, posY + 1f, 149f, 21f);

                        canvas.setColor(254, 252, 208);
                        canvas.fillRect(posX + 1f, posY + 1f, 148f, 20f);

                        canvas.setColor(210, 136, 32);
                        canvas.fillRect(posX + 2f, posY + 2f, 146f, 18f);
                        canvas.setColor(255, 255, 255);
                        canvas.fillRect(posX + 2f + 1f, posY + 2f + 1f, 144f, 16f);

                        canvas.drawRegion(GameState.uiImage, posX + 3 + 1, posY + 3 + 1, 0,
                                52, 71, 15);
                        canvas.drawRegion(GameState.uiImage, posX + 3 + 71 + 1, posY + 3 + 1, 0,
                                52, 72, 15);

                        canvas.setColor(51, 26, 89);
                        canvas.drawString(textStyle("11,-2,+1"),
                                GameState.requestName(GameState.researchKind, GameState.researchId),
                                posX + 10 + 1, posY + 5 + 12 - 12);

                        // Same integer percentage as the craft panel. researchTotal must be
                        // non-zero while researchProgress is above 0.
                        canvas.drawString(textStyle("11,+2,+1"),
                                GameState.researchProgress * 100 / GameState.researchTotal + "%",
                                posX + 140, posY + 5 + 12 - 12, 4);

                        // The busy icon frame advances once every 3 ticks of researchAnim.
                        GameState.drawBusyIcon(canvas, posX + 112, posY - 16, GameState.researchAnim / 3);
                    }
                }
            }
            canvas.setOrigin(preX, preY);
            debugStep = 10800;

            // From here on, drawing uses the caller's origin restored above, not screen
            // coordinates.
            if (GameState.screenMode == 1) {
                GameState.openAnim[1]++;
                if (GameState.openAnim[1] > 3) {
                    GameState.openAnim[1] = 3;
                }

                // The three grade limits are copied into roomValues for the rooms listed at
                // gradeRooms[70..72] before the list is filtered.
                for (int i = 0; i < 3; i++) {
                    GameState.buildLimits[GameState.facilityKindByCode[i + 70]] = GameState.gradeLimits[i];
                }

                // listItems is rebuilt every frame. A room is kept when its level is 3 or more, it
                // is on the current tab, and it is either not type 1 or its grade count is still
                // below that grade's limit. Type-1 rooms must therefore have grades 70–72, and
                // gradeCounts must have at least 73 entries.
                GameState.listCount = 0;
                for (int i = 0; i < GameState.facilityKindCount; i++) {
                    if (GameState.facilityStates[i] >= 3
                            && GameState.roomTabs[i] == GameState.tab
                            && (GameState.facilityCategories[i] != 1
                                    || GameState.facilityCategories[i] == 1
                                    && GameState.facilityOwned[GameState.facilityCodes[i]]
                                            < GameState.gradeLimits[GameState.facilityCodes[i] - 70])) {
                        GameState.listItems[GameState.listCount++] = i;
                    }
                }

                // The grid holds two items per row with three rows visible. maxScroll is the
                // number of extra rows: 9 items give (9 − 6)/2 + 1 = 2, 10 items give 2, 11 give
                // 3, and 6 or fewer give 0.
                GameState.maxScroll = 0;
                if (GameState.listCount > 6) {
                    GameState.maxScroll = (GameState.listCount - 6) / 2 + GameState.listCount % 2;
                }

                // The six cells form a 2×3 grid: column y % 2 steps 69 px and row y / 2 steps 52
                // px. Cell y shows item scrollRow·2 + y.
                for (int y = 0; y < 6; y++) {
                    {
                        // The translucent backing is filled with blending on. Blending is reset
                        // right after so the frame borders draw opaque.
                        canvas.setBlend(1, 190, 65);
                        canvas.setColor(247, 247, 247);
                        canvas.fillRect(
                                y % 2 * 69 + 53,
                                y / 2 * 52 + 50,
                                (0 + GameState.openAnim[1]) * 68 / 3,
                                (0 + GameState.openAnim[1]) * 51 / 3);
                        canvas.setBlend(0, 255, 0);
                        canvas.setColor(185, 119, 28);
                        canvas.drawRect(y % 2 * 69 + 52,
                                y / 2 * 52 + 49,
                                (0 + GameState.openAnim[1]) * 69 / 3,
                                (0 + GameState.openAnim[1]) * 53 / 3);
                        canvas.setColor(210, 136, 32);
                        canvas.drawRect(y % 2 * 69 + 53,
                                y / 2 * 52 + 50,
                                (0 + GameState.openAnim[1]) * 67 / 3,
                                (0 + GameState.openAnim[1]) * 51 / 3);
                        canvas.setColor(160, 131, 90);
                        canvas.drawRect(y % 2 * 69 + 54,
                                y / 2 * 52 + 51,
                                (0 + GameState.openAnim[1]) * 65 / 3,
                                (0 + GameState.openAnim[1]) * 49 / 3);

                        // Only cells that hold an item get content. Empty cells still register a
                        // button further down, using a plain touch option.
                        if (GameState.listCount > GameState.listKind * 2 + y) {
                            SpriteDrawer.addArea(canvas, 11, y % 2 * 69 + 53,
                                    y / 2 * 52 + 50, 68, 51,
                                    scrollBase * 2 + y | 0x20000,
                                    Params.of(16).margins(0, 0, 0, 0));

                            // Cell contents are clipped to the cell interior, which also grows
                            // with openAnim[1]. The clip must be cleared before the next cell is
                            // drawn.
                            canvas.setClip((float) (y % 2 * 69 + 55), (float) (y / 2 * 52 + 52),
                                    (float) ((0 + GameState.openAnim[1]) * 64 / 3),
                                    (float) ((0 + GameState.openAnim[1]) * 48 / 3));

                            // A non-negative roomIcons value draws the room's own icon. The listed
                            // negative codes pick fixed sprite regions, and any other value falls
                            // back to the room name as text.
                            if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] >= 0) {
                                GameState.drawFacility(canvas, y % 2 * 69 + 55 + 2
                                                - GameState.facilityOffsetX[GameState.listItems[GameState.listKind * 2 + y]],
                                        y / 2 * 52 + 52 + 12 + 8
                                                - GameState.iconOffsetY[GameState.listItems[GameState.listKind * 2 + y]],
                                        GameState.listItems[GameState.listKind * 2 + y]);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -1) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 29, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -2) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 116, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -3) {
                                canvas.drawRegion(GameState.charaImages[1], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 0, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -5) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 116, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -6) {
                                canvas.drawRegion(GameState.charaImages[3], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 0, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -7) {
                                canvas.drawRegion(GameState.charaImages[4], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 0, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -8) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 0, 29, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -9) {
                                canvas.drawRegion(GameState.objectImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 121, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -12) {
                                // Codes −12, −13 and −14 use the room's own source rectangle and
                                // are bottom-aligned: the top is base + 46 − iconHeight. The fixed
                                // sprites are all 60×29 at base + 16.
                                canvas.drawRegion(GameState.objectImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2
                                                - GameState.facilityHeights[GameState.listItems[GameState.listKind * 2 + y]],
                                        GameState.facilityOrigins[GameState.listItems[GameState.listKind * 2 + y]][0],
                                        GameState.facilityOrigins[GameState.listItems[GameState.listKind * 2 + y]][1],
                                        GameState.facilityWidths[GameState.listItems[GameState.listKind * 2 + y]],
                                        GameState.facilityHeights[GameState.listItems[GameState.listKind * 2 + y]]);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -13) {
                                canvas.drawRegion(GameState.images[13], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2
                                                - GameState.facilityHeights[GameState.listItems[GameState.listKind * 2 + y]],
                                        GameState.facilityOrigins[GameState.listItems[GameState.listKind * 2 + y]][0],
                                        GameState.facilityOrigins[GameState.listItems[GameState.listKind * 2 + y]][1],
                                        GameState.facilityWidths[GameState.listItems[GameState.listKind * 2 + y]],
                                        GameState.facilityHeights[GameState.listItems[GameState.listKind * 2 + y]]);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -14) {
                                canvas.drawRegion(GameState.buildingImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2
                                                - GameState.facilityHeights[GameState.listItems[GameState.listKind * 2 + y]],
                                        GameState.facilityOrigins[GameState.listItems[GameState.listKind * 2 + y]][0],
                                        GameState.facilityOrigins[GameState.listItems[GameState.listKind * 2 + y]][1],
                                        GameState.facilityWidths[GameState.listItems[GameState.listKind * 2 + y]],
                                        GameState.facilityHeights[GameState.listItems[GameState.listKind * 2 + y]]);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -15) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 29, 60, 29);
                            } else if (GameState.facilitySprites[GameState.listItems[GameState.listKind * 2 + y]] == -17) {
                                canvas.drawRegion(GameState.charaImages[0], y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 48 - 2 - 30, 60, 116, 60, 29);
                            } else {
                                canvas.setColor(21, 26, 59);
                                canvas.drawString(GameState.facilityNames[GameState.listItems[GameState.listKind * 2 + y]],
                                        (float) (y % 2 * 69 + 56 + 6),
                                        (float) (y / 2 * 52 + 51 + 30 - 12));
                            }

                            // Grades 70, 71 and 72 each get a badge read from uiImage rows 157,
                            // 168 and 179, 11 px apart.
                            if (GameState.facilityCodes[GameState.listItems[GameState.listKind * 2 + y]] == 70) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 38 - 2, 43, 157, 29, 11);
                            }
                            if (GameState.facilityCodes[GameState.listItems[GameState.listKind * 2 + y]] == 71) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 38 - 2, 43, 168, 29, 11);
                            }
                            if (GameState.facilityCodes[GameState.listItems[GameState.listKind * 2 + y]] == 72) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 57,
                                        y / 2 * 52 + 52 + 38 - 2, 43, 179, 29, 11);
                            }

                            // A negative room value draws no number. Otherwise the room value
                            // minus its grade count is drawn: a value of 3 with 1 counted draws 2.
                            if (GameState.buildLimits[GameState.listItems[GameState.listKind * 2 + y]] >= 0) {
                                int lessonNo = GameState.buildLimits[GameState.listItems[GameState.listKind * 2 + y]]
                                        - GameState.facilityOwned[GameState.facilityCodes[GameState.listItems[
                                                GameState.listKind * 2 + y]]];
                                GameState.drawNumber(canvas, y % 2 * 69 + 57 + 59,
                                        y / 2 * 52 + 52 + 5 - 2, lessonNo,
                                        0, 1, 1);
                            }

                            // On tabs after the first, a marker appears on rooms whose grade count
                            // is 0.
                            if (GameState.tab > 0
                                    && GameState.facilityOwned[GameState.facilityCodes[GameState.listItems[
                                            GameState.listKind * 2 + y]]] == 0) {
                                canvas.drawRegion(GameState.uiImage, y % 2 * 69 + 56,
                                        y / 2 * 52 + 27 + 26, 73, 157, 19, 10);
                            }
                            canvas.clearClip();
                        } else {
                            SpriteDrawer.addArea(canvas, 11, y % 2 * 69 + 53,
                                    y / 2 * 52 + 50, 68, 51,
                                    scrollBase * 2 + y | 0x20000,
                                    Params.create().margins(0, 0, 0, 0));
                        }
                    }
                }

                // contents header
                canvas.setColor(58, 37, 6);
                // The content header grows with openAnim[0], while the cells above grow with
                // openAnim[1]. The two counters advance separately.
                canvas.drawRect(49.0F, 27.0F, (0 + GameState.openAnim[0]) * 148 / 3,
                        (0 + GameState.openAnim[0]) * 181 / 3);
                canvas.setColor(157, 101, 24);
                canvas.drawRect(50.0F, 28.0F, (0 + GameState.openAnim[0]) * 146 / 3,
                        (0 + GameState.openAnim[0]) * 180 / 3 - 1);

                canvas.setColor(219, 148, 49);
                canvas.fillRect(50.0F, 28.0F, 1f, (0 + GameState.openAnim[0]) * 179 / 3);
                canvas.setColor(185, 119, 28);
                canvas.fillRect(51.0F, 28.0F, 1f, (0 + GameState.openAnim[0]) * 179 / 3);

                {
                    // There are three tabs, 48 px apart. Their buttons carry the 0x50000 tag with
                    // the tab index.
                    for (int i = 0; i < 3; i++) {
                        canvas.drawRegion(GameState.uiImage, i * 48 + 52, 28.0F, 0, 10,
                                (0 + GameState.openAnim[1]) * 41 / 3,
                                (0 + GameState.openAnim[1]) * 20 / 3);
                        canvas.drawRegion(GameState.uiImage, i * 48 + 93, 28.0F, 68, 10,
                                (0 + GameState.openAnim[1]) * 5 / 3,
                                (0 + GameState.openAnim[1]) * 20 / 3);
                        SpriteDrawer.addArea(canvas, 3, i * 48 + 52, 28, 45,
                                20, 0x50000 | i,
                                Params.create().margins(2, 2, 30, 0));

                        canvas.setColor(157, 101, 24);
                        canvas.fillRect(i * 48 + 52 + 46, 28.0F, 1f, 20.0F);
                        canvas.setColor(219, 148, 49);
                        canvas.fillRect(i * 48 + 53 + 46, 28.0F, 1f, 20.0F);
                    }
                }

                // The selected tab's highlight is drawn after the three plain tabs so it sits on
                // top.
                canvas.drawRegion(GameState.uiImage, GameState.tab * 48 + 52, 28.0F, 0, 30, 41, 20);
                canvas.drawRegion(GameState.uiImage, GameState.tab * 48 + 93, 28.0F, 68, 30, 5, 20);

                canvas.setColor(58, 37, 6);
                canvas.fillRect(49f, 48.0F, (0 + GameState.openAnim[0]) * 149 / 3 + 0, 2f);

                {
                    {
                        // Each label starts dark and switches to light only for the selected tab.
                        canvas.setColor(61, 40, 10);
                        if (GameState.tab == 0) {
                            canvas.setColor(242, 241, 239);
                        }
                        canvas.drawString(textStyle("11,-0,+1"), "環境", 63.0F, 32.0F);
                    }
                    {
                        canvas.setColor(61, 40, 10);
                        if (GameState.tab == 1) {
                            canvas.setColor(242, 241, 239);
                        }
                        canvas.drawString(textStyle("11,-2,+1"), "施設", 111.0F, 32.0F);
                    }
                    {
                        canvas.setColor(61, 40, 10);
                        if (GameState.tab == 2) {
                            canvas.setColor(242, 241, 239);
                        }
                        canvas.drawString(textStyle("11,-7,+1"), "特殊", 159.0F, 32.0F);
                    }
                }
                SpriteDrawer.addArrow(canvas, 18, 50 - blinkTick % 20 / 5,
                        37, resources.arrows.frames[0], 3, 16,
                        Params.create().margins(20, 5, 20, 5));
                SpriteDrawer.addArrow(canvas, 18,
                        blinkTick % 20 / 5 + 194, 37, resources.arrows.frames[0],
                        1, 18, Params.create().margins(5, 20, 20, 5));

                int viewWidth = 240;
                int viewHeight = 21;
                {
                    // The info bar is placed against the screen edges, so the origin is reset here
                    // and restored right after.
                    int barPreX = canvas.getOriginX();
                    int barPreY = canvas.getOriginY();
                    canvas.setOrigin(0, 0);

                    // The bar's height grows with openAnim[1]: 21·1/3 = 7, then 14, then 21.
                    canvas.drawScaledRegion(GameState.barImage, ScreenInfo.getPadding(), ScreenInfo.getHeight() - viewHeight,
                            GameCore.fitWidth(ScreenInfo.getWidth(), ScreenInfo.getPadding() * 2 + viewWidth)
                                    - ScreenInfo.getPadding() * 2,
                            (0 + GameState.openAnim[1]) * viewHeight / 3, 0, 23,
                            viewWidth, (0 + GameState.openAnim[1]) * viewHeight / 3);

                    canvas.setColor(51, 26, 89);

                    // The selected item's list position is scrollRow·2 + cursorRow·2 + cursorCol.
                    // With scrollRow 1, cursorRow 2 and cursorCol 1 that is 2 + 4 + 1 = 7. Nothing
                    // is drawn when that position reaches listCount.
                    if (GameState.listCount
                            > GameState.listKind * 2 + GameState.cursor * 2 + GameState.page) {
                        canvas.drawString(GameState.facilityNames[GameState.listItems[GameState.listKind * 2
                                        + GameState.cursor * 2 + GameState.page]],
                                (float) (ScreenInfo.getPadding() + 8),
                                (float) (ScreenInfo.getHeight() - 17 + 13 - 12));

                        canvas.drawString(
                                formatMoney((long) GameState.roomPrices[GameState.listItems[GameState.listKind * 2
                                        + GameState.cursor * 2 + GameState.page]]),
                                ScreenInfo.getWidth() - ScreenInfo.getPadding() - 8,
                                ScreenInfo.getHeight() - 17 + 13 - 12, 4);
                    }
                    canvas.setOrigin(barPreX, barPreY);
                }

                // スクロール表示
                canvas.setColor(185, 119, 28);
                canvas.fillRect(191.0F, 50.0F, 5f, 157f);
                canvas.setColor(213, 162, 98);
                canvas.fillRect(191.0F, 50.0F, 4f, 157f);
                canvas.setColor(117, 53, 28);
                canvas.fillRect(191.0F, 51.0F, 3f, 1f);
                canvas.fillRect(192.0F, 51.0F, 1f, 155f);
                canvas.fillRect(191.0F, 205.0F, 3f, 1f);

                canvas.setColor(47, 35, 7);
                // The thumb's height is 155 / (maxScroll + 1) and its top is scrollRow times that
                // height, plus 51. With maxScroll 2 the thumb is 51 px tall, and row 1 starts at y
                // 102. maxScroll is never negative, so the divisor is at least 1.
                canvas.fillRect(191.0F,
                        GameState.listKind * 155 / (GameState.maxScroll + 1) + 51, 3f,
                        155 / (GameState.maxScroll + 1));
                canvas.setColor(255, 227, 165);
                canvas.fillRect(192.0F,
                        GameState.listKind * 155 / (GameState.maxScroll + 1) + 51 + 1, 1f,
                        155 / (GameState.maxScroll + 1) - 2);

                // When resynced, scrollLimit takes the same absolute index used for the name bar,
                // and scrollBase takes scrollRow.
                if (GameState.cursor != (scrollLimit - scrollBase * 2) / 2
                        || GameState.listKind != scrollBase) {
                    scrollBase = GameState.listKind;
                    scrollLimit =
                            GameState.cursor * 2 + scrollBase * 2 + GameState.page;
                }

                // The strip covers maxScroll + 3 rows with three visible, and carries the row id
                // tag. step(2) matches the two items per row.
                SpriteDrawer.addArea(canvas, 14, 191,
                        50, 3, 157, 0x40000,
                        Params.of(new int[]{GameState.maxScroll + 3, 3,
                                0x20000}).step(2));

                // A listOffset of 0 places the cursor arrow on the tab bar. Otherwise it points at
                // the selected cell, 65 px per column and 52 px per row.
                if (GameState.scrollTop == 0) {
                    canvas.drawRegion(GameState.uiImage,
                            GameState.tab * 45 + 92 + GameState.frameCount / 4 % 3,
                            35.0F, 66, 0, 16, 10);
                } else {
                    canvas.drawRegion(GameState.uiImage,
                            GameState.page * 65 + 108 + GameState.frameCount / 4 % 3,
                            GameState.cursor * 52 + 83,
                            66, 0, 16, 10);
                }
            }

            if (GameState.screenMode == 6) {
                // menu
                final String[] menuOptions =
                        {"セーブ", "設定変更", "遊び方", "ﾊｲｽｺｱ", "ｹﾞｰﾑ終了"};

                // The submenu is 5·20·130/100 + 3 = 133 px tall. If it would run off the bottom it
                // is moved up to start at height − 132. On a 240 px screen with menuCursor 5, the
                // start of 157 becomes 108.
                if (submenuY + ((menuOptions.length * 20 * 130 / 100) + 3) > ScreenInfo.getHeight()) {
                    submenuY =
                            ScreenInfo.getHeight() - ((menuOptions.length * 20 * 130 / 100) + 3) + 1;
                }
                drawSubmenu(canvas, menuOptions, submenuX, submenuY, GameState.cursor);
            }

            // Help has 32 pages. Page 31 is the credits page, and pages 0–30 read seven lines each
            // from msg.
            if (GameState.screenMode == 7) {
                // help view
                GameState.drawTitle(canvas, 180, 180, 0,
                        localize("遊び方") + " " + (GameState.helpPage + 1) + "/32");

                GameState.drawPanel(canvas, 37, 55, 203, 202);
                canvas.drawRegion(GameState.uiImage, 40 - GameState.frameCount / 4 % 3, 35.0F, 20, 0,
                        4, 8);
                canvas.drawRegion(GameState.uiImage, GameState.frameCount / 4 % 3 + 196, 35.0F,
                        16, 0,
                        4, 8);

                SpriteDrawer.addArrow(canvas,
                        40 - GameState.frameCount / 4 % 3, 38, resources.arrows.frames[0], 3, 16);
                SpriteDrawer.addArrow(canvas, GameState.frameCount / 4 % 3 + 196, 38,
                        resources.arrows.frames[0], 1, 18);

                {
                    SpriteDrawer.setDefaultOption(Params.of(2));

                    canvas.setColor(0, 0, 60);
                    if (GameState.helpPage == 31) {
                        canvas.drawString("このゲームについて", 120.0F, 67.0F, 2);

                        final int[] aboutFrames = {0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 3, 3, 4, 4, 4, 3,
                                3, 0, 0, 0, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 0};

                        // alpha runs 0..45, but the table has only 37 entries. Indices from 36
                        // upward all read the last entry, which holds that frame for the rest of
                        // the cycle.
                        int alpha = GameState.frameCount / 2 % 46;

                        int frame = aboutFrames[(alpha >= aboutFrames.length - 1) ? (aboutFrames.length - 1) : alpha];

                        // Frame 0 draws the full character. Any other frame picks a 19 px column
                        // from the actor strip: frame − 1 on row 0 for the left figure, frame + 3
                        // on row 30 for the right.
                        if (frame == 0) {
                            GameState.drawCharacter(canvas, 45, 115, 0, 0, 3);
                        } else {
                            canvas.drawRegion(
                                    GameState.characterImage,
                                    43.0F, 114.0F,
                                    (frame - 1) * 19, 0,
                                    19, 30);
                        }

                        if (frame == 0) {
                            GameState.drawCharacter(canvas, 179, 115, 35, 1, 6);
                        } else {
                            canvas.drawRegion(GameState.characterImage, 178.0F, 114.0F,
                                    (frame + 3) * 19,
                                    30, 19, 30);
                        }

                        canvas.drawRegion(GameState.logoImages[0], 66.0F, 99.0F, 108, 45, 108, 45);
                        GameState.drawCharacter(canvas, 70, 115, 64, 43, 14);
                        GameState.drawCharacter(canvas, 140, 115, 65, 47, 6);

                        canvas.drawString(localize("名門ポケット学園2") + " Lite",
                                120.0F, 157.0F, 2);
                        canvas.drawString("(C)ミドリ工房", 120.0F, 175.0F, 2);
                    } else {
                        int startLine = 0;

                        final String[] msg = {
                                "　このゲームは学校経営の",
                                "シミュレーションゲームで",
                                "す。 ",
                                "　教室を配置して生徒を成",
                                "長させて、部活や恋愛で校",
                                "内を盛上げ、名門校に育て",
                                "あげましょう。",
                                "▼ゲームの流れ",
                                "　教室や施設を配置して生",
                                "徒を増やしていきます。",
                                "　生徒は成長して学力や能",
                                "力を高めて、課題や就職に",
                                "挑戦します。人気学校にな",
                                "ると多くの生徒が来ます。",
                                "▼生徒のパラメータ 1",
                                "■頭脳",
                                "　学習能力が高く新しい",
                                "施設も発見しやすい。",
                                "■運動",
                                "　高いほど遠くの施設まで",
                                "行くようになります。",
                                "▼生徒のパラメータ 2",
                                "■人気",
                                "　人とよく集まり恋愛関係",
                                "に発展しやすいかも…",
                                "■態度",
                                "　特別授業で学力が伸びや",
                                "すい傾向があります。",
                                "▼人の動き",
                                "　廊下や通路でつながった",
                                "施設に歩いて行きます。",
                                "　生徒は運動能力によって",
                                "行ける距離が決まってます",
                                "が、先生はどこまでも歩い",
                                "ていきます。  ",
                                "▼校門の位置",
                                "　生徒や先生が登下校に使",
                                "います。ゲームが進行する",
                                "と校門を増設できます。",
                                "　人の移動ルートをよく観",
                                "察して設置すると成長にも",
                                "効果的です。",
                                "▼試験について",
                                "　毎学期ごとに試験があり",
                                "ます。試験は全学年共通で",
                                "日ごろの勉強の成果が点数",
                                "にまとめられます。",
                                "　学校の平均点は全国での",
                                "順位として発表されます。",
                                "▼施設のパラメータ",
                                "　生徒が施設に入ると能力",
                                "が成長し、教員が入ると研",
                                "究ﾎﾟｲﾝﾄ を手に入れること",
                                "があります。   ",
                                "　相性の良い施設が近くに",
                                "あると効果も倍増します。",
                                "▼青春ポイント",
                                "　まわりの施設によって高",
                                "くなり、オーラ発生や飼育",
                                "が成功しやすくなります。",
                                "　相性の良い施設を建てた",
                                "り森林や花壇があると手軽",
                                "にアップします。",
                                "▼部活動",
                                "　学校の施設によって数が",
                                "増える場合があります。",
                                "　部室のまわりの施設や青",
                                "春ﾎﾟｲﾝﾄが高いと 大会で上",
                                "位に食い込み、アイテムを",
                                "もらえることも。    ",
                                "▼恋愛",
                                "　友達と親しいほど告白の",
                                "可能性が高くなり、人気が",
                                "高いほど成功率がアップ。",
                                "　恋人がいれば普段の研究",
                                "ﾎﾟｲﾝﾄ発見や 部活動もうま",
                                "くいきます。     ",
                                "▼アイテム",
                                "　研究データを消費してア",
                                "イテムを制作できます。",
                                "　直接進路指導したり、入",
                                "部を勧められます。能力が",
                                "上がった場合はじょじょに",
                                "効果が薄れていきます。",
                                "▼教材セット",
                                "　行事を無事に終えると釣",
                                "りや写生の教材を手に入れ",
                                "る場合があります。",
                                "　教材は更衣室で着替えた",
                                "学生が利用します。", "",
                                "▼オーラについて",
                                "　オーラが発生している間",
                                "は普段より能力が発揮され",
                                "ます。      ",
                                "　異性と話していると興奮",
                                "して、うっかりオーラが出",
                                "てしまうこともあります。",
                                "▼生徒の動き",
                                "　授業を受けたあとは興味",
                                "のある施設に移動して学び",
                                "そして成長します。",
                                "　教室の近くにある施設を",
                                "選びやすい傾向があるよう",
                                "です。       ",
                                "▼教員の役割",
                                "　先生は学期の頭に授業を",
                                "行い、その後施設に入り研",
                                "究ポイントを見つけます。",
                                "　職員室を開くと先生を変",
                                "更でき、ﾚﾍﾞﾙｱｯﾌﾟをするこ",
                                "とも出来ます。",
                                "▼学科の課題とは",
                                "　学校に用意された学科の",
                                "課題をクリアしていくと授",
                                "業料がアップします。",
                                "　成功率は生徒の能力や学",
                                "力によって変化していきま",
                                "す。   ", "▼特別授業",
                                "　教室を選ぶと生徒に実行",
                                "できます。",
                                "　研究ポイントを消費して",
                                "特定の科目を高める効果が",
                                "あります。オーラが発生し",
                                "ていると効果も倍増です。",
                                "▼研究ポイントとは",
                                "　教員が施設に入ったり生",
                                "徒が集合すると文系､理系､",
                                "体育のポイントが手に入る",
                                "場合があります。  ",
                                "　新しい施設の研究や特別",
                                "授業に利用できます。",
                                "▼入学希望者",
                                "　ニュースの記事に載ると",
                                "魅力的な学校として入学希",
                                "望者が増えます。",
                                "　行事によって希望者の層",
                                "が変化していくこともあり",
                                "ます。   ", "▼生徒の増え方",
                                "　各学年は最大 3クラスま",
                                "で増える場合があります。",
                                "　平均学力や就職進学率が",
                                "高いことも大切です。転校",
                                "生からは特別に多くの入学",
                                "金を受け取れます。",
                                "▼学校の規模",
                                "　生徒数が増えたり人気ス",
                                "ポットが多くあると学校の",
                                "規模が拡大します。",
                                "　特別授業や施設が増えた",
                                "り新しい進路が見つかりや",
                                "すくなります。",
                                "▼進路の発見",
                                "　生徒が施設に入ったり課",
                                "題に合格すると新しい進路",
                                "が発見されます。",
                                "　合格率は能力によって変",
                                "化し年収が高い進路は難易",
                                "度も高い傾向があります。",
                                "▼大切な『掲示板』",
                                "　生徒会には掲示板を経由",
                                "して声が届きます。",
                                "　掲示板のまわりの施設に",
                                "よって届く声が変わるため",
                                "できれば複数建てておくと",
                                "良いかもしれません。",
                                "▼就職進学試験",
                                "　 3年生だけが卒業前に挑",
                                "戦し卒業後の進路が確定し",
                                "ます。          ",
                                "　予想合格率が低い場合は",
                                "あらかじめ進路指導をして",
                                "おくと良いでしょう。",
                                "▼施設の配置について",
                                "　何の施設をどこに配置す",
                                "るかは重要です。",
                                "　配置する場所によって生",
                                "徒への影響が変わったり、",
                                "周りへ与える影響も変化し",
                                "ていきます。 ",
                                "▼人気スポットとは",
                                "　相性の良い施設を近くに",
                                "建てると発生します。",
                                "　周囲にある施設を巻き込",
                                "み施設の効果が大幅にパワ",
                                "ーアップして生徒が成長し",
                                "やすくなります。",
                                "▼招待状について",
                                "　ゲームを進めていると生",
                                "徒の能力によってさまざま",
                                "なイベントからの招待状が",
                                "届くことがあります。",
                                "　一定期間登校できません",
                                "が報酬が手に入ります。",
                                "▼ゲームのコツ",
                                "　最初は無理をせずに資金",
                                "や研究ポイントの使い道に",
                                "注意をしましょう。",
                                "　生徒が増えてきたら施設",
                                "や教員を増やして特別授業",
                                "を行いましょう。",
                                "▼エンディング",
                                "　ゲームが 11年4月目にな",
                                "ると迎えます。ここまでの",
                                "最高資金とｸﾘｱﾎﾟｲﾝﾄはハイ",
                                "スコアに登録できます。",
                                "　その後もずっとゲームは",
                                "続けることができます。",
                                "▼その他",
                                "　エンディング時のパラメ",
                                "ータの一部は次回プレイに",
                                "も引き継がれます。",
                                "　ゲームを進めると秘密の",
                                "特別キャラが教員として登",
                                "場するかもしれません。"};

                        // Page p starts at line 7·p, so page 3 shows lines 21–27. Where a page
                        // runs past the end of msg, only its first line shows the placeholder and
                        // the rest stay blank.
                        startLine = 7 * GameState.helpPage;
                        for (int i = 0; i < 7; i++) {
                            if (msg.length > (startLine + i)) {
                                // Lines are 18 px apart, starting at y 67.
                                canvas.drawString(msg[startLine + i], 48.0F, (float) (79 + 18 * i - 12));
                            } else {
                                if (i == 0) {
                                    canvas.drawString("遊び方空欄", 48.0F, (float) (79 + 18 * i - 12));
                                }
                            }
                        }
                    }
                }
            }

            // These run on every mode-9 frame after the menus, in this order, so later calls draw
            // on top of earlier ones.
            drawScreen2(canvas);
            drawScreen3(canvas);
            drawSchoolScreen(canvas);
            drawPage(canvas);
            drawScreen4(canvas);
            drawScreen5(canvas);
            drawScreen6(canvas);
            drawScreen7(canvas);
        }
    }

    // Draws the submenu, the settings screen and the student and teacher information screens.
    /**
     * Draws the screen picked by GameState.screenMode: 8 is the submenu, 9 the settings screen and
     * 10 the student or teacher info. Any other mode draws nothing after the reset.
     */
    private void drawScreen2(Graphics gfx) {
        gfx.reset();
        if (GameState.screenMode == 8) {
            drawSubmenu(gfx, new String[]{"\u751f\u5f92\u4e00\u89a7", "\u6559\u54e1\u4e00\u89a7", "\u65bd\u8a2d\u4e00\u89a7",
                    "\u5352\u696d\u9032\u8def", "\uff7d\uff8e\uff9f\uff6f\uff84\u8f9e\u5178"}, submenuX, submenuY,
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
	 * Screen that draws facility details and lists. It reads most of its data from static GameState
	 * fields.
	 *
	 * Draws the facility info screen (screenMode 11) and the list screens (screenMode 12) from
	 * GameState. The two ifs are independent, and screenMode is read at each. The method also writes
	 * GameState, rebuilding assignedSpots and setting currentStudent.
	 */
	private void drawScreen3(final Graphics g)
	{
		Font font = g.getFont();

		// ----- 【施設の情報】
		if (GameState.screenMode == 11)
		{
			// Progress marker. The last value reached shows which drawing stage was running.
			debugStep = 11100;
			// The list is rebuilt from scratch on every frame. The count must be reset first or it
			// would keep growing. assignedSpots needs room for up to spotCount entries, and only
			// entries with a positive facilitySpots value are kept.
			GameState.assignedSpotCount = 0;
			for (int k = 0; k < GameState.spotCount; k++)
			{
				if (GameState.facilitySpots[GameState.selectedRoom][k] > 0)
				{
					GameState.assignedSpots[GameState.assignedSpotCount++] = k;
				}
			}

			GameState.drawTitle(g, 220, 170, 11, "施設の情報");
			
			debugStep = 11110;
			// scrollBase and scrollLimit cache the view this panel last saw. scrollLimit holds the
			// absolute row index (cursor + scrollBase), so the pair is re-synced whenever the page
			// top moves or the cursor row no longer matches that stored index.
			if (((GameState.cursor != (scrollLimit - scrollBase))) || (GameState.scrollTop != scrollBase))
			{
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}

			// 正門と道がつながっていない場合
			int bf = 0;
			debugStep = 11115;
			// bf marks the road warning. It applies only on page 0 and only for types whose kind
			// is not 5, and only when both road links of the facility are negative. While it is
			// set, each branch below skips its own text on the y=198 line so the warning is not
			// overdrawn.
			if ((GameState.scrollTop == 0) && (GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] != 5)
				&& (GameState.roadLinks[GameState.selectedRoom][0] < 0 && GameState.roadLinks[GameState.selectedRoom][1] < 0))
			{
				g.setColor(255, 30, 30);
				g.drawString("正門と道がつながっていません", 120, 198, 2);
				bf = 1;
			}
			debugStep = 11120;
			if (GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] == 5)
			{
				debugStep = 11130;
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.addArea(g, 12, 219, 85, 3, 108, 1048576,
						kairo.android.tools.Params.of(new int[] { 1, 1, 0 }));
				
				int dx = 0;
				// A facing of 1 shifts the sprite 15 px right and a facing of 2 shifts it 15 px
				// left. Any other facing is drawn unshifted.
				if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 1)
				{
					dx = 15;
				} else if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 2)
				{
					dx = -15;
				}
				GameState.drawFacility(g, 90 + dx, 124, GameState.buildingFacility[GameState.selectedRoom]);
				
				g.setColor(60, 100, 200); // 青
				g.drawString(GameState.facilityName(GameState.selectedRoom), 120, 70, 2);
				g.setColor(30, 30, 30); // 黒
				g.drawString("近くを通る人にリラックス", 120, 158, 2);
				g.drawString("効果をもたらす可能性がある", 120, 174, 2);
				
				if (bf == 0)
				{
					g.setColor(60, 100, 200);
					g.drawString("毎月の維持費", 32, 198);

					g.setColor(30, 30, 30); // 黒
					// A zero upkeep is shown as "なし" rather than a zero amount.
					if (GameState.facilityUpkeep[GameState.buildingFacility[GameState.selectedRoom]] == 0)
					{
						g.drawString("なし", 208, 198, 4);
					} else {
						g.drawString(formatMoney(GameState.facilityUpkeep[GameState.buildingFacility[GameState.selectedRoom]]), 208, 198, 4);
					}
				}
				
			} else if (GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] == 6) {
				// ----- 【正門・裏門】
				debugStep = 11150;
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.addArea(g, 12, 219, 85, 3, 106, 1048576,
						kairo.android.tools.Params.of(new int[] { 1, 1, 0 }));
				
				g.setColor(60, 100, 200); // 青
				if (GameState.mainGate == GameState.selectedRoom)
				{
					g.drawString(format("<0> 正門", GameState.schoolName), 120, 70, 2);
				} else {
					g.drawString(format("<0> 裏門", GameState.schoolName), 120, 70, 2);
				}
				
				int dx = 0;
				if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 1)
				{
					dx = 15;
				} else if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 2)
				{
					dx = -15;
				}
				GameState.drawFacility(g, 90 + dx, 129, GameState.buildingFacility[GameState.selectedRoom]);
				
				g.setColor(30, 30, 30); // 黒
				g.drawString("人々が登下校に使います", 120, 170, 2);

				g.setColor(60, 100, 200); // 青
				// For this kind the label is drawn only when there is an upkeep amount. A zero
				// upkeep shows "なし" on its own.
				if (bf == 0)
				{
					if (GameState.facilityUpkeep[GameState.buildingFacility[GameState.selectedRoom]] == 0)
					{
						g.drawString("なし", 208, 198, 4);
					} else {
						g.setColor(60, 100, 200);
						g.drawString("毎月の維持費", 32, 198);

						g.drawString(formatMoney(GameState.facilityUpkeep[GameState.buildingFacility[GameState.selectedRoom]]), 208, 198, 4);
					}
				}
			} else if (GameState.facilityCodes[GameState.buildingFacility[GameState.selectedRoom]] == 11) {
				// ----- 【職員室】
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.addArea(g, 12, 219, 86, 3, 106, 1048576,
						kairo.android.tools.Params.of(new int[] { 1, 1, 0 }));

				g.setColor(60, 100, 200); // 青
				g.drawString(GameState.schoolName + " " + localize(GameState.facilityNames[GameState.buildingFacility[GameState.selectedRoom]]),
						120, 70, 2);
				// The clip is one pixel larger than the 78 px frame on each side, so the sprite's
				// edge pixels are kept.
				g.setClip(25 - 1, 94 - 1, 78 + 2, 94);
				g.setColor(225, 230, 255); // 空色
				GameState.drawFacility(g, 34, 149, GameState.buildingFacility[GameState.selectedRoom]);
				g.clearClip();

				g.setColor(159, 189, 255);
				// Staff rows are 19 px apart. Row 0 is highlighted at y 96. The arrow shifts 0 to
				// 2 px, changing every 6 frames.
				g.fillRect(112, 90 + (GameState.cursor + 1) * 19 - 12 - 1, 100, 14);
				g.drawRegion(GameState.uiImage, 208 + GameState.frameCount / 6 % 3, 90
						+ (GameState.cursor + 1) * 19 - 12 + 1, 66, 0, 16, 10);

				for (int k = 0; k < GameState.roomCapacity[GameState.selectedRoom]; k++)
				{
					// A negative staff entry is an empty slot. currentStudent is shared state that
					// is set before drawCharacter reads it.
					if (GameState.roomSeats[GameState.selectedRoom][k] >= 0)
					{
						GameState.currentStudent = GameState.roomSeats[GameState.selectedRoom][k];

						g.setClip(117, 90 + (k + 1) * 19 - 12 - 5, 16, 18);
						GameState.drawCharacter(g, 117, 90 + (k + 1) * 19 - 12 - 5,
								GameState.studentLooks[GameState.currentStudent],
								GameState.outfitOf(GameState.currentStudent), 3, GameState.studentAccessories[GameState.currentStudent]);
						g.clearClip();
						g.setColor(30, 30, 30); // 黒
						g.drawString(GameState.personNames[GameState.personProfile[GameState.currentStudent]], 136, 90
								+ (k + 1) * 19 - 12);
					} else {
						g.setColor(96, 96, 96); // 灰
						g.drawString("空き", 140, 90 + (k + 1) * 19 - 12);
					}
				}
				// All five row buttons are drawn whatever roomCapacity is. The fifth button sits at
				// y 172, on the same line as the hire text at y 173.
				for (int k = 0; k < 5; k++)
				{
					SpriteDrawer.addArea(g, 3, 112, 90 + (k + 1) * 19 - 12 - 1, 100,
							14, 0x20000 | k);
				}

				g.setColor(30, 30, 30); // 黒
				g.drawString("教員を新規採用", 120, 173);

				if (bf == 0)
				{
					g.setColor(60, 100, 200); // 青
					g.drawString("教職員の入れ替えが出来ます", 120, 198, 2);
				}				
			} else if ((GameState.typeYields[GameState.buildingFacility[GameState.selectedRoom]][0] > 0)) {
				GameState.drawPanel(g, 17, 85, 219, 195);
				SpriteDrawer.addArea(g, 12, 219, 86, 3, 108, 262144,
						kairo.android.tools.Params.of(new int[] { 2, 1, 0x20000 }));
				
				if (GameState.scrollTop == 0) {
					g.setClip(25, 95, 79, 62);

					int dx = 0;
					if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 1)
					{
						dx = 15;
					} else if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 2)
					{
						dx = -15;
					}
					GameState.drawFacility(g, 34 + dx, 127, GameState.buildingFacility[GameState.selectedRoom]);
					g.clearClip();
					
					g.setColor(60, 100, 200);
					g.drawString(GameState.facilityName(GameState.selectedRoom), 24, 70);

					String tx = format("<0>人/年", GameState.yearlyUsers[GameState.selectedRoom]);
					// The "利用" label is shown only if the name plus the count leaves at least 30
					// px of the 188 px line. For example, a combined width of 150 gives 188 - 156
					// = 32, so the label is shown.
					if (188 - (font.stringWidth(GameState.facilityName(GameState.selectedRoom) + tx) + 6) >= 30) {
						g.setColor(60, 100, 200);
						g.drawString("利用", 212 - font.stringWidth(tx) - 6, 70, 4);
					}
	
					g.setColor(30, 30, 30); // 黒
					g.drawString(tx, 212, 70, 4);

					g.setColor(60, 100, 200);
					g.drawString("青春ﾎﾟｲﾝﾄ", 116, 93);
					
					// The number is drawn at x 192 on compact layouts and at x 204 otherwise.
					GameState.drawNumber(g, (isCompact() ? 0 : 12) + 192, 95, GameState.youthPoints(GameState.selectedRoom), 0, -1, 1);

					g.setColor(60, 100, 200);
					g.drawString("維持費", 116, 118);
					g.setColor(30, 30, 30); // 黒
					g.drawString(withUnit("\\", GameState.facilityUpkeep[GameState.buildingFacility[GameState.selectedRoom]]), 212, 118, 4);

					g.setColor(60, 100, 200);
					g.drawString("成長", 116, 138);

					// The gauge track is 94 px wide, with a 1 px end cap at x 210.
					g.drawRegion(GameState.uiImage, 116, 155, 0, 115, 94, 5);
					g.drawRegion(GameState.uiImage, 116 - 1 + 95, 155, 0, 115, 1, 5);

					int sp = 0;
					if (GameState.growthMax[GameState.selectedRoom] > 0) {
						// The fill width scales growthNow to the 94 px gauge. For example, 30 of
						// 60 gives 47 px and "50%". The growthMax > 0 guard avoids a division by
						// zero; in that case sp stays 0 and no fill is drawn.
						sp = GameState.growthNow[GameState.selectedRoom] * 100 / GameState.growthMax[GameState.selectedRoom];
						g.drawRegion(GameState.uiImage, 116, 155, 0, 120, GameState.growthNow[GameState.selectedRoom]
								* 94 / GameState.growthMax[GameState.selectedRoom], 5);
					}

					g.setColor(30, 30, 30); // 黒
					g.drawString(sp + "%", 212, 138, 4);
	
					g.setColor(60, 100, 200);
					if (bf == 0)
					{
						if (GameState.facilityCodes[GameState.buildingFacility[GameState.selectedRoom]] == 10)
						{
							g.drawString("周囲の環境によって何かが育つ", 120, 198, 2);
						} else {
							GameState.wrapText(GameState.facilityDescriptions[GameState.buildingFacility[GameState.selectedRoom]], 16, 2);
							g.drawString(GameState.textLines[0], 120, 174, 2);
							g.drawString(GameState.textLines[1], 120, 198, 2);
						}
					}
	
					if (GameState.facilityCodes[GameState.buildingFacility[GameState.selectedRoom]] == 10) {
						g.setColor(60, 100, 200);
						g.drawString("最近の収穫", 32, 173);

						int sx = 105 - 1;
						for (int k = 0; k < 5; k++)
						{
							g.setColor(60, 100, 200);
							g.fillRect(sx + k * 22, 169 - 1, 19, 18);
							g.setColor(253, 247, 242);
							g.fillRect(sx + k * 22 + 1, 169, 17, 16);
							if (GameState.recentHarvests[GameState.selectedRoom][k] >= 0)
							{
								byte f = GameState.recentHarvests[GameState.selectedRoom][k];
								// The icon sheet holds 15 cells of 16 px per row, starting at y
								// 37. For example, icon 17 is taken from x 32, y 53. A negative
								// recent-harvest entry marks an empty slot, which is left as a
								// bare frame.
								g.drawRegion(GameState.images[13], sx + k * 22 + 2, 169, (GameState.plantIcons[f] % 15)
										* 16, (GameState.plantIcons[f] / 15) * 16 + 37,
										16, 16);
							}
						}
					}

				} else if (GameState.scrollTop == 1) {

					if (GameState.facilityCodes[GameState.buildingFacility[GameState.selectedRoom]] == 10) {
						g.setColor(60, 100, 200);
						g.drawString("収穫できる植物と金額", 120, 70, 2);

						for (int lp0 = 0; lp0 < GameState.plantCount; lp0++)
						{
							if (GameState.plantStatus[lp0] >= 2)
							{
								// The plant grid fills columns of 5 rows, with columns 96 px apart
								// and rows 19 px apart. For example, plant 7 lands at x 128, y
								// 132. Only plants with status 2 or more are shown.
								g.drawRegion(GameState.images[13], 32 + (lp0 / 5) * 96,
										94 + (lp0 % 5) * 19,
										(GameState.plantIcons[lp0] % 15) * 16,
										(GameState.plantIcons[lp0] / 15) * 16 + 37, 16,
										16);
								if (GameCore.getInstance().saveData.values[13] == 1)
								{
									GameState.drawAmount(g, 32 + (lp0 / 5) * 96 + 74,
											94 + (lp0 % 5) * 19 + 4,
											GameState.plantPrices[lp0], 1);
								} else {
									GameState.drawNumber(g, 32 + (lp0 / 5) * 96 + 74,
											94 + (lp0 % 5) * 19 + 4,
											GameState.plantPrices[lp0], 1, 1);
								}
							}
						}

						g.drawString("今期の収穫高", 28, 198);
						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>回", GameState.harvestCount[GameState.selectedRoom]), 118, 198);

						g.drawString(formatMoney(GameState.harvestTotal[GameState.selectedRoom]), 212, 198, 4);

					} else if (GameState.facilityCategories[GameState.buildingFacility[GameState.selectedRoom]] == 7) {
						g.setColor(60, 100, 200);
						g.drawString("最近の収穫", 32, 70);

						// Every row on this page uses the type's first produce icon. Only the
						// amounts differ per row, taken from harvestValues.
						short f = GameState.typeProduce[GameState.buildingFacility[GameState.selectedRoom]][0];

						for (int lp0 = 0; lp0 < 5; lp0++)
						{
							if (GameState.recentHarvests[GameState.selectedRoom][lp0] >= 0)
							{
								g.drawRegion(GameState.images[13], 32, 94 + lp0 * 19 + 1 - 2 + 1,
										(f % 15) * 16,
										(f / 15) * 16 + 37, 16, 16);
								if (GameCore.getInstance().saveData.values[13] == 1)
								{
									GameState.drawAmount(g, 32 + 84, 94 + lp0 * 19 + 1 + 4,
											GameState.harvestValues[GameState.selectedRoom][lp0], 1);
								} else {
									GameState.drawNumber(g, 32 + 84, 94 + lp0 * 19 + 1 + 4,
											GameState.harvestValues[GameState.selectedRoom][lp0], 1, 1);
								}
							}
						}

						g.drawString("今期の収穫高", 28, 198);
						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>回", GameState.harvestCount[GameState.selectedRoom]), 118, 198);

						g.drawString(formatMoney(GameState.harvestTotal[GameState.selectedRoom]), 212, 198, 4);

						g.setColor(60, 100, 200);
						g.drawString(format("<0>で", localize(GameState.facilityNames[GameState.buildingFacility[GameState.selectedRoom]])), 170, 102, 2);
						g.drawString("収穫された", 170, 121, 2);
						g.drawString("歴代最高額", 170, 140, 2);

						GameState.drawCharacter(g, 126, 155, 0, GameState.uniformChoices[0][0], 15);

						g.drawRegion(GameState.images[13], 135, 161, (f % 15) * 16,
								(f / 15) * 16 + 37, 16, 16);
						if (GameCore.getInstance().saveData.values[13] == 1)
						{
							GameState.drawAmount(g, 208, 167, GameState.harvestBest[GameState.selectedRoom], 1);
						} else {
							GameState.drawNumber(g, 208, 167, GameState.harvestBest[GameState.selectedRoom], 1,
									1);
						}
					}
				}
			} else {
				
				// ----- 【教室 他】
				
				GameState.drawPanel(g, 17, 85, 219, 195);
				// Page count for the slider is two fixed pages plus one page per six spots. Java
				// division truncates toward zero, so 0 spots gives (-1)/6 = 0 and 3 pages, 6 spots
				// gives 3 pages, and 7 spots gives 4 pages.
				SpriteDrawer.addArea(g, 12, 219, 86, 3, 108, 262144,
						kairo.android.tools.Params.of(new int[] { ((GameState.assignedSpotCount - 1) / 6) + 3,
								1, 0x20000 }));
	
				if (GameState.scrollTop == 0) {
					g.setColor(60, 100, 200);
					g.drawString(textStyle("11,,+1"), format("<0> Lv.<1>", GameState.facilityName(GameState.selectedRoom) + "\t"
							+ (int) GameState.facilityLevels[GameState.buildingFacility[GameState.selectedRoom]]), 24, 70);
					String tx = format("<0>人/年", GameState.yearlyUsers[GameState.selectedRoom]);
	
					if (188 - (font.stringWidth(GameState.facilityName(GameState.selectedRoom) + tx) + 6) >= 30) {
						g.setColor(60, 100, 200);
						g.drawString(textStyle("11,,+1"), "利用", 212 - font.stringWidth(tx) - 6, 70, 4);
					}
	
					g.setColor(30, 30, 30); // 黒
					g.drawString(textStyle("11,+6,+1"), tx, 24 + 188, 70, 4);

					g.setClip(25, 95, 79, 62);

					int dx = 0;
					if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 1)
					{
						dx = 15;
					} else if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 2)
					{
						dx = -15;
					}
					GameState.drawFacility(g, 34 + dx, 127, GameState.buildingFacility[GameState.selectedRoom]);
					g.clearClip();

					g.setColor(60, 100, 200);
					g.drawString("青春ﾎﾟｲﾝﾄ", 116, 93);
					GameState.drawNumber(g, (isCompact() ? 0 : 12) + 192, 95, GameState.youthPoints(GameState.selectedRoom), 0, -1, 1);

					g.setColor(248, 204, 183); // 肌色
					g.fillRect(135 - 27, 155 + 4, 1, 15 * 2);

					int k;
					for (k = 0; k < 4; k++)
					{
						g.setColor(60, 100, 200);
						g.drawString("" + GameState.abilityNames[k], 136, 122 - 12 + k * 16);

						g.drawRegion(GameState.iconSheet, 116, 122 - 14 + k * 16, k * 16, 0,
								16, 16);

						// starLevel is signed. A positive value draws that many stars from source
						// y 66, and a negative value draws -f stars from source y 76. Stars are 9
						// px apart.
						int f = GameState.starLevel(GameState.facilityStat(0, GameState.selectedRoom, k));

						if (f >= 0)
						{
							for (int lp0 = 0; lp0 < f; lp0++)
							{
								g.drawRegion(GameState.uiImage, 165 + lp0 * 9, 107 + k * 16 + 6, 223, 66,
										8, 9);
							}
						} else {
							for (int lp0 = 0; lp0 < -f; lp0++)
							{
								g.drawRegion(GameState.uiImage, 165 + lp0 * 9, 107 + k * 16 + 6, 223, 76,
										8, 9);
							}
						}
					}

					GameState.drawCharacter(g, 27 - 2, 154 + 5, 0, GameState.uniformChoices[0][0], 3);

					if (bf == 0)
					{
						g.setColor(30, 30, 30); // 黒
						g.drawString(GameState.facilityDescriptions[GameState.buildingFacility[GameState.selectedRoom]], 120, 198, 2);
					}
					
					if (GameState.facilityLevels[GameState.buildingFacility[GameState.selectedRoom]] >= 5)
					{
						g.setColor(60, 100, 200); // 青
						g.drawString("", 28, 107 + 16 * k - 12, 4);
						g.setColor(60, 100, 200);
						// Both the max-level and next-level texts appear only when the type's
						// first threshold is positive. A type whose first threshold is zero shows
						// neither.
						if (GameState.levelUpUsers[GameState.buildingFacility[GameState.selectedRoom]][0] > 0)
						{
							g.drawString("最高Lv", 44, 162);
							g.drawString("です", 44, 176);
						}
					} else {
						if (GameState.levelUpUsers[GameState.buildingFacility[GameState.selectedRoom]][0] > 0)
						{
							g.setColor(60, 100, 200);
							g.drawString("次Lvまで", 44, 162);
							g.drawString("あと", 44, 176);
							g.setColor(30, 30, 30); // 黒
							// The remaining count is levelUpUsers[type][level-1] minus
							// facilityUsers. For example, level 2 with threshold 300 and 120 users
							// shows "180人". This relies on facilityLevels being at least 1 here. Levels
							// of 5 and above take the branch above instead.
							g.drawString(format("<0>人", GameState.levelUpUsers[GameState.buildingFacility[GameState.selectedRoom]][GameState.facilityLevels[GameState.buildingFacility[GameState.selectedRoom]] - 1]
								- GameState.facilityUsers[GameState.buildingFacility[GameState.selectedRoom]]), 102, 176, 4);
						}
					}
					g.setColor(159, 189, 255); // 空色(濃)

				} else if (GameState.scrollTop == 1) {
					g.setColor(60, 100, 200);
					g.drawString(textStyle("11,,+1"), format("<0> Lv.<1>", GameState.facilityName(GameState.selectedRoom) + "\t"
							+ (int) GameState.facilityLevels[GameState.buildingFacility[GameState.selectedRoom]]), 24, 70);
	
					String tx = format("<0>人/年", GameState.yearlyUsers[GameState.selectedRoom]);
	
					if (188 - (font.stringWidth(GameState.facilityName(GameState.selectedRoom) + tx) + 6) >= 30) {
						g.setColor(60, 100, 200);
						g.drawString(textStyle("11,,+1"), "利用", 212 - font.stringWidth(tx) - 6, 70, 4);
					}
	
					g.setColor(30, 30, 30); // 黒
					g.drawString(textStyle("11,+6,+1"), tx, 24 + 188, 70, 4);

					g.setClip(25, 95, 79, 62);
					
					int dx = 0;
					if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 1)
					{
						dx = 15;
					} else if (GameState.facilityDirection[GameState.buildingFacility[GameState.selectedRoom]] == 2)
					{
						dx = -15;
					}
					GameState.drawFacility(g, 34 + dx, 127, GameState.buildingFacility[GameState.selectedRoom]);
					g.clearClip();

					g.setColor(60, 100, 200);
					g.drawString("先生が入ると", 126, 93);

					g.drawString("維持費", 122, 160);
					g.setColor(30, 30, 30); // 黒
					g.drawString(format("<0>/月", formatMoney(GameState.facilityUpkeep[GameState.buildingFacility[GameState.selectedRoom]])), 200, 176, 4);

					g.setColor(248, 204, 183); // 肌色
					g.fillRect(135 - 27, 155 + 4, 1, 15 * 2);

					for (int k = 0; k < 3; k++)
					{
						g.setColor(60, 100, 200);
						g.drawString("" + GameState.pointNames[k], 136 + 6, 122 - 12 + k * 16);

						g.drawRegion(GameState.iconSheet, 116 + 6, 122 - 14 + k * 16, k * 16,
								16, 16, 16);

						int f = GameState.facilityParam(0, GameState.selectedRoom, k);

						// A zero parameter is not drawn. Values of 10 or more use digit format 0,
						// and smaller values use format 2.
						if (f != 0)
						{
							if (GameState.facilityParam(0, GameState.selectedRoom, k) >= 10)
							{
								GameState.drawNumber(g, 190 + 10, 107 + k * 16 + 6,
										GameState.facilityParam(0, GameState.selectedRoom, k), 0, 1);
							} else {
								GameState.drawNumber(g, 190 + 10, 107 + k * 16 + 6,
										GameState.facilityParam(0, GameState.selectedRoom, k), 2, 1);
							}
						}
					}

					GameState.drawCharacter(g, 27 - 2, 154 + 5, 0, GameState.uniformChoices[0][0], 3);

					if (bf == 0)
					{
						g.setColor(60, 100, 200);
					}

					if (GameState.facilityLevels[GameState.buildingFacility[GameState.selectedRoom]] >= 5)
					{
						g.setColor(60, 100, 200); // 青
						if (GameState.levelUpUsers[GameState.buildingFacility[GameState.selectedRoom]][0] > 0)
						{
							g.drawString("最高Lv", 44, 162);
							g.drawString("です", 44, 176);
						}
					} else {
						if (GameState.levelUpUsers[GameState.buildingFacility[GameState.selectedRoom]][0] > 0)
						{
							g.setColor(60, 100, 200);
							g.drawString("次Lvまで", 44, 162);
							g.drawString("あと", 44, 176);
							g.setColor(30, 30, 30); // 黒
							g.drawString(format("<0>人", GameState.levelUpUsers[GameState.buildingFacility[GameState.selectedRoom]][GameState.facilityLevels[GameState.buildingFacility[GameState.selectedRoom]] - 1]
								- GameState.facilityUsers[GameState.buildingFacility[GameState.selectedRoom]]), 102, 176, 4);
						}
					}
				} else {
					// ----- 【ｽﾎﾟｯﾄ指定】
					g.setColor(60, 100, 200);
					g.drawString("ｽﾎﾟｯﾄ名", 28, 70);
					g.drawString("ﾊﾟﾜｰｱｯﾌﾟ", 102, 70);

					g.setColor(30, 30, 30); // 黒

					for (int k = 0; k < 6; k++)
					{
						// Spot pages start at scrollTop 2, six spots per page. scrollTop 2 shows
						// assignedSpots[0..5] and scrollTop 3 shows [6..11]. Slots past
						// assignedSpotCount stay blank.
						if (((GameState.scrollTop - 2) * 6 + k) < GameState.assignedSpotCount) {
	
							g
									.drawString(
											"" + GameState.spotNames[GameState.assignedSpots[(GameState.scrollTop - 2) * 6 + k]],
											28, 106 - 12 + k * 16);
	
							int tx = 0;
							int f = GameState.assignedSpots[(GameState.scrollTop - 2) * 6 + k];
							for (int lp0 = 0; lp0 < 3; lp0++)
							{
								// tx is a running x offset. Only nonzero parameters and nonzero
								// star levels get an icon: each parameter takes 30 px and each
								// stat 23 px, so the icons pack to the left.
								if (GameState.spotParams[f][lp0] != 0)
								{
									g.drawRegion(GameState.iconSheet, 102 + tx + 0, 106 - 15 + k * 16,
											lp0 * 16, 16, 16, 16);
									GameState.drawNumber(g, 102 + tx + 12 + 15, 106 + 6 - 15
											+ k * 16, GameState.spotParams[f][lp0], 2, 1);
									tx += 30;
								}
							}

							for (int lp0 = 0; lp0 < 4; lp0++)
							{
								int sp = GameState.starLevel(GameState.spotStats[f][lp0]);

								if (sp != 0) {
									g.drawRegion(GameState.iconSheet, 102 + tx + 0, 106 - 15 + k * 16,
											lp0 * 16, 0, 16, 16);

									if (sp >= 0) {
										// Stars stack upward, 7 px apart. Stat 0 uses a 9 px tall
										// source cell and the other stats use an 8 px one.
										for (int lp1 = 0; lp1 < sp; lp1++)
										{
											if (lp0 > 0) {
												g.drawRegion(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 66, 8, 8);
											} else {
												g.drawRegion(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 66, 8, 9);
											}
										}
									} else {
										for (int lp1 = 0; lp1 < -sp; lp1++)
										{
											if (lp0 > 0) {
												g.drawRegion(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 76, 8, 8);
											} else {
												g.drawRegion(GameState.uiImage,
														102 + tx + 0 + 10, 106 + 8 - lp1 * 7 - 15 + k * 16,
														223, 76, 8, 9);
											}
										}
									}
	
									tx += 23;
								}
							}
						}
					}
					if (GameState.assignedSpotCount > 0)
					{
						g.drawString(format("上の <0>個のｽﾎﾟｯﾄに指定されてます",
								GameState.assignedSpotCount), 120, 198, 2);
					}
					if (GameState.assignedSpotCount == 0)
					{
						g.setColor(70, 50, 90);
						g.drawString("人気ｽﾎﾟｯﾄの指定はありません", 120, 94, 2);
					}
				}
			}
		}
		// --------------------
		// 【一覧】
		// --------------------
		if (GameState.screenMode == 12)
		{
			// ----- TITLE
			{
				boolean arrowL = false;
				// Only the student list pages sideways through three pages, so only it gets the
				// side arrows. Its title shows tab + 1 of 3.
				if (GameState.listKind == 0) {
					arrowL = true;
					GameState.drawTitle(g, 220, 170, 11, localize("生徒一覧") + " " + (GameState.tab + 1)
							+ "/3");
				} else if (GameState.listKind == 3) {
					GameState.drawTitle(g, 220, 170, 11, "校内の施設一覧");
				} else if (GameState.listKind == 4) {
					GameState.drawTitle(g, 220, 170, 11, format("<0>一覧", localize(GameState.facilityNames[GameState.selectedType])));
				} else if (GameState.listKind == 5) {
					GameState.drawTitle(g, 220, 170, 11, "教員一覧");
				} else if (GameState.listKind == 6) {
					GameState.drawTitle(g, 220, 170, 11, "青春ﾎﾟｲﾝﾄ" + "  ﾄｯﾌﾟ10");
				}
				
				// The arrows are hidden while input is locked. They move 0 to 2 px outward,
				// changing every 4 frames.
				if (arrowL && GameState.inputLock == 0) {
					SpriteDrawer.addArrow(g, 30 - GameState.frameCount / 4
							% 3, 53, resources.arrows.frames[0], 3,
							16);
					SpriteDrawer.addArrow(g, 206 + GameState.frameCount / 4
							% 3, 53, resources.arrows.frames[0], 1,
							18);
				}
			}
			
			// ----- リスト
			{
				GameState.drawPanel(g, 17, 85, 219, 195);
				
				if (GameState.inputLock == 0)
				{
					g.setColor(159, 189, 255);
					// The highlight is drawn only when input is unlocked. Its y is cursor × 16
					// + 93.
					g.fillRect(24, GameState.cursor * 16 + 106 - 13, 189, 14);
				}
				
				boolean lp = false;
				
				if (GameState.listKind == 0) {
					// ----- 生徒
					if (GameState.tab == 0) {
						g.setColor(60, 100, 200);
						g.drawString("学年 ", 146, 70, 4);
						g.drawString("学力 ", 179, 70, 4);
						g.drawString(textStyle(",+6"), "友達 ", 212, 70, 4);
					} else if (GameState.tab == 1) {
						int k;
						for (k = 0; k < 3; k++)
						{
							g.drawRegion(GameState.headerImage, 54 + k * 42, 73, k * 20, 0, 19, 10);
						}
						// k is declared outside the loop, so it is 3 here. The fourth header is
						// therefore taken from source x 60 and drawn at x 193.
						g.drawRegion(GameState.headerImage, 193, 73, k * 20, 0, 19, 10);
					} else if (GameState.tab == 2) {
						g.setColor(60, 100, 200);
						g.drawString("希望進路", 48, 70);
						g.drawString("予想合格率", 114, 70);
						g.drawString("卒業", 212, 70, 4);
					}
					
					g.setColor(60, 100, 200);
					g.drawString("全校生徒", 184, 198, 4);

					g.setColor(30, 30, 30); // 黒
					g.drawString(format("<0>人", GameState.headCounts[0]), 212, 198, 4);

					// Guards against a cursor sitting on an empty row past the end of the list.
					// The class is shown in red when the class id is a multiple of 10, the room is
					// -1, or the home is negative.
					if ((GameState.scrollTop + GameState.cursor) < GameState.listCount) {
						g.setColor(30, 30, 30);
						g.drawString("所属", 28, 198);

						if ((GameState.studentClass[GameState.listItems[GameState.scrollTop
								+ GameState.cursor]] % 10 != 0)
								&& (GameState.studentRoom[GameState.listItems[GameState.scrollTop
								+ GameState.cursor]] != -1)
								&& (GameState.studentMoods[GameState.listItems[GameState.scrollTop
										+ GameState.cursor]] >= 0)) {
							g.setColor(30, 30, 30); // 黒
						} else {
							g.setColor(255, 30, 30); // 赤
						}

						g.drawString(GameState.classLabel(GameState.studentClass[GameState.listItems[GameState.scrollTop
								+ GameState.cursor]]), 58, 198);
					}
				} else if (GameState.listKind == 1) {
					if (GameState.tab == 0) {
						g.setColor(60, 100, 200);
						g.drawString("合計", 28, 198);
						g.drawString("名前", 52, 70);

						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>種類", GameState.listCount), 94, 198, 4);
					}
				} else if (GameState.listKind == 2) {
					if (GameState.tab == 0) {
						g.setColor(60, 100, 200);
						g.drawString("名前", 52, 70);
						g.drawString("合計", 28, 198);

						g.setColor(30, 30, 30); // 黒
						g.drawString(format("<0>種類", GameState.listCount), 94, 198, 4);
					}
				} else if (GameState.listKind == 3) {
					// ----- 校内の施設
					if (GameState.tab == 0) {
						g.setColor(60, 100, 200);
						g.drawString(textStyle("11,,+1"), "名前", 28, 70);
						g.drawString(textStyle("11,,+1"), "校内 ", 134, 70, 4);
						g.drawString(textStyle("11,+6,+1"), "維持費合計", 212, 70, 4);

						g.drawString("合計", 28, 198);
						int p0 = 0;
						for (int k = 0; k < GameState.listCount; k++)
						{
							p0 += GameState.facilityUpkeep[GameState.listItems[k]];
						}
						g.setColor(30, 30, 30); // 黒
						g.drawString(formatMoney(p0), 212, 198, 4);
						g.drawString(format("<0>種類", GameState.listCount), 58, 198);
					}
				} else if (GameState.listKind == 4) {
					// ----- 種類別の施設
					if (GameState.tab == 0) {
						// lp enables the youth-point and yearly-user columns. It is cleared for
						// group 11 and for kinds 1, 5 and 6, and it stays false on any page other
						// than 0. Kind 1 shows a staff count instead.
						lp = true;

						if (GameState.facilityCodes[GameState.selectedType] == 11
								|| GameState.facilityCategories[GameState.selectedType] == 1
								|| GameState.facilityCategories[GameState.selectedType] == 5 || GameState.facilityCategories[GameState.selectedType] == 6)
						{
							lp = false;
						}

						g.setColor(60, 100, 200);
						g.drawString("名前", 28, 70);

						if (lp == true)
						{
							g.drawString("青春", 158, 70, 4);
							g.drawString("年間利用", 212, 70, 4);
						}

						if (GameState.facilityCategories[GameState.selectedType] == 1)
						{
							g.drawString("所属人数", 212, 70, 4);
						}
						g.drawString("決定キーで施設に移動します", 120, 198, 2);
					}
				} else if (GameState.listKind == 5) {
					// ----- 教員一覧
					if ((GameState.scrollTop + GameState.cursor) < GameState.listCount) {
						g.setColor(60, 100, 200);
						g.drawString("決定キーで詳細が見られます", 120, 198, 2);
					}
					g.setColor(60, 100, 200);
					g.drawString("名前", 48, 70);
					g.drawString("給料", 200, 70, 4);
				} else if (GameState.listKind == 6) {
					// ----- 青春ﾎﾟｲﾝﾄ
					g.setColor(60, 100, 200);
					g.drawString("名前", 28, 70);
					g.drawString("青春", 158, 70, 4);
					g.drawString("年間利用", 212, 70, 4);
					g.drawString("決定キーで施設に移動します", 120, 198, 2);
				}
				// Same re-sync as on the facility screen. It must run before the row loop below,
				// because each row's control id is built from scrollBase, so ids follow the absolute
				// item index rather than the visible row.
				if (GameState.cursor != (scrollLimit - scrollBase) || GameState.scrollTop != scrollBase)
				{
					scrollBase = GameState.scrollTop;
					scrollLimit = GameState.cursor + scrollBase;
				}
	
				for (int k = 0; k < 6; k++)
				{
					// Six visible rows are drawn. Rows past listCount are skipped, so a short list
					// leaves the rest of the panel empty.
					if ((GameState.scrollTop + k) < GameState.listCount) {
						// 各行
						SpriteDrawer.addArea(g, 11, 24, (106 - 13) + k * 16 - 1, 189, 16,
								0x20000 | (scrollBase + k), kairo.android.tools.Params.create()
										.margins(20, 20, 0, 0));
						// 校内生徒リスト
						if (GameState.listKind == 0) {
							// The portrait is clipped to 16×18 so it cannot spill into
							// neighbouring rows. Its top, 89 + 16k, matches the draw position.
							g.setClip(27, 94 - 13 + 12 + k * 16 - 4, 16, 18);
		
							GameState.drawCharacter(g, 27, 89 + 16 * k,
									GameState.studentLooks[GameState.listItems[GameState.scrollTop + k]],
									GameState.outfitOf(GameState.listItems[GameState.scrollTop + k]),
									3, GameState.studentAccessories[GameState.listItems[GameState.scrollTop + k]]);
							g.clearClip();
		
							if (GameState.tab == 0) {
								if (GameState.studentMoods[GameState.listItems[GameState.scrollTop + k]] < 0) {
									g.setColor(255, 30, 30);
								} else {
									g.setColor(30, 30, 30);
								}
		
								g.drawString(GameState.personNames[GameState.personProfile[GameState.listItems[GameState.scrollTop + k]]],
										48, 106 - 12 + k * 16);
		
								g
										.drawRegion(
												GameState.uiImage,
												124,
												106 - 12 + 1 + k * 16,
												43,
												157 + (GameState.studentClass[GameState.listItems[GameState.scrollTop + k]] / 10)
														* 11, isCompact() ? 18 : 21, 11);
								
								int sp = GameState.academicScore(GameState.personProfile[GameState.listItems[GameState.scrollTop + k]], -1);
								// Scores of 300 or more use style 0 and lower scores use style 1.
								if (sp >= 300) {
									GameState.drawNumber(g, 178, 106 - 10 + k * 16, sp, 0, 1, 0);
								} else {
									GameState.drawNumber(g, 178, 106 - 10 + k * 16, sp, 0, 1, 1);
								}
		
								g.drawString(format("<0>人", GameState.friendCounts[GameState.listItems[GameState.scrollTop + k]]), 212, 106 - 12 + k * 16, 4);
							} else if (GameState.tab == 1) {
								for (int lp0 = 0; lp0 < 3; lp0++)
								{
									GameState.drawNumber(g, 76 + lp0 * 42 + 2, 106 - 10 + k * 16, GameState
											.getAbility(GameState.personProfile[GameState.listItems[GameState.scrollTop
													+ k]], lp0), 0, 1, 1);
								}
		
								g.setColor(30, 30, 30); // 黒
								g.drawString(textStyle("11,,+1"), GameState.abilityRank(GameState.personProfile[GameState.listItems[GameState.scrollTop
										+ k]]), 212, 106 - 12 + k * 16, 4);
							} else if (GameState.tab == 2) {
								g.setColor(30, 30, 30);
								g
										.drawString(
												""
														+ GameState.careerNames[GameState.studentCareers[GameState.listItems[GameState.scrollTop
																+ k]]], 48, 106 - 12
														+ k * 16);
		
								// A fixed career shows only "確定済" and skips both the rate and the
								// quota. A career that is not open shows "--" but still shows the
								// quota.
								if (GameState.careerFixed[GameState.listItems[GameState.scrollTop + k]] != 0) {
									g.setColor(30, 30, 255);
									g.drawString("確定済", 144, 106 - 12 + k * 16, 2);
								} else {
									if (GameState.careerOpen[GameState.studentCareers[GameState.listItems[GameState.scrollTop
											+ k]]] == 0) {
										g.drawString("-- ", 162, 106 - 12 + k * 16, 4);
									} else {
										int cp = GameState.careerChance(
												GameState.listItems[GameState.scrollTop + k],
												GameState.studentCareers[GameState.listItems[GameState.scrollTop + k]], 0);
										g.drawRegion(GameState.uiImage, 114, 106 - 8 + k * 16, 0, 115,
												33, 5);
										g.drawRegion(GameState.uiImage, 114 + 33, 106 - 8 + k * 16, 0,
												115, 1, 5);
										// The pass rate fills a 33 px bar, so 80% gives 26 px.
										// Rates of 80 and above use style 0. Rates below 30 are
										// passed negated with style 3, and everything else uses
										// style 1.
										g.drawRegion(GameState.uiImage, 114, 106 - 8 + k * 16, 0, 120,
												cp * 33 / 100, 5);
										if (cp >= 80) {
											GameState.drawNumber(g, 174, 106 - 3 - 8 + k * 16, cp, 0, 1,
													0);
										} else if (cp < 30) {
											GameState.drawNumber(g, 174, 106 - 3 - 8 + k * 16, -cp, 0, 1,
													3);
										} else {
											GameState.drawNumber(g, 174, 106 - 3 - 8 + k * 16, cp, 0, 1,
													1);
										}
									}

									g.drawString(format("<0>人", GameState.careerPassCounts[GameState.studentCareers[GameState.listItems[GameState.scrollTop + k]]]), 212, 106 - 12 + k * 16, 4);
								}
							}
						} else if (GameState.listKind == 1 || GameState.listKind == 2) { 
							// 何も描画しない

						} else {
							if (GameState.listKind == 3) {
								g.setColor(30, 30, 30);
		
								g.drawString(GameState.facilityNames[GameState.listItems[GameState.scrollTop + k]], 28, 106 - 12 + k * 16);
		
								int cp = 0;
								// Adds the type's upkeep once per facility in its group, giving
								// upkeep × count. For example, 3 facilities at 5000 each give
								// 15000.
								for (int lp0 = 0; lp0 < GameState.facilityOwned[GameState.facilityCodes[GameState.listItems[GameState.scrollTop + k]]]; lp0++)
								{
									cp += GameState.facilityUpkeep[GameState.listItems[(GameState.scrollTop + k)]];
								}
								g.drawString(formatMoney(cp), 212, 106 - 12 + k * 16, 4);
								g.drawString(format("<0>個", GameState.facilityOwned[GameState.facilityCodes[GameState.listItems[GameState.scrollTop + k]]]), 134, 106 - 12 + k * 16, 4);

							} else if (GameState.listKind == 4) {
								g.setColor(30, 30, 30);
		
								g.drawString(GameState.facilityName(GameState.listItems[GameState.scrollTop + k]), 28, 106 - 12 + k * 16);
								if (lp == true) {
									g.drawString(format("<0>人", GameState.yearlyUsers[GameState.listItems[GameState.scrollTop + k]]), 208, 106 - 12 + k * 16, 4);
									GameState.drawNumber(g, 156, 106 - 10 + k * 16, GameState
											.youthPoints(GameState.listItems[GameState.scrollTop + k]), 0, 1, 1);
								}
								if (GameState.facilityCategories[GameState.buildingFacility[GameState.listItems[GameState.scrollTop
										+ k]]] == 1) {
									int nm = 0;
									for (int lp0 = 0; lp0 < GameState.roomCapacity[GameState.listItems[GameState.scrollTop + k]]; lp0++)
									{
										if (GameState.roomSeats[GameState.listItems[GameState.scrollTop
												+ k]][lp0] >= 0)
										{
											nm++;
										}
									}
									g.drawString(format("<0>人", nm), 208, 106 - 12 + k * 16, 4);
								}
		
							} else if (GameState.listKind == 5) {
								g.setClip(27, 94 - 13 + 12 + k * 16 - 2, 16, 16);
		
								GameState.drawCharacter(g, 27, 94 - 13 + 12 + k * 16 - 2,
										GameState.studentLooks[GameState.listItems[GameState.scrollTop + k]], GameState.outfitOf(GameState.listItems[GameState.scrollTop + k]), 3);
								g.clearClip();
			
								// Compact layouts place this at x 120 with width 12. Other layouts
								// use x 119 and width 13.
								g.drawRegion(GameState.uiImage, 120 - (isCompact() ? 0 : 1), 94 - 10 + 12 + k * 16, 73,
										84, isCompact() ? 12 : 13, 10);
		
								GameState.drawNumber(g, 134, 94 - 10 + 12 + k * 16, GameState.teacherLevel[GameState.personProfile[GameState.listItems[GameState.scrollTop + k]]][0], 0,
										0, 0);
		
								g.setColor(30, 30, 30);
								g.drawString(GameState.personNames[GameState.personProfile[GameState.listItems[GameState.scrollTop + k]]], 47, 106 - 12 + k * 16);
								// 給料
								g.drawString(formatMoney(GameState.personSalaries[GameState.personProfile[GameState.listItems[GameState.scrollTop
										+ k]]]), 212, 106 - 12 + k * 16, 4);
							} else if (GameState.listKind == 6) {
								g.setColor(30, 30, 30);
								g.drawString(GameState.facilityName(GameState.listItems[GameState.scrollTop + k]), 28, 106 - 12 + k * 16);
								g.drawString(format("<0>人", GameState.yearlyUsers[GameState.listItems[GameState.scrollTop + k]]), 208, 106 - 12 + k * 16, 4);
								GameState.drawNumber(g, 156, 106 - 10 + k * 16, GameState
										.youthPoints(GameState.listItems[GameState.scrollTop + k]), 0, 1, 1);
							}
						}
					}
				}
				// 右側スライダー
				SpriteDrawer.addArea(g, 12, 219, 86, 3, 107, 262144,
						kairo.android.tools.Params.of(new int[] { GameState.listCount, 6, 0x20000 }));
				// The sort of the student list, opened by □: sortStudents' four orders, filterIndex
				// highlighted.
				if (GameState.filterOpen == 1) {
					String[] sorts = {"クラス順", "上級生から", "男子から", "女子から"};
					GameState.drawPanel(g, 60, 106, 180, 180);
					g.setColor(159, 189, 255);
					g.fillRect(66, GameState.filterIndex * 16 + 112, 108, 14);
					g.setColor(30, 30, 30);
					for (int k = 0; k < 4; k++) {
						g.drawString(sorts[k], 120, k * 16 + 113, 2);
					}
				}
			}
		}
	}

  /**
   * Draws the overlay for the current GameState.screenMode. Drawing also updates shared state: text
   * reveal, minimap cache, rebuilt lists and scroll bases.
   *
   * Each mode block is a separate test on a single mode value, so only one block draws per call.
   */
  private void drawSchoolScreen(Graphics graphics) {
    graphics.reset();
    if(GameState.screenMode==13){
      int val = 0;
      GameState.drawTitle(graphics,220,170,11,localize("学校情報")+" "+(GameState.page+1)+"/3");
      GameState.drawPanel(graphics,17,85,219,195);
      // The markers move 0 to 2 px every 4 frames, in opposite directions on each side.
      SpriteDrawer.addArrow(graphics,30-GameState.frameCount/4%3,53,resources.arrows.frames[0],3,16);
      SpriteDrawer.addArrow(graphics,206+GameState.frameCount/4%3,53,resources.arrows.frames[0],1,18);
      // スクロール位置が変わったら基準を取り直す
      if(GameState.cursor != scrollLimit-scrollBase || GameState.scrollTop != scrollBase){
        scrollBase= GameState.scrollTop;
        scrollLimit= GameState.cursor+scrollBase;
      }
      if(GameState.page==0){
        SpriteDrawer.addArea(graphics,12,219,86,3,107,262144,Params.of(new int[]{2,1,131072}).step(4));
        graphics.drawRegion(GameState.uiImage,23-(isCompact()?0:4),68,38,68,19,16);
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle("11,,+1"), GameState.schoolName,48-(isCompact()?0:6),70);
        graphics.setColor(30,30,30);
        // Integer division, so elapsedTime 0 to 47 shows year 1. Example: 100 gives 100/48+1 = 3.
        graphics.drawString(textStyle(",+8"), format("創立 <0>年", GameState.elapsedTime/48+1),212,70,4);
        if(GameState.scrollTop==0){
          // Up to scale 4, four empty icons are drawn first and the filled ones overlay them.
          // Scales 5 and 6 draw only filled icons, shifted 6 or 12 px left to keep the longer row
          // centred.
          if(GameState.schoolRank<=4){
            for(byte i=0;i<4;i++){
              graphics.drawRegion(GameState.headerImage,i*12+148,99,159,13,11,10);
            }

            for(byte i=0;i<GameState.schoolRank;i++) {
              graphics.drawRegion(GameState.headerImage,i*12+148,99,170,13,11,10);
            }
          }
          else if(GameState.schoolRank==5){
            for(byte i=0;i<5;i++){
              graphics.drawRegion(GameState.headerImage,i*12+148-6,99,159,13,11,10);
              graphics.drawRegion(GameState.headerImage,i*12+148-6,99,170,13,11,10);
            }
          }
          else if(GameState.schoolRank==6){
            for(byte i=0;i<6;i++){
              graphics.drawRegion(GameState.headerImage,i*12+148-12,99,159,13,11,10);
              graphics.drawRegion(GameState.headerImage,i*12+148-12,99,170,13,11,10);
            }
          }
          graphics.setColor(60,100,200);
          graphics.drawString("規模",28,97);
          graphics.setColor(159,189,255);
          // The highlight lands at y 116 for cursor 0 and 135 for cursor 1, matching the two
          // rectangles drawn next.
          graphics.fillRect(128f,GameState.cursor*19+116,82,14);
          graphics.drawRect(128f,116,82,14);
          graphics.drawRect(128f,135,82,14);
          SpriteDrawer.addArea(graphics,3,128,116,82,14,131072);
          SpriteDrawer.addArea(graphics,3,128,135,82,14,131073);
          // The arrow shifts 1 px every 6 frames.
          graphics.drawRegion(GameState.uiImage,210+GameState.frameCount/6%2,GameState.cursor*19+118,66,0,16,10);
          graphics.setColor(30,30,30);
          // Indexes scaleNames with schoolRank-1, so schoolRank must be at least 1 here.
          graphics.drawString(GameState.scaleNames[GameState.schoolRank-1],100,97,2);
          graphics.drawString(format("<0>/月",formatMoney((long)GameState.getFee(0))),208,117,4);
          graphics.setColor(60,100,200);
          graphics.drawString(format("授業料 <0>人 ×", GameState.headCounts[0]),28,117);
          graphics.drawString("青春ﾎﾟｲﾝﾄ最高",28,136);
          graphics.drawString("施設",28,155);
          graphics.drawString("誕生ｶｯﾌﾟﾙ",28,174);
          graphics.drawString("人気ｽﾎﾟｯﾄ",124,155);
          graphics.drawString("部活発見",124,174);
          graphics.setColor(30,30,30);
          GameState.drawNumber(graphics,196,138,GameState.maxYouthPoints,0,1,1);
          graphics.drawString(format("<0>種類",GameState.builtKindCount),114,155,4);
          graphics.drawString(format("<0>組",GameState.coupleCount),114,174,4);
          graphics.drawString(format("<0>個", GameState.spotCount),208,155,4);
          graphics.drawString(format("<0>種", GameState.clubFoundCount),208,174,4);
          graphics.setColor(60,100,200);
          if(GameState.cursor==0)
            graphics.drawString("決定ｷｰで運営予算が見れます",120,198,2);
          else if(GameState.cursor==1)
            graphics.drawString("決定ｷｰでﾄｯﾌﾟ10を表示します",120,198,2);
        }
        else{
          graphics.setColor(60,100,200);
          graphics.drawString("合計学科",28,98);
          graphics.drawString("進路発見",28,117);
          graphics.drawString("教員",130,98);
          graphics.drawString("卒業生",130,117);
          graphics.setColor(30,30,30);
          graphics.drawString(textStyle(",+4"),format("Lv.<0>",GameState.departmentLevel),114,98,4);
          graphics.drawString(textStyle(",+4"),format("<0>個",GameState.careerFoundCount),114,117,4);
          graphics.drawString(textStyle(",+2"),format("<0>人", GameState.headCounts[1]),208,98,4);
          graphics.drawString(textStyle(",+2"),format("<0>人", GameState.graduateCount),208,117,4);
          for(int i=0;i<5;i++){
            graphics.drawRegion(GameState.iconSheet,72+i*29,140,0+i*23,33,23,12);
            GameState.drawNumber(graphics,92+i*29,158, GameState.subjectResults[i][0],0,1,1);
            // The difference is drawn only when both the current and the previous score are
            // positive. Otherwise that column's second row stays empty.
            if(GameState.subjectResults[i][1]>0 && GameState.subjectResults[i][0]>0){
              val = GameState.subjectResults[i][0]-GameState.subjectResults[i][1];
              if(val>0)
                GameState.drawNumber(graphics,92+i*29,175,val,2,1,1);
              else if(val< 0)
                GameState.drawNumber(graphics,92+i*29,175,(val),2,1,1);
              else
                GameState.drawNumber(graphics,92+i*29,175,(val),2,1,1);
            }
          }
          graphics.setColor(60,100,200);
          graphics.drawString(textStyle("11,,+1"),"平均点",28,156);
          graphics.drawString(textStyle("11,,+1"),"前回比",28,173);
          graphics.setColor(30,30,30);
          graphics.drawString("就職進学率",122,198);
          // A rate of zero or less shows "--". Otherwise the value is truncated toward zero, so
          // 87.9 shows "87%".
          if(GameState.careerRate<=0) {
            graphics.drawString("-- ",212,198,4);
          }
          else {
            graphics.drawString(GameState.careerRate +"%",216,198,4);
          }
        }
      }
      else if(GameState.page==1){
        SpriteDrawer.addArea(graphics,12,219,86,3,107,262144,Params.of(new int[]{1,1,131072}));
        graphics.setColor(60,100,200);
        graphics.drawString("導入されたもの",120,70,2);
        GameState.drawCharacter(graphics,76,92,0,GameState.uniformChoices[0][0],6);
        GameState.drawCharacter(graphics,144,92,35,GameState.uniformChoices[1][0],6);
        graphics.resetColor();
        int count1 = 0;
        int count2 = 0;
        // Both rows are counted over the length of row 0, so uniformUnlocked[1] must be at least
        // that long.
        for(int i=0;i<GameState.uniformUnlocked[0].length;i++){
          if(GameState.uniformUnlocked[0][i]==1)count1++;
          if(GameState.uniformUnlocked[1][i]==1)count2++;
        }
        graphics.setColor(30,30,30);
        graphics.drawString(format("<0>種類", count1),118,110,2);
        graphics.drawString(format("<0>種類", count2),186,110,2);
        graphics.setColor(60,100,200);
        graphics.drawString("男子",103,95);
        graphics.setColor(255,100,100);
        graphics.drawString("女子",171,95);
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle("11,-6,+1"),"制服 ",34,96);
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle(",-12"), "移動ｱｲﾃﾑ",58,128);
        graphics.drawString("実技教材",154,128);
        // Only entries 1 to 5 are listed; index 0 never is. They form two columns at x 34 and 94,
        // with y = 144 + 16*((i-1)/2). Example: i = 3 lands at 34,160.
        for(int i=1;i<=5;i++){
          if(GameState.vehicles[i]>0){
            graphics.setColor(30,30,30);
            graphics.drawString(textStyle(",-4"),GameState.moveItemNames[i],(i-1)%2*60+34,108+12 + ((i-1) / 2 + 3) * 16-24);
            graphics.drawString("○",(i-1)%2*60+70,108+12+((i-1)/2+3)*16-24);
          }
          else{
            graphics.setColor(30,30,30);
            graphics.drawString("？？？",(i-1)%2*60+34,108+12+((i-1)/2+3)*16-24);
          }
        }
        // Material rows are at y = 144 + 16*i in the right column.
        for(int i=0;i<3;i++){
          if(GameState.hobbyItems[i]>0){
            graphics.setColor(30,30,30);
            graphics.drawString(GameState.actionNames[i],154,108+12+(i+3)*16-24);
            graphics.drawString(textStyle(",+10"),"○",190,108+12+(i+3)*16-24);
          }
          else{
            graphics.setColor(30,30,30);
            graphics.drawString("？？？",154,108+12+(i+3)*16-24);
          }
        }
        graphics.setColor(159,189,255);
        // Both widths centre on x 120, since 64+112/2 and 37+166/2 both give 120. The arrow at 191
        // moves 27 px right with the wider box.
        graphics.fillRect(isCompact()?64:37,197,isCompact()?112:166,14);
        SpriteDrawer.addArea(graphics,3,64,197,112,14,131072);
        graphics.drawRegion(GameState.uiImage,174+GameState.frameCount/6%2+(isCompact()?0:27),200,66,0,16,10);
        graphics.setColor(30,30,30);
        graphics.drawString("決定で制服の変更",120,198,2);
      }
      else if(GameState.page==2){
        drawSummary(graphics,0);
      }
      else if(GameState.page==20){
        SpriteDrawer.addArea(graphics,12,219,86,3,106,1048576,Params.of(new int[]{1,1,0}));
        graphics.setColor(60,100,200);
        graphics.drawString("試験の結果",38,70);
        graphics.drawString("前回比",202,70,4);
        for(int i=0;i<5;i++){
          graphics.setColor(60,100,200);
          graphics.drawString(localize(GameState.subjectNames[i]),38,i*18+111-12);
          graphics.setColor(30,30,30);
          if(GameState.subjectResults[i][0]==0)
            graphics.drawString("--点",104,i*18+111-12,4);
          else
            graphics.drawString(format("<0>点", GameState.subjectResults[i][0]),104,i*18+111-12,4);
          graphics.drawRegion(GameState.uiImage,110,i*18+111-9,131,107,51,8);
          // The 1-pixel end cap sits at 110+51, the end of the full track.
          graphics.drawRegion(GameState.uiImage,161,i*18+111-9,131,107,1,8);
          // Bar width is score*52/101, so 100 fills 51 px, matching the track at 211. Example: 50
          // gives 25 px.
          graphics.drawRegion(GameState.uiImage,110,i*18+111-9,131,115, GameState.subjectResults[i][0]*52/101,7);
          // A change is shown only when both the current and the previous score are positive. A
          // zero on either side shows "--点".
          if(GameState.subjectResults[i][1]>0 && GameState.subjectResults[i][0]>0){
            if(GameState.subjectResults[i][0]- GameState.subjectResults[i][1]> 0){
              graphics.setColor(30,30,255);
              graphics.drawString("+"+format("<0>点", GameState.subjectResults[i][0]- GameState.subjectResults[i][1]),202,i*18+111-12,4);
            }
            else if(GameState.subjectResults[i][0]- GameState.subjectResults[i][1]<0){
              graphics.setColor(255,30,30);
              graphics.drawString(format("<0>点", GameState.subjectResults[i][0]- GameState.subjectResults[i][1]),202,i*18+111-12,4);
            }
            else{
              graphics.setColor(30,30,30);
              graphics.drawString(format("<0>点", GameState.subjectResults[i][0]- GameState.subjectResults[i][1]),202,i*18+111-12,4);
            }
          }
          else{
            graphics.setColor(30,30,30);
            graphics.drawString("--点",202,i*18+111-12,4);
          }
        }
        graphics.setColor(159,189,255);
        graphics.fillRect(52,197,136,14);
        graphics.drawRegion(GameState.uiImage,183+GameState.frameCount/6%3,201,66,0,16,10);
        graphics.setColor(30,30,30);
        graphics.drawString("過去の試験結果を表示",120,198,2);
      }
    }
    //会話ウィンドウ
    if(GameState.screenMode==14) {
      // The dialog for textPage is the four strings at textPage*4 to textPage*4+3.
      // Drawing a frame also advances the reveal, by 3 characters with the narrow font and by 5
      // otherwise, so reveal speed follows the draw rate.
      if(GameState.textProgress<(GameState.textLines[GameState.textPage*4+0]+GameState.textLines[GameState.textPage*4+1]+GameState.textLines[GameState.textPage*4+2]+GameState.textLines[GameState.textPage*4+3]).length()){
        GameState.textProgress+=isCompact()?3:5;
      }
      // The step of 3 or 5 can pass the end. Clamping to the total length keeps the split at 258
      // from going past the last line.
      if(GameState.textProgress> (GameState.textLines[GameState.textPage*4+0]+GameState.textLines[GameState.textPage*4+1]+GameState.textLines[GameState.textPage*4+2]+GameState.textLines[GameState.textPage*4+3]).length()){
        GameState.textProgress=(GameState.textLines[GameState.textPage*4+0]+GameState.textLines[GameState.textPage*4+1]+GameState.textLines[GameState.textPage*4+2]+GameState.textLines[GameState.textPage*4+3]).length();
      }
      GameState.drawTitle(graphics, 204, 132, 0, "会話ウィンドウ");
      GameState.drawPanel(graphics, 25,  81, 214,  158);

      // A face or costume of 0 or more draws the speaker. When both are negative and the face is
      // -2, a fixed image is drawn instead.
      if (GameState.speakerFace >= 0 || GameState.speakerCostume >= 0)
        GameState.drawCharacter(graphics, 182, 151,  GameState.speakerFace,  GameState.speakerCostume, 6);
      else if (GameState.speakerFace==-2)
        graphics.drawRegion(GameState.uiImage,180,161,78,191,31,21);

      graphics.drawRegion(GameState.uiImage,170,155,115,0,7,6);

      // Splits textProgress over the four lines in order, so each lens[i] stays between 0 and that
      // line's length and substring at 283 stays in bounds. Example: lines of length 10, 8, 0 and
      // 5 with progress 14 give lens {10, 4, 0, 0}.
      int[] lens=new int[4];
      if(GameState.textProgress<= GameState.textLines[GameState.textPage*4+0].length())
      {
        lens[0]=GameState.textProgress;
      }
      else if(GameState.textProgress<= GameState.textLines[GameState.textPage*4+0].length()+ GameState.textLines[GameState.textPage*4+1].length())
      {
        lens[0]= GameState.textLines[GameState.textPage*4+0].length();
        lens[1]=GameState.textProgress- GameState.textLines[GameState.textPage*4+0].length();
      }
      else if(GameState.textProgress<= GameState.textLines[GameState.textPage*4+0].length()+ GameState.textLines[GameState.textPage*4+1].length()+ GameState.textLines[GameState.textPage*4+2].length())
      {
        lens[0]= GameState.textLines[GameState.textPage*4+0].length();
        lens[1]= GameState.textLines[GameState.textPage*4+1].length();
        lens[2]=GameState.textProgress- GameState.textLines[GameState.textPage*4+0].length()- GameState.textLines[GameState.textPage*4+1].length();
      }
      else
      {
        lens[0]= GameState.textLines[GameState.textPage*4+0].length();
        lens[1]= GameState.textLines[GameState.textPage*4+1].length();
        lens[2]= GameState.textLines[GameState.textPage*4+2].length();
        lens[3]=GameState.textProgress- GameState.textLines[GameState.textPage*4+0].length()- GameState.textLines[GameState.textPage*4+1].length()- GameState.textLines[GameState.textPage*4+2].length();
      }
      graphics.setColor(30,70,170);
      for(int i=0;i<=3;i++) {
        graphics.drawString(textStyle(",-2"),GameState.textLines[GameState.textPage*4+i].substring(0,lens[i]),36,102+i*16-12);
      }
      // The blinking prompt shows only once every character is revealed. Its height alternates
      // between 0 and 3 every 8 frames.
      if((GameState.textLines[GameState.textPage*4+0]+GameState.textLines[GameState.textPage*4+1]+GameState.textLines[GameState.textPage*4+2]+GameState.textLines[GameState.textPage*4+3]).length()<= GameState.textProgress)
      {
        graphics.drawRegion(GameState.uiImage,197,149,60,0,6,3*(GameState.frameCount/8%2));
      }
      graphics.setColor(60,100,200);
      graphics.drawString(textStyle("11,,+1"), GameState.speakerName,104,166,2);
      SpriteDrawer.flush();
    }
    //メッセージウィンドウ
    if(GameState.screenMode==15){
      GameState.drawTitle(graphics, 200, 110, 0, "メッセージ");
      GameState.drawPanel(graphics, 26,  90, 213,  148);
      graphics.setColor(30,30,30);
      if (GameState.dialogType==1) {
        graphics.drawString("このデータは既に",120,105,2);
        graphics.drawString("登録されています",120,121,2);
      }
      if (GameState.dialogType==2) {
        graphics.drawString("ランキングに登録を",120,105,2);
        graphics.drawString("先に行って下さい",120,121,2);
      }
      if (GameState.dialogType==3) {
        graphics.drawString("通信を許可し電波状況",120,105,2);
        graphics.drawString("を確認して下さい",120,121,2);
      }
      if (GameState.dialogType==4) {
        graphics.drawString("ロードできるデータ",120,105,2);
        graphics.drawString("がありません",120,121,2);
      }
      if (GameState.dialogType==5) {
        graphics.drawString("校内新聞の最新号が",120,105,2);
        graphics.drawString("貼り出されました",120,121,2);
      }
      if (GameState.dialogType==50) {
        graphics.drawString("ゲームセーブ中",120,113,2);
      }
      if (GameState.dialogType==51) {
        graphics.drawString("ゲームセーブ完了",120,113,2);
      }
      if (GameState.dialogType==52) {
        graphics.drawString("資金が足りません",120,113,2);
      }
      if (GameState.dialogType==58) {
        graphics.drawString("0Pは登録できません",120,113,2);
      }
      if (GameState.dialogType==59) {
        graphics.drawString("0円は登録できません",120,113,2);
      }
      if (GameState.dialogType==100) {
        // Name and stock go in one argument, joined by a tab, for the <0> and <1> placeholders.
        graphics.drawString(format("<0>は<1>個あります",
          localize(GameState.itemNames[GameState.itemCursor])+"\t"+GameState.itemStock[GameState.itemTypes[GameState.itemCursor]]),
          120,105,2);
        graphics.drawString("その他詳細は工事中",120,123,2);
      }
      if (GameState.dialogType==150) {
        graphics.drawString("ゲームを終了します",120,114,2);
      }
      if (GameState.dialogType==151) {
        graphics.drawString("ゲームを終了して",120,105,2);
        graphics.drawString("サンプルポータルへ接続します",120,123,2);
      }
      if (GameState.dialogType==154) {
        graphics.drawString("行事の開催を見送ります",120,114,2);
      }
      if (GameState.dialogType==155) {
        graphics.drawString("教育ﾎﾟｲﾝﾄが余ってますが",120,105,2);
        graphics.drawString("割り振りを終了します",120,123,2);
      }
      if (GameState.dialogType==200) {
        // personCursor must index personList.
        graphics.drawString(format("本当に <0>を", GameState.getPersonName(GameState.personList[GameState.personCursor])),120,105,2);
        graphics.drawString("退学させますか",120,123,2);
      }
      if (GameState.dialogType==201) {
        graphics.drawString(format("退職金を <0>支払い", formatMoney((long)GameState.personSalaries[GameState.personProfile[GameState.currentStudent]])),120,105,2);
        graphics.drawString(format("<0>を解雇します", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])),120,123,2);
      }
      if (GameState.dialogType==202) {
        graphics.drawString(GameState.sisterNames[GameState.selectedSister]+"に",120,105,2);
        graphics.drawString("留学させますか",120,123,2);
      }
      if (GameState.dialogType==203) {
        graphics.drawString(GameState.requestName(GameState.researchKind, GameState.researchId),120,105,2);
        graphics.drawString("を行います",120,123,2);
      }
      // Message ids below 150 get a single OK button. From 150 up they get a yes/no pair, and
      // choice 0 or 1 puts the highlight at x 59 or 131.
      if (GameState.dialogType<150) {
        graphics.setColor(175,175,255);
        graphics.fillRect(101,155,38,14);
        graphics.setColor(0,0,0);
        graphics.drawString("了解",120,156,2);
        SpriteDrawer.flush();
      }
      else {
        graphics.setColor(175,175,255);
        graphics.fillRect(59+GameState.dialogChoice*72,154,50,16);
        SpriteDrawer.addArea(graphics, 3,  65+0, 155,  38, 14,  851968);
        SpriteDrawer.addArea(graphics, 3, 137+0, 155,  38, 14,  851969);
        graphics.setColor(0,0,0);
        if (isCompact())
          graphics.drawString(" はい 　　　いいえ",120,156,2);
        else {
          graphics.drawString("はい",84,156,2);
          graphics.drawString("いいえ",156,156,2);
        }
      }
    }
    int oldx=0;
    int oldy=0;
    // screenTileScale is the ratio of the usable tile width to the 240-pixel layout, computed in
    // float because of 2f. Example: tile width 480 with padding 0 gives 2.0.
    final int screenPadding = ScreenInfo.getPadding();
    final int screenTileWidth = GameCore.fitWidth(ScreenInfo.getWidth(), 240 + 2 * screenPadding);
    final float screenTileScale = (screenTileWidth - 2f * screenPadding) / 240;
    if(GameState.screenMode==16){
      int x = 0;
      int y = 0;
      int byt=0;
      // The translation is saved and reset to 0,0 so the map is drawn in screen coordinates. 509
      // restores it.
      oldx=graphics.getOriginX();
      oldy=graphics.getOriginY();
      graphics.setOrigin(0,0);
      // With option 17 the touch area is far larger than the screen and uses level 40. Otherwise
      // it covers the view plus 23 rows.
      if(ScreenInfo.hasOption(17)){
        SpriteDrawer.addArea(graphics,17,-1000,-1000,2000,2000,0,Params.create().step(40));
      }
      else
        SpriteDrawer.addArea(graphics,17,0,0,GameState.viewWidth,GameState.viewHeight+22+1,0,Params.create());
      GameState.mapGraphics=GameState.mapImage.getGraphics();
      // Centres the isometric diamond, where each tile step moves 4 px across. Example: width 40,
      // height 40 and tile width 240 give 120 + 160 - 160 - 2 = 118.
      x=screenTileWidth/2+GameState.mapHeight*4-(GameState.mapWidth*4+GameState.mapHeight*4)/2-2;
      y=ScreenInfo.getHeight()/2-60;
      // ミニマップは一度だけ描き込む
      if(GameState.mapState==0){
        GameState.mapGraphics.setColor(0,60,129);
        GameState.mapGraphics.fillRect(0,22,screenTileWidth,ScreenInfo.getHeight()-40-22);
        GameState.mapGraphics.setColor(32,150,214);
        GameState.mapGraphics.fillRect(8,30,screenTileWidth-16,ScreenInfo.getHeight()-30-48);
        GameState.mapGraphics.setClip(10,32,screenTileWidth-20,ScreenInfo.getHeight()-50);

        // Fills a vertical gradient of 2-pixel bands. The divisor equals the loop bound, so inside
        // the loop it is never zero. At heights of 83 or less the loop does not run.
        for (int i = 0; i < (ScreenInfo.getHeight() - 82) / 2; i++) {
          int[] rgb1 = {48, 162, 224};
          int[] rgb2 = {197, 231, 250};
          GameState.mapGraphics.setColor(rgb1[0] + ((rgb1[1] - rgb1[0]) * i / ((ScreenInfo.getHeight() - 82) / 2)), rgb1[1] + ((rgb2[1] - rgb1[1]) * i / ((ScreenInfo.getHeight() - 82) / 2)), rgb1[2] + ((rgb2[2] - rgb1[2]) * i / ((ScreenInfo.getHeight() - 82) / 2)));
          GameState.mapGraphics.fillRect(10, 32 + i * 2, screenTileWidth - 20, 2);
        }

        GameState.mapGraphics.resetColor();
        for(int i=0;i<GameState.mapHeight;i++){
          for(int i2=0;i2<GameState.mapWidth;i2++){
            // Tiles in the outer two rows and columns are never drawn.
            if(i2<2 || i<2 || i2>=GameState.mapWidth-2 || i>=GameState.mapHeight-2)continue;
            // The height offset is in 2-pixel steps per 20 height units. Example: a tile height of
            // 45 gives 45/20*2 = 4 px up.
            byt= GameState.tileHeights[i2][i]/20*2;
            if(GameState.tileKinds[i2][i]==0){
              // Isometric projection: screen x is x-4+(i2-i)*4 and screen y is y+(i+i2)*2, raised
              // by byt.
              GameState.mapGraphics.drawRegion(GameState.headerImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,159,0,11,12);}
            else if(GameState.tileKinds[i2][i]==1){
              GameState.mapGraphics.drawRegion(GameState.headerImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,192,0,11,12);
              GameState.mapGraphics.setColor(191,191,191);
            }
            else if(GameState.tileKinds[i2][i]==2){
              GameState.mapGraphics.drawRegion(GameState.headerImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,181,0,11,12);
              GameState.mapGraphics.setColor(108,175,255);
            }
            else if(GameState.tileKinds[i2][i]==3){
              // For tile kind 3 the colour comes from the building category, found through
              // tileBuildings and buildingFacility. The legend at 470 relies on categories 5, 1 and 6
              // and on the catch-all colour.
              if(GameState.facilityCategories[GameState.buildingFacility[GameState.tileBuildings[i2][i]]]==5){
                GameState.mapGraphics.drawRegion(GameState.headerImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,170,0,11,12);
                GameState.mapGraphics.setColor(36,219,0);
              }
              else if(GameState.facilityCategories[GameState.buildingFacility[GameState.tileBuildings[i2][i]]]==1){
                GameState.mapGraphics.drawRegion(GameState.headerImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,203,0,11,12);
                GameState.mapGraphics.setColor(255,255,0);
              }
              else if(GameState.facilityCategories[GameState.buildingFacility[GameState.tileBuildings[i2][i]]]==6){
                GameState.mapGraphics.drawRegion(GameState.headerImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt,214,0,11,12);
                GameState.mapGraphics.setColor(255,0,255);
              }
              else{
                GameState.mapGraphics.drawRegion(GameState.headerImage,x-4+i2*4-i*4, y+i*2+i2*2 - byt, 225,0,11,12);
                GameState.mapGraphics.setColor(240,98,20);
              }
            }
          }
        }
        GameState.mapState=1;
      }
      graphics.drawRegion(GameState.mapImage, 0, 22, 0,22,screenTileWidth, ScreenInfo.getHeight()-22);

      graphics.setColor(252, 240, 180);
      graphics.fillRect(0,ScreenInfo.getHeight()-40,  screenTileWidth,40);
      graphics.setColor(207,158,78);
      graphics.fillRect(1, ScreenInfo.getHeight()-40+1,  screenTileWidth-2,37);
      graphics.setColor(112,80,52);
      graphics.fillRect(0,ScreenInfo.getHeight()-40-1,  screenTileWidth,1);
      // The legend squares repeat the minimap colours from 434 to 455 and have to stay in step
      // with them. They pair by position with the labels at 493 to 498: columns at 47, 99 and 151
      // scaled, with each label 13 px to the right.
      for(int i=0;i<6;i++){
        graphics.setColor(0,0,0);
        // Legend rows sit at height-33 and height-17. Example: on a 240-pixel screen they are at
        // 207 and 223.
        graphics.fillRect(screenPadding+(i%3*52+47)*screenTileScale+(isCompact()?0:-10),ScreenInfo.getHeight()-240+180+27+i/3*16,9,9);
        if(i==0)
          graphics.setColor(191,191,191);
        if(i==1)
          graphics.setColor(255,255,0);
        if(i==2)
          graphics.setColor(255,0,255);
        if(i==3)
          graphics.setColor(36,219,0);
        if(i==4)
          graphics.setColor(108,175,255);
        if(i==5)
          graphics.setColor(240,98,20);
        graphics.fillRect(screenPadding+(i%3*52+47+1)*screenTileScale+(isCompact()?0:-10),ScreenInfo.getHeight()-240+180+27+i/3*16+1,7,7);
      }
      graphics.setColor(157,128,95);
      // The first draw is the shadow 1 px lower, and the light text is drawn over it.
      graphics.drawString(localize(GameState.mapNames[GameState.selectedMap])+" "+GameState.schoolName, screenTileWidth/2, y-24+1 , 2);
      graphics.setColor(240,240,240);
      graphics.drawString(localize(GameState.mapNames[GameState.selectedMap])+" "+GameState.schoolName, screenTileWidth/2, y-24 , 2);

      graphics.setColor(250,250,250);
      graphics.drawString(textStyle("11,,+1"), "通路",(isCompact()?0:-10)+(screenPadding+60*screenTileScale), ScreenInfo.getHeight()-7-16-12);
      graphics.drawString(textStyle("11,,+1"), "森林", (isCompact()?0:-10)+(screenPadding+60*screenTileScale), ScreenInfo.getHeight()-7+0-12);
      graphics.drawString(textStyle("11,,+1"), "教室", (isCompact()?0:-10)+(screenPadding+112*screenTileScale), ScreenInfo.getHeight()-7-16-12);
      graphics.drawString(textStyle("11,,+1"), "池",  (isCompact()?0:-10)+(screenPadding+112*screenTileScale), ScreenInfo.getHeight()-7+0-12);
      graphics.drawString(textStyle("11,,+1"), "校門", (isCompact()?0:-10)+(screenPadding+164*screenTileScale), ScreenInfo.getHeight()-7-16-12);
      graphics.drawString(textStyle("11,,+1"), "施設", (isCompact()?0:-10)+(screenPadding+164*screenTileScale), ScreenInfo.getHeight()-7+0-12);

      graphics.setColor(113,124,255);
      // The viewport rectangle changes colour while changed is set.
      if (changed) {
        graphics.setColor(255,124,113);
      }
      // View and cursor coordinates are shown at 1/7 scale. zoom is a percentage and must not be
      // zero. Example: width 240 at zoom 100 gives a rectangle 240*100/100/7 = 34 px wide.
      graphics.drawRect(x+ GameState.viewX/7,y+ GameState.viewY/7,((ScreenInfo.getWidth()*100)/GameState.zoom)/7,((ScreenInfo.getHeight()*100)/ GameState.zoom)/7);
      graphics.drawRect(x+ GameState.cameraX /7,y+ GameState.cameraY /7-2,0,4);
      graphics.drawRect(x+ GameState.cameraX /7-2,y+ GameState.cameraY /7,4,0);
      GameState.drawCharacter(graphics, (int) (screenPadding+9*screenTileScale),ScreenInfo.getHeight()-37,0,GameState.uniformChoices[0][0],GameState.walkFrames[GameState.frameCount/6%4]+3);
      GameState.drawCharacter(graphics,(int)(screenPadding+216*screenTileScale),ScreenInfo.getHeight()-37,35,GameState.uniformChoices[1][0],GameState.walkFrames[GameState.frameCount/6%4]+6);
      graphics.setOrigin(oldx,oldy);
    }
    if (GameState.screenMode==17) {
      drawSubmenu(graphics,new String[]{"課題挑戦", "特別授業", "学校情報"},submenuX,submenuY,GameState.cursor);
    }
    if(GameState.screenMode==18){
      GameState.drawTitle(graphics, 200, 132, 0, "ゲームデータ");
      GameState.drawCharacter(graphics, 40, 75, 0,GameState.uniformChoices[0][0], 3);
      GameState.drawCharacter(graphics, 184, 75, 35,GameState.uniformChoices[1][0], 6);
      GameState.drawPanel(graphics, 28,  94, 211,  177);
      graphics.setColor(255,207,207);
      graphics.fillRect(36,102+GameState.cursor*36,167,32);
      graphics.drawRegion(GameState.uiImage,200+GameState.frameCount/6%2,102+10+GameState.cursor*36,66,0,16,10);
      graphics.drawRegion(GameState.menuImage,36,102,32,0,32,32);
      graphics.drawRegion(GameState.menuImage,36,138,32,32,32,32);
      if(GameState.cursor==0)
        graphics.drawRegion(GameState.menuImage,36,102,0,0,32,32);
      else
        graphics.drawRegion(GameState.menuImage,36,138,0,32,32,32);
      if(GameState.cursor <= 0){
        graphics.setColor(60,100,200);
        graphics.drawString("決定キーで保存",120,80,2);
      }
      else
      {
        graphics.setColor(60,100,200);
        graphics.drawString("決定キーで撮影",120,80,2);
      }
      graphics.setColor(30,30,30);
      graphics.drawString("ゲームを保存する",80,111);
      graphics.drawString("画面を撮影する",80,148);
    }
    if(GameState.screenMode==19){
      if(GameState.facilityStates[GameState.facilityKindByCode[80]]==3){
        drawSubmenu(graphics,new String[]{"生徒会室", "ｱｲﾃﾑ制作", "部活動"},submenuX,submenuY,GameState.cursor);
      }
      else
      {
        drawSubmenu(graphics,new String[]{"生徒会室", "ｱｲﾃﾑ制作"},submenuX,submenuY,GameState.cursor);
      }
    }
    if(GameState.screenMode==33){
      // debugStep records the last checkpoint this mode reached in a frame.
      debugStep=30000;
      GameState.availableTypeCount=0;
      debugStep=30002;
      // availableTypes is rebuilt every frame from the types at level 2 or higher. It must hold
      // studentTypeTotal entries, and typeCursor at 639 must stay below availableTypeCount.
      for(int i=0;i<GameState.studentTypeTotal;i++){
        debugStep=30004;
        if(GameState.studentTypeLevels[i]>= 2){
          debugStep=30006;
          GameState.availableTypes[(GameState.availableTypeCount)++]=(byte)i;
        }
        debugStep=30008;
      }
      debugStep=30009;
      GameState.drawTitle(graphics, 220, 170, 0, "新しい学校を建設");
      debugStep=30010;
      if(GameState.listKind==0){
        GameState.drawPanel(graphics, 17, 74, 219,  183);
        SpriteDrawer.addArea(graphics,12,219,75,3,106,1048576,Params.of(new int[]{1,1,0}));
        debugStep=30020;
        graphics.setColor(159,189,255);
        if(GameState.cursor==0){
          graphics.setColor(60,100,200);
          graphics.drawString("決定キーで名前変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,83,64,14);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,85,66,0,16,10);
        }
        SpriteDrawer.addArea(graphics,3,138,83,64,14,131072);
        debugStep=30030;
        if(GameState.cursor==1){
          graphics.setColor(60,100,200);
          graphics.drawString("← → キーで顔を変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,103,64,14);
          graphics.drawRegion(GameState.uiImage,132-GameState.frameCount/4%3,105,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,204+GameState.frameCount/4%3,105,16,0,4,8);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,105,66,0,16,10);
        }
        SpriteDrawer.addArea(graphics,3,138,103,64,14,131073);
        // The arrow touch areas follow the same animated offset as the arrows drawn above, so hits
        // line up with the picture.
        SpriteDrawer.addArea(graphics,24,132-GameState.frameCount/4%3,105,0,8,131073,Params.create().withKey(65552).margins(35,25,15,15));
        SpriteDrawer.addArea(graphics,23,204+GameState.frameCount/4%3,105,0,8,131073,Params.create().withKey(65554).margins(25,35,15,15));
        debugStep=30040;
        if(GameState.cursor==2){
          graphics.setColor(60,100,200);
          graphics.drawString("← → キーで性別変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,123,64,14);
          graphics.drawRegion(GameState.uiImage,132-GameState.frameCount/4%3,125,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,204+GameState.frameCount/4%3,125,16,0,4,8);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,125,66,0,16,10);
        }
        SpriteDrawer.addArea(graphics,3,138,123,64,14,131074);
        SpriteDrawer.addArea(graphics,24,132-GameState.frameCount/4%3,125,0,8,131074,Params.create().withKey(65552).margins(35,25,15,15));
        SpriteDrawer.addArea(graphics,23,204+GameState.frameCount/4%3,125,0,8,131074,Params.create().withKey(65554).margins(25,35,15,15));

        if(GameState.cursor==3){
          graphics.setColor(60,100,200);
          graphics.drawString("← → キーでタイプ変更",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(138,143,64,14);
          graphics.drawRegion(GameState.uiImage,132-GameState.frameCount/4%3,145,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,204+GameState.frameCount/4%3,145,16,0,4,8);
          graphics.drawRegion(GameState.uiImage,209+GameState.frameCount/6%2,145,66,0,16,10);
        }
        SpriteDrawer.addArea(graphics,3,138,143,64,14,131075);
        SpriteDrawer.addArea(graphics,24,132-GameState.frameCount/4%3,145,0,8,131075,Params.create().withKey(65552).margins(35,25,15,15));
        SpriteDrawer.addArea(graphics,23,204+GameState.frameCount/4%3,145,0,8,131075,Params.create().withKey(65554).margins(25,35,15,15));

        if(GameState.cursor==4){
          graphics.setColor(60,100,200);
          graphics.drawString("決定キーでゲーム開始",120,164,2);
          graphics.setColor(159,189,255);
          graphics.fillRect(82,186,76,14);
          graphics.drawRegion(GameState.uiImage,156+GameState.frameCount/6%2,188,66,0,16,10);
        }
        SpriteDrawer.addArea(graphics,3,82,186,76,14,131076);
        debugStep=30080;
        graphics.setColor(60,100,200);
        graphics.drawString("第一期生を一人だけ設定",118,59,2);
        graphics.setColor(60,100,200);
        graphics.drawString("名前", 112-(isCompact()?0:12),84,2);
        graphics.drawString("顔", 112-(isCompact()?0:12),104,2);
        graphics.drawString("性別", 112-(isCompact()?0:12),124,2);
        graphics.drawString("ﾀｲﾌﾟ", 112-(isCompact()?0:12),144,2);
        graphics.setColor(30,30,30);
        graphics.drawString(GameState.playerNames[GameState.genders[0]],170,84,2);
        graphics.drawString(format("その <0>", GameState.faceIndex+1),170,104,2);
        if(GameState.genders[0]==0)graphics.drawString("男の子",170,124,2);
        else graphics.drawString("女の子",170,124,2);
        graphics.drawString(GameState.studentTypeNames[GameState.availableTypes[GameState.typeCursor]],170,144,2);
        GameState.drawCharacter(graphics, 46,114, GameState.personFaces[0],GameState.personUniforms[0],GameState.walkFrames[GameState.frameCount/6%4]+6);
        GameState.drawIcon(graphics, 54, 94,  13);
        debugStep=30120;
        graphics.setColor(30,30,30);
        graphics.drawString("ゲーム開始",120,187,2);
      }
      else if(GameState.listKind==1){
        graphics.drawRegion(GameState.titleImages[1],28,56,108,0,108,45);
        graphics.drawRegion(GameState.panelSheet,138,71,155,32,14,28);
        graphics.drawRegion(GameState.panelSheet,118,71,155,92,14,28);
        GameState.drawCharacter(graphics, 28,  70,65,47,3);
        GameState.drawPanel(graphics,17,90,219,183);
        // Here only scrollBase is re-synced, and only when the cursor moved off it.
        if(GameState.cursor != scrollLimit-scrollBase)scrollBase= GameState.scrollTop;
        SpriteDrawer.addArea(graphics,12,219,91,3,90,262144,Params.of(new int[]{1,6,131072}));
        graphics.setColor(60,100,200);
        graphics.drawString(textStyle(",+11"),"ｸﾘｱﾎﾟｲﾝﾄ",212,74,4);
        if(GameState.scrollTop+ GameState.cursor<GameState.listCount){
          graphics.setColor(60,100,200);
          graphics.drawString(GameState.courseDescriptions[GameState.listItems[GameState.scrollTop+ GameState.cursor]],120,187,2);
        }
        graphics.setColor(159,189,255);
        graphics.fillRect(24, GameState.cursor*16+110-13,189,14);
        graphics.drawRegion(GameState.uiImage,211+GameState.frameCount/6%2,GameState.cursor*16+110-13+2,66,0,16,10);
        // Only the first list row is drawn, matching the notice at 679.
        for(int i=0;i<1;i++){
          if(GameState.scrollTop+i<GameState.listCount){
            graphics.setColor(30,30,30);
            graphics.drawString(textStyle("11,,+1"), (i+1)+"."+localize(GameState.mapNames[GameState.listItems[GameState.scrollTop+i]]),28,98+i*20);
            if(GameState.mapBestScores[GameState.listItems[GameState.scrollTop+i]]==0){
              graphics.setColor(255,30,30);
              graphics.drawString(textStyle("11,+3,+1"),"未ｸﾘｱ",206,98+i*20,4);
            }
            else{
              graphics.setColor(30,30,30);
              graphics.drawString(GameState.formatNumber((long)GameState.mapBestScores[GameState.listItems[GameState.scrollTop+i]])+"P ",212,98+i*20,4);
            }
            // + binds tighter than |, so scrollBase+i is added first and 131072 is then ORed into
            // the sum.
            SpriteDrawer.addArea(graphics,11,24,96+i*20,189,14,scrollBase+i|131072,Params.of(16).margins(20,20,1,1));
          }
        }
        graphics.setColor(60,100,200);
        graphics.drawString("このLite版では一番上の",120,130,2);
        // Reads listItems[scrollTop] without the listCount check, so at least one entry must
        // exist.
        graphics.drawString(format("｢<0>｣をお楽しみ頂けます",localize(GameState.mapNames[GameState.listItems[GameState.scrollTop+0]])),120,146,2);
      }
      else if(GameState.listKind==4){
        debugStep=30300;
        GameState.drawPanel(graphics, 17, 74, 219,  183);
        SpriteDrawer.addArea(graphics,12,219,75,3,106,1048576,Params.of(new int[]{1,1,0}));
        graphics.drawRegion(GameState.uiImage,28-(isCompact()?0:6),83-(isCompact()?0:2),38,68,19,16);
        graphics.setColor(60,100,200);

        graphics.drawString(textStyle("10,,-2"),"学校名",54-(isCompact()?0:11),85);
        SpriteDrawer.addArea(graphics,3,104,84,100,14,131072);
        graphics.setColor(60,100,200);
        graphics.drawString("学校名と制服を決めましょう",120,59,2);
        // In this step scrollLimit just tracks the cursor.
        if(GameState.cursor != scrollLimit)scrollLimit= GameState.cursor;
        if(GameState.cursor==0){
          graphics.drawString("↑↓ｷｰで移動 決定で学校名変更",120,162,2);
        }
        else if(GameState.cursor>0 && GameState.cursor<=2){
          graphics.drawString("← → キーで制服を変更",120,162,2);
        }
        else{
          graphics.drawString("決定キーで次の画面へ",120,162,2);
        }
        graphics.setColor(60,100,200);
        graphics.drawString("男子の制服",84,111);
        graphics.drawString("女子の制服",84,137);
        GameState.drawCharacter(graphics, 32,115,0, GameState.uniformChoices[0][0],GameState.walkFrames[GameState.frameCount/6%4]+6);
        GameState.drawCharacter(graphics, 54,115,35, GameState.uniformChoices[1][0],GameState.walkFrames[GameState.frameCount/6%4]+6);
        graphics.setColor(159,189,255);
        if(GameState.cursor==0){
          graphics.fillRect((isCompact()?0:6)+104,84,100,14);
          graphics.drawRegion(GameState.uiImage,202+GameState.frameCount/6%2+(isCompact()?0:6),86,66,0,16,10);
        }
        else if(GameState.cursor==1){
          graphics.fillRect(157,109,46,14);
          graphics.drawRegion(GameState.uiImage,150-GameState.frameCount/4%3,112,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,206+GameState.frameCount/4%3,112,16,0,4,8);
        }
        else if(GameState.cursor==2){
          graphics.fillRect(157,135,46,14);
          graphics.drawRegion(GameState.uiImage,150-GameState.frameCount/4%3,138,20,0,4,8);
          graphics.drawRegion(GameState.uiImage,206+GameState.frameCount/4%3,138,16,0,4,8);
        }
        else if(GameState.cursor==3){
          graphics.fillRect(76,186,88,14);
          graphics.drawRegion(GameState.uiImage,156+GameState.frameCount/6%2,188,66,0,16,10);
        }
        SpriteDrawer.addArea(graphics,3,157,109,46,14,131073);
        SpriteDrawer.addArea(graphics,3,157,135,46,14,131074);
        SpriteDrawer.addArea(graphics,24,150-GameState.frameCount/4%3,112,0,8,131073,Params.of(4).withKey(65552).margins(35,25,15,15));
        SpriteDrawer.addArea(graphics,23,206+GameState.frameCount/4%3,112,0,8,131073,Params.of(4).withKey(65554).margins(25,35,15,15));
        SpriteDrawer.addArea(graphics,24,150-GameState.frameCount/4%3,138,0,8,131074,Params.of(4).withKey(65552).margins(35,25,15,15));
        SpriteDrawer.addArea(graphics,23,206+GameState.frameCount/4%3,138,0,8,131074,Params.of(4).withKey(65554).margins(25,35,15,15));
        debugStep=30400;
        graphics.setColor(30,30,30);
        graphics.drawString(GameState.schoolName+"",154,85,2);
        graphics.setColor(30,30,30);
        graphics.drawString(format("その <0>",GameState.uniformCursor[0]+1),180,110,2);
        graphics.drawString(format("その <0>",GameState.uniformCursor[1]+1),180,136,2);
        graphics.setColor(30,30,30);
        graphics.drawString("次へ進む >>",120,187,2);
        SpriteDrawer.addArea(graphics,3,76,186,88,14,131075);
      }
    }
    if(GameState.screenMode==21){
      GameState.drawTitle(graphics, 220, 170, 11, "卒業進路");
      GameState.drawPanel(graphics, 17, 85, 219,  195);
      // The list is rebuilt every frame. It keeps careers that are found, at level 2 or higher,
      // and at rank 1 or lower. listItems must hold careerTotal entries.
      GameState.listCount=0;
      for(int i=0;i<GameState.careerTotal;i++){
        if(GameState.careerUnlocked[i]!=0 && GameState.careerStatus[i]>= 2 && GameState.careerRanks[i]<=1)
          GameState.listItems[GameState.listCount++]=i;
      }

      if(GameState.cursor != scrollLimit-scrollBase || GameState.scrollTop!= scrollBase){
        scrollBase= GameState.scrollTop;
        scrollLimit= GameState.cursor+scrollBase;
      }
      GameState.drawPanel(graphics, 17, 85, 219,  195);
      int size=GameState.listCount;
      SpriteDrawer.addArea(graphics,12,219,86,3,107,262144,Params.of(new int[]{size,6}));
      graphics.setColor(60,100,200);
      graphics.drawString(textStyle("11,,+1"),"進路",28,70);
      graphics.drawString(textStyle("11,,+1"),"年収",138,70,4);
      graphics.drawString(textStyle("11,,+1"),"志望",176,70,4);
      graphics.drawString(textStyle("11,,+1"),"実績",212,70,4);
      // Counts the wishes of active students whose status is 0. Every studentCareers value must be
      // below careerTotal.
      int[] v=new int[GameState.careerTotal];
      for(int i=0;i<GameState.studentCount;i++){
        if(GameState.studentActive[i]>0 && GameState.personRole[i]==0)
          v[GameState.studentCareers[i]]++;

      }
      for(int i=0;i<6;i++){
        // Rows sit at y = 94 + 16*row, with at most 6 visible from scrollTop.
        byte scroll=(byte)i;
        graphics.setColor(30,30,30);
        if(GameState.listCount==0)
          graphics.drawString("まだ卒業生はいません",120,94,2);
        if(GameState.scrollTop+i<GameState.listCount){
          graphics.setColor(60,100,200);
          graphics.drawString(withUnit("万",GameState.careerIncomes[GameState.listItems[GameState.scrollTop+i]]),138,106+scroll*16-12,4);
          graphics.setColor(30,30,30);
          graphics.drawString(GameState.careerNames[GameState.listItems[GameState.scrollTop+i]],28,106+scroll*16-12);
          graphics.drawString(format("<0>人",v[GameState.listItems[GameState.scrollTop+i]]),176,106+scroll*16-12,4);
          graphics.drawString(format("<0>人",GameState.careerPassCounts[GameState.listItems[GameState.scrollTop+i]]),212,106+scroll*16-12,4);
        }
      }
      graphics.setColor(60,100,200);
      graphics.drawString("発見",26,198);
      graphics.drawString("卒業生累計",112,198);
      graphics.setColor(30,30,30);
      graphics.drawString(format("<0>種類",GameState.listCount),98,198,4);
      graphics.drawString(format("<0>人",GameState.graduateCount),214,198,4);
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
				if( GameState.studentActive[i] > 0 && GameState.personRole[i] == 0 && GameState.studyAbroad[i] == 0 ){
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

    /**
     * Screen that handles key input for the school menus and their sub screens.
     */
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
                                GameState.showMessage(
                                        localize(
                                                "\u3072\u3068\u3064\u306e\u6559\u5ba4\u306b\u751f\u5f92\u30924\u4eba\u307e\u3067\u6240\u5c5e\u3055\u305b\u308b\u3053\u3068\u304c\u51fa\u6765\u307e\u3059\u3002"),
                                        GameState.screenMode);
                            }
                            else if (GameState.facilityCodes[GameState.selectedType] == 11)
                            {
                                GameState.showMessage(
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
                            GameState.showMessage(
                                    localize(
                                            "\u3053\u308c\u304b\u3089\u901a\u8def\u3092\u6577\u304d\u307e\u3059!!|\u6577\u304d\u59cb\u3081\u305f\u3044\u5834\u6240\u3092\u30bf\u30c3\u30c1\u3067\u6c7a\u3081\u308b\u3068\u3001\u305d\u306e\u307e\u307e\u30c9\u30e9\u30c3\u30b0\u3067\u901a\u8def\u3092\u4f38\u3070\u305b\u307e\u3059\u3002"),
                                    GameState.screenMode);
                        }
                        else if (resources.tutorialData.values[5] == 0 && GameState.buildType != 2)
                        {
                            resources.tutorialData.values[5] = 1;
                            GameState.showMessage(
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
                        GameState.showMessage("\u30cf\u30a4\u30b9\u30b3\u30a2\u6a5f\u80fd\u306f\u6b63\u5f0f\u7248\u3067\u3054\u5229\u7528\u3044\u305f\u3060\u3051\u307e\u3059!!",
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
                            GameState.showMessage(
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
                            GameState.showMessage(localize("\u898b\u308c\u308b\u8f9e\u5178\u304c\u3042\u308a\u307e\u305b\u3093\u2026"), 0);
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
                    GameState.gameSpeed = GameState.defaultSpeed();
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
                                        GameState.showMessage(localize(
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
                                        GameState.showMessage(format(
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
                                        GameState.showMessage(format(
                                                        "<0>\u306e\u6240\u5c5e\u3059\u308b\u6559\u5ba4\u304c\u3042\u308a\u307e\u305b\u3093!!\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u307e\u3057\u3087\u3046!!",
                                                        GameState.getPersonName(GameState.personProfile[GameState.currentStudent])),
                                                GameState.screenMode);
                                    }
                                    else
                                    {
                                        GameState.showMessage(format(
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
                                GameState.showMessage(GameState.getPersonName(GameState.personProfile[GameState.currentStudent])
                                        + "\u306f\u73fe\u5728\u7559\u5b66\u4e2d\u3067\u3059\u3002", GameState.screenMode);
                            }
                            else if (GameState.attendance[GameState.currentStudent] <= 0)
                            {
                                GameState.showMessage(GameState.getPersonName(GameState.personProfile[GameState.currentStudent])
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
                    else if (GameState.tab == 4 || GameState.tab == 2)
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
                        // Going back returns to mode 39, the course list, or from tab 2 (study
                        // abroad) to mode 40, the sister schools. ○ on tab 2 asks to send the student
                        // abroad (dialog 202).
                        if (input.isPressed(0x400000))
                        {
                            GameState.screenMode = GameState.tab == 2 ? 40 : 39;
                            GameState.restoreScreen(GameState.screenMode);
                        }
                        if (input.isPressed(0x100000) && GameState.tab == 2)
                        {
                            GameState.returnScreen = 10;
                            GameState.screenMode = 15;
                            GameState.dialogType = 202;
                            GameState.dialogChoice = 0;
                        }
                        else if (input.isPressed(0x100000))
                        {
                            // The course fee grows by half of its base for each level above 1:
                            // fee[course][0] * ((level - 1) * 50 + 100) / 100. A base of 20000 at
                            // level 3 costs 20000 * 200 / 100 = 40000. The check here and the
                            // deduction at 1157 use the same expression and must stay in sync, or
                            // the balance could go below the fee.
                            if (GameState.money < GameState.courseFees[GameState.selectedCourse][0]
                                    * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100) / 100)
                            {
                                GameState.showMessage(localize("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.screenMode);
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
                                GameState.showMessage(format("<0>\u306e\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f\u306b\u306f<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002",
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
                                GameState.bonusPoints = GameState.levelRewards[GameState.selectedProfile][GameState.teacherLevel[GameState.selectedProfile][0] - 1];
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
                                    GameState.bonusAllocation[i] = 0;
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
                                                        + GameState.bonusPoints), 14, 3);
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
                                GameState.showMessage(
                                        localize(
                                                "\u65b0\u3057\u3044\u6559\u54e1\u306e\u5019\u88dc\u3092\u63a2\u3057\u305f\u306e\u3067\u3059\u304c\u3001\u30b7\u30b9\u30c6\u30e0\u306e\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u6570\u304c\u9650\u754c\u306a\u305f\u3081\u306b\u96c7\u7528\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002/\u3042\u307e\u308a\u4f7f\u308f\u308c\u306a\u3044\u65bd\u8a2d\u3084\u68ee\u6797\u306a\u3069\u3092\u64a4\u53bb\u3059\u308b\u3068\u518d\u3073\u96c7\u7528\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002"),
                                        GameState.screenMode);
                            }
                            else if (GameState.listCount == 0)
                            {
                                GameState.showMessage(localize(
                                                "\u65b0\u3057\u3044\u6559\u54e1\u306e\u5019\u88dc\u3092\u63a2\u3057\u305f\u306e\u3067\u3059\u304c\u3001\u6b8b\u5ff5\u306a\u304c\u3089\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u2026"),
                                        GameState.screenMode);
                            }
                            else
                            {
                                // The screen is pushed only when there are candidates to show.
                                GameState.pushScreen(GameState.screenMode);
                                GameState.showMessage(format(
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
                    // □ opens the student list's sort (filterOpen), its rows drawn over the list
                    if (input.isPressed(0x200000) && GameState.listKind == 0)
                    {
                        GameState.filterOpen = 1;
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
                                // Sort rooms by youth points, highest first
                                for (int i = 0; i < GameState.listCount;
                                        ++i)
                                {
                                    for (int j = i; j > 0
                                            && GameState.youthPoints(GameState.listItems[j])
                                            > GameState.youthPoints(GameState.listItems[j - 1]);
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
                                    GameState.showMessage(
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
                            GameState.showMessage(localize("\u4e86\u89e3\u3057\u307e\u3057\u305f\u3002|\u4eca\u56de\u306f\u884c\u4e8b\u306e\u958b\u50ac\u3092\u898b\u9001\u308a\u3001\u6b21\u56de\u306f\u76db\u5927\u306b\u884c\u3044\u307e\u3057\u3087\u3046!!"), 0);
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
                            GameState.showMessage(localize(
                                            "\u3053\u306e\u753b\u9762\u3067\u306f\u5b66\u79d1\u3054\u3068\u306b\u7528\u610f\u3055\u308c\u305f\u8ab2\u984c\u306b\u6311\u6226\u3057\u307e\u3059\u3002/\u6311\u6226\u306b\u6210\u529f\u3059\u308b\u3068\u79c1\u9054\u304c\u3082\u3089\u3048\u308b\u6bce\u6708\u306e\u6388\u696d\u6599\u304c\u30a2\u30c3\u30d7\u3057\u3066\u3044\u304d\u307e\u3059\u3002/\u6559\u80b2\u30ec\u30d9\u30eb\u306f\u5b66\u6821\u5168\u4f53\u3067\u5171\u6709\u3055\u308c\u3066\u5b66\u529b\u306e\u5411\u4e0a\u306b\u5f79\u7acb\u3061\u307e\u3059\u3002"),
                                    GameState.screenMode);
                        }
                    }
                    else if (GameState.cursor == 1)
                    {
                        // 特別授業: the classrooms' pages (screen 44), from the first, as the map opens one
                        SchoolMap.openFirstClassroom();
                    }
                    else if (GameState.cursor == 2)
                    {
                        GameState.refreshFacilities();
                        GameState.countSchoolInfo();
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
                            GameState.showMessage(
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
                                GameState.showMessage(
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
                            GameState.showMessage(
                                    "\u73fe\u5728\u306e\u6211\u304c\u6821\u3067\u306f\u30a2\u30a4\u30c6\u30e0\u5236\u4f5c\u306f\u51fa\u6765\u306a\u3044\u3088\u3046\u3067\u3059\u3002/\u65e9\u304f\u5b66\u5712\u306e\u898f\u6a21\u304c\u62e1\u5927\u3057\u3066\u30a2\u30a4\u30c6\u30e0\u5236\u4f5c\u306b\u6311\u6226\u3057\u305f\u3044\u3067\u3059\u306d\u3002",
                                    0);
                        }
                        else if (GameState.itemListCount == 0)
                        {
                            GameState.showMessage(
                                    "\u6b8b\u5ff5\u306a\u304c\u3089\u73fe\u5728\u5236\u4f5c\u3067\u304d\u308b\u30a2\u30a4\u30c6\u30e0\u304c\u7121\u3044\u3088\u3046\u3067\u3059\u3002",
                                    0);
                        }
                        else if (GameState.craftProgress > 0)
                        {
                            GameState.showMessage(format("\u73fe\u5728\u300e<0>\u300f\u306e\u5236\u4f5c\u3092<1>%\u307e\u3067\u9032\u3081\u3066\u3044\u307e\u3059\u3002",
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
                            GameState.showMessage(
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
                                GameState.showMessage(
                                        "\u305d\u306e\u5f8c\u30ce\u30e9\u72ac\u306f\u7121\u4e8b\u306b\u4fdd\u8b77\u3055\u308c\u3066\u884c\u304d\u307e\u3057\u305f\u3002\u88ab\u5bb3\u304c\u306a\u304f\u3066\u826f\u304b\u3063\u305f\u3067\u3059\u306d\u3002",
                                        0);
                            }
                            else
                            {
                                GameState.showMessage(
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
                                GameState.showMessage(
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
                            GameState.showMessage(rankText, 0);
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
                                GameState.showMessage(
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

	/**
	 * Draws whichever of screens 28, 30, 31, 32, 34, 35 and 37 GameState.screenMode selects.
	 */
	private void drawScreen4(Graphics canvas) {
		Font g = canvas.getFont();
		if (GameState.screenMode == 28) {
			// Drawing also updates the selected candidate from the current page, so input handling
			// sees the candidate shown.
			GameState.selectedProfile = GameState.listItems[GameState.page];
			if (GameState.listCount >= 2) {
				GameState.drawTitle(canvas, 220, 170, 11, localize("教員の新規採用") + " " + (GameState.page + 1) + "/" + GameState.listCount);
				// Page arrows shift 0 to 2 px outward, changing every 4 frames.
				canvas.drawRegion(GameState.uiImage, 30 - GameState.frameCount / 4 % 3, 50, 20, 0, 4, 8);
				canvas.drawRegion(GameState.uiImage, 206 + GameState.frameCount / 4 % 3, 50, 16, 0, 4, 8);
				SpriteDrawer.addArrow(canvas, 30 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
				SpriteDrawer.addArrow(canvas, 206 + GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 1, 18);
			} else
				GameState.drawTitle(canvas, 220, 170, 11, "教員採用");
			SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 0x100000, Params.of(new int[] { 1, 1, 0 }));
			GameState.drawPanel(canvas, 17, 85, 219, 195);
			canvas.setColor(60, 100, 200);
			canvas.drawString(GameState.getPersonName(GameState.selectedProfile), 120, 70, 2);
			// Also stores the candidate's portrait in GameState.workImages[1], which screen 34 reads as
			// well.
			GameState.workImages[1] = resources.imageBank.images[GameState.portraitIds[GameState.personTypes[GameState.selectedProfile]]];
			canvas.setClip(0, 93, 240, 147);
			canvas.drawRegion(GameState.workImages[1], 64 - GameState.workImages[1].getWidth() / 2, 150
					- GameState.workImages[1].getHeight(), 0, 0, GameState.workImages[1].getWidth(),
					GameState.workImages[1].getHeight());
			canvas.clearClip();
			// The counter cycles through 81 frames, 1 to 80 then 0.
			if (++GameState.bounceTimer > 80) {
				GameState.bounceTimer = 0;
			}
			// The lean grows for the first 20 counts, then holds at 10 for the rest of the cycle.
			int bounce = GameState.bounceTimer / 2;
			if (bounce > 10) {
				bounce = 10;
			}
			GameState.drawCharacter(canvas, 56 - bounce, 122 + bounce / 2, GameState.personFaces[GameState.selectedProfile],
					GameState.personUniforms[GameState.selectedProfile], GameState.walkFrames[GameState.frameCount / 6 % 4] + 6);
			for (int i = 0; i < 5; i++) {
				canvas.drawRegion(GameState.iconSheet, 72 + i * 29, 162, i * 23 + 0, 33, 23, 12);
				GameState.drawNumber(canvas, 92 + i * 29, 178, GameState.getSubjectScore(GameState.selectedProfile, i), 0, 1, 1);
			}
			canvas.setColor(60, 100, 200);
			canvas.drawString("指導力", 28, 162);
			canvas.drawRegion(GameState.uiImage, 32, 178, 73, 84, 16, 10);
			GameState.drawNumber(canvas, 50, 178, GameState.teacherLevel[GameState.selectedProfile][0], 0, 0);
			canvas.setColor(60, 100, 200);
			canvas.drawString("給料", 120, 104);
			canvas.drawString("前職", 120, 130);
			canvas.setColor(30, 30, 30);
			canvas.drawString(formatMoney(GameState.personSalaries[GameState.selectedProfile]), 210, 104, 4);
			canvas.drawString(GameState.candidateCareers[GameState.selectedProfile], 180, 130, 2);
			canvas.setColor(159, 189, 255);
			canvas.fillRect(88, 197, 64, 14);
			SpriteDrawer.addArea(canvas, 3, 88, 197, 64, 14, 0x020000);
			canvas.drawRegion(GameState.uiImage, 149 + GameState.frameCount / 6 % 3, 201, 66, 0, 16, 10);
			canvas.setColor(30, 30, 30);
			canvas.drawString("採用する", 120, 198, 2);
		}
		if (GameState.screenMode == 30) {
			// Five rows per page. For example, 11 items give 3 pages. With 0 items, (-1) / 5
			// truncates to 0 in Java, so one page is still shown.
			if ((GameState.listCount - 1) / 5 + 1 > 1) {
				GameState.drawTitle(canvas, 220, 170, 11, format("<0>に特別授業", localize(GameState.facilityName(GameState.selectedRoom))) + " " + (GameState.page + 1) + "/"
						+ ((GameState.listCount - 1) / 5 + 1));
				canvas.drawRegion(GameState.uiImage, 30 - GameState.frameCount / 4 % 3, 50, 20, 0, 4, 8);
				canvas.drawRegion(GameState.uiImage, 210 + GameState.frameCount / 4 % 3, 50, 16, 0, 4, 8);
				SpriteDrawer.addArrow(canvas, 30 - GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 3, 16);
				SpriteDrawer.addArrow(canvas, 210 + GameState.frameCount / 4 % 3, 53, resources.arrows.frames[0], 1, 18);
			} else {
				GameState.drawTitle(canvas, 220, 170, 11, format("<0>に特別授業", localize(GameState.facilityName(GameState.selectedRoom))));
			}
			GameState.drawPanel(canvas, 17, 85, 219, 179);
			canvas.setColor(159, 189, 255);
			canvas.fillRect(24, 106 + GameState.cursor * 16 - 13, 189, 14);
			canvas.setColor(60, 100, 200);
			canvas.drawString("授業内容", 28, 70);
			canvas.drawString("消費ﾎﾟｲﾝﾄ", 148, 70);
			GameState.drawCharacter(canvas, 24, 182, 0, GameState.uniformChoices[0][0], 3);
			GameState.drawCharacter(canvas, 200, 182, 35, GameState.uniformChoices[1][0], 6);
			for (int i = 0; i < 5; i++) {
				// Rows past the end of the list still register their widget, but with empty layout
				// options instead of 16.
				if (GameState.page * 5 + i < GameState.listCount) {
					canvas.setColor(30, 30, 30);
					canvas.drawString(GameState.eventNames[GameState.listItems[GameState.page * 5 + i]], 28, 106 + i * 16 - 12);
					canvas.drawRegion(GameState.iconSheet, 130, 106 + i * 16 - 15, GameState.eventPointTypes[GameState.listItems[GameState.page * 5 + i]] * 16, 16, 16, 16);
					canvas.drawString(GameState.pointNames[GameState.eventPointTypes[GameState.listItems[GameState.page * 5 + i]]], 152, 106 + i * 16 - 12);
					// When the player lacks the points, the cost is passed negated. The sign is
					// how this row marks the shortfall.
					if (GameState.eventPointCosts[GameState.listItems[GameState.page * 5 + i]] > GameState.points[GameState.eventPointTypes[GameState.listItems[GameState.page * 5 + i]]])
						GameState.drawNumber(canvas, 208, 106 + i * 16 - 10, -GameState.eventPointCosts[GameState.listItems[GameState.page * 5 + i]], 0, 1);
					else
						GameState.drawNumber(canvas, 208, 106 + i * 16 - 10, GameState.eventPointCosts[GameState.listItems[GameState.page * 5 + i]], 0, 1);
					SpriteDrawer.addArea(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | i, Params.of(16).margins(20, 20, 1, 1));
				} else {
					SpriteDrawer.addArea(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | i, Params.create().margins(20, 20, 1, 1));
				}
			}
			if (GameState.page * 5 + GameState.cursor < GameState.listCount) {
				for (int i = 0; i < 5; i++) {
					canvas.drawRegion(GameState.iconSheet, 50 + i * 29, 182, i * 23 + 0, 33, 23, 12);
					// Marks each stat that the selected lesson raises.
					if (GameState.eventStatEffects[GameState.listItems[GameState.page * 5 + GameState.cursor]][i] > 0)
						canvas.drawRegion(GameState.uiImage, 50 + i * 29 + 4, 191, 0, 125, 15, 21);
				}
			}
		}
		if (GameState.screenMode == 31) {
			GameState.drawTitle(canvas, 220, 170, 11, "生徒会室");
			GameState.drawPanel(canvas, 17, 85, 219, 195);
			// Keeps scrollBase equal to scrollOffset and scrollLimit - scrollBase equal to
			// listCursor. Widget ids below use scrollBase + i, so they are absolute list indices.
			// For example, offset 3 and row 2 give 0x020000 | 5.
			if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 0x040000, Params.of(
					new int[] { GameState.requestCount, 6, 0x020000 }).step(4));
			canvas.setColor(159, 189, 255);
			canvas.fillRect(24, 106 + GameState.cursor * 16 - 13, 189, 14);
			canvas.setColor(60, 100, 200);
			canvas.drawString("届いている要望", 28, 70);
			canvas.drawString("費用", 200, 70, 4);
			if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			for (int i = 0; i < 6; i++) {
				if (GameState.scrollTop + i < GameState.requestCount) {
					SpriteDrawer.addArea(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | (scrollBase + i), Params
							.of(16).margins(20, 20, 0, 0));
					// Red when the request costs more points or money than are available
					int c = -1;
					// Only whether c >= 0 matters for the colour. Point types 0 to 2 are compared
					// with points, and index 4 with money.
					for (int j = 0; j < 3; j++) {
						if (GameState.requestCost(GameState.requestKinds[GameState.scrollTop + i], GameState.requestIds[GameState.scrollTop + i], j) > GameState.points[j]) {
							c = j;
						}
					}
					if (GameState.money < GameState.requestCost(GameState.requestKinds[GameState.scrollTop + i], GameState.requestIds[GameState.scrollTop + i], 4)) {
						c = 4;
					}
					if (c >= 0) {
						canvas.setColor(216, 30, 30);
					} else {
						canvas.setColor(30, 30, 30);
					}
					canvas.drawString(textStyle("11,,+1"), GameState.requestName(GameState.requestKinds[GameState.scrollTop + i], GameState.requestIds[GameState.scrollTop + i]), 28, 106 + i
							* 16 - 12);
					canvas.setColor(30, 30, 30);
					canvas.drawString(textStyle("11,,+1"), formatMoney(GameState.requestCost(GameState.requestKinds[GameState.scrollTop + i],
							GameState.requestIds[GameState.scrollTop + i], 4)), 212, 106 + i * 16 - 12, 4);
				}
			}
			if (GameState.scrollTop + GameState.cursor < GameState.requestCount) {
				canvas.setColor(60, 100, 200);
				canvas.drawString("消費ﾎﾟｲﾝﾄ", 28, 198);
				for (int i = 0; i < 3; i++) {
					canvas.drawRegion(GameState.iconSheet, 92 + i * 42 - 1, 196, i * 16 + 0, 16, 16, 16);
					if (GameState.requestCost(GameState.requestKinds[GameState.scrollTop + GameState.cursor], GameState.requestIds[GameState.scrollTop + GameState.cursor], i) > GameState.points[i])
						GameState.drawNumber(canvas, 92 + i * 42 + 39, 200, -GameState.requestCost(GameState.requestKinds[GameState.scrollTop + GameState.cursor], GameState.requestIds[GameState.scrollTop + GameState.cursor], i), 0, 1);
					else
						GameState.drawNumber(canvas, 92 + i * 42 + 39, 200, GameState.requestCost(GameState.requestKinds[GameState.scrollTop + GameState.cursor], GameState.requestIds[GameState.scrollTop
								+ GameState.cursor], i), 0, 1);
				}
			}
		}
		if (GameState.screenMode == 32) {
			if (GameState.listKind == 0)
				GameState.drawTitle(canvas, 220, 170, 11, "新しい施設を研究");
			else
				GameState.drawTitle(canvas, 220, 170, 11, "新しい施設の研究完了");
			GameState.drawPanel(canvas, 17, 85, 219, 194);
			SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 0x100000, Params.of(new int[] { 1, 1, 0 }));
			// Facility x is 56 before the research is done and 90 after, shifted ±15 for types 1
			// and 2. For example, state 0 and type 1 draw at 56 - 3 + 15 = 68.
			int c = (GameState.listKind == 0 ? 86 : 120);
			int i = 0;
			if (GameState.facilityDirection[GameState.selectedType] == 1)
				i = 15;
			else if (GameState.facilityDirection[GameState.selectedType] == 2)
				i = -15;
			c -= 30;
			GameState.drawFacility(canvas, c - 3 + i, 142, GameState.selectedType);
			if (GameState.listKind == 0) {
				if (GameState.facilityDirection[GameState.selectedType] == 0) {
					GameState.drawCharacter(canvas, 26, 138, 77, 2, 3);
				}
				GameState.drawBusyIcon(canvas, 150, 150, GameState.animFrame / 2 % 24);
				GameState.drawCharacter(canvas, 192, 138, 78, 54, 6);
				GameState.drawIcon(canvas, 174, 110, 32);
				canvas.setColor(60, 100, 200);
				canvas.drawString(GameState.requestName(GameState.researchKind, GameState.researchId), 120, 70, 2);
				canvas.setColor(159, 189, 255);
				// The highlight moves 72 px per choice: cursor 0 sits under the 0xd0000 widget at
				// 58, cursor 1 under 0xd0001 at 130.
				canvas.fillRect(58 + GameState.dialogChoice * 72, 197, 52, 14);
				SpriteDrawer.addArea(canvas, 3, 58, 197, 52, 14, 0xd0000);
				SpriteDrawer.addArea(canvas, 3, 130, 197, 52, 14, 0xd0001);
				canvas.setColor(30, 30, 30);
				canvas.drawString(format("研究費は <0> です",
						formatMoney(GameState.requestCost(GameState.researchKind, GameState.researchId, 4))), 120, 176, 2);
				canvas.setColor(30, 30, 30);
				if (isCompact())
					canvas.drawString(" \u306f\u3044 \u3000\u3000\u3000\u3044\u3044\u3048", 120, 198, 2);
				else {
					canvas.drawString("はい", 120 - 36, 198, 2);
					canvas.drawString("いいえ", 120 + 36, 198, 2);
				}
			} else {
				canvas.setColor(60, 100, 200);
				canvas.drawString("" + GameState.facilityNames[GameState.selectedType], 120, 70, 2);
				// Pose table with 37 entries indexed over a 46-step cycle. Steps 36 to 45 clamp to
				// the last entry, 0, so both figures hold the normal pose before the loop
				// restarts.
				int frames[] = new int[] { 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 0, };
				int f = GameState.animFrame / 2 % 46;
				if (f >= frames.length - 1)
					f = frames.length - 1;
				f = frames[f];
				canvas.drawRegion(GameState.characterImage, 37, 127, (GameState.animFrame / 2 % 2) * 19, 60, 19, 30);
				canvas.drawRegion(GameState.characterImage, 179, 127, (GameState.animFrame / 2 % 2 + 6) * 19, 60, 19, 30);
				// Pose 0 draws the ordinary character. Other poses are cut from the character
				// sheet.
				if (f == 0) {
					GameState.drawCharacter(canvas, 23, 132, 0, 0, 3);
				} else {
					canvas.drawRegion(GameState.characterImage, 21, 131, (f - 1) * 19, 0, 19, 30);
				}
				if (f == 0) {
					GameState.drawCharacter(canvas, 197, 132, 35, 1, 6);
				} else {
					canvas.drawRegion(GameState.characterImage, 196, 131, (f + 3) * 19, 30, 19, 30);
				}
				canvas.setColor(30, 30, 30);
				canvas.drawString("建設可能になりました", 120, 176, 2);
				canvas.setColor(60, 100, 200);
				canvas.drawString("おめでとう", 120, 198, 2);
				// Runs after the scroll widget added at the top of this screen, so whatever
				// SpriteDrawer clears includes it.
				SpriteDrawer.flush();
			}
		}
		if (GameState.screenMode == 34) {
			// debugStep records the last checkpoint reached while drawing screen 34.
			debugStep = 34000;
			if (GameState.selectedEvent >= 0)
				GameState.drawTitle(canvas, 220, 176, 11, GameState.eventNames[GameState.selectedEvent]);
			else if (GameState.specialEventIndex >= 0 || GameState.currentTask < 0)
				GameState.drawTitle(canvas, 220, 176, 11, "イベント");
			else
				GameState.drawTitle(canvas, 220, 176, 11, "課題に挑戦");
			debugStep = 34010;
			GameState.drawPanel(canvas, 17, 66, 223, 212);
			debugStep = 34011;
			// The clip first matches the 180x80 picture, then shrinks by 1 px per side so sprites
			// stay inside its border.
			canvas.setClip(30, 72, 180, 80);
			debugStep = 34013;
			canvas.drawRegion(GameState.workImages[0], 30, 72, 0, 0, 180, 80);
			debugStep = 34014;
			canvas.setClip(31, 73, 178, 78);
			debugStep = 34015;
			if (GameState.portraitIndex >= 0) {
				debugStep = 34016;
				canvas.drawRegion(GameState.workImages[1], 38, 126 - GameState.workImages[1].getHeight(), 0, 0,
						GameState.workImages[1].getWidth(), GameState.workImages[1].getHeight());
				debugStep = 34017;
			}
			debugStep = 34020;
			if (GameState.leftPairVisible == 1) {
				if (GameState.sceneType == 4 && GameState.canProceed == 1) {
					canvas.drawRegion(GameState.characterImage, 67, 100,
							(GameState.animFrame / 8 % 2) * 15 + 60, 115, 15, 27);
					canvas.drawRegion(GameState.characterImage, 87, 100,
							(GameState.animFrame / 8 % 2) * 15 + 0, 115, 15, 27);
				} else {
					canvas.drawRegion(GameState.characterImage, 66, 98, (GameState.animFrame / 4 % 2 + 4) * 19, 60,
							19, 30);
					canvas.drawRegion(GameState.characterImage, 84, 98, GameState.animFrame / 4 % 2 * 19, 60, 19, 30);
				}
			}
			if (GameState.rightPairVisible == 1) {
				canvas.drawRegion(GameState.characterImage, 136, 98, (GameState.animFrame / 4 % 2 + 6) * 19, 60, 19, 30);
				canvas.drawRegion(GameState.characterImage, 154, 98, (GameState.animFrame / 4 % 2 + 2) * 19, 60, 19, 30);
			}
			if (GameState.sceneType == 11) {
				if (GameState.reaction == 0) {
					canvas.drawRegion(GameState.characterImage, 157, 105, 152, 90, 19, 30);
					canvas.drawRegion(GameState.characterImage, 177, 105, 152, 30, 19, 30);
				} else if (GameState.reaction == 1) {
					canvas.drawRegion(GameState.characterImage, 158, 106, (GameState.animFrame / 4 % 2 + 6) * 19, 60,
							19, 30);
					canvas.drawRegion(GameState.characterImage, 176, 106, (GameState.animFrame / 4 % 2 + 2) * 19, 60,
							19, 30);
				} else if (GameState.reaction == -1) {
					canvas.drawRegion(GameState.characterImage, 159, 108,
							(GameState.animFrame / 8 % 2) * 15 + 90, 115, 15, 27);
					canvas.drawRegion(GameState.characterImage, 179, 108,
							(GameState.animFrame / 8 % 2) * 15 + 30, 115, 15, 27);
				}
				int kz = 0;
				for (int i = 0; i < GameState.studentCount; i++) {
					if (GameState.studentActive[i] > 0 && GameState.studentFlags[i] == 1) {
						GameState.drawCharacter(canvas, 134 - kz * 18, 106, GameState.studentLooks[i], GameState.outfitOf(i), 3);
						kz++;
					}
				}
			}
			debugStep = 34030;
			if (GameState.sceneType == 1) {
				int kz = 0;
				for (int i = 0; i < GameState.studentCount; i++) {
					if (GameState.studentActive[i] > 0&& GameState.studentFlags[i] == 1) {
						GameState.drawCharacter(canvas, 116 - kz * 18, 98, GameState.studentLooks[i], GameState.outfitOf(i), 6);
						kz++;
					}
				}
			}
			if (GameState.sceneType == 4) {
				int kz = 0;
				for (int i = 0; i < GameState.studentCount; i++) {
					if (GameState.studentActive[i] > 0&& GameState.studentFlags[i] == 1) {
						GameState.drawCharacter(canvas, 106 + kz * 18, 98, GameState.studentLooks[i], GameState.outfitOf(i), 3);
						kz++;
					}
				}
			}
			debugStep = 34040;
			if (GameState.leftPropVisible == 1)
				canvas.drawRegion(GameState.workImages[0], 33, 98, 180, 0, 38, 41);
			if (GameState.rightPropVisible == 1)
				canvas.drawRegion(GameState.workImages[0], 169, 98, 180, 41, 38, 41);
			// Actor indices sorted by y so that nearer actors are drawn last
			int jjj[] = new int[GameState.spriteX.length];
			for (int i = 0; i < GameState.spriteCount; i++)
				jjj[i] = i;
			for (int i = 0; i < GameState.spriteCount; i++) {
				int j = i;
				while (j > 0 && GameState.spriteY[jjj[j]] < GameState.spriteY[jjj[j - 1]]) {
					int swap = jjj[j - 1];
					jjj[j - 1] = jjj[j];
					jjj[j] = swap;
					j--;
				}
			}
			debugStep = 34050;
			for (int i = 0; i < GameState.spriteCount; i++) {
				// Actor positions are in tenths of a pixel, shifted to the sprite's top-left. For
				// example, actorX 1200 and actorY 1500 give k = 112 and l = 122.
				int k = GameState.spriteX[jjj[i]] / 10 - 8;
				int l = GameState.spriteY[jjj[i]] / 10 - 28;
				// First of two passes. Actors whose feet (l + 26) are above frontLine are drawn
				// here, before the props. The second pass takes the rest with the opposite test,
				// so each actor is drawn exactly once.
				if (GameState.frontLine > l + 26)
					if (GameState.actorStudents[jjj[i]] >= 0) {
						if (GameState.studentFlags[GameState.actorStudents[jjj[i]]] == 1)
							GameState.drawCharacter(canvas, k, l, GameState.actorLooks[jjj[i]], GameState.outfitOf(GameState.actorStudents[jjj[i]]), GameState.spritePose[jjj[i]]);
						else
							GameState.drawCharacter(canvas, k, l, GameState.actorLooks[jjj[i]], GameState.outfitOf(GameState.actorStudents[jjj[i]]),
									GameState.spritePose[jjj[i]], GameState.studentAccessories[GameState.actorStudents[jjj[i]]]);
					} else
						GameState.drawCharacter(canvas, k, l, GameState.actorLooks[jjj[i]], GameState.actorPalettes[jjj[i]], GameState.spritePose[jjj[i]]);
			}
			if (GameState.propType == 3)
				canvas.drawRegion(GameState.workImages[0], 30, 108, 0, 81, 180, 29);
			if (GameState.propType == 17)
				for (int i = 0; i < 4; i++)
					canvas.drawRegion(GameState.workImages[0], 85+i*35,130,40,81,14,16);
			debugStep = 34060;
			for (int i = 0; i < GameState.spriteCount; i++) {
				int k = GameState.spriteX[jjj[i]] / 10 - 8;
				int l = GameState.spriteY[jjj[i]] / 10 - 28;
				if (GameState.frontLine <= l + 26)
					if (GameState.actorStudents[jjj[i]] >= 0) {
						if (GameState.studentFlags[GameState.actorStudents[jjj[i]]] == 1)
							GameState.drawCharacter(canvas, k, l, GameState.actorLooks[jjj[i]], GameState.outfitOf(GameState.actorStudents[jjj[i]]), GameState.spritePose[jjj[i]]);
						else
							GameState.drawCharacter(canvas, k, l, GameState.actorLooks[jjj[i]], GameState.outfitOf(GameState.actorStudents[jjj[i]]),
									GameState.spritePose[jjj[i]], GameState.studentAccessories[GameState.actorStudents[jjj[i]]]);
					} else
						GameState.drawCharacter(canvas, k, l, GameState.actorLooks[jjj[i]], GameState.actorPalettes[jjj[i]], GameState.spritePose[jjj[i]]);
			}
			// The left 20 columns of each side prop are redrawn over the front actors. The right
			// slice starts 18 px into the 38-px prop (x 187 = 169 + 18, source 198 = 180 + 18).
			if (GameState.leftPropVisible == 1)
				canvas.drawRegion(GameState.workImages[0], 33, 98, 180, 0, 20, 41);
			if (GameState.rightPropVisible == 1)
				canvas.drawRegion(GameState.workImages[0], 187, 98, 180+18, 41, 20, 41);
			if (GameState.propType == 17) {
				canvas.drawRegion(GameState.workImages[0], 41, 132, 23, 81, 17, 13);
				canvas.drawRegion(GameState.workImages[0], 71, 133, 0, 81, 17+5, 13);
				canvas.drawRegion(GameState.workImages[0], 106, 133, 0, 81, 17+5, 13);
				canvas.drawRegion(GameState.workImages[0], 141, 133, 0, 81, 17+5, 13);
				canvas.drawRegion(GameState.workImages[0], 176, 133, 0, 81, 17+5, 13);
				
			}
			// Event scenes release the clip before balloons and effects so they can extend past
			// the picture. Other scenes stay clipped until the reset further down.
			if (GameState.selectedEvent >= 0)
				canvas.clearClip();
			for (int i = 0; i < GameState.spriteCount; i++) {
				if (GameState.speechTimer[jjj[i]] != 0) {
					int k = GameState.spriteX[jjj[i]] / 10 - 8;
					int l = GameState.spriteY[jjj[i]] / 10 - 28 + GameState.speechOffset[jjj[i]];
					if (GameState.speechKind[jjj[i]] == 0) {
						k += 8;
						l -= 24;
						GameState.drawIcon(canvas, k, l, GameState.speechId[jjj[i]]);
					} else if (GameState.speechKind[jjj[i]] == 2) {
						k += 8;
						l -= 24;
						canvas.drawRegion(GameState.uiImage, k - 22, l, 0, 195, 23, 18);
						canvas.drawRegion(GameState.uiImage, k + 44 - 22 - 22, l, 50, 195,
								22, 18);
						canvas.drawRegion(GameState.uiImage, k - 2, l + 16, 72, 195, 5, 5);
						int w = 14;
						if (GameState.speechAmount[jjj[i]] > 0 || GameState.speechAmount[jjj[i]] < 0) {
							// Width fits the digits plus the sign icon and item icon. For example,
							// -15 has three characters, giving 3 * 8 + 24 = 48. A value of 0 keeps
							// w = 14 and draws no number.
							w = Integer.toString(GameState.speechAmount[jjj[i]]).length()*8 + 24;
							if (GameState.speechAmount[jjj[i]] >= 0)
								canvas.drawRegion(GameState.uiImage, k + 15 - w / 2, l + 5, 223, 66, 8, 9);
							else
								canvas.drawRegion(GameState.uiImage, k + 15 - w / 2, l + 5, 223, 75, 8, 9);
							GameState.drawNumber(canvas, k + 15 + 9 - w / 2, l + 4, GameState.speechAmount[jjj[i]], 0, 0);
						}
						canvas.drawRegion(GameState.iconSheet, k - w / 2 - 2, l, GameState.speechId[jjj[i]]*16+0, 16, 16, 16);
					}
				}
				if (GameState.effectTimers[jjj[i]] > 0) {
					int k = GameState.spriteX[jjj[i]] / 10 - 8;
					int l = GameState.spriteY[jjj[i]] / 10 - 28 + GameState.speechOffset[jjj[i]];
					// Rise offset by effect timer. Timers past the table's end are clamped to its
					// last entry, 15.
					int hihu[] = { 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8,
							9, 10, 11, 12, 13, 14, 14, 15, 15 };
					int f = GameState.effectTimers[jjj[i]];
					if (f >= hihu.length)
						f = hihu.length - 1;
					f = hihu[f];
					if (GameState.effectTimers[jjj[i]] <= 3) {
						canvas.drawRegion(GameState.effectImage, k - (0) + 0, l - 4 - f, 0,
								0, 16, 9);
					} else if (GameState.effectTimers[jjj[i]] <= 5) {
						canvas.drawRegion(GameState.effectImage, k - (20 - 16) / 2 + 0,
								l + 1 - f, 0, 10, 20, 4);
						canvas.drawRegion(GameState.effectImage, k + 0 + 4, l - 7
								+ 0 - f, 16, 0, 7, 7);
					} else if (GameState.effectTimers[jjj[i]] <= 7) {
						canvas.drawRegion(GameState.effectImage, k - (16 - 16) / 2 + 0
								+ 4, l - 7 - 1 - f, 16, 0, 7, 7);
					} else {
						int x = 0;
						// Sideways wobble of -1, 0, 1, 0, changing every 5 timer ticks.
						if (GameState.effectTimers[jjj[i]] / 5 % 4 == 0)
							x = -1;
						else if (GameState.effectTimers[jjj[i]] / 5 % 4 == 1)
							x = 0;
						else if (GameState.effectTimers[jjj[i]] / 5 % 4 == 2)
							x = 1;
						else if (GameState.effectTimers[jjj[i]] / 5 % 4 == 3)
							x = 0;
						x = x + (k + 3);
						canvas.drawRegion(GameState.effectImage, x, l - 8 - f, 1, 16, 11, 10);
					}
				}
			}
			canvas.clearClip();
			GameState.wrapText("", 14, 3);
			// A timer of -1 counts as showing, like any positive timer.
			if (GameState.sceneMessageTimer > 0 || GameState.sceneMessageTimer == -1) {
				if (GameState.messageKind == 0)
					GameState.wrapText(GameState.sceneMessage, 14, 3);
				else if (GameState.messageKind == 1) {
					if (GameState.currentStudent >= 0) {
						GameState.wrapText(GameState.classLabel(GameState.studentClass[GameState.currentStudent])+" "+GameState.getPersonName(GameState.personProfile[GameState.currentStudent]), 14, 3);
					}
				} else if (GameState.messageKind == 2){
					if (GameState.currentStudent >= 0) {
						GameState.wrapText(GameState.classLabel(GameState.studentClass[GameState.currentStudent])+" "+GameState.getPersonName(GameState.personProfile[GameState.currentStudent])+"|"+format("卒業後\u3000\u3000 <0>", localize(GameState.careerNames[GameState.studentCareers[GameState.currentStudent]])), 14, 3);
					}
				}else if (GameState.messageKind == 3) {
					if (GameState.currentStudent >= 0) {
						canvas.setColor(60,100,200);
						canvas.drawString(""+GameState.getPersonName(GameState.personProfile[GameState.currentStudent]), 120, 168, 2);
						if(GameState.careerPassCounts[GameState.studentCareers[GameState.currentStudent]]==0) {
							canvas.setColor(255,30,30);
							canvas.drawString(textStyle(",-2"), "初", 65, 184, 4);
						}
						canvas.setColor(30,30,30);
						canvas.drawString(""+GameState.careerNames[GameState.studentCareers[GameState.currentStudent]], 66, 184);
						canvas.drawString(textStyle(",+8"), withUnit("万", GameState.careerIncomes[GameState.studentCareers[GameState.currentStudent]]), 174, 184, 4);
					}
				}else if (GameState.messageKind == 4) {
					if (GameState.currentStudent >= 0) {
						if(GameState.studentPassed[GameState.currentStudent]==1) {
							canvas.setColor(30,30,255);
							canvas.drawString("合格でした!!", 120, 176, 2);
						}else {
							canvas.setColor(255,30,30);
							canvas.drawString("不合格でした…", 120, 176, 2);
						}
					}
				}
				
			}
			// Vertical offset that centres short text pages
			int kz = 0;
			// Three text lines per page. A page holding only its first line is pushed down 16 px,
			// one with two lines 8 px. The last page is left unshifted while a choice is pending.
			if (GameState.textPage < (GameState.textLineCount - 1) / 3 || GameState.bannerChoice < 0) {
				if (GameState.textLines[GameState.textPage * 3 + 1] == "" && GameState.textLines[GameState.textPage * 3 + 2] == "")
					kz = 16;
				else if (GameState.textLines[GameState.textPage * 3 + 2] == "")
					kz = 8;
			}
			// Align 0 starts every line at the same x, centring the block on its widest line.
			// Otherwise each line is centred on its own.
			if (GameState.textAlign == 0) {
				int w = 0;
				for (int i = 0; i < 3; i++) {
					if (w < g.stringWidth(GameState.textLines[GameState.textPage * 3 + i]))
						w = g.stringWidth(GameState.textLines[GameState.textPage * 3 + i]);
				}
				for (int i = 0; i < 3; i++) {
					// Light copy 1 px lower first, so the dark text on top gets a shadow.
					canvas.setColor(220, 240, 255);
					canvas.drawString(GameState.textLines[GameState.textPage * 3 + i], 120 - w / 2, (i + 4) * 16 + 108 + kz + 1
							- 12);
					canvas.setColor(30, 70, 170);
					canvas.drawString(GameState.textLines[GameState.textPage * 3 + i], 120 - w / 2, (i + 4) * 16 + 108 + kz
							- 12);
				}
			} else
				for (int i = 0; i < 3; i++) {
					canvas.setColor(220, 240, 255);
					canvas.drawString(GameState.textLines[GameState.textPage * 3 + i], 120, (i + 4) * 16 + 108 + kz + 1
							- 12, 2);
					canvas.setColor(30, 70, 170);
					canvas.drawString(GameState.textLines[GameState.textPage * 3 + i], 120, (i + 4) * 16 + 108 + kz
							- 12, 2);
				}
			if (GameState.sceneType == 10) {
				if (GameState.canProceed == 0) {
					canvas.setColor(220, 240, 255);
					canvas.drawString(format("<0>が開催されています", localize(GameState.eventNames[GameState.selectedEvent])), 120, 164+1, 2);
					canvas.setColor(30, 70, 170);
					canvas.drawString(format("<0>が開催されています", localize(GameState.eventNames[GameState.selectedEvent])), 120, 164, 2);
				} else {
					canvas.setColor(220, 240, 255);
					canvas.drawString(format("<0>が終了しました", localize(GameState.eventNames[GameState.selectedEvent])), 120, 164+1, 2);
					canvas.setColor(30, 70, 170);
					canvas.drawString(format("<0>が終了しました", localize(GameState.eventNames[GameState.selectedEvent])), 120,
							164, 2);
				}
				for (int i = 0; i < 3; i++) {
					// statBounce is clamped to the table range 0 to 11, so the number lifts up to
					// 5 px and settles back.
					int r[] = { 0, 1, 2, 3, 4, 5, 5, 4, 3, 2, 1, 0 };
					byte kb[] = new byte[3];
					kb[0] = (byte) r[GameState.gainTimer[i] < 0 ? 0 : ((GameState.gainTimer[i] >= r.length - 1) ? r.length - 1 : GameState.gainTimer[i])];
					canvas.drawRegion(GameState.iconSheet, 42 + i * 56, 184, i * 16 + 0, 16, 16, 16);
					GameState.drawNumber(canvas, 42 + i * 56 + 44, 189 - kb[0], GameState.statGains[i], 0, 1);
				}
			}
			if (GameState.sceneType == 18) {
				canvas.setColor(30, 70, 170);
				if (GameState.messageKind == 0) {
					canvas.setColor(30, 70, 170);
					canvas.drawString(format("<0>が", GameState.getPersonName(GameState.personProfile[GameState.pairIds[0]])), 120, 168, 2);
					canvas.drawString(format("<0>へ告白", GameState.getPersonName(GameState.personProfile[GameState.pairIds[1]])), 120, 184, 2);
				}
				if (GameState.messageKind == 1) {
					if(GameState.confessionResult==1) {
						canvas.setColor(30, 70, 170);
						canvas.drawString(format("<0>に", GameState.getPersonName(GameState.personProfile[GameState.actorStudents[0]])), 120, 168, 2);
						canvas.drawString("恋人ができました!!", 120, 184, 2);
					}else {
						canvas.setColor(30, 70, 170);
						canvas.drawString(format("<0>が", GameState.getPersonName(GameState.personProfile[GameState.actorStudents[0]])), 120, 168, 2);
						canvas.drawString("フラれてしまいました…", 120, 184, 2);
					}
				}
			}
			if (GameState.progressTotal > 0) {
				if (GameState.selectedEvent >= 0) {
					kz = 0;
					for (int i = 0; i < 5; i++) {
						// Counts the raised stats. A single row starts lower, at 168, than several
						// rows, at 160.
						if (GameState.eventStatEffects[GameState.selectedEvent][i] > 0)
							kz++;
					}
					int hih = (kz == 1 ? 168 : 160);
					int hi = 0;
					for (int i = 0; i < 5; i++) {
						if (GameState.eventStatEffects[GameState.selectedEvent][i] > 0) {
							canvas.drawRegion(GameState.iconSheet, 38, hih + hi * 16, i * 23
									+ 0, 32, 23, 13);
							// Actor 0 is skipped; stat numbers sit at the x of actors 1 and up
							// that have a student. Before progressTotal + 20 the changes rise into
							// view. From +20 to +30 nothing is drawn. After that the final stats
							// are shown.
							for (int j = 0; j < GameState.spriteCount - 1; j++)
								if (GameState.actorStudents[j + 1] >= 0)
									if ((GameState.progress >= GameState.progressTotal + 20 && GameState.progress <= GameState.progressTotal + 30))
										; // pause between the rising values and the final stats
									else if (GameState.progress >= GameState.progressTotal + 30) {
										GameState.drawNumber(canvas, GameState.spriteX[j + 1] / 10, hih + 2 + hi
												* 16, GameState.getSubjectScore(GameState.personProfile[GameState.actorStudents[j + 1]], i), 0, -1, 1);
									} else {
										// Each rise counter step reveals 2 px of the number
										// through a clip that grows from the bottom, capped at the
										// 12-px row height.
										int y = GameState.riseCounters[j + 1][i] * 2;
										if (y > 12)
											y = 12;
										canvas.setClip(0, hih + 2 + hi * 16 + 12 - y,
												240, y);

										if (GameState.statChanges[GameState.actorStudents[j + 1]][i] != 0) {
											GameState.drawNumber(canvas, GameState.spriteX[j + 1] / 10, hih + 2
													+ hi * 16 + 12 - y,
													GameState.statChanges[GameState.actorStudents[j + 1]][i], 2, -1);
										}
										canvas.clearClip();
									}
							hi++;
						}
					}
					canvas.setColor(60, 100, 200);
					if (GameState.progress < GameState.progressTotal + 20) {
						canvas.drawRegion(GameState.gaugeImage, 69, 196, 0, 102, 102, 9);
						canvas.drawRegion(
								GameState.gaugeImage,
								69,
								196 + 1,
								0,
								111,
								((GameState.progress > GameState.progressTotal ? GameState.progressTotal : GameState.progress) * 102) / GameState.progressTotal, 8);
					} else if ((GameState.progress >= GameState.progressTotal + 20 && GameState.progress <= GameState.progressTotal + 30))
						;
					else if (GameState.progress >= GameState.progressTotal + 30) {
						// The result line slides in 2 px per progress tick, starting at 2 and
						// capped at 16. The clip below hides the part not yet revealed.
						int dy = (GameState.progress - (GameState.progressTotal + 30)) * 2 + 2;
						if (dy > 16)
							dy = 16;
						// Change of the class's average ability against the previous average
						int m = 0;
						int mx = 0;
						// Average of the five stats summed per member, using integer division.
						// Empty slots (< 0) are skipped, and with no members the sum is divided by
						// 1. This loop leaves GameState.currentStudent set to the last counted member.
						for (int i = 0; i < GameState.roomCapacity[GameState.selectedRoom]; i++)
							if (GameState.roomSeats[GameState.selectedRoom][i] >= 0) {
								GameState.currentStudent = GameState.roomSeats[GameState.selectedRoom][i];
								for (int j = 0; j < 5; j++)
									m += GameState.getSubjectScore(GameState.personProfile[GameState.currentStudent], j);
								mx++;
							}
						m /= (mx > 0 ? mx : 1);
						m -= GameState.averageScore;
						canvas.setClip(0, 209 - dy, 240, dy);
						if (m == 0) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("平均学力の変化はありません", 120, 221-dy-12, 2);
						} else {
							canvas.setColor(30, 30, 30);
							canvas.drawString("クラスの平均学力", 60, 221-dy-12);
							canvas.drawRegion(GameState.uiImage
									, 177, 214-dy, 0, 138, 15, 16);
							GameState.drawNumber(canvas, 176, 211-dy,
									m, 0, 1);
						}
						canvas.clearClip();
					}
				} else if (GameState.currentTask >= 0) {
					canvas.setColor(60, 100, 200);
					if (GameState.resultShown == 0) {
						if (GameState.progress < GameState.progressTotal)
							canvas.drawString(format("『<0>』の試験中", localize(GameState.courseTasks[GameState.currentTask][GameState.courseLevels[GameState.currentTask]])), 120, 169, 2);
						else if (GameState.progress < GameState.progressTotal + 20)
							canvas.drawString("挑戦終了", 120, 169, 2);
						else
							canvas.drawString("結果の発表です…", 120, 169, 2);
					} else {
						if (GameState.courseResult == 1) {
							canvas.setColor(30, 30, 30);
							canvas.drawString("おめでとう!!合格です!!", 120, 169, 2);
						} else {
							canvas.setColor(255, 30, 30);
							canvas.drawString("不合格でした", 120, 169, 2);
						}
					}
					canvas.drawRegion(GameState.gaugeImage, 69, 188, 0, 102, 102, 9);
					canvas.drawRegion(
							GameState.gaugeImage,
							69,
							189,
							0,
							111,
							((GameState.progress > GameState.progressTotal ? GameState.progressTotal : GameState.progress) * 102) / GameState.progressTotal, 8);
				} else if (GameState.currentLesson >= 0)
					if (GameState.progress == 0) {
						canvas.drawString("挑戦する", 120, 169, 2);
					} else {
						canvas.drawRegion(GameState.gaugeImage, 69, 188, 0, 102, 102, 9);
						canvas.drawRegion(
								GameState.gaugeImage,
								69,
								188 + 1,
								0,
								111,
								((GameState.progress > GameState.progressTotal ? GameState.progressTotal : GameState.progress) * 102) / GameState.progressTotal, 8);
					}
			}
			// Blinks every 6 frames once the scene is past its first stage.
			if (GameState.canProceed > 0 && GameState.frameCount / 6 % 2 == 0) {
				canvas.drawRegion(GameState.uiImage, 208, 213, 60, 0, 6, 3);
			}
			SpriteDrawer.flush();
		}
		if (GameState.screenMode == 35) {
			// Newspaper pages hold six lines each. For example, 13 lines give 3 pages.
			GameState.drawTitle(canvas, 192, 186, 11, localize("校内新聞") + " " + (GameState.textPage + 1) + "/"
					+ ((GameState.textLineCount - 1) / 6 + 1));
			SpriteDrawer.flush();
			canvas.drawRegion(GameState.uiImage, 34 - GameState.frameCount / 4 % 3, 44, 20, 0, 4, 8);
			canvas.drawRegion(GameState.uiImage, 202 + GameState.frameCount / 4 % 3, 44, 16, 0, 4, 8);
			SpriteDrawer.addArrow(canvas, 34 - GameState.frameCount / 4 % 3, 47, resources.arrows.frames[0], 3, 16);
			SpriteDrawer.addArrow(canvas, 202 + GameState.frameCount / 4 % 3, 47, resources.arrows.frames[0], 1, 18);
			canvas.drawRegion(GameState.gaugeImage, 27, 61, 0, 119, 186, 28);
			canvas.setColor(60, 100, 200);
			canvas.drawString(GameState.headline, 120, 68, 2);
			GameState.drawPanel(canvas, 31, 90, 209, 216);
			canvas.setColor(0, 0, 60);
			for (int i = 0; i < 6; i++)
				if (GameState.textLineCount > GameState.textPage * 6 + i)
					canvas.drawString(textStyle(",-2"), GameState.textLines[GameState.textPage * 6 + i], 42, 114 + i
							* 18 - 12);
		}
		if (GameState.screenMode == 37) {
			GameState.drawTitle(canvas, 220, 170, 11, "進学就職試験の結果");
			GameState.drawPanel(canvas, 17, 85, 219, 195);
			if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			SpriteDrawer.addArea(canvas, 12, 219, 86, 3, 107, 0x040000, Params.of(
					new int[] { GameState.listCount, 6, 0x020000 }).step(4));
			canvas.setColor(159, 189, 255);
			canvas.fillRect(24, 106 + GameState.cursor * 16 - 13, 189, 14);
			canvas.setColor(60, 100, 200);
			canvas.drawString("進路", 114, 70);
			canvas.drawString("結果", 208, 70, 4);
			if (GameState.cursor != scrollLimit - scrollBase || GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			for (int i = 0; i < 6; i++) {
				canvas.setColor(30, 30, 30);
				if (GameState.scrollTop + i < GameState.listCount) {
					int student = GameState.listItems[GameState.scrollTop + i];
					SpriteDrawer.addArea(canvas, 11, 24, 106 + i * 16 - 13, 189, 14, 0x020000 | (scrollBase + i), Params
							.create().margins(20, 20, 0, 0));
					// Crops the character to a 16x18 icon inside its row.
					canvas.setClip(27, 94 + i * 16 - 13 + 12 - 4, 16, 18);
					GameState.drawCharacter(canvas, 27, 94 + i * 16 - 13 + 12 - 4, GameState.studentLooks[student], GameState.outfitOf(student), 3);
					canvas.clearClip();
					canvas.setColor(30, 30, 30);
					// Name and career are each clipped to a 66-px column so long text cannot
					// overlap the next column.
					canvas.setClip(44, 0, 66, 240);
					canvas.drawString(textStyle("11,-2,+1"), GameState.personNames[GameState.personProfile[student]], 48, 106 + i * 16 - 12);
					canvas.setClip(112, 0, 66, 240);
					canvas.drawString(textStyle("11,,+1"), localize(GameState.careerNames[GameState.studentCareers[student]]), 114, 106 + i * 16 - 12);
					canvas.clearClip();
					if (GameState.studentPassed[student] == 1) {
						if (isCompact())
							canvas.drawRegion(GameState.uiImage, 186, 106 + i * 16 - 11, 73, 179, 21, 11);
						else
							canvas.drawRegion(GameState.uiImage, 181, 106 + i * 16 - 11, 73, 179, 26, 11);
					} else if (isCompact())
						canvas.drawRegion(GameState.uiImage, 180, 106 + i * 16 - 11, 95, 179, 31, 11);
					else
						canvas.drawRegion(GameState.uiImage, 191, 106 + i * 16 - 11, 100, 179, 20, 11);
				}
			}
			canvas.setColor(30, 30, 30);
			// The pass rate is shown only when there are results.
			if (GameState.listCount > 0)
				canvas.drawString(format("合格率 <0>％", GameState.careerRate), 212, 198, 4);
		}
	}

	// Screen class: per-frame input handling for the game's menu scenes, with the option tables.
	/**
	 * Handles one frame of button input for the scene in GameState.screenMode, one branch per scene.
	 * Key codes: 262144 right, 65536 left, 131072 up, 524288 down, 1048576 ○, 4194304 ◎, 2097152
	 * □. result stays true except when scene 33 takes it from returnToTitle().
	 */
	private boolean processInput() throws IOException
	{
		// These locals are reused with unrelated meanings in each scene branch.
		int i, j, k, m, t;
		String s;
		boolean result = true;
		
		if (GameState.screenMode == 26)
		{
			// ○ is taken only once the message is done. messageDone is cleared so that the next ○
			// needs another finished message.
			if (input.isPressed(1048576) && GameState.canProceed == 1)
			{
				GameState.canProceed = 0;
				// The eight steps walk a 4x2 grid, row i%4 and column i/4, so i = 5 is [1][1].
				// Each delta is added to its total and zeroed, so it is applied only once.
				for (i=0; i<8; i++)
				{
					GameState.applicantCounts[i % 4][i / 4] += GameState.applicantChanges[i % 4][i / 4];
					GameState.applicantChanges[i % 4][i / 4] = 0;
				}
				GameState.screenMode = GameState.effectReturnScreen;
			}
		}
		else if (GameState.screenMode == 28)
		{
			if (input.isRepeated(262144))
			{
				GameState.page++;
				// pageCursor wraps within 0..listCount-1. With 3 items, right from 2 gives 0 and
				// left from 0 gives 2.
				if (GameState.page > (byte)(GameState.listCount-1))
				{
					GameState.page = 0;
				}
			}
			if (input.isRepeated(65536))
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = (byte)(GameState.listCount-1);
				}
			}
			
			if (input.isPressed(4194304))
			{
				if (GameState.listKind == 0)
				{
					GameState.screenMode = 11;
					GameState.restoreScreen(11);
				}
				else
				{
					// listItems gets every active student with status 1, then a -1 end marker that
					// listCount includes. Two matches give listCount 3.
					GameState.listCount = 0;
					for (i=0; i<GameState.studentCount; i++)
					{
						if (GameState.studentActive[i] > 0 && GameState.personRole[i] == 1)
						{
							GameState.listItems[GameState.listCount++] = i;
						}
					}
					GameState.listItems[GameState.listCount++] = -1;
					GameState.screenMode = 12;
					GameState.restoreScreen(12);
				}
			}
			if (input.isPressed(1048576))
			{
				// j is a found-flag: 1 once any seat in the selected room is -1.
				j = 0;
				for (i=0; i<GameState.roomCapacity[GameState.selectedRoom]; i++)
				{
					if (GameState.roomSeats[GameState.selectedRoom][i] == -1)
					{
						j = 1;
					}
				}
				if (j == 0)
				{
					GameState.showMessage("\u8077\u54e1\u5ba4\u306b\u7a7a\u304d\u304c\u3042\u308a\u307e\u305b\u3093\u3002|\u65b0\u3057\u3044\u8077\u54e1\u3092\u96c7\u3046\u306b\u306f\u3001\u4eca\u3044\u308b\u4eba\u3092\u89e3\u96c7\u3057\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
				}
				else
				{
					// i chooses among the six generic lines below. Person types 154 to 158 have
					// fixed lines that are tested first.
					i = GameState.random(6);
					s = "";
					if (GameState.personTypes[GameState.selectedProfile] == 154)
					{
						s = "\u30b0\u30ef\u30a1\u30f3\u30d0\u30ea\u30b0\u30ef\u30b0\u30ef\u3001\u30b0\u30a9\u30ed\u30b7\u30b0\u30ef\u30b0\u30ef\u30b7\u30de\u30b9!!|(\u304c\u3093\u3070\u308a\u307e\u3059\u306e\u3067\u3001\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059!!)";
					}
					else if (GameState.personTypes[GameState.selectedProfile] == 155)
					{
						s = format("\u3069\u3046\u3082\u5fa1\u7121\u6c99\u6c70\u3057\u3066\u304a\u308a\u307e\u3059\u3001\u79c1\u306e\u529b\u3067<0>\u304c\u4e16\u754c\u7684\u306a\u540d\u9580\u5b66\u9662\u306b\u306a\u308b\u3068\u3044\u3044\u3067\u3059\u306d\u3002", GameState.schoolName);
					}
					else if (GameState.personTypes[GameState.selectedProfile] == 156)
					{
						s = "\u308f\u305f\u3057\u304c\u6765\u305f\u304b\u3089\u306b\u306f\u30d0\u30ca\u30ca\u90e8\u306e\u6d3b\u8e8d\u3092\u671f\u5f85\u3057\u3066\u304f\u3060\u3055\u3044\u3002/\u3048\u3001\u305d\u3093\u306a\u3082\u306e\u306f\u7121\u3044\u3063\u3066\u2026\uff1f/\u2026/\u3055\u3089\u306a\u308b\u7d9a\u7de8\u306b\u671f\u5f85\u3067\u3059\u306d\u3002";
					}
					else if (GameState.personTypes[GameState.selectedProfile] == 157)
					{
						s = "\u304a\u3063\u3068\u3001\u4eca\u56de\u3082\u767a\u898b\u3057\u3066\u304f\u308c\u3066\u3042\u308a\u304c\u3068\u3046\u3002/\u30dc\u30af\u304c\u5c31\u4efb\u3057\u305f\u6681\u306b\u306f\u751f\u5f92\u9054\u306e\u5b66\u529b\u304c\u5927\u5e45\uff71\uff6f\uff8c\uff9f\u306e\u53ef\u80fd\u6027\u304c\u3042\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u3002/\u4eca\u5f8c\u3082\u30ab\u30a4\u30ed\u30d1\u30fc\u30af\u3092\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002";
					}
					else if (GameState.personTypes[GameState.selectedProfile] == 158)
					{
						s = "\u30d5\u30d5\u30d5\u3001\u3064\u3044\u306b\u767a\u898b\u3057\u3066\u3057\u307e\u3063\u305f\u3088\u3046\u3060\u306a\u3002/\u4eca\u5f8c\u306f\u8239\u306b\u4e57\u3063\u305f\u308a\u3001\u30ec\u30b9\u30c8\u30e9\u30f3\u3067\u98df\u4e8b\u3092\u3057\u305f\u308a\u3001\u5b87\u5b99\u65c5\u884c\u3092\u697d\u3057\u307f\u305f\u3044\u3068\u601d\u3063\u3066\u3044\u307e\u3059\u3002/\u307e\u305f\u4f1a\u3048\u308b\u65e5\u3092\u697d\u3057\u307f\u306b\u3057\u3066\u3044\u308b\u30e2\u30b8\u30e3\u3002";
					}
					else if (i == 0)
					{
						s = format("\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059!!|<0>\u3092\u7acb\u6d3e\u306a\u5b66\u6821\u306b\u3059\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3059\u3002", GameState.schoolName);
					}
					else if (i == 1)
					{
						s = format("\u3069\u3046\u3082\u3001\u308f\u305f\u3057\u306e\u7d4c\u9a13\u3092\u751f\u304b\u3057\u3066<0>\u306e\u751f\u5f92\u3092\u7acb\u6d3e\u306b\u6210\u9577\u3055\u305b\u3066\u898b\u305b\u307e\u3059\u3002", GameState.schoolName);
					}
					else if (i == 2)
					{
						s = format("\u3053\u308c\u304b\u3089\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002/<0>\u306b\u306f\u3069\u3093\u306a\u751f\u5f92\u3055\u3093\u304c\u3044\u308b\u304b\u3001\u4eca\u304b\u3089\u697d\u3057\u307f\u3067\u3059\u3002", GameState.schoolName);
					}
					else if (i == 3)
					{
						s = "\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u7cbe\u3044\u3063\u3071\u3044\u50cd\u304d\u307e\u3059\u306e\u3067\u3001\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002";
					}
					else if (i == 4)
					{
						s = "\u308f\u305f\u3057\u304c\u6765\u305f\u304b\u3089\u306b\u306f\u5b66\u529b\u306e\u6c34\u6e96\u304c20%\u304f\u3089\u3044\u30a2\u30c3\u30d7\u3059\u308b\u3053\u3068\u9593\u9055\u3044\u306a\u3044\u304b\u3082\u3057\u308c\u307e\u305b\u3093!!";
					}
					else if (i == 5)
					{
						s = "\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002\u751f\u5f92\u306b\u611b\u3055\u308c\u308b\u3088\u3046\u306a\u6559\u5e2b\u306b\u306a\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3059!!";
					}
					// The talk uses selectedPerson's name, face and uniform, then hireStaff seats
					// that person in the selected room.
					GameState.showSpeech(s, 0, 1, 14, 4, GameState.personNames[GameState.selectedProfile], GameState.personFaces[GameState.selectedProfile], GameState.personUniforms[GameState.selectedProfile]);
					GameState.hireStaff(GameState.personTypes[GameState.selectedProfile], GameState.personSalaries[GameState.selectedProfile], GameState.selectedRoom, 0);
				}
			}
		}
		else if (GameState.screenMode == 30)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page++;
				// (listCount-1)/5 is the last page: 12 items give pages 0..2. listCount 0 also
				// gives 0, because Java integer division truncates -1/5 to 0.
				if (GameState.page > (GameState.listCount-1)/5)
				{
					GameState.page = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = (GameState.listCount-1)/5;
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 4;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 4)
				{
					GameState.cursor = 0;
				}
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.screenMode = 44;
				GameState.restoreScreen(44);
			}
			
			if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.pushScreen(GameState.screenMode);
				// The item index is page*5 + row, so page 2 row 3 is item 13. It must be below
				// listCount because rows 0..4 exist even on a short last page.
				if (GameState.page*5 + GameState.cursor < GameState.listCount)
				{
					GameState.selectedEvent = GameState.listItems[GameState.page*5 + GameState.cursor];
					if (GameState.eventPointCosts[GameState.selectedEvent] > GameState.points[GameState.eventPointTypes[GameState.selectedEvent]])
					{
						GameState.showMessage(format("<0>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", localize(GameState.pointNames[GameState.eventPointTypes[GameState.selectedEvent]])), GameState.screenMode);
					}
					else
					{
						// Points are deducted only after the cost check above, so this cannot take
						// the pool below the cost.
						GameState.points[GameState.eventPointTypes[GameState.selectedEvent]] -= GameState.eventPointCosts[GameState.selectedEvent];
						startLesson();
					}
				}
			}
		}
		else if (GameState.screenMode == 31)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				// Up moves the cursor, then scrolls. Past the very top it wraps to the last item:
				// row 5 with scrollOffset planCount-6, so 10 plans give offset 4 and item 9. Fewer
				// than six plans clamp the offset to 0.
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 0;
					if (--GameState.scrollTop < 0)
					{
						GameState.cursor = 5;
						GameState.scrollTop = GameState.requestCount - 5 - 1;
						
						if (GameState.scrollTop < 0)
						{
							GameState.scrollTop = 0;
						}
					}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				// Down at row 5 scrolls instead. Past offset planCount-6 it wraps to row 0, offset
				// 0.
				if (++GameState.cursor > 5)
				{
					GameState.cursor = 5;
					if (++GameState.scrollTop > GameState.requestCount - 5 - 1)
					{
						GameState.cursor = 0;
						GameState.scrollTop = 0;
					}}}
			
			input.isPressed(2097152); // □ボタン
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.screenMode = 0;
			}
			
			if (input.isPressed(1048576) && GameState.scrollTop + GameState.cursor < GameState.requestCount) // ○ボタン
			{
				GameState.researchKind = GameState.requestKinds[GameState.scrollTop + GameState.cursor];
				GameState.researchId = GameState.requestIds[GameState.scrollTop + GameState.cursor];
				
				// j records a shortfall. It is the last point pool 0..2 whose cost exceeds the
				// points, or 4 when money is short; money overrides a point shortage. -1 means
				// everything is affordable. Cost index 4 is the money cost.
				j = -1;
				for (i=0; i<3; i++)
				{
					if (GameState.requestCost(GameState.researchKind, GameState.researchId, i) > GameState.points[i])
					{
						j = i;
					}
				}
				if (GameState.money < GameState.requestCost(GameState.researchKind, GameState.researchId, 4))
				{
					j = 4;
				}
				if (j >= 0 && j <= 3)
				{
					GameState.showMessage(format("<0>\u3092\u3059\u308b\u306b\u306f\u3001<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", GameState.requestName(GameState.researchKind, GameState.researchId) + "\t" + localize(GameState.pointNames[j])), GameState.screenMode);
				}else if (j == 4)
				{
					GameState.showMessage(format("<0>\u3092\u3059\u308b\u306b\u306f\u3001\u8cc7\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", GameState.requestName(GameState.researchKind, GameState.researchId)), GameState.screenMode);
				}else if (GameState.researchKind == 0)
				{
					GameState.selectedType = GameState.researchId;
					GameState.listKind = 0;
					GameState.dialogChoice = 0;
					GameState.screenMode = 32;
				}else if (GameState.researchKind == 1)
				{
					GameState.returnScreen = GameState.screenMode;
					GameState.screenMode = 15;
					GameState.dialogType = 203;
					GameState.dialogChoice = 0;
				}
			}
			
		}
		else if (GameState.screenMode == 32)
		{
			if (GameState.listKind == 0)
			{
				// Left or right toggles choice between 0 and 1.
				if (input.isRepeated(262144) || input.isRepeated(65536))
				{
					GameState.dialogChoice++;
					GameState.dialogChoice = GameState.dialogChoice%2;
				}
				
				input.isPressed(2097152); // □ボタン
				
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.screenMode = 31;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					// Choice 0 pays the three point costs and the money cost (index 4, passed
					// negated with type 5). Scene 31 enters here only after its own affordability
					// check found no shortfall.
					if (GameState.dialogChoice == 0) // はい
					{
						for (i=0; i<3; i++)
						{
							GameState.points[i] -= GameState.requestCost(GameState.researchKind, GameState.researchId, i);
						}
						GameState.addMoney((long)-GameState.requestCost(GameState.researchKind, GameState.researchId, 4), 5);
						GameState.showPopup(0, format("\u300e<0>\u300f\u3092\u958b\u59cb", localize(GameState.requestName(GameState.researchKind, GameState.researchId))));
						GameState.screenMode = 0;
						GameState.researchProgress = 1;
						GameState.researchTotal = 1600;
					}
					else
					{
						GameState.screenMode = 31;
					}
				}
			}
			else // 説明
			{
				// ○ or ◎ counts one tutorial step and returns to scene 0.
				if (input.isPressed(4194304) || input.isPressed(1048576))
				{
					GameState.tutorialCount++;
					GameState.screenMode = 0;
				}
				
			}
		}
		else if (GameState.screenMode == 33) // ゲームスタート
		{
			if (GameState.listKind == 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.cursor--;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.cursor++;
				}
				if (GameState.cursor < 0)
				{
					GameState.cursor = 4;
				}
				if (GameState.cursor > 4)
				{
					GameState.cursor = 0;
				}
				
				if (GameState.cursor == 1)
				{
					if (input.isRepeated(262144) || input.isPressed(1048576)) // →ボタン
					{
						GameState.faceIndex++;
						if (GameState.faceIndex > 20)
						{
							GameState.faceIndex = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.faceIndex--;
						if (GameState.faceIndex < 0)
						{
							GameState.faceIndex = 20;
						}
					}
					// The face id is region*21 + faceIndex, with 21 faces per region. Region 1
					// with faceIndex 4 gives 25; the largest value is 41, which fits the byte.
					GameState.personFaces[0] = (byte)(GameState.genders[0] * 21 + GameState.faceIndex);
				}
				
				if (GameState.cursor == 2)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536) || input.isPressed(1048576))
					{
						// The region toggles between 0 and 1, and person 0's uniform follows
						// uniformChoices[region][0].
						GameState.genders[0]++;
						GameState.genders[0] %= 2;
						if (GameState.genders[0] == 0)
						{
							GameState.personUniforms[0] = GameState.uniformChoices[0][0];
						}
						else
						{
							GameState.personUniforms[0] = GameState.uniformChoices[1][0];
						}
					}
					// Recomputed here so the face follows a region change at the same faceIndex.
					GameState.personFaces[0] = (byte)(GameState.genders[0] * 21 + GameState.faceIndex);
				}
				
				if (GameState.cursor == 3)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.typeCursor++;
						if (GameState.typeCursor >= GameState.availableTypeCount)
						{
							GameState.typeCursor = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.typeCursor--;
						if (GameState.typeCursor < 0)
						{
							GameState.typeCursor = GameState.availableTypeCount - 1;
						}
					}
				}
				
				// ◎ jumps to the settings sub-mode with row 3 selected.
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.cursor = 3;
					GameState.listKind = 4;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					
					// inputMode is 3 only while the dialog is open, and it is reset before the
					// cancel check. A null result returns without touching the stored name.
					if (GameState.cursor == 0) // 名前
					{
						GameState.selectedProfile = 0;
						GameState.inputMode = 3;
						s = new TextInput("\u540d\u524d", GameState.playerNames[GameState.genders[0]], 10).show(input);
						engine.resume();
						GameState.inputMode = 0;
						if (s == null)
							return result;
						GameState.playerNames[GameState.genders[0]] = s;
					}
					if (GameState.cursor == 4) // スタート
					{
						// Person 0's name, title and both uniforms are written before
						// GameState.initGame() runs.
						GameCore.startMode = StartConfig.mode;
						if (resources.audio.channels[1].getState() == 2)
							resources.audio.channels[1].stop();
						GameState.personNames[0] = GameState.playerNames[GameState.genders[0]];
						GameState.personTitles[0] = GameState.teacherTitles[GameState.typeCursor];
						GameState.uniformSaved[0] = GameState.uniformChoices[0][0];
						GameState.uniformSaved[1] = GameState.uniformChoices[1][0];
						
						resources.prepare("");
						
						if (isCompact())
						{
							resources.saveData.values[13] = 0;
						}
						else
						{
							resources.saveData.values[13] = 1;
						}
						// large displays turn this option off
						if (ScreenInfo.getWidth() * ScreenInfo.getHeight() > 409920)
						{
							// Reached when width*height exceeds 409920. 640x640 (409600) stays
							// under and 720x600 (432000) is over.
							resources.config.values[3] = 0;
						}
						// Applied after the size override so the override reaches the input
						// setting.
						input.setOption(resources.config.values[3] == 1);
						GameState.initGame();
						engine.changeScene(resources.mainScene);
					}
				}
			}
			else if (GameState.listKind == 1)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					if (--GameState.cursor < 0)
					{
						GameState.cursor = 0;
						if (--GameState.scrollTop < 0)
						{
							GameState.cursor = 4;
							GameState.scrollTop = GameState.listCount - 4 - 1;
							
							if (GameState.scrollTop < 0)
							{
								GameState.scrollTop = 0;
							}
						}}}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					if (++GameState.cursor > 4)
					{
						GameState.cursor = 4;
						if (++GameState.scrollTop > GameState.listCount - 4 - 1)
						{
							GameState.cursor = 0;
							GameState.scrollTop = 0;
						}}}
				GameState.cursor = 0;
				
				// The method's return value comes from returnToTitle() on this path.
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.screenMode = 0;
					GameState.cursor = 0;
					result = returnToTitle();
				}
				else if (input.isPressed(1048576) && GameState.scrollTop + GameState.cursor < GameState.listCount) // ○ボタン
				{
					GameState.pushScreen(GameState.screenMode);
					GameState.selectedMap = GameState.listItems[GameState.scrollTop + GameState.cursor];
					GameState.cursor = 0;
					GameState.listKind = 4;
				}
				
			}
			else if (GameState.listKind == 4) //設定画面
			{
				// Rows 1 and 2 edit uniform slot rowCursor-1. Each press rebuilds tempItems from
				// that slot's unlocked indices and wraps the cursor within 0..tempCount-1. With
				// unlocked indices 0, 2 and 5, cursor 2 picks uniformIds[slot][5]. Both slots are
				// scanned up to uniformUnlocked[0].length.
				if (GameState.cursor > 0 && GameState.cursor <= 2)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.uniformCursor[GameState.cursor-1]++;
						GameState.tempCount = 0;
						for (i=0; i<GameState.uniformUnlocked[0].length; i++)
						{
							if (GameState.uniformUnlocked[GameState.cursor-1][i] == 1)
							{
								GameState.tempItems[GameState.tempCount++] = i;
							}}
						if (GameState.uniformCursor[GameState.cursor-1] > GameState.tempCount-1)
						{
							GameState.uniformCursor[GameState.cursor-1] = 0;
						}
						GameState.uniformChoices[GameState.cursor-1][0] = GameState.uniformIds[GameState.cursor-1][GameState.tempItems[GameState.uniformCursor[GameState.cursor-1]]];
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.uniformCursor[GameState.cursor-1]--;
						GameState.tempCount = 0;
						for (i=0; i<GameState.uniformUnlocked[0].length; i++)
						{
							if (GameState.uniformUnlocked[GameState.cursor-1][i] == 1)
							{
								GameState.tempItems[GameState.tempCount++] = i;
							}}
						if (GameState.uniformCursor[GameState.cursor-1] < 0)
						{
							GameState.uniformCursor[GameState.cursor-1] = GameState.tempCount-1;
						}
						GameState.uniformChoices[GameState.cursor-1][0] = GameState.uniformIds[GameState.cursor-1][GameState.tempItems[GameState.uniformCursor[GameState.cursor-1]]];
					}
				}
				
				if (input.isRepeated(131072)) // ↑ボタン
				{
					if (--GameState.cursor < 0)
					{
						GameState.cursor = 3;
					}
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					if (++GameState.cursor > 3)
					{
						GameState.cursor = 0;
					}
				}
				// ◎ returns to map selection (subMode 1) and reopens the scene.
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.cursor = 0;
					GameState.listKind = 1;
					GameState.restoreScreen(GameState.screenMode);
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.cursor == 0) // 学校名
					{
						GameState.inputMode = 1;
						System.out.println(GameState.schoolName + GameState.schoolName + GameState.schoolName);
						TextInput textInput = new TextInput("\u5b66\u6821\u540d", GameState.schoolName, 16);
						GameState.inputMode = 0;
						s = textInput.show(input);
						engine.resume();
						if (s == null)
							return result;
						GameState.schoolName = s;
						System.out.println(GameState.schoolName + GameState.schoolName + GameState.schoolName);
					}
					// Row 3 returns to subMode 0 and gives person 0 the uniform of the slot
					// matching its region.
					if (GameState.cursor == 3) // 決定
					{
						GameState.cursor = 0;
						GameState.listKind = 0;
						if (GameState.genders[0] == 0)
						{
							GameState.personUniforms[0] = GameState.uniformChoices[0][0];
						}
						else
						{
							GameState.personUniforms[0] = GameState.uniformChoices[1][0];
						}
					}
				}
			}
		}
		else if (GameState.screenMode == 34)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				// Before the message ends, ○ only marks visitStarted, and only when a visit is
				// pending.
				if (GameState.canProceed == 0 && GameState.pendingVisit >= 0)
				{
					if (GameState.pendingVisit >= 0)
					{
						GameState.visitStarted = 1;
					}
				}
				else if (GameState.canProceed == 1)
				{
					GameState.canProceed = 0;
					GameState.effectTimer = 0;
					
					// These sceneModes restore the default game speed when they close.
					if (GameState.sceneType == 8 || GameState.sceneType == 9 || GameState.sceneType == 19 || GameState.sceneType == 20 || GameState.sceneType == 21 || GameState.sceneType == 22)
					{
						GameState.gameSpeed = GameState.defaultSpeed();
					}
					GameState.log("SceneMode " + GameState.sceneType);
					if (GameState.sceneType == 11){
						GameState.page = 0;
						GameState.cursor = 0;
						GameState.tab = 0;
						GameState.scrollTop = 0;
						GameState.listKind = 0;
						GameState.screenMode = 37;
					}else if (GameState.sceneType == 7){
						GameState.gameSpeed = GameState.defaultSpeed();
						if (GameState.courseResult == 1) // 成功
						{
							s = "" + format("\u304a\u3081\u3067\u3068\u3046!!|\u300e<0>\u300f\u306e\u8a66\u9a13\u306b|\u6210\u529f\u3057\u307e\u3057\u305f!!", localize(GameState.courseTasks[GameState.selectedCourse][GameState.courseLevels[GameState.selectedCourse]]));
							// Level 5 or more counts as the top. Otherwise the shown level is
							// courseLevels+1, the value after the increment below.
							if (GameState.courseLevels[GameState.selectedCourse] >= 5)
							{
								s += format("/<0>\u306e\u6559\u80b2\u30ec\u30d9\u30eb\u304c|\u6700\u9ad8\u306b\u306a\u308a\u307e\u3057\u305f!!", localize(GameState.courseTasks[GameState.selectedCourse][0]));
							}
							else
							{
								s += format("/<0>\u306e\u6559\u80b2\u30ec\u30d9\u30eb\u304c|Lv.<1>\u306b\u306a\u308a\u307e\u3057\u305f!!", localize(GameState.courseTasks[GameState.selectedCourse][0]) + "\t" + (GameState.courseLevels[GameState.selectedCourse] + 1));
							}
							GameState.showBanner(s, 14, 3);
							// i holds the total fee before the level rises. The log shows the fee
							// after the increment minus i, that is, the increase caused by the
							// level-up.
							i = GameState.getFee(0) * GameState.headCounts[0];
							GameState.courseLevels[GameState.selectedCourse]++;
							GameState.showPopup(0, format("\u5b66\u5712\u5168\u4f53\u306e\u6388\u696d\u6599\u306f <0>\uff71\uff6f\uff8c\uff9f!!", formatMoney((long)(GameState.getFee(0)*GameState.headCounts[0] - i))));
							GameState.bannerAction = 3;
							resources.playSound(19);
							GameState.loadImage(0);
							GameState.workImages[0] = resources.imageCache.images[0];
							GameState.screenMode = 25;
						}else{
							GameState.showBanner(format("\u4e0d\u5408\u683c\u3067\u3057\u305f\u2026|\u300e<0>\u300f\u306e\u8a66\u9a13\u306b|\u5931\u6557\u3057\u307e\u3057\u305f\u2026", localize(GameState.courseTasks[GameState.selectedCourse][GameState.courseLevels[GameState.selectedCourse]])), 14, 3);
							GameState.bannerAction = 3;
							resources.playSound(15);
							GameState.loadImage(1);
							GameState.workImages[0] = resources.imageCache.images[1];
							GameState.screenMode = 25;
						}
					}else{
						GameState.screenMode = 0;
						GameState.applicantPhase = 0;
						if (GameState.sceneType == 1){
							GameState.addMoney((long)(GameState.listCount*GameState.getFee(1)), 0);
							GameState.log("\u5165\u5b66\u91d1\u30b2\u30c3\u30c8" + GameState.listCount*GameState.getFee(1));
							GameState.gameSpeed = GameState.defaultSpeed();
							// elapsedTime/48 + 1 counts blocks of 48 units. Values 0..47 give 1
							// and 48..95 give 2, matching the 12 four-unit months of the scene 53
							// test. Blocks 1 to 3 have their own text; later ones share one.
							if ((GameState.elapsedTime / 48) + 1 == 1)
							{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u3053\u306e\u3042\u3068\u751f\u5f92\u9054\u306f\u6559\u5ba4\u3067\u52c9\u5f37\u3057\u305f\u308a\u3001\u65bd\u8a2d\u3092\u5229\u7528\u3057\u3066\u6210\u9577\u3057\u3066\u3044\u304d\u307e\u3059\u3002/\u30b2\u30fc\u30e0\u3067\u56f0\u3063\u305f\u3053\u3068\u304c\u3042\u308c\u3070\u3001\u3044\u3064\u3067\u3082\u30e1\u30cb\u30e5\u30fc\u304b\u3089\u300c\uff7c\uff7d\uff83\uff91\u300d\u306e\u300c\u904a\u3073\u65b9\u300d\u3092\u958b\u3044\u3066\u304f\u3060\u3055\u3044\u306d\u3002/\u307e\u305a\u306f\u65b0\u3057\u3044\u65bd\u8a2d\u3092\u4f5c\u3063\u3066\u3001|\u5b66\u5712\u306e\u8a2d\u5099\u3092\u5145\u5b9f\u3055\u305b\u3066\u3044\u304d\u307e\u3057\u3087\u3046!!"), 0);
								
							} else if ((GameState.elapsedTime / 48) + 1 == 2)
							{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u3053\u306e\u524d\u307e\u3067\u4e00\u5e74\u751f\u3060\u3063\u305f\u751f\u5f92\u9054\u306f\u4e8c\u5e74\u751f\u306b\u9032\u7d1a\u3057\u3066\u30af\u30e9\u30b9\u306e\u5834\u6240\u304c\u79fb\u52d5\u3057\u307e\u3059\u3002/\u65b0\u3057\u3044\u751f\u5f92\u9054\u304c\u5897\u3048\u3066\u5b66\u5712\u306b\u3082\u6d3b\u6c17\u304c\u51fa\u305d\u3046\u3067\u3059\u306d\u3002"), 0);
							} else if ((GameState.elapsedTime / 48) + 1 == 3)
							{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u305d\u3057\u3066\u4eca\u5e74\u304b\u3089\u306f\u3044\u3088\u3044\u3088\u5352\u696d\u751f\u304c\u8a95\u751f\u3057\u307e\u3059\u3002\u7121\u4e8b\u306b\u5e0c\u671b\u306e\u9032\u8def\u306b\u9032\u3080\u3053\u3068\u306f\u51fa\u6765\u308b\u3067\u3057\u3087\u3046\u304b\u2026"), 0);
							}else{
								GameState.showMessage(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u65b0\u5165\u751f\u3092\u80b2\u3066\u306a\u304c\u30893\u5e74\u751f\u3092\u7acb\u6d3e\u306a\u9032\u8def\u306b\u5c0e\u3051\u308b\u3088\u3046\u9811\u5f35\u3063\u3066\u884c\u304d\u307e\u3057\u3087\u3046!!"), 0);
							}
						}
						if (GameState.sceneType == 4){
							GameState.gameSpeed = GameState.defaultSpeed();
							for (i=0; i<GameState.listCount; i++)
							{
								for (j=0; j<5; j++)
								{
									// Each graduating student's five stats are halved and their
									// growth values cut to 85%, each floored at 5. A stat of 30
									// becomes 15, a stat of 8 becomes 4 and is raised to 5, and a
									// growth of 40 becomes 34. This runs before graduate() for
									// that student.
									GameState.personStats[GameState.personProfile[GameState.listItems[i]]][j] = (short)(GameState.personStats[GameState.personProfile[GameState.listItems[i]]][j] * 50 / 100);
									if (GameState.personStats[GameState.personProfile[GameState.listItems[i]]][j] < 5)
										GameState.personStats[GameState.personProfile[GameState.listItems[i]]][j] = 5;
								}
								for (j=0; j<5; j++)
								{
									GameState.personGrowth[GameState.personProfile[GameState.listItems[i]]][j] = (short)(GameState.personGrowth[GameState.personProfile[GameState.listItems[i]]][j] * 85 / 100);
									if (GameState.personGrowth[GameState.personProfile[GameState.listItems[i]]][j] < 5)
										GameState.personGrowth[GameState.personProfile[GameState.listItems[i]]][j] = 5;
								}
								GameState.graduate(GameState.listItems[i]);
							}
							s = localize("\u7acb\u6d3e\u306b\u6210\u9577\u3057\u305f\u9854\u304c\u5b9f\u306b\u983c\u3082\u3057\u3044\u3067\u3059\u306d\u2026/\u304d\u3063\u3068\u793e\u4f1a\u306b\u51fa\u3066\u304b\u3089\u3082\u69d8\u3005\u306a\u6d3b\u8e8d\u3092\u3057\u3066\u304f\u308c\u308b\u306b\u9055\u3044\u3042\u308a\u307e\u305b\u3093\u3002");
							// The 80+ test and the random(5) <= 1 roll form a single condition. If
							// the roll fails, a rate of 80+ can still take the 50+ branch. If the
							// roll succeeds but the limit is already 10 or more, neither reward is
							// given.
							if (GameState.careerRate >= 80 && GameState.random(5) <= 1)
							{
								if (GameState.buildLimits[GameState.facilityKindByCode[86]] < 10)
								{
									GameState.buildLimits[GameState.facilityKindByCode[86]]++;
									if (GameState.buildLimits[GameState.facilityKindByCode[86]] > 50)
										GameState.buildLimits[GameState.facilityKindByCode[86]] = 50;
									s += localize("/\u307e\u305f\u5352\u696d\u751f\u9054\u304c\u5145\u5b9f\u3057\u305f\u5b66\u5712\u751f\u6d3b\u306e\u304a\u793c\u3068\u3057\u3066\uff84\uff70\uff83\uff91\uff8e\uff9f\uff70\uff99\u3092\u9001\u3063\u3066\u304f\u308c\u307e\u3057\u305f!!");
									GameState.showPopup(0, format("<0> \u306e\u6700\u5927\u6570UP", localize(GameState.facilityNames[GameState.facilityKindByCode[86]])));
								}
							}else if (GameState.careerRate >= 50 && GameState.buildLimits[GameState.facilityKindByCode[8]] < 50)
							{
								// The limit rises by random(2) + 1 and is clamped at 50. For
								// example, 49 + 2 is stored as 50.
								GameState.buildLimits[GameState.facilityKindByCode[8]] += GameState.random(2) + 1;
								if (GameState.buildLimits[GameState.facilityKindByCode[8]] > 50)
									GameState.buildLimits[GameState.facilityKindByCode[8]] = 50;
								s += localize("/\u307e\u305f\u5352\u696d\u751f\u9054\u304c\u5145\u5b9f\u3057\u305f\u5b66\u5712\u751f\u6d3b\u306e\u304a\u793c\u3068\u3057\u3066\u685c\u306e\u6728\u3092\u9001\u3063\u3066\u304f\u308c\u307e\u3057\u305f!!");
								GameState.showPopup(0, format("<0> \u306e\u6700\u5927\u6570UP", localize(GameState.facilityNames[GameState.facilityKindByCode[8]])));
							}
							GameState.showMessage(s + localize("/\u3055\u3066\u3001\u308f\u305f\u3057\u305f\u3061\u306f\u3042\u307e\u308a\u611f\u52d5\u3057\u3066\u3044\u308b\u30d2\u30de\u306f\u306a\u304f\u2026/\u6765\u6708\u306e\u65b0\u5165\u751f\u3092\u8fce\u3048\u5165\u308c\u308b\u6e96\u5099\u3092\u59cb\u3081\u307e\u3057\u3087\u3046!!"), 0);
							
						}
						if (GameState.sceneType == 9){
							GameState.studentActivities[GameState.currentStudent][3] = (short)GameState.selectedConcert;
							// Only GameState.lastRandom is tested below; the value returned by
							// this call is not used.
							GameState.random(100);
							i = GameState.concertRewards[GameState.selectedConcert];
							// lastRandom under 8 with money of at least 600000 halves the reward;
							// the two texts split at 4. Otherwise, under 23 doubles the reward and
							// sets concertStatus to 4, and anything else pays the base. A base of
							// 1000 therefore pays 500, 2000 or 1000. A roll under 8 with less
							// money takes the doubled branch.
							if (GameState.lastRandom < 8 && GameState.money >= 600000L)
							{
								if (GameState.lastRandom < 4)
								{
									s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u305f\u306e\u3067\u3059\u304c\u2026/\u3046\u3063\u304b\u308a\u5bbf\u6cca\u30db\u30c6\u30eb\u3067\u5bdd\u904e\u3057\u3066\u534a\u5206\u3057\u304b\u51fa\u6f14\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u2026/\u51fa\u6f14\u306e\u5831\u916c\u3082\u534a\u984d\u306b\u306a\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								}
								else
								{
									s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u305f\u306e\u3067\u3059\u304c\u2026/\u3069\u3046\u3082\u51fa\u756a\u3092\u9593\u9055\u3048\u305f\u3088\u3046\u3067\u534a\u5206\u3057\u304b\u51fa\u6f14\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002/\u51fa\u6f14\u306e\u5831\u916c\u3082\u534a\u984d\u306b\u306a\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								}
								j = i / 2;
							}
							else if (GameState.lastRandom < 23)
							{
								s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|\u7121\u4e8b\u306b<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u307e\u3057\u305f!!\u5927\u5909\u697d\u3057\u3044\u601d\u3044\u51fa\u306b\u306a\u308a\u307e\u3057\u305f\u3002/\u307e\u305f\u73fe\u5730\u3067\u3082\u5927\u5909\u8a55\u5224\u304c\u9ad8\u304f\u3066\u7279\u5225\u306b\u51fa\u6f14\u306e\u5831\u916c\u3092\u4e8c\u500d\u306b\u5897\u3084\u3057\u3066\u3082\u3089\u3044\u307e\u3057\u305f\u3002\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								GameState.concertStatus[GameState.selectedConcert] = 4;
								j = i * 2;
							}else{
								s = "" + format("\u3069\u3046\u3082\u304a\u4e45\u3057\u3076\u308a\u3067\u3059\u3001|\u7121\u4e8b\u306b<0>\u306b\u51fa\u6f14\u3057\u3066\u304d\u307e\u3057\u305f!!\u5927\u5909\u697d\u3057\u3044\u601d\u3044\u51fa\u306b\u306a\u308a\u307e\u3057\u305f\u3002/\u307e\u305f\u51fa\u6f14\u306e\u5831\u916c\u3092\u53d7\u3051\u53d6\u3063\u3066\u304d\u307e\u3057\u305f\u306e\u3067\u3001\u5b66\u5712\u306e\u904b\u55b6\u306b\u5f79\u7acb\u3066\u3066\u304f\u3060\u3055\u3044\u3002", localize(GameState.concertNames[GameState.selectedConcert]));
								j = i;
							}
							GameState.showSpeech(s + format("/\u4eca\u5f8c\u306f\u307e\u305f<0>\u306b\u901a\u3063\u3066\u52c9\u5b66\u306b\u306f\u3052\u307f\u307e\u3059\u306e\u3067\u3001\u3088\u308d\u3057\u304f\u3002", GameState.schoolName), 0, 1, 14, 4, GameState.getPersonName(GameState.personProfile[GameState.currentStudent]), GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
							GameState.showPopup(0, format("<0>\u306e\u5831\u916c <1>\u5165\u91d1", localize(GameState.concertNames[GameState.selectedConcert]) + "\t" + formatMoney((long)j)));
							// The concert pay is handed over through pendingIncome with incomeType
							// 6, not added to money here.
							GameState.pendingMoney = j;
							GameState.pendingMoneyKind = 6;
						}
						if (GameState.sceneType == 18){
							GameState.gameSpeed = GameState.defaultSpeed();
						}
						
						if (GameState.sceneType == 19)
						{
							GameState.tempCount = 0;
							// For each member, k is the highest-index active student with affinity
							// of 100 or more to that member whose activity slot 1 is 0. Members
							// without such a student drop out, so memberCount can shrink. Two
							// members sharing a partner list that partner twice.
							for (i=0; i<GameState.memberCount; i++)
							{
								k = -1;
								for (j=0; j<GameState.studentCount; j++)
								{
									if (GameState.studentActive[j] > 0 && GameState.affinity[GameState.members[i]][j] >= 100 && GameState.studentActivities[j][1] == 0)
									{
										k = j;
									}
								}
								if (k >= 0)
								{
									GameState.tempItems[GameState.tempCount++] = k;
								}
							}
							GameState.memberCount = GameState.tempCount;
							for (i=0; i<GameState.tempCount; i++)
							{
								// Partners are gathered in tempItems first and copied back here,
								// because members is still being read by the loop above.
								GameState.members[i] = GameState.tempItems[i];
							}
							
							if (GameState.memberCount > 0)
							{
								for (i=0; i<GameState.memberCount; i++)
								{
									// Activity slot 1 holds the days away and slot 4 = 2 marks a
									// tournament trip. Scene 53 reads this same pair to report a
									// club as away.
									GameState.studentActivities[GameState.members[i]][1] = (short)GameState.clubPeriod[GameState.selectedClub];
									GameState.studentActivities[GameState.members[i]][4] = 2;
									GameState.studentActivities[GameState.members[i]][5] = (short)GameState.selectedClub;
									GameState.sendAway(GameState.members[i]);
								}
								resources.playMusic(13);
								GameState.specialEventIndex = GameState.activityIds[21];
								GameState.startEvent(1, GameState.specialEventIndex);
							}
						}
						if (GameState.sceneType == 20)
						{
							GameState.random(100);
							for (i=0; i<GameState.studentCount; i++)
							{
								if (GameState.studentActive[i] > 0 && GameState.personRole[i] == 0 && GameState.studentClubs[i] == GameState.selectedClub)
								{
									GameState.currentStudent = i;
									GameState.selectedClub = GameState.studentClubs[GameState.currentStudent];
									break;
								}
							}
							
							GameState.tournamentRank = GameState.random(500) + 1;
							int[] tmpPower = new int[5];
							
							// tmpPower[j] becomes the highest ability j among the members, with 5
							// added for any member whose auraTimer is positive. Abilities 40 (no
							// aura) and 38 (aura) give 43. Only indices 0..3 are filled.
							for (i=0; i<GameState.memberCount; i++)
							{
								GameState.log(GameState.getPersonName(GameState.personProfile[GameState.members[i]]) + " \u5e30\u9084");
								
								for (j=0; j<4; j++)
								{
									if (GameState.auraTimers[GameState.members[i]] > 0)
									{
										t = 5;
									}else{
										t = 0;
									}
									if (tmpPower[j] < GameState.getAbility(GameState.personProfile[GameState.members[i]], j) + t)
									{
										tmpPower[j] = t + GameState.getAbility(GameState.personProfile[GameState.members[i]], j);
									}
								}
								// The aura is cleared only after it has been counted above, so it
								// boosts exactly one tournament result.
								if (GameState.auraTimers[GameState.members[i]] > 0)
								{
									GameState.auraTimers[GameState.members[i]] = 0;
								}
							}
							GameState.log("\u5224\u5b9a\u57fa\u6e96\u7528");
							for (i=0; i<4; i++)
							{
								GameState.log(GameState.abilityNames[i] + " \uff81\uff70\uff91" + tmpPower[i] + " \u5fc5\u8981" + GameState.clubRequirements[GameState.selectedClub][i]);
							}
							int[] ratio = new int[4];
							m = 0;
							for (i=0; i<4; i++)
							{
								if (GameState.clubRequirements[GameState.selectedClub][i] > 0)
								{
									// For each ability with a positive requirement, ratio =
									// power*100/requirement + random(4), capped at 100. Power 30
									// against a requirement of 40 gives 75 plus the random part.
									// An ability whose requirement is 0 keeps ratio 0 and adds
									// nothing to m.
									ratio[i] = tmpPower[i] * 100 / GameState.clubRequirements[GameState.selectedClub][i] + GameState.random(4);
									if (ratio[i] >= 100)
									{
										ratio[i] = 100;
									}
									m += ratio[i];
								}
								GameState.log(GameState.abilityNames[i] + "\u306f " + ratio[i] + "\uff05");
							}
							GameState.log("\u90e8\u5ba4\u5bc4\u4e0e " + GameState.getClubRoomBonus(GameState.selectedClub));
							// The tournament rank is 431 minus the summed ability ratios and the
							// club-room bonus. For example, ratios 100, 80, 0 and 90 with a bonus
							// of 50 sum to 320, which gives rank 111. A larger sum gives a better
							// (lower) rank. The clamps below keep it within 1..500.
							m = 430 - (m + GameState.getClubRoomBonus(GameState.selectedClub)) + 1;
							
							if (m <= 1)
							{
								m = 1;
							}
							if (m >= 500)
							{
								m = 500;
							}
							// This applies when the previous best is under 30 and this result is
							// more than 10 places better than it. The new rank is then pulled back
							// to best - (random(4) + 7). For example, best 25 and m 5 give 25 -
							// (random(4) + 7) instead of 5. A best of 0 never matches here,
							// because m is at least 1.
							if (GameState.clubBestRank[GameState.selectedClub] > m && GameState.clubBestRank[GameState.selectedClub] < 30 && GameState.clubBestRank[GameState.selectedClub] - m > 10)
							{
								m = GameState.clubBestRank[GameState.selectedClub] - (GameState.random(4) + 7);
							}
							
							GameState.tournamentRank = m;
							if (m <= 1)
							{
								GameState.tournamentRank = 1;
							}
							if (GameState.tournamentRank >= 500)
							{
								GameState.tournamentRank = 500;
							}
							
							s = "";
							
							s += localize("\u3055\u304d\u307b\u3069\u8a66\u5408\u304b\u3089\u5e30\u3063\u3066\u304d\u307e\u3057\u305f!!/");
							
							// bestRanks 0 is the "never competed" marker here, as in the branches
							// that follow.
							if (GameState.clubBestRank[GameState.selectedClub] == 0)
							{
								s += localize("\u521d\u51fa\u5834\u3060\u3063\u305f\u3082\u306e\u3067\u3001\u5c11\u3057\u4f1a\u5834\u306e\u96f0\u56f2\u6c17\u306b\u62bc\u3055\u308c\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u7d50\u679c\u306f\u2026/");
							}else if (GameState.clubBestRank[GameState.selectedClub] <= 30)
							{
								s += format("\u6211\u304c\u6821\u306f\u4ee5\u524d\u306b<0>\u4f4d\u306b\u306a\u3063\u305f\u305f\u3081\u6ce8\u76ee\u304c\u96c6\u307e\u308a\u7dca\u5f35\u3057\u307e\u3057\u305f\u304c\u3001\u7d50\u679c\u306f\u2026/", GameState.clubBestRank[GameState.selectedClub]);
							}else{
								s += format("\u524d\u56de\u307e\u3067\u306e\u6700\u9ad8\u9806\u4f4d <0>\u4f4d\u306e\u66f4\u65b0\u3092\u3081\u3056\u3057\u3066\u9811\u5f35\u308a\u307e\u3057\u305f\u304c\u3001\u7d50\u679c\u306f\u2026/", GameState.clubBestRank[GameState.selectedClub]);
							}
							
							if (GameState.tournamentRank == 1)
							{
								s += localize("\u512a\u52dd\u3067\u3057\u305f!!/");
							}else{
								s += format("<0>\u4f4d\u3067\u3057\u305f!!/", GameState.tournamentRank);
							}
							if (GameState.clubBestRank[GameState.selectedClub] == 0)
							{
								s += format("\u4eca\u5f8c\u306f\u66f4\u306b\u7df4\u7fd2\u3057\u3066\u4e0a\u4f4d\u306b\u98df\u3044\u8fbc\u307f\u3001<0>\u306e\u6709\u540d\u6821\u3092\u76ee\u6307\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059!!", localize(GameState.clubNames[GameState.selectedClub]));
							}else if (GameState.clubBestRank[GameState.selectedClub] > GameState.tournamentRank)
							{
								s += localize("\u6211\u304c\u6821\u306e\u6700\u9ad8\u9806\u4f4d\u3092\u66f4\u65b0\u3067\u304d\u3066\u826f\u304b\u3063\u305f\u3067\u3059\u3002\u4eca\u5f8c\u3082\u9811\u5f35\u308a\u307e\u3059\u3002");
							}else if (GameState.clubBestRank[GameState.selectedClub] + 20 < GameState.tournamentRank)
							{
								s += localize("\u3061\u3087\u3063\u3068\u6700\u9ad8\u9806\u4f4d\u3088\u308a\u4f4e\u3044\u3088\u3046\u3067\u3059\u304c\u2026\u5f15\u304d\u7d9a\u304d\u6d3b\u52d5\u3092\u7d99\u7d9a\u3057\u3066\u3044\u304d\u307e\u3059\u3002");
							}else if (GameState.tournamentRank == 1)
							{
								s += localize("\u4eca\u5f8c\u3082\u6211\u304c\u6821\u306e\u540d\u3092\u5168\u56fd\u306b\u3068\u3069\u308d\u304b\u305b\u3066\u3044\u304d\u307e\u3059\u3002");
							}else{
								s += localize("\u3060\u3044\u305f\u3044\u4ee5\u524d\u3068\u5909\u308f\u3089\u306c\u6210\u7e3e\u3092\u6b8b\u305b\u3066\u5b89\u5fc3\u3057\u307e\u3057\u305f\u3002\u3082\u3063\u3068\u7df4\u7fd2\u3057\u3066\u6b21\u56de\u306f\u4e0a\u4f4d\u306b\u98df\u3044\u8fbc\u307f\u307e\u3059!!");
							}
							
							// weighted pool of prize cards by kind
							GameState.tempCount = 0;
							// Pool entries are kind values. A card qualifies with cardUnlock >= 2
							// and cardRarity <= 6 and then adds 6 entries for kinds 0-2, 5 for
							// kind 4, 4 for kind 5, 3 for kinds 6 and 7, 2 for kinds 8 and 10, and
							// 1 for kind 9. Kind 3 adds none. With qualifying cards of kinds 0 and
							// 9, the pool holds seven entries and six of them are 0.
							for (i=0; i<GameState.itemKindCount; i++)
							{
								if (GameState.itemRecipeState[i] >= 2 && GameState.itemRank[i] <= 6)
								{
									if (GameState.itemCategory[i] == 0)
									{
										for (j=0; j<6; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 0;
										}
									}
									if (GameState.itemCategory[i] == 1)
									{
										for (j=0; j<6; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 1;
										}
									}
									if (GameState.itemCategory[i] == 2)
									{
										for (j=0; j<6; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 2;
										}
									}
									if (GameState.itemCategory[i] == 4)
									{
										for (j=0; j<5; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 4;
										}
									}
									if (GameState.itemCategory[i] == 5)
									{
										for (j=0; j<4; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 5;
										}
									}
									if (GameState.itemCategory[i] == 6)
									{
										for (j=0; j<3; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 6;
										}
									}
									if (GameState.itemCategory[i] == 7)
									{
										for (j=0; j<3; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 7;
										}
									}
									if (GameState.itemCategory[i] == 8)
									{
										for (j=0; j<2; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 8;
										}
									}
									if (GameState.itemCategory[i] == 9)
									{
										for (j=0; j<=0; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 9;
										}
									}
									if (GameState.itemCategory[i] == 10)
									{
										for (j=0; j<2; j++)
										{
											GameState.tempItems[GameState.tempCount++] = 10;
										}
									}
								}
							}
							
							
							// The drawn entry is a kind value and is used directly as the card
							// index for cardCounts and cardNames below.
							GameState.selectedItem = GameState.tempItems[GameState.random(GameState.tempCount)];
							GameState.itemStock[GameState.selectedItem]++;
							if (GameState.itemStock[GameState.selectedItem] > 99)
							{
								GameState.itemStock[GameState.selectedItem] = 99;
							}
							// The card is added to cardCounts at every rank. Only the sentence
							// announcing it depends on a rank of 50 or better.
							if (GameState.tournamentRank <= 50)
							{
								s += format("/\u307e\u305f\u3001\u5927\u4f1a\u30b9\u30dd\u30f3\u30b5\u30fc\u304b\u3089\u4e0a\u4f4d\u306e\u5165\u8cde\u8a18\u5ff5\u3068\u3057\u3066\uff71\uff72\uff83\uff91\u300e<0>\u300f\u3092\u3082\u3089\u3044\u307e\u3057\u305f!!", localize(GameState.itemNames[GameState.selectedItem]));
							}
							GameState.showSpeech(s, 0, 1, 14, 4, GameState.getPersonName(GameState.personProfile[GameState.currentStudent]), GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
							
							if (GameState.clubBestRank[GameState.selectedClub] > GameState.tournamentRank)
							{
								if (GameState.tournamentRank == 1)
								{
									GameState.showPopup(0, localize("\u512a\u52dd\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059"));
									GameState.triggerEvent(26, GameState.selectedClub, GameState.tournamentRank);
								}else{
									GameState.showPopup(0, format("\u6700\u9ad8\u9806\u4f4d\u3092\u66f4\u65b0\u3057\u307e\u3057\u305f <0>\u4f4d", GameState.tournamentRank));
									GameState.triggerEvent(24, GameState.selectedClub, GameState.tournamentRank);
								}
							}else{
								if (GameState.tournamentRank == 1)
								{
									GameState.showPopup(0, localize("\u512a\u52dd\u304a\u3081\u3067\u3068\u3046"));
								}else{
									GameState.showPopup(0, format("<0>\u5927\u4f1a <1>\u4f4d\u3067\u3057\u305f", localize(GameState.clubNames[GameState.selectedClub]) + "\t" + GameState.tournamentRank));
								}
							}
							// bestRanks 0 means the club has no result yet, so the first result is
							// always stored. After that, only a lower rank number replaces it.
							if (GameState.clubBestRank[GameState.selectedClub] > GameState.tournamentRank || GameState.clubBestRank[GameState.selectedClub] == 0)
							{
								GameState.clubBestRank[GameState.selectedClub] = (short)GameState.tournamentRank;
							}
							
						}
						// flags[8] and flags[9] record only the first such transfer.
						if (GameState.sceneType == 22)
						{
							if (GameState.stats[8] == 0)
							{
								GameState.stats[8] = 1;
								GameState.stats[9] = GameState.currentStudent;
							}
							GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
							GameState.log(GameState.personNames[GameState.selectedProfile] + " " + GameState.studentClass[GameState.currentStudent] + " \u306b\u6240\u5c5e\u6210\u529f");
							resources.playSound(19);
							GameState.showBanner(format("<0> <1> \u5165\u5b66|\u8ee2\u6821\u5165\u5b66\u91d1  <2>", GameState.classLabel(GameState.studentClass[GameState.currentStudent]) + "\t" + GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + formatMoney((long)GameState.getFee(2))), 14, 3);
							GameState.bannerMoney = GameState.getFee(2);
							GameState.bannerMoneyKind = 0;
							GameState.stats[29] = GameState.currentStudent;
							GameState.eventTitle = localize("\u8ee2\u6821\u751f");
							GameState.applicantPhase = -1;
							GameState.bannerAction = 2;
							GameState.eventPair = 1;
							GameState.loadImage(2);
							GameState.workImages[0] = resources.imageCache.images[2];
							GameState.screenMode = 25;
						}
						// This runs after whichever sceneMode branch above, whenever selectedEvent
						// is in category 1 or 2. Points gain the march's statGains and are capped
						// at 999.
						if (GameState.selectedEvent >= 0 && (GameState.eventCategories[GameState.selectedEvent] == 1 || GameState.eventCategories[GameState.selectedEvent] == 2))
						{
							for (i=0; i<3; i++)
							{
								GameState.points[i] += GameState.statGains[i];
								if (GameState.points[i] > 999)
								{
									GameState.points[i] = 999;
								}
							}
							// From here selectedEvent and selectedStudent are the pending ones, so
							// eventNames and eventTypes below refer to them.
							GameState.selectedEvent = GameState.pendingEvent;
							GameState.currentStudent = GameState.eventHost;
							GameState.gameSpeed = GameState.defaultSpeed();
							resources.playMusic(13);
							s = format("\u3044\u3084\u30fc\u3001\u5927\u5909\u601d\u3044\u51fa\u306b\u6b8b\u308b<0>\u3067\u3057\u305f\u3002/", localize(GameState.eventNames[GameState.selectedEvent]));
							// Set when any one-time item is handed out. Each item is given only
							// while its slot is 0. If none is given, a closing line is added
							// instead.
							boolean tasuketeGoldSpe = false;
							// Hobby items need featureLevels[3] > 0; the vehicle grants below do
							// not.
							if (GameState.featureLevels[3] > 0)
							{
								if (GameState.eventTypes[GameState.selectedEvent] == 40 && GameState.hobbyItems[0] == 0)
								{
									GameState.hobbyItems[0] = 1;
									s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u6563\u7b56\u4e2d\u306b\u8fd1\u6240\u306e\u304a\u3058\u3055\u3093\u304b\u3089\u6559\u6750\u3068\u3057\u3066\u300e\u91e3\u308a\u5177\u30bb\u30c3\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u30b8\u30e3\u30fc\u30b8\u306b\u7740\u66ff\u3048\u3066\u6c60\u306e\u307b\u3068\u308a\u3067\u91e3\u308a\u306b\u6311\u6226\u3057\u3066\u307f\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
									tasuketeGoldSpe = true;
									
								}
								if (GameState.eventTypes[GameState.selectedEvent] == 51 && GameState.hobbyItems[1] == 0)
								{
									GameState.hobbyItems[1] = 1;
									s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5c55\u89a7\u4f1a\u306b\u51fa\u54c1\u4e2d\u306e\u82b8\u8853\u5bb6\u304b\u3089\u6559\u6750\u3068\u3057\u3066\u300e\u5199\u751f\u30bb\u30c3\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u6821\u5185\u306e\u7f8e\u3057\u3044\u666f\u8272\u3092\u63cf\u3044\u3066\u307f\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
									tasuketeGoldSpe = true;
								}
								if (GameState.eventTypes[GameState.selectedEvent] == 45 && GameState.hobbyItems[2] == 0)
								{
									GameState.hobbyItems[2] = 1;
									s += localize("\u5b9f\u306f\u3044\u308d\u3044\u308d\u8abf\u3079\u3066\u308b\u3046\u3061\u306b\u5199\u771f\u306b\u8208\u5473\u3092\u3082\u3061\u307e\u3057\u3066\u2026|\u304a\u5c0f\u9063\u3044\u3092\u305f\u3081\u3066\u3001\u6559\u6750\u306e\u300e\u4e00\u773c\u30ec\u30d5\u30ab\u30e1\u30e9\u30bb\u30c3\u30c8\u300f\u3092\u8cfc\u5165\u3057\u3061\u3083\u3044\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u6821\u5185\u306e\u7f8e\u3057\u3044\u666f\u8272\u3092\u64ae\u5f71\u3057\u3066\u307f\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
									tasuketeGoldSpe = true;
								}
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 49 && GameState.vehicles[2] == 0)
							{
								GameState.vehicles[2] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5927\u4f1a\u4e2d\u306b\u8fd1\u6240\u306e\u304a\u3058\u3055\u3093\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30dc\u30fc\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u6c60\u3092\u6e21\u3059\u969b\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u3002");
								tasuketeGoldSpe = true;
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 54 && GameState.vehicles[3] == 0)
							{
								GameState.vehicles[3] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5fdc\u63f4\u306b\u6765\u3066\u3044\u305f\u4ed6\u6821\u306e\u5b66\u751f\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30b9\u30b1\u30dc\u30fc\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u5916\u3092\u79fb\u52d5\u3059\u308b\u3068\u304d\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
								tasuketeGoldSpe = true;
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 58 && GameState.vehicles[4] == 0)
							{
								GameState.vehicles[4] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u5317\u56fd\u306e\u5b66\u751f\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30b9\u30b1\u30fc\u30c8\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u51ac\u306e\u6c60\u3092\u6e21\u3059\u969b\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
								tasuketeGoldSpe = true;
							}
							if (GameState.eventTypes[GameState.selectedEvent] == 59 && GameState.vehicles[5] == 0)
							{
								GameState.vehicles[5] = 1;
								s += localize("\u305d\u3057\u3066\u3001\u306a\u3093\u3068\u65c5\u884c\u5148\u3067\u3061\u3087\u3046\u3069\u6765\u3066\u3044\u305f\u9078\u624b\u304b\u3089\u79fb\u52d5\u30a2\u30a4\u30c6\u30e0\u3068\u3057\u3066\u300e\u30b9\u30ad\u30fc\u300f\u3092\u9802\u304d\u307e\u3057\u305f!!/\u4eca\u5f8c\u306f\u51ac\u306b\u5916\u3092\u79fb\u52d5\u3059\u308b\u969b\u306b\u6d3b\u7528\u3057\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
								tasuketeGoldSpe = true;
							}
							if (!tasuketeGoldSpe)
							{
								s += localize("\u4eca\u5f8c\u3082\u5145\u5b9f\u3057\u305f\u5b66\u5712\u751f\u6d3b\u3092\u904e\u3054\u3057\u3066\u3044\u304d\u305f\u3044\u3068\u601d\u3044\u307e\u3059\u3002");
							}
							GameState.showSpeech(s, 0, 1, 14, 4, GameState.classLabel(GameState.studentClass[GameState.currentStudent]) + " " + GameState.personNames[GameState.personProfile[GameState.currentStudent]], GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
							// Resets motivation of every active status-0 student to 0.
							for (j=0; j<GameState.studentCount; j++)
							{
								if (GameState.studentActive[j] > 0 && GameState.personRole[j] == 0)
								{
									GameState.studentMotivation[j] = 0;
								}
							}
							GameState.pendingEvent = -1;
							GameState.afterMessageAction = 9;
						}
						else if (GameState.selectedEvent >= 0)
						{
							GameState.applicantPhase = 0;
							GameState.selectedEvent = -1;
							GameState.specialEventIndex = -1;
							GameState.screenMode = 30;
							GameState.restoreScreen(30);
						}
					}
				}
			}
			
		}
		else if (GameState.screenMode == 35)
		{
			// j marks that ○ wrapped past the last page, which closes the report the same way as
			// ◎. 13 reports give pages 0..2.
			j = 0;
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.textPage++;
				if (GameState.textPage > (GameState.textLineCount-1)/6)
				{
					GameState.textPage = 0;
				}
			}else if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.textPage++;
				if (GameState.textPage > (GameState.textLineCount-1)/6)
				{
					GameState.textPage = 0;
					j = 1;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.textPage--;
				if (GameState.textPage < 0)
				{
					GameState.textPage = (GameState.textLineCount-1)/6;
				}
			}
			
			if (input.isPressed(4194304) || j == 1) // ◎ボタン
			{
				// The scene returns to 0 only for reportKind <= 0; otherwise it is left as it is.
				if (GameState.reportKind <= 0)
				{
					GameState.screenMode = 0;
				}
				GameState.reportState = 0;
				GameState.reportKind = 0;
				// The pending amount is paid once and then cleared together with its type.
				if (GameState.reportAmount != 0)
				{
					GameState.addMoney((long)GameState.reportAmount, GameState.reportAmountType);
				}
				GameState.reportAmount = 0;
				GameState.reportAmountType = 0;
				GameState.textPage = 0;
				GameState.lastRefresh = -999;
				
				int value = 0;
				int riyuu = 0;
				
				// Sums the eight reputation deltas with the same 4x2 walk as scene 26 but leaves
				// them in place; scene 26 folds them into the totals.
				for (i=0; i<8; i++)
				{
					if (GameState.applicantChanges[i % 4][i / 4] != 0)
					{
						value += GameState.applicantChanges[i % 4][i / 4];
						riyuu = 1;
					}
				}
				
				// riyuu is set whenever a delta is non-zero. Mixed deltas summing to exactly 0,
				// such as +10 and -10, therefore take the positive path. 66 or more selects the
				// stronger text.
				if (riyuu == 1)
				{
					if (value < 0)
					{
						resources.playSound(15);
						GameState.bannerImage = 1;
						GameState.showBanner(localize("\u8a18\u4e8b\u306e\u5f71\u97ff\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u6e1b\u5c11\u50be\u5411\u306b\u3042\u308a\u307e\u3059\u2026"), 14, 3);
					}else{
						resources.playSound(19);
						GameState.bannerImage = 0;
						if (value >= 66)
						{
							GameState.showBanner(localize("\u8a18\u4e8b\u306e\u5f71\u97ff\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u5927\u5e45\u306b\u5897\u52a0\u3057\u3066\u307e\u3059!!"), 14, 3);
						}else{
							GameState.showBanner(localize("\u8a18\u4e8b\u306e\u5f71\u97ff\u306b\u3088\u308a|\u5b66\u5712\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c|\u5897\u3048\u3066\u3044\u308b\u3088\u3046\u3067\u3059!!"), 14, 3);
						}
					}
					GameState.applicantPhase = 1;
					GameState.loadImage(GameState.bannerImage);
					GameState.workImages[0] = resources.imageCache.images[GameState.bannerImage];
					GameState.bannerTimer = 0;
					GameState.screenMode = 25;
				}
				
			}
		}
		else if (GameState.screenMode == 37)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 0;
					if (--GameState.scrollTop < 0)
					{
						GameState.cursor = 5;
						GameState.scrollTop = GameState.listCount - 5 - 1;
						
						if (GameState.scrollTop < 0)
						{
							GameState.scrollTop = 0;
						}
					}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 5)
				{
					GameState.cursor = 5;
					if (++GameState.scrollTop > GameState.listCount - 5 - 1)
					{
						GameState.cursor = 0;
						GameState.scrollTop = 0;
					}}}
			
			if (input.isPressed(2097152) || input.isPressed(4194304)) // □ or ◎ボタン
			{
				// Listed students whose careerFixed is -1 receive careerDefaults[1] as their
				// choice before the incomes are summed.
				for (i=0; i<GameState.listCount; i++)
				{
					if (GameState.careerFixed[GameState.listItems[i]] == -1)
					{
						GameState.studentCareers[GameState.listItems[i]] = (byte)GameState.careerDefaults[1];
					}}
				
				m = 0;
				for (i=0; i<GameState.studentCount; i++)
				{
					// grade/10 == 2 selects stored grades 20..29. Only those students' chosen
					// career incomes are summed into m.
					if (GameState.studentActive[i] > 0 && GameState.personRole[i] == 0 && GameState.studentClass[i] / 10 == 2)
					{
						GameState.log(GameState.personNames[GameState.personProfile[i]] + " " + GameState.careerIncomes[GameState.studentCareers[i]]);
						m += GameState.careerIncomes[GameState.studentCareers[i]];
					}}
				
				s = format("\u5c31\u8077\u9032\u5b66\u7387\u306f <0>%\u3067\u3057\u305f!!|\u5408\u8a08\u5e74\u53ce\u306f<1>\u306b\u9054\u3057\u3001|<2>%\u306e<3>\u3092\u5bc4\u4ed8\u91d1\u3068\u3057\u3066\u624b\u306b\u5165\u308c\u307e\u3057\u305f!!",
						GameState.careerRate + "\t" + withUnit("\u4e07\u5186", m) + "\t3\t" + withUnit("\u4e07\u5186", m * 3 / 100));
				
				// Three percent is taken of the summed incomes before scaling by 10000, and the
				// integer division truncates first. m = 1234 gives 37, so 370000.
				GameState.pendingMoney = m * 3 / 100 * 10000;
				GameState.pendingMoneyKind = 2;
				
				if (GameState.careerRate >= 100)
				{
					s += localize("/\u898b\u4e8b\u5168\u54e1\u304c\u5922\u3092\u5b9f\u73fe\u3067\u304d\u307e\u3057\u305f\u306d!!/\u6765\u5e74\u4ee5\u964d\u3082\u9ad8\u3044\u5c31\u8077\u9032\u5b66\u7387\u3092\u5b9f\u73fe\u3067\u304d\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3057\u3087\u3046\u3002");
				}else if (GameState.careerRate >= 80)
				{
					s += localize("/\u304b\u306a\u308a\u306e\u751f\u5f92\u304c\u5922\u3092\u5b9f\u73fe\u3057\u305f\u3088\u3046\u3067\u3059\u306d!!/\u6765\u5e74\u4ee5\u964d\u3082\u9ad8\u3044\u5c31\u8077\u9032\u5b66\u7387\u3092\u5b9f\u73fe\u3067\u304d\u308b\u3088\u3046\u9811\u5f35\u308a\u307e\u3057\u3087\u3046\u3002");
				}else if (GameState.careerRate >= 50)
				{
					s += localize("/\u307e\u3042\u307e\u3042\u306a\u7d50\u679c\u3067\u3057\u305f\u3002/\u6765\u5e74\u4ee5\u964d\u306f\u9ad8\u304f\u306a\u308b\u3088\u3046\u6c17\u3092\u5f15\u304d\u7de0\u3081\u3066\u904b\u55b6\u3092\u3057\u3066\u3044\u304d\u307e\u3057\u3087\u3046\u3002");
				}else if (GameState.careerRate >= 20)
				{
					s += localize("/\u3061\u3087\u3063\u3068\u5fae\u5999\u306a\u3068\u3053\u308d\u3067\u3057\u305f\u2026/\u6765\u5e74\u4ee5\u964d\u306f\u3082\u3063\u3068\u9ad8\u304f\u306a\u308b\u3088\u3046\u306b\u9811\u5f35\u3063\u3066\u3044\u304d\u307e\u3057\u3087\u3046\u3002");
				}else{
					s += localize("/\u60b2\u60e8\u306a\u7d50\u679c\u306b\u306a\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u2026/\u307e\u3042\u2026\u6765\u5e74\u4ee5\u964d\u306f\u9811\u5f35\u308a\u307e\u3057\u3087\u3046\u2026");
				}
				
				s += localize("/\u306a\u304a\u8a66\u9a13\u306b\u4e0d\u5408\u683c\u3060\u3063\u305f\u751f\u5f92\u306f\u5352\u696d\u5f8c\u306f\u30d5\u30ea\u30fc\u30bf\u30fc\u306b\u306a\u308a\u307e\u3059\u3002/\u3057\u304b\u3057\u3084\u304c\u3066\u5922\u3092\u304b\u306a\u3048\u308b\u65e5\u304c\u6765\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u306e\u3067\u3001\u9670\u306a\u304c\u3089\u5fdc\u63f4\u3057\u3066\u3044\u307e\u3057\u3087\u3046\u3002");
				
				GameState.showMessage(s, 0);
			}
		}
		else if (GameState.screenMode == 38)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 0;
					if (--GameState.scrollTop < 0)
					{
						GameState.cursor = 5;
						// Same wrap as the other six-row lists, bounded by resultCount.
						GameState.scrollTop = GameState.resultCount - 5 - 1;
						if (GameState.scrollTop < 0)
						{
							GameState.scrollTop = 0;
						}}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 5)
				{
					GameState.cursor = 5;
					if (++GameState.scrollTop > GameState.resultCount - 5 - 1)
					{
						GameState.cursor = 0;
						GameState.scrollTop = 0;
					}}}
			
			if (input.isPressed(4194304) || input.isPressed(1048576)) // ◎ or ○ボタン
			{
				GameState.resultCount = 0;
				GameState.screenMode = 44;
				GameState.restoreScreen(44);
				GameState.selectedEvent = -1;
				GameState.specialEventIndex = -1;
			}
			
		}
		else if (GameState.screenMode == 39)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 0;
					if (--GameState.scrollTop < 0)
					{
						GameState.cursor = 4;
						GameState.scrollTop = GameState.listCount - 4 - 1;
						if (GameState.scrollTop < 0)
						{
							GameState.scrollTop = 0;
						}}}}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 4)
				{
					GameState.cursor = 4;
					if (++GameState.scrollTop > GameState.listCount - 4 - 1)
					{
						GameState.cursor = 0;
						GameState.scrollTop = 0;
					}}}
			
			input.isPressed(2097152); // □ボタン
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				if (GameState.listKind == 0)
				{
					GameState.screenMode = 0;
				}
				else
				{
					GameState.screenMode = 10;
					GameState.restoreScreen(10);
				}
			}
			if (input.isPressed(1048576) && GameState.scrollTop + GameState.cursor < GameState.listCount) // ○ボタン
			{
				GameState.selectedCourse = GameState.listItems[GameState.scrollTop + GameState.cursor];
				if (GameState.listKind == 0)
				{
					// Checks run in order: two successes already this month, course at level 5, no
					// teachers, no students. The no-students message returns to scene 0, not to
					// this list.
					if (GameState.monthlyCounters[7] >= 2)
					{
						GameState.showMessage(localize("\u65e2\u306b\u4eca\u6708\u306f2\u56de\u8ab2\u984c\u306e\u6311\u6226\u306b\u6210\u529f\u3057\u3066\u3044\u307e\u3059\u3002/\u3042\u307e\u308a\u6025\u6fc0\u306a\u6559\u80b2\uff9a\uff8d\uff9e\uff99\u306e\u6210\u9577\u306f\u751f\u5f92\u304c\u3064\u3044\u3066\u3053\u308c\u306a\u3044\u5834\u5408\u304c\u3042\u308b\u306e\u3067\u3001\u6765\u6708\u6311\u6226\u3057\u307e\u3057\u3087\u3046!!"), GameState.screenMode);
					}
					else if (GameState.courseLevels[GameState.selectedCourse] >= 5)
					{
						GameState.showMessage(format("<0>\u306e\u8ab2\u984c\u306f\u65e2\u306b\u6975\u3081\u3066\u3044\u307e\u3059!!", localize(GameState.courseTasks[GameState.selectedCourse][0])), GameState.screenMode);
					}
					else if (GameState.headCounts[1] == 0)
					{
						GameState.showMessage("\u306a\u3093\u3068\u6559\u54e1\u304c\u304a\u3089\u305a\u6311\u6226\u3067\u304d\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
					}
					else if (GameState.headCounts[0] == 0)
					{
						GameState.showMessage("\u751f\u5f92\u304c\u4e00\u4eba\u3082\u3044\u307e\u305b\u3093\u2026|\u3053\u306e\u307e\u307e\u3067\u306f\u308f\u304c\u6821\u306e\u5148\u884c\u304d\u306f\u5927\u5909\u6697\u3044\u3067\u3059\u3002/\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u9b45\u529b\u7684\u306a\u5b66\u6821\u306b\u3057\u307e\u3057\u3087\u3046!!", 0);
					}
					else
					{
						// The student picker (scene 10, listMode 4) is filled from
						// collectStudents(0). tutorialFlags[14] shows its hint once.
						GameState.pushScreen(GameState.screenMode);
						GameState.studentList = GameState.sortStudents(0);
						GameState.memberCount = 0;
						for (i=0; i<GameState.studentListCount; i++) {
							GameState.members[GameState.memberCount++] = GameState.studentList[i];
						}
						GameState.page = 0;
						GameState.cursor = 0;
						GameState.animFrame = 0;
						GameState.bounceTimer = 0;
						GameState.tab = 4;
						GameState.scrollTop = 0;
						GameState.previousScreen = GameState.screenMode;
						GameState.listKind = 0;
						GameState.screenMode = 10;
						if (GameState.tutorialFlags[14] == 0)
						{
							GameState.tutorialFlags[14] = 1;
							GameState.showMessage("\u6b21\u306e\u753b\u9762\u3067\u306f\u5b9f\u969b\u306b\u6311\u6226\u3092\u3059\u308b\u751f\u5f92\u3092\u9078\u3073\u307e\u3059\u3002/\u751f\u5f92\u306e\u80fd\u529b\u3084\u6210\u7e3e\u306b\u3088\u3063\u3066\u6210\u529f\u7387\u306f\u5927\u304d\u304f\u5909\u308f\u308a\u307e\u3059\u3002/\u307e\u305f\u6311\u6226\u8cbb\u7528\u3082\u304b\u304b\u308b\u306e\u3067\u8cc7\u91d1\u9762\u306b\u306f\u5341\u5206\u306b\u3054\u6ce8\u610f\u304f\u3060\u3055\u3044\u3002", GameState.screenMode);
						}
					}
				}
				else
				{
					// Cost is courseCosts[c][0] * ((level-1)*50 + 100) / 100. Level 1 pays the
					// base, level 2 pays 150% and level 3 pays 200%, so a base of 10000 at level 3
					// costs 20000. The same formula is charged below.
					if (GameState.money < GameState.courseFees[GameState.selectedCourse][0] * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100) / 100)
					{
						GameState.showMessage("\u6311\u6226\u8cbb\u7528\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", GameState.screenMode);
					}
					else if (GameState.monthlyCounters[7] >= 2)
					{
						GameState.showMessage("\u65e2\u306b\u4eca\u6708\u306f2\u56de\u8ab2\u984c\u306e\u6311\u6226\u306b\u6210\u529f\u3057\u3066\u3044\u307e\u3059\u3002/\u3042\u307e\u308a\u6025\u6fc0\u306a\u6559\u80b2\uff9a\uff8d\uff9e\uff99\u306e\u6210\u9577\u306f\u751f\u5f92\u304c\u3064\u3044\u3066\u3053\u308c\u306a\u3044\u5834\u5408\u304c\u3042\u308b\u306e\u3067\u3001\u6765\u6708\u6311\u6226\u3057\u307e\u3057\u3087\u3046!!", GameState.screenMode);
					}
					else if (GameState.courseLevels[GameState.selectedCourse] >= 5)
					{
						GameState.showMessage(format("<0>\u306e\u8ab2\u984c\u306f\u65e2\u306b\u6975\u3081\u3066\u3044\u307e\u3059!!", localize(GameState.courseTasks[GameState.selectedCourse][0])), GameState.screenMode);
					}
					else if (GameState.headCounts[1] == 0)
					{
						GameState.showMessage("\u306a\u3093\u3068\u6559\u54e1\u304c\u304a\u3089\u305a\u6311\u6226\u3067\u304d\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
					}
					else if (GameState.headCounts[0] == 0)
					{
						GameState.showMessage("\u751f\u5f92\u304c\u4e00\u4eba\u3082\u3044\u307e\u305b\u3093\u2026|\u3053\u306e\u307e\u307e\u3067\u306f\u308f\u304c\u6821\u306e\u5148\u884c\u304d\u306f\u5927\u5909\u6697\u3044\u3067\u3059\u3002/\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u9b45\u529b\u7684\u306a\u5b66\u6821\u306b\u3057\u307e\u3057\u3087\u3046!!", 0);
					}
					else
					{
						// flags[52] is reset and the cost paid before startEvent(2, ...).
						GameState.stats[52] = 0;
						GameState.addMoney((long)-(GameState.courseFees[GameState.selectedCourse][0] * ((GameState.courseLevels[GameState.selectedCourse] - 1) * 50 + 100) / 100), 0);
						GameState.startEvent(2, GameState.selectedCourse);
					}
				}
			}
			
		}
		else if (GameState.screenMode == 40)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.scrollTop < 0)
				{
					GameState.scrollTop = 0;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.scrollTop > 1)
				{
					GameState.scrollTop = 1;
				}
			}
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page++;
				if (GameState.page > (GameState.listCount - 1))
				{
					GameState.page = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = (GameState.listCount - 1);
				}
			}
			
			input.isPressed(2097152); // □ボタン
			input.isPressed(4194304); // ◎ボタン
			
			if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.selectedSister = GameState.listItems[GameState.page];
				// A school already at its maximum level, or any running exchange (exchangeTimer >
				// 0), blocks a new one.
				if (GameState.sisterLevels[GameState.selectedSister] >= GameState.sisterMaxLevels[GameState.selectedSister])
				{
					GameState.showMessage(GameState.sisterNames[GameState.selectedSister] + "\u3068\u306e\u59c9\u59b9\u63d0\u643a\u5ea6\u306f\u65e2\u306b\u6700\u5927\u306b\u306a\u3063\u3066\u3044\u307e\u3059\u3002", 0);
				}
				else if (GameState.abroadWeeks > 0)
				{
					GameState.showMessage("\u73fe\u5728 " + GameState.getPersonName(GameState.personProfile[GameState.abroadStudent]) + "\u304c" + GameState.sisterNames[GameState.abroadPartner] + "\u3078\u7559\u5b66\u4e2d\u3067\u3059\u3002/\u540c\u6642\u306b\u7559\u5b66\u3067\u304d\u308b\u5b66\u6821\u306f\u3072\u3068\u3064\u3060\u3051\u306a\u306e\u3067\u5e30\u3063\u3066\u304f\u308b\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
				}
				else
				{
					GameState.pushScreen(GameState.screenMode);
					GameState.memberCount = 0;
					// Any active status-0 student can be picked in scene 10 with listMode 2.
					for (i=0; i<GameState.studentCount; i++)
					{
						if (GameState.studentActive[i] > 0 && GameState.personRole[i] == 0)
						{
							GameState.members[GameState.memberCount++] = i;
						}
					}
					GameState.tab = 2;
					GameState.scrollTop = 0;
					GameState.page = 0;
					GameState.cursor = 0;
					GameState.listKind = 0;
					GameState.screenMode = 10;
				}
				
			}
		}
		else if (GameState.screenMode == 41) // 模試結果
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = GameState.scoreHistory.length - 1;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page++;
				if (GameState.page > GameState.scoreHistory.length - 1)
				{
					GameState.page = 0;
				}
			}
			
			if (input.isPressed(4194304) || input.isPressed(1048576)) // ◎or○ボタン
			{
				if (GameState.returnScreen == 13)
				{
					GameState.screenMode = GameState.returnScreen;
					GameState.restoreScreen(GameState.screenMode);
				}
				else
				{
					j = 0;
					// Thresholds are tried from 150 down, and only the first one whose flag is
					// still 0 is taken. A fresh rank of 1 therefore claims the 150 reward first
					// and needs later exams for 100, 50, 30, 10 and 1. A rank of 0 claims none.
					if (GameState.rankHistory[0] > 0)
					{
						if (GameState.rankHistory[0] <= 150 && GameState.stats[2] == 0)
						{
							j = 2;
						}
						else if (GameState.rankHistory[0] <= 100 && GameState.stats[3] == 0)
						{
							j = 3;
						}
						else if (GameState.rankHistory[0] <= 50 && GameState.stats[4] == 0)
						{
							j = 4;
						}
						else if (GameState.rankHistory[0] <= 30 && GameState.stats[5] == 0)
						{
							j = 5;
						}
						else if (GameState.rankHistory[0] <= 10 && GameState.stats[6] == 0)
						{
							j = 6;
						}
						else if (GameState.rankHistory[0] <= 1 && GameState.stats[7] == 0)
						{
							j = 7;
						}
					}
					
					// i is a tenth of the exam score, paid as i*10000 on both paths. A score of
					// 456 gives 45, so 450000 is paid.
					i = GameState.scoreHistory[0] / 10;
					if (j > 0)
					{
						GameState.stats[j] = 1;
						s = "";
						if (j == 2)
						{
							s += format("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 150);
							k = 30;
						}
						else if (j == 3)
						{
							s += format("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 100);
							k = 50;
						}
						else if (j == 4)
						{
							s += format("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 50);
							k = 80;
						}
						else if (j == 5)
						{
							s += format("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 30);
							k = 100;
						}
						else if (j == 6)
						{
							s += format("\u521d\u3081\u3066\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0\u306e|<0>\u4f4d\u4ee5\u5185\u306b\u5165\u308a\u307e\u3057\u305f!!", 10);
							k = 200;
						}
						else if (j == 7)
						{
							s += localize("\u3064\u3044\u306b\u521d\u306e\u5168\u56fd\u30e9\u30f3\u30ad\u30f3\u30b0|1\u4f4d\u3092\u7372\u5f97\u3057\u307e\u3057\u305f!!");
							k = 300;
						}
						else
						{
							k = 0;
						}
						s += format("/\u7279\u5225\u5831\u5968\u91d1\u3068\u3057\u3066|<0>\u3092\u5165\u624b!!", formatMoney((long)(k*10000)));
						GameState.showBanner(s, 14, 3);
						// eventIncome adds the milestone prize (k*10000) to the score reward. At
						// the 150 milestone with score 456 it is 300000 + 450000. The message text
						// shows only the milestone part.
						GameState.bannerMoney = k * 10000 + i * 10000;
						GameState.bannerMoneyKind = 2;
						// the first term's rank (July, or August when it waited) ends the term, as action 4 tells
						if (GameState.month >= 4 && GameState.month <= 8)
						{
							GameState.bannerAction = 4;
						}
						
						resources.playSound(19);
						GameState.loadImage(0);
						GameState.workImages[0] = resources.imageCache.images[0];
						GameState.screenMode = 25;
					}
					else
					{
						GameState.log(GameState.rankHistory[1] - GameState.rankHistory[0] + " GameForm.SchoolRank" + GameState.rankHistory[0] + " " + GameState.rankHistory[1] + " GameForm.SchoolSeiseki" + GameState.scoreHistory[0] + " " + GameState.scoreHistory[1]);
						
						s = "";
						// examRanks[1] of 0 marks that no earlier exam exists. Rank 200 with score
						// 0 is taken to mean nobody sat the exam. Otherwise a rank number equal to
						// or lower than last time counts as a gain.
						if (GameState.rankHistory[1] == 0)
						{
							s += localize("\u3053\u306e\u70b9\u6570\u3092\u57fa\u6e96\u306b\u3057\u3066\u6b21\u56de\u306f\u3069\u3053\u307e\u3067\u4f38\u3073\u308b\u304b\u697d\u3057\u307f\u3067\u3059\u306d!!");
						}
						else if (GameState.rankHistory[0] == 200 && GameState.scoreHistory[0] == 0)
						{
							s += localize("\u53c2\u52a0\u3067\u304d\u305f\u751f\u5f92\u304c\u304a\u3089\u305a\u3001\u9806\u4f4d\u304c\u6e2c\u5b9a\u4e0d\u80fd\u3067\u3057\u305f\u2026/\u65e9\u304f\u8ee2\u6821\u751f\u304c\u6765\u3066\u304f\u308c\u308b\u3068\u826f\u3044\u306e\u3067\u3059\u304c\u2026");
						}
						else if (GameState.rankHistory[1] - GameState.rankHistory[0] >= 0)
						{
							s += localize("\u524d\u56de\u304b\u3089\u9806\u8abf\u306b\u9806\u4f4d\u304c\u4f38\u3073\u3066\u307e\u3059\u306d\u3002\u3053\u306e\u307e\u307e\u3069\u3053\u307e\u3067\u884c\u304f\u304b\u697d\u3057\u307f\u3067\u3059\u3002");
						}
						else
						{
							s += localize("\u60dc\u3057\u304f\u3082\u9806\u4f4d\u304c\u4e0b\u304c\u3063\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u304c\u3001\u4eca\u5f8c\u306e\u4f38\u3073\u306b\u671f\u5f85\u3057\u307e\u3057\u3087\u3046\u3002");
						}
						
						GameState.showMessage(s, 0);
						GameState.pendingMoney = i * 10000;
						GameState.pendingMoneyKind = 2;
					}
					
					GameState.showPopup(0, format("\u8a66\u9a13\u306e\u5831\u5968\u91d1 <0>\u5165\u91d1", formatMoney((long)(i*10000))));
				}
			}
		}
		else if (GameState.screenMode == 42)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page++;
				if (GameState.page > GameState.listCount - 1)
				{
					GameState.page = 0;
				}
				// animFrame restarts whenever the page changes.
				GameState.animFrame = 0;
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = GameState.listCount - 1;
				}
				GameState.animFrame = 0;
			}
		}
		else if (GameState.screenMode == 44)
		{
			
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page++;
				if (GameState.page > GameState.pageCount - 1)
				{
					GameState.page = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = GameState.pageCount - 1;
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 4;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 4)
				{
					GameState.cursor = 0;
				}
			}
			
			// □ toggles listMode between 0 and 1.
			if (input.isPressed(2097152)) // □ボタン
			{
				GameState.tab++;
				GameState.tab = GameState.tab%2;
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.highlightedRoom = -1;
				GameState.screenMode = 0;
			}
			if (input.isPressed(1048576)) // ○ボタン
			{
				if (GameState.cursor <= 3)
				{
					// members holds the seated students in seat order, and pageCursor is the
					// chosen one's position among them. Seats 5, -1, 8, 2 with row 2 give members
					// 5, 8, 2 and pageCursor 1.
					if (GameState.roomSeats[GameState.selectedRoom][GameState.cursor] >= 0)
					{
						GameState.pushScreen(GameState.screenMode);
						GameState.memberCount = 0;
						for (i=0; i<GameState.roomCapacity[GameState.selectedRoom]; i++)
						{
							if (GameState.roomSeats[GameState.selectedRoom][i] >= 0)
							{
								if (GameState.roomSeats[GameState.selectedRoom][i] == GameState.roomSeats[GameState.selectedRoom][GameState.cursor])
								{
									GameState.page = GameState.memberCount;
								}
								GameState.members[GameState.memberCount++] = GameState.roomSeats[GameState.selectedRoom][i];
							}
						}
						GameState.cursor = 0;
						GameState.animFrame = 0;
						GameState.bounceTimer = 0;
						GameState.tab = 0;
						GameState.scrollTop = 0;
						GameState.previousScreen = GameState.screenMode;
						GameState.listKind = 0;
						GameState.screenMode = 10;
					}
					else
					{
						GameState.showMessage("\u73fe\u5728\u3053\u306e\u5e2d\u306f\u7a7a\u3044\u3066\u3044\u307e\u3059\u304c\u3001\u5b66\u5712\u3078\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c\u5897\u3048\u308b\u3068\u8ee2\u6821\u751f\u304c\u3084\u3063\u3066\u6765\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u3002", GameState.screenMode);
					}
				}
				else if (GameState.cursor == 4)
				{
					openLessons();
				}
			}
		}
		else if (GameState.screenMode == 45)
		{
			
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page++;
				if (GameState.page > (GameState.listCount - 1) / 5)
				{
					GameState.page = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = (GameState.listCount - 1) / 5;
				}
			}
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 4;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 4)
				{
					GameState.cursor = 0;
				}
			}
			
			input.isPressed(2097152); // □ボタン
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.returnScreen = 45;
				GameState.screenMode = 15;
				GameState.dialogType = 154;
				GameState.dialogChoice = 0;
			}
			
			if (input.isPressed(1048576) && GameState.page*5 + GameState.cursor < GameState.listCount) // ○ボタン
			{
				GameState.selectedEvent = GameState.listItems[GameState.page*5 + GameState.cursor];
				if (GameState.eventPrices[GameState.selectedEvent] > GameState.money)
				{
					GameState.showMessage("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", GameState.screenMode);
				}
				else
				{
					GameState.pushScreen(GameState.screenMode);
					s = format("\u305d\u308c\u3067\u306f\u3055\u3063\u305d\u304f<0>\u306e\u958b\u50ac\u6e96\u5099\u306b\u3068\u308a\u304b\u304b\u308a\u307e\u3057\u3087\u3046\u3002", localize(GameState.eventNames[GameState.selectedEvent]));
					// tutorialFlags[9] gives the longer explanation once. talkMode 6 carries on
					// after the message.
					if (GameState.tutorialFlags[9] == 0)
					{
						GameState.tutorialFlags[9] = 1;
						s += format("/\u3053\u306e\u5f8c\u306f<0>\u306e\u5b9f\u884c\u59d4\u54e1\u9577\u3092\u9078\u3073\u307e\u3059\u3002/\u59d4\u54e1\u9577\u306f\u4e00\u30f6\u6708\u304b\u3051\u3066\u751f\u5f92\u9054\u306e\u53c2\u52a0\u610f\u6b32\u3092\u9ad8\u3081\u308b\u5f79\u5272\u304c\u3042\u308a\u3001\u884c\u4e8b\u306e\u6210\u529f\u306f\u59d4\u54e1\u9577\u306e\u8155\u306b\u304b\u304b\u3063\u3066\u3044\u307e\u3059\u3002", localize(GameState.eventNames[GameState.selectedEvent]));
					}else{
						s += format("/<0>\u306e\u5b9f\u884c\u59d4\u54e1\u9577\u306b\u306f\u8ab0\u3092\u9078\u3073\u307e\u3059\u304b\u3002", localize(GameState.eventNames[GameState.selectedEvent]));
					}
					GameState.showMessage(s, 0);
					GameState.afterMessageAction = 6;
				}
			}
			
		}
		else if (GameState.screenMode == 46)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				if (GameState.canProceed == 1)
				{
					GameState.canProceed = 0;
					GameState.screenMode = 0;
				}
			}
		}
		else if (GameState.screenMode == 47)
		{
			if (input.isPressed(2097152)) // □ボタン
			{
				// Demolition is refused for categories 5 and 6 and facility type 11.
				if (GameState.facilityCategories[GameState.selectedType] != 5 &&
						GameState.facilityCategories[GameState.selectedType] != 6 &&
						GameState.facilityCodes[GameState.selectedType] != 11)
				{
					GameState.demolish(0);
				}
			}
			if (input.isPressed(4194304) || input.isPressed(1048576)) // ◎ボタン
			{
				GameState.screenMode = 1;
			}
		}
		else if (GameState.screenMode == 48)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				// Each finished message advances listMode 0 to 1 to 2. The third records the clear
				// and returns listMode to 0.
				if (GameState.tab == 0 && GameState.canProceed == 1)
				{
					GameState.canProceed = 0;
					GameState.animFrame = 0;
					GameState.tab = 1;
				}else if (GameState.tab == 1 && GameState.canProceed == 1)
				{
					GameState.canProceed = 0;
					GameState.animFrame = 0;
					GameState.tab = 2;
				}else if (GameState.tab == 2 && GameState.canProceed == 1)
				{
					GameState.canProceed = 0;
					GameState.animFrame = 0;
					GameState.tab = 0;
					GameState.cleared = 1;
					resources.saveData.values[11] = 1;
					boolean h = false;
					
					// Slot 0 of the high scores and the per-map best are updated before
					// resources.saveSettings(), so both are included in what is saved.
					if (GameState.highScores[0] < GameState.clearPoints)
					{
						GameState.highScoreNames[0] = GameState.schoolName;
						GameState.highScores[0] = GameState.clearPoints;
						GameState.scoreRegistered[0] = 0;
						h = true;
					}
					if (GameState.mapBestScores[GameState.selectedMap] < GameState.clearPoints)
					{
						GameState.mapBestScores[GameState.selectedMap] = GameState.clearPoints;
					}
					// the facility levels reached are kept for every later new game
					GameState.keptLevels = GameState.facilityLevels.clone();
					
					resources.save();
					resources.saveSettings();
					
					s = "";
					
					if (h)
					{
						s += localize("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059!!|\u30af\u30ea\u30a2\u30dd\u30a4\u30f3\u30c8\u306e\u30cf\u30a4\u30b9\u30b3\u30a2\u304c\u66f4\u65b0\u3055\u308c\u307e\u3057\u305f\u3002");
					}
					else
					{
						s += localize("\u6b8b\u5ff5\u306a\u304c\u3089\u4eca\u56de\u306e\u30b2\u30fc\u30e0\u3067\u306f\u30af\u30ea\u30a2\u30dd\u30a4\u30f3\u30c8\u306e\u30cf\u30a4\u30b9\u30b3\u30a2\u66f4\u65b0\u306f\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
					}
					s += localize("/\u3053\u306e\u5f8c\u3082\u307e\u3060\u307e\u3060\u30b2\u30fc\u30e0\u3092\u904a\u3079\u307e\u3059\u3002\u3057\u304b\u3057\u30cf\u30a4\u30b9\u30b3\u30a2\u306e\u6700\u9ad8\u8cc7\u7523\u306f\u66f4\u65b0\u3055\u308c\u307e\u305b\u3093\u3002/\u6b21\u56de\u30cb\u30e5\u30fc\u30b2\u30fc\u30e0\u3067\u306f\u4ed6\u30de\u30c3\u30d7\u3082\u5171\u901a\u3067\u65bd\u8a2d\u306e\u30ec\u30d9\u30eb\u304c\u5f15\u304d\u7d99\u304c\u308c\u3066\u3044\u3066\u30cf\u30a4\u30b9\u30b3\u30a2\u306e\u66f4\u65b0\u304c\u3057\u3084\u3059\u304f\u306a\u3063\u3066\u3044\u307e\u3059!!/\u3067\u306f\u3053\u306e\u5f8c\u3082\u5f15\u304d\u7d9a\u304d\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
					GameState.showMessage(s, 0);
				}
			}
		}
		else if (GameState.screenMode == 49)
		{
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 0;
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
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 5)
				{
					GameState.cursor = 5;
					if (++GameState.scrollTop > GameState.listCount - 5 - 1)
					{
						GameState.cursor = 0;
						GameState.scrollTop = 0;
					}
				}
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.screenMode = GameState.returnScreen;
				GameState.restoreScreen(GameState.screenMode);
				
				// Returning to scene 12 rebuilds listItems and members from collectStudents(0).
				if (GameState.returnScreen == 12)
				{
					GameState.studentList = GameState.sortStudents(0);
					GameState.listCount = 0;
					for (i=0; i<GameState.studentListCount; i++) {
						GameState.listItems[GameState.listCount++] = GameState.studentList[i];
					}
					GameState.memberCount = 0;
					for (i=0; i<GameState.studentListCount; i++) {
						GameState.members[GameState.memberCount++] = GameState.studentList[i];
					}
				}
			}
			
			if (input.isPressed(1048576) && GameState.scrollTop + GameState.cursor < GameState.listCount) // ○ボタン
			{
				GameState.selectedCareer = GameState.listItems[GameState.scrollTop + GameState.cursor];
				// Picking the current career only shows a talk and spends no card. A different one
				// is stored and the card is spent.
				if (GameState.studentCareers[GameState.currentStudent] == GameState.selectedCareer)
				{
					GameState.showSpeech(format("\u4e86\u89e3\u3057\u307e\u3057\u305f\u3002\u5f15\u304d\u7d9a\u304d<0>\u3092\u76ee\u6307\u3057\u3066\u9811\u5f35\u3063\u3066\u53c2\u308a\u307e\u3059\u3002/\u5fdc\u63f4\u3088\u308d\u3057\u304f\u306d\u3002", localize(GameState.careerNames[GameState.selectedCareer])), GameState.returnScreen, 1, 14, 4, GameState.classLabel(GameState.studentClass[GameState.currentStudent]) + " " + GameState.personNames[GameState.personProfile[GameState.currentStudent]], GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
					GameState.restoreScreen(GameState.returnScreen);
					
					if (GameState.returnScreen == 12)
					{
						GameState.studentList = GameState.sortStudents(0);
						GameState.listCount = 0;
						for (i=0; i<GameState.studentListCount; i++) {
							GameState.listItems[GameState.listCount++] = GameState.studentList[i];
						}
						GameState.memberCount = 0;
						for (i=0; i<GameState.studentListCount; i++) {
							GameState.members[GameState.memberCount++] = GameState.studentList[i];
						}
					}
				}else{
					GameState.studentCareers[GameState.currentStudent] = (byte)GameState.selectedCareer;
					GameState.itemStock[GameState.selectedItem]--;
					
					// selectedStudent is set to cardTarget after the career is written. Scene 52
					// set them to the same student before opening this list.
					GameState.currentStudent = GameState.itemTarget;
					GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
					GameState.loadImage(17);
					GameState.workImages[0] = resources.imageCache.images[17];
					s = format("<0>\u306b|\u9032\u8def\u6307\u5c0e\u3092\u884c\u3044\u307e\u3057\u305f!!", GameState.getPersonName(GameState.personProfile[GameState.itemTarget]));
					GameState.usedEffect = 33;
					GameState.showBanner(s, 14, 3);
					
					GameState.effectTimer = 0;
					GameState.animFrame = 0;
					GameState.bounceTimer = 0;
					GameState.screenMode = 54;
				}
				
			}
		}
		else if (GameState.screenMode == 50)
		{
			if (GameState.cursor <= 4)
			{
				if (input.isRepeated(262144)) // →ボタン
				{
					// Right moves up to 2 points from bonusPoints into this row. The amount is
					// limited by the points left and by the 100 cap on score plus allocation. With
					// score 97, allocation 2 and 5 points left, k is 1.
					k = 2;
					if (GameState.bonusPoints - 2 < 0)
					{
						k = GameState.bonusPoints;
					}
					if (GameState.getSubjectScore(GameState.selectedProfile, GameState.cursor) + GameState.bonusAllocation[GameState.cursor] + k > 100)
					{
						k = 100 - (GameState.getSubjectScore(GameState.selectedProfile, GameState.cursor) + GameState.bonusAllocation[GameState.cursor]);
					}
					GameState.bonusPoints -= k;
					GameState.bonusAllocation[GameState.cursor] += k;
				}
				
				if (input.isRepeated(65536)) // ←ボタン
				{
					// Left returns up to 2 points but never takes the allocation below 0. An
					// allocation of 1 returns just 1.
					k = 2;
					if (GameState.bonusAllocation[GameState.cursor] - 2 < 0)
					{
						k = GameState.bonusAllocation[GameState.cursor];
					}
					if (GameState.getSubjectScore(GameState.selectedProfile, GameState.cursor) + GameState.bonusAllocation[GameState.cursor] - k < 0)
					{
						k = GameState.getSubjectScore(GameState.selectedProfile, GameState.cursor) + GameState.bonusAllocation[GameState.cursor];
					}
					GameState.bonusAllocation[GameState.cursor] -= k;
					GameState.bonusPoints += k;
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				if (--GameState.cursor < 0)
				{
					GameState.cursor = 5;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 5)
				{
					GameState.cursor = 0;
				}
			}
			
			if (input.isPressed(1048576)) // ○ボタン
			{
				// On rows other than 5, ○ just moves the cursor to the confirm row.
				if (GameState.cursor == 5)
				{
					// The allocation is confirmed only when every bonus point has been spent.
					// Otherwise help topic 155 opens with choice 1 and returns here.
					if (GameState.bonusPoints == 0)
					{
						GameState.confirmAllocation();
					}
					else
					{
						GameState.returnScreen = GameState.screenMode;
						GameState.screenMode = 15;
						GameState.dialogType = 155;
						GameState.dialogChoice = 1;
					}
				}else{
					GameState.cursor = 5;
				}
			}
		}
		else if (GameState.screenMode == 51)
		{
			if (input.isPressed(1048576)) // ○ボタン
			{
				// miniGameCleared is set by the first ○ while miniGameState is 1; leaving needs a
				// finished message.
				if (GameState.racePhase == 1 && GameState.jumpState == 0)
				{
					GameState.jumpState = 1;
				}
				if (GameState.canProceed == 1)
				{
					GameState.canProceed = 0;
					GameState.gameSpeed = GameState.defaultSpeed();
					GameState.screenMode = 0;
				}
			}
		}
		else if (GameState.screenMode == 52)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page++;
				if (GameState.page > GameState.itemListCount - 1)
				{
					GameState.page = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = GameState.itemListCount - 1;
				}
			}
			if (input.isPressed(4194304)) // ◎ボタン
			{
				if (GameState.tab == 0)
				{
					GameState.screenMode = 0;
				}
				else if (GameState.tab == 1)
				{
					GameState.screenMode = 0;
				}
			}
			if (input.isPressed(1048576)) // ○ボタン
			{
				GameState.selectedItem = GameState.itemList[GameState.page];
				if (GameState.tab == 0)
				{
					GameState.usedEffect = -1;
					
					// Kinds 4, 6, 8, 9 and 10 take their own paths. Kinds below 4 and kinds 5 and
					// 7 fall to the stat path below, which spends the card at once.
					if (GameState.itemCategory[GameState.selectedItem] >= 4 && GameState.itemCategory[GameState.selectedItem] != 5 && GameState.itemCategory[GameState.selectedItem] != 7)
					{
						if (GameState.itemCategory[GameState.selectedItem] == 4) // 部活掛け持ち権
						{
							// A club is offered only if an active building of facility type 80 is
							// assigned to it and its clubLevel is at least 3. buildingClubs values
							// must be below clubCount. The card is spent later, in scene 53
							// listMode 2, and not here.
							boolean availableSubClubs[] = new boolean[GameState.clubTotal];
							
							for (i=0; i<GameState.buildingCount; i++)
							{
								if (GameState.buildingActive[i] > 0 && GameState.facilityCodes[GameState.buildingFacility[i]] == 80)
								{
									availableSubClubs[GameState.buildingClubs[i]] = true;
								}
							}
							
							GameState.listCount = 0;
							for (i=0; i<GameState.clubTotal; i++)
							{
								if (availableSubClubs[i] && GameState.clubState[i] >= 3)
								{
									GameState.listItems[GameState.listCount++] = i;
								}
							}
							
							if (GameState.listCount == 0)
							{
								GameState.showMessage("\u6821\u5185\u306b\u6240\u5c5e\u3067\u304d\u308b\u90e8\u6d3b\u52d5\u304c\u5b58\u5728\u3057\u306a\u3044\u3088\u3046\u3067\u3059\u2026", GameState.screenMode);
							}
							else
							{
								GameState.page = 0;
								GameState.tab = 2;
								GameState.scrollTop = 0;
								GameState.screenMode = 53;
								
								GameState.showMessage(format("<0>\u3092\u4f55\u90e8\u306b\u6240\u5c5e\u3055\u305b\u307e\u3057\u3087\u3046\u3002", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])), GameState.screenMode);
							}
						}
						else if (GameState.itemCategory[GameState.selectedItem] == 6)
						{
							GameState.currentStudent = GameState.itemTarget;
							if (GameState.careerFixed[GameState.currentStudent] != 0)
							{
								GameState.showMessage(format("<0>\u306e\u9032\u8def\u306f\u65e2\u306b<1>\u306b\u78ba\u5b9a\u3057\u3066\u3044\u307e\u3059\u3002", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.careerNames[GameState.studentCareers[GameState.currentStudent]])), GameState.screenMode);
							}
							else
							{
								GameState.returnScreen = 0;
								GameState.pushScreen(GameState.screenMode);
								
								GameState.listCount = 0;
								for (i=0; i<GameState.careerTotal; i++)
								{
									if (GameState.careerUnlocked[i] != 0 && GameState.careerStatus[i] >= 2 && GameState.careerRanks[i] <= 1)
									{
										GameState.listItems[GameState.listCount++] = i;
									}
								}
								
								GameState.scrollTop = 0;
								GameState.cursor = 0;
								// The cursor is placed on the student's current career. If that
								// lies past row 5, the list scrolls so it becomes the bottom row:
								// index 8 gives scrollOffset 3 with row 5.
								for (i=0; i<GameState.listCount; i++)
								{
									if (GameState.studentCareers[GameState.currentStudent] == GameState.listItems[i])
									{
										GameState.cursor = i;
									}
								}
								if (GameState.cursor > 5)
								{
									GameState.scrollTop = GameState.cursor - 5;
									GameState.cursor = 5;
								}
								GameState.showMessage(format("<0>\u3078\u9032\u8def\u6307\u5c0e\u3092\u884c\u3044\u307e\u3059\u3002", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])), 49);
							}
						}
						else if (GameState.itemCategory[GameState.selectedItem] == 8)
						{
							// m is any active student with affinity of 100 or more toward the
							// target. Candidates must be active with status 0, must not be the
							// target, must have a different personRegions value, and must have no
							// such partner themselves.
							m = -1;
							for (j=0; j<GameState.studentCount; j++)
							{
								if (GameState.studentActive[j] > 0 && GameState.affinity[GameState.itemTarget][j] >= 100) // 恋仲
								{
									m = j;
								}
							}
							
							if (m >= 0)
							{
								GameState.showMessage(format("\u65e2\u306b<0>\u306f\u3001<1>\u3068\u3064\u304d\u3042\u3063\u3066\u3044\u307e\u3059\u3088\u3002", GameState.getPersonName(GameState.personProfile[GameState.itemTarget]) + "\t" + GameState.getPersonName(GameState.personProfile[m])), 0);
							}else{
								GameState.memberCount = 0;
								for (j=0; j<GameState.studentCount; j++)
								{
									if (GameState.studentActive[j] > 0 && GameState.personRole[j] == 0 && j != GameState.itemTarget
											&& GameState.genders[GameState.personProfile[GameState.itemTarget]] != GameState.genders[GameState.personProfile[j]])
									{
										boolean tsukiawaeru = false;
										for (k=0; k<GameState.studentCount; k++)
										{
											if (GameState.studentActive[k] > 0 && GameState.affinity[j][k] >= 100) // 恋仲
											{
												tsukiawaeru = true;
											}
										}
										
										if (!tsukiawaeru)
										{
											GameState.members[GameState.memberCount++] = j;
										}
									}
								}
								if (GameState.memberCount == 0)
								{
									GameState.showMessage("\u544a\u767d\u3067\u304d\u308b\u5019\u88dc\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u2026", 0);
								}else{
									GameState.tab = 5;
									GameState.scrollTop = 0;
									GameState.page = 0;
									GameState.cursor = 0;
									GameState.listKind = 0;
									GameState.screenMode = 10;
								}
							}
						}
						else if (GameState.itemCategory[GameState.selectedItem] == 9)
						{
							m = -1;
							for (j=0; j<GameState.studentCount; j++)
							{
								if (GameState.studentActive[j] > 0 && GameState.affinity[GameState.itemTarget][j] >= 100) // 恋仲
								{
									m = j;
								}
							}
							
							if (m == -1)
							{
								GameState.showMessage(GameState.getPersonName(GameState.personProfile[GameState.itemTarget]) + "\u306f\u604b\u4eba\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u3002", 0);
							}else{
								// The card is spent only when a couple exists. Both directions of
								// affinity drop to 1 before updateCouples runs.
								GameState.itemStock[GameState.selectedItem]--;
								
								GameState.affinity[GameState.itemTarget][m] = 1;
								GameState.affinity[m][GameState.itemTarget] = 1;
								GameState.updateCouples();
								
								GameState.showPopup(0, localize("\u30ab\u30c3\u30d7\u30eb\u304c\u7834\u5c40\u3057\u307e\u3057\u305f\u2026"));
								GameState.showBanner(format("<0>\u3068|<1>\u306e\u30ab\u30c3\u30d7\u30eb\u304c|\u7834\u5c40\u3057\u307e\u3057\u305f\u2026", GameState.getPersonName(GameState.personProfile[GameState.itemTarget]) + "\t" + GameState.getPersonName(GameState.personProfile[m])), 14, 3);
								
								resources.playSound(15);
								GameState.loadImage(1);
								GameState.workImages[0] = resources.imageCache.images[1];
								GameState.screenMode = 25;
							}
						}
						else if (GameState.itemCategory[GameState.selectedItem] == 10) // 改名
						{
							// The rename card is spent here, before the new name is entered in
							// scene 54.
							GameState.itemStock[GameState.selectedItem]--;
							GameState.currentStudent = GameState.itemTarget;
							GameState.selectedProfile = GameState.personProfile[GameState.currentStudent];
							GameState.loadImage(17);
							GameState.workImages[0] = resources.imageCache.images[17];
							s = format("<0>\u3092\u6539\u540d\u3057\u307e\u3059!!", GameState.getPersonName(GameState.personProfile[GameState.itemTarget]));
							GameState.usedEffect = 72;
							GameState.showBanner(s, 14, 3);
							
							GameState.effectTimer = 0;
							GameState.animFrame = 0;
							GameState.bounceTimer = 0;
							GameState.screenMode = 54;
						}
					}
					else
					{
						GameState.itemStock[GameState.selectedItem]--;
						GameState.currentStudent = GameState.itemTarget;
						GameState.loadImage(17);
						GameState.workImages[0] = resources.imageCache.images[17];
						
						// The four abilities and the move range are snapshotted before the bonus
						// is applied so that the message can show old and new values.
						int[] oldPower = new int[5];
						for (i=0; i<4; i++)
						{
							oldPower[i] = GameState.getAbility(GameState.personProfile[GameState.currentStudent], i);
						}
						oldPower[4] = GameState.getMoveRange();
						
						// Kinds 0, 1 and 2 add random(3)+3 to ability 0, 1 and 3 respectively.
						// Kind 3 changes nothing here. Kinds 5 and 7 add random(3)+6 to ability 2
						// or 0, and only when random(4) <= 1.
						if (GameState.itemCategory[GameState.selectedItem] == 0)
						{
							GameState.abilityBonus[GameState.currentStudent][0] += GameState.random(3)+3;
						}
						else if (GameState.itemCategory[GameState.selectedItem] == 1)
						{
							GameState.abilityBonus[GameState.currentStudent][1] += GameState.random(3)+3;
						}
						else if (GameState.itemCategory[GameState.selectedItem] == 2)
						{
							GameState.abilityBonus[GameState.currentStudent][3] += GameState.random(3)+3;
						}
						else if (GameState.itemCategory[GameState.selectedItem] != 3)
						{
							if (GameState.itemCategory[GameState.selectedItem] == 5)
							{
								if (GameState.random(4) <= 1)
								{
									GameState.abilityBonus[GameState.currentStudent][2] += GameState.random(3)+6;
								}
							}
							else if (GameState.itemCategory[GameState.selectedItem] == 7 && GameState.random(4) <= 1)
							{
								GameState.abilityBonus[GameState.currentStudent][0] += GameState.random(3)+6;
							}
						}
						
						// Each ability bonus is capped at 20 after the card is applied.
						for (i=0; i<4; i++)
						{
							if (GameState.abilityBonus[GameState.currentStudent][i] >= 20)
							{
								GameState.abilityBonus[GameState.currentStudent][i] = 20;
							}
						}
						
						// The message and cardEffect start as "no change" and are overwritten by
						// each ability that rose, with move range checked last. Only the last rise
						// is reported.
						s = localize("\u7279\u306b\u52b9\u679c\u304c\u7121\u304b\u3063\u305f\u3088\u3046\u3067\u3059\u2026");
						GameState.usedEffect = -1; // 変化なし
						for (i=0; i<4; i++)
						{
							if (i < 3)
							{
								if ((GameState.getAbility(GameState.personProfile[GameState.currentStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|<2>\u304b\u3089 <3>\u306b\u30a2\u30c3\u30d7!!", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.abilityNames[i]) + "\t" + oldPower[i] + "\t" + GameState.getAbility(GameState.personProfile[GameState.currentStudent], i));
									GameState.usedEffect = 164;
								}
								else if ((GameState.getAbility(GameState.personProfile[GameState.currentStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|<2>\u304b\u3089 <3>\u306b\u30c0\u30a6\u30f3\u2026", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.abilityNames[i]) + "\t" + oldPower[i] + "\t" + GameState.getAbility(GameState.personProfile[GameState.currentStudent], i));
									GameState.usedEffect = 47;
								}
							}
							else
							{
								if ((GameState.getAbility(GameState.personProfile[GameState.currentStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|\u826f\u304f\u306a\u308a\u307e\u3057\u305f!!", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.abilityNames[i]));
									GameState.usedEffect = 164;
								}
								else if ((GameState.getAbility(GameState.personProfile[GameState.currentStudent], i) - oldPower[i]) > 0)
								{
									s = format("<0>\u306e<1>\u304c|\u60aa\u5316\u3057\u307e\u3057\u305f\u2026", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.abilityNames[i]));
									GameState.usedEffect = 47;
								}
							}
						}
						
						if ((GameState.getMoveRange() - oldPower[4]) > 0)
						{
							s = format("<0>\u306e|\u79fb\u52d5\u8ddd\u96e2\u304c <1>\u304b\u3089 <2>\u306b\u30a2\u30c3\u30d7!!", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + oldPower[4] + "\t" + GameState.getMoveRange());
							GameState.usedEffect = 79;
						}
						
						GameState.showBanner(s, 14, 3);
						
						GameState.effectTimer = 0;
						GameState.animFrame = 0;
						GameState.bounceTimer = 0;
						
						GameState.screenMode = 54;
					}
					
				}
				else if (GameState.tab == 1)
				{
					// m is the last point pool 0..2 that is short. A count already at 99 is
					// refused first; otherwise costs are paid and crafting starts with craftTimer
					// 160.
					m = -1;
					for (i=0; i<3; i++)
					{
						if (GameState.getCardCost(GameState.selectedItem, i) > GameState.points[i])
						{
							m = i;
						}
					}
					
					if (GameState.itemStock[GameState.selectedItem] >= 99)
					{
						GameState.showMessage(format("<0>\u306f\u3053\u308c\u4ee5\u4e0a\u5236\u4f5c\u3067\u304d\u307e\u305b\u3093\u3002", localize(GameState.itemNames[GameState.selectedItem])), GameState.screenMode);
					}else if (m >= 0 && m <= 3)
					{
						GameState.showMessage(format("<0>\u306e\u5236\u4f5c\u306b\u306f<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", localize(GameState.itemNames[GameState.selectedItem]) + "\t" + localize(GameState.pointNames[m])), GameState.screenMode);
					}else
					{
						for (i=0; i<3; i++)
						{
							GameState.points[i] -= GameState.getCardCost(GameState.selectedItem, i);
						}
						
						GameState.showPopup(0, format("\u300e<0>\u300f\u306e\u5236\u4f5c\u3092\u958b\u59cb", localize(GameState.itemNames[GameState.selectedItem])));
						GameState.screenMode = 0;
						GameState.craftItem = GameState.selectedItem;
						GameState.craftProgress = 1;
						GameState.craftTotal = 160;
					}
				}
			}
		}
		else if (GameState.screenMode == 53)
		{
			if (input.isRepeated(262144)) // →ボタン
			{
				GameState.page++;
				if (GameState.page > GameState.listCount - 1)
				{
					GameState.page = 0;
				}
			}
			if (input.isRepeated(65536)) // ←ボタン
			{
				GameState.page--;
				if (GameState.page < 0)
				{
					GameState.page = GameState.listCount - 1;
				}
			}
			
			if (GameState.scrollTop == 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					if (--GameState.cursor < 0)
					{
						GameState.cursor = 0;
					}
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					if (++GameState.cursor > 0)
					{
						GameState.cursor = 0;
						GameState.scrollTop = 1;
					}
				}
			}
			else if (GameState.scrollTop > 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.scrollTop--;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.scrollTop++;
				}
				
				// scrollOffset 0 means the club row has focus, and 1 and up are pages of six
				// members. 13 members allow offsets up to (13-1)/6 + 1 = 3. Up from 1 returns
				// focus to the club row.
				if (GameState.scrollTop > (GameState.memberCount-1)/6 + 1)
				{
					GameState.scrollTop = (GameState.memberCount-1)/6 + 1;
				}
			}
			
			if (GameState.tab == 0)
			{
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.screenMode = 0;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					GameState.selectedClub = GameState.listItems[GameState.page];
					k = -1; // club currently away at a tournament
					
					GameState.memberCount = 0;
					// k becomes the club of any student away at a tournament (activity slot 1 > 0
					// and slot 4 == 2). Members of the chosen club who are not away are collected,
					// and their slot 4 is reset to 0 before the checks below run.
					for (i=0; i<GameState.studentCount; i++)
					{
						if (GameState.studentActive[i] > 0 && GameState.personRole[i] == 0 && GameState.studentClubs[i] > 0)
						{
							if (GameState.studentActivities[i][1] > 0 && GameState.studentActivities[i][4] == 2)
							{
								k = GameState.studentClubs[i];
							}
							if (GameState.studentActivities[i][1] == 0 && GameState.selectedClub == GameState.studentClubs[i])
							{
								GameState.studentActivities[i][4] = 0;
								GameState.members[GameState.memberCount++] = i;
							}
						}
					}
					
					m = 0;
					for (i=0; i<GameState.buildingCount; i++)
					{
						if (GameState.buildingActive[i] > 0 && GameState.buildingClubs[i] == GameState.selectedClub)
						{
							m++;
						}
					}
					
					if (k >= 0)
					{
						GameState.showMessage(format("\u73fe\u5728\u3001<0>\u304c\u5927\u4f1a\u306b\u9060\u5f81\u4e2d\u3067\u3059\u3002\u5e30\u3063\u3066\u304f\u308b\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002", localize(GameState.clubNames[k])), GameState.screenMode);
					}
					else if (GameState.memberCount == 0)
					{
						GameState.showMessage(format("<0>\u54e1\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u2026", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
					}
					else if (m == 0)
					{
						GameState.showMessage(format("<0>\u5ba4\u304c\u6821\u5185\u306b\u306a\u304f\u3001\u5927\u4f1a\u306b\u53c2\u52a0\u3067\u304d\u307e\u305b\u3093\u2026/\u65b0\u3057\u3044\u90e8\u5ba4\u3092\u4f5c\u308b\u304b\u3001\u8db3\u308a\u306a\u3044\u5834\u5408\u306f\u5fc5\u8981\u306a\u3044\u90e8\u5ba4\u3092\u58ca\u3057\u3066\u307f\u307e\u3057\u3087\u3046\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
					}
					else if (GameState.elapsedTime/4 % 12 + 1 == 3)
					{
						// This month test is elapsedTime/4 % 12 + 1 == 3. It matches elapsedTime
						// 8..11, 56..59 and so on.
						GameState.showMessage(localize("\u5b66\u5e74\u672b\u306e\u3053\u306e\u6642\u671f\u306f\u53c2\u52a0\u3067\u304d\u308b\u5927\u4f1a\u304c\u7121\u3044\u3088\u3046\u3067\u3059\u3002\u6625\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002"), GameState.screenMode);
					}
					else if (GameState.tournamentCosts[GameState.selectedClub] > GameState.money)
					{
						GameState.showMessage(localize("\u9060\u5f81\u8cbb\u7528\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.screenMode);
					}
					else
					{
						// The trip cost is paid before the members are sent away. The aura check
						// here only changes the text; the aura is used in the result step of scene
						// 34.
						GameState.addMoney((long)-GameState.tournamentCosts[GameState.selectedClub], 6);
						k = 0;
						for (i=0; i<GameState.memberCount; i++)
						{
							if (GameState.auraTimers[GameState.members[i]] > 0)
							{
								k = 1;
							}
							
							GameState.studentActivities[GameState.members[i]][1] = (short)GameState.clubPeriod[GameState.selectedClub];
							GameState.studentActivities[GameState.members[i]][4] = 2;
							GameState.studentActivities[GameState.members[i]][5] = (short)GameState.selectedClub;
							GameState.sendAway(GameState.members[i]);
						}
						GameState.specialEventIndex = GameState.activityIds[19];
						GameState.afterMessageAction = 2;
						if (GameState.random(100) < 50)
						{
							s = localize("\u4e86\u89e3\u3057\u307e\u3057\u305f\u3002|\u65e5\u3054\u308d\u306e\u7df4\u7fd2\u306e\u6210\u679c\u3092\u898b\u305b\u3064\u3051\u3066\u3084\u308a\u307e\u3059!!");
						}
						else
						{
							s = localize("\u3064\u3044\u306b\u3053\u306e\u65e5\u304c\u6765\u307e\u3057\u305f\u306d\u3002|\u5927\u4f1a\u306e\u512a\u52dd\u3081\u3056\u3057\u3066\u304c\u3093\u3070\u308a\u307e\u3059!!");
						}
						
						if (k > 0)
						{
							s += localize("/\u30aa\u30fc\u30e9\u304c\u51fa\u3066\u3044\u308b\u90e8\u54e1\u3082\u3044\u308b\u306e\u3067\u3001\u3044\u3064\u3082\u3088\u308a\u529b\u304c\u767a\u63ee\u3067\u304d\u305d\u3046\u3067\u3059\u3002");
						}
						
						GameState.showSpeech(s, 0, 1, 14, 4, GameState.classLabel(GameState.studentClass[GameState.members[0]]) + " " + GameState.personNames[GameState.personProfile[GameState.members[0]]], GameState.studentLooks[GameState.members[0]], GameState.outfitOf(GameState.members[0]));
					}
				}
			}
			else if (GameState.tab == 1)
			{
				if (input.isPressed(1048576)) // ○ボタン
				{
					GameState.selectedClub = GameState.listItems[GameState.page];
					GameState.buildingClubs[GameState.selectedRoom] = (byte)GameState.selectedClub;
					GameState.showPopup(0, format("<0>\u5ba4\u3092\u5efa\u7bc9\u958b\u59cb", localize(GameState.clubNames[GameState.selectedClub])));
					GameState.screenMode = 0;
					
					if (GameState.tutorialFlags[16] == 0)
					{
						GameState.tutorialFlags[16] = 1;
						GameState.showMessage(format("<0>\u5ba4\u306e\u5efa\u7bc9\u3092\u958b\u59cb\u3057\u307e\u3057\u305f!!/\u5b8c\u6210\u5f8c\u306f\u3064\u3044\u306b\u90e8\u6d3b\u306e\u6d3b\u52d5\u304c\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
					}
				}
			}
			else if (GameState.tab == 2)
			{
				if (input.isPressed(4194304)) // ◎ボタン
				{
					GameState.screenMode = 0;
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					GameState.selectedClub = GameState.listItems[GameState.page];
					GameState.currentStudent = GameState.itemTarget;
					
					if (GameState.selectedClub == GameState.studentClubs[GameState.currentStudent])
					{
						GameState.showMessage(format("\u65e2\u306b<0>\u306b\u6240\u5c5e\u3057\u3066\u3044\u308b\u3088\u3046\u3067\u3059\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
					}
					else
					{
						GameState.itemStock[GameState.selectedItem]--;
						GameState.loadImage(17);
						GameState.workImages[0] = resources.imageCache.images[17];
						
						GameState.studentClubs[GameState.currentStudent] = (byte)GameState.selectedClub;
						
						s = format("<0>\u304c|<1>\u306b\u5165\u90e8\u3057\u307e\u3057\u305f!!", GameState.getPersonName(GameState.personProfile[GameState.itemTarget]) + "\t" + localize(GameState.clubNames[GameState.selectedClub]));
						GameState.usedEffect = 32;
						GameState.showBanner(s, 14, 3);
						
						GameState.effectTimer = 0;
						GameState.animFrame = 0;
						GameState.bounceTimer = 0;
						GameState.screenMode = 54;
						
						GameState.showPopup(0, format("<0> <1>\u306b\u5165\u90e8", GameState.personNames[GameState.personProfile[GameState.currentStudent]] + "\t" + localize(GameState.clubNames[GameState.studentClubs[GameState.currentStudent]])));
					}
				}
			}
		}
		else if (GameState.screenMode == 54)
		{
			if (GameState.itemCategory[GameState.selectedItem] == 10) // 改名
			{
				if (input.isRepeated(1048576) && GameState.canProceed == 1) // ○ボタン
				{
					GameState.canProceed = 0;
					
					GameState.inputMode = 2;
					engine.resume();
					s = new TextInput(localize("\u6539\u540d"), GameState.personNames[GameState.selectedProfile], 10).show(input);
					GameState.textCursor = -1;
					GameState.textLimit = 10;
					engine.resume();
					GameState.inputMode = 0;
					
					// A cancelled dialog (null) keeps the old name and shows no talk.
					if (s != null)
					{
						GameState.personNames[GameState.selectedProfile] = s;
						GameState.canProceed = 0;
						GameState.showSpeech(localize("\u3080\u306b\u3083\u3080\u306b\u3083\u2026/\u4f55\u304b\u5922\u3092\u898b\u3066\u3044\u305f\u3088\u3046\u306a\u6c17\u304c\u3057\u307e\u3059\u304c\u2026\u4eca\u5f8c\u3082\u3088\u308d\u3057\u304f\u304a\u9858\u3044\u3057\u307e\u3059!!"), 0, 1, 14, 4, GameState.getPersonName(GameState.personProfile[GameState.currentStudent]), GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
						GameState.showPopup(0, localize("\u6539\u540d\u304c\u6210\u529f\u3057\u307e\u3057\u305f"));
						GameState.inputMode = 0;
					}
				}
			}
			else if (GameState.itemCategory[GameState.selectedItem] == 4) // 部活掛け持ち権
			{
				if (input.isPressed(1048576) && GameState.canProceed == 1) // ○ボタン
				{
					GameState.canProceed = 0;
					GameState.screenMode = 0;
				}
			}
			else if (GameState.itemCategory[GameState.selectedItem] == 6)
			{
				if (input.isPressed(1048576) && GameState.canProceed == 1) // ○ボタン
				{
					GameState.canProceed = 0;
					// careerUnlocked 1 selects one reply. Otherwise a first-pass line is added
					// while careerPassCounts for that career is 0.
					if (GameState.careerUnlocked[GameState.selectedCareer] == 1)
					{
						s = format("<0>\u3092\u76ee\u6307\u3059\u3093\u3067\u3059\u304b\u2026/\u308f\u304b\u308a\u307e\u3057\u305f\u3002\u7d76\u5bfe\u5408\u683c\u306b\u6c7a\u307e\u3063\u3066\u307e\u3059\u304c\u3001\u6a5f\u4f1a\u304c\u3042\u3063\u305f\u3089\u65b0\u3057\u3044\u9032\u8def\u306e\u767a\u6398\u3092\u3057\u3066\u898b\u305b\u307e\u3059!!", localize(GameState.careerNames[GameState.selectedCareer]));
					}else
					{
						s = format("\u306a\u308b\u307b\u3069\u3001<0>\u3068\u3044\u3046\u9032\u8def\u3082\u9762\u767d\u305d\u3046\u3067\u3059\u306d\u3002/", localize(GameState.careerNames[GameState.selectedCareer]));
						if (GameState.careerPassCounts[GameState.selectedCareer] == 0)
						{
							s += localize("\u308f\u304c\u6821\u3067\u521d\u306e\u5408\u683c\u8005\u306b\u306a\u308c\u308b\u3088\u3046\u3001");
						}
						s += format("\u4eca\u5f8c\u306f<0>\u3092\u76ee\u6307\u3057\u3066\u9811\u5f35\u3063\u3066\u884c\u304d\u307e\u3059!!/\u5fdc\u63f4\u3088\u308d\u3057\u304f\u3002", localize(GameState.careerNames[GameState.selectedCareer]));
					}
					GameState.showSpeech(s, 0, 1, 14, 4, GameState.classLabel(GameState.studentClass[GameState.currentStudent]) + " " + GameState.personNames[GameState.personProfile[GameState.currentStudent]], GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent));
				}
			}
			else if (GameState.itemCategory[GameState.selectedItem] == 8)
			{
				if (input.isPressed(1048576) && GameState.canProceed == 1) // ○ボタン
				{
					GameState.canProceed = 0;
					GameState.startConfession(GameState.itemTarget, GameState.confessionTarget);
				}
			}
			else
			{
				if (input.isPressed(1048576) && GameState.canProceed == 1) // ○ボタン
				{
					GameState.canProceed = 0;
					GameState.screenMode = 0;
				}
			}
		}
		else if (GameState.screenMode == 55) // 制服選択
		{
			// Same unlocked-uniform wrap as the start settings, but the choice goes into
			// newUniforms, so nothing changes until it is confirmed on row 3.
			if (GameState.cursor > 0 && GameState.cursor <= 2)
			{
				if (input.isRepeated(262144)) // →ボタン
				{
					GameState.uniformCursor[GameState.cursor-1]++;
					GameState.tempCount = 0;
					for (i=0; i<GameState.uniformUnlocked[0].length; i++)
					{
						if (GameState.uniformUnlocked[GameState.cursor-1][i] == 1)
						{
							GameState.tempItems[GameState.tempCount++] = i;
						}}
					if (GameState.uniformCursor[GameState.cursor-1] > GameState.tempCount-1)
					{
						GameState.uniformCursor[GameState.cursor-1] = 0;
					}
					GameState.newUniforms[GameState.cursor-1] = GameState.uniformIds[GameState.cursor-1][GameState.tempItems[GameState.uniformCursor[GameState.cursor-1]]];
				}
				if (input.isRepeated(65536)) // ←ボタン
				{
					GameState.uniformCursor[GameState.cursor-1]--;
					GameState.tempCount = 0;
					for (i=0; i<GameState.uniformUnlocked[0].length; i++)
					{
						if (GameState.uniformUnlocked[GameState.cursor-1][i] == 1)
						{
							GameState.tempItems[GameState.tempCount++] = i;
						}}
					if (GameState.uniformCursor[GameState.cursor-1] < 0)
					{
						GameState.uniformCursor[GameState.cursor-1] = GameState.tempCount-1;
					}
					GameState.newUniforms[GameState.cursor-1] = GameState.uniformIds[GameState.cursor-1][GameState.tempItems[GameState.uniformCursor[GameState.cursor-1]]];
				}
			}
			
			if (input.isRepeated(131072)) // ↑ボタン
			{
				// Up from row 1 wraps to 3 and down from 3 wraps to 1, so the keys never select
				// row 0 here.
				if (--GameState.cursor <= 0)
				{
					GameState.cursor = 3;
				}
			}
			if (input.isRepeated(524288)) // ↓ボタン
			{
				if (++GameState.cursor > 3)
				{
					GameState.cursor = 1;
				}
			}
			
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.screenMode = 13;
				GameState.restoreScreen(13);
			}
			
			if (input.isPressed(1048576) && GameState.cursor == 3) // ○ボタン
			{
				// An unchanged pair simply leaves without charging. Otherwise uniformCost is paid
				// with type 6 and both slots are committed.
				if (GameState.uniformSaved[0] == GameState.newUniforms[0] && GameState.uniformSaved[1] == GameState.newUniforms[1])
				{
					GameState.screenMode = 13;
					GameState.restoreScreen(13);
				}
				else if (GameState.uniformCost > GameState.money)
				{
					GameState.showMessage(localize("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.screenMode);
				}
				else
				{
					GameState.addMoney((long)-GameState.uniformCost, 6);
					GameState.uniformSaved[0] = GameState.newUniforms[0];
					GameState.uniformSaved[1] = GameState.newUniforms[1];
					GameState.showMessage(localize("\u5236\u670d\u3092\u5909\u66f4\u3057\u307e\u3057\u305f!!|\u696d\u8005\u306b\u624b\u914d\u3057\u3066\u304a\u3044\u305f\u306e\u3067\u3001\u6765\u5b66\u671f\u304b\u3089\u65b0\u3057\u3044\u5236\u670d\u3067\u767b\u6821\u3057\u59cb\u3081\u307e\u3059\u3002"), 0);
					
					GameState.showPopup(0, localize("\u65b0\u3057\u3044\u5236\u670d\u3092\u624b\u914d\u3057\u307e\u3057\u305f"));
				}
			}
		}
		else if (GameState.screenMode == 91)
		{
			// Row and page each toggle between 0 and 1; ◎ leaves with rowCursor 1.
			if (input.isRepeated(131072) || input.isRepeated(524288)) // ↑オｒ↓ボタン
			{
				GameState.cursor++;
				GameState.cursor = GameState.cursor % 2;
			}
			if (input.isRepeated(65536) || input.isRepeated(262144)) // ←o→ボタン
			{
				GameState.page++;
				GameState.page = GameState.page % 2;
			}
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.screenMode = 0;
				GameState.cursor = 1;
			}
			
		}
		else if (GameState.screenMode == 98)
		{
			if (GameState.debugViewerPage == 0)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 4;
					}
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					// Down past row 4 leaves debugCursor at 4 and moves to debugRow 1. Rows 1..5
					// only step between each other, and up from row 1 returns to row 0.
					if (GameState.debugCursor > 4)
					{
						GameState.debugCursor = 4;
						GameState.debugViewerPage = 1;
					}
				}
				
				if (GameState.debugCursor == 0)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugPicture++;
						if (GameState.debugPicture >= 84)
						{
							GameState.debugPicture = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugPicture--;
						if (GameState.debugPicture < 0)
						{
							GameState.debugPicture = 83;
						}
					}
				}
				
				if (GameState.debugCursor == 1)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugBody++;
						if (GameState.debugBody >= 63)
						{
							GameState.debugBody = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugBody--;
						if (GameState.debugBody < 0)
						{
							GameState.debugBody = 62;
						}
					}
				}
				
				if (GameState.debugCursor == 2)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugDirection++;
						if (GameState.debugDirection >= 4)
						{
							GameState.debugDirection = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugDirection--;
						if (GameState.debugDirection < 0)
						{
							GameState.debugDirection = 3;
						}
					}
				}
				if (GameState.debugCursor == 3)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536)) // →or←ボタン
					{
						GameState.debugShowNumbers++;
						if (GameState.debugShowNumbers >= 2)
						{
							GameState.debugShowNumbers = 0;
						}
					}
				}
				
				if (GameState.debugCursor == 4)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536)) // →or←ボタン
					{
						GameState.debugAlpha++;
						if (GameState.debugAlpha >= 2)
						{
							GameState.debugAlpha = 0;
						}
					}
				}
				
			}else if (GameState.debugViewerPage == 1)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugViewerPage = 0;
				}
				
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugViewerPage = 2;
				}
				
			}else if (GameState.debugViewerPage == 2)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugViewerPage = 1;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugViewerPage = 3;
				}
				
			}else if (GameState.debugViewerPage == 3)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugViewerPage = 2;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugViewerPage = 4;
				}
				
			}else if (GameState.debugViewerPage == 4)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugViewerPage = 3;
				}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugViewerPage = 5;
				}
				
			}else if (GameState.debugViewerPage == 5)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugViewerPage = 4;
				}
				input.isRepeated(524288); // ↓ボタン
			}
			
		}
		else if (GameState.screenMode == 99) // デバッグモード
		{
			if (GameState.debugMenuPage == 0)
			{
				// Eleven rows (0..10) per page. Up past row 0 goes to row 10 of the previous page,
				// and page 0 stays at its own row 10. Down past row 10 goes to row 0 of the next
				// page.
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 10;
						GameState.debugMenuPage--;
						if (GameState.debugMenuPage < 0)
						{
							GameState.debugCursor = 10;
							GameState.debugMenuPage = 0;
						}}}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					if (GameState.debugCursor > 10)
					{
						GameState.debugCursor = 0;
						GameState.debugMenuPage++;
						if (GameState.debugMenuPage > 1)
						{
							GameState.debugMenuPage = 1;
						}}}
				
				if (GameState.debugCursor > 0 && GameState.debugCursor <= 3)
				{
					if (input.isRepeated(262144) || input.isRepeated(65536)) // →or←ボタン
					{
						// Rows 1..3 toggle debugToggles[0..2] between 0 and 1. Row 4 cycles its
						// slot through 0..13 and row 5 through 0..15.
						GameState.debugSettings[GameState.debugCursor-1]++;
						if (GameState.debugSettings[GameState.debugCursor-1] > 1)
						{
							GameState.debugSettings[GameState.debugCursor-1] = 0;
						}
					}
				}
				
				if (GameState.debugCursor == 4)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugSettings[GameState.debugCursor]++;
						if (GameState.debugSettings[GameState.debugCursor] > 13)
						{
							GameState.debugSettings[GameState.debugCursor] = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugSettings[GameState.debugCursor]--;
						if (GameState.debugSettings[GameState.debugCursor] < 0)
						{
							GameState.debugSettings[GameState.debugCursor] = 13;
						}
					}
				}
				if (GameState.debugCursor == 5)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugSettings[GameState.debugCursor]++;
						if (GameState.debugSettings[GameState.debugCursor] > 15)
						{
							GameState.debugSettings[GameState.debugCursor] = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugSettings[GameState.debugCursor]--;
						if (GameState.debugSettings[GameState.debugCursor] < 0)
						{
							GameState.debugSettings[GameState.debugCursor] = 15;
						}
					}
				}
				if (GameState.debugCursor == 6)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugCheat++;
						if (GameState.debugCheat > 6)
						{
							GameState.debugCheat = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugCheat--;
						if (GameState.debugCheat < 0)
						{
							GameState.debugCheat = 6;
						}
					}
				}
				if (GameState.debugCursor == 7)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugEventTest++;
						if (GameState.debugEventTest > 17)
						{
							GameState.debugEventTest = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugEventTest--;
						if (GameState.debugEventTest < 0)
						{
							GameState.debugEventTest = 17;
						}
					}
				}
				if (GameState.debugCursor == 8)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.debugItem++;
						if (GameState.debugItem > 11)
						{
							GameState.debugItem = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugItem--;
						if (GameState.debugItem < 0)
						{
							GameState.debugItem = 11;
						}
					}
				}
				
				
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.debugCursor == 6)
					{
						if (GameState.debugCheat == 0)
						{
							GameState.money += 10000000L; // 資金入手
							
						} else if (GameState.debugCheat == 1)
						{
							for (i=0; i<3; i++)
							{
								GameState.points[i] = 999;
							}}
						else if (GameState.debugCheat == 2)
						{
							for (i=0; i<GameState.facilityKindCount; i++)
							{
								GameState.facilityStates[i] = 3;
								if (GameState.buildLimits[i] >= 0)
								{
									GameState.buildLimits[i] = 99;
								}
							}
							GameState.mapLevels[0] = (byte)GameState.maxMapLevel;
							GameState.mapLevels[1] = (byte)GameState.maxMapLevel;
							GameState.mapLevels[2] = (byte)GameState.maxMapLevel;
						}
						else if (GameState.debugCheat == 3)
						{
							GameState.money = 0L;
						}
						else if (GameState.debugCheat == 4)
						{
							for (i=0; i<GameState.studentCount; i++)
							{
								if (GameState.studentActive[i] > 0 && GameState.personRole[i] <= 1)
								{
									GameState.auraTimers[i] = (byte)(GameState.random(10) + 1);
								}
							}
						}
						else if (GameState.debugCheat == 5)
						{
							for (i=0; i<GameState.itemKindCount; i++)
							{
								if (GameState.itemRecipeState[i] > 0)
								{
									GameState.itemStock[i] = 99;
								}
							}
						}
						else if (GameState.debugCheat == 6)
						{
							GameState.triggerEvent(19, 0, 0);
						}
					}
					if (GameState.debugCursor == 7)
					{
						if (GameState.debugEventTest == 0) // 喜びイベント
						{
							resources.playSound(19);
							GameState.joyFlag = 1;
							GameState.showBanner("\u559c\u3073\u30a4\u30d9\u30f3\u30c8\u306e\u8868\u793a\u30c6\u30b9\u30c8\u306a\u306e\u3067\u3059!!|\u3053\u3053\u306f\uff13\u884c\u76ee\u306e\u306f\u305a/\uff12\u30da\u30fc\u30b8\u76ee", 14, 3);
							GameState.loadImage(0);
							GameState.screenMode = 25;
							GameState.workImages[0] = resources.imageCache.images[0];
						}
						else if (GameState.debugEventTest == 1) // 悲しみイベント
						{
							resources.playSound(15);
							GameState.showBanner("\u60b2\u3057\u307f\u30a4\u30d9\u30f3\u30c8\u306e\u8868\u793a\u30c6\u30b9\u30c8\u3067\u3059\u2026/\uff12\u30da\u30fc\u30b8\u76ee", 14, 3);
							GameState.loadImage(1);
							GameState.screenMode = 25;
							GameState.workImages[0] = resources.imageCache.images[1];
						}
						else if (GameState.debugEventTest == 2)
						{
							GameState.showBanner("\u6559\u5ba4\u306e\u8868\u793a\u30c6\u30b9\u30c8\u3067\u3059", 14, 3);
							GameState.loadImage(2);
							GameState.workImages[0] = resources.imageCache.images[2];
							GameState.screenMode = 25;
						} 
						
					}
					if (GameState.debugCursor == 8) // 移動アイテム
					{
						// debugItem 0 unlocks every vehicle, 1..6 unlock vehicle debugItem, and
						// 7..9 unlock hobby item debugItem-7.
						if (GameState.debugItem == 0)
						{
							for (i=0; i<GameState.vehicles.length; i++)
							{
								GameState.vehicles[i] = 1;
							}
						} else if (GameState.debugItem > 0 && GameState.debugItem <= 6)
						{
							GameState.vehicles[GameState.debugItem] = 1;
						} else if (GameState.debugItem >= 7 && GameState.debugItem <= 9)
						{
							GameState.hobbyItems[GameState.debugItem-7] = 1;
						}
					}
					if (GameState.debugCursor == 9)
					{
						GameState.screenMode = 98;
						GameState.debugCursor = 0;
						// Returns at once so the generic return below does not replace scene 98.
						return result;
					}
					if (GameState.debugCursor == 10)
					{
						GameState.endingState = 99;
						GameState.screenMode = 0;
						return result;
					}
					// After ○, rows 4, 5, 7 and 9 stay in the debug menu; other rows return to
					// debugReturnScene. Row 7's event tests have already switched to scene 25,
					// which this must not overwrite.
					if (GameState.debugCursor != 4 && GameState.debugCursor != 5 && GameState.debugCursor != 7 && GameState.debugCursor != 9)
					{
						GameState.screenMode = GameState.debugReturnScene;
						GameState.lastRefresh = -999;
					}
				}
			}else if (GameState.debugMenuPage == 1)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 10;
						GameState.debugMenuPage--;
						if (GameState.debugMenuPage < 0)
						{
							GameState.debugCursor = 10;
							GameState.debugMenuPage = 0;
						}}}
				// On the last page, down past row 10 keeps page 2 at row 0.
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					if (GameState.debugCursor > 10)
					{
						GameState.debugCursor = 0;
						GameState.debugMenuPage++;
						if (GameState.debugMenuPage > 2)
						{
							GameState.debugMenuPage = 2;
						}}}
				
				if (GameState.debugCursor == 9)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						// Cycles over tempItems[0..tempCount-1] as they were last filled, and ○ on
						// row 9 starts that event.
						GameState.debugEventIndex++;
						if (GameState.debugEventIndex > GameState.tempCount-1)
						{
							GameState.debugEventIndex = 0;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.debugEventIndex--;
						if (GameState.debugEventIndex < 0)
						{
							GameState.debugEventIndex = GameState.tempCount-1;
						}
					}
				}
				
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.debugCursor == 0)
					{
						GameState.triggerEvent(2, 0, 0);
					}
					if (GameState.debugCursor == 1)
					{
						GameState.triggerEvent(15, 0, 0);
					}
					if (GameState.debugCursor == 3)
					{
						GameState.triggerEvent(14, 0, 0);
					}
					if (GameState.debugCursor == 4)
					{
						for (i=0; i<GameState.courseTotal; i++)
						{
							GameState.courseState[i] = 2;
							GameState.courseProgress[i] = 5;
						}
					}
					if (GameState.debugCursor == 5)
					{
						for (i=0; i<GameState.careerTotal; i++)
						{
							if (GameState.careerRanks[i] <= 1)
								GameState.careerStatus[i] = 2;
						}
					}
					if (GameState.debugCursor == 6)
					{
						for (i=0; i<GameState.dictionaryCount; i++)
						{
							GameState.dictionaryUnlocked[i] = 1;
						}}
					if (GameState.debugCursor == 7)
					{
						// dump the three map layers as run-length encoded text
						s = "";
						// Layer 0 copies groundMap with 3 written as 0. Layer 1 copies terrainMap
						// but writes 1 wherever groundMap is 3. Layer 2 copies objectMap. Each
						// layer is appended as width,height, its runs, then "_".
						for (i=0; i<3; i++) {
							int[][] ccMap = new int[GameState.mapWidth][GameState.mapHeight];
							for (j=0; j<GameState.mapHeight; j++) {
								for (k=0; k<GameState.mapWidth; k++) {
									if (i == 0) {
										ccMap[k][j] = GameState.tileKinds[k][j];
										if (GameState.tileKinds[k][j] == 3)
											ccMap[k][j] = 0;

									} else if (i == 1) {
										ccMap[k][j] = GameState.terrainMap[k][j];
										if (GameState.tileKinds[k][j] == 3)
											ccMap[k][j] = 1;

									} else if (i == 2) {
										ccMap[k][j] = GameState.objectMap[k][j];
									}
								}
							}
							
							// Run-length encoding in row-major order, y outer, emitting
							// ",value,count" per run. Cells 0,0,0,5 give ",0,3,5,1". runValue
							// starts at 0, and runLength > 0 guards the first flush so that a first
							// cell that is not 0 writes no empty run.
							String runs = "";
							int runValue = 0;
							int runLength = 0;
							for (j = 0; j < GameState.mapHeight; j++) {
								for (k = 0; k < GameState.mapWidth; k++) {
									int cell = ccMap[k][j];
									if (runValue == cell) {
										runLength++;
									} else {
										if (runLength > 0)
											runs = runs + "," + runValue + "," + runLength;
										runLength = 1;
									}
									runValue = cell;
								}
							}
							runs = runs + "," + runValue + "," + runLength;
							
							s = s + GameState.mapWidth + "," + GameState.mapHeight + runs + "_";
						}
						GameState.log(s);
						
						// Buildings are logged in four passes: category 6, then category 1, then
						// type 11, then everything else. The marker line is written between the
						// first and second pass. simKenchikuTaihendo records each building once
						// logged, so none appears twice.
						int[] simKenchikuTaihendo = new int[GameState.buildingCount];
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityCategories[GameState.buildingFacility[i]] == 6 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + GameState.buildingX[i] + "," + GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						GameState.log("GakuenBillKoumon=GameForm.BillIndex;");
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityCategories[GameState.buildingFacility[i]] == 1 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + GameState.buildingX[i] + "," + GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityCodes[GameState.buildingFacility[i]] == 11 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + GameState.buildingX[i] + "," + GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && simKenchikuTaihendo[i] == 0)
							{
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + GameState.buildingX[i] + "," + GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
					}
					if (GameState.debugCursor == 8) // 移動アイテムゲット
					{
						GameState.unlockVehicles();
					}
					// A class event is a lesson: the first classroom's page starts it as 特別授業 does, its
					// teacher check and its lesson list, which the lesson's end goes back to.
					if (GameState.debugCursor == 9 &&
							GameState.eventCategories[GameState.tempItems[GameState.debugEventIndex]] == 0)
					{
						SchoolMap.openFirstClassroom();
						if (GameState.screenMode == 44)
						{
							openLessons();
						}
						if (GameState.screenMode == 30)
						{
							GameState.selectedEvent = GameState.tempItems[GameState.debugEventIndex];
							startLesson();
						}
					}
					else if (GameState.debugCursor == 9)
					{
						GameState.selectedEvent = GameState.pendingEvent = GameState.tempItems[GameState.debugEventIndex];
						GameState.stats[50] = GameState.selectedEvent;
						GameState.startEvent(0, GameState.selectedEvent);
					}
					if (GameState.debugCursor == 10)
					{
						for (i=0; i<GameState.uniformUnlocked[0].length; i++)
						{
							GameState.uniformUnlocked[0][i] = 1;
							GameState.uniformUnlocked[1][i] = 1;
						}
					}
					if (GameState.debugCursor != 9)
					{
						GameState.screenMode = GameState.debugReturnScene;
						GameState.lastRefresh = -999;
					}
				}
				
			}else if (GameState.debugMenuPage == 2)
			{
				if (input.isRepeated(131072)) // ↑ボタン
				{
					GameState.debugCursor--;
					if (GameState.debugCursor < 0)
					{
						GameState.debugCursor = 10;
						GameState.debugMenuPage--;
						if (GameState.debugMenuPage < 0)
						{
							GameState.debugCursor = 10;
							GameState.debugMenuPage = 0;
						}}}
				if (input.isRepeated(524288)) // ↓ボタン
				{
					GameState.debugCursor++;
					if (GameState.debugCursor > 10)
					{
						GameState.debugCursor = 0;
						GameState.debugMenuPage++;
						if (GameState.debugMenuPage > 2)
						{
							GameState.debugMenuPage = 2;
						}}}
				
				if (GameState.debugCursor == 0)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						// Width changes in steps of 2 within 22..32.
						GameState.mapWidth += 2;
						if (GameState.mapWidth >= 32)
						{
							GameState.mapWidth = 32;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.mapWidth -= 2;
						if (GameState.mapWidth <= 22)
						{
							GameState.mapWidth = 22;
						}
					}
					// Re-scattering runs after the size change, so cells in the new width also get
					// terrain. Cells with groundMap 0 get 20 when k < 10, 21 when k < 20, and 1
					// otherwise.
					if (input.isRepeated(262144) || input.isRepeated(65536))
					{
						// re-scatter terrain on empty ground
						for (j=0; j<GameState.mapHeight; j++)
						{
							for (i=0; i<GameState.mapWidth; i++)
							{
								if (GameState.tileKinds[i][j] == 0)
								{
									k = GameState.random(100);
									if (k < 10)
									{
										GameState.terrainMap[i][j] = 20;
									}else if (k < 20)
									{
										GameState.terrainMap[i][j] = 21;
									}else
									{
										GameState.terrainMap[i][j] = 1;
									}
									
								}
							}
						}
					}
				}
				
				if (GameState.debugCursor == 1)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.mapHeight += 2;
						if (GameState.mapHeight >= 32)
						{
							GameState.mapHeight = 32;
						}
					}
					if (input.isRepeated(65536)) // ←ボタン
					{
						GameState.mapHeight -= 2;
						if (GameState.mapHeight <= 22)
						{
							GameState.mapHeight = 22;
						}
					}
					if (input.isRepeated(262144) || input.isRepeated(65536))
					{
						// re-scatter terrain on empty ground
						for (j=0; j<GameState.mapHeight; j++)
						{
							for (i=0; i<GameState.mapWidth; i++)
							{
								if (GameState.tileKinds[i][j] == 0)
								{
									k = GameState.random(100);
									if (k < 10)
									{
										GameState.terrainMap[i][j] = 20;
									}else if (k < 20)
									{
										GameState.terrainMap[i][j] = 21;
									}else
									{
										GameState.terrainMap[i][j] = 1;
									}
									
								}
							}
						}
					}
				}
				
				if (GameState.debugCursor == 3)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.elapsedTime += 48;
					}
					// Each step is undone only while the result stays at least 1. 49 - 48 gives 1,
					// but 48 is left unchanged.
					if (input.isRepeated(65536) && GameState.elapsedTime > 48) // ←ボタン
					{
						GameState.elapsedTime -= 48;
					}
				}
				if (GameState.debugCursor == 4)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.elapsedTime += 4;
					}
					if (input.isRepeated(65536) && GameState.elapsedTime > 4) // ←ボタン
					{
						GameState.elapsedTime -= 4;
					}
				}
				if (GameState.debugCursor == 5)
				{
					if (input.isRepeated(262144)) // →ボタン
					{
						GameState.elapsedTime++;
					}
					if (input.isRepeated(65536) && GameState.elapsedTime > 1) // ←ボタン
					{
						GameState.elapsedTime--;
					}
				}
				if (input.isPressed(1048576)) // ○ボタン
				{
					if (GameState.debugCursor == 2)
					{
						GameState.bannerImage = 16;
						GameState.loadImage(16);
						GameState.workImages[0] = resources.imageCache.images[GameState.bannerImage];
						
						GameState.raceTimer = 0;
						GameState.racePhase = 0;
						
						GameState.startPos = 640;
						GameState.playerX = 1160;
						GameState.runnerSpeed = 0;
						GameState.scrollPos = 800;
						
						GameState.obstacleCount = 0;
						for (i=0; i<10; i++) {
							// Ten obstacles 1100 apart, the first at fieldLeft + 1200 minus
							// (random(40)*10 + 200). With fieldLeft 640, the first sits at 1840
							// minus that amount.
							GameState.itemX[GameState.obstacleCount] = GameState.startPos + 1200 + i*1100 - (GameState.random(40)*10+200);
							GameState.obstacleWidth[GameState.obstacleCount] = 1000;
							GameState.itemTaken[GameState.obstacleCount] = 0;
							GameState.itemOffsetY[GameState.obstacleCount] = 0;
							GameState.obstacleCount++;
						}
						
						// The field ends at the last obstacle's x plus its 1000 width.
						GameState.goalPos = GameState.itemX[GameState.obstacleCount-1] + 1000;
						
						GameState.screenMode = 51;
						GameState.gameSpeed = 3;
						
					}
					if (GameState.debugCursor == 6)
					{
						resources.saveData.values[11] = 1;
						resources.saveSettings();
					}
				}
			}
			// Checked after ○ handling on every page, so ◎ decides the scene when both are
			// pressed.
			if (input.isPressed(4194304)) // ◎ボタン
			{
				GameState.screenMode = 0;
				GameState.lastRefresh = -999;
			}
		}
		return result;
	}

	/**
	 * The class page's 特別授業を行う on the selected classroom: the lesson list (screen 30) of the
	 * class events, or a message telling why no lesson can be held there now.
	 */
	private void openLessons()
	{
		int i, k, m;
		// k counts seated students with energy 10..59, and m is set when a seated
		// student falls outside that range. Both 0 means the room is empty; k 0 with m
		// set means nobody can take part.
		m = 0;
		k = 0;
		for (i=0; i<GameState.roomCapacity[GameState.selectedRoom]; i++)
		{
			if (GameState.roomSeats[GameState.selectedRoom][i] >= 0)
			{
				if (GameState.studentEnergy[GameState.roomSeats[GameState.selectedRoom][i]] >= 10 && GameState.studentEnergy[GameState.roomSeats[GameState.selectedRoom][i]] < 60)
				{
					k++;
				}
				else
				{
					m = 1;
				}
			}
		}
		
		// The event list is rebuilt before the checks below, so listItems is replaced
		// even when a message refuses entry.
		GameState.listCount = 0;
		for (i=0; i<GameState.eventCount; i++)
		{
			if (GameState.eventKinds[i] == 2 && GameState.eventCategories[i] == 0 && GameState.eventRank[i] <= GameState.schoolRank)
			{
				GameState.listItems[GameState.listCount++] = i;
			}
		}
		if (GameState.headCounts[1] == 0)
		{
			GameState.showMessage("\u306a\u3093\u3068\u6559\u54e1\u304c\u3044\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
		}
		else if (GameState.holidayFlag >= 10)
		{
			GameState.showMessage("\u672c\u65e5\u306f\u5b66\u6821\u304c\u304a\u4f11\u307f\u3067\u3059\u3002", GameState.screenMode);
		}
		else if (GameState.dayPhase >= 4)
		{
			GameState.showMessage("\u307f\u3093\u306a\u4e0b\u6821\u3057\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u3002", GameState.screenMode);
		}else if (k == 0 && m == 0)
		{
			GameState.showMessage("\u3053\u306e\u6559\u5ba4\u306b\u6240\u5c5e\u3057\u3066\u3044\u308b\u751f\u5f92\u306f\u3044\u307e\u305b\u3093\u3002", GameState.screenMode);
		}
		else if (k == 0 && m == 1)
		{
			GameState.showMessage("\u73fe\u5728\u53c2\u52a0\u3067\u304d\u308b\u751f\u5f92\u306f\u3044\u307e\u305b\u3093\u3002", GameState.screenMode);
		}
		else
		{
			GameState.pushScreen(GameState.screenMode);
			GameState.tab = 0;
			GameState.scrollTop = 0;
			GameState.page = 0;
			GameState.cursor = 0;
			GameState.screenMode = 30;
		}
	}

	/**
	 * Starts the lesson of selectedEvent in the selected classroom (screen 34), as the lesson list's
	 * ○ does once the points are paid; its end goes back to the lesson list.
	 */
	private void startLesson()
	{
		int i, m, n;
		// averageScore is the sum of all five subject scores of each seated
		// student, divided by the number of seated students. Students totalling
		// 300 and 200 give 250. An empty room gives 0 rather than dividing by
		// zero.
		GameState.averageScore = 0;
		m = 0;
		for (i=0; i<GameState.roomCapacity[GameState.selectedRoom]; i++)
		{
			if (GameState.roomSeats[GameState.selectedRoom][i] >= 0)
			{
				// Side effect: selectedStudent is left on the last seated student.
				GameState.currentStudent = GameState.roomSeats[GameState.selectedRoom][i];
				for (n=0; n<5; n++)
					GameState.averageScore += GameState.getSubjectScore(GameState.personProfile[GameState.currentStudent], n);
				m++;
			}
		}
		if (m > 0)
			GameState.averageScore /= m;
		else
			GameState.averageScore = 0;
		
		GameState.pushScreen(GameState.screenMode);
		GameState.stats[53] = 0;
		GameState.startEvent(0, GameState.selectedEvent);
	}

    // 入学式・卒業式・試験・大会などのイベントを演出する画面。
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

	/**
	 * Draws the list and detail views for GameState modes 38–42 and 44–46. All content is read from
	 * the static GameState, and the mode checks are independent ifs.
	 */
	/**
	 * Renders the current mode. Several modes also register touch areas, and mode 44 changes
	 * shared GameState fields.
	 */
	private void drawScreen5(Graphics g) {
		// Used to measure text widths for centering.
		Font fm = g.getFont();

		if (GameState.screenMode == 38) {
			if (GameState.selectedEvent >= 0) {
				GameState.drawTitle(g, 220, 170, 11, format("<0>\u306e\u7d50\u679c",
						localize(GameState.eventNames[GameState.selectedEvent])));
			} else if (GameState.specialEventIndex >= 0) {
				GameState.drawTitle(g, 220, 170, 11, format("<0>\u306e\u7d50\u679c",
						localize(GameState.specialEventNames[GameState.specialEventIndex])));
			} else {
				GameState.drawTitle(g, 220, 170, 11, "\u30a4\u30d9\u30f3\u30c8\u306e\u7d50\u679c");
			}
			GameState.drawPanel(g, 17, 85, 219, 195);

			// カーソル位置とスクロール位置を記憶しなおす
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			SpriteDrawer.addArea(g, 12, 219, 86, 3, 107, 262144,
					Params.of(new int[] { GameState.resultCount, 6 }));
			for (int col = 0; col < 4; col++) {
				g.drawRegion(GameState.iconSheet, col * 26 + 134 - 16, 68.0f,
						col * 16 + 0, 0, 16, 16);
			}
			g.setColor(60, 100, 200);
			// Advanced once per drawn frame. This drives the rising reveal below.
			GameState.animFrame++;
			boolean changed = false;
			for (int row = 0; row < 5; row++) {
				// 変化量が下から迫り上がる表示の高さ
				int[] revealHeights = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
				int frame = GameState.animFrame;
				if (frame >= revealHeights.length - 1) {
					frame = revealHeights.length - 1;
				}
				int reveal = revealHeights[frame];
				// Rows past the end of the results are skipped, which also keeps resultStudents in
				// range for short lists.
				if (GameState.scrollTop + row < GameState.resultCount) {
					g.setClip(27.0f, row * 16 + 94 - 13 + 12 - 4,
							16.0f, 18.0f);
					GameState.drawCharacter(g, 27, row * 16 + 94 - 13 + 12 - 4,
							GameState.studentLooks[GameState.resultStudents[GameState.scrollTop + row]],
							GameState.outfitOf(GameState.resultStudents[GameState.scrollTop + row]),
							3);
					g.clearClip();
					g.setColor(30, 30, 30);
					g.drawString(
							GameState.personNames[GameState.personProfile[GameState.resultStudents[GameState.scrollTop
									+ row]]], 48.0f, (float) (row * 16 + 106 - 12));
					// The clip top and the drawn value share y = baseline - reveal, so the numbers
					// rise out of the row as reveal grows from 0 to 10.
					g.setClip(0.0f, row * 16 + 106 - 10 + 10 - reveal, 240.0f,
							reveal);
					for (int col = 0; col < 4; col++) {
						if (GameState.resultChanges[GameState.resultStudents[GameState.scrollTop + row]][col] != 0) {
							GameState.drawNumber(
									g,
									col * 26 + 134,
									row * 16 + 106 - 10 + 10 - reveal,
									GameState.resultChanges[GameState.resultStudents[GameState.scrollTop
											+ row]][col], 2, 1);
							changed = true;
						}
					}
				}
			}
			g.clearClip();
			g.setColor(30, 30, 30);
			// This only reflects the five rows on screen. A nonzero change in a row scrolled out
			// of view does not count.
			if (!changed) {
				g.drawString("\u7279\u306b\u5909\u5316\u304c\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u2026",
						120.0f, 198.0f, 2);
			}
		}
		if (GameState.screenMode == 39) {
			if (GameState.listKind == 0) {
				GameState.drawTitle(g, 220, 170, 11, "\u8a2d\u7f6e\u3055\u308c\u3066\u3044\u308b\u5b66\u79d1");
			} else {
				GameState.drawTitle(g, 220, 170, 11, "\u3069\u306e\u8ab2\u984c\u306b\u6311\u6226\u3057\u307e\u3059\u304b");
			}
			GameState.drawPanel(g, 17, 85, 219, 179);
			g.setColor(60, 100, 200);
			g.drawString("\u5b66\u79d1", 28.0f, 70.0f);
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			// Only lists longer than the five visible rows get flag 4 on the scroll area.
			if (GameState.listCount > 5) {
				SpriteDrawer.addArea(g,
						12,
						219,
						86,
						3,
						91,
						262144,
						Params.of(new int[] { GameState.listCount, 5, 131072 }).step(4));
			} else {
				SpriteDrawer.addArea(g,
						12,
						219,
						86,
						3,
						91,
						262144,
						Params.of(new int[] { GameState.listCount, 5, 131072 }));
			}
			if (GameState.listKind == 0) {
				g.setColor(60, 100, 200);
				g.drawString("\u73fe\u5728\u306e\uff9a\uff8d\uff9e\uff99", 88.0f, 70.0f);
				g.drawString("\u6311\u6226\u8cbb", 206.0f, 70.0f, 4);
				g.setColor(30, 30, 30);
				g.setColor(60, 100, 200);
			} else {
				g.setColor(60, 100, 200);
				g.drawString("\u73fe\u5728\u306e\uff9a\uff8d\uff9e\uff99", 88.0f, 70.0f);
				g.drawString("\u6311\u6226\u8cbb", 206.0f, 70.0f, 4);
				GameState.drawCharacter(g, 196, 182, GameState.studentLooks[GameState.currentStudent],
						GameState.outfitOf(GameState.currentStudent), 6,
						GameState.studentAccessories[GameState.currentStudent]);
			}
			g.setColor(159, 189, 255);
			// cursor is the row within the five visible rows (0–4), not an absolute index. The
			// absolute item is scrollTop + cursor.
			g.fillRect(24.0f, GameState.cursor * 16 + 106 - 13, 189.0f,
					14.0f);
			g.setColor(60, 100, 200);
			for (int row = 0; row < 5; row++) {
				if (GameState.scrollTop + row < GameState.listCount) {
					// The touch id is 0x20000 plus the remembered scroll base plus row, so the id
					// names the absolute item that was on screen when the scroll state was
					// captured.
					SpriteDrawer.addArea(g,
							11,
							24,
							row * 16 + 106 - 13,
							189,
							14,
							scrollBase + row | 0x20000,
							Params.of(16).margins(20, 20, 1, 1));
					g.setColor(30, 30, 30);
					g.drawString(
							localize(GameState.courseTasks[GameState.listItems[GameState.scrollTop + row]][0]), 28.0f,
							(float) (row * 16 + 106 - 12));
					if (GameState.listKind == 0) {
						if (GameState.courseLevels[GameState.listItems[GameState.scrollTop + row]] < 5) {
							// Each level above 1 adds 50% of the base fee in column 0. For
							// example, base 1000 at level 3 gives 1000 * 200 / 100 = 2000. The
							// product is formed in int before the cast to long, so it must stay
							// within int range.
							g.drawString(
									formatMoney((long) (GameState.courseFees[GameState.listItems[GameState.scrollTop
											+ row]][0]
											* ((GameState.courseLevels[GameState.listItems[GameState.scrollTop
													+ row]] - 1) * 50 + 100) / 100)),
									212.0f,
									row * 16 + 106 - 12,
									4);
						}
						// Empty stars for the course's maximum are drawn first, then filled stars
						// up to the current level on top at the same positions. The order matters.
						for (int star = 0; star < GameState.courseMaxLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.headerImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 159,
									13, 11, 10);
						}
						for (int star = 0; star < GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.headerImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 170,
									13, 11, 10);
						}
					} else if (GameState.listKind == 1) {
						g.drawString(
								formatMoney((long) (GameState.courseFees[GameState.listItems[GameState.scrollTop
										+ row]][0]
										* ((GameState.courseLevels[GameState.listItems[GameState.scrollTop
												+ row]] - 1) * 50 + 100) / 100)),
								212.0f,
								row * 16 + 106 - 12,
								4);
						for (int star = 0; star < GameState.courseMaxLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.headerImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 159,
									13, 11, 10);
						}
						for (int star = 0; star < GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ row]]; star++) {
							g.drawRegion(GameState.headerImage,
									star * 12 + 88, row
											* 16 + 106 - 11, 170,
									13, 11, 10);
						}
					}
				}
			}
			// The cursor arrow shifts 0..2px, moving one step every 6 frames.
			g.drawRegion(
					GameState.uiImage,
					GameState.frameCount / 6 % 3 + 211, GameState.cursor
							* 16 + 106 - 10,
					66, 0, 16, 10);
			if (GameState.scrollTop + GameState.cursor < GameState.listCount) {
				if (GameState.listKind == 0) {
					if (GameState.courseLevels[GameState.listItems[GameState.scrollTop
							+ GameState.cursor]] >= 5) {
						g.setColor(60, 100, 200);
						g.drawString("\u6700\u9ad8\uff9a\uff8d\uff9e\uff99\u306b\u9054\u3057\u3066\u3044\u307e\u3059",
								120.0f, 182.0f, 2);
						// Levels are 1-based here, so this sums fee columns 1..level. Column 0 is
						// the base challenge fee, and each courseFees row needs level + 1 entries.
						int income = 0;
						for (int level = 1; level < GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ GameState.cursor]] + 1; level++) {
							income += GameState.courseFees[GameState.listItems[GameState.scrollTop
									+ GameState.cursor]][level];
						}
						g.drawString("\u6388\u696d\u6599\u53ce\u5165 ", 28.0f, 198.0f);
						g.drawString(formatMoney((long) income), 212.0f, 198.0f, 4);
					} else {
						g.drawString("\u5408\u683c\u3059\u308b\u3068\u6388\u696d\u6599\u304c\uff71\uff6f\uff8c\uff9f!!",
								120.0f, 198.0f, 2);
						g.setColor(60, 100, 200);
						g.drawString("  " + localize("\u6b21\u306e\u8ab2\u984c"), 26.0f, 182.0f);
						g.setColor(30, 30, 30);
						// courseTasks column 0 is the course name drawn in the list, so the next
						// task for level n is column n. Each row needs at least maxLevel + 1
						// entries.
						g.drawString(
								format(
										"\u300e<0>\u300f",
										localize(GameState.courseTasks[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]][GameState.courseLevels[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]]])),
								90.0f, 182.0f);
					}
				} else if (GameState.listKind == 1) {
					if (GameState.courseLevels[GameState.listItems[GameState.scrollTop
							+ GameState.cursor]] >= 5) {
						g.setColor(60, 100, 200);
						g.drawString("\u3053\u306e\u30b3\u30fc\u30b9\u306e\u8ab2\u984c\u306f", 26.0f, 182.0f);
						g.drawString("\u5168\u3066\u7fd2\u5f97\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f", 26.0f, 198.0f);
					} else {
						// The next star to earn blinks: drawn for 6 frames, hidden for 6, at the
						// position one past the filled stars.
						if ((GameState.courseLevels[GameState.listItems[GameState.scrollTop
								+ GameState.cursor]] < 5
								|| GameState.courseLevels[GameState.listItems[GameState.scrollTop
										+ GameState.cursor]] < GameState.courseMaxLevels[GameState.listItems[GameState.scrollTop
										+ GameState.cursor]])
								&& GameState.frameCount / 6 % 2 == 0) {
							g.drawRegion(GameState.headerImage,
									GameState.courseLevels[GameState.listItems[GameState.scrollTop
											+ GameState.cursor]]
											* 12 + 88, GameState.cursor
											* 16 + 106 - 11, 170,
									13, 11, 10);
						}
						g.setColor(30, 30, 30);
						g.drawString(
								format(
										"\u300e<0>\u300f",
										localize(GameState.courseTasks[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]][GameState.courseLevels[GameState.listItems[GameState.scrollTop
												+ GameState.cursor]]])),
								90.0f, 182.0f);
						g.setColor(60, 100, 200);
						g.drawString("  \u6b21\u306e\u8ab2\u984c", 26.0f, 182.0f);
						g.drawString("\u4e88\u60f3\u6210\u529f\u7387", 26.0f, 198.0f);
						int rate = GameState.successRate(GameState.currentStudent,
								GameState.listItems[GameState.scrollTop + GameState.cursor]);
						g.drawRegion(GameState.uiImage, 94.0f, 202.0f, 0, 115,
								50, 5);
						g.drawRegion(GameState.uiImage, 144.0f, 202.0f, 0, 115, 1, 5);
						// Bar track is 50px with a 1px end cap at 94 + 50. The fill is rate * 50 /
						// 100, so a rate of 70 gives 35px. Rate is expected in 0..100.
						g.drawRegion(GameState.uiImage, 94.0f, 202.0f, 0, 120,
								rate * 50 / 100, 5);
						GameState.drawNumber(g, 172, 200, rate, 0, 1, 1);
						g.drawRegion(GameState.uiImage, 173.0f, 200.0f, 231,
								113, 9, 9);
					}
				}
			}
		}
		if (GameState.screenMode == 40) {
			GameState.drawTitle(g, 220, 170, 11, localize("\u59c9\u59b9\u63d0\u643a\u6821") + " "
					+ (GameState.page + 1) + "/" + GameState.listCount);
			g.drawRegion(GameState.uiImage, 30 - GameState.frameCount / 4 % 3, 50.0f,
					20, 0, 4, 8);
			g.drawRegion(GameState.uiImage, GameState.frameCount / 4 % 3 + 210, 50.0f,
					16, 0, 4, 8);
			GameState.drawPanel(g, 17, 85, 219, 195);
			GameState.drawScrollBar(g, 219, 86, 107, GameState.scrollTop, 2);
			g.setColor(60, 100, 200);
			g.drawString("" + GameState.sisterNames[GameState.listItems[GameState.page]],
					120.0f, 70.0f, 2);
			// A region of -1 uses a separate 13px icon at y69. Other regions pick row region * 11
			// + 70 of an 11px icon strip. The icon sits 20px left of the centered name.
			if (GameState.partnerRegions[GameState.listItems[GameState.page]] == -1) {
				g.drawRegion(GameState.partnerImages[0], 120 - fm.stringWidth(""
						+ GameState.sisterNames[GameState.listItems[GameState.page]]) / 2 - 20,
						69.0f, 216, 57, 15, 13);
			} else {
				g.drawRegion(
						GameState.partnerImages[0],
						120
								- fm.stringWidth(""
										+ GameState.sisterNames[GameState.listItems[GameState.page]])
								/ 2 - 20,
						71.0f,
						216,
						GameState.partnerRegions[GameState.listItems[GameState.page]] * 11 + 70,
						15, 11);
			}
			// scrollTop picks one of two panes of the same partner (the scroll bar above has 2
			// positions): 0 is the overview, anything else the second pane.
			if (GameState.scrollTop == 0) {
				// Negative mascot codes select fixed character pairs, and 0 draws a picture.
				// Positive codes draw nothing here.
				if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -1) {
					GameState.drawCharacter(g, 27, 121, 63, 46, 3);
					GameState.drawCharacter(g, 43, 121, 64, 45, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -2) {
					GameState.drawCharacter(g, 27, 121, 74, 54, 3);
					GameState.drawCharacter(g, 43, 121, 59, 55, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -3) {
					GameState.drawCharacter(g, 27, 121, 57, 50, 3);
					GameState.drawCharacter(g, 43, 121, 80, 52, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -4) {
					GameState.drawCharacter(g, 27, 121, 28, 19, 3);
					GameState.drawCharacter(g, 43, 121, 11, 11, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -5) {
					GameState.drawCharacter(g, 27, 121, 31, 25, 3);
					GameState.drawCharacter(g, 43, 121, 16, 17, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -6) {
					GameState.drawCharacter(g, 27, 121, 52, 49, 3);
					GameState.drawCharacter(g, 43, 121, 51, 48, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == -7) {
					GameState.drawCharacter(g, 27, 121, 26, 28, 3);
					GameState.drawCharacter(g, 43, 121, 17, 18, 3);
				} else if (GameState.partnerMascots[GameState.listItems[GameState.page]] == 0) {
					g.drawRegion(GameState.partnerImages[0], 26.0f, 124.0f, 0,
							180, 33, 26);
				}
				GameState.drawCharacter(g, 180, 122, 0,
						GameState.uniformChoices[0][0], 6);
				GameState.drawCharacter(g, 196, 122, 35,
						GameState.uniformChoices[1][0], 6);
				// Banners are stored four per column: index 6 gives x = 6 / 4 * 108 = 108 and y =
				// 6 % 4 * 45 = 90.
				g.drawRegion(
						GameState.partnerImages[0],
						66.0f,
						105.0f,
						GameState.partnerBanners[GameState.listItems[GameState.page]] / 4
								* 108,
						GameState.partnerBanners[GameState.listItems[GameState.page]] % 4 * 45,
						108, 45);
				for (int star = 0; star < GameState.sisterMaxLevels[GameState.listItems[GameState.page]]; star++) {
					// Stars are centered on x=120 using the maximum count. With 5 stars, the first
					// is at 120 - 30 + 1 = 91. Filled stars reuse this start so they cover the
					// leftmost empties.
					g.drawRegion(GameState.headerImage, 120
							- GameState.sisterMaxLevels[GameState.listItems[GameState.page]] * 12
							/ 2
							+ 1
							+ star
							* 12, 94.0f, 159, 13, 11, 10);
				}
				for (int star = 0; star < GameState.sisterLevels[GameState.listItems[GameState.page]]; star++) {
					g.drawRegion(GameState.headerImage, 120
							- GameState.sisterMaxLevels[GameState.listItems[GameState.page]] * 12
							/ 2
							+ 1
							+ star
							* 12, 94.0f, 170, 13, 11, 10);
				}
				// Fills wrappedLines. Only the first two lines are drawn.
				GameState.wrapText(GameState.partnerDescriptions[GameState.listItems[GameState.page]], 14, 3);
				g.setColor(30, 30, 30);
				g.drawString(GameState.textLines[0], 120.0f, 158.0f, 2);
				g.drawString(GameState.textLines[1], 120.0f, 173.0f, 2);
			} else {
				g.setColor(30, 30, 30);
				g.drawString("\u52df\u96c6\u8981\u9805", 120.0f, 94.0f, 2);
				g.drawString("\u53cb\u9054\u306e\u6570", 32.0f, 110.0f);
			}
			if (GameState.abroadWeeks > 0 && GameState.abroadPartner == GameState.listItems[GameState.page]) {
				g.setColor(60, 100, 200);
				// Remaining weeks are total minus elapsed. Exactly one remaining week gets its own
				// wording without a number.
				if (GameState.abroadTotalWeeks - GameState.abroadWeeks == 1) {
					g.drawString(GameState.getPersonName(GameState.personProfile[GameState.abroadStudent])
							+ "\u304c\u7559\u5b66\u4e2d \u4eca\u9031\u307e\u3067", 120.0f, 198.0f, 2);
				} else {
					g.drawString(GameState.getPersonName(GameState.personProfile[GameState.abroadStudent])
							+ "\u304c\u7559\u5b66\u4e2d \u3042\u3068"
							+ (GameState.abroadTotalWeeks - GameState.abroadWeeks) + "\u9031",
							120.0f, 198.0f, 2);
				}
			} else if (GameState.scrollTop == 0) {
				g.setColor(60, 100, 200);
				g.drawString("\u304a\u7533\u8fbc\u307f\u306f\u4e0b\u753b\u9762\u304b\u3089", 120.0f, 198.0f, 2);
			} else {
				g.setColor(159, 189, 255);
				g.fillRect(88.0f, 197.0f, 64.0f, 14.0f);
				g.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 3 + 148, 201.0f,
						66, 0, 16, 10);
				g.setColor(30, 30, 30);
				g.drawString("\u7559\u5b66\u3059\u308b", 120.0f, 198.0f, 2);
			}
		}
		if (GameState.screenMode == 41) {
			GameState.drawTitle(g, 220, 170, 11, "\u904e\u53bb 5\u5e74\u306e\u6210\u7e3e\u63a8\u79fb");
			SpriteDrawer.addArrow(g, 40 - GameState.frameCount / 4 % 3, 53,
					resources.arrows.frames[0], 3, 16);
			SpriteDrawer.addArrow(g, GameState.frameCount / 4 % 3 + 200, 53,
					resources.arrows.frames[0], 1, 18);
			GameState.drawPanel(g, 17, 85, 219, 195);
			SpriteDrawer.addArea(g, 12,
					219, 86, 3, 107, 1048576, Params.of(new int[] { 1, 1, 0 }));
			g.setColor(60, 100, 200);
			g.drawString("\u5e73\u5747\u70b9\u3068\u5168\u56fd\u9806\u4f4d ", 120.0f, 70.0f, 2);
			g.setClip(0.0f, 66.0f, 240.0f, 19.0f);
			GameState.drawCharacter(g, 26, 66, 0,
					GameState.uniformChoices[0][0], 3);
			GameState.drawCharacter(g, 198, 66, 35,
					GameState.uniformChoices[1][0], 6);
			g.clearClip();
			g.setColor(30, 30, 30);
			g.drawString("1\u4f4d", 215.0f, 94.0f, 4);
			g.drawString("100", 215.0f, 134.0f, 4);
			g.drawString("200", 215.0f, 174.0f, 4);
			g.setColor(159, 189, 255);
			g.fillRect(46.0f, 100.0f, 147.0f, 1.0f);
			g.fillRect(46.0f, 140.0f, 147.0f, 1.0f);
			g.fillRect(46.0f, 180.0f, 147.0f, 1.0f);
			g.setColor(220, 235, 255);
			g.fillRect(46.0f, 120.0f, 147.0f, 1.0f);
			g.fillRect(46.0f, 160.0f, 147.0f, 1.0f);
			g.setColor(0, 128, 0);
			g.drawString("500", 24.0f, 94.0f);
			g.drawString("250", 24.0f, 134.0f);
			g.drawString("0\u70b9", 24.0f, 174.0f);
			// 平均点の棒グラフ
			for (int year = 0; year < GameState.scoreHistory.length; year++) {
				// 500 points map to 80px above the y=180 baseline, so 250 points give 40px. The
				// newest year is at x=186 and older years step 10px left.
				int barHeight = GameState.scoreHistory[year] * 80 / 500;
				g.drawRegion(GameState.uiImage, 186 - year * 10,
						180 - barHeight, 131, 134, 7, barHeight);
				// The year goes in the low bits of the id, so it must stay below 0x10000.
				SpriteDrawer.addArea(
						g,
						25,
						186 - year * 10,
						100,
						7,
						80,
						0xf0000 | year,
						Params.create().margins(2, 2, 15, 35));
			}
			// 全国順位の折れ線
			for (int year = 0; year < GameState.scoreHistory.length; year++) {
				g.setColor(30, 64, 255);
				if (year < GameState.scoreHistory.length - 1
						&& GameState.rankHistory[year] != 0 && GameState.rankHistory[year + 1] != 0) {
					// Rank maps to y = rank * 80 / 200 + 99: rank 1 gives 99, rank 200 gives 179.
					// A rank of 0 means no rank recorded, and a segment from or toward such a year
					// is skipped.
					g.drawLine(
							186 - (year + 0) * 10 + 2 + 1,
							GameState.rankHistory[year + 0] * 80 / 200 + 99 + 1,
							186 - (year + 1) * 10 + 2 + 1,
							GameState.rankHistory[year + 1] * 80 / 200 + 99 + 1);
				}
			}
			for (int year = 0; year < GameState.scoreHistory.length; year++) {
				if (GameState.rankHistory[year] != 0) {
					int dotY = GameState.rankHistory[year] * 80 / 200;
					g.setColor(30, 30, 255);
					g.fillRect(186 - year * 10 + 2,
							dotY + 99, 3.0f, 3.0f);
					g.setColor(255, 255, 255);
					g.fillRect(186 - year * 10 + 2 + 1,
							dotY + 99 + 1, 1.0f, 1.0f);
				}
			}
			// page selects the year in both histories. The marker sits over that year's bar.
			g.drawRegion(GameState.uiImage,
					187 - (GameState.page + 0) * 10 - 1,
					84 - GameState.frameCount / 4 % 3, 131,
					0, 10, 16);
			g.drawRegion(GameState.uiImage,
					186 - (GameState.page + 0) * 10 - 1,
					GameState.frameCount / 4 % 3 + 183, 82, 4,
					8, 4);
			g.setColor(30, 30, 30);
			g.fillRect(25.0f, 200.0f,
					9.0f, 9.0f);
			g.drawRegion(GameState.uiImage, 26.0f, 201.0f, 131, 134,
					7, 7);
			g.setColor(60, 100, 200);
			if (GameState.page == 0) {
				g.drawString("\u4eca\u56de", 40.0f, 198.0f);
			} else if (GameState.page == 1) {
				g.drawString("\u524d\u56de", 40.0f, 198.0f);
			} else {
				// From the third page on, the label is formatted with page: page 2 is 2回前.
				g.drawString(format("<0>\u56de\u524d", GameState.page), 40.0f,
						198.0f);
			}
			g.setColor(0, 128, 0);
			// A score of 0 shows dashes instead of a number. Rank 0 below is handled the same way.
			if (GameState.scoreHistory[GameState.page] == 0) {
				g.drawString(textStyle(",+18"), "---\u70b9",
						108.0f, 198.0f, 4);
			} else {
				g.drawString(textStyle(",+18"),
						format("<0>\u70b9", GameState.scoreHistory[GameState.page]),
						108.0f, 198.0f, 4);
			}
			// The wide layout only moves the rank legend 18px left.
			if (isCompact()) {
				g.setColor(60, 100, 200);
				g.drawString("\u5168\u56fd\u9806\u4f4d", 132.0f, 198.0f);
				g.setColor(30, 30, 255);
				g.fillRect(116.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(124.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(117.0f, 205.0f, 7.0f, 1.0f);
				g.setColor(30, 30, 30);
				if (GameState.rankHistory[GameState.page] == 0) {
					g.drawString("--\u4f4d", 212.0f, 198.0f, 4);
				} else {
					g.drawString(format("<0>\u4f4d",
							GameState.rankHistory[GameState.page]),
							212.0f, 198.0f, 4);
				}
			} else {
				g.setColor(60, 100, 200);
				g.drawString("\u5168\u56fd\u9806\u4f4d", 150.0f, 198.0f);
				g.setColor(30, 30, 255);
				g.fillRect(134.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(142.0f, 204.0f, 3.0f, 3.0f);
				g.setColor(30, 30, 255);
				g.fillRect(135.0f, 205.0f, 7.0f, 1.0f);
				g.setColor(30, 30, 30);
				if (GameState.rankHistory[GameState.page] == 0) {
					g.drawString("--\u4f4d", 212.0f, 198.0f, 4);
				} else {
					g.drawString(format("<0>\u4f4d",
							GameState.rankHistory[GameState.page]),
							212.0f, 198.0f, 4);
				}
			}
		}
		if (GameState.screenMode == 42) // 人気スポット辞典
		{
			GameState.drawTitle(g, 220, 170, 11, localize("\u4eba\u6c17\uff7d\uff8e\uff9f\uff6f\uff84\u8f9e\u5178") + " "
					+ (GameState.page + 1) + "/" + GameState.listCount);
			g.drawRegion(GameState.uiImage, 30 - GameState.frameCount / 4 % 3, 50.0f,
					20, 0, 4, 8);
			g.drawRegion(GameState.uiImage, GameState.frameCount / 4 % 3 + 210, 50.0f,
					16, 0, 4, 8);
			SpriteDrawer.addArrow(g, 30 - GameState.frameCount / 4 % 3, 53,
					resources.arrows.frames[0], 3, 16);
			SpriteDrawer.addArrow(g, GameState.frameCount / 4 % 3 + 210, 53,
					resources.arrows.frames[0], 1, 18);
			GameState.drawPanel(g, 17, 85, 219, 195);
			SpriteDrawer.addArea(g, 12,
					219, 86, 3, 107, 1048576, Params.of(new int[] { 1, 1, 0 }));
			// 建設条件を満たしている施設
			int[] ready = new int[4];
			for (int slot = 0; slot < 4; slot++) {
				// A slot counts as ready only with a nonzero facility id. Categories 2, 3, 7, 8
				// and kind 105 need a count of at least 2. Other facilities are ready only as
				// category 5, kind 12 or 14, or kind 55 with a count of at least 2.
				if (GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]] > 0) {
					if (GameState.facilityCategories[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 2
							&& GameState.facilityCategories[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 3
							&& GameState.facilityCategories[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 7
							&& GameState.facilityCategories[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 8
							&& GameState.facilityCodes[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] != 105) {
						if (GameState.facilityCategories[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 5) {
							ready[slot] = 1;
						} else if (GameState.facilityCodes[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 12) {
							ready[slot] = 1;
						} else if (GameState.facilityCodes[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 14) {
							ready[slot] = 1;
						} else if (GameState.facilityCodes[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] == 55
								&& GameState.facilityCounts[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] >= 2) {
							ready[slot] = 1;
						}
					} else if (GameState.facilityCounts[GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]]] >= 2) {
						ready[slot] = 1;
					}
				}
			}
			// The spot can be built when slots 0 and 1 are ready and at least one of slots 2 and 3
			// is. Slot 3 acts as an alternative to slot 2.
			int buildable = ready[0] == 1 && ready[1] == 1 && (ready[2] == 1 || ready[3] == 1) ? 1 : 0;
			g.setColor(51, 26, 89);
			// The not-buildable label appears only when none of this spot exists and the
			// requirements fail. A spot already present always gets the other label.
			if (GameState.spotCounts[GameState.spotIds[GameState.listItems[GameState.page]]] <= 0
					&& buildable <= 0) {
				// Each string is shifted by half the other's width, so name and status sit side by
				// side as a pair around x=120.
				int labelWidth = fm.stringWidth(localize(" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef"));
				g.drawString(localize(GameState.spotNames[GameState.listItems[GameState.page]]),
						120 - labelWidth / 2, 70.0f, 2);
				g.setColor(205, 26, 39);
				g.drawString(localize(" \u73fe\u5728\u5efa\u8a2d\u4e0d\u53ef"),
						fm.stringWidth(localize(GameState.spotNames[GameState.listItems[GameState.page]])) / 2 + 120,
						70.0f, 2);
			} else {
				int labelWidth = fm.stringWidth(localize(" \u5efa\u8a2d\u53ef\u80fd"));
				g.drawString(localize(GameState.spotNames[GameState.listItems[GameState.page]]),
						120 - labelWidth / 2, 70.0f, 2);
				g.setColor(0, 36, 170);
				g.drawString(localize(" \u5efa\u8a2d\u53ef\u80fd"),
						fm.stringWidth(localize(GameState.spotNames[GameState.listItems[GameState.page]])) / 2 + 120,
						70.0f, 2);
			}
			g.setColor(51, 26, 89);
			for (int slot = 0; slot < 3; slot++) {
				// A wide clip is set before the optional word, so it is not cut by the previous
				// slot's clip.
				g.setClip(0.0f, 0.0f, 216.0f,
						216.0f);
				int showingOr = 0;
				// 3番目の枠は4番目の施設と交互に表示し、切り替わりの間は「または」を出す
				if (slot == 2
						&& GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][3]] != 0
						&& (GameState.animFrame >= 15 && GameState.animFrame < 20
								|| GameState.animFrame >= 35 && GameState.animFrame < 40)) {
					g.drawString("\u307e\u305f\u306f",
							slot * 64 + 54 - fm.stringWidth(localize("\u307e\u305f\u306f")) / 2, 113.0f);
					showingOr = 1;
				}
				if (showingOr == 0) {
					g.setClip(slot * 64 + 24, 111.0f, 63.0f, 65.0f);
					byte facility = GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][slot]];
					if (slot == 2 && GameState.animFrame >= 20
							&& GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][3]] != 0) {
						facility = GameState.facilityKindByCode[GameState.spotFacilities[GameState.listItems[GameState.page]][3]];
					}
					// Negative facility ids draw nothing and show no name.
					if (facility >= 0) {
						// Non-negative sprite codes use the normal facility drawing with a ±15px
						// alignment shift. Negative codes pick a fixed image. Codes -12 to -14 are
						// bottom-aligned at y=169 (top = 169 - height).
						if (GameState.facilitySprites[facility] >= 0) {
							int offset = 0;
							if (GameState.facilityDirection[facility] == 1) {
								offset = 15;
							} else if (GameState.facilityDirection[facility] == 2) {
								offset = -15;
							}
							GameState.drawFacility(g, offset + (slot * 64 + 24), 140, facility);
						} else if (GameState.facilitySprites[facility] == -3) {
							g.drawRegion(GameState.charaImages[1], slot * 64 + 24, 140.0f,
									60, 0, 60, 29);
						} else if (GameState.facilitySprites[facility] == -4) {
							g.drawRegion(GameState.charaImages[2], slot * 64 + 24, 124.0f,
									0, 0, 60, 45);
						} else if (GameState.facilitySprites[facility] == -9) {
							g.drawRegion(GameState.objectImage, slot * 64 + 24, 140.0f,
									60, 121, 60, 29);
						} else if (GameState.facilitySprites[facility] == -12) {
							g.drawRegion(GameState.objectImage, slot * 64 + 24,
									169 - GameState.facilityHeights[facility],
									GameState.facilityOrigins[facility][0], GameState.facilityOrigins[facility][1],
									GameState.facilityWidths[facility],
									GameState.facilityHeights[facility]);
						} else if (GameState.facilitySprites[facility] == -13) {
							g.drawRegion(GameState.images[13], slot * 64 + 24,
									169 - GameState.facilityHeights[facility],
									GameState.facilityOrigins[facility][0], GameState.facilityOrigins[facility][1],
									GameState.facilityWidths[facility],
									GameState.facilityHeights[facility]);
						} else if (GameState.facilitySprites[facility] == -14) {
							g.drawRegion(GameState.buildingImage, slot * 64 + 24,
									169 - GameState.facilityHeights[facility],
									GameState.facilityOrigins[facility][0], GameState.facilityOrigins[facility][1],
									GameState.facilityWidths[facility],
									GameState.facilityHeights[facility]);
						}
						g.clearClip();
						g.setColor(60, 100, 200);
						// Code -4 gets a fixed label instead of the facility name.
						if (GameState.facilitySprites[facility] == -4) {
							g.drawString("\u659c\u9762", slot * 64 + 54, 94.0f, 2);
						} else {
							g.drawString(textStyle("11,,+1"),
									GameState.facilityNames[facility], slot * 64 + 54, 94.0f, 2);
						}
					}
				}
			}
			g.clearClip();
			for (int slot = 0; slot < 3; slot++) {
				g.drawRegion(GameState.iconSheet, slot * 30 + 24, 172.0f, slot * 16,
						16, 16, 16);
				if (GameState.spotParams[GameState.listItems[GameState.page]][slot] != 0) {
					GameState.drawNumber(g, slot * 30 + 51, 178,
							GameState.spotParams[GameState.listItems[GameState.page]][slot], 2, 1);
				}
			}
			for (int slot = 0; slot < 4; slot++) {
				g.drawRegion(GameState.iconSheet, slot * 23 + 122, 172.0f,
						slot * 16, 0, 16, 16);
				// The sign of the bonus level picks up or down markers, one per level, stacked 7px
				// apart. The first marker is 1px taller.
				if (GameState.starLevel(GameState.spotStats[GameState.listItems[GameState.page]][slot]) != 0) {
					int level = GameState.starLevel(GameState.spotStats[GameState.listItems[GameState.page]][slot]);
					if (level >= 0) {
						for (int step = 0; step < level; step++) {
							if (step > 0) {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 66, 8, 8);
							} else {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 66, 8, 9);
							}
						}
					} else {
						for (int step = 0; step < -level; step++) {
							if (step > 0) {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 76, 8, 8);
							} else {
								g.drawRegion(GameState.uiImage, slot * 23 + 122 + 10, 180 - step
										* 7, 223, 76, 8, 9);
							}
						}
					}
				}
			}
			if (GameState.spotCounts[GameState.spotIds[GameState.listItems[GameState.page]]] > 0) {
				g.setColor(60, 100, 200);
				g.drawString("\u5b66\u6821\u5185\u306b\u5b58\u5728\u3057\u307e\u3059", 120.0f, 198.0f,
						2);
			} else {
				g.setColor(30, 30, 30);
				g.drawString("\u5b66\u6821\u5185\u306b\u5b58\u5728\u3057\u3066\u307e\u305b\u3093", 120.0f, 198.0f,
						2);
			}
		}
		if (GameState.screenMode == 44) {
			// Drawing this mode writes currentRoom, and the seat loop below writes currentStudent
			// once per seated student. After a frame, currentStudent is the last occupied seat, so
			// code that reads either field afterwards sees values set here.
			GameState.selectedRoom = GameState.roomList[GameState.page];
			GameState.drawTitle(g, 220, 170, 11, format("<0>\u306e\u751f\u5f92",
					GameState.classLabel(GameState.roomClass[GameState.selectedRoom])));
			if (GameState.pageCount > 1) {
				SpriteDrawer.addArrow(g, 31 - GameState.frameCount / 4 % 3, 53,
						resources.arrows.frames[0], 3, 16);
				SpriteDrawer.addArrow(g, GameState.frameCount / 4 % 3 + 202, 53,
						resources.arrows.frames[0], 1, 18);
			}
			GameState.drawPanel(g, 17, 72, 219, 94);
			GameState.drawPanel(g, 17, 113, 219, 193);
			SpriteDrawer.addArea(g, 12,
					219, 114, 3, 78, 1048576, Params.of(new int[] { 1, 1, 0 }));
			g.setColor(60, 100, 200);
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			// Ids 0x20000 + 0..3 are the four seat rows and + 4 is the bottom button. These match
			// cursor values 0..4 below.
			SpriteDrawer.addArea(g, 3, 25, 123, 188, 14, 131072, Params.create().margins(20, 20, 1, 1));
			SpriteDrawer.addArea(g, 3, 25, 139, 188, 14, 131073, Params.create().margins(20, 20, 1, 1));
			SpriteDrawer.addArea(g, 3, 25, 155, 188, 14, 131074, Params.create().margins(20, 20, 1, 1));
			SpriteDrawer.addArea(g, 3, 25, 171, 188, 14, 131075, Params.create().margins(20, 20, 1, 1));
			SpriteDrawer.addArea(g, 3, 70, 197, 100, 14, 131076);
			if (GameState.cursor <= 3) {
				g.setColor(159, 189, 255);
				g.fillRect(25.0f, GameState.cursor * 16 + 136 - 13, 188.0f, 14.0f);
				g.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 3 + 211,
						GameState.cursor * 16 + 136 - 10, 66, 0, 16, 10);
			} else if (GameState.cursor == 4) {
				g.setColor(159, 189, 255);
				g.fillRect(70.0f, 197.0f, 100.0f, 14.0f);
				g.drawRegion(GameState.uiImage, GameState.frameCount / 6 % 3 + 167, 201.0f,
						66, 0, 16, 10);
			}
			// When the room has neither link at or above 0, the warning replaces the column
			// header.
			if (GameState.roadLinks[GameState.selectedRoom][0] < 0 && GameState.roadLinks[GameState.selectedRoom][1] < 0) {
				g.setColor(255, 30, 30);
				g.drawString("\u6b63\u9580\u3068\u9053\u304c\u3064\u306a\u304c\u3063\u3066\u3044\u307e\u305b\u3093",
						120.0f, 98.0f, 2);
			} else if (GameState.tab == 0) {
				for (int col = 0; col < 5; col++) {
					g.drawRegion(GameState.iconSheet, col * 27 + 45, 99.0f, col * 23 + 0, 33, 23, 12);
				}
				g.setColor(60, 100, 200);
				g.drawString("\u5408\u8a08", 198.0f, 98.0f, 2);
				g.setColor(60, 100, 200);
				g.fillRect(180.0f, 123.0f, 1.0f, 62.0f);
			} else {
				for (int col = 0; col < 3; col++) {
					g.drawRegion(GameState.headerImage, col * 30 + 128, 101.0f, col * 20, 0, 19, 10);
				}
			}
			g.setColor(60, 100, 200);
			g.drawString(format("<0>\u306e\u5e73\u5747\u5b66\u529b",
					GameState.classLabel(GameState.roomClass[GameState.selectedRoom])), 34.0f, 77.0f);
			int total = 0;
			int students = 0;
			for (int seat = 0; seat < GameState.roomCapacity[GameState.selectedRoom]; seat++) {
				if (GameState.roomSeats[GameState.selectedRoom][seat] >= 0) {
					GameState.currentStudent = GameState.roomSeats[GameState.selectedRoom][seat];
					g.setClip(24.0f, seat * 16 + 136 - 12 - 5, 16.0f, 18.0f);
					GameState.drawCharacter(g, 24, seat * 16 + 136 - 12 - 5,
							GameState.studentLooks[GameState.currentStudent],
							GameState.outfitOf(GameState.currentStudent), 3,
							GameState.studentAccessories[GameState.currentStudent]);
					g.clearClip();
					students++;
					// Every seated student's five stats are summed in both view modes. The average
					// is the mean of per-student sums: sums of 300 and 200 give 250. An empty room
					// divides by 1 and shows 0.
					for (int stat = 0; stat < 5; stat++) {
						total += GameState.getSubjectScore(GameState.personProfile[GameState.currentStudent], stat);
					}
					if (GameState.tab == 0) {
						int sum = 0;
						for (int stat = 0; stat < 5; stat++) {
							GameState.drawNumber(g, stat * 27 + 64, seat * 16 + 134 - 8,
									GameState.getSubjectScore(GameState.personProfile[GameState.currentStudent], stat),
									0, 1, 1);
							sum = GameState.getSubjectScore(GameState.personProfile[GameState.currentStudent], stat)
									+ sum;
						}
						// A positive state [1] shows a tag in place of the bar.
						if (GameState.studentActivities[GameState.currentStudent][1] > 0) {
							g.drawRegion(GameState.tagImage, 183.0f, seat * 16 + 134 - 8, 184, 20, 29, 10);
						} else if (sum > 0) {
							// A stat sum of 500 fills 33px, so 250 gives 16px.
							int barWidth = sum * 33 / 500;
							g.drawRegion(GameState.uiImage, 180.0f, seat * 16 + 134 - 8, 131, 107, barWidth, 8);
							g.drawRegion(GameState.uiImage, barWidth + 180, seat * 16 + 134 - 8, 131, 107, 1, 8);
							g.drawRegion(GameState.uiImage, 180.0f, seat * 16 + 134 - 8, 131, 115, barWidth, 7);
						}
					} else {
						// A negative mood draws the name in red.
						if (GameState.studentMoods[GameState.currentStudent] < 0) {
							g.setColor(255, 30, 30);
						} else {
							g.setColor(30, 30, 30);
						}
						g.drawString(GameState.personNames[GameState.personProfile[GameState.currentStudent]],
								43.0f, (float) (seat * 16 + 136 - 12));
						for (int skill = 0; skill < 3; skill++) {
							GameState.drawNumber(g, skill * 30 + 146 + 2, seat * 16 + 136 - 10,
									GameState.getAbility(GameState.personProfile[GameState.currentStudent], skill),
									0, 1, 1);
						}
					}
				} else {
					g.setColor(96, 96, 96);
					g.drawString("\u7a7a\u304d", 43.0f, (float) (seat * 16 + 136 - 12));
				}
			}
			g.setColor(30, 30, 30);
			g.drawString(format("<0>\u70b9", total / (students <= 0 ? 1 : students)),
					200.0f, 77.0f, 4);
			g.setColor(30, 30, 30);
			g.drawString("\u7279\u5225\u6388\u696d\u3092\u884c\u3046", 120.0f, 198.0f, 2);
		}
		if (GameState.screenMode == 45) {
			GameState.drawTitle(g, 220, 170, 11, localize("\u884c\u4e8b\u958b\u50ac") + " "
					+ (GameState.page + 1) + "/" + ((GameState.listCount - 1) / 5 + 1));
			// Page arrows appear only when there is more than one page.
			if ((GameState.listCount - 1) / 5 + 1 > 1) {
				g.drawRegion(GameState.uiImage, 30 - GameState.frameCount / 4 % 3, 50.0f,
						20, 0, 4, 8);
				g.drawRegion(GameState.uiImage, GameState.frameCount / 4 % 3 + 210, 50.0f,
						16, 0, 4, 8);
				SpriteDrawer.addArrow(g, 30 - GameState.frameCount / 4 % 3, 53,
						resources.arrows.frames[0], 3, 16);
				SpriteDrawer.addArrow(g, GameState.frameCount / 4 % 3 + 210, 53,
						resources.arrows.frames[0], 1, 18);
			}
			GameState.drawPanel(g, 17, 85, 219, 179);
			g.setColor(159, 189, 255);
			g.fillRect(24.0f, GameState.cursor * 16 + 106 - 13, 189.0f, 14.0f);
			g.setColor(60, 100, 200);
			g.drawString(textStyle(",+20"), "\u904e\u53bb", 134.0f, 70.0f, 4);
			g.drawString("\u5fc5\u8981\u4e88\u7b97", 212.0f, 70.0f, 4);
			if (GameState.cursor != scrollLimit - scrollBase
					|| GameState.scrollTop != scrollBase) {
				scrollBase = GameState.scrollTop;
				scrollLimit = GameState.cursor + scrollBase;
			}
			for (int row = 0; row < 5; row++) {
				// Items here are addressed by page * 5 + row, not by scrollTop.
				if (GameState.page * 5 + row < GameState.listCount) {
					SpriteDrawer.addArea(g, 11, 24, row * 16 + 106 - 13, 189, 14,
							scrollBase + row | 0x20000,
							Params.of(16).margins(20, 20, 0, 0));
					g.setColor(30, 30, 30);
					g.drawString(GameState.eventNames[GameState.listItems[GameState.page * 5 + row]], 28.0f,
							(float) (row * 16 + 106 - 12));
					g.drawString(format("<0>\u56de",
							GameState.eventTimesHeld[GameState.listItems[GameState.page * 5 + row]]),
							134.0f, row * 16 + 106 - 12, 4);
					// Costs above the current money are drawn in red.
					if (GameState.eventPrices[GameState.listItems[GameState.page * 5 + row]] <= GameState.money) {
						g.setColor(30, 30, 30);
					} else {
						g.setColor(255, 30, 30);
					}
					g.drawString(
							formatMoney((long) GameState.eventPrices[GameState.listItems[GameState.page * 5 + row]]),
							212.0f, row * 16 + 106 - 12, 4);
				}
			}
			if (GameState.page * 5 + GameState.cursor < GameState.listCount) {
				GameState.wrapText(GameState.eventDescriptions[GameState.listItems[GameState.page * 5
						+ GameState.cursor]], 14, 3);
				g.setColor(60, 100, 200);
				g.drawString(GameState.textLines[0], 26.0f, 183.0f);
				g.drawString(GameState.textLines[1], 26.0f, 198.0f);
				// The event's host selects the column of advisorLooks for both characters.
				GameState.drawCharacter(g, 176, 182, 0,
						GameState.uniformChoices[0][GameState.eventCostume[GameState.listItems[GameState.page * 5
								+ GameState.cursor]]], 6);
				GameState.drawCharacter(g, 196, 182, 35,
						GameState.uniformChoices[1][GameState.eventCostume[GameState.listItems[GameState.page * 5
								+ GameState.cursor]]], 6);
			}
		}
		if (GameState.screenMode == 46) // 施設のレベルアップ
		{
			GameState.drawTitle(g, 220, 170, 11, "\u65bd\u8a2d\u306e\uff9a\uff8d\uff9e\uff99\uff71\uff6f\uff8c\uff9f");
			GameState.drawPanel(g, 17, 85, 219, 194);
			SpriteDrawer.addArea(g, 12,
					219, 86, 3, 106, 1048576, Params.of(new int[] { 1, 1, 0 }));
			int facilityX = 0;
			// The alignment shift of ±15px is applied before adding the base x of 87.
			if (GameState.facilityDirection[GameState.upgradedFacility] == 1) {
				facilityX = 15;
			} else if (GameState.facilityDirection[GameState.upgradedFacility] == 2) {
				facilityX = -15;
			}
			facilityX += 87;
			GameState.drawFacility(g, facilityX, 142, GameState.upgradedFacility);
			g.setColor(60, 100, 200);
			g.drawString(format("<0>\u304c Lv.<1>\u306b\u306a\u308a\u307e\u3057\u305f",
					localize(GameState.facilityNames[GameState.upgradedFacility]) + "\t"
							+ (int) GameState.facilityLevels[GameState.upgradedFacility]),
					120.0f, 70.0f, 2);
			// 応援するキャラクターのポーズ
			int[] cheerPoses = { 0, 0, 3, 3, 4, 4, 4, 3, 3, 0, 0, 0,
					3, 3, 4, 4, 4, 3, 3, 0, 0, 0,
					2, 1, 2, 1, 2, 1, 2,
					1, 2, 1, 2, 1, 2, 1,
					0 };
			int step = GameState.animFrame / 2 % 46;
			int pose = cheerPoses[step >= cheerPoses.length - 1 ? cheerPoses.length - 1 : step];
			g.drawRegion(GameState.characterImage, 37.0f,
					127.0f, GameState.animFrame / 2 % 2 * 19, 60, 19, 30);
			g.drawRegion(GameState.characterImage, 179.0f,
					127.0f, (GameState.animFrame / 2 % 2 + 6) * 19, 60, 19, 30);
			// Pose 0 draws the normal characters. Poses 1–4 use sheet columns 0–3 for the left
			// figure and 4–7 for the right.
			if (pose == 0) {
				GameState.drawCharacter(g, 23, 132, 0,
						0, 3);
			} else {
				g.drawRegion(GameState.characterImage, 21.0f, 131.0f,
						(pose - 1) * 19, 0, 19, 30);
			}
			if (pose == 0) {
				GameState.drawCharacter(g, 197, 132, 35,
						1, 6);
			} else {
				g.drawRegion(GameState.characterImage, 196.0f,
						131.0f, (pose + 3) * 19, 30, 19, 30);
			}
			// The message is revealed 2px per tick, full at 60px (tick 30). Tap waiting starts at
			// tick 26, when 52px are shown.
			int revealHeight = GameState.animFrame * 2;
			if (revealHeight >= 60) {
				revealHeight = 60;
			}
			if (GameState.animFrame >= 26) {
				GameState.canProceed = 1;
			}
			g.setClip(0.0f, 164.0f, 240.0f, revealHeight);
			g.setColor(30, 30, 30);
			g.drawString("\u7814\u7a76\uff8e\uff9f\uff72\uff9d\uff84\u3084\u4eba\u3078\u306e\u5f71\u97ff\u304c",
					120.0f, 176.0f, 2);
			g.setColor(60, 100, 200);
			// Level 5 is treated as the maximum and gets its own message.
			if (GameState.facilityLevels[GameState.upgradedFacility] == 5) {
				g.drawString("\u6700\u5927\u306b\uff8a\uff9f\uff9c\uff70\uff71\uff6f\uff8c\uff9f\u3057\u307e\u3057\u305f!!",
						120.0f, 198.0f, 2);
			} else {
				g.drawString("\uff8a\uff9f\uff9c\uff70\uff71\uff6f\uff8c\uff9f\u3057\u307e\u3057\u305f!!",
						120.0f, 198.0f, 2);
			}
			g.clearClip();
			// The tap prompt blinks every 6 frames once waiting has started.
			if (GameState.canProceed == 1 && GameState.frameCount / 6 % 2 == 0) {
				g.drawRegion(GameState.uiImage, 208.0f, 208.0f, 60, 0, 6, 3);
			}
			SpriteDrawer.flush();
		}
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
                int revealHeight;
                // The reveal height grows 3 pixels per animation frame and stops at 135 after 45
                // frames. Reaching the cap is the only place on this screen that sets canProceed.
                revealHeight = GameState.animFrame*3;
                if (revealHeight>=135) {
                    revealHeight=135;
                    GameState.canProceed=1;
                } 
                if (GameState.tab==0) {
                    canvas.setColor(60, 100, 200);
                    canvas.drawString(format("ﾎﾟｲﾝﾄ計算 その<0>", "1"), 120, 70, 2);
                    // The clip starts at y 92 and is revealHeight high, so rows appear top-down
                    // as revealHeight grows. It covers down to y 227 when fully open.
                    canvas.setClip(0, 92, 240, revealHeight);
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
                    canvas.setClip(0, 92, 240, revealHeight);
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
                    canvas.setClip(0, 92, 240, revealHeight);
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
                int pose =0;
                    // Animation poses cycle through 3, 46, 3, 47. A pose lasts 6 ticks at
                    // eventSpeed 20 or less and 4 ticks above it.
                    if (GameState.runnerSpeed<=20) {
                        if (GameState.motionTimer/6%4==0) {
                            pose = 3;
                        } else if (GameState.motionTimer/6%4==1) {
                            pose = 46;
                        } else if (GameState.motionTimer/6%4==2) {
                            pose = 3;
                        } else if (GameState.motionTimer/6%4==3) {
                            pose = 47;
                        } 
                    } else {
                        if (GameState.motionTimer/4%4==0) {
                            pose = 3;
                        } else if (GameState.motionTimer/4%4==1) {
                            pose = 46;
                        } else if (GameState.motionTimer/4%4==2) {
                            pose = 3;
                        } else if (GameState.motionTimer/4%4==3) {
                            pose = 47;
                        } 
                    } 
                // While eventHitTimer is running, pose 46 overrides the cycle.
                if (GameState.eventHitTimer>0) {
                    pose = 46;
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
                GameState.drawCharacter(canvas, -(GameState.scrollPos/10)+GameState.playerX/10, GameState.playerY/10+GameState.playerJump/25, GameState.studentLooks[GameState.currentStudent], GameState.outfitOf(GameState.currentStudent), pose);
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

    private int[] getShape() {
        animTick++;
        if (animTick > 3) {
            animTick = 3;
        }
        engine.repaint();
        // Handle keyboard up/down navigation; a message dialog's buttons stand in a row, so there
        // left/right move too
        if (input.isRepeated(131072) || menuItems != null && input.isRepeated(65536)) {
            // Adding the length keeps the modulo non-negative, so stepping back from 0 wraps to
            // the last entry. entries must be non-empty.
            scrollLimit = (scrollLimit + entries.length - 1) % entries.length;
        }
        if (input.isRepeated(524288) || menuItems != null && input.isRepeated(262144)) {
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
        GameState.effectTimer++;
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

    /**
     * One frame of this screen. A screen with list entries is the list dialog: it reads only its
     * keys, and a choice, confirmed or cancelled (-1), is left in cursorIndex when it closes. Any
     * other screen runs the game tick; the title menu (mode 12) and the help pages (mode 6) then
     * read their keys, and the in-game screen (mode 9) the keys of its sub-screen; false from the
     * key handler means the program is ending, so nothing more runs.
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
        if (mode == 12) {
            titleMenu();
        }
        if (mode == 9) {
            // with the system property school.debug set, □ on the map opens the debug menu
            if (GameState.screenMode == 0 && GameState.menuOpen == 0 && input.isPressed(0x200000)
                    && System.getProperty("school.debug") != null) {
                GameState.screenMode = 99;
                return;
            }
            // The map (sub-screen 0) reads its own keys; ○ off a room opens the side command menu.
            if (GameState.screenMode == 0 && SchoolMap.update(input)) {
                return;
            }
            // The two key handlers are parts of one chain on the sub-screen as the frame found it:
            // when the first one moves to another sub-screen, the second waits for the next frame.
            int entered = GameState.screenMode;
            if (!handleInput()) {
                return;
            }
            if (GameState.screenMode == entered) {
                try {
                    processInput();
                } catch (IOException e) {
                    GameState.log("cannot save: " + e);
                }
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        if (mode == 9 && GameState.screenMode == 0 && !finished) {
            SchoolMap.paint(g);
        }
        drawScreen(g);
    }

    /** The in-game screen and the title menu, which dialogs open over: they keep drawing under one. */
    private boolean isMenuMode() {
        return mode == 9 || mode == 12;
    }

    /** The arrows of the template dialogs (modes 10 and 11); nothing hides them. */
    private boolean showArrows() {
        return true;
    }

    /**
     * The title menu's keys: up / down move the highlighted row; confirm on 続きから loads the saved
     * game into the in-game screen, on 最初から opens the new-game setup there, and on 削除する
     * asks first and removes the saved game on はい. With no saved game, continue stays on the menu.
     */
    private void titleMenu() {
        // the question of 削除する has closed when the menu reads keys again
        if (question != null && question.cursorIndex == 0) {
            resources.deleteSave();
        }
        question = null;
        if (input.isRepeated(0x20000) && --GameState.cursor < 0) {
            GameState.cursor = 2;
        }
        if (input.isRepeated(0x80000) && ++GameState.cursor > 2) {
            GameState.cursor = 0;
        }
        if (!input.isPressed(0x100000)) {
            return;
        }
        if (GameState.cursor == 0) {
            if (resources.load()) {
                engine.changeScene(resources.mainScene);
            }
        } else if (GameState.cursor == 1) {
            // the setup starts on its map list
            GameState.screenMode = 33;
            GameState.listKind = 1;
            GameState.cursor = 0;
            GameState.scrollTop = 0;
            GameState.listCount = GameState.mapNames.length;
            for (int i = 0; i < GameState.listCount; i++) {
                GameState.listItems[i] = i;
            }
            engine.changeScene(resources.mainScene);
        } else {
            question = create("セーブデータを削除しますか?", "はい\tいいえ");
            engine.push(question);
        }
    }

    /** Leaves the game for the title menu; false is the key handler's "stop". */
    private boolean returnToTitle() {
        engine.changeScene(new GameScreen(12));
        return false;
    }
}
