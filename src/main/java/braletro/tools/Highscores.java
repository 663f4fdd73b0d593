package braletro.tools;

import javax.microedition.rms.RecordStore;

/**
 * The best score, kept in a RecordStore so it lasts from one start to the next.
 */
public class Highscores {

    private static final String STORE = "braletro_highscore";

    /**
     * @return true when score is above the best kept, which it then becomes
     */
    public static synchronized boolean isHighScore(int score) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, true);
            byte[] data = Integer.toString(score).getBytes();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
                return score > 0;
            }
            int best = Integer.parseInt(new String(rs.getRecord(1)));
            if (score <= best) {
                return false;
            }
            rs.setRecord(1, data, 0, data.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
