/*
 * Asks the player for a line of text, through a modal Swing input dialog over the game window or,
 * when the JVM is headless, through a console prompt read from standard input. show wraps either
 * path: it switches the game's KeyInput off for the wait and restores its earlier state in a
 * finally block. It then maps a cancel to null and an empty answer to the initial text, and cuts
 * the result to maxLength. The console reader is shared by all instances and is rebuilt whenever
 * System.in has been replaced.
 */
package dialog;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import kairo.android.ui.IApplication;
import kairo.android.ui.KeyInput;

/**
 * A modal text-entry dialog (a name, the school name, a new name): a Swing input dialog over the
 * game window. With no display it asks on the console and reads the line from standard input.
 */
public class TextInput {

    /**
     * The stream the cached reader was built on; comparing it with System.in by identity tells
     * console() when to rebuild.
     */
    private static InputStream source;
    private static BufferedReader console;

    private final String title;
    private final String initial;
    private final int maxLength;

    public TextInput(String title, String initial, int maxLength) {
        this.title = title;
        this.initial = initial;
        this.maxLength = maxLength;
    }

    /**
     * Waits for the text and returns it, cut to maxLength, or null when the dialog was cancelled;
     * an empty answer keeps the text shown. The game reads no keys meanwhile; the caller then
     * resumes the controller.
     */
    public String show(KeyInput input) {
        // The previous state is saved rather than assumed true, so an input that was already off
        // stays off after the dialog.
        boolean enabled = input.isEnabled();
        input.setEnabled(false);
        try {
            String text = GraphicsEnvironment.isHeadless() ? readLine() : ask();
            if (text == null) {
                return null;
            }
            if (text.isEmpty()) {
                text = initial;
            }
            // For example, with maxLength 8 the answer "ABCDEFGHIJ" comes back as "ABCDEFGH";
            // shorter text is returned as is.
            return text.length() > maxLength ? text.substring(0, maxLength) : text;
        } finally {
            input.setEnabled(enabled);
        }
    }

    /** The Swing dialog, owned by the game window. */
    private String ask() {
        // A one-element array carries the answer out of the anonymous Runnable, which cannot
        // assign a local variable.
        Object[] answer = new Object[1];
        JFrame owner = IApplication.getInstance().getWindow();
        Runnable dialog = new Runnable() {
            @Override
            public void run() {
                answer[0] = JOptionPane.showInputDialog(owner, title, title, JOptionPane.PLAIN_MESSAGE, null, null,
                        initial);
                // the keys go back to the game window
                if (owner != null) {
                    owner.requestFocus();
                }
            }
        };
        try {
            // SwingUtilities.invokeAndWait throws an Error when called on the event dispatch
            // thread, so the dialog runs directly there.
            if (SwingUtilities.isEventDispatchThread()) {
                dialog.run();
            } else {
                SwingUtilities.invokeAndWait(dialog);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the wait counts as a cancel.
            Thread.currentThread().interrupt();
            return null;
        } catch (InvocationTargetException e) {
            // Failures inside the dialog are rethrown unchecked, keeping the original cause.
            throw new IllegalStateException(e.getCause());
        }
        // With no selection values, showInputDialog yields the typed String, or null on cancel.
        return (String) answer[0];
    }

    /** The console: the end of the input cancels. */
    private String readLine() {
        // The initial text is shown in brackets because an empty line keeps it.
        System.out.print(title + " [" + initial + "]: ");
        System.out.flush();
        try {
            String line = console().readLine();
            if (line == null) {
                return null;
            }
            return line;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Synchronized so that callers on different threads share a single reader and never wrap the
     * same stream twice.
     */
    private static synchronized BufferedReader console() {
        if (source != System.in) {
            source = System.in;
            console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        }
        return console;
    }
}
