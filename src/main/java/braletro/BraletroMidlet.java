package braletro;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import braletro.ui.BraletroCanvas;
import braletro.ui.MenuCanvas;

/**
 * The MIDlet: shows the menu and the game canvases.
 */
public class BraletroMidlet extends MIDlet {

    // The canvas that is showing; the other is null
    private MenuCanvas menu;
    private BraletroCanvas game;

    protected void startApp() {
        if (menu == null && game == null) {
            switchCanvas(300);
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        stopCanvas();
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.EXIT) {
            destroyApp(true);
        }
    }

    /**
     * @param id 300 the menu, 301 the chain Xplosion game
     */
    public void switchCanvas(int id) {
        stopCanvas();
        switch (id) {
            case 300:
                menu = new MenuCanvas(this);
                Display.getDisplay(this).setCurrent(menu);
                break;
            case 301:
                game = new BraletroCanvas(this);
                game.doInit();
                Display.getDisplay(this).setCurrent(game);
                break;
        }
    }

    // The loop thread of the canvas that was showing ends
    private void stopCanvas() {
        if (menu != null) {
            menu.doDie();
            menu = null;
        }
        if (game != null) {
            game.doDie();
            game = null;
        }
    }
}
