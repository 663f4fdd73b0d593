/*
 * Shows the main menu over the moving-dot background; the constructor starts a thread that
 * processes and repaints each frame until doDie(). Presses and drags only move the highlight
 * through checkPointer(), which maps the touch's y coordinate to an item index. A release acts on
 * the item under it: starting the game, opening the About box, or exiting. The About box is drawn
 * over the items, and while it is open the exit item closes it instead of quitting.
 */
package braletro.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import braletro.BraletroMidlet;
import braletro.tools.FPS;
import braletro.tools.Resources;

/**
 * This is the Main menu Canvas
 */
public class MenuCanvas extends BgCanvas implements CommandListener, Runnable {

    Image logo_name;
    /**
     * Items are drawn 25 pixels apart from y 140; the two empty entries are not drawn, but their
     * touch bands still select them.
     */
    private String[] s_menu = {"chain Xplosion", "", "", "About"};
    private boolean drawAbout = false;
    private String[] s_about = {" Braletro is 100% free software                 ",
        " and is licensed under the GPLv3:             ",
        " http://www.gnu.org/licenses/gpl-3.0.txt      ",
        "                                              ",
        " The games source is available at:            ",
        "        http://code.example/projects/braletro   ", 
        "                                              ", 
        "TIP: Braletro the Giant Enemy Crab's            ",
        "     weak spot for MASSIVE DAMAGE!!!          ", 
        "                                              ", 
        "                  Thanks for playing!         ",
        "                      dev@studio.example      "};
    private String s_exit = "eXit";
    private String footer = "by www.studio.example";
    private String gpl = "GPLv3";
    // Selection and pointer coords
    private int selected = -1;
    private boolean running;
    private int pX;
    private int pY;

    public MenuCanvas(BraletroMidlet m) {
        super(m, 1);

        setCommandListener(this);
        addCommand(new Command("Exit", Command.EXIT, 0));

        // Starts the animation thread as soon as the menu exists.
        doInit();
    }

    protected void pointerDragged(int x, int y) {
        pX = x;
        pY = y;
        // A drag or press only updates the highlight; the action waits for the release.
        checkPointer();
        if (Resources.DEBUG_MODE) {
            System.out.println("pointer_DRAG: X: " + x + " Y:" + y);
        }
    }

    protected void pointerPressed(int x, int y) {
        pX = x;
        pY = y;
        checkPointer();
        if (Resources.DEBUG_MODE) {
            System.out.println("pointer_PRESS: X: " + x + " Y:" + y);
        }
    }

    protected void pointerReleased(int x, int y) {
        pX = x;
        pY = y;
        triggerPointer();
        if (Resources.DEBUG_MODE) {
            System.out.println("pointer_RELEASE: X: " + x + " Y:" + y);
        }
    }

    public void commandAction(Command c, Displayable d) {
        midlet.commandAction(c, d);
    }

    public void doInit() {
        running = true;
        selected = -1;

        Thread t = new Thread(this);
        t.start();
    }

    public void doDie() {
        running = false;
    }

    public void run() {
        while (running) {
            process();
            repaint();
            try {
                Thread.sleep(FPS.getDelayFromFPS(Resources.FPS));
            } catch (Exception ie) {
                System.err.print(ie);
            }
        }
    }

    protected void process() {
        super.process();
    }

    public void paint(Graphics g) {
        // Style 1 background: a black fill plus the moving dots.
        super.paint(g); // Draws the background

        // Menu items
        g.setColor(0x00ffffff);
        g.setFont(Resources.getFont(20));
        g.setColor(0x00ffffff);
        for (int i = 0; i < s_menu.length; i++) {
            // The highlight colour is set only around the selected item and white is restored
            // right after, so the other items stay white.
            if (selected == i) {
                g.setColor(Resources.TEXT_COLOR_HIGHLIGHT);
            }
            if (!(s_menu[i].equals(""))) {
                g.drawString(selected == i ? "- " + s_menu[i] + " -" : s_menu[i],
                        (screenWidth / 2), 140 + (i * 25), Graphics.HCENTER | Graphics.TOP);
            }
            if (selected == i) {
                g.setColor(0x00ffffff);
            }
        }
        // Image
        g.drawImage(Resources.getImage(100),
                (screenWidth / 2), 2,
                Graphics.HCENTER | Graphics.TOP);

        // About
        if (drawAbout) {
            g.setColor(0x0879AE);
            // Box height is one line of font 20 per about line plus 30 pixels of padding; the text
            // itself uses font 21 but is spaced by font 20's height.
            g.fillRoundRect(5, 140, screenWidth - 10, Resources.getFont(20).getHeight() * s_about.length + 30, 30, 30);
            g.setFont(Resources.getFont(21));
            g.setColor(0xffffff);
            for (int i = 0; i < s_about.length; i++) {
                g.drawString(s_about[i], 10, 150 + (i * Resources.getFont(20).getHeight()),
                        Graphics.LEFT | Graphics.TOP);
            }
        }

        g.setFont(Resources.getFont(20));
        // Index 4 is the exit label, which is not part of s_menu, so its highlight is handled
        // separately here.
        if (selected == 4) {
            g.setColor(Resources.TEXT_COLOR_HIGHLIGHT);
        }
        g.drawString(selected == 4 ? "- " + s_exit + " -" : s_exit,
                (screenWidth / 2), screenHeight - 40,
                Graphics.BOTTOM | Graphics.HCENTER);
        if (selected == 4) {
            g.setColor(0x00ffffff);
        }
        // footer
        g.drawString(footer, 0, screenHeight,
                Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(gpl, screenWidth - 20, screenHeight,
                Graphics.RIGHT | Graphics.BOTTOM);
        g.drawImage(Resources.getImage(103), screenWidth - 2, screenHeight,
                Graphics.BOTTOM | Graphics.RIGHT);

        if (Resources.DEBUG_MODE) {
            g.setFont(Font.getDefaultFont());
            g.drawString("Pointer: X:" + pX + " Y:" + pY, 0, 0, 0);
            g.drawString("Delay:" + FPS.getDelayFromFPS(Resources.FPS), 0, 15, 0);
        }
    }

    private void triggerPointer() {
        // checkPointer() runs again on the release position, so the action follows where the
        // finger lifts, not where it pressed.
        switch (checkPointer()) {
            case 0:
                System.out.println("init: chain Xplosion");
                midlet.switchCanvas(301);
                break;
            case 1:
                System.out.println("init: eXtended");
                break;
            case 3:
                System.out.println("init: about...");
                drawAbout = true;
                break;
            case 4:
                // With the About box open, the exit item only closes it, and a second release
                // there exits the app.
                if (drawAbout) {
                    drawAbout = false;
                } else {
                    System.out.println("init: doDie...");
                    midlet.destroyApp(true);
                }
                break;
        }
    }

    private int checkPointer() {
        // The bands match the drawn rows: 140–160 is item 0, 165–179 item 1, 185–204 item 2 and
        // 210–229 item 3; touches in the gaps clear the selection.
        if (pY >= 140 && pY <= 160) {
            selected = 0;
        } else if (pY >= 165 && pY < 180) {
            selected = 1;
        } else if (pY >= 185 && pY < 205) {
            selected = 2;
        } else if (pY >= 210 && pY < 230) {
            selected = 3;
        } else if (pY > screenHeight - 56 && pY <= screenHeight - 40) {
            selected = 4;
        } else {
            selected = -1;
        }

        return selected;
    }
}
