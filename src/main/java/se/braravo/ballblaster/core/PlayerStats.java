/*
 * Keeps lifetime play counters and the last 50 shot accuracies in a private file as UTF-8 JSON,
 * passed through SaveDataCodec. load reads, decodes and parses the file; if that throws, it uses
 * createDefault, which writes a zeroed file. The record and add methods only change memory, and
 * nothing is stored until save is called.
 */
package se.braravo.ballblaster.core;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.SaveDataCodec;

public class PlayerStats {
    private String fileName;
    private int levelsPlayed = 0;
    private int levelsCompleted = 0;
    private int totalScore = 0;
    private int totalCoins = 0;
    private int ballsDestroyed = 0;
    private int powerUpsCollected = 0;
    private int shotsFired = 0;
    private int missilesLaunched = 0;
    private int ballHits = 0;
    private int balloonsDestroyed = 0;
    /**
     * Slot 0 is the newest value and slot 49 the oldest.
     */
    private float[] shotAccuracy = new float[50];

    private PlayerStats() { }

    /**
     * The buffer is sized by available(). Any exception, such as a missing file, leads to
     * createDefault, which overwrites the file with zeros. Content that is not valid JSON does not
     * throw here, because parseBytes swallows the error, so a partly filled object is returned.
     */
    public static PlayerStats load(Context context, String fileName) {
        PlayerStats loaded = null;
        FileInputStream s = null;
        try {
            s = context.openFileInput(fileName);
            byte[] bytes = new byte[s.available()];
            s.read(bytes);
            PlayerStats stats = new PlayerStats();
            // Decodes the buffer in place
            SaveDataCodec.decode(bytes);
            stats.parseBytes(bytes);
            // save writes to fileName, so it must be set before the object is returned.
            stats.fileName = fileName;
            s.close();
            loaded = stats;
        } catch (Exception e) {
			if (s != null) {
				try { s.close(); } catch (Exception ce) {  }
			}
        } finally {
			if (s != null) {
				try { s.close(); } catch (Exception ce) {  }
			}
		}
        if (loaded == null) {
            return createDefault(context, fileName);
        } else {
            return loaded;
        }
    }

