/*
 * Drives a fresh game the way the host does. The constructor points GameCore's save folder at a
 * temporary directory, clears the singleton so getInstance builds a new core, and empties standard
 * input. Each step latches the keys, updates the scene controller, and repaints into a 240x320
 * off-screen image that pixel reads back. press holds a key for exactly one frame. Tests share
 * GameState statics, so they still set the fields they depend on.
 */
package app.school;

import core.GameCore;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import kairo.android.scene.Scene;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.Image;
import kairo.android.ui.KeyInput;

/** Drives the game as the host does: keys latched, then a frame of update and paint. */
final class Frames {

    /**
     * One bit per key, passed to KeyInput.press and release; the device cancel key, 1 << 3, is
     * used as a raw mask by tests.
     */
    static final int left = 0x10000, up = 0x20000, right = 0x40000, down = 0x80000;
    static final int ok = 0x100000, square = 0x200000, cancel = 0x400000;

    final GameCore core;
    final KeyInput input;
    final Image screen = Image.create(240, 320);

    /** A fresh GameCore whose saves go to a new temporary folder. */
    Frames() {
        this(null);
    }

    /** A fresh GameCore, as at a restart, on the given save folder (null: a new temporary one). */
    Frames(Path dir) {
        try {
            // The property is set before getInstance below, so the new core reads this folder.
            System.setProperty(GameCore.saveDirProperty, (dir != null ? dir : Files.createTempDirectory("school")).toString());
            // The static singleton field is nulled by reflection so the next getInstance builds a
            // new core, as at a restart.
            Field instance = GameCore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        core = GameCore.getInstance();
        input = IApplication.getInstance().getInput();
        // The application's KeyInput outlives each core, so keys held over from an earlier test
        // are cleared.
        input.clear();
        // Empty input makes the console readLine return null, so any text dialog cancels unless
        // the test calls type.
        type("");
    }

    /** The lines the next text-input dialogs read (headless, they read standard input); none cancels them. */
    void type(String lines) {
        // TextInput rebuilds its reader whenever System.in is a new stream, so each call here
        // takes effect on the next dialog.
        System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
    }

    Path saveDir() {
        return Path.of(System.getProperty(GameCore.saveDirProperty));
    }

    Frames push(Scene s) {
        core.controller.push(s);
        return this;
    }

    /** One frame with no key down. */
    void step() {
        // The latch comes first so that update sees this frame's key state.
        input.latch();
        core.controller.update();
        paint();
    }

    void steps(int n) {
        for (int i = 0; i < n; i++) step();
    }

    /** One frame in which the key goes down, then it goes up again. */
    void press(int mask) {
        input.press(mask);
        step();
        // Releasing after the frame means the next step sees the key up again, so a press never
        // repeats.
        input.release(mask);
    }

    void paint() {
        Graphics g = new Graphics(screen);
        // Clearing to black stops pixels of the previous frame from surviving into this one.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        core.controller.paint(g);
    }

    int pixel(int x, int y) {
        // The alpha byte is dropped so tests compare plain 0xRRGGBB values.
        return screen.getPixel(x, y) & 0xFFFFFF;
    }
}
