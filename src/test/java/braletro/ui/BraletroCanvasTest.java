/*
 * Plays the game canvas inside the running MIDlet. Each test opens the game by tapping the menu's
 * first row and ends its intro by painting into an off-screen image. It then places still dots by
 * hand around a tap and waits for the canvas's loop thread to act. The tests cover the chain a tap
 * starts, pausing, moving to the next level, losing lives and the high score kept when the game
 * ends.
 */
package braletro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import braletro.model.Dot;
import braletro.tools.Highscores;

public class BraletroCanvasTest extends HostTest {

    private BraletroCanvas openGame() {
        ((MenuCanvas) current()).pointerReleased(120, 150);
        waitFor(() -> current() instanceof BraletroCanvas);
        return (BraletroCanvas) current();
    }

    // The intro lasts 30 paints.
    private static void endIntro(BraletroCanvas game) {
        Image img = Image.createImage(240, 320);
        for (int i = 0; i < 30; i++) {
            game.paint(img.getGraphics());
        }
    }

    // Parks every dot far from a tap at (20, 20) and taps there: a chain of one.
    private static void tapAlone(BraletroCanvas game) {
        endIntro(game);
        Dot[] dots = game.getDots();
        for (int i = 1; i < dots.length; i++) {
            dots[i] = still(game, 230, 310);
        }
        // Slot 0 takes the tap's dot, so that dot is the only one near (20, 20).
        game.pointerReleased(20, 20);
    }

    @Test
    public void firstTapAfterTheIntroSetsOffAChain() {
        BraletroCanvas game = openGame();
        // A tap during the intro places no dot.
        game.pointerReleased(60, 60);
        assertNull(game.getDot(0));
        endIntro(game);
        // Four pixels from the tap, inside the 3 + 3 touching distance of the tap's dot.
        Dot beside = game.getDots()[1] = still(game, 60, 64);
        game.pointerReleased(60, 60);
        Dot tap = game.getDot(0);
        assertTrue(tap.isXploding());
        game.pointerReleased(200, 200);
        // A second tap leaves the first tap's dot in place.
        assertSame(tap, game.getDot(0));
        waitFor(beside::isXploding);
    }

    @Test
    public void aPausedGameStandsStillUntilItGoesOn() throws InterruptedException {
        BraletroCanvas game = openGame();
        endIntro(game);
        Dot beside = game.getDots()[1] = still(game, 60, 64);
        // doPause toggles, so the second call below resumes the game.
        game.doPause();
        game.pointerReleased(60, 60);
        // Gives the loop time to set off the neighbour if it were still running.
        Thread.sleep(300);
        assertFalse(beside.isXploding());
        game.doPause();
        waitFor(beside::isXploding);
    }

    @Test
    public void aChainThatReachesItsTargetStartsTheNextLevel() {
        BraletroCanvas game = openGame();
        endIntro(game);
        game.getDots()[1] = still(game, 60, 64);
        game.pointerReleased(60, 60);
        // The next level has 22 dots, five more than the 17 of level zero, and its tap slot starts
        // empty.
        waitFor(() -> game.countDots() == 22);
        assertNull(game.getDot(0));
    }

    @Test
    public void aChainThatFallsShortCostsALifeAndTheLastLifeEndsTheGame() {
        BraletroCanvas game = openGame();
        // Five lives replay the level, the sixth loss ends the game.
        for (int life = 5; life > 0; life--) {
            Dot[] level = game.getDots();
            tapAlone(game);
            // A new dot array means the level was set up again, and 17 dots shows it is the same
            // level.
            waitFor(() -> game.getDots() != level);
            assertEquals(17, game.countDots());
            assertSame(game, current());
        }
        // The last level's score, as if dots had been caught: above the best kept, 0.
        BgCanvas.dots_xploded = 7;
        tapAlone(game);
        waitFor(() -> current() instanceof MenuCanvas);
        // Game over kept 7 as the best, so 7 no longer beats it but 8 does.
        assertFalse(Highscores.isHighScore(7));
        assertTrue(Highscores.isHighScore(8));
    }

    @Test
    public void aScoreAboveTheBestKeptIsAHighScoreOnce() {
        // The first call keeps 5. Equal and lower scores are then refused, and 6 replaces 5.
        assertTrue(Highscores.isHighScore(5));
        assertFalse(Highscores.isHighScore(5));
        assertFalse(Highscores.isHighScore(4));
        assertTrue(Highscores.isHighScore(6));
        assertFalse(Highscores.isHighScore(6));
    }
}
