/*
 * Starts the game by pushing a GameScreen onto the core's controller, then hands the application
 * loop one callback that advances the controller each frame and one that paints it with the given
 * Graphics.
 */
package app.school;

import core.GameCore;
import java.util.function.Consumer;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;

/** Starts the game in a window on the title menu. */
public class Main {

    public static void main(String[] args) {
        GameCore core = GameCore.getInstance();
        core.controller.push(new GameScreen(12));
        IApplication.getInstance().run(new Runnable() {
            @Override
            public void run() {
                core.controller.update();
            }
        }, new Consumer<Graphics>() {
            @Override
            public void accept(Graphics g) {
                core.controller.paint(g);
            }
        });
        // The process exits once run returns.
        System.exit(0);
    }
}
