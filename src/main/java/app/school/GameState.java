package app.school;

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

    // ---- screens ----

    /** Current sub-screen of the game (26 applicant change, 34 event scene, 51 race, ...). */
    public static int screenMode;
    /** 1 once the current scene or animation has finished and confirm may go on. */
    public static int canProceed;
    /** Music to start at the next main-loop pass (7 = race start). */
    public static int pendingMusic;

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
    /** Per course: education level 1..5 (>=5 all cleared). */
    public static int[] courseLevels = new int[8];
    /** Per career: graduates who entered it. */
    public static int[] careerPassCounts = new int[16];
    /** Per item: owned count (cap 99). */
    public static int[] itemStock = new int[32];

    // ---- persons (slots: students and teachers; profiles: who they are) ----

    /** Number of person slots, the loop bound of every per-slot array. */
    public static int studentCount;
    /** Per slot: >0 = in use. */
    public static int[] studentActive = new int[PERSONS];
    /** Per slot: 0 = student, 1 = teacher. */
    public static int[] personRole = new int[PERSONS];
    /** Per slot: its profile. */
    public static int[] personProfile = new int[PERSONS];
    /** Per slot: class code (grade-1)*10 + class. */
    public static int[] studentClass = new int[PERSONS];
    /** Per slot: desired or chosen career. */
    public static byte[] studentCareers = new byte[PERSONS];
    /** Per slot: club, 0 = none. */
    public static byte[] studentClubs = new byte[PERSONS];
    /** Per slot activity record: [1] weeks away (>0 = away), [3] concert, [4] trip kind, [5] club of the trip. */
    public static short[][] studentActivities = new short[PERSONS][6];
    /** Per slot: motivation for the school event; >0 marches in it. */
    public static int[] studentMotivation = new int[PERSONS];
    /** Per slot: 1 = passed the employment or further-education exam. */
    public static int[] studentPassed = new int[PERSONS];
    /** Per slot: !=0 = away studying abroad. */
    public static int[] studyAbroad = new int[PERSONS];
    /** Per slot: >0 = skilled. */
    public static int[] unitSkill = new int[PERSONS];
    /** Per slot: remaining aura (power-up); >0 doubles timed gains. */
    public static byte[] auraTimers = new byte[PERSONS];
    /** [slot][subject 0..4] last stat change caused by a class lesson. */
    public static byte[][] statChanges = new byte[PERSONS][5];
    /** The student slot shown or acted on. */
    public static int currentStudent;
    /** Per profile: stored name. */
    public static String[] personNames = new String[PROFILES];
    /** Per profile: face (look) id. */
    public static byte[] personFaces = new byte[PROFILES];
    /** Per profile: outfit id. */
    public static int[] personUniforms = new int[PROFILES];
    /** [profile][subject 0..4] subject stat 1..100. */
    public static short[][] personStats = new short[PROFILES][5];

    // ---- rooms ----

    /** Per room: number of seats. */
    public static int[] roomCapacity = new int[ROOMS];
    /** [room][seat] person slot in the seat, <0 = empty. */
    public static int[][] roomSeats = new int[ROOMS][8];
    /** The selected room. */
    public static int selectedRoom;

    // ---- lists ----

    /** The list of ids of the current screen, and its length. */
    public static int[] listItems = new int[LIST];
    public static int listCount;
    /** A list of student slots (club members, a tournament team, ...), and its length. */
    public static int[] members = new int[PERSONS];
    public static int memberCount;
    /** A scratch list of slots or stat indices, and its length. */
    public static int[] candidates = new int[PERSONS];
    public static int candidateCount;

    // ---- school events, clubs and concerts ----

    /** Per school event: name, [subject 0..4] stat gain (>0 raises it), stat cap of timed gains (0 = none), 1 = marchers cheer. */
    public static String[] eventNames = {"体育祭", "文化祭", "合唱祭", "遠足"};
    public static int[][] eventStatEffects = {{4, 0, 2, 0, 3}, {0, 4, 0, 3, 0}, {0, 3, 2, 0, 0}, {2, 2, 2, 0, 0}};
    public static int[][] limits = {{80, 0, 60, 0, 70}, {0, 80, 0, 70, 0}, {0, 0, 0, 0, 0}, {60, 60, 60, 0, 0}};
    public static int[] eventFlags = {1, 0, 0, 0};
    /** The running school event, -1 = none. */
    public static int selectedEvent = -1;
    /** Names of the special events, and the one running, -1 = none. */
    public static String[] specialEventNames = {"コンサート出演", "大会遠征", "大会応援"};
    public static int specialEventIndex = -1;
    /** Per club: name (0 = none); the selected club. */
    public static String[] clubNames = {"なし", "野球部", "サッカー部", "吹奏楽部", "美術部"};
    public static int selectedClub;
    /** Per concert: name; the concert offered or attended. */
    public static String[] concertNames = {"町内のお祭り", "市民音楽会", "テレビ番組"};
    public static int selectedConcert;

    // ---- event scene (sub-screen 34) ----

    /** The kind of scene: 1 entrance, 2 seating, 4 graduation, 5/6 lesson, 7/12 task, 8 departure, 9 return, 10 march, 11 exam results, 18 confession, 19-22 tournament and transfer. */
    public static int sceneType;
    /** Calls of the scene step since the scene started; 1 = the setup frame. */
    public static int stepCount;
    /** Tick of a timed scene (advances only while >0) and its length (>0 enables the timed parts). */
    public static int progress;
    public static int progressTotal;
    /** Ticks since the current effect or scene started; walking scenes end only at >=75. */
    public static int effectTimer;
    /** The free message text, its time (>0 counts down, -1 stays, 0 hidden) and what it shows. */
    public static String sceneMessage = "";
    public static int sceneMessageTimer;
    public static int messageKind;
    /** Exam-result reaction: 1 passed, -1 failed, 0 neutral. */
    public static int reaction;
    /** 1 = the confession succeeded. */
    public static int confessionResult;
    /** The course being challenged, <0 = none. */
    public static int currentTask = -1;
    /** The two student slots of the confession. */
    public static int[] pairIds = new int[2];
    /** Lane of the march. */
    public static int variant;
    /** Seating: the sprite in each seat, -1 = free. */
    public static int[] slotUsed = {-1, -1, -1, -1, -1};
    /** Points gained per point type in the march, and the bounce timer of each gain. */
    public static int[] statGains = new int[3];
    public static int[] gainTimer = new int[3];
    /** Number of sprites (actors). */
    public static int spriteCount;
    /** Per sprite: position and walk target, in tenths of a pixel. */
    public static int[] spriteX = new int[SPRITES];
    public static int[] spriteY = new int[SPRITES];
    public static int[] targetX = new int[SPRITES];
    public static int[] targetY = new int[SPRITES];
    /** Per sprite: the student slot shown, its look and its outfit. */
    public static int[] actorStudents = new int[SPRITES];
    public static int[] actorLooks = new int[SPRITES];
    public static int[] actorPalettes = new int[SPRITES];
    /** Per sprite: walk frame 0..15, pose, state, frames in the state, effect timer 1..50. */
    public static int[] spriteFrame = new int[SPRITES];
    public static int[] spritePose = new int[SPRITES];
    public static int[] spriteState = new int[SPRITES];
    public static int[] stateTimer = new int[SPRITES];
    public static int[] effectTimers = new int[SPRITES];
    /** Per sprite: forced facing 1..4 of the next step, step scale in percent (0 = standing), heading in degrees. */
    public static int[] facingCode = new int[SPRITES];
    public static int[] moveSpeed = new int[SPRITES];
    public static int[] angle = new int[SPRITES];
    /** Per sprite: balloon icon (or stat index), kind (0 speech, 2 gain), timer (-1 stays), value and y offset. */
    public static int[] speechId = new int[SPRITES];
    public static int[] speechKind = new int[SPRITES];
    public static int[] speechTimer = new int[SPRITES];
    public static int[] speechAmount = new int[SPRITES];
    public static int[] speechOffset = new int[SPRITES];
    /** [sprite][stat] reveal counter of the rising stat numbers. */
    public static int[][] riseCounters = new int[SPRITES][5];
    /** Seating: the seat of each sprite, -1 = none. */
    public static int[] slotOf = new int[SPRITES];
    /** The step of a walk per heading: entry i is the heading i * 1.5 degrees past straight down, 250 at 100 percent. */
    public static final int[] dxTable = new int[240];
    public static final int[] dyTable = new int[240];
    /** Walk-cycle pose offsets within a facing. */
    public static final int[] walkFrames = {0, 1, 0, 2};

    // ---- race (sub-screen 51) ----

    /** 0 countdown, 1 running, 2 slowing after the goal, 3 stopped; ticks in the phase; pose timer. */
    public static int racePhase;
    public static int raceTimer;
    public static int motionTimer;
    /** The player: x along the course, base y, jump offset (<0 airborne), jump state (1 requested, 2 airborne), its velocity, speed. */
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
    public static int itemsCollected;

    // ---- random ----

    private static final Random RANDOM = new Random();
    /** The value the last random() returned. */
    public static int lastRandom;

    static {
        for (int i = 0; i < 240; i++) {
            dxTable[i] = (int) Math.round(250 * Math.sin(Math.toRadians(i * 1.5)));
            dyTable[i] = (int) Math.round(250 * Math.cos(Math.toRadians(i * 1.5)));
        }
        String[] names = {"あきら", "ひかる", "まこと", "かおる", "つばさ", "みずき", "ゆう", "しのぶ"};
        for (int i = 0; i < PROFILES; i++) personNames[i] = names[i % names.length];
    }

    // ---- art (missing art is a blank placeholder of the size the code reads) ----

    /** The shared UI sprite sheet. */
    public static Image uiImage = Image.create(256, 256);
    /** Person figures: one 19x30 frame a pose, one row a look; outfits below them. */
    static Image personImage = Image.create(19 * 32, 30 * 128);

    // ---- rules ----

    /** A random int in 0..n-1, kept in lastRandom. */
    public static int random(int n) {
        lastRandom = RANDOM.nextInt(n);
        return lastRandom;
    }

    /** The distance between two points. */
    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The direction from (x1,y1) to (x2,y2) in degrees 0..359, counterclockwise on the screen: 0
     * right, 90 up, 180 left, 270 down (the heading dxTable and dyTable step along).
     */
    public static int angleTo(int x1, int y1, int x2, int y2) {
        return ((int) Math.round(Math.toDegrees(Math.atan2(y1 - y2, x2 - x1))) + 360) % 360;
    }

    /** The full display name of a profile: its stored name. */
    public static String getPersonName(int profile) {
        return personNames[profile];
    }

    /** A fee: 0 the monthly tuition per student, higher with every course level; 1 the entrance fee per student; 2 the transfer entrance fee. */
    public static int getFee(int kind) {
        if (kind == 1) return 5000;
        if (kind == 2) return 8000;
        int levels = 0;
        for (int level : courseLevels) levels += level;
        return 1000 + 100 * levels;
    }

    /** Expected success % of a course challenge: the mean subject stat, 15 less for each level past the first. */
    public static int successRate(int slot, int course) {
        int sum = 0;
        for (int s = 0; s < 5; s++) sum += personStats[personProfile[slot]][s];
        return Math.max(0, Math.min(100, sum / 5 - (courseLevels[course] - 1) * 15));
    }

    /** Uses up amount of the slot's aura (all of it when amount is larger). */
    public static void addBonus(int slot, int amount) {
        auraTimers[slot] = (byte) Math.max(0, auraTimers[slot] - amount);
    }

    /** An item's effect on the slot: it gains that much aura. */
    public static void applyItem(int slot, int effect) {
        auraTimers[slot] = (byte) Math.min(Byte.MAX_VALUE, auraTimers[slot] + effect);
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
