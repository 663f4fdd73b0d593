/*
 * Checks the menu canvas of the running MIDlet. It paints the menu into images and samples pixels,
 * taps or drags at fixed heights (150 for the game row, 215 for About, 270 for Exit), and watches
 * the menu's dots and the current display. The tests cover the art, the moving and exploding
 * background dots, the row highlight, the About box, both ways out and the switch to the game.
 */
package braletro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

import braletro.model.Dot;
import braletro.tools.Resources;

public class MenuCanvasTest extends HostTest {

    private static final int ABOUT_BLUE = 0x0879AE;

    @Test
    public void startShowsTheMenuWithItsArt() {
        MenuCanvas menu = (MenuCanvas) current();
        int[] rgb = paint(menu);
        // the logo at the top and the GPLv3 icon at the bottom right
        assertEquals(0x0879AE, rgb[60 * 240 + 120]);
        assertEquals(0xcc0000, rgb[310 * 240 + 230]);
        assertTrue(menu.countDots() >= Resources.BG_STYLE_MENU_DOTS);
    }

    @Test
    public void menuDotsMoveExplodeWhenTheyMeetAndAreReplaced() {
        MenuCanvas menu = (MenuCanvas) current();
        int[] before = paint(menu);
        // Two paints differ once the loop thread has moved some dots.
        waitFor(() -> !Arrays.equals(before, paint(menu)));

        Dot a = new Dot(menu, 100, 250);
        // One pixel apart, so each touches the other on its next move. braletroOnTouch lets a
        // touch between two live dots start both explosions.
        Dot b = new Dot(menu, 101, 250);
        a.setBraletroOnTouch(true);
        b.setBraletroOnTouch(true);
        Dot[] dots = menu.getDots();
        // The two slots are replaced while the test holds the menu's monitor.
        synchronized (menu) {
            dots[0] = a;
            dots[1] = b;
        }
        waitFor(() -> a.isXploding() && b.isXploding());
        // Waits until both slots hold new dots.
        waitFor(() -> dots[0] != a && dots[1] != b);
        // The new dot is fresh: neither dead nor exploding.
        assertFalse(dots[0].isDead() || dots[0].isXploding());
    }

    @Test
    public void pressOrDragHighlightsTheRowUnderThePointer() {
        MenuCanvas menu = (MenuCanvas) current();
        menu.pointerPressed(120, 150);
        assertTrue(painted(paint(menu), Resources.TEXT_COLOR_HIGHLIGHT, 140, 165));
        // Dragging to the Exit row moves the highlight there.
        menu.pointerDragged(120, 265);
        int[] rgb = paint(menu);
        assertTrue(painted(rgb, Resources.TEXT_COLOR_HIGHLIGHT, 250, 285));
        assertFalse(painted(rgb, Resources.TEXT_COLOR_HIGHLIGHT, 140, 165));
        // Above the first row, no row is highlighted.
        menu.pointerDragged(120, 130);
        assertFalse(painted(paint(menu), Resources.TEXT_COLOR_HIGHLIGHT, 0, 320));
    }

    @Test
    public void aboutOpensAndExitClosesIt() {
        MenuCanvas menu = (MenuCanvas) current();
        menu.pointerReleased(120, 215);
        assertEquals(ABOUT_BLUE, paint(menu)[142 * 240 + 120]);
        // While About shows, a tap at the Exit row closes the box and the MIDlet keeps running.
        menu.pointerReleased(120, 270);
        assertTrue(paint(menu)[142 * 240 + 120] != ABOUT_BLUE);
        assertSame(menu, current());
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void exitEndsTheProgram() {
        MenuCanvas menu = (MenuCanvas) current();
        menu.pointerReleased(120, 270);
        // The MIDlet has no context once it is destroyed.
        waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    @Test
    public void exitCommandEndsTheGame() {
        // Opens the game by its canvas id, without going through the menu.
        midlet.switchCanvas(301);
        waitFor(() -> current() instanceof BraletroCanvas);
        BraletroCanvas game = (BraletroCanvas) current();
        // An EXIT command sent to the game canvas also ends the MIDlet.
        game.commandAction(new Command("Exit", Command.EXIT, 1), game);
        waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    @Test
    public void chainXplosionOpensTheGameAtLevelZero() {
        MenuCanvas menu = (MenuCanvas) current();
        menu.pointerReleased(120, 150);
        waitFor(() -> current() instanceof BraletroCanvas);
        BraletroCanvas game = (BraletroCanvas) current();
        // Level zero holds 17 dots.
        assertEquals(17, game.countDots());
        assertTrue(painted(paint(game), 0x602080, 140, 200));
    }
}
