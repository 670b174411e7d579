/*
 * Holds the whole game as public static arrays and counters, indexed by person slot, profile,
 * room, facility kind or sprite, together with the rules that change them. passFrame drives time:
 * each week passWeek books tuition, salaries and upkeep through addMoney and moves trips, study
 * abroad, requests and crafting forward. build, removeRoom, takeSlot, enrol and seat keep rooms,
 * seats and map objects consistent, and they run findSpots and linkRoads again after each change.
 * startEvent and openScene prepare the event scene of screen 34. Screens read these fields
 * directly and change view by setting screenMode, saving their cursors with pushScreen and
 * restoreScreen.
 */
package app.school;

import core.GameCore;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;

/** The whole game state, as static fields, and the game logic and drawing helpers the screens call. */
public class GameState {

    /** Person slots (students and teachers), the bound of every per-slot array. */
    public static final int persons = 160;
    /** Person profiles (names, faces, stats) that slots point at. */
    public static final int profiles = 256;
    /** Placed buildings (rooms). */
    public static final int rooms = 128;
    /** Sprites of an event scene. */
    public static final int sprites = 64;
    /** Entries of a list buffer. */
    public static final int list = 256;

    // ---- frames and animation ----

    /** Global frame counter, ++ each tick and wrapped at 100000. */
    public static int frameCount;
    /** Ticks since the current screen or animation started. */
    public static int animFrame;
    /** Opening step 0..3 of the pop-up submenu. */
    public static int menuOpenStep;
    /** 0..80 cycling counter for the figure on the info screens; advanced by drawing. */
    public static int bounceTimer;
    /** Walk-cycle pose offsets; pose = walkFrames[frameCount / 6 % 4] + 3 or + 6 (facing). */
    public static int[] walkFrames = {0, 1, 0, 2};
    /** Opening-animation steps 0..3: [0] command-menu column, [1] build-palette cells. */
    public static int[] openAnim = new int[2];

    // ---- screens ----

    /**
     * Current sub-screen id of GameScreen (8 work submenu, 9 settings, 10 person info, 22 exam
     * results, 23 budget, 25 event banner, 26 applicants, ...).
     */
    public static int screenMode;
    /**
     * Tab or purpose of the current screen; on person info 0 view, 1 transfer student, 2 study
     * abroad, 3 event host, 4 course challenger, 5 confession target.
     */
    public static int tab;
    /** Sub-state of the current screen; on person info 0 student, 1 teacher. */
    public static int listKind;
    /**
     * Horizontal cursor or page of the current screen (index into members on person info, exam page
     * 0..6, budget period 0..2).
     */
    public static int page;
    /** First visible row or section of the current screen (person info: 0 profile, 1 details, >= 2 friend pages). */
    public static int scrollTop;
    /** Row cursor within the visible rows of the current screen. */
    public static int cursor;
    /** Student slots browsed left / right on the person-info screen (and other member lists). */
    public static int[] members = new int[list];
    /** Number of entries in members. */
    public static int memberCount;
    /** Item count given to the extra scroll strip of the student info screen. */
    public static int infoTabs;
    /** Ids listed on the current screen. */
    public static int[] listItems = new int[list];
    /** Number of valid entries in listItems. */
    public static int listCount;
    /** Number of pages on screen 44 (length of roomList). */
    public static int pageCount;
    /** Yes/no cursor of confirm dialogs: 0 yes, 1 no. */
    public static int dialogChoice;
    /** Id of the notice or yes / no dialog (screen 15). */
    public static int dialogType;
    /** 0 = input enabled; otherwise the list highlight and arrows are hidden. */
    public static int inputLock;
    /** A scratch list of slots, stat indices or teacher-candidate profiles, and its length. */
    public static int[] candidates = new int[list];
    public static int candidateCount;
    /** Scratch id list (the debug event list), and its length. */
    public static int[] tempItems = new int[list];
    public static int tempCount;
    /** Music to start at the next main-loop pass (7 = race start). */
    public static int pendingMusic;
    /** Text-input dialog open: 3 player name, 1 school name, 2 rename, 0 none; its cursor and length limit. */
    public static int inputMode;
    public static int textCursor;
    public static int textLimit;
    /** Largest grid-row scroll of the build palette (rebuilt by its draw). */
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
    /** The two values shown as "その N" on the first page of the template dialog (mode 11). */
    public static int[] choiceValues = new int[2];
    /** The return stack of pushScreen, {screen, cursor, scrollTop, page, tab, listKind} an entry, and its depth. */
    public static int[][] screenStack = new int[16][6];
    /**
     * Entries 0 to screenStackSize - 1 of screenStack are live. pushScreen shifts the oldest out
     * once all 16 are used, and restoreScreen cuts the depth back to the entry it restores.
     */
    public static int screenStackSize;
    /** The result of sortStudents and its length. */
    public static int[] studentList = new int[0];
    /**
     * sortStudents sets this to the length of the array it returns.
     */
    public static int studentListCount;
    /** 1 = the sort-filter pop-up of the student list is open; its choice 0..3. */
    public static int filterOpen;
    public static int filterIndex;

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

    // ---- persons (students and teachers, by slot) ----

    /** Number of person slots in use; the loop bound of every per-slot array. */
    public static int studentCount;
    /** Student slot shown or acted on (person info: members[page], set by the draw). */
    public static int currentStudent;
    /** Profile of the person shown (personProfile[currentStudent] on person info). */
    public static int selectedProfile;
    /** [0] number of students, [1] number of teachers. */
    public static int[] headCounts = new int[2];
    /** > 0 = the slot is in use. */
    public static int[] studentActive = new int[persons];
    /** Slot -> profile (names, stats, salary, levels). */
    public static int[] personProfile = new int[persons];
    /** 0 = student, 1 = teacher. */
    public static int[] personRole = new int[persons];
    /** Look id: 3rd argument of drawCharacter / drawFace. */
    public static int[] studentLooks = new int[persons];
    /** Accessory layer: 7th argument of drawCharacter. */
    public static int[] studentAccessories = new int[persons];
    /** Column of uniformChoices the slot wears; 0 = the school uniform. */
    public static int[] personCostume = new int[persons];
    /** Class code (grade - 1) * 10 + class; class 0 = no class. */
    public static int[] studentClass = new int[persons];
    /** Classroom of the student; < 0 = none. */
    public static int[] studentRoom = new int[persons];
    /** Condition; < 0 = bad. */
    public static int[] studentMoods = new int[persons];
    /** Activity record: [1] weeks away (> 0 = away), [3] concert, [4] trip kind, [5] club of the trip. */
    public static short[][] studentActivities = new short[persons][6];
    /** != 0 = away studying abroad. */
    public static int[] studyAbroad = new int[persons];
    /** Club, 0 = none. */
    public static byte[] studentClubs = new byte[persons];
    /** Motivation for the school event; > 0 marches in it. */
    public static int[] studentMotivation = new int[persons];
    /** Energy; 10..59 may join a class lesson. */
    public static int[] studentEnergy = new int[persons];
    /** > 0 = skilled. */
    public static int[] unitSkill = new int[persons];
    /** Remaining aura (power-up); > 0 doubles timed gains. */
    public static byte[] auraTimers = new byte[persons];
    /** Desired or chosen career (index into careerNames). */
    public static byte[] studentCareers = new byte[persons];
    /** 0 = career not decided, != 0 decided, -1 = gets the default career at year end. */
    public static int[] careerFixed = new int[persons];
    /** Item held; 0 = none. */
    public static int[] heldItem = new int[persons];
    /** 1 = drawn as a plain figure in the event group rows. */
    public static int[] studentFlags = new int[persons];
    /** 1 = passed the employment or further-study exam. */
    public static int[] studentPassed = new int[persons];
    /** [slot][ability 0..3] bonus from item cards, capped at 20. */
    public static int[][] abilityBonus = new int[persons][4];
    /** [slot][slot] affinity; > 0 friend, >= 100 best friend or couple. */
    public static int[][] affinity = new int[persons][persons];
    /** Number of friends of a student. */
    public static int[] friendCounts = new int[persons];
    /** Slots with affinity > 0 toward currentStudent, highest first (rebuilt by the info draw). */
    public static int[] relations = new int[persons];
    /** Number of entries in relations. */
    public static int relationCount;
    /** Slot an item is used on (also the confessing student). */
    public static int itemTarget;
    /** Map object of a slot. */
    public static int[] personObject = new int[persons];
    /** <= 0 = not at school today. */
    public static int[] attendance = new int[persons];
    /** Slot followed by the camera; -1 = none. */
    public static int trackedPerson = -1;
    /** Slot chosen as the confession partner. */
    public static int confessionTarget;
    /** People listed by the expel / dismiss confirmation, and its cursor. */
    public static int[] personList = new int[persons];
    public static int personCursor;

    // ---- profiles ----

    /** Stored (short) name; [0] = the player. */
    public static String[] personNames = new String[profiles];
    /** Title after the name; [0] = the first student's, from teacherTitles. */
    public static String[] personTitles = new String[profiles];
    /** 0 boy, 1 girl. */
    public static int[] genders = new int[profiles];
    /** Outfit of a teacher. */
    public static int[] personUniforms = new int[profiles];
    /** Face or look id. */
    public static byte[] personFaces = new byte[profiles];
    /** Previous job of a teacher candidate. */
    public static String[] candidateCareers = new String[profiles];
    /** Student type (index into studentTypeNames). */
    public static int[] personTypes = new int[profiles];
    /** Salary. */
    public static int[] personSalaries = new int[profiles];
    /** Family job (index into careerNames / careerIncomes). */
    public static int[] profileJob = new int[profiles];
    /** [profile][subject 0..4] subject stat 1..100. */
    public static short[][] personStats = new short[profiles][5];
    /** [profile][subject 0..4] growth values, cut to 85% at graduation. */
    public static short[][] personGrowth = new short[profiles][5];
    /** [profile][ability 0..3] ability before item-card bonuses. */
    public static int[][] personAbilities = new int[profiles][4];
    /** [profile][0] teaching level 1..5. */
    public static byte[][] teacherLevel = new byte[profiles][1];
    /** Education points granted at the next level, [profile][level - 1]; the reward shown in the level-up banner. */
    public static int[][] levelRewards = new int[profiles][5];
    /**
     * initGame sets this to the six teacher candidates plus profile 0, the first student, so 7.
     */
    public static int profileCount;
    /** 1 = a teacher profile. */
    public static int[] profileKind = new int[profiles];
    /** 1 = the posh speech variant. */
    public static int[] profilePersonality = new int[profiles];
    /** School rank before which the profile is no candidate; 6 = always listed. */
    public static int[] profileRank = new int[profiles];
    /** 2 = available for hire. */
    public static int[] profileState = new int[profiles];
    /** Last exam score per subject; negative = none. */
    public static int[][] testScores = new int[profiles][5];
    /** [profile][0] in-school rank in the last exam; 0 = none. */
    public static int[][] rankings = new int[profiles][1];
    /** [profile][column 0 total, 1..5 subjects] previous in-school rank, 1-based; 0 = none. */
    public static int[][] profilePrevRanks = new int[profiles][6];
    /** Names of the 4 abilities. */
    public static String[] abilityNames = {"運動", "頭脳", "人気", "態度"};
    /** Student type names. */
    public static String[] studentTypeNames = {"ふつう", "まじめ", "元気", "のんびり"};
    /** Person type -> picture of the portrait bank GameCore.imageBank. */
    public static int[] portraitIds = new int[160];

    // ---- exams ----

    /** Subject names. */
    public static String[] subjectNames = {"国語", "数学", "理科", "社会", "英語"};
    /** [subject][0] current average, [1] previous; 0 = none. */
    public static int[][] subjectResults = new int[5][2];
    /** Student slots tallied in the exam result table, sorted by the draw. */
    public static int[] rankOrder = new int[persons];
    /** Number of entries in rankOrder. */
    public static int rankCount;
    /** Per past exam, [0] the latest: average score 0..500 and national rank (0 none). */
    public static int[] scoreHistory = new int[15];
    public static int[] rankHistory = new int[15];

    // ---- careers ----

    /** Career (and family job) names. */
    public static String[] careerNames = {"会社員", "公務員", "農家", "商店", "教師", "フリーター"};
    /** Annual income of a career in 万円. */
    public static int[] careerIncomes = {450, 500, 300, 350, 550, 150};
    /** 0 = career not open. */
    public static int[] careerOpen = {1, 1, 1, 1, 1, 1};
    /** 5-subject total a student needs for a sure pass into a career. */
    public static int[] careerRequirements = {250, 300, 150, 200, 400, 1};
    /** Career -> picture of the home scenery in GameCore.imageBank. */
    public static int[] sceneryIndex = {0, 1, 2, 3, 4, 5};
    /** Graduates who reached a career. */
    public static int[] careerPassCounts = new int[careerNames.length];
    /** Number of careers. */
    public static int careerTotal = careerNames.length;
    /** Career changes made to a career (0 = "first career change"). */
    public static int[] careerChangeCount = new int[careerNames.length];
    /**
     * Per career: != 0 in the game (1 a sure pass, screen 49's reply); state (2 or more found and
     * listed); rank (1 or less listed).
     */
    public static int[] careerUnlocked = {2, 2, 2, 2, 2, 1};
    /**
     * initGame sets careerStatus to 2 for every career the first student already passes at 100
     * percent, and to 0 for the rest.
     */
    public static int[] careerStatus = new int[careerNames.length];
    public static int[] careerRanks = new int[careerNames.length];
    /** Pass rate of the graduates in %. */
    public static int careerRate;
    /** [1] = the career undecided students get at year end. */
    public static int[] careerDefaults = {0, 5};
    /** Career chosen on the career list 49. */
    public static int selectedCareer;

    // ---- courses and events ----

