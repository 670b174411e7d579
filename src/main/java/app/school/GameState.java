package app.school;

import core.GameCore;
import java.util.Arrays;
import java.util.Locale;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;

/** The whole game state, as static fields, and the game logic and drawing helpers the screens call. */
public class GameState {

    /** Person slots (students and teachers), the bound of every per-slot array. */
    public static final int PERSONS = 160;
    /** Person profiles (names, faces, stats) that slots point at. */
    public static final int PROFILES = 256;
    /** Placed buildings (rooms). */
    public static final int ROOMS = 128;
    /** Sprites of an event scene. */
    public static final int SPRITES = 64;
    /** Entries of a list buffer. */
    public static final int LIST = 256;

    // ---- frames and animation ----

    /** Global frame counter, ++ each tick and wrapped at 100000. */
    public static int frameCount;
    /** Ticks since the current screen or animation started. */
    public static int animFrame;
    /** Opening step 0..3 of the pop-up submenu. */
    public static int menuOpenStep;

    /** 1 = the current scene animation or message has finished and confirm may continue. */
    public static int canProceed;
    /** 0..80 cycling timer of the slide-in of the figure on the detail screens, advanced by drawing. */
    public static int bounceTimer;
    /** Walk-cycle pose offsets: pose = walkFrames[frameCount / 6 % 4] + 3 or + 6 (facing). */
    public static int[] walkFrames = {0, 1, 0, 2};

    // ---- screens and lists ----

    /** Current sub-screen id of GameScreen (47..55 details, 91 high score, 98/99 debug, 100 net ranking). */
    public static int screenMode;
    /** Tab or purpose of the current screen (48 clear-point page, 52 use/craft, 53 tournament/choose/join). */
    public static int tab;
    /** Horizontal cursor or page of the current screen (52 item, 53 club, 91/100 score type). */
    public static int page;
    /** Cursor row within the visible rows of the current screen. */
    public static int cursor;
    /** First visible row of a list, or the section of a detail screen (53: 0 detail, n member page n). */
    public static int scrollTop;
    /** Ids listed on the current screen (careers, clubs, ...). */
    public static int[] listItems = new int[LIST];
    /** Number of valid entries in listItems. */
    public static int listCount;
    /** Person slots listed on the current screen (club members, ...). */
    public static int[] members = new int[PERSONS];
    /** Number of entries in members. */
    public static int memberCount;
    /** Scratch id list (the debug event list). */
    public static int[] tempItems = new int[LIST];
    /** Number of valid entries in tempItems. */
    public static int tempCount;
    /** Person slot shown or acted on. */
    public static int currentStudent;
    /** Profile index selected (the target of the subject points on screen 50). */
    public static int selectedProfile;
    /** Facility kind selected (the detail screen 47). */
    public static int selectedType;
    /** Item being used (screens 52 and 54). */
    public static int selectedItem;

    // ---- text ----

    /** Wrapped text lines, 3 a page in the banner and event scenes; an empty line is the literal "". */
    public static String[] textLines = new String[64];
    /** Current page of textLines. */
    public static int textPage;


    // ---- persons (slots are students and teachers; profiles hold names, looks and stats) ----

    /** Number of person slots, the loop bound of the slot arrays. */
    public static int studentCount;
    /** Per slot: > 0 = in use. */
    public static int[] studentActive = new int[PERSONS];
    /** Per slot: 0 student, 1 teacher. */
    public static int[] personRole = new int[PERSONS];
    /** Per slot: its profile. */
    public static int[] personProfile = new int[PERSONS];
    /** Per slot: look (face) id, the 3rd argument of drawCharacter. */
    public static int[] studentLooks = new int[PERSONS];
    /** Per slot: accessory layer, the 7th argument of drawCharacter. */
    public static int[] studentAccessories = new int[PERSONS];
    /** Per slot: costume column of uniformChoices worn (0 = the school uniform). */
    public static int[] personCostume = new int[PERSONS];
    /** Per slot: desired or chosen career. */
    public static byte[] studentCareers = new byte[PERSONS];
    /** Per slot: club (0 = none). */
    public static byte[] studentClubs = new byte[PERSONS];
    /** Per slot: [ability 0..3] bonus from item cards, capped at 20. */
    public static int[][] abilityBonus = new int[PERSONS][4];
    /** Per profile: name. */
    public static String[] personNames = new String[PROFILES];

