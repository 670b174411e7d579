package app.school;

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
    /** Walk-cycle pose offsets; pose = walkFrames[frameCount / 6 % 4] + 3 or + 6 (facing). */
    public static int[] walkFrames = {0, 1, 0, 2};

    // ---- screens, cursors and lists ----

    /** Current sub-screen of the game screen (11 room info, 12 lists, 13 school info, 14 message, ...). */
    public static int screenMode;
    /** Vertical cursor row within the visible rows of the current screen. */
    public static int cursor;
    /** First visible list row, or the section / info page of the current screen. */
    public static int scrollTop;
    /** Horizontal cursor or page of the current screen (school info: 0..2, 20 = exam results). */
    public static int page;
    /** Tab or purpose of the current screen (student list: page 0..2). */
    public static int tab;
    /** Sub-state of the current screen (list type on 12, setup step on 33). */
    public static int listKind;
    /** Generic list of ids for the current screen, and its number of valid entries. */
    public static int[] listItems = new int[LIST];
    public static int listCount;
    /** 0 = input enabled; otherwise the list highlight and arrows are hidden. */
    public static int inputLock;
    /** Yes / no cursor of the confirm dialog: 0 yes, 1 no. */
    public static int dialogChoice;
    /** Id of the notice or yes / no dialog (screen 15). */
    public static int dialogType;

    // ---- message window ----

    /** Wrapped text lines, four a page in the message window; an empty line is "". */
    public static String[] textLines = new String[40];
    static {
        java.util.Arrays.fill(textLines, "");
    }
    /** Current page of textLines. */
    public static int textPage;
    /** Characters revealed on the current page. */
    public static int textProgress;
    /** Speaker shown in the message window; a face and costume below 0 = none, face -2 = fixed picture. */
    public static String speakerName = "";
    public static int speakerFace = -1;
    public static int speakerCostume = -1;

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
    /** [gender][uniform] 1 = unlocked. */
    public static int[][] uniformUnlocked = new int[2][8];
    /** Cursor on the uniform picker of each gender. */
    public static int[] uniformCursor = new int[2];
    public static String schoolName = "";
    /** School scale 1..6, shown with scaleNames[schoolRank - 1]. */
    public static int schoolRank = 1;
    public static final String[] scaleNames = {"小さな学校", "町の学校", "評判の学校", "人気の学校", "名門校", "伝統の名門校"};
    /** In-game time in weeks: 4 a month, 48 a year. */
    public static int elapsedTime;
    /** [0] students, [1] teachers. */
    public static int[] headCounts = new int[2];
    public static int maxYouthPoints;
    /** Facility kinds built, couples formed, clubs found, careers found, graduates. */
    public static int builtKindCount;
    public static int coupleCount;
    public static int clubFoundCount;
    public static int careerFoundCount;
    public static int graduateCount;
    /** Graduates' employment / further-study rate in %; 0 or less shows "--". */
    public static int careerRate;
    /** Total department level. */
    public static int departmentLevel;
    /** Education level of each department course. */
    public static int[] courseLevels = new int[8];
    public static final String[] subjectNames = {"国語", "数学", "理科", "社会", "英語"};
    /** [subject][0] this exam's average, [1] the previous one; 0 = none. */
    public static int[][] subjectResults = new int[5][2];
    public static final String[] abilityNames = {"体力", "知力", "感性", "人望"};
    /** The three point kinds a facility yields when a teacher works there. */
    public static final String[] pointNames = {"学問", "文化", "体育"};
    public static final String[] clubNames = {"野球部", "美術部", "吹奏楽部"};
    /** Movement items, indexes 1..6, and how many of each are owned. */
    public static final String[] moveItemNames = {"", "自転車", "ボート", "スケボー", "スケート", "スキー", "一輪車"};
    public static int[] vehicles = new int[7];
    /** The three hobby teaching materials and how many of each are owned. */
    public static final String[] actionNames = {"釣り道具", "写生道具", "一眼レフ"};
    public static int[] hobbyItems = new int[3];
    public static final String[] sisterNames = {"北の姉妹校", "南の姉妹校"};
    public static int selectedSister;
    /** The running or chosen research: kind 0 facility kind, 1 club; and its id. */
    public static int researchKind;
    public static int researchId;

    // ---- items ----

    public static final String[] itemNames = {"ノート", "お守り", "トロフィー"};
    /** Owned count of each item. */
    public static int[] itemStock = new int[32];
    /** Items listed by the item notice and its cursor. */
    public static int[] itemTypes = new int[LIST];
    public static int itemCursor;

    // ---- students and teachers ----

    /** Person slots in use: > 0 = in use; the loop bound of the slot arrays. */
    public static int[] studentActive = new int[PERSONS];
    public static int studentCount = PERSONS;
    /** Slot -> profile. */
    public static int[] personProfile = new int[PERSONS];
    /** Per slot: 0 student, 1 teacher. */
    public static int[] personRole = new int[PERSONS];
    /** Per slot: figure look, accessory layer and event costume column (0 = the school uniform). */
    public static int[] studentLooks = new int[PERSONS];
    public static int[] studentAccessories = new int[PERSONS];
    public static int[] personCostume = new int[PERSONS];
    /** Class code (grade - 1) * 10 + class; class 0 = none. */
    public static int[] studentClass = new int[PERSONS];
    /** Classroom of the student; -1 = none. */
    public static int[] studentRoom = new int[PERSONS];
    /** Mood; below 0 = in a bad way. */
    public static int[] studentMoods = new int[PERSONS];
    public static int[] friendCounts = new int[PERSONS];
    /** Desired career, and 0 = not decided yet. */
    public static byte[] studentCareers = new byte[PERSONS];
    public static int[] careerFixed = new int[PERSONS];
    /** [slot][ability] bonus from item cards. */
    public static int[][] abilityBonus = new int[PERSONS][4];
    /** The slot shown or acted on. */
    public static int currentStudent;
    /** Per profile. */
    public static String[] personNames = new String[PROFILES];
    public static int[] genders = new int[PROFILES];
    public static byte[] personFaces = new byte[PROFILES];
    public static int[] personUniforms = new int[PROFILES];
    public static int[] personSalaries = new int[PROFILES];
    /** [profile][0] teaching level 1..5. */
    public static byte[][] teacherLevel = new byte[PROFILES][1];
    /** [profile][subject] 1..100. */
    public static short[][] personStats = new short[PROFILES][5];
    /** [profile][ability] grown values. */
    public static short[][] personGrowth = new short[PROFILES][5];
    /** People listed by the expel / dismiss confirmation, its cursor, and the severance pay of each. */
    public static int[] personList = new int[PERSONS];
    public static int personCursor;
    public static int[] severancePay = new int[PROFILES];

    // ---- careers ----

    public static final String[] careerNames = {"フリーター", "会社員", "公務員", "料理人", "研究者"};
    /** Annual income in units of 10,000 yen. */
    public static final int[] careerIncomes = {150, 350, 400, 300, 500};
    /** The total of the five subject scores a career asks for. */
    public static final int[] careerScores = {0, 150, 250, 200, 350};
    public static int careerTotal = careerNames.length;
    /** Per career: 0 = not open yet; found; state (2 = listed); rank (1 or less listed); graduates who took it. */
    public static int[] careerOpen = new int[careerNames.length];
    public static int[] careerUnlocked = new int[careerNames.length];
    public static int[] careerStatus = new int[careerNames.length];
    public static int[] careerRanks = new int[careerNames.length];
    public static int[] careerPassCounts = new int[careerNames.length];

    // ---- facilities and rooms ----

    /** Facility kinds; kind 0 is none. */
    public static final String[] facilityNames = {"", "1年教室", "2年教室", "3年教室", "職員室", "正門", "森林", "畑", "部室", "桜の木"};
    public static final int[] facilityCodes = {0, 70, 71, 72, 11, 2, 5, 10, 80, 8};
    /** 1 classroom, 2 staff room, 3 club room, 5 forest or decoration, 6 gate, 7 producing. */
    public static final int[] facilityCategories = {0, 1, 1, 1, 2, 6, 5, 7, 3, 5};
    public static final String[] facilityDescriptions = {"", "1年生が学ぶ教室", "2年生が学ぶ教室", "3年生が学ぶ教室",
            "先生たちの部屋", "学校の入り口", "木々の茂る森", "野菜や花を育てる畑", "部活動の拠点", "春に咲く桜"};
    /** Sprite shift: 1 = 15 px right, 2 = 15 px left. */
    public static final int[] facilityDirection = {0, 0, 0, 0, 0, 1, 0, 0, 0, 2};
    public static final int[] facilityUpkeep = {0, 30000, 30000, 30000, 20000, 0, 0, 5000, 10000, 0};
    public static final int[] facilitySprites = {0, 1, 1, 1, 2, 3, 4, 5, 6, 7};
    /** [kind][point kind] points a teacher earns there. */
    public static final int[][] facilityParams = {{0, 0, 0}, {2, 0, 0}, {2, 0, 0}, {2, 0, 0}, {1, 1, 1},
            {0, 0, 0}, {0, 0, 0}, {0, 1, 0}, {0, 0, 2}, {0, 0, 0}};
    /** [kind][ability] effect on the students who use it. */
    public static final int[][] facilityStats = {{0, 0, 0, 0}, {0, 2, 0, 0}, {0, 2, 0, 0}, {0, 2, 0, 0}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {1, 0, 1, 0}, {1, 0, 0, 1}, {2, 0, 0, 1}, {0, 0, 2, 0}};
    /** [kind][level - 1] users needed for the next level; [k][0] = 0: no levels. */
    public static final int[][] levelUpUsers = {{0, 0, 0, 0}, {300, 800, 1500, 3000}, {300, 800, 1500, 3000},
            {300, 800, 1500, 3000}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {200, 600, 1200, 2500}, {0, 0, 0, 0}};
    /** [kind][0] > 0: a producing kind, and the produce icon it yields. */
    public static final int[][] typeYields = {{0}, {0}, {0}, {0}, {0}, {0}, {0}, {1}, {0}, {0}};
    public static final short[][] typeProduce = {{0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}};
    /** Per kind: level 1..5, users so far, unlock state (3 = buildable). */
    public static byte[] facilityLevels = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    public static int[] facilityUsers = new int[facilityNames.length];
    public static int[] facilityStates = new int[facilityNames.length];
    /** Facility code -> kind; 0 = none. */
    public static byte[] facilityKindByCode = new byte[128];
    static {
        for (int k = 1; k < facilityCodes.length; k++) facilityKindByCode[facilityCodes[k]] = (byte) k;
    }
    /** Per facility code: number built, and the count the facility list multiplies the upkeep by. */
    public static int[] facilityOwned = new int[128];
    public static int[] groupCounts = new int[128];
    /** The selected facility kind and room. */
    public static int selectedType;
    public static int selectedRoom;
    /** Room (placed building) slots: their number, in use, kind, tile position and the class of a classroom. */
    public static int buildingCount = ROOMS;
    public static int[] buildingActive = new int[ROOMS];
    public static int[] buildingFacility = new int[ROOMS];
    public static int[] buildingX = new int[ROOMS];
    public static int[] buildingY = new int[ROOMS];
    public static int[] roomClass = new int[ROOMS];
    /** [room][seat] the slot in each seat, below 0 = empty; and the number of seats. */
    public static int[][] roomSeats = new int[ROOMS][8];
    public static int[] roomCapacity = new int[ROOMS];
    /** [room][2] road links; both below 0 = not connected to the main gate. */
    public static int[][] roadLinks = new int[ROOMS][2];
    /** Room of the main gate. */
    public static int mainGate;
    public static int[] yearlyUsers = new int[ROOMS];
    /** Growing fields: growth gauge, harvests this term and their income, best harvest, last five harvests. */
    public static int[] growthNow = new int[ROOMS];
    public static int[] growthMax = new int[ROOMS];
    public static int[] harvestCount = new int[ROOMS];
    public static int[] harvestTotal = new int[ROOMS];
    public static int[] harvestBest = new int[ROOMS];
    public static int[][] harvestValues = new int[ROOMS][5];
    /** Last five plants harvested; below 0 = empty. */
    public static byte[][] recentHarvests = new byte[ROOMS][5];
    /** Per plant: icon cell in images[13], sale price, and 2 or more = known. */
    public static final int[] plantIcons = {0, 1, 2};
    public static final int[] plantPrices = {500, 800, 1200};
    public static int plantCount = plantIcons.length;
    public static int[] plantStatus = new int[plantIcons.length];

    // ---- popular spots ----

    public static final String[] spotNames = {"憩いの広場", "学びの小道", "にぎわい通り"};
    /** [spot][point kind] and [spot][ability] bonuses a spot gives its rooms. */
    public static final int[][] spotParams = {{1, 0, 0}, {0, 2, 0}, {0, 0, 1}};
    public static final int[][] spotStats = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, -1}};
    /** Number of spots. */
    public static int spotCount = spotNames.length;
    /** [room][spot] > 0 = the room belongs to the spot. */
    public static int[][] facilitySpots = new int[ROOMS][spotNames.length];
    /** The spots of the selected room, rebuilt by the room info screen. */
    public static int[] assignedSpots = new int[spotNames.length];
    public static int assignedSpotCount;

    // ---- map ----

    public static final String[] mapNames = {"みどり町", "うみべ町"};
    public static final String[] courseDescriptions = {"緑の多いなだらかな土地", "海に面した細長い土地"};
    /** Best clear points of each map; 0 = not cleared. */
    public static int[] mapBestScores = new int[mapNames.length];
    public static int selectedMap;
    /** Map size in tiles (22..32) and [x][y] tile kind (0 ground, 1 path, 2 water, 3 building), height, room. */
    public static int mapWidth = 32;
    public static int mapHeight = 32;
    public static int[][] tileKinds = new int[32][32];
    public static int[][] tileHeights = new int[32][32];
    public static int[][] tileBuildings = new int[32][32];
    /** Map view in pixels: scroll, size and zoom in percent; the camera. */
    public static int viewX;
    public static int viewY;
    public static int viewWidth = 240;
    public static int viewHeight = 258;
    public static int zoom = 100;
    public static int cameraX;
    public static int cameraY;
    /** The minimap buffer, its Graphics, and 0 = to be redrawn, 1 = drawn. */
    public static Image mapImage = Image.create(240, 320);
    public static Graphics mapGraphics;
    public static int mapState;

    // ---- new-game setup ----

    public static final String[] playerNames = {"太郎", "花子"};
    /** Face choice of the first student. */
    public static int faceIndex;
    public static final String[] studentTypeNames = {"まじめ", "元気", "のんびり"};
    public static int studentTypeTotal = studentTypeNames.length;
    /** Per student type: 2 or more = selectable. */
    public static int[] studentTypeLevels = {2, 2, 1};
    /** Selectable types, rebuilt by the setup screen, and the cursor into them. */
    public static byte[] availableTypes = new byte[studentTypeNames.length];
    public static int availableTypeCount;
    public static int typeCursor;

    // ---- art (missing art is a blank placeholder of the size the code reads) ----

    /** The shared UI sprite sheet. */
    public static Image uiImage = Image.create(256, 256);
    /** Person figures: one 19x30 frame a pose, one row a look; outfits below them. */
    static Image personImage = Image.create(19 * 32, 30 * 128);
    /** Small marks: list-header icons, scale marks and minimap tile dots. */
    public static Image headerImage = Image.create(240, 24);
    /** Stat (k*16, 0), point (k*16, 16) and subject (k*23, 33) icons. */
    public static Image iconSheet = Image.create(128, 48);
    /** General pictures; [13] holds the 16x16 plant icons from y 37. */
    public static Image[] images = new Image[17];
    static {
        for (int i = 0; i < images.length; i++) images[i] = Image.create(240, 240);
    }
    /** The save and screenshot icons of the game-data screen. */
    public static Image menuImage = Image.create(64, 64);
    /** [1] holds the map picture of the setup. */
    public static Image[] titleImages = {Image.create(216, 45), Image.create(216, 45)};
    /** Decoration pieces, such as the big arrows of the map choice. */
    public static Image panelSheet = Image.create(170, 128);
    /** Facility sprites, 64x64 cells, eight a row. */
    static Image facilityImage = Image.create(64 * 8, 64 * 2);
    /** Balloon icons, 16x16 cells, sixteen a row. */
    static Image balloonImage = Image.create(16 * 16, 16 * 12);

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
     * Draws the titled window of a sub-screen, width x height, centred on (120, 130): a title bar
     * (darker in style 11, the lists and info screens) over a light body.
     */
    public static void drawTitle(Graphics g, int width, int height, int style, String title) {
        int x = 120 - width / 2;
        int y = 130 - height / 2;
        g.setColor(83, 54, 13);
        g.fillRect(x, y, width, height);
        if (style == 11) g.setColor(120, 78, 20);
        else g.setColor(157, 101, 24);
        g.fillRect(x + 2, y + 2, width - 4, 14);
        g.setColor(250, 243, 228);
        g.fillRect(x + 2, y + 17, width - 4, height - 19);
        g.setColor(255, 255, 255);
        g.drawString(title, 120, y + 3, 2);
    }

    /** Draws the sprite of a facility kind with its left edge at x and its middle at y. */
    public static void drawFacility(Graphics g, int x, int y, int kind) {
        int cell = facilitySprites[kind];
        g.drawRegion(facilityImage, x, y - 32, cell % 8 * 64, cell / 8 * 64, 64, 64);
    }

    /** Draws balloon icon `icon` with its top-left at (x, y). */
    public static void drawIcon(Graphics g, int x, int y, int icon) {
        g.drawRegion(balloonImage, x, y, icon % 16 * 16, icon / 16 * 16, 16, 16);
    }

    /** Draws a money amount in the chosen currency; align 1 right, 0 left, -1 centred. */
    public static void drawAmount(Graphics g, int x, int y, int value, int align) {
        g.setColor(40, 30, 20);
        g.drawString(BaseScreen.formatMoney(value), x, y, align == 1 ? 4 : align == -1 ? 2 : 0);
    }

    // ---- rules and text ----

    /** A number with thousands separators. */
    public static String formatNumber(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }

    /**
     * Wraps text into textLines[0 .. lines - 1]: "|" breaks a line and a longer line is cut every
     * charsPerLine characters. Lines past the text are "", and text past the last line is dropped.
     */
    public static void wrapText(String text, int charsPerLine, int lines) {
        int n = 0;
        for (String part : text.split("\\|", -1)) {
            for (int at = 0; n < lines && (at == 0 || at < part.length()); at += charsPerLine)
                textLines[n++] = part.substring(at, Math.min(part.length(), at + charsPerLine));
        }
        while (n < lines) textLines[n++] = "";
    }

    public static String getPersonName(int profile) {
        return personNames[profile];
    }

    /** The label of a class code: "2年3組", or "2年 無所属" for class 0. */
    public static String classLabel(int classCode) {
        int grade = classCode / 10 + 1;
        if (classCode % 10 == 0) return grade + "年 無所属";
        return grade + "年" + classCode % 10 + "組";
    }

    /** The name of a placed room: a classroom is named after its class, others after their kind. */
    public static String facilityName(int room) {
        if (facilityCategories[buildingFacility[room]] == 1) return classLabel(roomClass[room]);
        return facilityNames[buildingFacility[room]];
    }

    /** The name of a research item: kind 0 a facility kind, 1 a club. */
    public static String requestName(int kind, int id) {
        return kind == 0 ? facilityNames[id] : clubNames[id];
    }

    /**
     * Points of kind `point` a facility yields: mode 1 of a kind, mode 0 of a room, whose spots add
     * their bonuses to its kind's.
     */
    public static int facilityParam(int mode, int index, int point) {
        if (mode == 1) return facilityParams[index][point];
        int value = facilityParams[buildingFacility[index]][point];
        for (int s = 0; s < spotCount; s++) if (facilitySpots[index][s] > 0) value += spotParams[s][point];
        return value;
    }

    /** Effect of a facility on ability `stat`: mode 1 of a kind, mode 0 of a room with its spots. */
    public static int facilityStat(int mode, int index, int stat) {
        if (mode == 1) return facilityStats[index][stat];
        int value = facilityStats[buildingFacility[index]][stat];
        for (int s = 0; s < spotCount; s++) if (facilitySpots[index][s] > 0) value += spotStats[s][stat];
        return value;
    }

    /** Stars shown for an effect: the effect itself, at most three good (> 0) or bad (< 0) ones. */
    public static int starLevel(int value) {
        return Math.max(-3, Math.min(3, value));
    }

    /**
     * Youth points of a room: every building in use within three tiles raises them, a forest or
     * other decoration (category 5) by 3, any other by 1.
     */
    public static int youthPoints(int room) {
        int points = 0;
        for (int i = 0; i < buildingCount; i++) {
            if (i == room || buildingActive[i] <= 0) continue;
            if (Math.abs(buildingX[i] - buildingX[room]) > 3 || Math.abs(buildingY[i] - buildingY[room]) > 3) continue;
            points += facilityCategories[buildingFacility[i]] == 5 ? 3 : 1;
        }
        return points;
    }

    /** A fee: 0 monthly tuition a student, rising with every course level; 1 entrance fee; 2 transfer entrance fee. */
    public static int getFee(int kind) {
        int levels = 0;
        for (int level : courseLevels) levels += level;
        int tuition = 20000 + 2000 * levels;
        if (kind == 0) return tuition;
        return kind == 1 ? tuition * 5 : tuition * 10;
    }

    /** Academic score of a profile: mode -1 the total of the five subjects, else that subject. */
    public static int academicScore(int profile, int mode) {
        if (mode >= 0) return personStats[profile][mode];
        int total = 0;
        for (int s = 0; s < 5; s++) total += personStats[profile][s];
        return total;
    }

    /** Ability 0..3 of a profile: what it has grown, plus the item-card bonus of its slot. */
    public static int getAbility(int profile, int ability) {
        int value = personGrowth[profile][ability];
        for (int slot = 0; slot < studentCount; slot++)
            if (studentActive[slot] > 0 && personProfile[slot] == profile) return value + abilityBonus[slot][ability];
        return value;
    }

    /** The fourth ability as a rank, E (below 20) up to S (100 and more). */
    public static String abilityRank(int profile) {
        return String.valueOf("EDCBAS".charAt(Math.min(5, Math.max(0, getAbility(profile, 3) / 20))));
    }

    /**
     * Expected pass rate 0..100 (mode 0) of a student for a career: 50 when the academic total
     * meets what the career asks, one point more or less for every two points above or below.
     */
    public static int careerChance(int slot, int career, int mode) {
        int rate = 50 + (academicScore(personProfile[slot], -1) - careerScores[career]) / 2;
        return Math.max(0, Math.min(100, rate));
    }

    /** Outfit of a slot: a student wears the school's outfit of its costume column, a teacher its own. */
    public static int outfitOf(int slot) {
        if (personRole[slot] == 0) return uniformChoices[genders[personProfile[slot]]][personCostume[slot]];
        return personUniforms[personProfile[slot]];
    }
}
