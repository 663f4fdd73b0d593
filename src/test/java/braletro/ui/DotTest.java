/*
 * Tests Dot on its own, against a BgCanvas whose slots are emptied and then filled by hand with
 * still dots. move and processBraletro are called directly, not through a canvas loop. Counting
 * the pixels a dot draws onto a black image shows the size of an explosion frame by frame.
 */
package braletro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import braletro.model.Dot;

public class DotTest extends HostTest {

    // A game-style canvas whose dot slots are empty, with the menu stopped so that its
    // explosions count no points.
    private BgCanvas emptyCanvas() {
        ((MenuCanvas) current()).doDie();
        BgCanvas canvas = new BgCanvas(midlet, 2);
        // move skips empty slots, so each test sees only the dots it places.
        Arrays.fill(canvas.getDots(), null);
        return canvas;
    }

    @Test
    public void aLiveDotExplodesWhenItTouchesAnExplodingDot() {
        BgCanvas canvas = emptyCanvas();
        Dot fire = still(canvas, 50, 50);
        // Five pixels apart: 25 <= (3 + 3)^2, so the two touch.
        Dot near = still(canvas, 50, 55);
        Dot far = still(canvas, 150, 150);
        // These two touch as well, but neither is exploding, so the first move of far changes
        // nothing.
        Dot farNeighbour = still(canvas, 150, 154);
        Dot[] dots = canvas.getDots();
        dots[0] = fire;
        dots[1] = near;
        dots[2] = far;
        dots[3] = farNeighbour;
        fire.initBraletro();
        int points = BgCanvas.dots_xploded;

        near.move();
        far.move();
        assertTrue(near.isXploding());
        assertFalse(far.isXploding());
        // Only the catch by near scored.
        assertEquals(points + 1, BgCanvas.dots_xploded);

        // A menu dot explodes on touching any live dot, and that scores no point.
        far.setBraletroOnTouch(true);
        far.move();
        assertTrue(far.isXploding());
        assertEquals(points + 1, BgCanvas.dots_xploded);
    }

    @Test
    public void anExplosionGrowsThenShrinksAndLeavesADeadDot() {
        BgCanvas canvas = emptyCanvas();
        Dot dot = still(canvas, 50, 50);
        Dot neighbour = still(canvas, 50, 53);
        canvas.getDots()[0] = dot;
        canvas.getDots()[1] = neighbour;
        dot.initBraletro();
        int[] sizes = new int[100];
        int frames = 0;
        while (!dot.isDead()) {
            assertTrue(dot.isXploding());
            sizes[frames++] = drawnPixels(dot);
            dot.processBraletro();
            assertTrue(frames < sizes.length);
        }
        // Frame 18 of 37 is drawn at radius 19, against radius 3 at frame 0, which is well over
        // four times the area.
        assertTrue(sizes[frames / 2] > 4 * sizes[0]);
        assertTrue(sizes[frames - 1] < sizes[frames / 2]);
        assertFalse(dot.isXploding());
        assertEquals(0, drawnPixels(dot));

        // A dead dot sets off nothing, not even a menu dot.
        neighbour.setBraletroOnTouch(true);
        neighbour.move();
        assertFalse(neighbour.isXploding());
    }

    @Test
    public void markAsCheckedIsFalseOnlyTheFirstTime() {
        Dot dot = still(emptyCanvas(), 50, 50);
        assertFalse(dot.markAsChecked());
        assertTrue(dot.markAsChecked());
    }

    private static int drawnPixels(Dot dot) {
        Image img = Image.createImage(240, 320);
        // A new Graphics draws in black by default, so the image is all 0. Every non-zero pixel
        // then belongs to the dot, whose colour is never 0.
        img.getGraphics().fillRect(0, 0, 240, 320);
        dot.draw(img.getGraphics());
        int n = 0;
        for (int p : pixels(img)) {
            n += p != 0 ? 1 : 0;
        }
        return n;
    }
}
