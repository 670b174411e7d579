// Stand-in for the maker's framework (not available): the key state of the current frame.
// The host calls press / release as keys go down and up, and latch() once before every frame.
package kairo.android.ui;

public class KeyInput {

    /** Frames a key is held before it repeats, and frames between repeats. */
    private static final int repeatDelay = 12;
    private static final int repeatRate = 3;

    private int down;
    private int downSinceLatch;
    private int upSinceLatch;
    private int held;
    private int pressed;
    private int heldFrames;
    private boolean enabled = true;

    public synchronized void press(int mask) {
        down |= mask;
        downSinceLatch |= mask;
    }

    public synchronized void release(int mask) {
        down &= ~mask;
        upSinceLatch |= mask;
    }

    /** Takes the keys pressed since the last frame as this frame's state. */
    public synchronized void latch() {
        int current = down | downSinceLatch;
        pressed = downSinceLatch & (~held | upSinceLatch);
        heldFrames = pressed != 0 || current != held ? 0 : heldFrames + 1;
        held = current;
        downSinceLatch = 0;
        upSinceLatch = 0;
    }

    /**
     * Forgets every key, also those still down: a key let go while a dialog had the focus never
     * comes back up here.
     */
    public synchronized void clear() {
        pressed = 0;
        down = 0;
        held = 0;
        downSinceLatch = 0;
        upSinceLatch = 0;
        heldFrames = 0;
    }

    public boolean isPressed(int mask) {
        return enabled && (pressed & mask) != 0;
    }

    public boolean isRepeated(int mask) {
        if (!enabled) {
            return false;
        }
        if ((pressed & mask) != 0) {
            return true;
        }
        return (held & mask) != 0 && heldFrames >= repeatDelay && (heldFrames - repeatDelay) % repeatRate == 0;
    }

    public boolean isHeld(int mask) {
        return enabled && (held & mask) != 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean on) {
        enabled = on;
    }

    /** Switches the optional on-screen input, which the stand-in does not have. */
    public void setOption(boolean on) {
    }
}
