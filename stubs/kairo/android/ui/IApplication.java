// Stand-in for the maker's framework (not available): the window host. It owns the key input and,
// in run(), opens a window and runs the fixed-rate loop: latch keys, update, paint on a 240x320
// off-screen image, show it scaled.
package kairo.android.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.util.function.Consumer;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class IApplication {

    private static final int width = 240;
    private static final int height = 320;
    private static final int scale = 2;
    private static final long frameMillis = 1000 / 30;
    private static IApplication instance;

    private final KeyInput input = new KeyInput();
    private volatile boolean running;
    private JFrame window;

    public static synchronized IApplication getInstance() {
        if (instance == null) {
            instance = new IApplication();
        }
        return instance;
    }

    public String getPackageName() {
        return "app.school";
    }

    public KeyInput getInput() {
        return input;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Arrows, Enter/Z (confirm), Space/C (third button), Escape/X (cancel), Backspace (device key 3),
     * F2 (device key 11).
     */
    static int maskOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.VK_LEFT: return 0x10000;
            case KeyEvent.VK_UP: return 0x20000;
            case KeyEvent.VK_RIGHT: return 0x40000;
            case KeyEvent.VK_DOWN: return 0x80000;
            case KeyEvent.VK_ENTER: case KeyEvent.VK_Z: return 0x100000;
            case KeyEvent.VK_SPACE: case KeyEvent.VK_C: return 0x200000;
            case KeyEvent.VK_ESCAPE: case KeyEvent.VK_X: return 0x400000;
            case KeyEvent.VK_BACK_SPACE: return 1 << 3;
            case KeyEvent.VK_F2: return 1 << 11;
            default: return 0;
        }
    }

    /** Opens the window and runs frames until exit() is called. */
    public void run(Runnable update, Consumer<Graphics> paint) {
        Image frame = Image.create(width, height);
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(java.awt.Graphics g) {
                super.paintComponent(g);
                // scaled by a transform: the drawImage that takes a width and height shows nothing under Xvfb
                ((Graphics2D) g).drawImage(frame.buffer, AffineTransform.getScaleInstance(scale, scale), null);
            }
        };
        panel.setPreferredSize(new Dimension(width * scale, height * scale));
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    window = new JFrame("School");
                    window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    window.addWindowListener(new java.awt.event.WindowAdapter() {
                        @Override
                        public void windowClosed(java.awt.event.WindowEvent e) {
                            exit();
                        }
                    });
                    window.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            input.press(maskOf(e.getKeyCode()));
                        }

                        @Override
                        public void keyReleased(KeyEvent e) {
                            input.release(maskOf(e.getKeyCode()));
                        }
                    });
                    window.add(panel);
                    window.pack();
                    window.setLocationRelativeTo(null);
                    window.setVisible(true);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        running = true;
        long next = System.currentTimeMillis();
        while (running) {
            input.latch();
            update.run();
            Graphics g = new Graphics(frame);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, width, height);
            paint.accept(g);
            panel.repaint();
            next += frameMillis;
            long wait = next - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                next = System.currentTimeMillis();
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                window.dispose();
            }
        });
    }

    /** Ends the loop after the current frame. */
    public void exit() {
        running = false;
    }

    /** The window, as the owner of dialogs; null before run(). */
    public JFrame getWindow() {
        return window;
    }
}
