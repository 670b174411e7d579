/*
 * A stack of scenes kept in a list, with the top scene last. push and remove change it, and
 * changeScene replaces the whole stack. update drives only the top scene, while paint draws every
 * scene from bottom to top, so the lower screens show beneath the upper ones.
 */
package app.school;

import core.GameCore;
import java.util.ArrayList;
import java.util.List;
import kairo.android.scene.Scene;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;

/** The screen stack, bottom to top. Only the top screen reads keys; every screen paints. */
public class Controller {

    private final List<Scene> scenes = new ArrayList<>();

    public void push(Scene s) {
        scenes.add(s);
    }

    public void remove(Scene s) {
        scenes.remove(s);
    }

    /** Empties the stack and makes s the only scene. */
    public void changeScene(Scene s) {
        // The lower scenes are dropped without any call on them.
        scenes.clear();
        scenes.add(s);
    }

    public Scene getCurrent() {
        // Returns null when the stack is empty, which update checks before it calls anything.
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    public int indexOf(Scene s) {
        return scenes.indexOf(s);
    }

    public Scene getScene(int index) {
        return scenes.get(index);
    }

    public void update() {
        Scene top = getCurrent();
        if (top != null) {
            top.update();
        }
    }

    public void paint(Graphics g) {
        // A copy is iterated, so a scene that removes itself or pushes another while it paints
        // does not disturb the loop.
        for (Scene s : new ArrayList<>(scenes)) {
            s.paint(g);
        }
    }

    /** The host redraws every frame, so there is nothing to ask for. */
    public void repaint() {
    }

    /** Called after a modal dialog: the keys pressed in it are not read as game keys. */
    public void resume() {
        GameCore.getInstance().input.clear();
    }

    public void cancelTouch() {
    }

    /** Asks the host to exit after this frame; false is the handlers' "stop running". */
    public boolean quit() {
        IApplication.getInstance().exit();
        return false;
    }
}
