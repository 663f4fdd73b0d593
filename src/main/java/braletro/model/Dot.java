/*
 * Moves a dot by its step each frame, reverses a step when the dot passes an edge of the canvas,
 * and scans every dot the canvas holds for contact. Touching an exploding dot starts this dot's
 * own explosion and adds points on the canvas; with braletroOnTouch set, touching any live dot
 * starts it with no points. processBraletro then takes the radius up to 20 and back down to 0,
 * after which the dot is dead, is not drawn and is ignored by other dots.
 */
package braletro.model;

import javax.microedition.lcdui.Graphics;

import braletro.tools.Tools;
import braletro.ui.BgCanvas;

/**
 * A dot that moves, bounces off the canvas's edges and explodes in chains.
 */
public class Dot {

    private static final int RADIUS = 3;
    private static final int XPLODE_RADIUS = 20;

    private final BgCanvas canvas;
    private int x;
    private int y;
    private int dx;
    private int dy;
    private final int color;
    private boolean move = true;
    private boolean braletroOnTouch = false;
    // Explosion: the circle grows to XPLODE_RADIUS, then shrinks until the dot is dead
    private boolean xploding = false;
    private boolean growing;
    private int radius = RADIUS;
    private boolean dead = false;
    private boolean checked = false;

    public Dot(BgCanvas canvas) {
        // Tools.nextInt(n) gives 0 to n-1, so on a 240-wide canvas x runs from 3 to 236 and is
        // never nearer an edge than RADIUS.
        this(canvas, RADIUS + Tools.nextInt(canvas.getWidth() - 2 * RADIUS),
                RADIUS + Tools.nextInt(canvas.getHeight() - 2 * RADIUS));
    }

    public Dot(BgCanvas canvas, int x, int y) {
        this.canvas = canvas;
        this.x = x;
        this.y = y;
        // A speed of 1 or 2 times a random sign, so each step is -2, -1, 1 or 2 and never 0.
        dx = (1 + Tools.nextInt(2)) * (Tools.nextInt(2) == 0 ? -1 : 1);
        dy = (1 + Tools.nextInt(2)) * (Tools.nextInt(2) == 0 ? -1 : 1);
        // The OR sets a bit in each channel, so no channel is below 0x40 and the colour is never
        // 0.
        color = Tools.nextInt(0x1000000) | 0x404040;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public void setBraletroOnTouch(boolean braletroOnTouch) {
        this.braletroOnTouch = braletroOnTouch;
    }

    public void move() {
        // Set to false after the first explosion, so later dots in the loop neither restart it nor
        // add points twice.
        boolean live = !xploding && !dead;
        if (live && move) {
            x += dx;
            y += dy;
            // There is no clamping: from x=4 with dx=-2 the dot lands at 2, and only its next step
            // brings it back.
            if (x < RADIUS || x > canvas.getWidth() - RADIUS) {
                dx = -dx;
            }
            if (y < RADIUS || y > canvas.getHeight() - RADIUS) {
                dy = -dy;
            }
        }
        // Every dot is looked at each frame, so the menu's getDot replaces the dead ones.
        for (int i = 0; i < canvas.countDots(); i++) {
            Dot other = canvas.getDot(i);
            if (!live || other == null || other == this || other.dead || !touches(other)) {
                continue;
            }
            if (other.xploding) {
                initBraletro();
                canvas.addPoints();
                live = false;
            } else if (braletroOnTouch) {
                initBraletro();
                live = false;
            }
        }
    }

    private boolean touches(Dot other) {
        // Compares the squared distance with the squared sum of radii, so no root is needed: radii
        // 3 and 3 with centres 5 apart give 25 <= 36, a touch. An exploding radius of 20 reaches
        // much further.
        int r = radius + other.radius;
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) <= r * r;
    }

    public void initBraletro() {
        xploding = true;
        // move stays false from here on, so the dot never moves again.
        growing = true;
        move = false;
    }

    public boolean isXploding() {
        return xploding;
    }

    public boolean isDead() {
        return dead;
    }

    // One frame of the explosion
    public void processBraletro() {
        if (growing) {
            // From 3, seventeen calls reach 20 and stop the growth, and twenty more shrink it to
            // 0, so an explosion lasts 37 frames.
            growing = ++radius < XPLODE_RADIUS;
        } else if (--radius <= 0) {
            xploding = false;
            dead = true;
        }
    }

    /**
     * @return true when the dot was checked already; it is marked checked now
     */
    public boolean markAsChecked() {
        // Only the first call returns false.
        boolean was = checked;
        checked = true;
        return was;
    }

    public void draw(Graphics g) {
        if (dead) {
            return;
        }
        g.setColor(color);
        g.fillArc(x - radius, y - radius, 2 * radius, 2 * radius, 0, 360);
    }

    public int getColor() {
        return color;
    }
}
