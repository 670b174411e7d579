package app.school;

import core.GameCore;
import java.util.Arrays;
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

    /** 0..80 cycling counter of the bouncing figure on the info screens; 0 restarts it. */
    public static int bounceTimer;
    /** Ticks since the current effect or scene started. */
    public static int effectTimer;
    /** Opening-animation steps 0..3: [0] command-menu column, [1] build-palette cells. */
    public static int[] openAnim = new int[2];

    // ---- sub-screens and cursors ----

    /** The sub-screen of the in-game screen: 0 map, 1 build palette, 6 system menu, 14 message window, 15 dialog, 25 banner, … */
    public static int screenMode;
    /** Row cursor of the current screen (visible row of a list, menu row). */
    public static int cursor;
    /** Horizontal cursor or page of the current screen. */
    public static int page;
    /** Tab or purpose of the current screen (on the person info screen 10: 0 view, 1 transfer, 3 event host, 4 challenger, 5 confession). */
    public static int tab;
    /** First visible row, or section, of the current screen. */
    public static int scrollTop;
    /** Sub-state of the current screen (the list type on 12, the person kind on 10, the grid scroll on 1). */
    public static int listKind;
    /** Largest grid-row scroll of the build palette. */
    public static int maxScroll;
    /** Screen to return to from the person info screen 10. */
    public static int previousScreen;
    /** Screen to return to after the dialog screen 15. */
    public static int returnScreen;
    /** 1 after a dialog closes. */
    public static int redrawFlag;
    /** Map refresh marker; -999 forces a refresh when returning to the map. */
    public static int lastRefresh;
    /** Touched item, -1 = none. */
    public static int touchedItem = -1;
    /** 99 = debug offset mode (the arrows change debugX / debugY). */
    public static int debugMode;
    public static int debugX;
    public static int debugY;
    /** Page 0..31 of the picture pages (screen 7). */
    public static int helpPage;
    /** The return stack of pushScreen: {screen, cursor, scrollTop, page, tab, listKind} per entry. */
    static int[][] screenStack = new int[16][6];
    static int screenStackSize;

    // ---- side menu ----

    /** 1 = the left command menu is open. */
    public static int menuOpen;
    /** Selected row 0..5 of the command menu. */
    public static int menuCursor;
    /** Map UI focus, reset to 0 when leaving menus. */
    public static int menuFocus;
    /** Per command-menu row: 1 = the "new" badge is shown. */
    public static int[] menuNotice = new int[6];
    /** Last row chosen per command-menu entry. */
    public static int[] savedSubCursor = new int[6];

    // ---- lists ----

    /** The list of the current screen and its length. */
    public static int[] listItems = new int[LIST];
    public static int listCount;
    /** The persons browsed on the person info screen 10 (also club, team and room members). */
    public static int[] members = new int[LIST];
    public static int memberCount;
    /** The result of sortStudents and its length. */
    public static int[] studentList = new int[0];
    public static int studentListCount;
    /** Scratch list (teacher candidates) and its length. */
    public static int[] candidates = new int[LIST];
    public static int candidateCount;
    /** Slots with affinity > 0 toward currentStudent, in pages of 6. */
    public static int[] relations = new int[PERSONS];
    public static int relationCount;
    /** 1 = the sort-filter pop-up of the student list is open; its choice 0..3. */
    public static int filterOpen;
    public static int filterIndex;
    /** Items listed on the item screen 52 and their number. */
    public static int[] itemList = new int[LIST];
    public static int itemListCount;

    // ---- messages, dialogs and banners ----

    /** Wrapped text: 4 lines a page in the message window, 3 in the banner; empty lines are "". */
    public static String[] textLines = new String[128];
    /** Lines in textLines, all pages padded to full pages. */
    public static int textLineCount;
    /** Current page of textLines. */
    public static int textPage;
    /** Characters revealed on the current message page. */
    public static int textProgress;
    /** Screen after the message window closes. */
    public static int messageReturnScreen;
    /** Action run when the message window closes (1 start selectedEvent, 2 the special event, …, 31 store link). */
    public static int afterMessageAction;
    /** Face and outfit of the message speaker (< 0 none, face -2 a fixed picture) and the name. */
    public static int speakerFace = -1;
    public static int speakerCostume = -1;
    public static String speakerName = "";
    /** The last pop-up line. */
    public static String popupText = "";
    /** Id of the notice or yes / no dialog (screen 15): below 150 notices, 150 quit, 201 dismiss, 203 start a request, … */
    public static int dialogType;
    /** Choice of the yes / no dialog: 0 yes, 1 no. */
    public static int dialogChoice;
    /** What happens when the banner closes: 0 return, 1 stray dog, 2 transfer, 3 course result, 4 term end, 5 rank up, 6 screen 50, 7 concert offer answer. */
    public static int bannerAction;
    /** Yes / no choice of the banner: -1 no question, 0 yes, 1 no. */
    public static int bannerChoice = -1;
    /** Picture of the banner (an index into the picture cache). */
    public static int bannerImage;
    /** Picture switched to at page bannerSwapPage. */
    public static int bannerNextImage;
    public static int bannerSwapPage;
    /** Banner reveal counter; confirm advances from 17. */
    public static int bannerTimer;
    public static int bannerValue;
    /** Money credited when the banner closes, and its ledger kind. */
    public static int bannerMoney;
    public static int bannerMoneyKind;
    /** Screen after banner action 0. */
    public static int bannerReturnScreen;
    /** Title of the banner; "" shows the default. */
    public static String eventTitle = "";
    /** 1 = the banner shows the student's face beside the principal's. */
    public static int eventPair;
    /** 1 = the banner is a concert offer. */
    public static int eventOffer;
    /** Balloon icon of the concert-offer banner. */
    public static int eventIcon;
    /** Line alignment of the banner text: 0 a left-aligned block, else each line centred. */
    public static int textAlign;
    /** Screen after the applicant-change screen 26. */
    public static int effectReturnScreen;
    /** Scratch picture slots: [0] the picture of the banner or screen, [1] a portrait. */
    public static Image[] workImages = new Image[2];
    /** Arguments of openCutscene. */
    public static int[] cutsceneArgs = new int[2];

    // ---- money and points ----

    /** School funds. */
    public static long money;
    /** [ledger kind 0..6][0 income, 1 expense][0 year, 1 month, 2 week] in yen. */
    public static long[][][] budget = new long[7][2][3];
    /** Money credited when the current message closes, and its ledger kind. */
    public static int pendingMoney;
    public static int pendingMoneyKind;
    /** Point pools per kind 0..2, capped at 999, and their names. */
    public static int[] points = new int[3];
    public static String[] pointNames = {"学習", "運動", "文化"};
    /** Points paid when the message window closes, and their kind. */
    public static int pendingResearch;
    public static int pendingResearchKind;
    /** [8] consolation tier of a failed challenge (< 4 pays), [9] the one-time doubling used. */
    public static int[] researchBonus = new int[10];
    /** [0] all transfers, [1] transfers since the last donation. */
    public static int[] transferCounters = new int[2];
    /** Monthly tuition per student, entrance fee, transfer entrance fee. */
    static final int BASE_TUITION = 30000;
    static final int ENTRANCE_FEE = 100000;
    static final int TRANSFER_FEE = 200000;
    /** The value random() returned last. */
    public static int lastRandom;
    private static final Random RANDOM = new Random();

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
    public static String schoolName = "";
    /** School scale 1..6. */
    public static int schoolRank = 1;
    /** Current month. */
    public static int month = 4;
    /** Global counters and flags ([52] reset before a course challenge, [54] follows started, [57] concert weeks, [58] reset at level-up). */
    public static int[] stats = new int[64];
    /** One-time hint flags ([2] transfer, [6] term end, [13] challenge help, …). */
    public static int[] tutorialFlags = new int[32];
    /** Uniform ids per gender, which are unlocked, the committed pair, the pair being edited and the pickers' cursors. */
    public static int[][] uniformIds = {{0, 1, 2, 3}, {0, 1, 2, 3}};
    public static int[][] uniformUnlocked = {{1, 0, 0, 0}, {1, 0, 0, 0}};
    public static int[] uniformSaved = new int[2];
    public static int[] newUniforms = new int[2];
    public static int[] uniformCursor = new int[2];
    /** Popular-spot dictionary: entries and which are unlocked. */
    public static int dictionaryCount = 8;
    public static int[] dictionaryUnlocked = new int[8];
    /** 1 = the stray dog was handled without damage. */
    public static int strayDogResult;
    /** > 0 = a game event waiting to start; the running game event. */
    public static int queuedEvent;
    public static int currentGameEvent;

    // ---- persons (slots) ----

    /** Person slots in use (the loop bound of the slot arrays). */
    public static int studentCount;
    /** > 0 = slot in use. */
    public static int[] studentActive = new int[PERSONS];
    /** 0 student, 1 teacher. */
    public static int[] personRole = new int[PERSONS];
    /** Slot -> profile. */
    public static int[] personProfile = new int[PERSONS];
    /** Class code (grade - 1) * 10 + class; % 10 == 0 = no class. */
    public static int[] studentClass = new int[PERSONS];
    /** Look (face sprite) of a slot. */
    public static int[] studentLooks = new int[PERSONS];
    /** Costume column of uniformChoices worn by a slot; 0 the school uniform. */
    public static int[] personCostume = new int[PERSONS];
    /** Map object of a slot. */
    public static int[] personObject = new int[PERSONS];
    /** <= 0 = not at school today. */
    public static int[] attendance = new int[PERSONS];
    /** != 0 = studying abroad. */
    public static int[] studyAbroad = new int[PERSONS];
    /** Activity record: [1] weeks away (> 0 = away), [3] concert, [4] trip kind (1 concert, 2 tournament), [5] club. */
    public static short[][] studentActivities = new short[PERSONS][6];
    /** [slot][slot] affinity; > 0 friends, >= 100 a couple. */
    public static int[][] affinity = new int[PERSONS][PERSONS];
    /** The student shown or acted on. */
    public static int currentStudent;
    /** Slot followed by the camera; -1 = none. */
    public static int trackedPerson = -1;
    /** Slot chosen as the confession partner. */
    public static int confessionTarget;

    // ---- profiles ----

    public static int profileCount;
    /** Stored name ([0] = the player). */
    public static String[] personNames = new String[PROFILES];
    /** 0 boy, 1 girl. */
    public static int[] genders = new int[PROFILES];
    /** Outfit of a profile (teachers wear their own). */
    public static int[] personUniforms = new int[PROFILES];
    /** [profile][subject 0..4] stat 1..100. */
    public static short[][] personStats = new short[PROFILES][5];
    /** Salary (+20% at a level-up, paid as severance). */
    public static int[] personSalaries = new int[PROFILES];
    /** Family job, an index into careerNames / careerIncomes. */
    public static int[] profileJob = new int[PROFILES];
    /** 1 = a teacher profile. */
    public static int[] profileKind = new int[PROFILES];
    /** 1 = the posh speech variant. */
    public static int[] profilePersonality = new int[PROFILES];
    /** School rank before which the profile is no candidate; 6 = always listed. */
    public static int[] profileRank = new int[PROFILES];
    /** 2 = available for hire. */
    public static int[] profileState = new int[PROFILES];
    /** [profile][0] teaching level 1..5. */
    public static byte[][] teacherLevel = new byte[PROFILES][1];
    /** Education points granted at the next level [profile][level - 1]. */
    public static int[][] levelRewards = new int[PROFILES][5];
    /** Point cost per kind to raise a teacher from a level [level - 1][kind]. */
    public static byte[][] levelUpCosts = {{10, 10, 10}, {20, 20, 20}, {30, 30, 30}, {50, 50, 50}};
    public static int[] levelUpEffects = new int[5];
    /** Reward shown in the level-up banner. */
    public static int levelUpReward;
    /** The profile shown or acted on. */
    public static int selectedProfile;
    /** Points left to allocate on screen 50, and the allocation per subject. */
    public static int bonusPoints;
    public static int[] bonusAllocation = new int[5];

    // ---- careers ----

    public static String[] careerNames = {"会社員", "公務員", "医師"};
    /** Annual income in 10,000 yen. */
    public static int[] careerIncomes = {400, 600, 1500};

    // ---- facilities and rooms ----

    /** The facility catalogue, one entry a kind; kind 0 is none. */
    public static String[] facilityNames = {"", "通路", "1年教室", "2年教室", "3年教室", "職員室", "花壇", "校門", "畑", "部室"};
    /** Kind -> facility code (1 path, 70..72 classrooms, 11 staff room, 10 field, 80 club room). */
    public static int[] facilityCodes = {0, 1, 70, 71, 72, 11, 20, 12, 10, 80};
    /** 1 classroom, 2 staff room, 3 club room, 5 decoration, 6 school gate, 7 producing. */
    public static int[] facilityCategories = {0, 0, 1, 1, 1, 2, 5, 6, 7, 3};
    /** 2 = offered as a request, 3 = buildable. */
    public static int[] facilityStates = {0, 3, 3, 3, 3, 3, 3, 3, 2, 2};
    public static int facilityKindCount = facilityCodes.length;
    /** Facility code -> kind; 0 = none. */
    public static byte[] facilityKindByCode = new byte[128];
    /** Per facility code: number built. */
    public static int[] facilityOwned = new int[128];
    /** Building (placed room) slots in use. */
    public static int buildingCount;
    /** > 0 = building in use. */
    public static int[] buildingActive = new int[ROOMS];
    /** Facility kind of a building. */
    public static int[] buildingFacility = new int[ROOMS];
    /** Tile position of a building. */
    public static int[] buildingX = new int[ROOMS];
    public static int[] buildingY = new int[ROOMS];
    /** Seats of a room. */
    public static int[] roomCapacity = new int[ROOMS];
    /** Class code of a classroom. */
    public static int[] roomClass = new int[ROOMS];
    /** Slot in each seat of a room; < 0 = empty. */
    public static int[][] roomSeats = new int[ROOMS][4];
    /** The room shown or acted on. */
    public static int selectedRoom;
    /** The facility kind shown or acted on. */
    public static int selectedType;
    /** Room focused on the map; -1 none. */
    public static int highlightedRoom = -1;
    /** Spots assigned to the selected room (pages of 6). */
    public static int assignedSpotCount;

    static {
        for (int k = 1; k < facilityCodes.length; k++) facilityKindByCode[facilityCodes[k]] = (byte) k;
        for (int[] seats : roomSeats) Arrays.fill(seats, -1);
        Arrays.fill(textLines, "");
    }

    // ---- building ----

    /** -1 = no building selected. */
    public static int buildSelection = -1;
    /** Placement step. */
    public static int buildStep;
    /** Facility code being placed (1 and 51..60 are paths). */
    public static int buildType;
    /** Per-placement flags. */
    public static int[] buildFlags = new int[8];
    /** Map cursor mode: 1 placing a building, 2 following a person. */
    public static int cursorMode;
    public static int dragState;

    // ---- map and camera ----

    /** Map size in tiles and tile heights [x][y]. */
    public static int mapWidth = 24;
    public static int mapHeight = 24;
    public static int[][] tileHeights = new int[32][32];
    public static int mapViewMode;
    /** Camera on the map, and its pan: start, target, delay. */
    public static int cameraX;
    public static int cameraY;
    public static int cameraPanning;
    public static int cameraStartX;
    public static int cameraStartY;
    public static int cameraTargetX;
    public static int cameraTargetY;
    public static int cameraDelay;
    /** Top-left of the map view, from the camera, and the view size. */
    public static int viewX;
    public static int viewY;
    public static int viewWidth = 240;
    public static int viewHeight = 320;
    /** Map objects (persons and buildings): box and 0 = free slot. */
    public static int[] objectX = new int[PERSONS + ROOMS];
    public static int[] objectY = new int[PERSONS + ROOMS];
    public static int[] objectWidth = new int[PERSONS + ROOMS];
    public static int[] objectHeight = new int[PERSONS + ROOMS];
    public static int[] objectSlots = new int[PERSONS + ROOMS];
    /** First free object slot, or -1. */
    public static int freeSlot;

    // ---- requests and crafting ----

    /** Requests offered: kind (0 facility kind, 1 club) and id. */
    public static int requestCount;
    public static int[] requestIds = new int[LIST];
    public static int[] requestKinds = new int[LIST];
    /** The running or selected request: kind, id, progress (0 none) and length. */
    public static int researchKind;
    public static int researchId;
    public static int researchProgress;
    public static int researchTotal;
    /** 0 = no item crafting yet; the item being crafted, its progress (0 none) and length. */
    public static int workshopAvailable;
    public static int craftItem;
    public static int craftProgress;
    public static int craftTotal;

    // ---- items ----

    public static String[] itemNames = {"進路の本", "手紙", "改名届"};
    /** Effect kind (4 second club, 6 career guidance, 8 confession, 9 breakup, 10 rename). */
    public static int[] itemCategory = {6, 8, 10};
    /** School rank needed to craft. */
    public static int[] itemRank = {1, 2, 1};
    /** >= 3 = recipe known. */
    public static int[] itemRecipeState = {3, 3, 3};
    /** Owned count. */
    public static int[] itemStock = new int[3];
    public static int itemKindCount = itemNames.length;
    public static int selectedItem;
    /** Slot the item is used on. */
    public static int itemTarget;
    /** Effect played on the item-use screen 54; -1 none. */
    public static int usedEffect = -1;

    // ---- clubs and concerts ----

    public static String[] clubNames = {"野球部", "吹奏楽部"};
    /** 2 = requested, >= 3 = the club exists. */
    public static int[] clubState = {2, 0};
    public static int clubTotal = clubNames.length;
    /** Per concert: the appearance period in weeks, and its state (3 entered). */
    public static int[] offerWeeks = {2, 4};
    public static int[] concertStatus = new int[2];
    public static int selectedConcert;
    /** The concert entry: active, weeks, concert, entrant and a random 0..99. */
    public static int contestActive;
    public static int contestFee;
    public static byte contestKind;
    public static short contestEntrant;
    public static byte contestSeed;

    // ---- courses ----

    /** [course][0] course name, [course][level] the task of that level. */
    public static String[][] courseTasks = {
            {"普通科", "基礎", "応用", "発展", "実践", "総合"},
            {"商業科", "簿記", "会計", "経営", "実務", "総合"}};
    /** [course][0] base challenge fee, [course][level] monthly tuition rise after passing into that level. */
    public static int[][] courseFees = {{20000, 0, 1000, 1500, 2000, 3000}, {30000, 0, 1500, 2000, 2500, 4000}};
    /** Level 1..5 (>= 5 all cleared). */
    public static int[] courseLevels = {1, 1};
    /** 2 = available for challenges. */
    public static int[] courseState = {2, 2};
    /** Point kind granted as consolation on a failed challenge. */
    public static int[] courseResearchKind = {0, 2};
    public static int courseTotal = courseTasks.length;
    public static int selectedCourse;
    /** 1 = the challenge was passed. */
    public static int courseResult;

    // ---- school events ----

    public static String[] eventNames = {"体育祭", "文化祭", "遠足"};
    /** Month the event can be held in, its price, the school rank it needs and its state (2 available). */
    public static int[] eventMonth = {5, 10, 11};
    public static int[] eventPrices = {100000, 150000, 80000};
    public static int[] eventRank = {1, 1, 2};
    public static int[] eventState = {2, 2, 2};
    /** Type code 40..59 (the setEventEffects row). */
    public static int[] eventTypes = {41, 42, 43};
    /** Costume column of uniformChoices the host wears. */
    public static int[] eventCostume = {1, 2, 0};
    /** 0 class event, 1 / 2 events that give rewards. */
    public static int[] eventCategories = {1, 1, 2};
    public static int[] eventTimesHeld = new int[3];
    public static int eventCount = eventNames.length;
    /** The selected or running event, -1 none; the event being prepared, -1 none; its host. */
    public static int selectedEvent = -1;
    public static int pendingEvent = -1;
    public static int eventHost;
    /** The special event being run, -1 none; special event (its scene type) by purpose: [13] concert departure, [19] tournament departure, [21] cheering. */
    public static int specialEventIndex = -1;
    public static int[] activityIds = new int[24];

    static {
        activityIds[13] = 8;
        activityIds[19] = 19;
        activityIds[21] = 21;
    }

    // ---- event scene (screen 34) ----

    /** Type of the scene (5 class lesson, 7 course task, 8 departure, 10 school event march, …) and the lane of the march. */
    public static int sceneType;
    public static int variant;
    /** Calls of the scene step since the scene started (1 = the setup frame). */
    public static int stepCount;
    /** Tick of a timed scene (advances while > 0) and its length. */
    public static int progress;
    public static int progressTotal;
    /** 1 = the scene finished and confirm may continue. */
    public static int canProceed;

    // ---- art (missing art is a blank placeholder of the size the code reads) ----

    /** The shared UI sprite sheet. */
    public static Image uiImage = Image.create(256, 256);
    /** Person figures: one 19x30 frame a pose, one row a look; outfits below them. */
    static Image personImage = Image.create(19 * 32, 30 * 128);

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

    // ---- rules ----

    /** A random int in 0..n-1, kept in lastRandom. */
    public static int random(int n) {
        lastRandom = RANDOM.nextInt(n);
        return lastRandom;
    }

    /** Debug log output. */
    public static void log(String s) {
        System.out.println(s);
    }

    /** Money for the debug log: the amount with thousands separators. */
    public static String moneyText(long amount) {
        return String.format("%,d", amount);
    }

    /** Adds money (negative pays) and books it under a ledger kind 0..6 for the year, month and week. */
    public static void addMoney(long amount, int kind) {
        money += amount;
        for (int period = 0; period < 3; period++) budget[kind][amount < 0 ? 1 : 0][period] += Math.abs(amount);
    }

    /**
     * A fee: 0 the monthly tuition per student, which rises with every course level passed
     * (courseFees[c][level]); 1 the entrance fee; 2 the transfer entrance fee.
     */
    public static int getFee(int kind) {
        if (kind == 1) return ENTRANCE_FEE;
        if (kind == 2) return TRANSFER_FEE;
        int fee = BASE_TUITION;
        for (int c = 0; c < courseTotal; c++) {
            for (int level = 2; level <= Math.min(courseLevels[c], 5); level++) fee += courseFees[c][level];
        }
        return fee;
    }

    /** Cost of a request (kind 0 facility kind, 1 club): fields 0..2 the points of each kind, 4 the money. */
    public static int requestCost(int kind, int id, int field) {
        if (field == 4) return (kind == 0 ? 50000 : 30000) * (id % 5 + 1);
        if (field > 2) return 0;
        return 10 + 5 * ((id + field + kind) % 3);
    }

    /** Name of a request (kind 0 facility kind, 1 club). */
    public static String requestName(int kind, int id) {
        return kind == 0 ? facilityNames[id] : clubNames[id];
    }

    /** The display name of a profile. */
    public static String getPersonName(int profile) {
        return personNames[profile] == null ? "" : personNames[profile];
    }

    /** The label of a class code (grade - 1) * 10 + class; class 0 is no class. */
    public static String classLabel(int classCode) {
        if (classCode % 10 == 0) return "無所属";
        return (classCode / 10 + 1) + "年" + classCode % 10 + "組";
    }

    /** The outfit of a slot: a student wears the uniformChoices column of personCostume (0 the uniform), a teacher his own. */
    public static int outfitOf(int slot) {
        int profile = personProfile[slot];
        if (personRole[slot] != 0) return personUniforms[profile];
        return uniformChoices[genders[profile]][personCostume[slot]];
    }

    /**
     * The active students who are not away, sorted by filter: 0 class order, 1 upper grades first,
     * 2 boys first, 3 girls first (each then in class order). Sets studentListCount.
     */
    public static int[] sortStudents(int filter) {
        Integer[] found = new Integer[studentCount];
        int n = 0;
        for (int i = 0; i < studentCount; i++) {
            if (studentActive[i] > 0 && personRole[i] == 0 && studentActivities[i][1] <= 0) found[n++] = i;
        }
        Integer[] list = Arrays.copyOf(found, n);
        Arrays.sort(list, (a, b) -> {
            int key = 0;
            if (filter == 1) key = studentClass[b] / 10 - studentClass[a] / 10;
            if (filter == 2) key = genders[personProfile[a]] - genders[personProfile[b]];
            if (filter == 3) key = genders[personProfile[b]] - genders[personProfile[a]];
            return key != 0 ? key : studentClass[a] != studentClass[b] ? studentClass[a] - studentClass[b] : a - b;
        });
        studentListCount = n;
        int[] result = new int[n];
        for (int i = 0; i < n; i++) result[i] = list[i];
        return result;
    }

    /** Pushes a screen and its cursor state on the return stack; the oldest entry goes when it is full. */
    public static void pushScreen(int screen) {
        if (screenStackSize == screenStack.length) {
            System.arraycopy(screenStack, 1, screenStack, 0, screenStackSize - 1);
            screenStack[--screenStackSize] = new int[6];
        }
        screenStack[screenStackSize++] = new int[]{screen, cursor, scrollTop, page, tab, listKind};
    }

    /**
     * Reopens a screen after screenMode was set to it: its animation starts again and, if it was
     * pushed, its cursor state comes back and the entries above it are dropped.
     */
    public static void restoreScreen(int screen) {
        animFrame = 0;
        for (int i = screenStackSize - 1; i >= 0; i--) {
            int[] e = screenStack[i];
            if (e[0] == screen) {
                cursor = e[1];
                scrollTop = e[2];
                page = e[3];
                tab = e[4];
                listKind = e[5];
                screenStackSize = i;
                return;
            }
        }
    }

    /**
     * Wraps text into textLines: "/" starts a page, "|" a line, and a line longer than
     * charsPerLine goes on in the next one. Every page is padded with "" to linesPerPage lines.
     */
    public static void wrapText(String text, int charsPerLine, int linesPerPage) {
        int n = 0;
        for (String pageText : text.split("/", -1)) {
            int first = n;
            for (String line : pageText.split("\\|", -1)) {
                do {
                    int end = Math.min(line.length(), charsPerLine);
                    textLines[n++] = end == 0 ? "" : line.substring(0, end);
                    line = line.substring(end);
                } while (!line.isEmpty());
            }
            while ((n - first) % linesPerPage != 0) textLines[n++] = "";
        }
        textLineCount = n;
    }

    /** Opens the message window (screen 14) with text, 14 characters and 4 lines a page, then goes to returnScreen. */
    public static void showMessageWindow(String text, int returnScreen) {
        showSpeech(text, returnScreen, 0, 14, 4, "", -1, -1);
    }

    /**
     * Opens the message window as the speech of a person, with the speaker's name, face and
     * outfit (a face and outfit below 0 show no one). Every call passes style 1, 14 characters a
     * line and 4 lines a page.
     */
    public static void showSpeech(String text, int returnScreen, int style, int charsPerLine, int linesPerPage,
            String speaker, int face, int outfit) {
        wrapText(text, charsPerLine, linesPerPage);
        textPage = 0;
        textProgress = 0;
        messageReturnScreen = returnScreen;
        speakerName = speaker;
        speakerFace = face;
        speakerCostume = outfit;
        screenMode = 14;
    }

    /** Fills the banner text (3 lines a page); the caller sets its picture, action and screen. */
    public static void showBanner(String text, int charsPerLine, int linesPerPage) {
        wrapText(text, charsPerLine, linesPerPage);
        textPage = 0;
        bannerTimer = 0;
    }

    /** A short pop-up line; it goes to the log too. */
    public static void showPopup(int kind, String text) {
        popupText = text;
        log(text);
    }

    /** A short notice: a pop-up line. */
    public static void showNotice(String text) {
        showPopup(0, text);
    }

    /** Makes picture id of the picture cache (blank placeholders; there is no art) the banner picture. */
    public static void loadImage(int id) {
        bannerImage = id;
    }

    /** Fills applicantChanges, four values a category: the change for boys and girls, then two more. */
    public static void setEventEffects(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9,
            int a10, int a11, int a12, int a13, int a14, int a15) {
        int[] values = {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15};
        for (int i = 0; i < 16; i++) applicantChanges[i / 4][i % 4] = values[i];
    }

    /**
     * Starts an event scene (screen 34): kind 0 a school or class event (id = event; a class
     * event is a timed lesson of the selected room, the others march), 1 a special event (id =
     * its scene type, from activityIds), 2 the course task challenge of currentStudent (id =
     * course), whose result is drawn here: the higher the level, the harder.
     */
    public static void startEvent(int kind, int id) {
        selectedEvent = -1;
        specialEventIndex = -1;
        progressTotal = 0;
        if (kind == 0) {
            selectedEvent = id;
            sceneType = eventCategories[id] == 0 ? 5 : 10;
            variant = eventTypes[id] - 40;
            if (sceneType == 5) progressTotal = 300;
        } else if (kind == 1) {
            specialEventIndex = id;
            sceneType = id;
        } else {
            selectedCourse = id;
            sceneType = 7;
            progressTotal = 200;
            courseResult = random(100) < 100 - 15 * courseLevels[id] ? 1 : 0;
        }
        progress = progressTotal > 0 ? 1 : 0;
        stepCount = 0;
        effectTimer = 0;
        canProceed = 0;
        animFrame = 0;
        screenMode = 34;
    }

    /** Sends a student away on the trip its studentActivities record names: the student leaves the school and the camera. */
    public static void sendAway(int slot) {
        attendance[slot] = 0;
        if (trackedPerson == slot) trackedPerson = -1;
    }

    /** Removes a person (a student who leaves, a teacher dismissed): the slot, its seats and its map object are freed. */
    public static void removePerson(int slot) {
        studentActive[slot] = 0;
        profileState[personProfile[slot]] = 0;
        for (int room = 0; room < buildingCount; room++) {
            for (int seat = 0; seat < roomCapacity[room]; seat++) {
                if (roomSeats[room][seat] == slot) roomSeats[room][seat] = -1;
            }
        }
        objectSlots[personObject[slot]] = 0;
        if (trackedPerson == slot) trackedPerson = -1;
        lastRefresh = -999;
    }

    /** Applies the allocation of screen 50 to the subjects of selectedProfile and goes back to the map. */
    public static void confirmAllocation() {
        for (int s = 0; s < 5; s++) {
            personStats[selectedProfile][s] += bonusAllocation[s];
            bonusAllocation[s] = 0;
        }
        bonusPoints = 0;
        screenMode = 0;
        lastRefresh = -999;
    }

    /** Dialog 202 answered yes: currentStudent goes to study abroad. */
    public static void applyDecision() {
        studyAbroad[currentStudent] = 1;
        sendAway(currentStudent);
        screenMode = 0;
        lastRefresh = -999;
    }

    /** Closes the report screen for the map. */
    public static void finishReport() {
        page = 0;
        scrollTop = 0;
        screenMode = 0;
        lastRefresh = -999;
    }

    /** The next game event to run: the queued one, which leaves the queue; 0 when none waits. */
    public static int nextEvent() {
        int next = queuedEvent;
        queuedEvent = 0;
        return next;
    }

    /** Plays a cutscene: the event scene of cutsceneArgs (kind, id) as startEvent. */
    public static void openCutscene(int kind, int id) {
        startEvent(kind, id);
    }

    /**
     * Action of the room info screen on the selected room: 1 demolishes it (its members lose their
     * seats) and goes back to the map.
     */
    public static void openRoomAction(int action) {
        if (action != 1) return;
        showPopup(0, facilityName(selectedRoom) + "を撤去");
        buildingActive[selectedRoom] = 0;
        Arrays.fill(roomSeats[selectedRoom], -1);
        if (highlightedRoom == selectedRoom) highlightedRoom = -1;
        refreshFacilities();
        trackedPerson = -1;
        screenMode = 0;
        lastRefresh = -999;
    }

    /** The staff roster: the list of the teachers (list type 5 of screen 12). */
    public static void openStaffRoster() {
        listCount = 0;
        for (int i = 0; i < studentCount; i++) {
            if (studentActive[i] > 0 && personRole[i] == 1) listItems[listCount++] = i;
        }
        tab = 0;
        scrollTop = 0;
        cursor = 0;
        listKind = 5;
        returnScreen = 0;
        screenMode = 12;
    }

    /** Starts a tutorial: the picture pages (screen 7) open on page; every call passes (6, 2, 0). */
    public static void startTutorial(int page, int pages, int flags) {
        loadImage(18);
        workImages[0] = GameCore.getInstance().imageCache.images[18];
        helpPage = page;
        screenMode = 7;
    }

    /** Resets the map cursor before a placement or a follow starts: no follow, no pan, no room in focus. */
    public static void resetCursor() {
        trackedPerson = -1;
        cameraPanning = 0;
        cameraDelay = 0;
        highlightedRoom = -1;
    }

    /** The map view from the camera: the camera at the centre of the view. */
    public static void updateScroll() {
        viewX = cameraX - viewWidth / 2;
        viewY = cameraY - viewHeight / 2;
    }

    /** Refreshes the map view, after following a person started. */
    public static void refreshView() {
        updateScroll();
        lastRefresh = -999;
    }

    /** Counts the buildings of each facility code into facilityOwned. */
    public static void refreshFacilities() {
        Arrays.fill(facilityOwned, 0);
        for (int i = 0; i < buildingCount; i++) {
            if (buildingActive[i] > 0) facilityOwned[facilityCodes[buildingFacility[i]]]++;
        }
    }

    /** The group of a facility kind, its category: 1 the classrooms ranked on the room top ten. */
    public static int facilityGroup(int kind) {
        return facilityCategories[kind];
    }

    /** The name of a building: a classroom with a class is named by the class. */
    public static String facilityName(int room) {
        int kind = buildingFacility[room];
        if (facilityCategories[kind] == 1 && roomClass[room] % 10 != 0) return classLabel(roomClass[room]);
        return facilityNames[kind];
    }

    /** The ranking score of a classroom: the sum of the subject stats of the students seated in it. */
    public static int roomScore(int room) {
        int score = 0;
        for (int seat = 0; seat < roomCapacity[room]; seat++) {
            if (roomSeats[room][seat] < 0) continue;
            for (short stat : personStats[personProfile[roomSeats[room][seat]]]) score += stat;
        }
        return score;
    }
}
