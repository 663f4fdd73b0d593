/*
 * Runs the chain game: a thread started by doInit() calls process() and repaint() each frame until
 * doDie() clears the running flag, while a pointer release starts a chain by placing a dot at the
 * touch. Each level keeps its own dot array whose slot 0 stays empty until that tap. process()
 * moves the dots, counts newly exploding ones into chain_current and, once the dead count catches
 * up, moves on to the next level or costs a life. paint() shows the level's target for a short
 * intro before drawing the dots, and always draws chain and life counters at the bottom.
 */
package braletro.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import braletro.BraletroMidlet;
import braletro.model.Dot;
import braletro.tools.FPS;
import braletro.tools.Highscores;
import braletro.tools.Resources;
import braletro.tools.Tools;

/**
 * The game canvas, implements logic of the game
 */
public class BraletroCanvas extends BgCanvas implements CommandListener, Runnable {

    // Control and status
    private boolean running;
    /**
     * Last release position, stored by pointerReleased() for triggerPointer() to use as the
     * chain's starting point.
     */
    private int pX;
    private int pY;
    // Level
    private int level = 0;
    /**
     * Frames left in the level intro; paint() counts it down, and taps are ignored while it is
     * positive.
     */
    private int level_delay = 30;
    private int lifes = 5;
    // chain Xplosion
    private int chain_current = 0;
    private int chain_target = 2;     // Changed every time a level starts
    private boolean chain_break = false;
    // Dots
    private Dot[] dots = null;
    // Sprite graphics
    private Sprite number;
    private Sprite number_small;
    // Help
    private int help;
    /**
     * Frames the level-0 help text stays up; initLevel(0) sets it to 200, and it is only counted
     * down while the intro shows.
     */
    private String[] s_help = {"Tap the screen to Braletro.", "Break a 2 chain to proceed."};
    // Control
    private boolean pause;
    private boolean chain_started;
    // Game
    private boolean drawRetry = false;

