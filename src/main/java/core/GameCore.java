/*
 * Holds the single app object that screens reach through getInstance(). It owns the screen
 * controller, the key input, the int stores, the image banks and the audio channels. save() and
 * load() copy GameState's static fields by name through reflection into one serialized map in
 * game.dat. saveSettings() and loadSettings() keep config, the variables, saveData and the records
 * in settings.dat, so the records survive deleteSave(). The settings are read in the constructor,
 * before the first screen is built.
 */
package core;

import app.school.Controller;
import app.school.GameScreen;
import app.school.GameState;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kairo.android.scene.Scene;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.Image;
import kairo.android.ui.KeyInput;

/** The app core: the screen stack, the input, the stores, the resources and the sound. */
public class GameCore {

    /** The folder of the saved game and settings; a system property, default under the user's home. */
    public static final String saveDirProperty = "school.saveDir";
    private static final String gameFile = "game.dat";
    private static final String settingsFile = "settings.dat";
    /** GameState's records, which the settings file keeps: they outlive a deleted save. */
    private static final List<String> records = List.of("mapBestScores", "highScores", "highScoreNames", "keptLevels");

    private static GameCore instance;

    /** How the game was started, copied from StartConfig.mode at a new game. */
    public static int startMode;

    public final Controller controller;
    public final KeyInput input;
    public final Store config = new Store(8);
    public final Store saveData = new Store(16);
    public final Store tutorialData = new Store(8);
    public final ArrowSet arrows = new ArrowSet();
    public final ImageSet imageCache = new ImageSet(32, 240, 147);
    public final ImageSet imageBank = new ImageSet(32, 240, 147);
    public final Audio audio = new Audio();
    /** The pages of the help (mode 6), which nothing opens: one, the last, which the screen draws itself. */
    public final String[] helpPages = {""};
    public final Scene mainScene;
    private final Map<Integer, Integer> variables = new HashMap<>();

    private GameCore() {
        // instance is set before Controller and GameScreen are built, so a getInstance() call made
        // while building them returns this object instead of building a second one.
        instance = this;
        input = IApplication.getInstance().getInput();
        controller = new Controller();
        // Settings and records load before mainScene is built, so the first screen already sees
        // them.
        loadSettings();
        mainScene = new GameScreen(9);
    }

    /**
     * Built lazily on the first call; synchronized, so two threads cannot each build one.
     */
    public static synchronized GameCore getInstance() {
        if (instance == null) {
            new GameCore();
        }
        return instance;
    }

    /** True on the frame device key id went down (3 cancel, 11 the link page). */
    public static boolean isKeyTriggered(int id) {
        // Tests bit 1 << id of the input, so id 3 is the bit with value 8.
        return getInstance().input.isPressed(1 << id);
    }

    public static boolean isCurrent(Scene s) {
        return s == getInstance().controller.getCurrent();
    }

    public static int fitWidth(int width, int max) {
        return Math.min(width, max);
    }

    /** Readies the text renderer before the help text is drawn; the stand-in's needs nothing. */
    public static void prepareText() {
    }

    /** Draws the window of the help pages with its title bar. */
    public void drawTitle(Graphics g, String title) {
        GameState.drawTitle(g, 180, 180, 0, title);
    }

    /** The {left, right} edges of column 0 or 1 when left..right is split into two equal columns. */
    public int[] columnBounds(int left, int right, int column) {
        // Left 0 and right 240 give {0, 120} and {120, 240}; an odd span rounds the middle down.
        int mid = (left + right) / 2;
        return column == 0 ? new int[]{left, mid} : new int[]{mid, right};
    }

    public void playSound(int id) {
        // The id is not used: every sound goes to channel 0 and every piece of music to channel 1,
        // which only record that they are playing.
        audio.channels[0].play();
    }

    public void playMusic(int id) {
        audio.channels[1].play();
    }

    public int getVariable(int key, int def) {
        // def is returned for a key never set; the map is written out by saveSettings().
        return variables.getOrDefault(key, def);
    }

    public void setVariable(int key, int value) {
        variables.put(key, value);
    }

    static File saveDir() {
        // The folder defaults to .school in the user's home directory unless the property names
        // another.
        return new File(System.getProperty(saveDirProperty,
                System.getProperty("user.home") + File.separator + ".school"));
    }

    /** Prepares the named save for a new game; there is one save, written by save(), so nothing is left to do. */
    public void prepare(String name) {
    }