    static {
        Arrays.fill(textLines, "");
        Arrays.fill(personNames, "");
    }

    /** Per profile: 0 boy, 1 girl. */
    public static int[] genders = new int[PROFILES];
    /** Per profile: outfit id (teachers wear it). */
    public static int[] personUniforms = new int[PROFILES];
    /** Per profile: person type, the index into portraitIds. */
    public static int[] personTypes = new int[PROFILES];
    /** Per profile: [subject 0..4] score 1..100. */
    public static short[][] personStats = new short[PROFILES][5];
    /** Per profile: [ability 0..3] base value, before the item-card bonus. */
    public static short[][] personAbilities = new short[PROFILES][4];
    /** Person type -> picture in the portrait bank (resources.imageBank). */
    public static int[] portraitIds = new int[160];

    // ---- careers ----

    /** Career names. */
    public static String[] careerNames = {"フリーター", "会社員", "公務員", "教師", "医師", "スポーツ選手"};
    /** Number of careers. */
    public static int careerTotal = careerNames.length;
    /** Per career: annual income in 万円. */
    public static int[] careerIncomes = {150, 400, 450, 500, 1200, 1000};
    /** Per career: the sum of the five subject scores that passes for certain (0 = anyone passes). */
    public static int[] careerNeeds = {0, 200, 280, 300, 450, 150};
    /** Per career: graduates who entered it. */
    public static int[] careerPassCounts = new int[careerTotal];
    /** Per career: career changes made to it (0 = "first career change"). */
    public static int[] careerChangeCount = new int[careerTotal];

    // ---- facilities (per kind) and buildings (placed rooms) ----

