/*
 * Paints one of three backgrounds chosen by a style code fixed at construction: 0 fills the screen
 * black, 1 draws a black screen with a lazily built set of moving dots, and 2 fills black and
 * leaves the dots to subclasses. Subclasses call process() once per frame before repainting, and
 * paint() dispatches on the same code. The two static counters are shared by every instance, and
 * doInit() folds the current count of exploded dots into the running point total.
 */
package braletro.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import braletro.BraletroMidlet;
import braletro.model.Dot;
import braletro.tools.Resources;
import braletro.tools.Tools;

/**
 * A GameCanvas which paints background.
 */
public class BgCanvas extends GameCanvas {

    // Main application
    BraletroMidlet midlet;
    // Screen coords
    int screenHeight;
    int screenWidth;
    // Type of this background
    private final int BG_STYLE;
    // chain Xplosion stuff
    protected boolean chainDrawEffect = false;
    private int chainDrawProcent;
    // Dots stuff
    private Dot[] dots = null;
    //Point managment
    protected static int dots_xploded = 0;
    protected static int points = 0;

    public BgCanvas(BraletroMidlet m) {
        // false leaves key events flowing to the canvas as usual, and full-screen mode is switched
        // on before the size is read, so the stored width and height are taken after the switch.
        super(false);

        setFullScreenMode(true);

        midlet = m;
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        BG_STYLE = 0;
    }

    public BgCanvas(BraletroMidlet m, int BG_STYLE) {
        super(false);

        setFullScreenMode(true);

        midlet = m;
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        this.BG_STYLE = BG_STYLE;
    }

    public int getBgStyle() {
        return BG_STYLE;
    }

    protected void process() {
        switch (BG_STYLE) {
            case 1:
                processMenuBg();
                break;
            case 2:
                processChainBg();
        }
    }

    public void paint(Graphics g) {
        switch (BG_STYLE) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                break;
            case 1:
                paintMenuBg(g);
                break;
            case 2:
                paintChainBg(g);
        }
    }

    public synchronized Dot[] getDots() {
        if (dots == null) {
            // The array is built on the first request only, and in style 1 every dot is made to
            // react when touched.
            dots = new Dot[Resources.BG_STYLE_MENU_DOTS + Tools.nextInt(Resources.BG_STYLE_MENU_DOTS_EXTRA)];

            for (int i = 0; i < dots.length; i++) {
                dots[i] = new Dot(this);
                if (BG_STYLE == 1) {
                    dots[i].setBraletroOnTouch(true);
                }
                if (Resources.DEBUG_MODE) {
                    System.out.println("dot color: " + dots[i].getColor());
                }
            }
        }
        return dots;
    }

    /**
     * Easy getter for dots
     *  - In the menu style, if dot is dead, generate a new one
     * @param i the number of dot
     * @return a Dot
     */
    public synchronized Dot getDot(int i) {
        if (i <= 0 && i >= getDots().length) {
            return null;
        }

        // In the menu style a dead dot is swapped for a fresh touch-reactive one, so the menu
        // keeps the same number of live dots.
        if (BG_STYLE == 1 && dots[i].isDead()) {
            dots[i] = new Dot(this);
            dots[i].setBraletroOnTouch(true);
        }
        return dots[i];
    }

    public synchronized int countDots() {
        return getDots().length;
    }

    //--------------[ Cycle BG Menu ]----------------------------------------//
    private synchronized void processMenuBg() {
        // Calling getDots() in the loop condition builds the array on the first frame, before the
        // field is indexed directly.
        for (int i = 0; i < getDots().length; i++) {
            dots[i].move();
            if (dots[i].isXploding()) {
                dots[i].processBraletro();
            }
        }
    }

    private synchronized void paintMenuBg(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        for (int i = 0; i < getDots().length; i++) {
            dots[i].draw(g);
        }
    }

    //--------------[ Cycle BG Chain ]---------------------------------------//
    private void processChainBg() {
        // nothing to do yet
    }

    private void paintChainBg(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    protected synchronized void doInit() {
        // Initiate for BG
        points += dots_xploded;
        dots_xploded = 0;
        switch (BG_STYLE) {
            case 2:
                chainDrawEffect = false;
                chainDrawProcent = 0;
                break;
        }
    }

    public void addPoints() {dots_xploded++;}
}