    /** [course][0] base challenge fee, [course][level] monthly tuition rise after a pass. */
    public static int[][] courseFees = {{500000, 1000, 2000, 3000, 4000, 5000}, {800000, 2000, 3000, 4000, 5000, 6000}};
    /** Level 1..5 of a course (>= 5 all cleared). */
    public static int[] courseLevels = {1, 1};
    /** [course][0] course name, [course][level] task of that level. */
    public static String[][] courseTasks = {
            {"普通科", "基礎問題", "応用問題", "模試対策", "難関対策", "卒業試験"},
            {"商業科", "簿記入門", "帳簿づけ", "店の経営", "会社の経営", "卒業試験"}};
    /** Number of stars (levels) of a course. */
    public static int[] courseMaxLevels = {5, 5};
    /** 2 = available for challenges; the point kind of the consolation of a failed challenge. */
    public static int[] courseState = {2, 2};
    public static int[] courseResearchKind = {0, 2};
    /**
     * Two, one per row of courseTasks. getFee loops over courseLevels.length, and countSchoolInfo
     * loops over this.
     */
    public static int courseTotal = courseTasks.length;
    /** Course chosen for a challenge. */
    public static int selectedCourse;
    /** Per course: progress. */
    public static int[] courseProgress = new int[2];
    /** School event names. */
    public static String[] eventNames = {"運動会", "文化祭", "遠足"};
    /**
     * Month an event can be held in (0 none: a class event is a lesson, held in its classroom) and
     * the school rank it needs.
     */
    public static int[] eventMonth = {5, 0, 11};
    public static int[] eventRank = {1, 1, 2};
    /** Type code 40..59 (the setEventEffects row); 0 class event, 1 / 2 events that give rewards. */
    public static int[] eventTypes = {41, 42, 40};
    /**
     * startEvent picks scene 5, a timed lesson, for category 0 and scene 10, a march, for any
     * other category, so with these rows event 1 is the lesson.
     */
    public static int[] eventCategories = {1, 0, 2};
    /** The event being prepared, -1 none, and its host. */
    public static int pendingEvent = -1;
    public static int eventHost;
    /** Selected school event; -1 = none. */
    public static int selectedEvent = -1;
    /**
     * A "|" in a description forces a line break when the text goes through wrapText.
     */
    public static String[] eventDescriptions = {"クラス対抗で|体を動かします", "クラスごとに|出し物をします",
            "みんなで|近くの山へ出かけます"};
    /** Money cost of holding an event. */
    public static int[] eventPrices = {100000, 150000, 80000};
    /** Point cost of an event as a class lesson, and the pool it is paid from. */
    public static int[] eventPointCosts = {20, 30, 10};
    /**
     * Each value is a point kind, an index into points and pointNames.
     */
    public static int[] eventPointTypes = {2, 1, 2};
    /** [event][subject 0..4] stat gain. */
    public static int[][] eventStatEffects = {{0, 0, 0, 0, 3}, {2, 0, 0, 2, 0}, {0, 0, 2, 0, 1}};
    /** [event][subject 0..4] stat cap of the timed gains; 0 = none. */
    public static int[][] limits = {{0, 0, 0, 0, 80}, {70, 0, 0, 70, 0}, {0, 0, 60, 0, 0}};
    /** 1 = the marchers of the event cheer. */
    public static int[] eventFlags = {1, 0, 0};
    /** Column of uniformChoices the host of an event wears. */
    public static int[] eventCostume = {1, 2, 0};
    /** Times an event has been held. */
    public static int[] eventTimesHeld = new int[eventNames.length];
    /** >= 0 = a visit is pending; 1 once confirm was pressed during it. */
    public static int pendingVisit = -1;
    public static int visitStarted;
    /** Set by the debug joy-event test. */
    public static int joyFlag;
    /** Number of school events. */
    public static int eventCount = eventNames.length;
    /** Per school event: kind (2 = class event) and state (2 = available). */
    public static int[] eventKinds = {0, 2, 0};
    public static int[] eventState = {2, 2, 2};
    /** Special event 0..2 running or shown; -1 = none. */
    public static int specialEventIndex = -1;
    /**
     * Indexed by specialEventIndex, the same 0..2 that specialScenes maps to scene types 8, 19 and
     * 21.
     */
    public static String[] specialEventNames = {"コンサート出演", "大会出発", "大会応援"};
    /**
     * Special event 0..2 (specialEventNames) by purpose: [13] concert departure, [19] tournament
     * departure, [21] cheering.
     */
    public static int[] activityIds = new int[24];
    /** Students of the event result list and their ability 0..3 changes. */
    public static int[] resultStudents = new int[persons];
    /**
     * The rows of resultChanges line up with resultStudents: row i holds the four ability changes
     * of resultStudents[i], for the first resultCount rows.
     */
    public static int resultCount;
    public static int[][] resultChanges = new int[persons][4];
    /** Running game event (not a school event); 10, 11, 12 pick their own bad-condition emote. */
    public static int currentGameEvent;
    /** > 0 = a game event waiting to start. */
    public static int queuedEvent;
    /** 1 = the stray dog was handled without damage. */
    public static int strayDogResult;

    // ---- event banner ----

    /** Title of the banner; "" shows the generic heading. */
    public static String eventTitle = "";
    /** Picture id of the banner. */
    public static int bannerImage;
    /** Reveal counter of the banner: +1 a frame, reset when a banner or page opens. */
    public static int bannerTimer;
    /** Yes / no choice of the banner: -1 no question, 0 yes, 1 no. */
    public static int bannerChoice = -1;
    /** 1 = the banner shows the student's face beside the principal's. */
    public static int eventPair;
    /** 1 = the banner is a concert offer. */
    public static int eventOffer;
    /** Balloon icon above the face in the offer banner. */
    public static int eventIcon;
    /** 0 = lines left-aligned as a block centred on the widest; else each line centred. */
    public static int textAlign;
    /** Wrapped text lines, 3 a page in the banner; empty lines are "". */
    public static String[] textLines = new String[list];
    /** Number of lines in textLines. */
    public static int textLineCount;
    /** Current page of textLines. */
    public static int textPage;
    /** Headline of the school newspaper (screen 35). */
    public static String headline = "";
    /** 1 while the school paper waits for a free map; the term's news for it so far, an article after each "|". */
    public static int paperDue;
    /**
     * Empty at the start of each new game. addNews appends "|" before each article, so the text
     * begins with "|" and wrapText gives an empty first line before the first article.
     */
    public static String news = "";
    /** Characters revealed on the current page of the message window (four lines a page). */
    public static int textProgress;
    /** Speaker of the message window; a face and costume below 0 = none, face -2 = a fixed picture. */
    public static String speakerName = "";
    /**
     * showMessage passes -1 for both, so a plain message shows no speaker.
     */
    public static int speakerFace = -1;
    public static int speakerCostume = -1;
    /**
     * Money credited when the report (screen 35) closes, its ledger kind; the report kind (<= 0
     * back to the map) and state.
     */
    public static int reportAmount;
    public static int reportAmountType;
    public static int reportKind;
    public static int reportState;
    /** Concert names. */
    public static String[] concertNames = {"町の音楽祭", "市民ホール公演"};
    /** Base reward of a concert in yen. */
    public static int[] concertRewards = {300000, 800000};
    /** Appearance period of a concert in weeks. */
    public static int[] offerWeeks = {1, 2};
    /** Concert offered or attended. */
    public static int selectedConcert;
    /** Per concert: 3 entered, 4 a big success. */
    public static int[] concertStatus = new int[2];
    /** The concert entry: active, its weeks, the concert, the entrant and a random 0..99. */
    public static int contestActive;
    public static int contestFee;
    public static byte contestKind;
    public static short contestEntrant;
    public static byte contestSeed;
    /**
     * What happens when the banner closes: 0 return, 1 stray dog, 2 transfer, 3 course result, 4
     * term end, 5 rank up, 6 screen 50, 7 concert offer answer.
     */
    public static int bannerAction;
    /** Picture switched to at page bannerSwapPage. */
    public static int bannerNextImage;
    public static int bannerSwapPage;
    public static int bannerValue;
    /** Money credited when the banner closes, and its ledger kind. */
    public static int bannerMoney;
    public static int bannerMoneyKind;
    /** Screen after banner action 0; screen after the applicant-change screen 26. */
    public static int bannerReturnScreen;
    public static int effectReturnScreen;
    /**
     * Screen after the message window closes, and the action run then (1 start selectedEvent, 2 the
     * special event, …, 31 store link).
     */
    public static int messageReturnScreen;
    public static int afterMessageAction;
    /** The last pop-up line, and the frames the map still shows it. */
    public static String popupText = "";
    /**
     * showPopup sets this to 90 each time, so the time restarts for the newest line.
     */
    public static int popupTimer;
    /** Arguments of openCutscene. */
    public static int[] cutsceneArgs = new int[2];

    // ---- money, points and items ----

    /** School funds in yen. */
    public static long money;
    /** [category 0..6][0 income, 1 expense][0 year, 1 month, 2 week] in yen. */
    public static long[][][] budget = new long[7][2][3];
    /** Point pools per kind 0..2, capped 999. */
    public static int[] points = new int[3];
    /** Points allocated per subject on screen 50, and the bonus points still to allocate. */
    public static int[] bonusAllocation = new int[5];
    public static int bonusPoints;
    /** Names of the three point kinds. */
    public static String[] pointNames = {"文系", "理系", "体育"};
    /** [level - 1][point kind] cost to raise a teacher from that level. */
    public static byte[][] levelUpCosts = {{10, 0, 0}, {20, 10, 0}, {30, 20, 10}, {40, 30, 20}};
    /** Item names; [0] = none. */
    public static String[] itemNames = {"なし", "参考書", "応援旗", "記念品", "入部届", "お守り", "推薦状", "ボール", "手紙", "絶縁状", "名札"};
    /** Icon cell of an item in images[16] (% 10 column, / 10 row). */
    public static int[] itemIconOf = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /** Per item: description. */
    public static String[] itemDescriptions = {"", "勉強の助けになります", "態度が良くなります", "記念に飾っておけます",
            "部活を掛け持ちできます", "良いことがあるかも", "進路を指導できます", "運動の練習に使います", "想いを伝えられます",
            "恋人と別れさせます", "名前を変えられます"};
    /** Per item: [point kind 0..2] cost to craft it. */
    public static int[][] itemCosts = {{0, 0, 0}, {10, 0, 0}, {0, 10, 10}, {0, 0, 0}, {0, 10, 20}, {0, 10, 0},
            {20, 10, 0}, {0, 0, 10}, {0, 20, 10}, {10, 20, 0}, {10, 10, 10}};
    /** Items listed on the item screen (52), and their number. */
    public static int[] itemList = new int[list];
    public static int itemListCount;
    /** Item being used (screens 52 and 54). */
    public static int selectedItem;
    /** Effect played on the item-use screen 54; -1 none. */
    public static int usedEffect = -1;
    /** Items listed by the item notice, and its cursor. */
    public static int[] itemTypes = new int[list];
    public static int itemCursor;
    /**
     * Per item: effect kind, the item's own index, as the prize gives the kind drawn (0-2, 5, 7
     * raise an ability, 3 none, 4 second club, 6 career guidance, 8 confession, 9 breakup, 10
     * rename), school rank to craft it, >= 3 recipe known.
     */
    public static int[] itemCategory = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public static int[] itemRank = {7, 1, 2, 7, 2, 2, 3, 1, 3, 4, 4};
    public static int[] itemRecipeState = {0, 3, 3, 0, 3, 3, 3, 3, 3, 3, 3};
    /**
     * Eleven kinds, sized by itemNames. itemIconOf, itemDescriptions, itemCosts, itemCategory,
     * itemRank and itemRecipeState each have one entry per kind, in the same order.
     */
    public static int itemKindCount = itemNames.length;
    /** Money and points credited when the message window closes, with their kinds. */
    public static int pendingMoney;
    public static int pendingMoneyKind;
    public static int pendingResearch;
    public static int pendingResearchKind;
    /** [8] consolation tier of a failed challenge (< 4 pays), [9] the one-time doubling used. */
    public static int[] researchBonus = new int[10];
    /** [0] all transfers, [1] transfers since the last donation. */
    public static int[] transferCounters = new int[2];

    static {
        // Filling with "" makes an unset line or name read as "" instead of null; wrapText refills
        // textLines the same way before every use.
        Arrays.fill(textLines, "");
        Arrays.fill(personNames, "");
    }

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
    public static int[][] uniformChoices = {{0, 0, 0, 0, 0, 0, 0, 0}, {8, 0, 0, 0, 0, 0, 0, 0}};
    /** [gender][uniform] 1 = unlocked, and the cursor of each gender's uniform picker. */
    public static int[][] uniformUnlocked = {{1, 1, 1, 0, 0, 0, 0, 0}, {1, 1, 1, 0, 0, 0, 0, 0}};
    public static int[] uniformCursor = new int[2];
    /** [gender][uniform] outfit id; the committed pair. */
    public static int[][] uniformIds = {{0, 1, 2, 3, 4, 5, 6, 7}, {8, 9, 10, 11, 12, 13, 14, 15}};
    /**
     * initGame copies these into newUniforms, so each new game opens the uniform screen on the
     * saved pair.
     */
    public static int[] uniformSaved = new int[2];
    /** Current month. */
    public static int month = 4;
    /**
     * Global counters and flags ([52] reset before a course challenge, [54] follows started, [57]
     * concert weeks, [58] reset at level-up).
     */
    public static int[] stats = new int[64];
    /** One-time hint flags ([2] transfer, [6] term end, [13] challenge help, …). */
    public static int[] tutorialFlags = new int[32];
    /** Popular-spot dictionary: entries and which are unlocked. */
    public static int dictionaryCount = 3;
    /**
     * findSpots only ever sets an entry to 1, the first time its spot forms, and initGame clears
     * all of them.
     */
    public static int[] dictionaryUnlocked = new int[3];
    public static String schoolName = "みどり学園";
    /** School scale 1..6, shown with scaleNames[schoolRank - 1]. */
    public static int schoolRank = 1;
    /**
     * scaleNames[schoolRank - 1] needs schoolRank in 1..6; a rank of 0 or 7 would index outside
     * the six names.
     */
    public static String[] scaleNames = {"小さな学校", "町の学校", "有望学園", "マンモス校", "名門学園", "アイビーリーグ"};
    /**
     * In-game time in weeks: 4 a month, 48 a year; month elapsedTime / 4 % 12 + 1, so a new game
     * starts at 12, April.
     */
    public static int elapsedTime;
    /** Time of day (>= 4 the students have gone home); >= 10 = a holiday. */
    public static int dayPhase;
    public static int holidayFlag;
    /** Simulation speed: 1 normal, 2 fast, 3 the debug page's fast mode. */
    public static int gameSpeed = 1;
    /** Frames of a week at speed 1; a higher speed takes that much fewer. */
    public static final int framesPerWeek = 120;
    /** Frames of the running week so far, times the speed they passed at. */
    public static int weekFrames;
    /** Per week of the school year: 1 while the opener of that week waits for a free map. */
    public static int[] openersDue = new int[48];
    /** The month (elapsedTime / 4) whose event list is due; it opens only in that month. */
    public static int eventListMonth = -1;
    /** Counters of this month: [7] course challenges passed. */
    public static int[] monthlyCounters = new int[8];
    /** Tutorial steps taken. */
    public static int tutorialCount;
    /** Feature levels: [3] > 0 enables hobby-item rewards. */
    public static int[] featureLevels = new int[8];
    /** 1 = the game-clear sequence has finished; the ending state. */
    public static int cleared;
    public static int endingState;
    /**
     * countSchoolInfo recomputes this as the highest youthPoints over the active rooms of category
     * 1.
     */
    public static int maxYouthPoints;
    /** Facility kinds built, couples formed, clubs and careers found, graduates, total department level. */
    public static int builtKindCount;
    /**
     * countSchoolInfo rebuilds builtKindCount, clubFoundCount, careerFoundCount and
     * departmentLevel. coupleCount comes from updateCouples, and graduateCount grows in graduate.
     */
    public static int coupleCount;
    public static int clubFoundCount;
    public static int careerFoundCount;
    public static int graduateCount;
    public static int departmentLevel;
    /** Movement items, indexes 1..6, and how many of each are owned. */
    public static String[] moveItemNames = {"", "自転車", "ボート", "スケボー", "スケート", "スキー", "一輪車"};
    /**
     * Index 0 is unused, matching the empty first name; unlockVehicles sets 1 for indexes 1..6.
     */
    public static int[] vehicles = new int[7];
    /**
     * The three hobby teaching materials and how many of each are owned; the debug menu's row names
     * its values 7..11 from actionNames, so two empty names stand for 10 and 11, which give nothing.
     */
    public static String[] actionNames = {"釣り道具", "写生道具", "一眼レフ", "", ""};
    public static int[] hobbyItems = new int[3];
    /** Cost of a uniform change. */
    public static int uniformCost = 500000;
    /** [gender] uniform being chosen on the uniform screen (55). */
    public static int[] newUniforms = new int[2];

    // ---- rooms and facilities ----

    /** Per placed room: facility kind. */
    public static int[] buildingFacility = new int[rooms];
    /** Per room (classroom): class code assigned to it. */
    public static int[] roomClass = new int[rooms];
    /** Per room: number of seats. */
    public static int[] roomCapacity = new int[rooms];
    /** Per room: slot in each seat, < 0 empty. */
    public static int[][] roomSeats = new int[rooms][8];
    /** Per room: road links; both < 0 = not connected to the main gate. */
    public static int[][] roadLinks = new int[rooms][2];
    /** Page -> room of screen 44. */
    public static int[] roomList = new int[rooms];
    /** Selected room. */
    public static int selectedRoom;
    /** Selected facility kind. */
    public static int selectedType;
    /** Room focused on the map; -1 none. */
    public static int highlightedRoom = -1;
    /** Facility kind that just levelled up (screen 46). */
    public static int upgradedFacility;