    /** Per kind: name. Kind 0 is the school gate. */
    public static String[] facilityNames = {"校門", "1年の教室", "2年の教室", "3年の教室", "職員室", "部室", "畑", "桜の木", "図書室"};
    /** Per kind: description. */
    public static String[] facilityDescriptions = {"学校の入口です", "1年生の教室です", "2年生の教室です", "3年生の教室です",
            "先生たちの部屋です", "部活動の拠点です", "作物を育てます", "春に花が咲きます", "本を読んで学力を伸ばします"};
    /** Per kind: category (1 classroom, 2 facility, 3 club room, 5 decoration, 6 school gate, 7 producing). */
    public static int[] facilityCategories = {6, 1, 1, 1, 2, 3, 7, 5, 2};
    /** Per kind: facility code (70..72 grade classrooms, 11 staff room, 80 club room, 10 growing field). */
    public static int[] facilityCodes = {1, 70, 71, 72, 11, 80, 10, 8, 12};
    /** Per kind: sprite code, >= 0 a cell of the facility sheet, -12..-14 a fixed picture. */
    public static int[] facilitySprites = {0, 1, 1, 1, 2, 3, 4, -12, 5};
    /** Per kind: x offset of the sprite. */
    public static int[] facilityOffsetX = new int[facilityNames.length];
    /** Per kind: sprite shift 0 none, 1 = +15 px, 2 = -15 px. */
    public static int[] facilityDirection = new int[facilityNames.length];
    /** Per kind: width of the fixed picture of codes -12..-14. */
    public static int[] facilityWidths = {0, 0, 0, 0, 0, 0, 0, 32, 0};
    /** Per kind: height of the fixed picture of codes -12..-14. */
    public static int[] facilityHeights = {0, 0, 0, 0, 0, 0, 0, 40, 0};
    /** Per kind: [x, y] of the fixed picture in its sheet. */
    public static int[][] facilityOrigins = new int[facilityNames.length][2];
    /** Per kind: level 1..5 (5 = max). */
    public static byte[] facilityLevels = {1, 1, 1, 1, 1, 1, 1, 1, 1};
    /** Per kind: monthly upkeep in yen. */
    public static int[] facilityUpkeep = {0, 10000, 10000, 10000, 20000, 15000, 5000, 1000, 30000};
    /** Per kind: users so far, for levelling. */
    public static int[] facilityUsers = new int[facilityNames.length];
    /** Per kind: users needed for each level ([level-1]); [k][0] > 0 = the kind levels up. */
    public static int[][] levelUpUsers = {{0, 0, 0, 0}, {20, 50, 100, 200}, {20, 50, 100, 200}, {20, 50, 100, 200},
            {0, 0, 0, 0}, {30, 80, 150, 300}, {0, 0, 0, 0}, {0, 0, 0, 0}, {30, 80, 150, 300}};
    /** Per kind: [0] > 0 = a producing or special facility (no levels, plain name and description). */
    public static int[][] typeYields = {{0}, {0}, {0}, {0}, {0}, {0}, {1}, {1}, {0}};
    /** Per kind: [point kind 0..2] points it brings a level. */
    public static int[][] kindParams = {{0, 0, 0}, {1, 0, 0}, {1, 0, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {0, 0, 0},
            {0, 0, 0}, {2, 0, 1}};
    /** Per kind: [ability 0..3] effect on the users (shown as stars by starLevel). */
    public static int[][] kindStats = {{0, 0, 0, 0}, {5, 0, 0, 0}, {5, 0, 0, 0}, {5, 0, 0, 0}, {0, 0, 0, 0},
            {0, 3, 8, -3}, {0, 0, 0, 0}, {0, 0, 0, 0}, {10, 0, 0, 0}};
    /** Facility code -> kind (0 = none). */
    public static byte[] facilityKindByCode = new byte[128];
    /** Per facility code: number built in the school. */
    public static int[] facilityOwned = new int[128];

    static {
        for (int k = 1; k < facilityCodes.length; k++) facilityKindByCode[facilityCodes[k]] = (byte) k;
    }

    /** Number of building slots. */
    public static int buildingCount;
    /** Per building: > 0 = in use. */
    public static int[] buildingActive = new int[ROOMS];
    /** Per building: facility kind. */
    public static int[] buildingFacility = new int[ROOMS];
    /** Per building: club of a club room. */
    public static byte[] buildingClubs = new byte[ROOMS];

    /** Per spot: [point kind 0..2] bonus. */
    public static int[][] spotParams = {{1, 0, 0}, {0, 0, 2}};
    /** Per spot: [ability 0..3] effect (shown as stars by starLevel). */
    public static int[][] spotStats = {{3, 0, 0, 0}, {0, 0, 0, 5}};
    /** Per building: [spot] > 0 = the spot is assigned to it. */
    public static int[][] facilitySpots = new int[ROOMS][spotParams.length];

    // ---- points and items ----

    /** Names of the three point kinds. */
    public static String[] pointNames = {"学問", "運動", "芸術"};
    /** Point pools per kind, capped at 999. */
    public static int[] points = new int[3];
    /** Points allocated per subject on screen 50. */
    public static int[] bonusAllocation = new int[5];
    /** Bonus points still to allocate on screen 50. */
    public static int bonusPoints;
    /** Per item: name. */
    public static String[] itemNames = {"参考書", "お守り", "スポーツドリンク", "改名届"};
    /** Per item: description. */
    public static String[] itemDescriptions = {"勉強の助けになります", "良いことがあるかも", "体力が回復します", "名前を変えられます"};
    /** Per item: [point kind 0..2] cost to craft it. */
    public static int[][] itemCosts = {{10, 0, 0}, {0, 0, 10}, {0, 10, 0}, {5, 5, 5}};
    /** Per item: number owned (cap 99). */
    public static int[] itemStock = new int[itemNames.length];
    /** Items listed on the item screen (52). */
    public static int[] itemList = new int[itemNames.length];
    /** Number of entries in itemList. */
    public static int itemListCount;
    /** Effect played on the item-use screen 54; -1 none. */
    public static int usedEffect = -1;

    // ---- clubs ----

    /** Per club: name; club 0 is none. */
    public static String[] clubNames = {"", "野球部", "吹奏楽部", "美術部"};
    /** Per club: icon cell in images[16] (10 a row, 20x20). */
    public static int[] clubIcon = {0, 1, 2, 3};
    /** Per club: tournament trip length in weeks. */
    public static int[] clubPeriod = {0, 2, 1, 1};
    /** Per club: expedition cost. */
    public static int[] tournamentCosts = {0, 300000, 200000, 100000};
    /** Per club: best tournament placing; 0 = never entered. */
    public static short[] clubBestRank = new short[clubNames.length];

    // ---- school events ----

    /** Per school event: name. */
    public static String[] eventNames = {"体育祭", "文化祭", "修学旅行", "特別授業"};
    /** Number of school events. */
    public static int eventCount = eventNames.length;
    /** Per school event: kind (2 = class event). */
    public static int[] eventKinds = {0, 0, 0, 2};
    /** Per school event: state (2 = available). */
    public static int[] eventState = {0, 0, 0, 2};

    // ---- the race minigame (screen 51); positions in tenths of a pixel ----

    /** Player running speed. */
    public static int runnerSpeed;
    /** Player pose timer. */
    public static int motionTimer;
    /** > 0 forces the hit pose 46. */
    public static int eventHitTimer;
    /** Camera scroll x. */
    public static int scrollPos;
    /** Start marker x. */
    public static int startPos;
    /** Goal marker x. */
    public static int goalPos;
    /** Number of race items (hanging breads). */
    public static int obstacleCount;
    /** Per race item: x. */
    public static int[] itemX = new int[16];
    /** Per race item: y. */
    public static int[] itemY = new int[16];
    /** Per race item: bob offset. */
    public static int[] itemOffsetY = new int[16];
    /** Per race item: 0 = not taken (drawn), 1 = taken. */
    public static int[] itemTaken = new int[16];
    /** Player x along the course. */
    public static int playerX;
    /** Player base y. */
    public static int playerY;
    /** Player jump offset (< 0 airborne; drawn / 25 px). */
    public static int playerJump;
    /** Race items collected. */
    public static int itemsCollected;

    // ---- clear points, high scores and the net ranking ----

    /** Funds at the end of the game. */
    public static long finalFunds;
    /** Clear points of this game. */
    public static int clearPoints;
    /** Raw counts of the clear-point lines 1..12. */
    public static int[] scoreCounts = new int[13];
    /** Clear points of the lines 0..12. */
    public static int[] scorePoints = new int[13];
    /** [0] best clear points, [1] best funds within 10 years; 0 = none. */
    public static long[] highScores = new long[2];
    /** School name stored with each high score. */
    public static String[] highScoreNames = {"", ""};
    /** Per score type: 0 = not yet registered online. */
    public static int[] scoreRegistered = new int[2];
    /** Net ranking communication state; 0 idle. */
    public static int commState;
    /** Net ranking view: 0 menu, 1 period, 2 list, 3 own ranks. */
    public static int rankingView;
    /** Net ranking period: 0 today, 1 week, 2 month, 3 all time. */
    public static int rankingPeriod;
    /** First rank of the shown page; > 0 = earlier ones exist. */
    public static int rankingStart;
    /** Start of the next page; < 0 none. */
    public static int rankingNext = -1;
    /** Names of the shown ranking page. */
    public static String[] rankingNames = {};
    /** Values of the ranking page, or the own rank per period in view 3. */
    public static String[] rankingValues = {"--", "--", "--", "--"};

    // ---- debug ----

    /** Cursor row of the debug screens. */
    public static int debugCursor;
    /** Page 0..2 of the debug menu (99). */
    public static int debugMenuPage;
    /** Page 0..5 of the person viewer (98). */
    public static int debugViewerPage;
    /** Viewer: look id 0..83. */
    public static int debugPicture;
    /** Viewer: outfit (body) id 0..62. */
    public static int debugBody;
    /** Viewer: facing 0..3. */
    public static int debugDirection;
    /** Viewer: 1 = draw the alpha overlay. */
    public static int debugAlpha;
    /** Viewer: 1 = show numbers. */
    public static int debugShowNumbers;
    /** Debug options: [0] FPS, [1] memory, [2] details (0/1), [4] BGM + 1, [5] SE + 1. */
    public static int[] debugSettings = new int[6];
    /** Cheat selector 0..6. */
    public static int debugCheat;
    /** Event-display test selector 0..6. */
    public static int debugEventTest;
    /** Move/hobby item unlock selector: 0 all, 1-6 moveItemNames, 7-9 actionNames. */
    public static int debugItem;
    /** Index into tempItems of the event to start. */
    public static int debugEventIndex;
    /** Per body (outfit) id: 0 male, 1 female, 2 special. */
    public static int[] bodyGenders = new int[63];
    /** Per body id: 0 student, 1 teacher. */
    public static int[] bodyRoles = new int[63];

    static {
        for (int b = 0; b < 63; b++) {
            bodyGenders[b] = b < 60 ? b % 2 : 2;
            bodyRoles[b] = b < 48 ? 0 : 1;
        }
    }

    /** Names of the movement items, 1..6. */
    public static String[] moveItemNames = {"", "自転車", "原付", "バス", "電車", "車", "船"};
    /** Names of the three hobby items. */
    public static String[] actionNames = {"釣り", "スケッチ", "カメラ"};

    // ---- applicants ----

    /** [category 0..3][0 boys, 1 girls] applicants now. */
    public static int[][] applicantCounts = new int[4][2];
    /** [category][gender] pending change of applicants. */
    public static int[][] applicantChanges = new int[4][4];
    /** 1 while the pending changes are included in the totals. */
    public static int applicantPhase;
    /** Last year's total applicants, 0 = no figure. */
    public static int lastYearApplicants;

    // ---- school ----

    /** [gender 0 boys, 1 girls][column] outfit id; [g][0] is the school uniform. */
    public static int[][] uniformChoices = new int[2][8];
    /** In-game time in weeks: 4 a month, 48 a year. */
    public static int elapsedTime;
    /** Map width in tiles. */
    public static int mapWidth;
    /** Map height in tiles. */
    public static int mapHeight;
    /** Cost of a uniform change. */
    public static int uniformCost = 500000;
    /** [gender] 1 = uniform unlocked. */
    public static int[][] uniformUnlocked = {{1, 0, 0, 0, 0, 0, 0, 0}, {1, 0, 0, 0, 0, 0, 0, 0}};
    /** [gender] rank among the unlocked uniforms on the uniform screen, shown as その n+1. */
    public static int[] uniformCursor = new int[2];
    /** [gender] uniform being chosen on the uniform screen (55). */
    public static int[] newUniforms = new int[2];

    // ---- art (missing art is a blank placeholder of the size the code reads) ----

    /** The shared UI sprite sheet. */
    public static Image uiImage = Image.create(256, 256);
    /** Person figures: one 19x30 frame a pose, one row a look; outfits below them. */
    static Image personImage = Image.create(19 * 32, 30 * 128);
    /** Icons: stats 16x16 at (k*16,0), points 16x16 at (k*16,16), subjects 23x12 at (k*23,33). */
    public static Image iconSheet = Image.create(115, 46);
    /** Small marks: list-header icons (k*20,0,19,10), marks at (159..181,13). */
    public static Image headerImage = Image.create(240, 25);
    /** Decoration pieces in the column x 153..171 (y 0, 62, 90). */
    public static Image panelSheet = Image.create(172, 122);
    /** Object sheet of facility sprite code -12. */
    public static Image objectImage = Image.create(256, 256);
    /** Building sheet of facility sprite code -14. */
    public static Image buildingImage = Image.create(256, 256);
    /** Facility sprites, 64x48 cells, 8 a row. */
    static Image facilityImage = Image.create(64 * 8, 48 * 2);
    /** Balloon icons, 16x16 cells, 16 a row. */
    static Image balloonImage = Image.create(16 * 16, 16 * 12);
    /** Item icons: frame (0,0,40,40), icons 24x24 from x 40, 6 a row. */
    public static Image itemIcons = Image.create(40 + 6 * 24, 48);
    /** Item-use sparkle, 44x26 cells. */
    public static Image effectSheet = Image.create(44, 5 * 26);
    /** Race item sprite at (0,170,16,16). */
    public static Image itemSheet = Image.create(16, 186);
    /** Picture table: [13] plant icons, [16] 20x20 icons 10 a row (items and clubs), [22] debug scenery. */
    public static Image[] images = new Image[23];
    /** Picture table: [2] the 180x80 high-score picture. */
    public static Image[] panelImages = {Image.create(180, 80), Image.create(180, 80), Image.create(180, 80)};
    /** Scratch pictures: [0] the banner or event picture, [1] a portrait. */
    public static Image[] workImages = {Image.create(240, 147), Image.create(240, 147)};
    /** Picture id of the banner or event frame. */
    public static int bannerImage;

    static {
        for (int i = 0; i < images.length; i++) images[i] = Image.create(200, 200);
    }

    // ---- drawing helpers ----

    /** Draws the content panel with the given edges. */
    public static void drawPanel(Graphics g, int left, int top, int right, int bottom) {
        g.setColor(83, 54, 13);
        g.fillRect(left, top, right - left, bottom - top);
        g.setColor(255, 248, 230);
        g.fillRect(left + 2, top + 2, right - left - 4, bottom - top - 4);
    }

    public static void drawNumber(Graphics g, int x, int y, int value, int style, int align) {
        drawNumber(g, x, y, value, style, align, 1);
    }

    /**
     * Draws a number: style 2 signed, else its magnitude; align 1 right, 0 left, -1 centred;
     * colour 0 blue, 3 red, else dark; a negative value is red (a shortage or a loss).
     */
    public static void drawNumber(Graphics g, int x, int y, int value, int style, int align, int color) {
        String text = Integer.toString(Math.abs(value));
        if (style == 2) text = (value < 0 ? "-" : "+") + text;
        if (value < 0 || color == 3) g.setColor(230, 30, 30);
        else if (color == 0) g.setColor(30, 30, 255);
        else g.setColor(40, 30, 20);
        g.drawString(text, x, y, align == 1 ? 4 : align == -1 ? 2 : 0);
    }

    public static void drawCharacter(Graphics g, int x, int y, int look, int outfit, int pose) {
        g.drawRegion(personImage, x, y, pose * 19, look * 30, 19, 30);
        g.drawRegion(personImage, x, y, pose * 19, (64 + outfit % 64) * 30, 19, 30);
    }

    /** The same with the accessory layer drawn over the figure. */
    public static void drawCharacter(Graphics g, int x, int y, int look, int outfit, int pose, int accessory) {
        drawCharacter(g, x, y, look, outfit, pose);
        if (accessory > 0) g.drawRegion(personImage, x, y, (16 + accessory % 16) * 19, look * 30, 19, 30);
    }

    /**
     * Draws a sub-screen window, width x height, centred on x 120 and y 120 and moved down by style
     * (11 for the list and info windows), with the title in its title bar.
     */
    public static void drawTitle(Graphics g, int width, int height, int style, String title) {
        int left = 120 - width / 2;
        int top = 120 - height / 2 + style;
        g.setColor(83, 54, 13);
        g.fillRect(left, top, width, height);
        g.setColor(240, 228, 200);
        g.fillRect(left + 2, top + 2, width - 4, height - 4);
        g.setColor(157, 101, 24);
        g.fillRect(left + 2, top + 2, width - 4, 16);
        g.setColor(255, 255, 255);
        g.drawString(title, 120, top + 3, 2);
    }

    /** Draws a 3 px wide scroll bar, height tall at (x, y), its thumb at position of count. */
    public static void drawScrollBar(Graphics g, int x, int y, int height, int position, int count) {
        g.setColor(157, 101, 24);
        g.fillRect(x, y, 3, height);
        g.setColor(83, 54, 13);
        g.fillRect(x, y + height * position / count, 3, height / count);
    }

    /** Draws the balloon icon by id with its top-left at (x, y). */
    public static void drawIcon(Graphics g, int x, int y, int icon) {
        g.drawRegion(balloonImage, x, y, icon % 16 * 16, icon / 16 * 16, 16, 16);
    }

    /** Draws an item-use effect: the balloon icon of that id, centred on (x, y). */
    public static void drawEffect(Graphics g, int x, int y, int effect) {
        drawIcon(g, x - 8, y - 8, effect);
    }

    /** Draws the picture id of the picture cache in the banner and event frame (30,72,180,80). */
    public static void drawEventImage(Graphics g, int id) {
        g.drawRegion(GameCore.getInstance().imageCache.images[id], 30, 72, 0, 0, 180, 80);
    }

    /** Draws the sprite of a facility kind with its top-left at (x, y); a negative sprite code has none here. */
    public static void drawFacility(Graphics g, int x, int y, int kind) {
        int code = facilitySprites[kind];
        if (code >= 0) g.drawRegion(facilityImage, x, y, code % 8 * 64, code / 8 * 48, 64, 48);
    }

    /** Debug: a person in a motion pattern; frame steps through the motion's consecutive patterns. */
    public static void drawPersonMotion(Graphics g, int x, int y, int look, int outfit, int pattern, int accessory, int frame) {
        drawCharacter(g, x, y, look, outfit, pattern + frame, accessory);
    }

    /** Debug: the alpha layer of a person pattern, the figure drawn half transparent. */
    public static void drawPersonOverlay(Graphics g, int x, int y, int look, int outfit, int pattern, int accessory) {
        g.setBlend(1, 128, 0);
        drawCharacter(g, x, y, look, outfit, pattern, accessory);
        g.setBlend(0, 255, 0);
    }

    // ---- text ----

    /** The number with thousands separators. */
    public static String formatNumber(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** Wraps text into textLines[0..lines-1]: "|" breaks a line, a line holds charsPerLine characters, the rest are "". */
    public static void wrapText(String text, int charsPerLine, int lines) {
        int n = 0;
        for (String part : text.split("\\|", -1)) {
            for (int i = 0; n < lines && (i == 0 || i < part.length()); i += charsPerLine) {
                String line = part.substring(i, Math.min(part.length(), i + charsPerLine));
                textLines[n++] = line.isEmpty() ? "" : line;
            }
        }
        while (n < lines) textLines[n++] = "";
    }

    // ---- rules ----

    /** A profile's score in subject 0..4. */
    public static int getSubjectScore(int profile, int subject) {
        return personStats[profile][subject];
    }

    /** A profile's ability 0..3, with the item-card bonus of the slot in use that holds the profile. */
    public static int getAbility(int profile, int ability) {
        int value = personAbilities[profile][ability];
        for (int slot = 0; slot < studentCount; slot++) {
            if (studentActive[slot] > 0 && personProfile[slot] == profile) return value + abilityBonus[slot][ability];
        }
        return value;
    }

    /** The outfit a slot wears: a teacher's own, or the column of the school's uniforms its costume names. */
    public static int outfitOf(int slot) {
        int profile = personProfile[slot];
        if (personRole[slot] != 0) return personUniforms[profile];
        return uniformChoices[genders[profile]][personCostume[slot]];
    }

    /**
     * The expected pass rate 0..100 of a student slot for a career: its five subject scores against
     * what the career needs. Mode 0, the only one asked for, is the rate from the scores now.
     */
    public static int careerChance(int slot, int career, int mode) {
        if (careerNeeds[career] <= 0) return 100;
        int total = 0;
        for (int subject = 0; subject < 5; subject++) total += getSubjectScore(personProfile[slot], subject);
        return Math.min(100, total * 100 / careerNeeds[career]);
    }

    /**
     * Points of kind 0..2 a facility brings: mode 1 a kind, the kind's points times its level; mode 0
     * a building, its kind's points and those of the spots assigned to it.
     */
    public static int facilityParam(int mode, int index, int point) {
        int kind = mode == 0 ? buildingFacility[index] : index;
        int value = kindParams[kind][point] * facilityLevels[kind];
        if (mode == 0) {
            for (int spot = 0; spot < spotParams.length; spot++) if (facilitySpots[index][spot] > 0) value += spotParams[spot][point];
        }
        return value;
    }

    /** Effect of a facility on ability 0..3: mode 1 a kind; mode 0 a building, with its assigned spots. */
    public static int facilityStat(int mode, int index, int stat) {
        int kind = mode == 0 ? buildingFacility[index] : index;
        int value = kindStats[kind][stat];
        if (mode == 0) {
            for (int spot = 0; spot < spotStats.length; spot++) if (facilitySpots[index][spot] > 0) value += spotStats[spot][stat];
        }
        return value;
    }

    /** Signed star count of an effect: one star for each 5 started, at most 3; negative = bad stars. */
    public static int starLevel(int value) {
        return Integer.signum(value) * Math.min(3, (Math.abs(value) + 4) / 5);
    }

    /** Cost in point kind 0..2 to craft an item. */
    public static int getCardCost(int item, int pool) {
        return itemCosts[item][pool];
    }
}
