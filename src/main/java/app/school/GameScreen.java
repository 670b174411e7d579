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

    /**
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
    // 表示中のリストの先頭位置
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
								for (int lp0 = 0; lp0 < GameState.groupCounts[GameState.facilityCodes[GameState.listItems[GameState.scrollTop + k]]]; lp0++)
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
            graphics.drawString(((int) (GameState.careerRate)) +"%",216,198,4);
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
        // The stock is cast to int.
        graphics.drawString(format("<0>は<1>個あります",
          localize(GameState.itemNames[GameState.itemCursor])+"\t"+(int)GameState.itemStock[GameState.itemTypes[GameState.itemCursor]]),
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
        // personCursor must index personList, and the id found there must index severancePay at
        // 358.
        graphics.drawString(format("本当に <0>を", GameState.getPersonName(GameState.personList[GameState.personCursor])),120,105,2);
        graphics.drawString("退学させますか",120,123,2);
      }
      if (GameState.dialogType==201) {
        graphics.drawString(format("退職金を <0>支払い", formatMoney((long)GameState.severancePay[GameState.personList[GameState.personCursor]])),120,105,2);
        graphics.drawString(format("<0>を解雇します", GameState.getPersonName(GameState.personList[GameState.personCursor])),120,123,2);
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
          GameState.mapGraphics.setColor((int) (rgb1[0] + ((rgb2[0] - rgb1[0]) * i / ((ScreenInfo.getHeight() - 82) / 2))), (int) (rgb1[1] + ((rgb2[1] - rgb1[1]) * i / ((ScreenInfo.getHeight() - 82) / 2))), (int) (rgb1[2] + ((rgb2[2] - rgb1[2]) * i / ((ScreenInfo.getHeight() - 82) / 2))));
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
      drawSubmenu(graphics,new String[]{"課題挑戦", "特別授業", "学校情報"},pageIndex2,optionIndex,GameState.cursor);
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
        drawSubmenu(graphics,new String[]{"生徒会室", "ｱｲﾃﾑ制作", "部活動"},pageIndex2,optionIndex,GameState.cursor);
      }
      else
      {
        drawSubmenu(graphics,new String[]{"生徒会室", "ｱｲﾃﾑ制作"},pageIndex2,optionIndex,GameState.cursor);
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

}
