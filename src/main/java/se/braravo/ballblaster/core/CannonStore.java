/*
 * Stores the cannon list and the active cannon id in the SharedPreferences file CannonMemory2, as
 * a JSON string under cannons whose array sits under cannonArray. The constructor reloads that
 * data, and every mutating method saves straight away. updateFromGame takes a snapshot from
 * BallStats, inserts it, re-sorts by cost, makes its slot the active id and saves.
 */
package se.braravo.ballblaster.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import se.braravo.ballblaster.controller.BallStats;

public class CannonStore {
    private CannonList cannons = new CannonList();
    private int activeCannonId;

    /**
     * With no stored blob, the list stays empty. A parse failure stops the loop but keeps cannons
     * already added, and each entry passes through insertSorted, so at most five survive.
     */
    public CannonStore(Activity activity, String storageName) {
        SharedPreferences prefs = activity.getSharedPreferences(storageName, Context.MODE_PRIVATE);
        activeCannonId = prefs.getInt("activeCannonId", -1);
        String blob = prefs.getString("cannons", null);
        if (blob != null) {
            try {
                JSONObject json = new JSONObject(blob);
                JSONArray arr = json.getJSONArray("cannonArray");
                int n = arr.length();
                for (int i = 0; i < n; i++) {
                    addFromJson(arr.getJSONObject(i));
                }
            }
            catch (Exception e) {
            }
        }
    }

    private void addFromJson(JSONObject json) {
        Cannon cannon = Cannon.fromJson(json);
        if (cannon != null) {
            cannons.insertSorted(cannon);
        }
    }

    private void addFromGame(BallStats ballStats, boolean alive, boolean undoRestore) {
        Cannon cannon = Cannon.fromGame(ballStats, alive, undoRestore);
        if (cannon != null) {
            cannons.insertSorted(cannon);
        }
    }

    /**
     * load, reset, setActive, updateFromGame and repair all use this same storage name.
     */
    public static CannonStore load(Activity activity) {
        String storageName = "CannonMemory2";
        return new CannonStore(activity, storageName);
    }

    /**
     * Draws ids from 0 to 9999 until it finds one not held by a listed cannon, so ids of cannons
     * dropped from the list can be handed out again.
     */
    public int generateId() {
        Random rand = new Random();
        int id = -1;
        boolean found = true;
        while (found) {
            found = false;
            id = rand.nextInt(10000);
            if (cannons.containsId(id)) {
                found = true;
            }
        }
        return id;
    }

    public Cannon getCannon(int id) {
        return cannons.findById(id);
    }

    /**
     * Empties the list and writes -1 as the active id, overwriting the stored data.
     */
    public void reset(Activity activity) {
        cannons.clear();
        activeCannonId = -1;
        String storageName = "CannonMemory2";
        saveToPreferences(activity, storageName);
    }

    /**
     * An unknown id or a dead cannon is ignored: the active id stays unchanged and nothing is
     * saved.
     */
    public void setActive(Activity activity, int id) {
        Cannon cannon = cannons.findById(id);
        if (cannon != null && cannon.getAlive()) {
            activeCannonId = id;
            String storageName = "CannonMemory2";
            saveToPreferences(activity, storageName);
        }
    }

    /**
     * editor.apply writes in the background; if a step throws before it, none of this call's
     * changes are stored.
     */
    public void saveToPreferences(Activity activity, String name) {
        try {
            SharedPreferences prefs = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("activeCannonId", activeCannonId);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < cannons.size(); i++) {
                Cannon cannon = cannons.getCannon(i);
                if (cannon != null) {
                    JSONObject json = Cannon.toJson(cannon);
                    arr.put(json);
                }
            }
            JSONObject json = new JSONObject();
            json.put("cannonArray", arr);
            String str = json.toString();
            editor.putString("cannons", str);
            editor.apply();
        } catch (Exception e) { }
    }

    /**
     * sortByCost is needed because insertSorted's replace path leaves an updated cannon at its old
     * index. The active id becomes the snapshot's slot whether or not the cannon is alive.
     */
    public void updateFromGame(Activity activity, BallStats ballStats, boolean alive, boolean undoRestore) {
        addFromGame(ballStats, alive, undoRestore);
        cannons.sortByCost();
        activeCannonId = ballStats.multipliers.getSlot();
        String storageName = "CannonMemory2";
        saveToPreferences(activity, storageName);
    }

    public int getActiveCannonId() { return activeCannonId; }

    /**
     * After sorting, index 0 holds the most expensive cannon.
     */
    public Cannon getCannonAt(int index) {
        if(index >= 0 && index < cannons.size())
            return cannons.getCannon(index);
        return null;
    }

    /**
     * Only dead cannons are restored and saved; alive or unknown ids do nothing.
     */
    public void repair(Activity activity, int id) {
        Cannon cannon = cannons.findById(id);
        if (cannon != null && !cannon.getAlive()) {
            cannon.restore();
            String storageName = "CannonMemory2";
            saveToPreferences(activity, storageName);
        }
    }

    public int getCannonCount() {
        return cannons.size();
    }
}
