package braletro.tools;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Settings, fonts and images shared by the canvases.
 */
public class Resources {

    public static final boolean DEBUG_MODE = false;
    // Frames per second of the canvas loops
    public static final int FPS = 25;
    // The menu has BG_STYLE_MENU_DOTS + Tools.nextInt(BG_STYLE_MENU_DOTS_EXTRA) dots
    public static final int BG_STYLE_MENU_DOTS = 15;
    public static final int BG_STYLE_MENU_DOTS_EXTRA = 10;
    public static final int TEXT_COLOR_HIGHLIGHT = 0x00ffcc00;

    // Images are loaded once, paint asks for them every frame.
    private static final Hashtable images = new Hashtable();

    /**
     * @param id 20 the menu and text font, 21 the smaller font of the About box
     */
    public static Font getFont(int id) {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                id == 21 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
    }

    /**
     * @param id 100 the logo, 103 the GPLv3 icon, 104 the picture behind the level's target
     */
    public static synchronized Image getImage(int id) {
        Image img = (Image) images.get(new Integer(id));
        if (img == null) {
            img = load("/" + id + ".png");
            images.put(new Integer(id), img);
        }
        return img;
    }

    // The digits 0-9, frames 18px wide
    public static Sprite getSpriteNumbers() {
        return new Sprite(getImage(101), 18, getImage(101).getHeight());
    }

    // The digits 0-9 and '/' as frame 10, frames 14px wide
    public static Sprite getSpriteNumbersSmall() {
        return new Sprite(getImage(102), 14, getImage(102).getHeight());
    }

    private static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new RuntimeException("missing image " + name);
        }
    }
}