    /** Saves the game state; the records and saveData go with the settings. */
    public void save() throws IOException {
        Map<String, Object> data = new HashMap<>();
        try {
            // Takes every static, non-final field, except fields of Image type or arrays of Image
            // at any depth, and the records. A field holding null or a value that is not
            // Serializable is left out, so load() keeps that field's current value.
            for (Field f : GameState.class.getDeclaredFields()) {
                int m = f.getModifiers();
                // art is not game state, and an array of images can't be written
                Class<?> t = f.getType();
                while (t.isArray()) {
                    t = t.getComponentType();
                }
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && t != Image.class
                        && !records.contains(f.getName())) {
                    f.setAccessible(true);
                    if (f.get(null) instanceof Serializable) {
                        data.put(f.getName(), f.get(null));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        // Each save replaces the whole of game.dat.
        write(gameFile, data);
    }

    /** Reads back the game that save() wrote; false when there is none. */
    public boolean load() {
        Map<String, Object> data = read(gameFile);
        if (data == null) {
            return false;
        }
        try {
            // Each entry is set by field name. A name GameState does not declare, or a value of
            // the wrong type, ends the load with false, and fields set before it keep their loaded
            // values.
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Field f = GameState.class.getDeclaredField(e.getKey());
                f.setAccessible(true);
                f.set(null, e.getValue());
            }
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            System.err.println("cannot load the saved game: " + e);
            return false;
        }
        // the minimap's picture is art and not saved, so it is drawn again
        GameState.mapState = 0;
        // a continued game opens on the map with nothing over it (the end saves on its own screen)
        GameState.screenMode = 0;
        GameState.menuOpen = 0;
        return true;
    }

    /** Removes the saved game. */
    public void deleteSave() {
        new File(saveDir(), gameFile).delete();
    }

    /** Saves config, the settings variables, saveData and the records. */
    public void saveSettings() throws IOException {
        Map<String, Object> data = new HashMap<>();
        // The arrays are stored whole, and loadSettings() puts them back by replacing
        // config.values and saveData.values outright.
        data.put("config", config.values.clone());
        data.put("variables", new HashMap<>(variables));
        data.put("saveData", saveData.values.clone());
        data.put("mapBestScores", GameState.mapBestScores.clone());
        data.put("highScores", GameState.highScores.clone());
        data.put("highScoreNames", GameState.highScoreNames.clone());
        data.put("keptLevels", GameState.keptLevels.clone());
        write(settingsFile, data);
    }

    @SuppressWarnings("unchecked")
    private void loadSettings() {
        // A missing or unreadable file leaves every default as built.
        Map<String, Object> data = read(settingsFile);
        if (data != null) {
            config.values = (int[]) data.get("config");
            variables.putAll((Map<Integer, Integer>) data.get("variables"));
            // a settings file written before the records were kept here has none of them
            saveData.values = (int[]) data.getOrDefault("saveData", saveData.values);
            GameState.mapBestScores = (int[]) data.getOrDefault("mapBestScores", GameState.mapBestScores);
            GameState.highScores = (long[]) data.getOrDefault("highScores", GameState.highScores);
            GameState.highScoreNames = (String[]) data.getOrDefault("highScoreNames", GameState.highScoreNames);
            GameState.keptLevels = (byte[]) data.getOrDefault("keptLevels", GameState.keptLevels);
        }
    }

    private static void write(String name, Map<String, Object> data) throws IOException {
        File dir = saveDir();
        // The folder and any missing parents are created on the first write; a folder that can
        // neither be found nor made fails it.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The whole map is written as one object, and the stream is closed even when writing
        // fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(data);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(String name) {
        // A missing file and an unreadable one both give null, which load() reports as no saved
        // game.
        File file = new File(saveDir(), name);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Map<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            System.err.println("cannot read " + file + ": " + e);
            return null;
        }
    }

    /** A store of int values. */
    public static final class Store {
        public int[] values;

        Store(int size) {
            values = new int[size];
        }
    }

    /** A bank of pictures; missing art is a blank placeholder. */
    public static final class ImageSet {
        public final Image[] images;

        ImageSet(int count, int w, int h) {
            images = new Image[count];
            for (int i = 0; i < count; i++) {
                // Every slot starts with a blank image of the given size, so a slot in range holds
                // an image until it is replaced.
                images[i] = Image.create(w, h);
            }
        }
    }

    /** The arrow sprites; missing art is a blank placeholder. */
    public static final class ArrowSet {
        public final Image[] frames = {Image.create(16, 16)};

        /** Draws frames[frame] facing dir (1 right, 3 left); no touch area. */
        public void draw(Graphics g, float x, float y, int frame, int dir) {
            Image img = frames[frame];
            // dir is not used; the whole frame is drawn at (x, y).
            g.drawRegion(img, x, y, 0, 0, img.getWidth(), img.getHeight());
        }
    }

    /** The sound stand-in: it plays nothing and keeps what each channel was asked to play. */
    public static final class Audio {
        public final Channel[] channels = {new Channel(), new Channel()};
    }

    public static final class Channel {
        /**
         * 0 until play(), 2 after it, and 0 again after stop().
         */
        private int state;

        void play() {
            state = 2;
        }

        /** 2 while playing. */
        public int getState() {
            return state;
        }

        public void stop() {
            state = 0;
        }
    }
}
