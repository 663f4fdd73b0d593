package braletro.ui;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import braletro.BraletroMidlet;
import braletro.model.Dot;

/**
 * Starts the real MIDlet in MicroEmulator's headless host before each test.
 */
public abstract class HostTest {

    BraletroMidlet midlet;

    @Before
    public void start() {
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320",
            "--appclassloader", "system", "braletro.BraletroMidlet"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof BraletroMidlet && current() instanceof MenuCanvas);
        midlet = (BraletroMidlet) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** A dot that stays at (x, y). */
    static Dot still(BgCanvas canvas, int x, int y) {
        Dot dot = new Dot(canvas, x, y);
        dot.setMove(false);
        return dot;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Paints the canvas into an image and gives its pixels as 0xRRGGBB, row by row. */
    static int[] paint(BgCanvas canvas) {
        Image img = Image.createImage(240, 320);
        canvas.paint(img.getGraphics());
        return pixels(img);
    }

    /** The pixels of a 240x320 image as 0xRRGGBB, row by row. */
    static int[] pixels(Image img) {
        int[] rgb = new int[240 * 320];
        img.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    /** Whether the colour is painted anywhere between rows y0 and y1. */
    static boolean painted(int[] rgb, int color, int y0, int y1) {
        for (int i = y0 * 240; i < y1 * 240; i++) {
            if (rgb[i] == color) {
                return true;
            }
        }
        return false;
    }
}
