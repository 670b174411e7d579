package app.school;

import core.GameCore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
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
    /** 0..80 cycling counter of the bouncing figure on info and detail screens. */
    public static int bounceTimer;
    /** Ticks since the current effect or scene started. */
    public static int effectTimer;
    /** 1 = the current scene or message has finished and confirm may continue. */
    public static int canProceed;

    // ---- screens ----

    /** Current sub-screen id (0 map, 10 person info, 12 lists, 14 message window, 25 banner, 34 event scene, ...). */
    public static int screenMode;
    /** Row cursor of the current screen. */
    public static int cursor;
    /** Horizontal cursor or page of the current screen. */
    public static int page;
    /** First visible row, or section, of the current screen. */
    public static int scrollTop;
    /** Number of pages of screen 44. */
    public static int pageCount;
    /** Tab or purpose of the current screen. */
    public static int tab;
    /** Sub-state of the current screen (list type, setup step, ...). */
    public static int listKind;
    /** Screen after the dialog screen 15 (also the career list 49 and the exam results 41). */
    public static int returnScreen;
    /** Screen to return to from the person-info screen 10. */
    public static int previousScreen;
    /** Screen after the applicant-change screen 26. */
    public static int effectReturnScreen;
    /** Map refresh marker; -999 forces a refresh when returning to the map. */
    public static int lastRefresh;
    /** Room focused on the map, -1 none. */
    public static int highlightedRoom = -1;
    /** Id of the notice or yes/no dialog (screen 15). */
    public static int dialogType;
    /** Yes/no cursor of confirm dialogs: 0 yes, 1 no. */
    public static int dialogChoice;
    /** Text-input dialog open: 3 player name, 1 school name, 2 rename, 0 none. */
    public static int inputMode;
    /** Text-input cursor. */
    public static int textCursor;
    /** Text-input length limit. */
    public static int textLimit;
    /** The return stack of pushScreen: {screen, cursor, page, scrollTop, tab, listKind} a row. */
    static int[][] savedScreens = new int[16][6];
    /** Rows in use of savedScreens. */
    static int savedScreenCount;

    // ---- lists ----

    /** Generic list of ids for the current screen. */
    public static int[] listItems = new int[LIST];
    public static int listCount;
    /** Student slots browsed on the person-info screen, club members, room members, ... */
    public static int[] members = new int[PERSONS];
    public static int memberCount;
    /** Scratch id list. */
    public static int[] tempItems = new int[LIST];
    public static int tempCount;
    /** Result of sortStudents. */
    public static int[] studentList = new int[PERSONS];
    public static int studentListCount;
    /** Students in the event result list. */
    public static int resultCount;
    /** Item indexes listed on the item screen 52. */
    public static int[] itemList = new int[LIST];
    public static int itemListCount;

    // ---- messages and banners ----

    /** Wrapped text lines: 4 a page in the message window, 3 in the banner; empty lines are "". */
    public static String[] textLines = emptyLines(LIST);
    /** Lines in textLines, whole pages. */
    public static int textLineCount;
    /** Current page of textLines. */
    public static int textPage;
    /** Characters shown so far on the message page. */
    public static int textProgress;
    /** Screen after the message window closes. */
    public static int messageReturnScreen;
    /** Speaker of the message window. */
    public static String speakerName = "";
    /** Look of the speaker, <0 none. */
    public static int speakerFace = -1;
    /** Outfit of the speaker, <0 none. */
    public static int speakerCostume = -1;
    /** Action run when the message window closes. */
    public static int afterMessageAction;
    /** Money credited when the message closes, with its ledger kind. */
    public static int pendingMoney;
    public static int pendingMoneyKind;
    /** What happens when the banner closes. */
    public static int bannerAction;
    /** Picture id of the banner. */
    public static int bannerImage;
    /** Money credited when the banner closes, with its ledger kind. */
    public static int bannerMoney;
    public static int bannerMoneyKind;
    /** Banner reveal counter. */
    public static int bannerTimer;
    /** Yes/no choice of the banner: -1 no question. */
    public static int bannerChoice = -1;
    /** Banner title; "" shows the default. */
    public static String eventTitle = "";
    /** 1 = the banner shows the student's face beside the principal's. */
    public static int eventPair;
    /** [0] picture of the current banner or screen, [1] a portrait or scenery. */
    public static Image[] workImages = {Image.create(240, 147), Image.create(240, 147)};
    /** Money credited when the report (screen 35) closes, with its ledger kind. */
    public static int reportAmount;
    public static int reportAmountType;
    /** Report kind; <=0 returns to the map on close. */
    public static int reportKind;
    public static int reportState;

    // ---- time ----

    /** Weeks since the start: 4 a month, 48 a year. */
    public static int elapsedTime;
    /** Time of day; >=4 = the students have gone home. */
    public static int dayPhase;
    /** >=10 = school holiday today. */
    public static int holidayFlag;
    /** Simulation speed. */
    public static int gameSpeed = 1;
    /** Counters of this month: [7] course challenges passed. */
    public static int[] monthlyCounters = new int[8];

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

    public static String schoolName = "みどり学園";
    /** School rank 1..6. */
    public static int schoolRank = 1;
    /** School funds in yen. */
    public static long money;
    /** The three point pools, capped at 999, and their names. */
    public static int[] points = new int[3];
    public static String[] pointNames = {"研究", "教育", "文化"};
    /** [0] students, [1] teachers. */
    public static int[] headCounts = new int[2];
    /** [category 0..6][0 income, 1 expense][0 year, 1 month, 2 week] in yen. */
    public static long[][][] budget = new long[7][2][3];
    /** Global counters and flags. */
    public static int[] stats = new int[64];
    /** One-time hint flags. */
    public static int[] tutorialFlags = new int[32];
    public static int tutorialCount;
    /** Feature unlock levels: [3] > 0 enables hobby-item rewards. */
    public static int[] featureLevels = new int[8];
    /** [gender 0 boys, 1 girls][column] outfit id; [g][0] is the school uniform. */
    public static int[][] uniformChoices = {{1, 0, 0, 0, 0, 0, 0, 0}, {11, 0, 0, 0, 0, 0, 0, 0}};
    /** Outfit ids of the uniforms a gender can wear, and which of them are unlocked. */
    public static int[][] uniformIds = {{1, 2, 3, 4, 5, 6}, {11, 12, 13, 14, 15, 16}};
    public static int[][] uniformUnlocked = {{1, 1, 1, 0, 0, 0}, {1, 1, 1, 0, 0, 0}};
    /** Rank among the unlocked uniforms chosen on the uniform pickers, a gender each. */
    public static int[] uniformCursor = new int[2];
    /** The school uniform per gender, and the pair being edited on screen 55. */
    public static int[] uniformSaved = {1, 11};
    public static int[] newUniforms = new int[2];
    /** Cost of a uniform change. */
    public static int uniformCost = 300000;
    /** 1 = the game-clear sequence has finished; the clear points of this game. */
    public static int cleared;
    public static int clearPoints;
    /** Ending sequence state. */
    public static int endingState;
    /** [0] best clear points, [1] best funds; the school name of each, and 0 = not registered online. */
    public static long[] highScores = new long[2];
    public static String[] highScoreNames = {"", ""};
    public static int[] scoreRegistered = new int[2];
    /** Graduates' employment rate in %. */
    public static int careerRate;
    /** Mock-exam national rank and average score per past exam, [0] latest. */
    public static int[] rankHistory = new int[7];
    public static int[] scoreHistory = new int[7];

    // ---- map ----

    /** The map of the game and the best clear points of each map. */
    public static int selectedMap;
    public static int[] mapBestScores = new int[3];
    public static byte[] mapLevels = new byte[3];
    public static int maxMapLevel = 5;
    /** Map size in tiles, 22..32. */
    public static int mapWidth = 24;
    public static int mapHeight = 24;
    /** [x][y] ground kind: 0 ground, 1 path, 2 water, 3 building. */
    public static int[][] tileKinds = new int[32][32];
    /** [x][y] terrain decoration (20, 21, 1). */
    public static int[][] terrainMap = new int[32][32];
    /** [x][y] object layer. */
    public static int[][] objectMap = new int[32][32];

    // ---- facilities ----

    /** The facility kinds: name, code, category (1 classroom, 2 staff, 3 club, 5 decoration, 6 gate, 7 producing). */
    public static int facilityKindCount = 10;
    public static String[] facilityNames = {"芝生", "校門", "1年教室", "2年教室", "3年教室", "職員室", "部室", "畑", "桜の木", "トーテムポール"};
    public static int[] facilityCodes = {0, 105, 70, 71, 72, 11, 80, 10, 8, 86};
    public static int[] facilityCategories = {5, 6, 1, 1, 1, 2, 3, 7, 5, 5};
    /** Facility code -> kind (0 = none). */
    public static byte[] facilityKindByCode = kindsByCode();
    /** Per kind: 3 = unlocked, 2 = offered as a request. */
    public static int[] facilityStates = {3, 3, 3, 3, 3, 3, 2, 3, 3, 2};
    /** Per kind: the most that can be built, <0 no cap. */
    public static int[] buildLimits = {-1, 1, 5, 5, 5, 1, 3, 4, 3, 1};
    /** Per code: buildings of that code on the campus. */
    public static int[] facilityOwned = new int[128];
    /** Selected facility kind. */
    public static int selectedType;
    /** Building slots: in use, kind, tile, the club of a club room. */
    public static int buildingCount = ROOMS;
    public static int[] buildingActive = new int[ROOMS];
    public static int[] buildingFacility = new int[ROOMS];
    public static int[] buildingX = new int[ROOMS];
    public static int[] buildingY = new int[ROOMS];
    public static byte[] buildingClubs = new byte[ROOMS];
    /** Seats of a room and the slot in each seat, <0 empty. */
    public static int[] roomCapacity = new int[ROOMS];
    public static int[][] roomSeats = new int[ROOMS][8];
    /** Selected room (building). */
    public static int selectedRoom;

    // ---- people ----

    /** Person slots in use: the loop bound of every per-slot array. */
    public static int studentCount = PERSONS;
    /** Per slot: >0 in use; 0 student, 1 teacher; its profile. */
    public static int[] studentActive = new int[PERSONS];
    public static int[] personRole = new int[PERSONS];
    public static int[] personProfile = new int[PERSONS];
    /** Per slot: class code (grade-1)*10 + class; %10 == 0 no class. */
    public static int[] studentClass = new int[PERSONS];
    /** Per slot: look, club (0 none), career wanted, career decided (0 no, -1 default at year end). */
    public static int[] studentLooks = new int[PERSONS];
    public static byte[] studentClubs = new byte[PERSONS];
    public static byte[] studentCareers = new byte[PERSONS];
    public static int[] careerFixed = new int[PERSONS];
    /** Per slot: energy (10..59 may join a class event) and event motivation. */
    public static int[] studentEnergy = new int[PERSONS];
    public static int[] studentMotivation = new int[PERSONS];
    /** Per slot activity record: [1] weeks away, [3] concert, [4] trip kind (1 concert, 2 tournament), [5] club. */
    public static short[][] studentActivities = new short[PERSONS][6];
    /** Per slot: remaining aura. */
    public static byte[] auraTimers = new byte[PERSONS];
    /** Names of the four abilities. */
    public static String[] abilityNames = {"知力", "体力", "芸術", "運動"};
    /** [slot][ability 0..3] bonus from item cards, capped at 20. */
    public static int[][] abilityBonus = new int[PERSONS][4];
    /** [slot][slot] affinity; >=100 a couple. */
    public static int[][] affinity = new int[PERSONS][PERSONS];
    /** Per slot: <=0 not at school today. */
    public static int[] attendance = new int[PERSONS];
    /** Per slot: costume worn, 0 none. */
    public static int[] personCostume = new int[PERSONS];
    /** Per profile: short name, title, look, outfit, type, salary, gender (0 boy, 1 girl). */
    public static String[] personNames = emptyLines(PROFILES);
    public static String[] personTitles = emptyLines(PROFILES);
    public static byte[] personFaces = new byte[PROFILES];
    public static int[] personUniforms = new int[PROFILES];
    public static int[] personTypes = new int[PROFILES];
    public static int[] personSalaries = new int[PROFILES];
    public static int[] genders = new int[PROFILES];
    /** [profile][subject 0..4] subject stats 1..100 and growth values. */
    public static short[][] personStats = new short[PROFILES][5];
    public static short[][] personGrowth = new short[PROFILES][5];
    /** Profiles in use; per profile: 2 = available for hire, 1 = a teacher, the school rank it needs to be a candidate. */
    public static int profileCount = PROFILES;
    public static int[] profileState = new int[PROFILES];
    public static int[] profileKind = new int[PROFILES];
    public static int[] profileRank = new int[PROFILES];
    /** The slot shown or acted on, and the selected profile. */
    public static int currentStudent;
    public static int selectedProfile;
    /** Couples formed; total graduates. */
    public static int coupleCount;
    public static int graduateCount;

    // ---- new game setup (screen 33) ----

    /** Default name of the first student, a gender each. */
    public static String[] playerNames = {"たろう", "はなこ"};
    /** Face 0..20 of the first student. */
    public static int faceIndex;
    /** Cursor on the type row and the number of types offered. */
    public static int typeCursor;
    public static int availableTypeCount = 1;
    /** Titles of the first student, by type. */
    public static String[] teacherTitles = {"くん", "さん", "先輩", "委員長"};

    // ---- events ----

    /** The school events: name, kind (2 class lesson), category (0 class event, 1/2 with rewards), rank needed, price, point cost and pool, type code 40..59. */
    public static int eventCount = 4;
    public static String[] eventNames = {"特別授業", "遠足", "文化祭", "運動会"};
    public static int[] eventKinds = {2, 1, 1, 1};
    public static int[] eventCategories = {0, 1, 2, 2};
    public static int[] eventRank = {1, 1, 2, 3};
    public static int[] eventPrices = {0, 200000, 500000, 800000};
    public static int[] eventPointCosts = {20, 0, 0, 0};
    public static int[] eventPointTypes = {1, 0, 0, 0};
    public static int[] eventTypes = {40, 40, 51, 54};
    /** Points gained from the event just finished. */
    public static int[] eventPointRewards = new int[3];
    /** Selected or running school event, -1 none; the one being prepared and its host. */
    public static int selectedEvent = -1;
    public static int pendingEvent = -1;
    public static int eventHost;
    /** Special event being run, -1 none; the special event (its scene type) by purpose. */
    public static int specialEventIndex = -1;
    public static int[] activityIds = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 19, 0, 21};
    /** Type of the event scene (1 entrance, 4 graduation, 5/6 lesson, 7 task, 10 march, 18 confession, ...). */
    public static int sceneType;
    /** Steps of the event scene since it started (1 = setup), and its timed progress. */
    public static int stepCount;
    public static int progress;
    /** Game event waiting to start. */
    public static int queuedEvent;
    /** >=0 = a visit is pending; 1 once confirm was pressed during it. */
    public static int pendingVisit = -1;
    public static int visitStarted;
    /** Set by the debug joy-event test. */
    public static int joyFlag;

    // ---- courses ----

    /** [course][0] course name, [course][level] task of that level. */
    public static int courseTotal = 2;
    public static String[][] courseTasks = {{"普通科", "漢字", "計算", "英単語", "作文", "論文"}, {"体育科", "体操", "水泳", "陸上", "球技", "登山"}};
    /** [course][0] base challenge fee, [course][level] monthly tuition rise after passing that level. */
    public static int[][] courseFees = {{100000, 0, 2000, 3000, 4000, 5000}, {150000, 0, 2000, 3000, 4000, 5000}};
    /** Per course: level 1..5, state (2 available), progress. */
    public static int[] courseLevels = {1, 1};
    public static int[] courseState = {2, 2};
    public static int[] courseProgress = new int[2];
    /** 1 = the challenge was passed; the course chosen. */
    public static int courseResult;
    public static int selectedCourse;

    // ---- careers ----

    /** Careers: name, yearly income in 10,000 yen, rank (<=1 listed), state (>=2 listed), found, graduates who reached it. */
    public static int careerTotal = 5;
    public static String[] careerNames = {"会社員", "公務員", "教師", "職人", "フリーター"};
    public static int[] careerIncomes = {400, 450, 500, 350, 150};
    public static int[] careerRanks = {0, 0, 1, 1, 0};
    public static int[] careerStatus = {2, 2, 2, 0, 2};
    public static int[] careerUnlocked = {1, 1, 1, 0, 1};
    public static int[] careerPassCounts = new int[5];
    /** [1] = career of undecided students. */
    public static int[] careerDefaults = {0, 4};
    public static int selectedCareer;

    // ---- clubs ----

    /** Clubs (0 = none): name, trip weeks, [ability] power needed, state (>=3 exists), best placing, trip cost. */
    public static int clubTotal = 4;
    public static String[] clubNames = {"", "野球部", "美術部", "合唱部"};
    public static int[] clubPeriod = {0, 1, 1, 1};
    public static int[][] clubRequirements = {{0, 0, 0, 0}, {20, 40, 0, 60}, {50, 10, 40, 0}, {30, 20, 60, 0}};
    public static int[] clubState = new int[4];
    public static short[] clubBestRank = new short[4];
    public static int[] tournamentCosts = {0, 200000, 150000, 150000};
    /** Placing of the last tournament; the club chosen. */
    public static int tournamentRank;
    public static int selectedClub;

    // ---- concerts and sister schools ----

    public static String[] concertNames = {"町の音楽会", "市民ホール公演"};
    public static int[] concertRewards = {100000, 300000};
    /** Per concert: 3 entered, 4 big success. */
    public static int[] concertStatus = new int[2];
    public static int selectedConcert;
    /** Sister schools: name, partnership level, its maximum. */
    public static String[] sisterNames = {"北高校", "南高校"};
    public static int[] sisterLevels = new int[2];
    public static int[] sisterMaxLevels = {3, 3};
    public static int selectedSister;
    /** The study abroad: school, student, weeks so far (>0 running). */
    public static int abroadPartner;
    public static int abroadStudent;
    public static int abroadWeeks;

    // ---- items ----

    /** Items: name, effect kind 0..10, rank, recipe state (>=3 craftable), owned (cap 99). */
    public static int itemKindCount = 6;
    public static String[] itemNames = {"ノート", "筆箱", "運動靴", "推薦状", "手紙", "名札"};
    public static int[] itemCategory = {0, 1, 2, 6, 8, 10};
    public static int[] itemRank = {1, 1, 2, 3, 3, 2};
    public static int[] itemRecipeState = {3, 3, 2, 2, 2, 2};
    public static int[] itemStock = new int[6];
    /** Item being used, the slot it is used on, and the partner of a confession. */
    public static int selectedItem;
    public static int itemTarget;
    public static int confessionTarget;
    /** The pair of the confession scene and whether it succeeded. */
    public static int[] pairIds = new int[2];
    public static int confessionResult;
    /** Effect played on the item screen 54, -1 none. */
    public static int usedEffect = -1;
    /** Item being crafted, progress (0 none) and length. */
    public static int craftItem;
    public static int craftProgress;
    public static int craftTotal;
    /** Hobby items owned (fishing, sketching, camera) and vehicles owned ([1..6]). */
    public static int[] hobbyItems = new int[3];
    public static int[] vehicles = new int[7];

    // ---- requests and research ----

    /** Requests offered: target id and kind (0 facility kind, 1 club). */
    public static int requestCount;
    public static int[] requestIds = new int[LIST];
    public static int[] requestKinds = new int[LIST];
    /** Research running or selected: kind, id, progress (0 none) and length. */
    public static int researchKind;
    public static int researchId;
    public static int researchProgress;
    public static int researchTotal;
    /** Plans and which are unlocked. */
    public static int planTotal = 4;
    public static int[] planUnlocked = new int[4];

    // ---- bonus allocation (screen 50) ----

    public static int bonusPoints;
    public static int[] bonusAllocation = new int[5];
    /** Average of the room's five-subject totals before a class lesson. */
    public static int averageScore;

    // ---- race (screen 51) ----

    /** 0 countdown, 1 running, 2 slowing, 3 stopped; ticks in the phase. */
    public static int racePhase;
    public static int raceTimer;
    /** Positions in tenths of a pixel: start, goal, player, camera; the player's speed. */
    public static int startPos;
    public static int goalPos;
    public static int playerX;
    public static int scrollPos;
    public static int runnerSpeed;
    /** 0 on the ground, 1 jump requested, 2 airborne. */
    public static int jumpState;
    /** Race items: count, x, width, taken, float offset. */
    public static int obstacleCount;
    public static int[] itemX = new int[16];
    public static int[] obstacleWidth = new int[16];
    public static int[] itemTaken = new int[16];
    public static int[] itemOffsetY = new int[16];

    // ---- debug ----

    public static int debugCursor;
    public static int debugMenuPage;
    public static int debugViewerPage;
    public static int debugPicture;
    public static int debugBody;
    public static int debugDirection;
    public static int debugShowNumbers;
    public static int debugAlpha;
    /** [0] FPS, [1] memory, [2] details, [4] BGM, [5] SE. */
    public static int[] debugSettings = new int[6];
    public static int debugCheat;
    public static int debugEventTest;
    public static int debugItem;
    public static int debugEventIndex;
    public static int debugReturnScene;

    // ---- random ----

    /** The value the last random() returned. */
    public static int lastRandom;
    private static final Random RANDOM = new Random();

    // ---- art (missing art is a blank placeholder of the size the code reads) ----

    /** The shared UI sprite sheet. */
    public static Image uiImage = Image.create(256, 256);
    /** Person figures: one 19x30 frame a pose, one row a look; outfits below them. */
    static Image personImage = Image.create(19 * 32, 30 * 128);

    // ---- rules ----

    /** A random int in 0..n-1, kept in lastRandom. */
    public static int random(int n) {
        lastRandom = (int) (RANDOM.nextDouble() * n);
        return lastRandom;
    }

    /** Debug log output. */
    public static void log(String text) {
        System.out.println(text);
    }

    /** Adds money (negative pays) and books it in the ledger of kind 0..6 for the year, month and week. */
    public static void addMoney(long amount, int kind) {
        money += amount;
        for (int period = 0; period < 3; period++) budget[kind][amount < 0 ? 1 : 0][period] += Math.abs(amount);
    }

    /** A short pop-up line (kind 0). No screen draws a ticker, so the line goes to the log. */
    public static void showPopup(int kind, String text) {
        log(text);
    }

    /** Opens the message window (screen 14) on text ("|" breaks a line, "/" a page), then goes to returnScreen. */
    public static void showMessageWindow(String text, int returnScreen) {
        showSpeech(text, returnScreen, 0, 14, 4, "", -1, -1);
    }

    /**
     * Opens the message window spoken by speaker, drawn with look face and outfit (-1 none): kind 1
     * is speech, 0 a plain message; the text is wrapped at charsPerLine, lines a page.
     */
    public static void showSpeech(String text, int returnScreen, int kind, int charsPerLine, int lines,
            String speaker, int face, int outfit) {
        fillPages(text, charsPerLine, lines);
        textProgress = 0;
        messageReturnScreen = returnScreen;
        speakerName = speaker;
        speakerFace = face;
        speakerCostume = outfit;
        screenMode = 14;
    }

    /** Puts text in the banner (screen 25, also the item screen 54), lines a page, with no question. */
    public static void showBanner(String text, int charsPerLine, int lines) {
        fillPages(text, charsPerLine, lines);
        bannerTimer = 0;
        bannerChoice = -1;
    }

    /**
     * Wraps text into textLines from page 0: "|" breaks a line, "/" a page, a line longer than
     * charsPerLine goes on in the next, and every page is filled up to lines with "".
     */
    private static void fillPages(String text, int charsPerLine, int lines) {
        List<String> out = new ArrayList<>();
        for (String pageText : text.split("/", -1)) {
            for (String line : pageText.split("\\|", -1)) {
                if (line.isEmpty()) out.add("");
                for (int at = 0; at < line.length(); at += charsPerLine)
                    out.add(line.substring(at, Math.min(line.length(), at + charsPerLine)));
            }
            while (out.size() % lines != 0) out.add("");
        }
        textLines = out.toArray(new String[0]);
        textLineCount = out.size();
        textPage = 0;
    }

    /** Pushes screen and its cursor state on the return stack; a full stack drops its oldest row. */
    public static void pushScreen(int screen) {
        if (savedScreenCount == savedScreens.length) {
            System.arraycopy(savedScreens, 1, savedScreens, 0, savedScreens.length - 1);
            savedScreens[savedScreens.length - 1] = new int[6];
            savedScreenCount--;
        }
        int[] row = savedScreens[savedScreenCount++];
        row[0] = screen;
        row[1] = cursor;
        row[2] = page;
        row[3] = scrollTop;
        row[4] = tab;
        row[5] = listKind;
    }

    /**
     * Called after screenMode was set to screen: gives it back the cursor state it was pushed with,
     * dropping that row and those above it; a screen that was not pushed starts at its first row.
     */
    public static void restoreScreen(int screen) {
        for (int i = savedScreenCount - 1; i >= 0; i--) {
            int[] row = savedScreens[i];
            if (row[0] == screen) {
                cursor = row[1];
                page = row[2];
                scrollTop = row[3];
                tab = row[4];
                listKind = row[5];
                savedScreenCount = i;
                return;
            }
        }
        cursor = 0;
        page = 0;
        scrollTop = 0;
    }

    /**
     * Starts an event scene (screen 34): kind 0 a school event or class lesson (id = event), 1 a
     * special event (id = its scene type, from activityIds), 2 a course task challenge (id = course).
     */
    public static void startEvent(int kind, int id) {
        if (kind == 0) {
            selectedEvent = id;
            sceneType = eventKinds[id] == 2 ? 5 : 10;
        } else if (kind == 1) {
            specialEventIndex = id;
            sceneType = id;
        } else {
            selectedCourse = id;
            courseResult = 0;
            sceneType = 7;
        }
        openEventScene();
    }

    /** Starts the confession scene of slot to partner. */
    public static void startConfession(int slot, int partner) {
        pairIds[0] = slot;
        pairIds[1] = partner;
        confessionResult = 0;
        sceneType = 18;
        openEventScene();
    }

    private static void openEventScene() {
        stepCount = 0;
        progress = 0;
        effectTimer = 0;
        canProceed = 0;
        animFrame = 0;
        screenMode = 34;
    }

    /** The active students, filter 0 by class, 1 by the five subjects, 2 by the four abilities, 3 by name; sets studentListCount. */
    public static int[] sortStudents(int filter) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < studentCount; i++)
            if (studentActive[i] > 0 && personRole[i] == 0) list.add(i);
        Comparator<Integer> order;
        if (filter == 1) order = Comparator.comparingInt(s -> -subjectTotal(personProfile[s]));
        else if (filter == 2) order = Comparator.comparingInt(s -> -abilityTotal(personProfile[s]));
        else if (filter == 3) order = Comparator.comparing(s -> personNames[personProfile[s]]);
        else order = Comparator.comparingInt(s -> studentClass[s]);
        list.sort(order);
        studentListCount = list.size();
        int[] sorted = new int[PERSONS];
        for (int i = 0; i < studentListCount; i++) sorted[i] = list.get(i);
        return sorted;
    }

    private static int subjectTotal(int profile) {
        int total = 0;
        for (int s = 0; s < 5; s++) total += getSubjectScore(profile, s);
        return total;
    }

    private static int abilityTotal(int profile) {
        int total = 0;
        for (int a = 0; a < 4; a++) total += getAbility(profile, a);
        return total;
    }

    /** Sends a slot away on the trip its studentActivities record describes: it is not at school until it is back. */
    public static void sendAway(int slot) {
        attendance[slot] = 0;
        log(getPersonName(personProfile[slot]) + " away " + studentActivities[slot][1]);
    }

    /** Adds the points allocated on screen 50 to the selected profile's subjects; points left are lost. */
    public static void confirmAllocation() {
        for (int s = 0; s < 5; s++) {
            personStats[selectedProfile][s] += bonusAllocation[s];
            bonusAllocation[s] = 0;
        }
        bonusPoints = 0;
        screenMode = 0;
        lastRefresh = -999;
    }

    /** Cost of a request, kind 0 (a facility kind) or 1 (a club): field 0..2 in points, 4 in money. */
    public static int requestCost(int kind, int id, int field) {
        return REQUEST_COSTS[kind][field];
    }

    /** [kind][field] the cost of a request. */
    private static final int[][] REQUEST_COSTS = {{10, 10, 0, 0, 100000}, {0, 10, 30, 0, 200000}};

    /** Name of a request: a facility kind (kind 0) or a club. */
    public static String requestName(int kind, int id) {
        return kind == 0 ? facilityNames[id] : clubNames[id];
    }

    /** A fee in yen: 0 a student's monthly tuition (a base plus the rise of every course level passed), 1 the entrance fee, 2 the transfer entrance fee. */
    public static int getFee(int kind) {
        if (kind == 1) return 200000;
        if (kind == 2) return 300000;
        int fee = 30000;
        for (int c = 0; c < courseTotal; c++)
            for (int level = 2; level <= courseLevels[c]; level++) fee += courseFees[c][level];
        return fee;
    }

    /** Name and title of a profile. */
    public static String getPersonName(int profile) {
        return personNames[profile] + personTitles[profile];
    }

    /** The outfit a slot wears: its costume, else the school uniform of its gender for a student, else its own. */
    public static int outfitOf(int slot) {
        if (personCostume[slot] > 0) return personCostume[slot];
        if (personRole[slot] == 0) return uniformChoices[genders[personProfile[slot]]][0];
        return personUniforms[personProfile[slot]];
    }

    /** Label of a class code (grade-1)*10 + class. */
    public static String classLabel(int classCode) {
        if (classCode % 10 == 0) return "無所属";
        return (classCode / 10 + 1) + "年" + classCode % 10 + "組";
    }

    /** Score 0..100 of a profile in subject 0..4. */
    public static int getSubjectScore(int profile, int subject) {
        return personStats[profile][subject];
    }

    /** Ability 0..3 of a profile: the mean of two subject stats, plus the item-card bonus of its slot. */
    public static int getAbility(int profile, int ability) {
        int value = (personStats[profile][ability] + personStats[profile][ability + 1]) / 2;
        for (int s = 0; s < studentCount; s++)
            if (studentActive[s] > 0 && personProfile[s] == profile) value += abilityBonus[s][ability];
        return value;
    }

    /** Tiles currentStudent can move, which ability 3 raises. */
    public static int getMoveRange() {
        return 2 + getAbility(personProfile[currentStudent], 3) / 20;
    }

    /** Points of pool 0..2 that crafting an item costs: mostly from the pool of its kind, more for a higher rank. */
    public static int getCardCost(int item, int pool) {
        return (pool == itemCategory[item] % 3 ? 20 : 5) * itemRank[item];
    }

    /** Tournament bonus of a club: 20 for each club room it has. */
    public static int getClubRoomBonus(int club) {
        int bonus = 0;
        for (int i = 0; i < buildingCount; i++)
            if (buildingActive[i] > 0 && facilityCodes[buildingFacility[i]] == 80 && buildingClubs[i] == club) bonus += 20;
        return bonus;
    }

    /** The game speed of the speed setting (settings row 1): 2 fast, 1 normal. */
    public static int defaultSpeed() {
        return GameCore.getInstance().getVariable(0x70000, 0) == 1 ? 2 : 1;
    }

    /** Queues game event id (24 new best placing, 26 first win, ...) about a and b (the club and the placing). */
    public static void triggerEvent(int id, int a, int b) {
        queuedEvent = id;
        log("event " + id + " " + a + " " + b);
    }

    /** Hires the selected candidate profile as a teacher of that type and salary into the first free seat of room; mode 0 is a new hire. */
    public static void hireStaff(int type, int salary, int room, int mode) {
        int slot = freeSlot();
        personRole[slot] = 1;
        personProfile[slot] = selectedProfile;
        personTypes[selectedProfile] = type;
        personSalaries[selectedProfile] = salary;
        profileState[selectedProfile] = 3;
        studentLooks[slot] = personFaces[selectedProfile];
        seat(slot, room);
        headCounts[1]++;
    }

    /** Graduates a student: its career counts if it was decided, and the slot is freed. */
    public static void graduate(int slot) {
        if (careerFixed[slot] != 0) careerPassCounts[studentCareers[slot]]++;
        graduateCount++;
        for (int r = 0; r < buildingCount; r++)
            for (int seat = 0; seat < roomSeats[r].length; seat++)
                if (roomSeats[r][seat] == slot) roomSeats[r][seat] = -1;
        studentActive[slot] = 0;
        headCounts[0]--;
    }

    /** Demolishes a building of the selected facility kind, the index-th counted from the last built, and goes back to the map. */
    public static void demolish(int index) {
        for (int i = buildingCount - 1; i >= 0; i--) {
            if (buildingActive[i] > 0 && buildingFacility[i] == selectedType && index-- == 0) {
                buildingActive[i] = 0;
                facilityOwned[facilityCodes[selectedType]]--;
                tileKinds[buildingX[i]][buildingY[i]] = 0;
                for (int seat = 0; seat < roomCapacity[i]; seat++) roomSeats[i][seat] = -1;
                roomCapacity[i] = 0;
                break;
            }
        }
        screenMode = 0;
        lastRefresh = -999;
    }

    /** Counts the couples again: two active slots whose affinity to each other is 100 or more. */
    public static void updateCouples() {
        coupleCount = 0;
        for (int i = 0; i < studentCount; i++)
            for (int j = i + 1; j < studentCount; j++)
                if (studentActive[i] > 0 && studentActive[j] > 0 && affinity[i][j] >= 100 && affinity[j][i] >= 100)
                    coupleCount++;
    }

    /** Gives every vehicle (debug). */
    public static void unlockVehicles() {
        for (int i = 1; i < vehicles.length; i++) vehicles[i] = 1;
    }

    /** Makes picture id the banner picture. The cache holds a blank placeholder for each picture, as the art is missing. */
    public static void loadImage(int id) {
        bannerImage = id;
    }

    /** Builds a new game from the setup values: the map, the school name and uniforms, and the first student in profile 0. */
    public static void initGame() {
        money = 5000000L;
        Arrays.fill(points, 50);
        elapsedTime = 0;
        dayPhase = 0;
        holidayFlag = 0;
        gameSpeed = defaultSpeed();
        schoolRank = 1;
        cleared = 0;
        clearPoints = 0;
        endingState = 0;
        careerRate = 0;
        Arrays.fill(stats, 0);
        Arrays.fill(tutorialFlags, 0);
        tutorialCount = 0;
        Arrays.fill(monthlyCounters, 0);
        for (long[][] kind : budget) for (long[] flow : kind) Arrays.fill(flow, 0);
        Arrays.fill(rankHistory, 0);
        Arrays.fill(scoreHistory, 0);
        for (int[] row : applicantCounts) Arrays.fill(row, 20);
        for (int[] row : applicantChanges) Arrays.fill(row, 0);
        applicantPhase = 0;
        lastYearApplicants = 0;
        newUniforms[0] = uniformSaved[0];
        newUniforms[1] = uniformSaved[1];
        Arrays.fill(courseLevels, 1);
        Arrays.fill(courseProgress, 0);
        Arrays.fill(clubState, 0);
        Arrays.fill(clubBestRank, (short) 0);
        Arrays.fill(concertStatus, 0);
        Arrays.fill(sisterLevels, 0);
        abroadWeeks = 0;
        Arrays.fill(itemStock, 0);
        craftProgress = 0;
        researchProgress = 0;
        requestCount = 0;
        Arrays.fill(hobbyItems, 0);
        Arrays.fill(vehicles, 0);
        Arrays.fill(careerPassCounts, 0);
        graduateCount = 0;
        coupleCount = 0;
        selectedEvent = -1;
        pendingEvent = -1;
        specialEventIndex = -1;
        pendingVisit = -1;
        queuedEvent = 0;
        highlightedRoom = -1;

        mapWidth = 24 + selectedMap * 4;
        mapHeight = mapWidth;
        for (int x = 0; x < tileKinds.length; x++) {
            for (int y = 0; y < tileKinds[x].length; y++) {
                tileKinds[x][y] = 0;
                objectMap[x][y] = 0;
                int k = random(100);
                terrainMap[x][y] = k < 10 ? 20 : k < 20 ? 21 : 1;
            }
        }
        Arrays.fill(studentActive, 0);
        Arrays.fill(headCounts, 0);
        Arrays.fill(buildingActive, 0);
        Arrays.fill(facilityOwned, 0);
        build(1, 0, mapWidth / 2, mapHeight - 2);
        int staffRoom = build(5, 4, mapWidth / 2 - 3, mapHeight / 2);
        int classroom = build(2, 4, mapWidth / 2 + 3, mapHeight / 2);

        // the first student, set up on screen 33
        int first = freeSlot();
        personProfile[first] = 0;
        studentClass[first] = 1;
        studentLooks[first] = personFaces[0];
        personTypes[0] = typeCursor;
        Arrays.fill(personStats[0], (short) 30);
        Arrays.fill(personGrowth[0], (short) 20);
        seat(first, classroom);
        headCounts[0] = 1;
        // teacher candidates, hired into the staff room
        for (int p = 1; p <= TEACHERS.length; p++) {
            personNames[p] = TEACHERS[p - 1];
            personTitles[p] = "先生";
            genders[p] = p % 2;
            personFaces[p] = (byte) (genders[p] * 21 + p);
            personUniforms[p] = 20 + p;
            personTypes[p] = p % 4;
            personSalaries[p] = 200000 + 20000 * p;
            for (int s = 0; s < 5; s++) personStats[p][s] = (short) (40 + random(40));
            profileState[p] = 2;
            profileKind[p] = 1;
            profileRank[p] = 1;
        }
        selectedRoom = staffRoom;

        screenMode = 0;
        cursor = 0;
        page = 0;
        scrollTop = 0;
        tab = 0;
        listKind = 0;
        savedScreenCount = 0;
        lastRefresh = -999;
    }

    /** Names of the teacher candidates of a new game. */
    private static final String[] TEACHERS = {"山田", "佐藤", "鈴木", "高橋", "田中", "伊藤"};

    /** Places a building of a facility kind with that many seats at a tile; returns its index. */
    private static int build(int kind, int seats, int x, int y) {
        int i = 0;
        while (buildingActive[i] > 0) i++;
        buildingActive[i] = 1;
        buildingFacility[i] = kind;
        buildingX[i] = x;
        buildingY[i] = y;
        buildingClubs[i] = 0;
        tileKinds[x][y] = 3;
        facilityOwned[facilityCodes[kind]]++;
        roomCapacity[i] = seats;
        Arrays.fill(roomSeats[i], -1);
        return i;
    }

    /** Takes a free person slot and clears what an earlier person left in it. */
    private static int freeSlot() {
        int slot = 0;
        while (studentActive[slot] > 0) slot++;
        studentActive[slot] = 1;
        personRole[slot] = 0;
        studentClass[slot] = 0;
        studentClubs[slot] = 0;
        studentCareers[slot] = 0;
        careerFixed[slot] = 0;
        studentEnergy[slot] = 30;
        studentMotivation[slot] = 0;
        Arrays.fill(studentActivities[slot], (short) 0);
        auraTimers[slot] = 0;
        Arrays.fill(abilityBonus[slot], 0);
        for (int other = 0; other < PERSONS; other++) {
            affinity[slot][other] = 0;
            affinity[other][slot] = 0;
        }
        attendance[slot] = 1;
        personCostume[slot] = 0;
        return slot;
    }

    /** Seats a slot in the first free seat of a room. */
    private static void seat(int slot, int room) {
        for (int s = 0; s < roomCapacity[room]; s++) {
            if (roomSeats[room][s] == -1) {
                roomSeats[room][s] = slot;
                return;
            }
        }
    }

    private static String[] emptyLines(int n) {
        String[] lines = new String[n];
        Arrays.fill(lines, "");
        return lines;
    }

    private static byte[] kindsByCode() {
        byte[] kinds = new byte[128];
        for (int k = 1; k < facilityCodes.length; k++) kinds[facilityCodes[k]] = (byte) k;
        return kinds;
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
}
