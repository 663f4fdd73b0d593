package braletro.tools;

public class FPS {

    /**
     * @return the delay between frames, in ms, for that rate
     */
    public static int getDelayFromFPS(int fps) {
        return 1000 / fps;
    }
}