    /** Per facility kind (0 = none): name. */
    public static String[] facilityNames = {"", "1年教室", "2年教室", "3年教室", "職員室", "畑", "部室",
            "桜の木", "トーテムポール", "校門", "図書室", "花壇", "通路"};
    /** Per kind: facility code. */
    public static int[] facilityCodes = {0, 70, 71, 72, 11, 10, 80, 8, 86, 13, 12, 14, 1};
    /** Per kind: 1 classroom, 2 and 3 buildings, 5 decoration, 6 school gate, 7 producing; 0 a path, laid as tiles. */
    public static int[] facilityCategories = {0, 1, 1, 1, 2, 7, 3, 5, 5, 6, 2, 5, 0};
    /** Per kind: sprite of drawFacility (>= 0) or a fixed sprite (< 0). */
    public static int[] facilitySprites = {-99, 0, 0, 0, 1, 2, 3, -12, -9, 4, 5, 6, -99};
    /** Per kind: sprite x shift, 1 = +15 px, 2 = -15 px. */
    public static int[] facilityDirection = {0, 0, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0};
    /** Per kind: source x, y, width and height of the fixed sprites -12..-14. */
    public static int[][] facilityOrigins = {{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};
    /**
     * Only kind 7 has a size here, 30 by 40.
     */
    public static int[] facilityWidths = {0, 0, 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0};
    public static int[] facilityHeights = {0, 0, 0, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0};
    /** Per kind: x offset of the sprite. */
    public static int[] facilityOffsetX = new int[facilityNames.length];
    /** Per kind: level 1..5. */
    public static byte[] facilityLevels = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Per kind: the level every new game starts from, the levels reached at the last end (a record,
     * kept in the settings).
     */
    public static byte[] keptLevels = facilityLevels.clone();
    /** Per kind: number in the school. */
    public static int[] facilityCounts = new int[facilityNames.length];
    /** Facility code -> kind, 0 = none. */
    public static byte[] facilityKindByCode = new byte[128];
    /**
     * One description per facility kind, in the same order as facilityNames.
     */
    public static String[] facilityDescriptions = {"", "1年生が学ぶ教室", "2年生が学ぶ教室", "3年生が学ぶ教室",
            "先生たちの部屋", "野菜や花を育てる畑", "部活動の拠点", "春に咲く桜", "学校の守り神", "学校の入り口",
            "本を読む部屋", "花の咲く花壇", "校内をつなぐ道"};
    /** Per kind: monthly upkeep in yen. */
    public static int[] facilityUpkeep = {0, 30000, 30000, 30000, 20000, 5000, 10000, 0, 0, 0, 15000, 0, 0};
    /** [kind][point kind] points a teacher earns there, and [kind][ability] its effect on the students. */
    public static int[][] facilityParams = {{0, 0, 0}, {2, 0, 0}, {2, 0, 0}, {2, 0, 0}, {1, 1, 1}, {0, 1, 0},
            {0, 0, 2}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {3, 0, 0}, {0, 0, 0}, {0, 0, 0}};
    /**
     * Rows are facility kinds and columns the four abilities of abilityNames. facilityStat adds
     * the spotStats of any spots a room belongs to.
     */
    public static int[][] facilityStats = {{0, 0, 0, 0}, {0, 5, 0, 0}, {0, 5, 0, 0}, {0, 5, 0, 0}, {0, 0, 0, 0},
            {5, 0, 0, 5}, {6, 0, 0, 5}, {0, 0, 5, 0}, {0, 0, 0, 5}, {0, 0, 0, 0}, {0, 6, 5, 0}, {0, 0, 5, 0}, {0, 0, 0, 0}};
    /** [kind][level - 1] users needed for the next level; [k][0] = 0: the kind has no levels. */
    public static int[][] levelUpUsers = {{0, 0, 0, 0}, {300, 800, 1500, 3000}, {300, 800, 1500, 3000},
            {300, 800, 1500, 3000}, {0, 0, 0, 0}, {0, 0, 0, 0}, {200, 600, 1200, 2500}, {0, 0, 0, 0},
            {0, 0, 0, 0}, {0, 0, 0, 0}, {300, 800, 1500, 3000}, {0, 0, 0, 0}, {0, 0, 0, 0}};
    /** [kind][0] > 0: a producing kind, and the produce icons it yields. */
    public static int[][] typeYields = {{0}, {0}, {0}, {0}, {0}, {1}, {0}, {0}, {0}, {0}, {0}, {0}, {0}};
    public static short[][] typeProduce = {{0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}};
    /** Per kind: users so far, and the unlock state (3 = buildable). */
    public static int[] facilityUsers = new int[facilityNames.length];
    /**
     * initGame restores these from facilityStart, so a state changed by a finished request lasts
     * only for that game.
     */
    public static int[] facilityStates = {0, 3, 3, 3, 3, 3, 2, 3, 2, 3, 3, 3, 3};
    /** The kinds' unlock states and most buildable a new game starts from. */
    private static final int[] facilityStart = facilityStates.clone();
    public static int facilityKindCount = facilityNames.length;
    /** Per kind: its price and its build-palette tab (0 environment, 1 facilities, 2 special). */
    public static int[] roomPrices = {0, 300000, 300000, 300000, 200000, 50000, 150000, 30000, 80000, 100000, 250000, 20000, 1000};
    public static int[] roomTabs = {0, 1, 1, 1, 1, 0, 1, 0, 2, 2, 1, 0, 0};
    /** Per kind: y offset of the sprite. */
    public static int[] iconOffsetY = new int[facilityNames.length];
    /** The most classes of grades 1..3 (codes 70..72). */
    public static int[] gradeLimits = {3, 3, 3};
    /** Per facility code: number built, which the facility list multiplies the upkeep by. */
    public static int[] facilityOwned = new int[128];
    /** Per facility kind: the most that can be built (< 0 no cap). */
    public static int[] buildLimits = {-1, 5, 5, 5, 1, 4, 3, 3, 1, 1, 2, -1, -1};
    /**
     * A copy taken at class load. initGame copies it back into buildLimits, so limits changed in
     * one game do not carry into the next.
     */
    private static final int[] limitsStart = buildLimits.clone();
    /** Room slots: their number, in use, tile position. */
    public static int buildingCount = rooms;
    /**
     * build takes the first index whose entry is 0, and removeRoom sets it back to 0, leaving the
     * index free for reuse.
     */
    public static int[] buildingActive = new int[rooms];
    /** Per room: the club of a club room. */
    public static byte[] buildingClubs = new byte[rooms];
    /**
     * Tile coordinates. They index tileKinds and the reach grid, and near compares them within
     * three tiles.
     */
    public static int[] buildingX = new int[rooms];
    public static int[] buildingY = new int[rooms];
    /** Room of the main gate. */
    public static int mainGate;
    /**
     * build resets a new room's count to 0.
     */
    public static int[] yearlyUsers = new int[rooms];
    /** Growing fields: growth gauge, harvests this term and their income, best harvest, last five harvests. */
    public static int[] growthNow = new int[rooms];
    public static int[] growthMax = new int[rooms];
    public static int[] harvestCount = new int[rooms];
    public static int[] harvestTotal = new int[rooms];
    public static int[] harvestBest = new int[rooms];
    public static int[][] harvestValues = new int[rooms][5];
    /** Last five plants harvested; below 0 = empty. */
    public static byte[][] recentHarvests = new byte[rooms][5];
    /** Per plant: icon cell in images[13], sale price, and 2 or more = known. */
    public static int[] plantIcons = {0, 1, 2};
    public static int[] plantPrices = {500, 800, 1200};
    public static int plantCount = plantIcons.length;
    public static int[] plantStatus = new int[plantIcons.length];

    // ---- building ----

    /** -1 = no building selected; the placement step; the facility code being placed (1 and 51..60 are paths). */
    public static int buildSelection = -1;
    public static int buildStep;
    public static int buildType;
    /** Per-placement flags. */
    public static int[] buildFlags = new int[8];
    /** Map cursor mode: 1 placing a building, 2 following a person. */
    public static int cursorMode;
    public static int dragState;

    // ---- clubs ----

    /** Club names; club 0 is none. */
    public static String[] clubNames = {"", "野球部", "吹奏楽部", "美術部"};
    /** Per club: icon cell in images[16] (10 a row, 20x20), trip length in weeks, expedition cost. */
    public static int[] clubIcon = {0, 1, 2, 3};
    /**
     * Index 0 is the no-club entry; each of these club tables has one entry per row of clubNames.
     */
    public static int[] clubPeriod = {0, 2, 1, 1};
    public static int[] tournamentCosts = {0, 300000, 200000, 100000};
    /** Per club: best tournament placing; 0 = never entered. */
    public static short[] clubBestRank = new short[clubNames.length];
    /** [club][ability] team power a tournament needs. */
    public static int[][] clubRequirements = {{0, 0, 0, 0}, {60, 20, 0, 40}, {10, 40, 50, 0}, {10, 30, 60, 0}};
    /** Placing of the last tournament. */
    public static int tournamentRank;
    /** 2 = can be requested, >= 3 = the club exists. */
    public static int[] clubState = {0, 2, 0, 0};
    /** The clubs' state a new game starts from. */
    private static final int[] clubStart = clubState.clone();
    /** Per club: the facility kind whose room built makes it requestable (state 2) from 0; 0 none. */
    public static int[] clubFacility = {0, 0, 7, 8};
    /**
     * build starts its club loop at 1, so the empty club 0 is never made requestable.
     * countSchoolInfo counts from 0, but club 0 only counts if its state reaches 3.
     */
    public static int clubTotal = clubNames.length;
    /** Club entered for a tournament or on a trip. */
    public static int selectedClub;
    /** Per item: owned count (cap 99). */
    public static int[] itemStock = new int[32];

    // ---- event scene (screen 34) ----

    /** 1 entrance, 4 graduation, 10 school event, 11 exam results, 18 confession, ... */
    public static int sceneType;
    /** 1 = the scene has finished its stage and confirm may go on. */
    public static int canProceed;
    /** >= 0: the portrait workImages[1] is drawn. */
    public static int portraitIndex = -1;
    public static int leftPairVisible;
    public static int rightPairVisible;
    public static int leftPropVisible;
    public static int rightPropVisible;
    /** Prop of the picture: 3 wide strip, 17 row of desks. */
    public static int propType;
    /** Exam result reaction: 1 passed, -1 failed, 0 neutral. */
    public static int reaction;
    /** y splitting the back and the front sprite pass. */
    public static int frontLine;
    /**
     * openEventScene resets this to 0, so a new scene starts with no actors counted.
     */
    public static int spriteCount;
    /** Per sprite: position in tenths of a pixel. */
    public static int[] spriteX = new int[sprites];
    public static int[] spriteY = new int[sprites];
    public static int[] spritePose = new int[sprites];
    public static int[] actorLooks = new int[sprites];
    public static int[] actorPalettes = new int[sprites];
    /** Per sprite: student slot shown, < 0 none. */
    public static int[] actorStudents = new int[sprites];
    /** Per sprite: balloon timer (shown while != 0), kind (0 icon, 2 value), icon and value. */
    public static int[] speechTimer = new int[sprites];
    public static int[] speechKind = new int[sprites];
    public static int[] speechId = new int[sprites];
    public static int[] speechAmount = new int[sprites];
    public static int[] speechOffset = new int[sprites];
    public static int[] effectTimers = new int[sprites];
    /** [sprite][subject] reveal counter of the rising stat changes. */
    public static int[][] riseCounters = new int[sprites][5];
    /** [slot][subject] last stat change of the class lesson. */
    public static byte[][] statChanges = new byte[persons][5];
    /** Points gained per kind during a school event, and their bounce timers. */
    public static int[] statGains = new int[3];
    public static int[] gainTimer = new int[3];
    /** Tick of a timed event and its length. */
    public static int progress;
    /**
     * startEvent sets 300 ticks for a class lesson and 200 for a course challenge. clearEvent sets
     * 0, which openEventScene takes as an untimed scene.
     */
    public static int progressTotal;
    /** Message: kind 0 sceneMessage, 1 class and name, 2 and career, 3 career card, 4 pass or fail. */
    public static int messageKind;
    public static String sceneMessage = "";
    public static int sceneMessageTimer;
    /**
     * startConfession sets 1 for success or 0 for failure before the scene opens.
     */
    public static int confessionResult;
    /** Course of the task being challenged, -1 none. */
    public static int currentTask = -1;
    public static int resultShown;
    /**
     * Drawn in startEvent before the scene plays, so the outcome is fixed as soon as the challenge
     * starts.
     */
    public static int courseResult;
    /** Calls of the scene step since the scene started; 1 = the setup frame. */
    public static int stepCount;
    /** Ticks since the current effect or scene started; walking scenes end only at >= 75. */
    public static int effectTimer;
    /** The two student slots of the confession. */
    public static int[] pairIds = new int[2];
    /** Lane of the march. */
    public static int variant;
    /** Seating: the sprite in each seat, -1 = free; the seat of each sprite, -1 = none. */
    public static int[] slotUsed = {-1, -1, -1, -1, -1};
    /**
     * The inverse of slotUsed; openEventScene clears both to -1 together.
     */
    public static int[] slotOf = new int[sprites];
    /** Per sprite: walk target in tenths of a pixel. */
    public static int[] targetX = new int[sprites];
    public static int[] targetY = new int[sprites];
    /** Per sprite: walk frame 0..15, state, frames in the state. */
    public static int[] spriteFrame = new int[sprites];
    public static int[] spriteState = new int[sprites];
    public static int[] stateTimer = new int[sprites];
    /** Per sprite: forced facing 1..4 of the next step, step scale in percent (0 = standing), heading in degrees. */
    public static int[] facingCode = new int[sprites];
    /**
     * openEventScene sets every sprite to 8. With the step table's 250 at 100 percent, that is 20
     * tenths of a pixel a step.
     */
    public static int[] moveSpeed = new int[sprites];
    public static int[] angle = new int[sprites];
    /**
     * The step of a walk per heading: entry i is the heading i * 1.5 degrees past straight down,
     * 250 at 100 percent.
     */
    public static final int[] dxTable = new int[240];
    /**
     * 240 entries cover 0 to 358.5 degrees in steps of 1.5.
     */
    public static final int[] dyTable = new int[240];

    static {
        // Built once at class load: entry i holds 250 times the sine and cosine of i * 1.5
        // degrees, rounded. Entry 60 (90 degrees) is dx 250, dy 0, and entry 0 is dx 0, dy 250.
        for (int i = 0; i < 240; i++) {
            dxTable[i] = (int) Math.round(250 * Math.sin(Math.toRadians(i * 1.5)));
            dyTable[i] = (int) Math.round(250 * Math.cos(Math.toRadians(i * 1.5)));
        }
    }

    // ---- race (screen 51) ----

    /** 0 countdown, 1 running, 2 slowing after the goal, 3 stopped; ticks in the phase; pose timer. */
    public static int racePhase;
    public static int raceTimer;
    public static int motionTimer;
    /** > 0 forces the hit pose 46. */
    public static int eventHitTimer;
    /**
     * The player: x along the course, base y, jump offset (< 0 airborne), jump state (1 requested,
     * 2 airborne), its velocity, speed.
     */
    public static int playerX;
    public static int playerY;
    public static int playerJump;
    public static int jumpState;
    public static int jumpVelocity;
    public static int runnerSpeed;
    /** Camera scroll and the start and goal markers, in tenths. */
    public static int scrollPos;
    public static int startPos;
    public static int goalPos;
    /** The items on the course: count, position, bob offset, 1 = taken; items taken. */
    public static int obstacleCount;
    public static int[] itemX = new int[16];
    public static int[] itemY = new int[16];
    public static int[] itemOffsetY = new int[16];
    public static int[] itemTaken = new int[16];
    public static int[] obstacleWidth = new int[16];
    public static int itemsCollected;
    /** >= 0: a lesson challenge is shown. */
    public static int currentLesson = -1;
    /** Average stat sum of the class before the lesson. */
    public static int averageScore;

    // ---- map ----

    public static String[] mapNames = {"みどり町", "うみべ町"};
    /**
     * One per entry of mapNames, chosen with selectedMap.
     */
    public static String[] courseDescriptions = {"緑の多いなだらかな土地", "海に面した細長い土地"};
    /** Best clear points of each map; 0 = not cleared. */
    public static int[] mapBestScores = new int[mapNames.length];
    /**
     * initGame sizes the map from this: map 0 gives 24 by 24 tiles and map 1 gives 28 by 28.
     */
    public static int selectedMap;
    /** Map size in tiles (22..32) and [x][y] tile kind (0 ground, 1 path, 2 water, 3 building), height, room. */
    public static int mapWidth = 32;
    /**
     * The tile arrays stay 32 by 32; only the first mapWidth by mapHeight tiles are in play, and
     * initGame clears the whole array.
     */
    public static int mapHeight = 32;
    public static int[][] tileKinds = new int[32][32];
    public static int[][] tileHeights = new int[32][32];
    public static int[][] tileBuildings = new int[32][32];
    /** [x][y] terrain decoration (20, 21, 1) and object layer. */
    public static int[][] terrainMap = new int[32][32];
    public static int[][] objectMap = new int[32][32];
    /** Per map of the full game, three (the debug cheat 施設全部追加 sets them all): level, and the highest level. */
    public static byte[] mapLevels = new byte[3];
    public static int maxMapLevel = 5;
    /** Map view in pixels: scroll, size and zoom in percent; the camera. */
    public static int viewX;
    /**
     * updateScroll recomputes viewX and viewY as the camera minus half the view: a camera at (500,
     * 300) with the 240 by 258 view gives (380, 171).
     */
    public static int viewY;
    public static int viewWidth = 240;
    public static int viewHeight = 258;
    public static int zoom = 100;
    public static int cameraX;
    public static int cameraY;
    /** A camera pan: 1 = start it, from, to, frames before it moves. */
    public static int cameraPanning;
    public static int cameraStartX;
    public static int cameraStartY;
    public static int cameraTargetX;
    public static int cameraTargetY;
    public static int cameraDelay;
    public static int mapViewMode;
    /** Map objects (persons and buildings): box and 0 = free slot; the first free one, or -1. */
    public static int[] objectX = new int[persons + rooms];
    public static int[] objectY = new int[persons + rooms];
    public static int[] objectWidth = new int[persons + rooms];
    public static int[] objectHeight = new int[persons + rooms];
    /**
     * Shared by persons and buildings, 160 + 128 = 288 entries. takeSlot claims the first 0 entry
     * for a new person, and removePerson sets it back to 0.
     */
    public static int[] objectSlots = new int[persons + rooms];
    public static int freeSlot;
    /** The minimap buffer, its Graphics, and 0 = to be redrawn, 1 = drawn. */
    public static Image mapImage = Image.create(240, 320);
    public static Graphics mapGraphics;
    /**
     * removeRoom sets this to 0, so the minimap is redrawn without the building.
     */
    public static int mapState;

    // ---- new-game setup ----

    public static String[] playerNames = {"太郎", "花子"};
    /** Face choice of the first student. */
    public static int faceIndex;
    /** Number of student types, and per type 2 or more = selectable. */
    public static int studentTypeTotal = studentTypeNames.length;
    /**
     * With these values, types 0..2 are selectable and type 3 is not.
     */
    public static int[] studentTypeLevels = {2, 2, 2, 1};
    /** Selectable types, rebuilt by the setup screen, and the cursor into them. */
    public static byte[] availableTypes = new byte[studentTypeNames.length];
    public static int availableTypeCount;
    public static int typeCursor;
    /** Titles of the first student, by the type row's cursor. */
    public static String[] teacherTitles = {"くん", "さん", "先輩", "委員長"};

    // ---- sister schools ----

    public static String[] sisterNames = {"北の丘高校", "南の海高校", "西の森学園"};
    /** Sister school chosen for study abroad. */
    public static int selectedSister;
    public static String[] partnerDescriptions = {"山に囲まれた|静かな学校です", "海辺にある|元気な学校です",
            "森の中にある|歴史ある学校です"};
    /** Per sister school: banner cell, region icon row (-1 special) and mascot code. */
    public static int[] partnerBanners = {0, 1, 2};
    public static int[] partnerRegions = {0, 1, -1};
    public static int[] partnerMascots = {-1, 0, 1};
    /**
     * progressWeek raises sisterLevels by one per finished study abroad and clamps the level at
     * these caps.
     */
    public static int[] sisterMaxLevels = {3, 5, 4};
    public static int[] sisterLevels = new int[sisterNames.length];
    /** Study abroad: partner, student slot, weeks done and weeks in all. */
    public static int abroadPartner;
    public static int abroadStudent;
    /**
     * 0 means no study abroad. applyDecision starts the count at 1, and progressWeek ends the stay
     * when the count reaches abroadTotalWeeks.
     */
    public static int abroadWeeks;
    public static int abroadTotalWeeks;
    /** Weeks a study abroad lasts. */
    public static final int weeksAbroad = 4;

    // ---- popular spots ----

    public static String[] spotNames = {"桜並木", "読書の庭", "部活の広場"};
    /** [spot][0..3] facility codes it needs; [3] is the alternative to [2], 0 none. */
    public static int[][] spotFacilities = {{8, 14, 12, 0}, {12, 14, 8, 86}, {80, 14, 10, 0}};
    public static int[] spotIds = {0, 1, 2};
    /** Per spot id: number in the school. */
    public static int[] spotCounts = new int[3];
    /** [spot][point kind] bonuses and [spot][ability] effects. */
    public static int[][] spotParams = {{5, 0, 0}, {0, 5, 0}, {0, 0, 5}};
    /**
     * facilityStat adds these to a room's facility effect for each spot the room belongs to; spot
     * 0 takes 2 from 態度, the fourth ability.
     */
    public static int[][] spotStats = {{3, 0, 0, -2}, {0, 6, 0, 0}, {0, 0, 11, 0}};
    /** Number of spots. */
    public static int spotCount = spotNames.length;
    /** [room][spot] > 0 = the room belongs to the spot. */
    public static int[][] facilitySpots = new int[rooms][spotNames.length];
    /** The spots of the selected room, rebuilt by the room info screen. */
    public static int[] assignedSpots = new int[spotNames.length];
    public static int assignedSpotCount;

    // ---- requests and research ----

    public static int requestCount;
    /** Per offered request: kind (0 facility kind, 1 club) and id. */
    public static int[] requestKinds = new int[list];
    public static int[] requestIds = new int[list];
    public static int researchKind;
    public static int researchId;
    /** The running request: progress (0 none) and length. */
    public static int researchProgress;
    /**
     * progressWeek adds framesPerWeek (120) a week and clamps at this value, so a total of 600 is
     * reached after five weeks.
     */
    public static int researchTotal;
    /** Animation tick of the research busy icon (/ 3 = its frame). */
    public static int researchAnim;
    /** 0 = no item crafting yet; the item being crafted, its progress (0 none) and length. */
    public static int workshopAvailable;
    public static int craftItem;
    public static int craftProgress;
    /**
     * Crafting also gains 120 a week but is not clamped; it finishes once progress reaches or
     * passes this value.
     */
    public static int craftTotal;

    // ---- clear points, high scores and the net ranking ----

    /** Funds at the end of the game, and its clear points. */
    public static long finalFunds;
    public static int clearPoints;
    /** Raw counts and clear points of the clear-point lines 0..12. */
    public static int[] scoreCounts = new int[13];
    public static int[] scorePoints = new int[13];
    /** [0] best clear points, [1] best funds within 10 years; 0 = none. */
    public static long[] highScores = new long[2];
    /** School name stored with each high score. */
    public static String[] highScoreNames = {"", ""};
    /** Per score type: 0 = not yet registered online. */
    public static int[] scoreRegistered = new int[2];
    /** Net ranking communication state; 0 idle. */
    public static int commState;
    /** Net ranking view: 0 menu, 1 period, 2 list, 3 own ranks; period: 0 today, 1 week, 2 month, 3 all time. */
    public static int rankingView;
    public static int rankingPeriod;
    /** First rank of the shown page (> 0 = earlier ones exist); start of the next page (< 0 none). */
    public static int rankingStart;
    public static int rankingNext = -1;
    /** Names of the shown ranking page. */
    public static String[] rankingNames = {};
    /** Values of the ranking page, or the own rank per period in view 3. */
    public static String[] rankingValues = {"--", "--", "--", "--"};

    // ---- debug ----

    /** Cursor row of the debug screens; page 0..2 of the debug menu (99); page 0..5 of the person viewer (98). */
    public static int debugCursor;
    public static int debugMenuPage;
    public static int debugViewerPage;
    /** Viewer: look 0..83, outfit (body) 0..62, facing 0..3, 1 = alpha overlay, 1 = numbers. */
    public static int debugPicture;
    public static int debugBody;
    public static int debugDirection;
    public static int debugAlpha;
    public static int debugShowNumbers;
    /** Debug options: [0] FPS, [1] memory, [2] details (0/1), [4] BGM + 1, [5] SE + 1. */
    public static int[] debugSettings = new int[6];
    /**
     * Cheat 0..6, event-display test 0..6, move/hobby item (0 all, 1-6 moveItemNames, 7-11
     * actionNames), event to start.
     */
    public static int debugCheat;
    public static int debugEventTest;
    public static int debugItem;
    public static int debugEventIndex;
    /** Screen the debug menu returns to. */
    public static int debugReturnScene;
    /** Per body (outfit) id: 0 male, 1 female, 2 special; 0 student, 1 teacher. */
    public static int[] bodyGenders = new int[63];
    public static int[] bodyRoles = new int[63];

    static {
        // Body ids below 60 alternate male 0 and female 1 by parity, and 60..62 are 2. Ids below
        // 48 are students, 48 and up teachers. Example: body 51 is a female teacher.
        for (int b = 0; b < 63; b++) {
            bodyGenders[b] = b < 60 ? b % 2 : 2;
            bodyRoles[b] = b < 48 ? 0 : 1;
        }
    }

    // ---- art (missing art is a blank placeholder of the size the code reads) ----

    /** The shared UI sprite sheet. */
    public static Image uiImage = Image.create(256, 256);
    /** Person figures: one 19x30 frame a pose, one row a look; outfits below them. */
    static Image personImage = Image.create(19 * 32, 30 * 128);
    /** Balloon icons, 16x16, 16 a row. */
    static Image emoteImage = Image.create(16 * 16, 16 * 12);
    /** Effect sprites; the best-friend mark at (1,16). */
    public static Image effectImage = Image.create(32, 32);
    /** Grade and class digits of the student profile. */
    public static Image gradeImage = Image.create(108, 22);
    /** Small marks: header icons, hearts and stars. */
    public static Image headerImage = Image.create(240, 24);
    /** Stat, point and subject icons. */
    public static Image iconSheet = Image.create(128, 48);
    /** The small text graphic beside five hearts. */
    public static Image textImage = Image.create(80, 20);
    /**
     * General image table: [13] 16x16 plant icons from y 37, 15 a row; [16] 20x20 item and club
     * icons, 10 a row; [22] debug scenery.
     */
    public static Image[] images = blanks(23, 240, 240);
    /** Scratch picture slots: [0] banner picture, [1] portrait or home scenery. */
    public static Image[] workImages = blanks(2, 240, 147);
    /** Frames of the cheering and pair figures. */
    public static Image characterImage = Image.create(192, 142);
    /** Gauge frame and fill, newspaper banner. */
    public static Image gaugeImage = Image.create(186, 147);
    /** The "away" tag. */
    public static Image tagImage = Image.create(213, 30);
    /** Sister-school sheet: banners 108x45, region icons, mascot picture. */
    public static Image[] partnerImages = blanks(1, 232, 208);
    /** Fixed facility sprites. */
    public static Image[] charaImages = blanks(5, 120, 145);
    public static Image objectImage = Image.create(120, 150);
    public static Image buildingImage = Image.create(120, 150);
    /** Facility sprites of drawFacility, 60x45 each, eight a row. */
    static Image facilityImage = Image.create(60 * 8, 45 * 2);
    /** The save and screenshot icons of the game-data screen. */
    public static Image menuImage = Image.create(64, 64);
    /** [1] holds the map picture of the setup. */
    public static Image[] titleImages = blanks(2, 216, 45);
    /** Decoration pieces, such as the big arrows of the map choice. */
    public static Image panelSheet = Image.create(172, 128);
    /** Item icons: frame (0,0,40,40), icons 24x24 from x 40, 6 a row. */
    public static Image itemIcons = Image.create(40 + 6 * 24, 48);
    /** Item-use sparkle, 44x26 cells; race item sprite at (0,170,16,16). */
    public static Image effectSheet = Image.create(44, 5 * 26);
    public static Image itemSheet = Image.create(16, 186);
    /** Picture table: [2] the 180x80 high-score picture. */
    public static Image[] panelImages = blanks(3, 180, 80);
    /** The info bar under the build palette, at (0,23,240,21). */
    public static Image barImage = Image.create(240, 44);
    /** [0] the game logo at (108,45,108,45), on the credits page of the help. */
    public static Image[] logoImages = blanks(1, 216, 90);

    /**
     * Fills the array with count blank images of one size, so none of the image tables built with
     * it holds a null entry.
     */
    private static Image[] blanks(int count, int w, int h) {
        Image[] out = new Image[count];
        for (int i = 0; i < count; i++) {
            out[i] = Image.create(w, h);
        }
        return out;
    }

    static {
        // Builds the lookup from facility code to kind. Kind 0 is skipped, so any code not listed
        // maps to 0, none. Example: code 70 gives kind 1, and code 1 gives kind 12.
        for (int k = 1; k < facilityCodes.length; k++) {
            facilityKindByCode[facilityCodes[k]] = (byte) k;
        }
        // Portrait ids wrap every 32 types: type 40 shows portrait 8.
        for (int t = 0; t < portraitIds.length; t++) {
            portraitIds[t] = t % 32;
        }
        // Every seat starts empty (-1), the value seat looks for.
        for (int[] seats : roomSeats) {
            Arrays.fill(seats, -1);
        }
        // The purposes 13, 19 and 21 map to special events 0, 1 and 2; every other entry stays 0,
        // the concert.
        activityIds[13] = 0;
        activityIds[19] = 1;
        activityIds[21] = 2;
    }

    // ---- rules ----

    private static final Random random = new Random();
    /** The value the last random() returned. */
    public static int lastRandom;

    /** A random int in 0..n-1, kept in lastRandom. */
    public static int random(int n) {
        // Random.nextInt throws IllegalArgumentException when n is 0 or negative, so callers must
        // pass at least 1.
        lastRandom = random.nextInt(n);
        return lastRandom;
    }

    /** The distance between two points. */
    public static int distance(int x1, int y1, int x2, int y2) {
        // Math.hypot avoids overflow in the squares. The cast truncates, so (0,0) to (3,4) gives 5
        // and (0,0) to (1,1) gives 1.
        return (int) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The direction from (x1,y1) to (x2,y2) in degrees 0..359, counterclockwise on the screen: 0
     * right, 90 up, 180 left, 270 down (the heading dxTable and dyTable step along).
     */
    public static int angleTo(int x1, int y1, int x2, int y2) {
        // The y difference is taken as y1 - y2 because screen y grows downward. Adding 360 before
        // % 360 maps atan2's -180..180 into 0..359. Example: (0,0) to (0,10) gives atan2(-10, 0) =
        // -90, so 270, down.
        return ((int) Math.round(Math.toDegrees(Math.atan2(y1 - y2, x2 - x1))) + 360) % 360;
    }

    /**
     * A fee: 0 the monthly tuition per student, the base plus courseFees[c][1..level] of every
     * course (passing into a level adds courseFees[c][level]); 1 the entrance fee per student; 2
     * the transfer entrance fee.
     */
    public static int getFee(int kind) {
        // The entrance fee is a flat 5000 and the transfer fee a flat 8000, whatever the course
        // levels.
        if (kind == 1) {
            return 5000;
        }
        if (kind == 2) {
            return 8000;
        }
        // Example: both courses at level 2 give 1000 + (1000 + 2000) + (2000 + 3000) = 9000, and a
        // new game at level 1 each gives 4000. The inner loop starts at 1, so the challenge fee in
        // courseFees[c][0] is not added.
        int fee = 1000;
        for (int c = 0; c < courseLevels.length; c++) {
            for (int level = 1; level <= courseLevels[c]; level++) {
                fee += courseFees[c][level];
            }
        }
        return fee;
    }

    /** Uses up amount of the slot's aura (all of it when amount is larger). */
    public static void addBonus(int slot, int amount) {
        // Clamped at 0, so taking 8 from an aura of 5 leaves 0 instead of a negative value.
        auraTimers[slot] = (byte) Math.max(0, auraTimers[slot] - amount);
    }

    /** An item's effect on the slot: it gains that much aura. */
    public static void applyItem(int slot, int effect) {
        // Clamped at Byte.MAX_VALUE (127) before the cast, so a large effect cannot wrap the byte
        // to a negative value.
        auraTimers[slot] = (byte) Math.min(Byte.MAX_VALUE, auraTimers[slot] + effect);
    }

    // ---- drawing helpers ----

    /** Draws the content panel with the given edges. */
    public static void drawPanel(Graphics g, int left, int top, int right, int bottom) {
        // The outer fill is a 2-pixel border. The inner fill is inset by 2 on each side, so a 100
        // by 50 panel has a 96 by 46 face.
        g.setColor(83, 54, 13);
        g.fillRect(left, top, right - left, bottom - top);
        g.setColor(255, 248, 230);
        g.fillRect(left + 2, top + 2, right - left - 4, bottom - top - 4);
    }

    public static void drawNumber(Graphics g, int x, int y, int value, int style, int align) {
        // Colour 1 falls through to the dark default, so this form draws dark text unless the
        // value is negative.
        drawNumber(g, x, y, value, style, align, 1);
    }

    /**
     * Draws a number: style 2 signed, else its magnitude; align 1 right, 0 left, -1 centred;
     * colour 0 blue, 3 red, else dark; a negative value is red (a shortage or a loss).
     */
    public static void drawNumber(Graphics g, int x, int y, int value, int style, int align, int color) {
        // Only the magnitude is printed, and a sign is added only for style 2. Example: -5 shows
        // as "5" in red with style 0 and as "-5" in red with style 2, while 5 with style 2 shows
        // "+5".
        String text = Integer.toString(Math.abs(value));
        if (style == 2) {
            text = (value < 0 ? "-" : "+") + text;
        }
        if (value < 0 || color == 3) {
            g.setColor(230, 30, 30);
        } else if (color == 0) {
            g.setColor(30, 30, 255);
        } else {
            g.setColor(40, 30, 20);
        }
        // Alignment 1 maps to anchor 4, -1 to anchor 2 and anything else to 0; drawTitle passes 2
        // for its centred title.
        g.drawString(text, x, y, align == 1 ? 4 : align == -1 ? 2 : 0);
    }

    public static void drawCharacter(Graphics g, int x, int y, int look, int outfit, int pose) {
        // The body frame comes from the look's row, pose * 19 across. The outfit is drawn over it
        // from the rows after the 64 look rows, so outfit 70 wraps to row 64 + 6.
        g.drawRegion(personImage, x, y, pose * 19, look * 30, 19, 30);
        g.drawRegion(personImage, x, y, pose * 19, (64 + outfit % 64) * 30, 19, 30);
    }

    /** The same with the accessory layer drawn over the figure. */
    public static void drawCharacter(Graphics g, int x, int y, int look, int outfit, int pose, int accessory) {
        drawCharacter(g, x, y, look, outfit, pose);
        if (accessory > 0) {
            // Accessories sit in columns 16 and up of the look's own row and wrap every 16:
            // accessory 3 reads column 19, x 361. An accessory of 0 or less draws nothing.
            g.drawRegion(personImage, x, y, (16 + accessory % 16) * 19, look * 30, 19, 30);
        }
    }

    /**
     * Draws the window of a sub-screen, width x height centred on (120, 120) and moved down by
     * style (11 for the list and info windows), with its title bar.
     */
    public static void drawTitle(Graphics g, int width, int height, int style, String title) {
        // Example: a 200 by 100 window with style 11 spans x 20..220 and starts at y 120 - 50 + 11
        // = 81.
        int left = 120 - width / 2, top = 120 - height / 2 + style;
        g.setColor(83, 54, 13);
        g.fillRect(left, top, width, height);
        // Style 0 gives the brown title bar; any other style gives the blue one.
        if (style == 0) {
            g.setColor(157, 101, 24);
        } else {
            g.setColor(60, 100, 200);
        }
        g.fillRect(left + 2, top + 2, width - 4, 16);
        g.setColor(240, 232, 210);
        g.fillRect(left + 2, top + 18, width - 4, height - 20);
        g.setColor(255, 255, 255);
        // The title is centred on x 120, 3 pixels inside the top edge.
        g.drawString(title, 120, top + 3, 2);
    }

    /** Draws a vertical scroll bar: the track, and the thumb of page position out of count. */
    public static void drawScrollBar(Graphics g, int x, int y, int height, int position, int count) {
        g.setColor(248, 204, 183);
        g.fillRect(x, y, 3, height);
        g.setColor(157, 101, 24);
        // The thumb is height / count tall and starts position * height / count down, so count
        // must be above 0. Example: height 90, count 3 and position 1 give a 30-pixel thumb at y +
        // 30.
        g.fillRect(x, y + position * height / count, 3, height / count);
    }

    /** Draws the head of a person; size 3 is the list size, 6 twice as large. */
    public static void drawFace(Graphics g, int x, int y, int look, int outfit, int size) {
        // Size 3 draws the 19 by 18 head at natural size, and size 6 doubles it to 38 by 36. Only
        // the top 18 of the 30 rows of the pose-0 frame are read, which is the head.
        int w = 19 * size / 3, h = 18 * size / 3;
        g.drawScaledRegion(personImage, x, y, w, h, 0, look * 30, 19, 18);
        g.drawScaledRegion(personImage, x, y, w, h, 0, (64 + outfit % 64) * 30, 19, 18);
    }

    /** Draws the balloon icon id at (x, y). */
    public static void drawIcon(Graphics g, int x, int y, int icon) {
        // Icon ids count row by row, 16 a row: icon 35 is column 3, row 2, source (48, 32).
        g.drawRegion(emoteImage, x, y, icon % 16 * 16, icon / 16 * 16, 16, 16);
    }

    /** Draws a money amount in the chosen currency; align 1 right, 0 left, -1 centred. */
    public static void drawAmount(Graphics g, int x, int y, int value, int align) {
        g.setColor(40, 30, 20);
        // Goes through formatMoney, so the currency follows the settings; a dollar amount drops
        // the last two digits.
        g.drawString(BaseScreen.formatMoney(value), x, y, align == 1 ? 4 : align == -1 ? 2 : 0);
    }

    /** A number with thousands separators. */
    public static String formatNumber(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** Draws the picture id in the banner frame (30,72,180,80). */
    public static void drawEventImage(Graphics g, int id) {
        // The picture comes from GameCore's image cache, not from workImages, and only its
        // top-left 180 by 80 is drawn.
        g.drawRegion(GameCore.getInstance().imageCache.images[id], 30, 72, 0, 0, 180, 80);
    }

    /** Draws an item-use effect: the balloon icon of that id, centred on (x, y). */
    public static void drawEffect(Graphics g, int x, int y, int effect) {
        // Moving back by 8 centres the 16 by 16 icon on (x, y).
        drawIcon(g, x - 8, y - 8, effect);
    }

    /** Debug: a person in a motion pattern; frame steps through the motion's consecutive patterns. */
    public static void drawPersonMotion(Graphics g, int x, int y, int look, int outfit, int pattern, int accessory,
            int frame) {
        // The pattern and frame are added together, so pattern 10 at frame 2 draws pose 12.
        drawCharacter(g, x, y, look, outfit, pattern + frame, accessory);
    }

    /** Debug: the alpha layer of a person pattern, the figure drawn half transparent. */
    public static void drawPersonOverlay(Graphics g, int x, int y, int look, int outfit, int pattern, int accessory) {
        // The blend is set back after the figure, so the half transparency applies to this figure
        // alone.
        g.setBlend(1, 128, 0);
        drawCharacter(g, x, y, look, outfit, pattern, accessory);
        g.setBlend(0, 255, 0);
    }

    /**
     * Dot offsets of the ring, clockwise from the top: (6,0), (10,2), (12,6) and so on, inside a
     * 15 by 15 box of 3 by 3 dots.
     */
    private static final int[] busyX = {6, 10, 12, 10, 6, 2, 0, 2};
    private static final int[] busyY = {0, 2, 6, 10, 12, 10, 6, 2};

    /** Draws the "working" icon: eight dots in a ring, the lit one a step further every 3 frames. */
    public static void drawBusyIcon(Graphics g, int x, int y, int frame) {
        for (int i = 0; i < 8; i++) {
            // frame / 3 % 8 picks the lit dot: frame 25 lights dot 0 again, since 25 / 3 = 8 and 8
            // % 8 = 0.
            if (i == frame / 3 % 8) {
                g.setColor(255, 160, 40);
            } else {
                g.setColor(157, 101, 24);
            }
            g.fillRect(x + busyX[i], y + busyY[i], 3, 3);
        }
    }

    /** Draws the sprite of a facility kind with its 60x29 footprint at (x, y); taller ones rise above. */
    public static void drawFacility(Graphics g, int x, int y, int kind) {
        int sprite = facilitySprites[kind];
        // The sheet holds eight 60 by 45 cells a row. Drawing 16 above y lets the 16 rows over the
        // 29-row footprint rise above the tile. Sprite 5 is the cell at (300, 0).
        g.drawRegion(facilityImage, x, y - 16, sprite % 8 * 60, sprite / 8 * 45, 60, 45);
    }

    /**
     * Breaks text into textLines, charsPerLine characters a line, at every "|" and at the width;
     * "/" starts a new page of `lines` lines. Sets textLineCount; the lines left are "".
     */
    public static void wrapText(String text, int charsPerLine, int lines) {
        // Clearing first keeps lines from a longer earlier text from showing.
        Arrays.fill(textLines, "");
        int n = 0;
        // The -1 limits keep empty pieces, so "a//b" gives an empty page and "x||y" an empty line.
        String[] pages = text.split("/", -1);
        for (int p = 0; p < pages.length; p++) {
            if (p > 0) {
                n = (n + lines - 1) / lines * lines;
            }
            for (String line : pages[p].split("\\|", -1)) {
                // The i == 0 test runs the body once even for an empty line, so that line still
                // takes a row, left as "". A 30-character line at 14 a line takes three rows:
                // 0..13, 14..27 and 28..29.
                for (int i = 0; i == 0 || i < line.length(); i += charsPerLine) {
                    // Past the 256-entry buffer, n keeps counting but nothing more is stored, and
                    // textLineCount is then capped at the buffer size.
                    if (n < textLines.length && i < line.length()) {
                        textLines[n] = line.substring(i, Math.min(line.length(), i + charsPerLine));
                    }
                    n++;
                }
            }
        }
        textLineCount = Math.min(n, textLines.length);
    }

    // ---- persons ----

    public static String getPersonName(int profile) {
        return personNames[profile];
    }

    /** The label of a class code, e.g. 12 -> 2年2組; class 0 is no class. */
    public static String classLabel(int classCode) {
        // Class 0 of a grade reads as that grade with no class: code 20 gives 3年 無所属, and code 12
        // gives 2年2組.
        if (classCode % 10 == 0) {
            return (classCode / 10 + 1) + "年 無所属";
        }
        return (classCode / 10 + 1) + "年" + classCode % 10 + "組";
    }

    /** A teacher wears the outfit of the profile; a student the column of the uniforms of its gender. */
    public static int outfitOf(int slot) {
        int profile = personProfile[slot];
        // Any role other than 0 is treated as a teacher and wears the profile's own outfit.
        if (personRole[slot] != 0) {
            return personUniforms[profile];
        }
        // A student's outfit is looked up by its profile's gender and its costume column: with the
        // default uniformChoices, a girl in column 0 wears outfit 8.
        return uniformChoices[genders[profile]][personCostume[slot]];
    }

    public static int getSubjectScore(int profile, int subject) {
        return personStats[profile][subject];
    }

    /** Academic score of a profile: mode -1 the total of the five subjects, else that subject. */
    public static int academicScore(int profile, int mode) {
        // Any mode of 0 or more is a subject index and must be 0..4; any negative mode gives the
        // total, not only -1.
        if (mode >= 0) {
            return getSubjectScore(profile, mode);
        }
        return subjectTotal(profile);
    }

    /** Ability 0..3 of a profile with the item-card bonus of the slot that holds it. */
    public static int getAbility(int profile, int ability) {
        // The bonus counts only while an active slot holds the profile. A profile with no slot,
        // such as a candidate not yet hired, returns the raw ability.
        int slot = slotOf(profile);
        if (slot < 0) {
            return personAbilities[profile][ability];
        }
        return personAbilities[profile][ability] + abilityBonus[slot][ability];
    }

    /** The active slot that holds a profile; -1 none. */
    static int slotOf(int profile) {
        // A linear scan over studentCount slots that returns the first active match, so a profile
        // held twice resolves to the lower slot.
        for (int slot = 0; slot < studentCount; slot++) {
            if (studentActive[slot] > 0 && personProfile[slot] == profile) {
                return slot;
            }
        }
        return -1;
    }

    /** The fourth ability as a rank: S from 80, A from 60, B from 40, C from 20, else D. */
    public static String abilityRank(int profile) {
        // Reads getAbility, so item-card bonuses count: a base of 55 with a bonus of 5 reaches 60
        // and shows A.
        int value = getAbility(profile, 3);
        if (value >= 80) {
            return "S";
        }
        if (value >= 60) {
            return "A";
        }
        if (value >= 40) {
            return "B";
        }
        if (value >= 20) {
            return "C";
        }
        return "D";
    }

    /**
     * Expected pass rate 0..100 into a career: the 5-subject total against what the career needs
     * (mode 0, the rate now).
     */
    public static int careerChance(int slot, int career, int mode) {
        // Example: a total of 150 against a requirement of 300 gives 50, and a total above the
        // requirement is capped at 100. Every listed requirement is at least 1, so the division is
        // defined for each career.
        return Math.min(100, subjectTotal(personProfile[slot]) * 100 / careerRequirements[career]);
    }

    /** Expected success 0..100 of a course challenge: the subject average, less 20 a course level, plus 50. */
    public static int successRate(int slot, int course) {
        // Example: a total of 300 (an average of 60) at course level 2 gives 60 + 50 - 40 = 70,
        // which is then clamped into 0..100.
        int rate = subjectTotal(personProfile[slot]) / 5 + 50 - courseLevels[course] * 20;
        return Math.max(0, Math.min(100, rate));
    }

    private static int subjectTotal(int profile) {
        int total = 0;
        for (int s = 0; s < 5; s++) {
            total += getSubjectScore(profile, s);
        }
        return total;
    }

    // ---- rooms, facilities and requests ----

    /** The name of a placed room: a classroom is named by its class, any other room by its kind. */
    public static String facilityName(int room) {
        // The category of the room's kind decides the name: category 1 rooms show their class
        // label, so a classroom with class code 1 reads 1年1組.
        if (facilityCategories[buildingFacility[room]] == 1) {
            return classLabel(roomClass[room]);
        }
        return facilityNames[buildingFacility[room]];
    }

    /** The name of a research or request item: kind 0 a facility kind, 1 a club. */
    public static String requestName(int kind, int id) {
        return kind == 0 ? facilityNames[id] : clubNames[id];
    }

    /**
     * Points of kind `point` a facility yields: mode 1 of a kind, mode 0 of a room, whose spots add
     * their bonuses to its kind's.
     */
    public static int facilityParam(int mode, int index, int point) {
        // Mode 1 reads the kind table directly, with index as a facility kind; any other mode
        // treats index as a room.
        if (mode == 1) {
            return facilityParams[index][point];
        }
        int value = facilityParams[buildingFacility[index]][point];
        // Each spot the room belongs to adds its whole bonus: a staff room, 1 point of kind 1,
        // that is part of spot 1 yields 1 + 5 = 6 of kind 1.
        for (int s = 0; s < spotCount; s++) {
            if (facilitySpots[index][s] > 0) {
                value += spotParams[s][point];
            }
        }
        return value;
    }

    /** Effect of a facility on ability `stat`: mode 1 of a kind, mode 0 of a room with its spots. */
    public static int facilityStat(int mode, int index, int stat) {
        if (mode == 1) {
            return facilityStats[index][stat];
        }
        // The same combination as facilityParam, on the ability tables facilityStats and
        // spotStats.
        int value = facilityStats[buildingFacility[index]][stat];
        for (int s = 0; s < spotCount; s++) {
            if (facilitySpots[index][s] > 0) {
                value += spotStats[s][stat];
            }
        }
        return value;
    }

    /**
     * Youth points of a room: every building in use within three tiles raises them, a forest or
     * other decoration (category 5) by 3, any other by 1.
     */
    public static int youthPoints(int room) {
        // Every index up to buildingCount is checked, and near skips inactive ones. The room
        // itself is skipped so that it does not count itself.
        int points = 0;
        for (int i = 0; i < buildingCount; i++) {
            if (i == room || !near(room, i)) {
                continue;
            }
            // Example: two decorations and one classroom within range give 3 + 3 + 1 = 7.
            points += facilityCategories[buildingFacility[i]] == 5 ? 3 : 1;
        }
        return points;
    }

    /** Whether building b is in use within three tiles of room a. */
    private static boolean near(int a, int b) {
        // The neighbourhood is a square, not a circle: a building 3 tiles across and 3 down still
        // counts.
        return buildingActive[b] > 0 && Math.abs(buildingX[b] - buildingX[a]) <= 3
                && Math.abs(buildingY[b] - buildingY[a]) <= 3;
    }

    /** Whether a building of a facility code is in use within three tiles of room a. */
    private static boolean nearCode(int a, int code) {
        for (int b = 0; b < buildingCount; b++) {
            if (near(a, b) && facilityCodes[buildingFacility[b]] == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * The popular spots (the help's 人気スポット): one stands at each building of a spot's first facility code that
     * has the second and the third (or its alternative) within three tiles; the buildings of its codes there belong
     * to it, and the dictionary finds it. Counted again whenever something is built or taken down.
     */
    static void findSpots() {
        // Everything is rebuilt from nothing, so a spot whose building was removed drops out of
        // spotCounts and facilitySpots, though its dictionary entry stays set.
        Arrays.fill(spotCounts, 0);
        for (int[] spots : facilitySpots) {
            Arrays.fill(spots, 0);
        }
        for (int spot = 0; spot < spotCount; spot++) {
            int[] codes = spotFacilities[spot];
            for (int a = 0; a < buildingCount; a++) {
                // Example with spot 0: a building of code 8 with a code 14 and a code 12 building
                // within three tiles forms the spot; the alternative code in codes[3] is tried
                // only when code 12 is not near.
                if (buildingActive[a] > 0 && facilityCodes[buildingFacility[a]] == codes[0] && nearCode(a, codes[1])
                        && (nearCode(a, codes[2]) || nearCode(a, codes[3]))) {
                    // Each qualifying building of the first code counts once, so two such
                    // buildings near the same others make two spots.
                    spotCounts[spot]++;
                    dictionaryUnlocked[spot] = 1;
                    // Every active building in range whose code is one of the spot's codes is
                    // marked, the anchor included, since near accepts a equal to b.
                    for (int b = 0; b < buildingCount; b++) {
                        for (int code : codes) {
                            if (near(a, b) && facilityCodes[buildingFacility[b]] == code) {
                                facilitySpots[b][spot] = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    /** A tile and its four sides. */
    private static final int[][] sides = {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /**
     * The roads to the gate (the help's 人の動き): a room is joined when it stands beside the gate or beside a path
     * tile from which a chain of path tiles reaches the gate; its roadLinks hold the tile it is joined by (the gate
     * its own), both -1 when it is not. Laid again whenever something is built, a path laid or something taken down.
     */
    static void linkRoads() {
        // The grid is sized to the current map, and reach floods it from the gate's own tile along
        // path tiles of kind 1.
        boolean[][] reached = new boolean[mapWidth][mapHeight];
        reach(reached, buildingX[mainGate], buildingY[mainGate]);
        // A room is linked when its own tile or one of its four sides is in the flood; when
        // several are, the last one in sides order wins. The gate is linked by its own tile.
        for (int room = 0; room < buildingCount; room++) {
            roadLinks[room][0] = -1;
            roadLinks[room][1] = -1;
            for (int[] side : sides) {
                // Inactive rooms keep -1 in both links, because the active test fails for every
                // side.
                if (buildingActive[room] > 0 && reached[buildingX[room] + side[0]][buildingY[room] + side[1]]) {
                    roadLinks[room][0] = buildingX[room] + side[0];
                    roadLinks[room][1] = buildingY[room] + side[1];
                }
            }
        }
    }

    /** Marks a tile reached from the gate, then the path tiles beside it not reached yet. */
    private static void reach(boolean[][] reached, int x, int y) {
        // A depth-first flood by recursion. Each tile is marked before its neighbours are visited,
        // so none is entered twice. Only path tiles are followed, but the first tile, the gate, is
        // marked whatever its kind.
        reached[x][y] = true;
        for (int[] side : sides) {
            if (tileKinds[x + side[0]][y + side[1]] == 1 && !reached[x + side[0]][y + side[1]]) {
                reach(reached, x + side[0], y + side[1]);
            }
        }
    }

    /** Cost of a research or request item: fields 0..2 the points of each pool, 4 the money. */
    public static int requestCost(int kind, int id, int field) {
        // Field 4 is money: a facility kind costs 300000 and a club 100000, each plus 50000 per
        // step of id % 5. Facility kind 7 costs 300000 + 2 * 50000 = 400000.
        if (field == 4) {
            return (kind == 0 ? 300000 : 100000) + id % 5 * 50000;
        }
        // Point costs rotate with id + field: facility kind 1 costs 30, 40 and 20 for fields 0, 1
        // and 2.
        return (kind == 0 ? 20 : 10) + (id + field) % 3 * 10;
    }

    /** The signed number of marks (at most 3) for an effect value: 1..5 one, 6..10 two, more three. */
    public static int starLevel(int value) {
        // Adding 4 before dividing by 5 rounds up: 1 and 5 give 1, 6 gives 2, 11 and above give 3,
        // -7 gives -2, and 0 gives 0.
        int marks = Math.min(3, (Math.abs(value) + 4) / 5);
        return value < 0 ? -marks : marks;
    }

    /** Cost in point kind 0..2 to craft an item. */
    public static int getCardCost(int item, int pool) {
        return itemCosts[item][pool];
    }

    // ---- messages, screens, events and people ----

    /** Debug log output. */
    public static void log(String s) {
        System.out.println(s);
    }

    /** Money for the debug log: the amount with thousands separators. */
    public static String moneyText(long amount) {
        return formatNumber(amount);
    }

    /** Adds money (negative pays) and books it under a ledger kind 0..6 for the year, month and week. */
    public static void addMoney(long amount, int kind) {
        // Each amount is booked in all three period columns at once, so the year, month and week
        // totals rise together; clearBudget restarts each column on its own schedule.
        money += amount;
        for (int period = 0; period < 3; period++) {
            // The sign picks the row: a payment of 50000 goes into the expense row as 50000 and
            // takes 50000 from money, while 0 adds nothing to the income row.
            budget[kind][amount < 0 ? 1 : 0][period] += Math.abs(amount);
        }
    }

    /**
     * The active students who are not away, sorted by filter: 0 class order, 1 upper grades first,
     * 2 boys first, 3 girls first (each then in class order). Sets studentListCount.
     */
    public static int[] sortStudents(int filter) {
        // The buffer is sized for every slot. Only active students (role 0) who are not away, with
        // studentActivities[i][1] <= 0, are taken.
        int[] list = new int[studentCount];
        int n = 0;
        for (int i = 0; i < studentCount; i++) {
            if (studentActive[i] > 0 && personRole[i] == 0 && studentActivities[i][1] <= 0) {
                list[n++] = i;
            }
        }
        // an insertion sort: a student moves up past those it comes before, so ties keep the slot order
        for (int i = 0; i < n; i++) {
            for (int j = i; j > 0 && comesBefore(filter, list[j], list[j - 1]); j--) {
                int swap = list[j - 1];
                list[j - 1] = list[j];
                list[j] = swap;
            }
        }
        // The count equals the length of the returned copy, which drops the unused tail of the
        // buffer.
        studentListCount = n;
        return Arrays.copyOf(list, n);
    }

    /** Whether slot a comes before slot b in the order of sortStudents' filter, then in class order. */
    private static boolean comesBefore(int filter, int a, int b) {
        int key = 0;
        if (filter == 1) {
            // The grade is the tens digit of the class code. Subtracting a's grade from b's puts
            // higher grades first: code 21, grade 3, comes before code 2, grade 1.
            key = studentClass[b] / 10 - studentClass[a] / 10;
        }
        if (filter == 2) {
            // Gender 0 is boys, so a - b puts boys first, and the reversed difference below puts
            // girls first.
            key = genders[personProfile[a]] - genders[personProfile[b]];
        }
        if (filter == 3) {
            key = genders[personProfile[b]] - genders[personProfile[a]];
        }
        // Ties fall back to the full class code, grade then class, and so does filter 0, or any
        // other filter value, at once.
        if (key == 0) {
            key = studentClass[a] - studentClass[b];
        }
        return key < 0;
    }

    /** Pushes a screen and its cursor state on the return stack; the oldest entry goes when it is full. */
    public static void pushScreen(int screen) {
        // When all 16 entries are used, the oldest is shifted out: entries 1..15 move down one and
        // the depth drops to 15, so the new entry lands in the last row.
        if (screenStackSize == screenStack.length) {
            System.arraycopy(screenStack, 1, screenStack, 0, screenStackSize - 1);
            screenStack[--screenStackSize] = new int[6];
        }
        // Every push stores a new row, so later changes to the cursor fields do not alter a saved
        // entry.
        screenStack[screenStackSize++] = new int[]{screen, cursor, scrollTop, page, tab, listKind};
    }

    /**
     * Reopens a screen after screenMode was set to it: its animation starts again and, if it was
     * pushed, its cursor state comes back and the entries above it are dropped.
     */
    public static void restoreScreen(int screen) {
        // animFrame restarts even when the screen was never pushed.
        animFrame = 0;
        // The search runs from the top down, so the latest push of that screen wins. That entry
        // and everything above it are discarded, because the depth becomes its index.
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

    /** Opens the message window (screen 14) with text, 14 characters and 4 lines a page, then goes to returnScreen. */
    public static void showMessage(String text, int returnScreen) {
        // No speaker: the empty name and a face and outfit of -1 show the window without anyone.
        showSpeech(text, returnScreen, 0, 14, 4, "", -1, -1);
    }

    /**
     * Opens the message window as the speech of a person, with the speaker's name, face and
     * outfit (a face and outfit below 0 show no one). Every call passes style 1, 14 characters a
     * line and 4 lines a page.
     */
    public static void showSpeech(String text, int returnScreen, int style, int charsPerLine, int linesPerPage,
            String speaker, int face, int outfit) {
        // The page and the character reveal restart at 0 so the new text shows from its first
        // page, and screenMode 14 is set only once the text is ready.
        wrapText(text, charsPerLine, linesPerPage);
        textPage = 0;
        textProgress = 0;
        messageReturnScreen = returnScreen;
        speakerName = speaker;
        speakerFace = face;
        speakerCostume = outfit;
        screenMode = 14;
    }

    /** Fills the banner text (3 lines a page), with no question; the caller sets its picture, action and screen. */
    public static void showBanner(String text, int charsPerLine, int linesPerPage) {
        // Resetting bannerChoice to -1 drops any question an earlier banner left.
        wrapText(text, charsPerLine, linesPerPage);
        textPage = 0;
        bannerTimer = 0;
        bannerChoice = -1;
    }

    /** A short pop-up line; it goes to the log too. */
    public static void showPopup(int kind, String text) {
        // Each call replaces the shown line and restarts its 90-frame time, so only the newest
        // pop-up is visible.
        popupText = text;
        popupTimer = 90;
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
    public static void setEventEffects(int... values) {
        // values needs at least 16 entries, read row by row: values[5] lands in
        // applicantChanges[1][1], the girls of category 1.
        for (int i = 0; i < 16; i++) {
            applicantChanges[i / 4][i % 4] = values[i];
        }
    }

    /**
     * Starts an event scene (screen 34): kind 0 a school or class event (id = event; a class
     * event is a timed lesson of the selected room, the others march), 1 a special event (id 0..2
     * from activityIds: the concert, the tournament departure, the cheering), 2 the course task
     * challenge of currentStudent (id = course), whose result is drawn here against the rate the
     * picker shows (successRate); a pass counts for the month.
     */
    public static void startEvent(int kind, int id) {
        // clearEvent first wipes the ids of any earlier event, so only the fields of the kind
        // chosen here are set.
        clearEvent();
        if (kind == 0) {
            selectedEvent = id;
            // With the tables as set, event 1 (category 0) is a class lesson, scene 5, and events
            // 0 and 2 march, scene 10.
            sceneType = eventCategories[id] == 0 ? 5 : 10;
            // The lane is the type code less 40: event 0, type 41, marches in lane 1.
            variant = eventTypes[id] - 40;
            if (sceneType == 5) {
                currentLesson = id;
                progressTotal = 300;
            }
        } else if (kind == 1) {
            specialEventIndex = id;
            // specialScenes maps ids 0, 1 and 2 to scenes 8, 19 and 21; an id outside 0..2 would
            // index past it.
            sceneType = specialScenes[id];
        } else {
            selectedCourse = id;
            currentTask = id;
            sceneType = 7;
            progressTotal = 200;
            // random(100) gives 0..99, so a rate of 70 passes on 70 of the 100 draws; a rate of 0
            // never passes and 100 always does.
            courseResult = random(100) < successRate(currentStudent, id) ? 1 : 0;
            if (courseResult == 1) {
                monthlyCounters[7]++;
            }
        }
        // Runs last, after the scene type and clock are chosen above, because it resets the actors
        // and reads progressTotal.
        openEventScene();
    }

    /** Scene type of each special event: the concert departure, the tournament departure, the cheering. */
    private static final int[] specialScenes = {8, 19, 21};

    /**
     * Opens screen 34 on the scene set up; a timed scene (progressTotal > 0) starts its clock. The
     * actors start fresh, as the scene's stages expect: none counted, no state, timers or speech,
     * walking at 8, no student or seat, no rises and no gains.
     */
    private static void openEventScene() {
        progress = progressTotal > 0 ? 1 : 0;
        resultShown = 0;
        stepCount = 0;
        effectTimer = 0;
        canProceed = 0;
        animFrame = 0;
        sceneMessageTimer = 0;
        Arrays.fill(spriteState, 0);
        Arrays.fill(stateTimer, 0);
        Arrays.fill(effectTimers, 0);
        Arrays.fill(speechTimer, 0);
        Arrays.fill(facingCode, 0);
        Arrays.fill(statGains, 0);
        Arrays.fill(gainTimer, 0);
        for (int[] rise : riseCounters) {
            Arrays.fill(rise, 0);
        }
        // Sprites start with no student (-1), and every seat is free in both directions of the
        // slotUsed and slotOf mapping.
        Arrays.fill(actorStudents, -1);
        Arrays.fill(slotUsed, -1);
        Arrays.fill(slotOf, -1);
        Arrays.fill(moveSpeed, 8);
        spriteCount = 0;
        // screenMode 34 is set after the reset, so the scene opens on fresh actors.
        screenMode = 34;
    }

    /**
     * Sends a student away on the trip its studentActivities record names: the student leaves the
     * school and the camera.
     */
    public static void sendAway(int slot) {
        // Attendance 0 takes the student out of the school day; progressWeek counts the trip's
        // length down from studentActivities[slot][1].
        attendance[slot] = 0;
        // The camera stops following the student, so it does not track someone who is away.
        if (trackedPerson == slot) {
            trackedPerson = -1;
        }
    }

    /**
     * Removes a person (a student who leaves, a teacher dismissed): the slot, its seats and its map
     * object are freed, and its role counts one less.
     */
    public static void removePerson(int slot) {
        // The profile's state returns to 0. The slot's other arrays keep their values until
        // takeSlot clears them for the next person.
        studentActive[slot] = 0;
        // personRole indexes headCounts directly, so the role must be 0 or 1.
        headCounts[personRole[slot]]--;
        profileState[personProfile[slot]] = 0;
        for (int room = 0; room < buildingCount; room++) {
            // Seats in every room are searched, not only the student's own room, because anyone
            // may have been seated anywhere through seat.
            for (int seat = 0; seat < roomCapacity[room]; seat++) {
                if (roomSeats[room][seat] == slot) {
                    roomSeats[room][seat] = -1;
                }
            }
        }
        // The map object goes back to the free pool, and takeSlot hands it out again.
        objectSlots[personObject[slot]] = 0;
        if (trackedPerson == slot) {
            trackedPerson = -1;
        }
        // Couples and friends are counted again because the slot no longer counts as active.
        updateCouples();
        // -999 asks the map to refresh the next time it is shown.
        lastRefresh = -999;
    }

    /** Applies the allocation of screen 50 to the subjects of selectedProfile and goes back to the map. */
    public static void confirmAllocation() {
        for (int s = 0; s < 5; s++) {
            // The allocations are added to the stored stats and then zeroed, so a second confirm
            // adds nothing.
            personStats[selectedProfile][s] += bonusAllocation[s];
            bonusAllocation[s] = 0;
        }
        bonusPoints = 0;
        // Returns to the map, screen 0, with a refresh forced.
        screenMode = 0;
        lastRefresh = -999;
    }

    /**
     * Dialog 202 answered yes: currentStudent goes to study abroad at selectedSister, for
     * weeksAbroad from this week.
     */
    public static void applyDecision() {
        // abroadWeeks starts at 1, and progressWeek adds one a week and ends the stay at
        // abroadTotalWeeks, 4. The student therefore comes back on the third week that passes
        // after this.
        studyAbroad[currentStudent] = 1;
        abroadStudent = currentStudent;
        abroadPartner = selectedSister;
        abroadWeeks = 1;
        abroadTotalWeeks = weeksAbroad;
        sendAway(currentStudent);
        // sendAway takes the student out of school and off the camera before the map is shown
        // again.
        screenMode = 0;
        lastRefresh = -999;
    }

    /** Closes the report screen for the map. */
    public static void finishReport() {
        page = 0;
        scrollTop = 0;
        // Page and scroll go back to 0, so the next report opens at its top.
        screenMode = 0;
        lastRefresh = -999;
    }

    /** The next game event to run: the queued one, which leaves the queue; 0 when none waits. */
    public static int nextEvent() {
        // Reading takes the event off the queue, so a second call in the same pass returns 0.
        int next = queuedEvent;
        queuedEvent = 0;
        return next;
    }

    /** Plays a cutscene: the event scene of cutsceneArgs (kind, id) as startEvent. */
    public static void openCutscene(int kind, int id) {
        startEvent(kind, id);
    }

    /**
     * Action of the room info screen on the selected room: 1 demolishes it (as demolish does) and
     * goes back to the map.
     */
    public static void openRoomAction(int action) {
        // Any action other than 1 does nothing.
        if (action != 1) {
            return;
        }
        // The pop-up names the room, such as 1年1組 for a classroom of class 1, before it is taken
        // down.
        showPopup(0, facilityName(selectedRoom) + "を撤去");
        removeRoom(selectedRoom);
        trackedPerson = -1;
        screenMode = 0;
        lastRefresh = -999;
    }

    /** Starts a tutorial: the picture pages (screen 7) open on page; every call passes (6, 2, 0). */
    public static void startTutorial(int page, int pages, int flags) {
        // Picture 18 of the cache becomes both the banner picture id and workImages[0], replacing
        // whatever picture was there.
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
        // updateScroll runs before the refresh flag is set, so the map redraws at the view of the
        // current camera.
        updateScroll();
        lastRefresh = -999;
    }

    /** Counts the buildings of each facility code into facilityOwned. */
    public static void refreshFacilities() {
        // A full recount over active buildings. facilityOwned is indexed by facility code, up to
        // 127, not by kind.
        Arrays.fill(facilityOwned, 0);
        for (int i = 0; i < buildingCount; i++) {
            if (buildingActive[i] > 0) {
                facilityOwned[facilityCodes[buildingFacility[i]]]++;
            }
        }
    }

    /**
     * The counts the school info (screen 13) shows: the facility kinds built, the best youth points
     * of a classroom, the clubs that exist, the careers found and the courses' levels added up.
     */
    public static void countSchoolInfo() {
        // Every count is zeroed first, so the method is a full recount; builtKindCount is read
        // from facilityOwned, which is current only after refreshFacilities or the build and
        // removeRoom updates.
        builtKindCount = 0;
        maxYouthPoints = 0;
        clubFoundCount = 0;
        careerFoundCount = 0;
        departmentLevel = 0;
        // Kind 0 is skipped because it stands for no facility; a kind counts once however many of
        // it are built.
        for (int i = 1; i < facilityKindCount; i++) {
            if (facilityOwned[facilityCodes[i]] > 0) {
                builtKindCount++;
            }
        }
        for (int i = 0; i < buildingCount; i++) {
            // Only category 1 kinds, the classrooms, compete for the best youth points.
            if (buildingActive[i] > 0 && facilityGroup(buildingFacility[i]) == 1) {
                maxYouthPoints = Math.max(maxYouthPoints, youthPoints(i));
            }
        }
        for (int i = 0; i < clubTotal; i++) {
            if (clubState[i] >= 3) {
                clubFoundCount++;
            }
        }
        for (int i = 0; i < careerTotal; i++) {
            // A career counts when it is in the game and its status is 2 or more; with the default
            // tables every career has a non-zero unlock value.
            if (careerUnlocked[i] != 0 && careerStatus[i] >= 2) {
                careerFoundCount++;
            }
        }
        // Two courses at levels 1 and 3 give a department level of 4.
        for (int i = 0; i < courseTotal; i++) {
            departmentLevel += courseLevels[i];
        }
    }

    /** The group of a facility kind, its category: 1 the classrooms ranked on the room top ten. */
    public static int facilityGroup(int kind) {
        return facilityCategories[kind];
    }

    /** Starts the confession scene of slot to partner. */
    public static void startConfession(int slot, int partner) {
        pairIds[0] = slot;
        pairIds[1] = partner;
        // the closer the friends and the more 人気 the student has, the likelier it succeeds
        confessionResult = random(100) < affinity[slot][partner] + getAbility(personProfile[slot], 2) ? 1 : 0;
        if (confessionResult == 1) {
            // Success sets both directions to 100, the couple threshold that updateCouples counts.
            affinity[slot][partner] = 100;
            affinity[partner][slot] = 100;
            updateCouples();
        }
        // Scene 18 opens after the result is drawn, so the scene plays an outcome already decided.
        openScene(18);
    }

    /**
     * Opens event scene `type` (screen 34) that is no school, special or course event: the
     * confession, a return from a trip.
     */
    static void openScene(int type) {
        clearEvent();
        sceneType = type;
        openEventScene();
    }

    /** No school, special, course or lesson event is set up, and no timed scene. */
    private static void clearEvent() {
        selectedEvent = -1;
        specialEventIndex = -1;
        currentTask = -1;
        currentLesson = -1;
        progressTotal = 0;
    }

    /** Tiles currentStudent can move, which 運動 (ability 0) raises. */
    public static int getMoveRange() {
        return getMoveRange(currentStudent);
    }

    /** Tiles the student of a slot can move, which 運動 (ability 0) raises. */
    static int getMoveRange(int slot) {
        // Example: 運動 45 gives 2 + 45 / 20 = 4 tiles; below 20 the range is 2.
        return 2 + getAbility(personProfile[slot], 0) / 20;
    }

    /** Tournament bonus of a club: for each club room it has, 20 and 10 a youth point of the room. */
    public static int getClubRoomBonus(int club) {
        int bonus = 0;
        for (int i = 0; i < buildingCount; i++) {
            // Code 80 is the club-room facility code, and a room counts only for the club stored
            // in buildingClubs.
            if (buildingActive[i] > 0 && facilityCodes[buildingFacility[i]] == 80 && buildingClubs[i] == club) {
                // Example: a club room with 2 youth points adds 20 + 10 * 2 = 40.
                bonus += 20 + 10 * youthPoints(i);
            }
        }
        return bonus;
    }

    /** The game speed of the speed setting (settings row 1): 2 fast, 1 normal. */
    public static int defaultSpeed() {
        // Reads the setting straight from GameCore with key 0x70000; any value other than 1 gives
        // normal speed.
        return GameCore.getInstance().getVariable(0x70000, 0) == 1 ? 2 : 1;
    }

    /** A frame of time on the map with nothing open over it: a week passes every framesPerWeek / gameSpeed frames. */
    public static void passFrame() {
        // Speed 2 adds 2 a frame, so a week takes 60 frames instead of 120, and speed 3 takes 40.
        // The counter goes back to 0 and does not keep the overshoot.
        weekFrames += gameSpeed;
        if (weekFrames >= framesPerWeek) {
            weekFrames = 0;
            passWeek();
        }
    }

    /**
     * A week passes: the calendar moves on and the budget's week column starts again; with a new
     * month the month column (and with a new year the year column) starts again, and the month's
     * tuition, salaries and upkeep are paid.
     */
    static void passWeek() {
        // elapsedTime counts weeks, and month is recomputed from it: week 12 is month 12 / 4 % 12
        // + 1 = 4, April.
        elapsedTime++;
        month = elapsedTime / 4 % 12 + 1;
        // The week column is cleared every week, before anything of the new week is booked.
        clearBudget(2);
        // progressWeek runs before the monthly payments and may open a scene by setting
        // screenMode.
        progressWeek();
        // Every fourth week starts a month: the monthly counters and the month column are cleared,
        // and the year column too when the new month is April.
        if (elapsedTime % 4 == 0) {
            clearBudget(1);
            Arrays.fill(monthlyCounters, 0);
            if (month == 4) {
                clearBudget(0);
            }
            // Tuition is the student count times getFee(0): 10 students at 4000 each bring 40000,
            // booked as income of ledger kind 0.
            addMoney((long) headCounts[0] * getFee(0), 0);
            long salaries = 0;
            // Salaries are summed over the active slots of role 1, the teachers, and booked as a
            // payment under ledger kind 5.
            for (int slot = 0; slot < studentCount; slot++) {
                if (studentActive[slot] > 0 && personRole[slot] == 1) {
                    salaries += personSalaries[personProfile[slot]];
                }
            }
            addMoney(-salaries, 5);
            long upkeep = 0;
            // Upkeep sums facilityUpkeep over the active rooms, one charge per building, under
            // ledger kind 4.
            for (int room = 0; room < buildingCount; room++) {
                if (buildingActive[room] > 0) {
                    upkeep += facilityUpkeep[buildingFacility[room]];
                }
            }
            addMoney(-upkeep, 4);
        }
        // SchoolYear.week runs after this week's time and money have moved on.
        SchoolYear.week();
    }

    /**
     * What the screens show in progress moves on a week. Those away count their weeks: club members
     * back from a tournament come home through its return scene (20), a student abroad comes back
     * and the partnership with that sister school grows. The request and crafting count the frames
     * of time passed at speed 1: a finished request grants what it asked for (a facility kind
     * becomes buildable, shown by screen 32's completion page; a club is founded), finished crafting
     * stocks the item. The prepared event is held in its month.
     */
    private static void progressWeek() {
        // members is reused to gather the students home from a tournament, and its earlier content
        // is overwritten from index 0.
        memberCount = 0;
        for (int slot = 0; slot < studentCount; slot++) {
            // The decrement comes first: a record of 1 week left reaches 0 in this call, so the
            // student is back this week; a record of 0 or less is skipped.
            if (studentActive[slot] > 0 && studentActivities[slot][1] > 0 && --studentActivities[slot][1] == 0) {
                attendance[slot] = 1;
                // Trip kind 2 gathers its returners in members, and selectedClub ends as the club
                // of the last one found.
                if (studentActivities[slot][4] == 2) {
                    selectedClub = studentActivities[slot][5];
                    members[memberCount++] = slot;
                }
            }
        }
        // Scene 20 opens once for all of the week's returners, not once for each.
        if (memberCount > 0) {
            openScene(20);
        }
        if (abroadWeeks > 0 && ++abroadWeeks >= abroadTotalWeeks) {
            abroadWeeks = 0;
            studyAbroad[abroadStudent] = 0;
            attendance[abroadStudent] = 1;
            // Each finished stay raises the partner's level by one, capped at sisterMaxLevels: a
            // partner at 3 with a cap of 3 stays at 3.
            sisterLevels[abroadPartner] = Math.min(sisterMaxLevels[abroadPartner], sisterLevels[abroadPartner] + 1);
        }
        if (craftProgress > 0) {
            // Crafting moves by framesPerWeek, 120, each week, whatever the game speed.
            craftProgress += framesPerWeek;
            if (craftProgress >= craftTotal) {
                craftProgress = 0;
                itemStock[craftItem] = Math.min(99, itemStock[craftItem] + 1);
            }
        }
        if (researchProgress > 0) {
            researchProgress = Math.min(researchTotal, researchProgress + framesPerWeek);
            // A request that reaches its total while another screen is open stays full and
            // finishes in a later week once the map is back, because the clamp holds it at
            // researchTotal.
            if (researchProgress == researchTotal && screenMode == 0) {
                researchProgress = 0;
                if (researchKind == 1) {
                    clubState[researchId] = 3;
                } else {
                    // A finished facility request makes the kind buildable (state 3) and opens
                    // screen 32 on it with listKind 1.
                    facilityStates[researchId] = 3;
                    selectedType = researchId;
                    listKind = 1;
                    screenMode = 32;
                }
            }
        }
        // The event starts only in its month and while the map is shown. month, as passWeek
        // computes it, runs 1..12, so an eventMonth of 0 does not match and a lesson is not
        // started here.
        if (pendingEvent >= 0 && month == eventMonth[pendingEvent] && screenMode == 0) {
            selectedEvent = pendingEvent;
            addNews(eventNames[selectedEvent] + "を開催");
            startEvent(0, selectedEvent);
        }
    }

    /** Starts a column of the budget again: 0 the year, 1 the month, 2 the week. */
    private static void clearBudget(int period) {
        // Income and expense of every ledger kind are cleared, for that column only.
        for (long[][] kind : budget) {
            kind[0][period] = 0;
            kind[1][period] = 0;
        }
    }

    /** An article of the term's news, which the next school paper reports. */
    public static void addNews(String article) {
        // Each article is preceded by "|", so wrapText starts it on its own line.
        news += "|" + article;
    }

    /**
     * Queues game event id (2 the exam, 14 the rank-up, 15 the end, 19 the event list); 24 (club a's
     * new best placing b) and 26 (its win) open nothing and are the news's article at once.
     */
    public static void triggerEvent(int id, int a, int b) {
        // Events 24 and 26 become news at once and do not touch the queue: club 1 winning gives
        // 野球部大会 優勝, and a placing of 3 gives 野球部大会 3位.
        if (id == 24 || id == 26) {
            addNews(clubNames[a] + "大会 " + (id == 26 ? "優勝" : b + "位"));
        } else if (queuedEvent == 0) {
            // one that waits is not overwritten: it runs first
            queuedEvent = id;
        }
        // Every trigger is logged with its arguments, even one that was not queued because another
        // was waiting.
        log("event " + id + " " + a + " " + b);
    }

    /**
     * Hires the selected candidate profile as a teacher of that type and salary into the first free
     * seat of room; mode 0 is a new hire.
     */
    public static void hireStaff(int type, int salary, int room, int mode) {
        // takeSlot resets the slot, which sets role 0, so the role is set to 1 afterwards.
        int slot = takeSlot();
        personRole[slot] = 1;
        personProfile[slot] = selectedProfile;
        personTypes[selectedProfile] = type;
        personSalaries[selectedProfile] = salary;
        // State 3 takes the profile out of the candidates, which are the profiles in state 2.
        profileState[selectedProfile] = 3;
        studentLooks[slot] = personFaces[selectedProfile];
        // seat puts the teacher in the first free seat of the room and moves its map object onto
        // the room; in a full room the teacher is left unseated.
        seat(slot, room);
        // headCounts[1] counts teachers, the same counter removePerson lowers for role 1.
        headCounts[1]++;
    }

    /** Graduates a student: its career counts if it was decided, and the slot is freed. */
    public static void graduate(int slot) {
        // Only a decided career counts a pass, and careerFixed -1 counts too, since it is not 0.
        if (careerFixed[slot] != 0) {
            careerPassCounts[studentCareers[slot]]++;
        }
        graduateCount++;
        // removePerson frees the slot and lowers headCounts[0] through the slot's role.
        removePerson(slot);
    }

    /**
     * Demolishes a building of the selected facility kind, the index-th counted from the last
     * built, and goes back to the map.
     */
    public static void demolish(int index) {
        for (int i = buildingCount - 1; i >= 0; i--) {
            // index-- compares before it decrements, so index 0 takes the newest matching building
            // and index 1 the one before it. An index past the last match removes nothing, but the
            // map is still shown.
            if (buildingActive[i] > 0 && buildingFacility[i] == selectedType && index-- == 0) {
                removeRoom(i);
                break;
            }
        }
        screenMode = 0;
        lastRefresh = -999;
    }

    /**
     * Takes a room down: its facility counts one less, its tile is ground again (the minimap
     * redrawn), its members lose their seats and their room.
     */
    private static void removeRoom(int room) {
        // The index becomes free for build to reuse.
        buildingActive[room] = 0;
        facilityOwned[facilityCodes[buildingFacility[room]]]--;
        facilityCounts[buildingFacility[room]]--;
        // Only the room's own tile is reset to ground (0).
        tileKinds[buildingX[room]][buildingY[room]] = 0;
        for (int seat = 0; seat < roomCapacity[room]; seat++) {
            roomSeats[room][seat] = -1;
        }
        // Every slot pointing at this room loses its room, while its studentClass is left as it
        // was.
        for (int slot = 0; slot < studentCount; slot++) {
            if (studentRoom[slot] == room) {
                studentRoom[slot] = -1;
            }
        }
        // A capacity of 0 makes later seat calls find no seat in the freed room.
        roomCapacity[room] = 0;
        if (highlightedRoom == room) {
            highlightedRoom = -1;
        }
        mapState = 0;
        // Spots and road links are computed again after the active flag and the tile change, so
        // neither still counts this building.
        findSpots();
        linkRoads();
    }

    /**
     * Counts the couples and the friends again: two active slots whose affinity to each other is 100 or more are a
     * couple, and a slot's friends (friendCounts) are the other active slots it has an affinity above 0 to.
     */
    public static void updateCouples() {
        coupleCount = 0;
        Arrays.fill(friendCounts, 0);
        for (int i = 0; i < studentCount; i++) {
            // Each unordered pair is visited once, with j above i, and each direction of affinity
            // counts for its own slot, so friendship need not be mutual: an affinity of 10 from i
            // to j and 0 back gives i a friend and j none.
            for (int j = i + 1; j < studentCount; j++) {
                if (studentActive[i] > 0 && studentActive[j] > 0) {
                    if (affinity[i][j] > 0) {
                        friendCounts[i]++;
                    }
                    if (affinity[j][i] > 0) {
                        friendCounts[j]++;
                    }
                    // A couple needs 100 in both directions and counts once per pair.
                    if (affinity[i][j] >= 100 && affinity[j][i] >= 100) {
                        coupleCount++;
                    }
                }
            }
        }
    }

    /** Gives every vehicle (debug). */
    public static void unlockVehicles() {
        // Index 0, the empty name, stays 0.
        for (int i = 1; i < vehicles.length; i++) {
            vehicles[i] = 1;
        }
    }

    /**
     * Builds a new game from the setup values: the map, the school name and uniforms, and the first
     * student in profile 0.
     */
    public static void initGame() {
        money = 5000000L;
        Arrays.fill(points, 50);
        // The calendar restarts at week 12, April, so the first month boundary comes four weeks
        // later, at week 16, May.
        elapsedTime = 12;
        month = 4;
        weekFrames = 0;
        Arrays.fill(openersDue, 0);
        eventListMonth = -1;
        paperDue = 0;
        news = "";
        dayPhase = 0;
        holidayFlag = 0;
        // The speed follows the settings' default at each new game.
        gameSpeed = defaultSpeed();
        schoolRank = 1;
        workshopAvailable = 0;
        cleared = 0;
        clearPoints = 0;
        careerRate = 0;
        Arrays.fill(stats, 0);
        Arrays.fill(tutorialFlags, 0);
        Arrays.fill(monthlyCounters, 0);
        for (long[][] kind : budget) {
            for (long[] flow : kind) {
                Arrays.fill(flow, 0);
            }
        }
        Arrays.fill(rankHistory, 0);
        Arrays.fill(scoreHistory, 0);
        for (int[] row : applicantCounts) {
            // Every applicant category starts at 20 boys and 20 girls.
            Arrays.fill(row, 20);
        }
        for (int[] row : applicantChanges) {
            Arrays.fill(row, 0);
        }
        applicantPhase = 0;
        lastYearApplicants = 0;
        newUniforms[0] = uniformSaved[0];
        newUniforms[1] = uniformSaved[1];
        Arrays.fill(courseLevels, 1);
        // Clubs, facility states and build limits are restored from the copies taken at class
        // load, so anything a previous game unlocked is dropped.
        clubState = clubStart.clone();
        facilityStates = facilityStart.clone();
        buildLimits = limitsStart.clone();
        Arrays.fill(clubBestRank, (short) 0);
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
        cursorMode = 0;
        cameraPanning = 0;
        trackedPerson = -1;

        // Map 0 is 24 tiles square and map 1 is 28. The arrays are 32 square, so selectedMap must
        // stay below 3 for the map to fit.
        mapWidth = 24 + selectedMap * 4;
        mapHeight = mapWidth;
        // The whole 32 by 32 area is cleared, not just the map, and every tile gets random
        // terrain: 10 in 100 of kind 20, 10 of kind 21 and the rest 1.
        for (int x = 0; x < tileKinds.length; x++) {
            for (int y = 0; y < tileKinds[x].length; y++) {
                tileKinds[x][y] = 0;
                objectMap[x][y] = 0;
                int k = random(100);
                terrainMap[x][y] = k < 10 ? 20 : k < 20 ? 21 : 1;
            }
        }
        // studentCount is set to all 160 slots, so the per-slot loops cover every slot and rely on
        // studentActive to skip the free ones.
        studentCount = persons;
        Arrays.fill(studentActive, 0);
        Arrays.fill(objectSlots, 0);
        Arrays.fill(headCounts, 0);
        Arrays.fill(buildingActive, 0);
        Arrays.fill(facilityOwned, 0);
        Arrays.fill(facilityCounts, 0);
        Arrays.fill(facilityUsers, 0);
        // Facility levels come back from keptLevels, the record kept between games.
        facilityLevels = keptLevels.clone();
        Arrays.fill(dictionaryUnlocked, 0);
        // the paths from the gate to the staff room and the classroom: along the gate's row, then up beside each
        for (int d = -4; d <= 4; d++) {
            // Nine path tiles along the gate row, three above the bottom edge: on map 0, x 8..16
            // at y 21.
            tileKinds[mapWidth / 2 + d][mapHeight - 3] = 1;
        }
        // Two path columns, at x 8 and x 16 on map 0, run from the middle row, 12, down to row 20
        // and join the gate row.
        for (int y = mapHeight / 2; y < mapHeight - 3; y++) {
            tileKinds[mapWidth / 2 - 4][y] = 1;
            tileKinds[mapWidth / 2 + 4][y] = 1;
        }
        // The gate sits on the gate row at the centre, x 12 on map 0, with no seats. build marks
        // its tile as a building (kind 3), which reach still floods from.
        mainGate = build(9, 0, mapWidth / 2, mapHeight - 3);
        // On map 0 the staff room (kind 4) at x 9, y 12 is beside the path column at x 8, and the
        // classroom (kind 1) at x 15 is beside the one at x 16, so linkRoads joins both to the
        // gate.
        int staffRoom = build(4, 4, mapWidth / 2 - 3, mapHeight / 2);
        int classroom = build(1, 4, mapWidth / 2 + 3, mapHeight / 2);
        // Class code 1 makes it 1年1組.
        roomClass[classroom] = 1;

        // the first student, set up on screen 33
        int first = enrol(0, classroom);
        // Profile 0's type is the setup screen's type cursor, set after enrol, which resets stats
        // and abilities but not the type.
        personTypes[0] = typeCursor;
        // the careers the first student would surely pass are known from the start
        for (int c = 0; c < careerTotal; c++) {
            // All five subjects of the first student are 30, a total of 150, which meets the
            // requirements of 150 and 1, so careers 2 and 5 start at status 2.
            careerStatus[c] = careerChance(first, c, 0) >= 100 ? 2 : 0;
        }
        // teacher candidates, hired into the staff room
        for (int p = 1; p <= teachers.length; p++) {
            // Profiles 1..6 become the candidates, one per name, while profile 0 stays the first
            // student.
            personNames[p] = teachers[p - 1];
            genders[p] = p % 2;
            // The face is 21 times the gender plus the profile: profile 3, a girl since 3 % 2 = 1,
            // gets face 24.
            personFaces[p] = (byte) (genders[p] * 21 + p);
            personUniforms[p] = 20 + p;
            personTypes[p] = p % 4;
            // Salaries rise by 20000 per profile: profile 1 earns 220000 and profile 6 earns
            // 320000.
            personSalaries[p] = 200000 + 20000 * p;
            candidateCareers[p] = careerNames[p % careerNames.length];
            teacherLevel[p][0] = 1;
            for (int l = 0; l < 5; l++) {
                levelRewards[p][l] = 10 * (l + 1);
            }
            for (int s = 0; s < 5; s++) {
                // Stats are random in 40..79, and the abilities below are random in 20..59.
                personStats[p][s] = (short) (40 + random(40));
            }
            for (int a = 0; a < 4; a++) {
                personAbilities[p][a] = 20 + random(40);
            }
            // State 2, kind 1 and rank 1 make each profile a teacher candidate from school rank 1.
            profileState[p] = 2;
            profileKind[p] = 1;
            profileRank[p] = 1;
        }
        profileCount = teachers.length + 1;
        selectedRoom = staffRoom;
        // the camera, and the map's cursor with it, starts on the middle of the campus
        cameraX = SchoolMap.centerX(mapWidth / 2, mapHeight / 2);
        cameraY = SchoolMap.centerY(mapWidth / 2, mapHeight / 2);

        // The screen state and the return stack are cleared last, leaving the map (screen 0) open
        // with a refresh forced.
        screenMode = 0;
        cursor = 0;
        page = 0;
        scrollTop = 0;
        tab = 0;
        listKind = 0;
        screenStackSize = 0;
        lastRefresh = -999;
    }

    /** Names of the teacher candidates of a new game. */
    private static final String[] teachers = {"山田", "佐藤", "鈴木", "高橋", "田中", "伊藤"};

    /**
     * Places a building of a facility kind with that many seats at a tile, and makes the clubs that
     * kind brings requestable; returns its index.
     */
    static int build(int kind, int seats, int x, int y) {
        // Scans for the lowest index whose active flag is 0, so freed indexes are reused before
        // higher ones.
        int i = 0;
        while (buildingActive[i] > 0) {
            i++;
        }
        buildingActive[i] = 1;
        buildingFacility[i] = kind;
        buildingX[i] = x;
        buildingY[i] = y;
        buildingClubs[i] = 0;
        // The tile becomes kind 3, a building, and records the room index for lookups from the
        // map.
        tileKinds[x][y] = 3;
        tileBuildings[x][y] = i;
        facilityOwned[facilityCodes[kind]]++;
        facilityCounts[kind]++;
        // A new building of a club's facility kind turns that club from 0 to requestable (2),
        // leaving clubs already further on alone; with the tables as set, kind 7 makes club 2
        // requestable.
        for (int club = 1; club < clubTotal; club++) {
            if (clubFacility[club] == kind && clubState[club] == 0) {
                clubState[club] = 2;
            }
        }
        roomCapacity[i] = seats;
        // All 8 seats are reset to -1 even when the room has fewer, clearing what an earlier room
        // at this index left.
        Arrays.fill(roomSeats[i], -1);
        yearlyUsers[i] = 0;
        // Spots and roads are computed at once, so spots and road links are current after each
        // build.
        findSpots();
        linkRoads();
        return i;
    }

    /** Takes a free person slot and a map object for it, and clears what an earlier person left in the slot. */
    static int takeSlot() {
        // The lowest free person slot and the lowest free map object are taken independently, so
        // slot and object numbers need not match.
        int slot = 0;
        while (studentActive[slot] > 0) {
            slot++;
        }
        studentActive[slot] = 1;
        int object = 0;
        while (objectSlots[object] != 0) {
            object++;
        }
        objectSlots[object] = 1;
        personObject[slot] = object;
        personRole[slot] = 0;
        studentClass[slot] = 0;
        studentRoom[slot] = -1;
        studyAbroad[slot] = 0;
        heldItem[slot] = 0;
        studentClubs[slot] = 0;
        studentCareers[slot] = 0;
        careerFixed[slot] = 0;
        studentEnergy[slot] = 30;
        studentMotivation[slot] = 0;
        Arrays.fill(studentActivities[slot], (short) 0);
        auraTimers[slot] = 0;
        Arrays.fill(abilityBonus[slot], 0);
        // Affinity is cleared in both directions against every slot, so the new person starts with
        // no friends and no one counts it as a friend.
        for (int other = 0; other < persons; other++) {
            affinity[slot][other] = 0;
            affinity[other][slot] = 0;
        }
        friendCounts[slot] = 0;
        // Attendance 1 puts the new person in school at once.
        attendance[slot] = 1;
        personCostume[slot] = 0;
        return slot;
    }

    /**
     * A new student of a profile in a free seat of a classroom, with the marks and abilities every
     * new student starts from; returns its slot.
     */
    static int enrol(int profile, int room) {
        // takeSlot clears the slot. The profile's stats are then overwritten with the starting 30
        // marks, 20 growth and 20 abilities, whatever the profile held.
        int slot = takeSlot();
        personProfile[slot] = profile;
        // The student's class code is the room's, so a room of class 1 puts the student in 1年1組.
        studentClass[slot] = roomClass[room];
        studentRoom[slot] = room;
        studentLooks[slot] = personFaces[profile];
        Arrays.fill(personStats[profile], (short) 30);
        Arrays.fill(personGrowth[profile], (short) 20);
        Arrays.fill(personAbilities[profile], 20);
        seat(slot, room);
        headCounts[0]++;
        return slot;
    }

    /** Seats a slot in the first free seat of a room. */
    static void seat(int slot, int room) {
        // Only the first roomCapacity seats are tried; in a full room the slot stays unseated and
        // its map object does not move.
        for (int s = 0; s < roomCapacity[room]; s++) {
            if (roomSeats[room][s] == -1) {
                roomSeats[room][s] = slot;
                // the person's map object is the room's tile, which a camera on it centres
                int object = personObject[slot];
                // The object is a 60 by 30 box centred on the room tile's centre, so a camera
                // centred on the person centres the room.
                objectX[object] = SchoolMap.centerX(buildingX[room], buildingY[room]) - 30;
                objectY[object] = SchoolMap.centerY(buildingX[room], buildingY[room]) - 15;
                objectWidth[object] = 60;
                objectHeight[object] = 30;
                return;
            }
        }
    }
}
