package braletro.tools;

import java.util.Random;

public class Tools {

    private static final Random random = new Random();

    /**
     * @return a random int from 0 to n-1
     */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }
}
