// Stand-in for the maker's framework (not available): the base of every screen on the stack.
package kairo.android.scene;

import kairo.android.ui.Graphics;

public abstract class Scene {

    private final int kind;

    protected Scene(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    /** One frame of logic and keys. */
    public void update() {
    }

    /** Draws the scene. */
    public void paint(Graphics g) {
    }
}
