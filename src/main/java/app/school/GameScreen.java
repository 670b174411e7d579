package app.school;

import core.GameCore;
import dialog.TextInput;
import draw.SpriteDrawer;
import java.io.IOException;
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
	 * Handles one frame of button input for the scene in GameState.screenMode, one branch per scene.
	 * Key codes: 262144 right, 65536 left, 131072 up, 524288 down, 1048576 ○, 4194304 ◎, 2097152
	 * □. result stays true except when scene 33 takes it from returnToTitle().
	 */
	private boolean processInput() throws IOException
	{
		// These locals are reused with unrelated meanings in each scene branch.
		int i, j, k, m, n, t;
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
					GameState.showMessageWindow("\u8077\u54e1\u5ba4\u306b\u7a7a\u304d\u304c\u3042\u308a\u307e\u305b\u3093\u3002|\u65b0\u3057\u3044\u8077\u54e1\u3092\u96c7\u3046\u306b\u306f\u3001\u4eca\u3044\u308b\u4eba\u3092\u89e3\u96c7\u3057\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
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
						GameState.showMessageWindow(format("<0>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", localize(GameState.pointNames[GameState.eventPointTypes[GameState.selectedEvent]])), GameState.screenMode);
					}
					else
					{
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
						// Points are deducted only after the cost check above, so this cannot take
						// the pool below the cost.
						GameState.points[GameState.eventPointTypes[GameState.selectedEvent]] -= GameState.eventPointCosts[GameState.selectedEvent];
						GameState.stats[53] = 0;
						GameState.startEvent(0, GameState.selectedEvent);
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
					GameState.showMessageWindow(format("<0>\u3092\u3059\u308b\u306b\u306f\u3001<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", GameState.requestName(GameState.researchKind, GameState.researchId) + "\t" + localize(GameState.pointNames[j])), GameState.screenMode);
				}else if (j == 4)
				{
					GameState.showMessageWindow(format("<0>\u3092\u3059\u308b\u306b\u306f\u3001\u8cc7\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", GameState.requestName(GameState.researchKind, GameState.researchId)), GameState.screenMode);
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
								GameState.showMessageWindow(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u3053\u306e\u3042\u3068\u751f\u5f92\u9054\u306f\u6559\u5ba4\u3067\u52c9\u5f37\u3057\u305f\u308a\u3001\u65bd\u8a2d\u3092\u5229\u7528\u3057\u3066\u6210\u9577\u3057\u3066\u3044\u304d\u307e\u3059\u3002/\u30b2\u30fc\u30e0\u3067\u56f0\u3063\u305f\u3053\u3068\u304c\u3042\u308c\u3070\u3001\u3044\u3064\u3067\u3082\u30e1\u30cb\u30e5\u30fc\u304b\u3089\u300c\uff7c\uff7d\uff83\uff91\u300d\u306e\u300c\u904a\u3073\u65b9\u300d\u3092\u958b\u3044\u3066\u304f\u3060\u3055\u3044\u306d\u3002/\u307e\u305a\u306f\u65b0\u3057\u3044\u65bd\u8a2d\u3092\u4f5c\u3063\u3066\u3001|\u5b66\u5712\u306e\u8a2d\u5099\u3092\u5145\u5b9f\u3055\u305b\u3066\u3044\u304d\u307e\u3057\u3087\u3046!!"), 0);
								
							} else if ((GameState.elapsedTime / 48) + 1 == 2)
							{
								GameState.showMessageWindow(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u3053\u306e\u524d\u307e\u3067\u4e00\u5e74\u751f\u3060\u3063\u305f\u751f\u5f92\u9054\u306f\u4e8c\u5e74\u751f\u306b\u9032\u7d1a\u3057\u3066\u30af\u30e9\u30b9\u306e\u5834\u6240\u304c\u79fb\u52d5\u3057\u307e\u3059\u3002/\u65b0\u3057\u3044\u751f\u5f92\u9054\u304c\u5897\u3048\u3066\u5b66\u5712\u306b\u3082\u6d3b\u6c17\u304c\u51fa\u305d\u3046\u3067\u3059\u306d\u3002"), 0);
							} else if ((GameState.elapsedTime / 48) + 1 == 3)
							{
								GameState.showMessageWindow(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u305d\u3057\u3066\u4eca\u5e74\u304b\u3089\u306f\u3044\u3088\u3044\u3088\u5352\u696d\u751f\u304c\u8a95\u751f\u3057\u307e\u3059\u3002\u7121\u4e8b\u306b\u5e0c\u671b\u306e\u9032\u8def\u306b\u9032\u3080\u3053\u3068\u306f\u51fa\u6765\u308b\u3067\u3057\u3087\u3046\u304b\u2026"), 0);
							}else{
								GameState.showMessageWindow(format("<0>\u306b<1>\u4eba\u306e\u751f\u5f92\u304c\u5165\u5b66\u3057\u3066\u304d\u307e\u3057\u305f!!/", GameState.schoolName + "\t" + GameState.listCount) + localize("\u65b0\u5165\u751f\u3092\u80b2\u3066\u306a\u304c\u30893\u5e74\u751f\u3092\u7acb\u6d3e\u306a\u9032\u8def\u306b\u5c0e\u3051\u308b\u3088\u3046\u9811\u5f35\u3063\u3066\u884c\u304d\u307e\u3057\u3087\u3046!!"), 0);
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
							GameState.showMessageWindow(s + localize("/\u3055\u3066\u3001\u308f\u305f\u3057\u305f\u3061\u306f\u3042\u307e\u308a\u611f\u52d5\u3057\u3066\u3044\u308b\u30d2\u30de\u306f\u306a\u304f\u2026/\u6765\u6708\u306e\u65b0\u5165\u751f\u3092\u8fce\u3048\u5165\u308c\u308b\u6e96\u5099\u3092\u59cb\u3081\u307e\u3057\u3087\u3046!!"), 0);
							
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
								GameState.log(GameState.abilityNames[i] + " \uff81\uff70\uff91" + tmpPower[i] + " \u5fc5\u8981" + (int)GameState.clubRequirements[GameState.selectedClub][i]);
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
							GameState.log(GameState.personNames[GameState.selectedProfile] + " " + (int)GameState.studentClass[GameState.currentStudent] + " \u306b\u6240\u5c5e\u6210\u529f");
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
						// is in category 1 or 2. Points gain eventPointRewards and are capped at
						// 999.
						if (GameState.selectedEvent >= 0 && (GameState.eventCategories[GameState.selectedEvent] == 1 || GameState.eventCategories[GameState.selectedEvent] == 2))
						{
							for (i=0; i<3; i++)
							{
								GameState.points[i] += GameState.eventPointRewards[i];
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
						GameState.log(GameState.personNames[GameState.personProfile[i]] + " " + (int)GameState.careerIncomes[GameState.studentCareers[i]]);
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
				
				GameState.showMessageWindow(s, 0);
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
						GameState.showMessageWindow(localize("\u65e2\u306b\u4eca\u6708\u306f2\u56de\u8ab2\u984c\u306e\u6311\u6226\u306b\u6210\u529f\u3057\u3066\u3044\u307e\u3059\u3002/\u3042\u307e\u308a\u6025\u6fc0\u306a\u6559\u80b2\uff9a\uff8d\uff9e\uff99\u306e\u6210\u9577\u306f\u751f\u5f92\u304c\u3064\u3044\u3066\u3053\u308c\u306a\u3044\u5834\u5408\u304c\u3042\u308b\u306e\u3067\u3001\u6765\u6708\u6311\u6226\u3057\u307e\u3057\u3087\u3046!!"), GameState.screenMode);
					}
					else if (GameState.courseLevels[GameState.selectedCourse] >= 5)
					{
						GameState.showMessageWindow(format("<0>\u306e\u8ab2\u984c\u306f\u65e2\u306b\u6975\u3081\u3066\u3044\u307e\u3059!!", localize(GameState.courseTasks[GameState.selectedCourse][0])), GameState.screenMode);
					}
					else if (GameState.headCounts[1] == 0)
					{
						GameState.showMessageWindow("\u306a\u3093\u3068\u6559\u54e1\u304c\u304a\u3089\u305a\u6311\u6226\u3067\u304d\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
					}
					else if (GameState.headCounts[0] == 0)
					{
						GameState.showMessageWindow("\u751f\u5f92\u304c\u4e00\u4eba\u3082\u3044\u307e\u305b\u3093\u2026|\u3053\u306e\u307e\u307e\u3067\u306f\u308f\u304c\u6821\u306e\u5148\u884c\u304d\u306f\u5927\u5909\u6697\u3044\u3067\u3059\u3002/\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u9b45\u529b\u7684\u306a\u5b66\u6821\u306b\u3057\u307e\u3057\u3087\u3046!!", 0);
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
							GameState.showMessageWindow("\u6b21\u306e\u753b\u9762\u3067\u306f\u5b9f\u969b\u306b\u6311\u6226\u3092\u3059\u308b\u751f\u5f92\u3092\u9078\u3073\u307e\u3059\u3002/\u751f\u5f92\u306e\u80fd\u529b\u3084\u6210\u7e3e\u306b\u3088\u3063\u3066\u6210\u529f\u7387\u306f\u5927\u304d\u304f\u5909\u308f\u308a\u307e\u3059\u3002/\u307e\u305f\u6311\u6226\u8cbb\u7528\u3082\u304b\u304b\u308b\u306e\u3067\u8cc7\u91d1\u9762\u306b\u306f\u5341\u5206\u306b\u3054\u6ce8\u610f\u304f\u3060\u3055\u3044\u3002", GameState.screenMode);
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
						GameState.showMessageWindow("\u6311\u6226\u8cbb\u7528\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", GameState.screenMode);
					}
					else if (GameState.monthlyCounters[7] >= 2)
					{
						GameState.showMessageWindow("\u65e2\u306b\u4eca\u6708\u306f2\u56de\u8ab2\u984c\u306e\u6311\u6226\u306b\u6210\u529f\u3057\u3066\u3044\u307e\u3059\u3002/\u3042\u307e\u308a\u6025\u6fc0\u306a\u6559\u80b2\uff9a\uff8d\uff9e\uff99\u306e\u6210\u9577\u306f\u751f\u5f92\u304c\u3064\u3044\u3066\u3053\u308c\u306a\u3044\u5834\u5408\u304c\u3042\u308b\u306e\u3067\u3001\u6765\u6708\u6311\u6226\u3057\u307e\u3057\u3087\u3046!!", GameState.screenMode);
					}
					else if (GameState.courseLevels[GameState.selectedCourse] >= 5)
					{
						GameState.showMessageWindow(format("<0>\u306e\u8ab2\u984c\u306f\u65e2\u306b\u6975\u3081\u3066\u3044\u307e\u3059!!", localize(GameState.courseTasks[GameState.selectedCourse][0])), GameState.screenMode);
					}
					else if (GameState.headCounts[1] == 0)
					{
						GameState.showMessageWindow("\u306a\u3093\u3068\u6559\u54e1\u304c\u304a\u3089\u305a\u6311\u6226\u3067\u304d\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
					}
					else if (GameState.headCounts[0] == 0)
					{
						GameState.showMessageWindow("\u751f\u5f92\u304c\u4e00\u4eba\u3082\u3044\u307e\u305b\u3093\u2026|\u3053\u306e\u307e\u307e\u3067\u306f\u308f\u304c\u6821\u306e\u5148\u884c\u304d\u306f\u5927\u5909\u6697\u3044\u3067\u3059\u3002/\u6025\u3044\u3067\u6559\u5ba4\u3092\u5efa\u3066\u9b45\u529b\u7684\u306a\u5b66\u6821\u306b\u3057\u307e\u3057\u3087\u3046!!", 0);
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
					GameState.showMessageWindow(GameState.sisterNames[GameState.selectedSister] + "\u3068\u306e\u59c9\u59b9\u63d0\u643a\u5ea6\u306f\u65e2\u306b\u6700\u5927\u306b\u306a\u3063\u3066\u3044\u307e\u3059\u3002", 0);
				}
				else if (GameState.abroadWeeks > 0)
				{
					GameState.showMessageWindow("\u73fe\u5728 " + GameState.getPersonName(GameState.personProfile[GameState.abroadStudent]) + "\u304c" + GameState.sisterNames[GameState.abroadPartner] + "\u3078\u7559\u5b66\u4e2d\u3067\u3059\u3002/\u540c\u6642\u306b\u7559\u5b66\u3067\u304d\u308b\u5b66\u6821\u306f\u3072\u3068\u3064\u3060\u3051\u306a\u306e\u3067\u5e30\u3063\u3066\u304f\u308b\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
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
						
						resources.playSound(19);
						GameState.loadImage(0);
						GameState.workImages[0] = resources.imageCache.images[0];
						GameState.screenMode = 25;
					}
					else
					{
						GameState.log(GameState.rankHistory[1] - GameState.rankHistory[0] + " GameForm.SchoolRank" + (int)GameState.rankHistory[0] + " " + (int)GameState.rankHistory[1] + " GameForm.SchoolSeiseki" + (int)GameState.scoreHistory[0] + " " + (int)GameState.scoreHistory[1]);
						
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
						
						GameState.showMessageWindow(s, 0);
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
						GameState.showMessageWindow("\u73fe\u5728\u3053\u306e\u5e2d\u306f\u7a7a\u3044\u3066\u3044\u307e\u3059\u304c\u3001\u5b66\u5712\u3078\u306e\u5165\u5b66\u5e0c\u671b\u8005\u304c\u5897\u3048\u308b\u3068\u8ee2\u6821\u751f\u304c\u3084\u3063\u3066\u6765\u308b\u304b\u3082\u3057\u308c\u307e\u305b\u3093\u3002", GameState.screenMode);
					}
				}
				else if (GameState.cursor == 4)
				{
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
						GameState.showMessageWindow("\u306a\u3093\u3068\u6559\u54e1\u304c\u3044\u307e\u305b\u3093!!|\u6025\u3044\u3067\u96c7\u3044\u5165\u308c\u307e\u3057\u3087\u3046\u3002", GameState.screenMode);
					}
					else if (GameState.holidayFlag >= 10)
					{
						GameState.showMessageWindow("\u672c\u65e5\u306f\u5b66\u6821\u304c\u304a\u4f11\u307f\u3067\u3059\u3002", GameState.screenMode);
					}
					else if (GameState.dayPhase >= 4)
					{
						GameState.showMessageWindow("\u307f\u3093\u306a\u4e0b\u6821\u3057\u3066\u3057\u307e\u3044\u307e\u3057\u305f\u3002", GameState.screenMode);
					}else if (k == 0 && m == 0)
					{
						GameState.showMessageWindow("\u3053\u306e\u6559\u5ba4\u306b\u6240\u5c5e\u3057\u3066\u3044\u308b\u751f\u5f92\u306f\u3044\u307e\u305b\u3093\u3002", GameState.screenMode);
					}
					else if (k == 0 && m == 1)
					{
						GameState.showMessageWindow("\u73fe\u5728\u53c2\u52a0\u3067\u304d\u308b\u751f\u5f92\u306f\u3044\u307e\u305b\u3093\u3002", GameState.screenMode);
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
					GameState.showMessageWindow("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026", GameState.screenMode);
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
					GameState.showMessageWindow(s, 0);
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
					// resources.save(), so both are included in what is saved.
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
					
					resources.save();
					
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
					GameState.showMessageWindow(s, 0);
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
								GameState.showMessageWindow("\u6821\u5185\u306b\u6240\u5c5e\u3067\u304d\u308b\u90e8\u6d3b\u52d5\u304c\u5b58\u5728\u3057\u306a\u3044\u3088\u3046\u3067\u3059\u2026", GameState.screenMode);
							}
							else
							{
								GameState.page = 0;
								GameState.tab = 2;
								GameState.scrollTop = 0;
								GameState.screenMode = 53;
								
								GameState.showMessageWindow(format("<0>\u3092\u4f55\u90e8\u306b\u6240\u5c5e\u3055\u305b\u307e\u3057\u3087\u3046\u3002", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])), GameState.screenMode);
							}
						}
						else if (GameState.itemCategory[GameState.selectedItem] == 6)
						{
							GameState.currentStudent = GameState.itemTarget;
							if (GameState.careerFixed[GameState.currentStudent] != 0)
							{
								GameState.showMessageWindow(format("<0>\u306e\u9032\u8def\u306f\u65e2\u306b<1>\u306b\u78ba\u5b9a\u3057\u3066\u3044\u307e\u3059\u3002", GameState.getPersonName(GameState.personProfile[GameState.currentStudent]) + "\t" + localize(GameState.careerNames[GameState.studentCareers[GameState.currentStudent]])), GameState.screenMode);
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
								GameState.showMessageWindow(format("<0>\u3078\u9032\u8def\u6307\u5c0e\u3092\u884c\u3044\u307e\u3059\u3002", GameState.getPersonName(GameState.personProfile[GameState.currentStudent])), 49);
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
								GameState.showMessageWindow(format("\u65e2\u306b<0>\u306f\u3001<1>\u3068\u3064\u304d\u3042\u3063\u3066\u3044\u307e\u3059\u3088\u3002", GameState.getPersonName(GameState.personProfile[GameState.itemTarget]) + "\t" + GameState.getPersonName(GameState.personProfile[m])), 0);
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
									GameState.showMessageWindow("\u544a\u767d\u3067\u304d\u308b\u5019\u88dc\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u2026", 0);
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
								GameState.showMessageWindow(GameState.getPersonName(GameState.personProfile[GameState.itemTarget]) + "\u306f\u604b\u4eba\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u3002", 0);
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
						GameState.showMessageWindow(format("<0>\u306f\u3053\u308c\u4ee5\u4e0a\u5236\u4f5c\u3067\u304d\u307e\u305b\u3093\u3002", localize(GameState.itemNames[GameState.selectedItem])), GameState.screenMode);
					}else if (m >= 0 && m <= 3)
					{
						GameState.showMessageWindow(format("<0>\u306e\u5236\u4f5c\u306b\u306f<1>\uff8e\uff9f\uff72\uff9d\uff84\u304c\u8db3\u308a\u307e\u305b\u3093\u3002", localize(GameState.itemNames[GameState.selectedItem]) + "\t" + localize(GameState.pointNames[m])), GameState.screenMode);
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
						GameState.showMessageWindow(format("\u73fe\u5728\u3001<0>\u304c\u5927\u4f1a\u306b\u9060\u5f81\u4e2d\u3067\u3059\u3002\u5e30\u3063\u3066\u304f\u308b\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002", localize(GameState.clubNames[k])), GameState.screenMode);
					}
					else if (GameState.memberCount == 0)
					{
						GameState.showMessageWindow(format("<0>\u54e1\u304c\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u2026", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
					}
					else if (m == 0)
					{
						GameState.showMessageWindow(format("<0>\u5ba4\u304c\u6821\u5185\u306b\u306a\u304f\u3001\u5927\u4f1a\u306b\u53c2\u52a0\u3067\u304d\u307e\u305b\u3093\u2026/\u65b0\u3057\u3044\u90e8\u5ba4\u3092\u4f5c\u308b\u304b\u3001\u8db3\u308a\u306a\u3044\u5834\u5408\u306f\u5fc5\u8981\u306a\u3044\u90e8\u5ba4\u3092\u58ca\u3057\u3066\u307f\u307e\u3057\u3087\u3046\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
					}
					else if (GameState.elapsedTime/4 % 12 + 1 == 3)
					{
						// This month test is elapsedTime/4 % 12 + 1 == 3. It matches elapsedTime
						// 8..11, 56..59 and so on.
						GameState.showMessageWindow(localize("\u5b66\u5e74\u672b\u306e\u3053\u306e\u6642\u671f\u306f\u53c2\u52a0\u3067\u304d\u308b\u5927\u4f1a\u304c\u7121\u3044\u3088\u3046\u3067\u3059\u3002\u6625\u307e\u3067\u5f85\u3061\u307e\u3057\u3087\u3046\u3002"), GameState.screenMode);
					}
					else if (GameState.tournamentCosts[GameState.selectedClub] > GameState.money)
					{
						GameState.showMessageWindow(localize("\u9060\u5f81\u8cbb\u7528\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.screenMode);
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
						GameState.showMessageWindow(format("<0>\u5ba4\u306e\u5efa\u7bc9\u3092\u958b\u59cb\u3057\u307e\u3057\u305f!!/\u5b8c\u6210\u5f8c\u306f\u3064\u3044\u306b\u90e8\u6d3b\u306e\u6d3b\u52d5\u304c\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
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
						GameState.showMessageWindow(format("\u65e2\u306b<0>\u306b\u6240\u5c5e\u3057\u3066\u3044\u308b\u3088\u3046\u3067\u3059\u3002", localize(GameState.clubNames[GameState.selectedClub])), GameState.screenMode);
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
					GameState.showMessageWindow(localize("\u304a\u91d1\u304c\u8db3\u308a\u307e\u305b\u3093\u2026"), GameState.screenMode);
				}
				else
				{
					GameState.addMoney((long)-GameState.uniformCost, 6);
					GameState.uniformSaved[0] = GameState.newUniforms[0];
					GameState.uniformSaved[1] = GameState.newUniforms[1];
					GameState.showMessageWindow(localize("\u5236\u670d\u3092\u5909\u66f4\u3057\u307e\u3057\u305f!!|\u696d\u8005\u306b\u624b\u914d\u3057\u3066\u304a\u3044\u305f\u306e\u3067\u3001\u6765\u5b66\u671f\u304b\u3089\u65b0\u3057\u3044\u5236\u670d\u3067\u767b\u6821\u3057\u59cb\u3081\u307e\u3059\u3002"), 0);
					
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
						// debugItem 0 unlocks every vehicle, 1..6 unlock vehicle debugItem-1, and
						// 7..9 unlock hobby item debugItem-7.
						if (GameState.debugItem == 0)
						{
							for (i=0; i<GameState.vehicles.length; i++)
							{
								GameState.vehicles[i] = 1;
							}
						} else if (GameState.debugItem > 0 && GameState.debugItem <= 6)
						{
							GameState.vehicles[GameState.debugItem-1] = 1;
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
						for (i=0; i<GameState.planTotal; i++)
						{
							GameState.planUnlocked[i] = 1;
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
							// ",value,count" per run. Cells 0,0,0,5 give ",0,3,5,1". tmp3 starts
							// at 0, and tmp4 > 0 guards the first flush so that a first cell that
							// is not 0 writes no empty run.
							String tmp2 = "";
							int tmp3 = 0;
							int tmp4 = 0;
							for (j = 0; j < GameState.mapHeight; j++) {
								for (k = 0; k < GameState.mapWidth; k++) {
									int tmp5 = ccMap[k][j];
									if (tmp3 == tmp5) {
										tmp4++;
									} else {
										if (tmp4 > 0)
											tmp2 = tmp2 + "," + tmp3 + "," + tmp4;
										tmp4 = 1;
									}
									tmp3 = tmp5;
								}
							}
							tmp2 = tmp2 + "," + tmp3 + "," + tmp4;
							
							s = s + GameState.mapWidth + "," + GameState.mapHeight + tmp2 + "_";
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
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						GameState.log("GakuenBillKoumon=GameForm.BillIndex;");
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityCategories[GameState.buildingFacility[i]] == 1 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && GameState.facilityCodes[GameState.buildingFacility[i]] == 11 && simKenchikuTaihendo[i] == 0)
							{
								simKenchikuTaihendo[i] = 1;
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
						for (i=0; i<GameState.buildingCount; i++)
						{
							if (GameState.buildingActive[i] > 0 && simKenchikuTaihendo[i] == 0)
							{
								GameState.log("SimKentiku(" + GameState.facilityCodes[GameState.buildingFacility[i]] + "," + (int)GameState.buildingX[i] + "," + (int)GameState.buildingY[i] + ",0,1);//" + GameState.facilityNames[GameState.buildingFacility[i]]);
							}
						}
						
					}
					if (GameState.debugCursor == 8) // 移動アイテムゲット
					{
						GameState.unlockVehicles();
					}
					if (GameState.debugCursor == 9)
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

    /** One frame of the in-game screen: the key handler of the current sub-screen runs. */
    @Override
    public void update() {
        if (mode != 9) return;
        try {
            processInput();
        } catch (IOException e) {
            GameState.log("cannot save: " + e);
        }
    }

    /** Leaves the game for the title menu; false is the key handler's "stop". */
    private boolean returnToTitle() {
        engine.changeScene(new GameScreen(12));
        return false;
    }

}