    public BraletroCanvas(BraletroMidlet m) {
        super(m, 2);
        try {
            setCommandListener(this);
            addCommand(new Command("Exit", Command.EXIT, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void pointerReleased(int x, int y) {
        pX = x;
        // The position is stored before triggerPointer() reads it.
        pY = y;
        triggerPointer();
        if (Resources.DEBUG_MODE) {
            System.out.println("pointer_RELEASE: X: " + x + " Y:" + y);
        }
    }

    public void commandAction(Command c, Displayable d) {
        midlet.commandAction(c, d);
    }

    public final void doInit() {
        running = true;
        pause = false;
        chain_started = false;

        // Sprites
        number = Resources.getSpriteNumbers();
        number_small = Resources.getSpriteNumbersSmall();

        number.setRefPixelPosition(number.getWidth() / 2, number.getHeight());
        number_small.setRefPixelPosition(number_small.getWidth() / 2, number_small.getHeight());

        // The first level is set up before the thread starts, so the first frame already has dots
        // and a target.
        initLevel(0);

        // Start
        Thread t = new Thread(this);
        t.start();
    }

    public void doDie() {
        running = false;
    }

    public void run() {
        // Points restart from zero each time a game thread starts.
        points = 0;

        while (running) {
            // A failing frame is logged and the loop carries on. A paused game stands still.
            try {
                if (!pause) {
                    process();
                    repaint();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(FPS.getDelayFromFPS(Resources.FPS));
            } catch (Exception ie) {
                System.err.print(ie);
            }
        }
    }

    protected void process() {
        super.process();
        int countDead = 0;

        // Slot 0 is null until the player taps, so it is skipped until the chain has started.
        for (int i = chain_started ? 0 : 1; i < getDots().length; i++) {
            dots[i].move();
            if (dots[i].isDead()) {
                countDead++;
            }
            if (dots[i].isXploding()) {
                // Only a dot for which markAsChecked() returns false adds one to the chain length.
                if (!dots[i].markAsChecked()) {
                    chain_current++;
                }
                dots[i].processBraletro();
            }
        }

        // Chain is over once every xploded dot is dead
        if (chain_started && (countDead == chain_current)) {
            chain_break = true;
            chainDrawEffect = true;
            // For example, ending with chain_current 1 against a target of 2 costs a life and
            // replays the level, while reaching 2 or more advances.
            if (chain_current < chain_target) {
                loseLife();
            } else {
                nextLevel();
            }
        }
    }

    public void paint(Graphics g) {
        super.paint(g);

        // Level initiating
        if (--level_delay > 0) {
            g.drawImage(Resources.getImage(104),
                    screenWidth / 2 + 10, screenHeight / 2 + 10,
                    Graphics.HCENTER | Graphics.VCENTER);
            drawSpriteNumber(g, chain_target);
            // --help runs only while level 0's intro shows, so 200 outlasts the 29 intro frames
            // and the help stays visible throughout them.
            if (level == 0 && --help > 0) {
                g.setColor(0xffffff);
                g.setFont(Resources.getFont(20));
                for (int i = 0; i < s_help.length; i++) {
                    g.drawString(s_help[i], screenWidth / 2, i * Resources.getFont(20).getHeight(),
                            Graphics.HCENTER | Graphics.TOP);
                }
            }
        } else {
            // The level's array is taken before chain_started is read, so a new level that the
            // game thread starts meanwhile can't leave its empty slot 0 to be drawn.
            Dot[] levelDots = getDots();
            for (int i = chain_started ? 0 : 1; i < levelDots.length; i++) {
                levelDots[i].draw(g);
            }
        }

        // Chain status
        drawSpriteChainStatus(g);
        // Lifes status
        drawSpriteLifes(g);
    }

    /**
     * Digits go from the ones digit leftward in 18-pixel steps, with the ones digit at screen
     * centre: 12 puts '2' at width/2 and '1' 18 pixels to its left.
     */
    private void drawSpriteNumber(Graphics g, int numb) {
        int i = 0;
        if (numb > 0) { // nothing is drawn for zero
            while (numb > 0 || i == 0) {
                int digit = numb % 10;
                number.setFrame(digit);
                number.setPosition(screenWidth / 2 - (i++ * 18), screenHeight / 2);
                number.paint(g);
                numb /= 10;
            }
        }
    }

    /**
     * Builds "current/target/total" right to left in 14-pixel steps from the right edge: with 17
     * slots, target 2 and no chain, '7' lands at width-14, '1' at -28, '/' at -42, '2' at -56, '/'
     * at -70 and '0' at -84, reading 0/2/17.
     */
    private void drawSpriteChainStatus(Graphics g) {
        int i = 0;
        int num;

        // The total is the full array length, slot 0 included.
        num = countDots();
        while (num > 0) {
            int digit = num % 10;
            number_small.setFrame(digit);
            number_small.setPosition(screenWidth - (14 * ++i), screenHeight - 20);
            number_small.paint(g);
            num /= 10;
        }
        number_small.setFrame(10);// '/'
        number_small.setPosition(screenWidth - (14 * ++i), screenHeight - 20);
        number_small.paint(g);

        num = chain_target;
        while (num > 0) {
            int digit = num % 10;
            number_small.setFrame(digit);
            number_small.setPosition(screenWidth - (14 * ++i), screenHeight - 20);
            number_small.paint(g);
            num /= 10;
        }

        number_small.setFrame(10);// '/'
        number_small.setPosition(screenWidth - (14 * ++i), screenHeight - 20);
        number_small.paint(g);

        num = chain_current;
        boolean drawZero = true;
        // drawZero forces one pass, so a chain of 0 still shows a digit; the total and target
        // loops have no such guard.
        while (num > 0 || drawZero) {
            int digit = num % 10;
            number_small.setFrame(digit);
            number_small.setPosition(screenWidth - (14 * ++i), screenHeight - 20);
            number_small.paint(g);
            num /= 10;
            drawZero = false;
        }
    }

    private synchronized void triggerPointer() {
        // Taps during the intro are ignored, and only the first tap after it starts a chain; later
        // taps do nothing until initLevel() clears chain_started.
        if (level_delay > 0) {
            return;
        }
        if (!chain_started) {
            // The tap fills the empty slot 0 with a dot that stays in place and has initBraletro()
            // called on it; from then on process() and paint() include it.
            dots[0] = new Dot(this, pX, pY);
            dots[0].setMove(false);
            dots[0].setBraletroOnTouch(true);
            dots[0].initBraletro();
            chain_started = true;
            this.chainDrawEffect = true;
        }
    }

    public void doPause() {
        pause = !pause;
    }

    private void gameOver() {
        // A high score is kept as the new best, and the menu shows again either way.
        Highscores.isHighScore(dots_xploded);
        midlet.switchCanvas(300);
    }

    private synchronized void initLevel(int level) {
        // The parent step moves this level's exploded count into points and, since this is style
        // 2, clears the chain drawing fields.
        super.doInit(); // Super for points
        this.level = level;
        if (level == 0) {
            help = 200;
        }
        // One slot per dot plus slot 0 for the tap: level 0 gives 17 slots, and each level adds 5.
        dots = new Dot[16 + (5 * level) + 1];
        dots[0] = null;
        for (int i = 1; i < dots.length; i++) {
            dots[i] = new Dot(this);
        }
        level_delay = 30;
        chain_break = false;
        chain_current = 0;
        chain_started = false;

        // Chain target depends on the number of dots and the level
        if (dots.length < 30) {
            chain_target = dots.length / 3 - 3 + (level / 2);
        } else if (dots.length < 50) {
            chain_target = dots.length / 3 + (level / 2);
        } else {
            chain_target = dots.length / 2 + 2;
        }
    }

    /*
     * Getters from BgCanvas for dots - we need em' bit different
     */
    public synchronized Dot[] getDots() {
        if (dots == null) {
            // Only reached when no level has been set up yet; unlike the menu version, these dots
            // are not made touch-reactive.
            dots = new Dot[Resources.BG_STYLE_MENU_DOTS + Tools.nextInt(Resources.BG_STYLE_MENU_DOTS_EXTRA)];

            for (int i = 0; i < dots.length; i++) {
                dots[i] = new Dot(this);

                if (Resources.DEBUG_MODE) {
                    System.out.println("dot color: " + dots[i].getColor());
                }
            }
        }
        return dots;
    }

    public synchronized Dot getDot(int i) {
        if (i <= 0 && i >= dots.length) {
            return null;
        }
        return dots[i];
    }

    public synchronized int countDots() {
        // Reads the field directly, so slot 0 is counted too.
        return dots.length;
    }

    private void loseLife() {
        // Five lifes allow five replays of a failed level; a failure with none left ends the game.
        if (lifes > 0) {
            lifes--;
            initLevel(this.level); //gives it one more time
        } else {
            gameOver();
        }
    }

    private void nextLevel() {
        // Pre-increment stores the new level before initLevel() sets it again.
        initLevel(++level);
    }

    private void drawSpriteLifes(Graphics g) {
        g.setColor(0x00ffffff);
        g.setFont(Resources.getFont(20));
        g.drawString("lifes", 25, screenHeight, Graphics.LEFT | Graphics.BOTTOM);

        int numb = lifes;
        boolean drawZero = true;
        while (numb > 0 || drawZero) {
            int digit = numb % 10;
            number_small.setFrame(digit);
            // Every digit goes to the same spot, which suffices while lifes is one digit; it
            // starts at 5 and is only ever decreased.
            number_small.setPosition(5, screenHeight - 25);
            number_small.paint(g);
            numb /= 10;
            drawZero = false;
        }
    }
}
