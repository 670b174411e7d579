package app.school;

import core.GameCore;
import kairo.android.ui.IApplication;

/** Starts the game in a window on the title menu. */
public class Main {

    public static void main(String[] args) {
        GameCore core = GameCore.getInstance();
        core.controller.push(new GameScreen(12));
        IApplication.getInstance().run(core.controller::update, core.controller::paint);
        System.exit(0);
    }
}
