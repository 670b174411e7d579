package app.school;

import core.GameCore;
import java.util.Arrays;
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
    /** 0..80 cycling counter for the figure on the info screens; advanced by drawing. */
    public static int bounceTimer;
    /** Walk-cycle pose offsets; pose = walkFrames[frameCount / 6 % 4] + 3 or + 6 (facing). */
    public static int[] walkFrames = {0, 1, 0, 2};

    // ---- screens ----

    /** Current sub-screen id of GameScreen (8 work submenu, 9 settings, 10 person info, 22 exam results, 23 budget, 25 event banner, 26 applicants, ...). */
    public static int screenMode;
    /** Tab or purpose of the current screen; on person info 0 view, 1 transfer student, 2 study abroad, 3 event host, 4 course challenger, 5 confession target. */
    public static int tab;
    /** Sub-state of the current screen; on person info 0 student, 1 teacher. */
    public static int listKind;
    /** Horizontal cursor or page of the current screen (index into members on person info, exam page 0..6, budget period 0..2). */
    public static int page;
    /** First visible row or section of the current screen (person info: 0 profile, 1 details, >= 2 friend pages). */
    public static int scrollTop;
    /** Row cursor within the visible rows of the current screen. */
    public static int cursor;
    /** Student slots browsed left / right on the person-info screen (and other member lists). */
    public static int[] members = new int[LIST];
    /** Number of entries in members. */
    public static int memberCount;
    /** Item count given to the extra scroll strip of the student info screen. */
    public static int infoTabs;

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
    public static int[] studentActive = new int[PERSONS];
    /** Slot -> profile (names, stats, salary, levels). */
    public static int[] personProfile = new int[PERSONS];
    /** 0 = student, 1 = teacher. */
    public static int[] personRole = new int[PERSONS];
    /** Look id: 3rd argument of drawCharacter / drawFace. */
    public static int[] studentLooks = new int[PERSONS];
    /** Accessory layer: 7th argument of drawCharacter. */
    public static int[] studentAccessories = new int[PERSONS];
    /** Column of uniformChoices the slot wears; 0 = the school uniform. */
    public static int[] personCostume = new int[PERSONS];
    /** Class code (grade - 1) * 10 + class; class 0 = no class. */
    public static int[] studentClass = new int[PERSONS];
    /** Classroom of the student; < 0 = none. */
    public static int[] studentRoom = new int[PERSONS];
    /** Condition; < 0 = bad. */
    public static int[] studentMoods = new int[PERSONS];
    /** Activity record: [1] weeks away (> 0 = away), [3] concert, [4] trip kind, [5] club of the trip. */
    public static short[][] studentActivities = new short[PERSONS][6];
    /** != 0 = away studying abroad. */
    public static int[] studyAbroad = new int[PERSONS];
    /** Desired or chosen career (index into careerNames). */
    public static byte[] studentCareers = new byte[PERSONS];
    /** 0 = career not decided, != 0 decided, -1 = gets the default career at year end. */
    public static int[] careerFixed = new int[PERSONS];
    /** Item held; 0 = none. */
    public static int[] heldItem = new int[PERSONS];
    /** [slot][ability 0..3] bonus from item cards, capped at 20. */
    public static int[][] abilityBonus = new int[PERSONS][4];
    /** [slot][slot] affinity; > 0 friend, >= 100 best friend or couple. */
    public static int[][] affinity = new int[PERSONS][PERSONS];
    /** Number of friends of a student. */
    public static int[] friendCounts = new int[PERSONS];
    /** Slots with affinity > 0 toward currentStudent, highest first (rebuilt by the info draw). */
    public static int[] relations = new int[PERSONS];
    /** Number of entries in relations. */
    public static int relationCount;
    /** Slot an item is used on (also the confessing student). */
    public static int itemTarget;

    // ---- profiles ----

    /** Stored (short) name; [0] = the player. */
    public static String[] personNames = new String[PROFILES];
    /** 0 boy, 1 girl. */
    public static int[] genders = new int[PROFILES];
    /** Outfit of a teacher. */
    public static int[] personUniforms = new int[PROFILES];
    /** Student type (index into studentTypeNames). */
    public static int[] personTypes = new int[PROFILES];
    /** Salary. */
    public static int[] personSalaries = new int[PROFILES];
    /** Family job (index into careerNames / careerIncomes). */
    public static int[] profileJob = new int[PROFILES];
    /** [profile][subject 0..4] subject stat 1..100. */
    public static short[][] personStats = new short[PROFILES][5];
    /** [profile][ability 0..3] ability before item-card bonuses. */
    public static int[][] personAbilities = new int[PROFILES][4];
    /** [profile][0] teaching level 1..5. */
    public static byte[][] teacherLevel = new byte[PROFILES][1];
    /** Last exam score per subject; negative = none. */
    public static int[][] testScores = new int[PROFILES][5];
    /** [profile][0] in-school rank in the last exam; 0 = none. */
    public static int[][] rankings = new int[PROFILES][1];
    /** [profile][column 0 total, 1..5 subjects] previous in-school rank, 1-based; 0 = none. */
    public static int[][] profilePrevRanks = new int[PROFILES][6];
    /** Names of the 4 abilities. */
    public static String[] abilityNames = {"体力", "知力", "魅力", "団結力"};
    /** Student type names. */
    public static String[] studentTypeNames = {"ふつう", "まじめ", "元気", "のんびり"};

    // ---- exams ----

    /** Subject names. */
    public static String[] subjectNames = {"国語", "数学", "理科", "社会", "英語"};
    /** [subject][0] current average, [1] previous; 0 = none. */
    public static int[][] subjectResults = new int[5][2];
    /** Student slots tallied in the exam result table, sorted by the draw. */
    public static int[] rankOrder = new int[PERSONS];
    /** Number of entries in rankOrder. */
    public static int rankCount;

    // ---- careers ----

    /** Career (and family job) names. */
    public static String[] careerNames = {"会社員", "公務員", "農家", "商店", "教師"};
    /** Annual income of a career in 万円. */
    public static int[] careerIncomes = {450, 500, 300, 350, 550};
    /** 0 = career not open. */
    public static int[] careerOpen = {1, 1, 1, 1, 1};
    /** 5-subject total a student needs for a sure pass into a career. */
    public static int[] careerRequirements = {250, 300, 150, 200, 400};
    /** Career -> picture of the home scenery in GameCore.imageBank. */
    public static int[] sceneryIndex = {0, 1, 2, 3, 4};

    // ---- courses and events ----

    /** [course][0] base challenge fee, [course][level] monthly tuition rise after a pass. */
    public static int[][] courseFees = {{500000, 1000, 2000, 3000, 4000, 5000}, {800000, 2000, 3000, 4000, 5000, 6000}};
    /** Level 1..5 of a course (>= 5 all cleared). */
    public static int[] courseLevels = {1, 1};
    /** Course chosen for a challenge. */
    public static int selectedCourse;
    /** School event names. */
    public static String[] eventNames = {"運動会", "文化祭", "遠足"};
    /** Selected school event; -1 = none. */
    public static int selectedEvent = -1;
    /** Running game event (not a school event); 10, 11, 12 pick their own bad-condition emote. */
    public static int currentGameEvent;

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
    public static String[] textLines = new String[LIST];
    /** Number of lines in textLines. */
    public static int textLineCount;
    /** Current page of textLines. */
    public static int textPage;
    /** Concert names. */
    public static String[] concertNames = {"町の音楽祭", "市民ホール公演"};
    /** Base reward of a concert in yen. */
    public static int[] concertRewards = {300000, 800000};
    /** Appearance period of a concert in weeks. */
    public static int[] offerWeeks = {1, 2};
    /** Concert offered or attended. */
    public static int selectedConcert;

    // ---- money, points and items ----

    /** [category 0..6][0 income, 1 expense][0 year, 1 month, 2 week] in yen. */
    public static long[][][] budget = new long[7][2][3];
    /** Point pools per kind 0..2, capped 999. */
    public static int[] points = new int[3];
    /** [level - 1][point kind] cost to raise a teacher from that level. */
    public static byte[][] levelUpCosts = {{10, 0, 0}, {20, 10, 0}, {30, 20, 10}, {40, 30, 20}};
    /** Item names; [0] = none. */
    public static String[] itemNames = {"なし", "参考書", "お守り", "ボール"};
    /** Icon cell of an item in images[16] (% 10 column, / 10 row). */
    public static int[] itemIconOf = {0, 1, 2, 3};

    static {
        Arrays.fill(textLines, "");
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
    public static int[][] uniformChoices = new int[2][8];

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
    /** General image table: [16] 20x20 item icons, 10 a row. */
    public static Image[] images = blanks(17, 200, 200);
    /** Scratch picture slots: [0] banner picture, [1] portrait or home scenery. */
    public static Image[] workImages = blanks(2, 240, 147);

    private static Image[] blanks(int count, int w, int h) {
        Image[] out = new Image[count];
        for (int i = 0; i < count; i++) out[i] = Image.create(w, h);
        return out;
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

    /** Draws the window of a sub-screen, width x height centred on (120, 128), with its title bar. */
    public static void drawTitle(Graphics g, int width, int height, int style, String title) {
        int left = 120 - width / 2, top = 128 - height / 2;
        g.setColor(83, 54, 13);
        g.fillRect(left, top, width, height);
        if (style == 0) g.setColor(157, 101, 24);
        else g.setColor(60, 100, 200);
        g.fillRect(left + 2, top + 2, width - 4, 16);
        g.setColor(240, 232, 210);
        g.fillRect(left + 2, top + 18, width - 4, height - 20);
        g.setColor(255, 255, 255);
        g.drawString(title, 120, top + 3, 2);
    }

    /** Draws a vertical scroll bar: the track, and the thumb of page position out of count. */
    public static void drawScrollBar(Graphics g, int x, int y, int height, int position, int count) {
        g.setColor(248, 204, 183);
        g.fillRect(x, y, 3, height);
        g.setColor(157, 101, 24);
        g.fillRect(x, y + position * height / count, 3, height / count);
    }

    /** Draws the head of a person; size 3 is the list size, 6 twice as large. */
    public static void drawFace(Graphics g, int x, int y, int look, int outfit, int size) {
        int w = 19 * size / 3, h = 18 * size / 3;
        g.drawScaledRegion(personImage, x, y, w, h, 0, look * 30, 19, 18);
        g.drawScaledRegion(personImage, x, y, w, h, 0, (64 + outfit % 64) * 30, 19, 18);
    }

    /** Draws the balloon icon id at (x, y). */
    public static void drawIcon(Graphics g, int x, int y, int icon) {
        g.drawRegion(emoteImage, x, y, icon % 16 * 16, icon / 16 * 16, 16, 16);
    }

    /** Draws the picture id in the banner frame (30,72,180,80). */
    public static void drawEventImage(Graphics g, int id) {
        g.drawRegion(GameCore.getInstance().imageCache.images[id], 30, 72, 0, 0, 180, 80);
    }

    // ---- persons ----

    public static String getPersonName(int profile) {
        return personNames[profile];
    }

    /** The label of a class code, e.g. 12 -> 2年2組; class 0 is no class. */
    public static String classLabel(int classCode) {
        if (classCode % 10 == 0) return (classCode / 10 + 1) + "年 無所属";
        return (classCode / 10 + 1) + "年" + classCode % 10 + "組";
    }

    /** A teacher wears the outfit of the profile; a student the column of the uniforms of its gender. */
    public static int outfitOf(int slot) {
        int profile = personProfile[slot];
        if (personRole[slot] != 0) return personUniforms[profile];
        return uniformChoices[genders[profile]][personCostume[slot]];
    }

    public static int getSubjectScore(int profile, int subject) {
        return personStats[profile][subject];
    }

    /** Ability 0..3 of a profile with the item-card bonus of the slot that holds it. */
    public static int getAbility(int profile, int ability) {
        int value = personAbilities[profile][ability];
        for (int slot = 0; slot < studentCount; slot++) {
            if (studentActive[slot] > 0 && personProfile[slot] == profile) return value + abilityBonus[slot][ability];
        }
        return value;
    }

    /** The fourth ability as a rank: S from 80, A from 60, B from 40, C from 20, else D. */
    public static String abilityRank(int profile) {
        int value = getAbility(profile, 3);
        if (value >= 80) return "S";
        if (value >= 60) return "A";
        if (value >= 40) return "B";
        if (value >= 20) return "C";
        return "D";
    }

    /** Expected pass rate 0..100 into a career: the 5-subject total against what the career needs (mode 0, the rate now). */
    public static int careerChance(int slot, int career, int mode) {
        return Math.min(100, subjectTotal(personProfile[slot]) * 100 / careerRequirements[career]);
    }

    /** Expected success 0..100 of a course challenge: the subject average, less 20 a course level, plus 50. */
    public static int successRate(int slot, int course) {
        int rate = subjectTotal(personProfile[slot]) / 5 + 50 - courseLevels[course] * 20;
        return Math.max(0, Math.min(100, rate));
    }

    private static int subjectTotal(int profile) {
        int total = 0;
        for (int s = 0; s < 5; s++) total += getSubjectScore(profile, s);
        return total;
    }
}