    /**
     * Fields read before a failure keep their values; the rest stay 0.
     */
    private void parseBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        try {
            String jsonString = new String(bytes, "UTF-8");
            JSONObject json = new JSONObject(jsonString);
            levelsPlayed = app.util.JsonOptions.optInt(json, "mNumPlayedLevels", 0);
            levelsCompleted = app.util.JsonOptions.optInt(json, "mNumCompletedLevels", 0);
            totalScore = app.util.JsonOptions.optInt(json, "mTotalScore", 0);
            totalCoins = app.util.JsonOptions.optInt(json, "mTotalCoinsCollected", 0);
            ballsDestroyed = app.util.JsonOptions.optInt(json, "mNumDestroyedBalls", 0);
            powerUpsCollected = app.util.JsonOptions.optInt(json, "mNumPowerUpsCollected", 0);
            shotsFired = app.util.JsonOptions.optInt(json, "mNumShotsFired", 0);
            missilesLaunched = app.util.JsonOptions.optInt(json, "mNumMissilesLaunched", 0);
            ballHits = app.util.JsonOptions.optInt(json, "mNumBallHits", 0);
            balloonsDestroyed = app.util.JsonOptions.optInt(json, "mNumDestroyedBalloons", 0);
            // A missing mShotAccuracy throws and leaves the array at zeros. An array longer than
            // 50 throws at index 50, keeping the first 50 values.
            JSONArray arr = json.getJSONArray("mShotAccuracy");
            int n = arr.length();
            for (int i = 0; i < n; i++) {
                int iv = arr.getInt(i);
                // Stored as raw int bits by toBytes, so each float, NaN included, comes back
                // exactly.
                shotAccuracy[i] = Float.intBitsToFloat(iv);
            }
            // Zeroes the slots past the stored length.
            for (int i = n; i < shotAccuracy.length; i++) {
                shotAccuracy[i] = 0.0f;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves immediately, so a first load creates the file.
     */
    public static PlayerStats createDefault(Context context, String fileName) {
        PlayerStats stats = new PlayerStats();
        stats.fileName = fileName;
        stats.save(context);
        return stats;
    }

    private byte[] toBytes() {
        JSONObject json = new JSONObject();
        try {
            json.put("mNumPlayedLevels", levelsPlayed);
            json.put("mNumCompletedLevels", levelsCompleted);
            json.put("mTotalScore", totalScore);
            json.put("mTotalCoinsCollected", totalCoins);
            json.put("mNumDestroyedBalls", ballsDestroyed);
            json.put("mNumPowerUpsCollected", powerUpsCollected);
            json.put("mNumShotsFired", shotsFired);
            json.put("mNumMissilesLaunched", missilesLaunched);
            json.put("mNumBallHits", ballHits);
            json.put("mNumDestroyedBalloons", balloonsDestroyed);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < shotAccuracy.length; i++) {
                // Raw bits let NaN and infinities be stored, which JSONArray.put(double) rejects.
                int iv = Float.floatToRawIntBits(shotAccuracy[i]);
                arr.put(iv);
            }
            json.put("mShotAccuracy", arr);
        } catch (Exception e) {   }
        String jsonString = json.toString();
        return jsonString.getBytes(java.nio.charset.Charset.forName("UTF-8"));
    }

    public void recordBallHit() {
        ballHits++;
    }

    /**
     * Shifts every value one slot older and drops slot 49; for example, [a, b, …] followed by
     * recording x gives [x, a, b, …].
     */
    public void recordShotAccuracy(float acc) {
        for (int i = shotAccuracy.length - 1; i > 0; i--) {
            shotAccuracy[i] = shotAccuracy[i - 1];
        }
        shotAccuracy[0] = acc;
    }

    public void addCoins(int numCoins) {
        totalCoins += numCoins;
    }

    /**
     * Every call counts a played level; success also counts a completed one.
     */
    public void recordLevelResult(int score, boolean success) {
        totalScore += score;
        levelsPlayed++;
        if (success) {
            levelsCompleted++;
        }
    }

    /**
     * Replaces the whole file. Only IOException is caught; other exceptions propagate after
     * finally closes the stream.
     */
    public void save(Context context) {
        FileOutputStream s = null;
        try {
            s = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] stateBytes = toBytes();
            // Encodes the buffer in place
            SaveDataCodec.encode(stateBytes);
            s.write(stateBytes);
            s.close();
        } catch (IOException e) {
			if (s != null) {
				try { s.close(); } catch (Exception ce) {  }
			}
        } finally {
			if (s != null) {
				try { s.close(); } catch (Exception ce) {  }
			}
		}
    }

    public void recordPowerUp() {
        powerUpsCollected++;
    }

    public void recordBallDestroyed() {
        ballsDestroyed++;
    }

    public void recordBalloonDestroyed() {
        balloonsDestroyed++;
    }

    public void recordShotFired() {
        shotsFired++;
    }

    public void recordMissileLaunched() {
        missilesLaunched++;
    }

    public int getBallHits() { return ballHits; }
    public int getLevelsCompleted() {
        return levelsCompleted;
    }
    public int getBalloonsDestroyed() {
        return balloonsDestroyed;
    }
    public int getBallsDestroyed() {
        return ballsDestroyed;
    }
    public int getMissilesLaunched() {
        return missilesLaunched;
    }
    public int getLevelsPlayed() {
        return levelsPlayed;
    }
    public int getPowerUpsCollected() {
        return powerUpsCollected;
    }
    public int getShotsFired() {
        return shotsFired;
    }
    /**
     * Returns the live array, so changes by the caller alter these stats.
     */
    public float[] getShotAccuracy() {
        return shotAccuracy;
    }
    public int getTotalCoins() {
        return totalCoins;
    }
}
