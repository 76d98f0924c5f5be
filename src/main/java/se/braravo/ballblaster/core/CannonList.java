/*
 * Keeps cannons ordered from highest to lowest totalUpgradeCost. insertSorted caps the list at
 * five entries and replaces any entry with the same uniqueId. Lookups go by list index or by
 * uniqueId, and both return null when nothing matches.
 */
package se.braravo.ballblaster.core;

import java.util.ArrayList;

public class CannonList {
    private ArrayList<Cannon> cannons = new ArrayList<>();

    public Cannon getCannon(int index) {
        if(index >= 0 && index < cannons.size())
            return cannons.get(index);
        return null;
    }

    public void clear() {
        cannons.clear();
    }

    /**
     * When the id is already present, the entry is swapped in place without moving, so its
     * position can disagree with a changed cost until sortByCost runs.
     */
    void insertSorted(Cannon add) {
        for (int i = 0; i < cannons.size(); i++) {
            if (cannons.get(i).equals(add)) {
                cannons.set(i, add);
                return;
            }
        }
        // Example: with costs [900, 500, 100] and a new cost of 300, only i=2 matches, so insertAt
        // is 2 and the list becomes [900, 500, 300, 100].
        int insertAt = -1;
        // Scans downward so insertAt ends at the lowest index the new cannon outranks, i.e. its sorted
        // position.
        for (int i = cannons.size()-1; i >= 0; i--) {
            if (add.costsMoreThan(cannons.get(i))) {
                insertAt = i;
            }
        }
        // insertAt stays -1 when the new cannon outranks no entry; it is then appended if there
        // are fewer than five, or overwrites index 4 of a full list even if it is cheaper.
        if (insertAt >= 0) {
            // Shifts entries down one; only a full list drops its last entry.
            if (cannons.size() < 5) cannons.add(null);
            for (int i = cannons.size()-1; i > insertAt; i--) {
                cannons.set(i, cannons.get(i-1));
            }
            cannons.set(insertAt, add);
        }
        else if (cannons.size() < 5) {
            cannons.add(add);
        } else {
            cannons.set(4, add);
        }
    }

    public int size() {
        return cannons.size();
    }

    /**
     * Linear scan that returns the first match, or null if the id is absent.
     */
    public Cannon findById(int id) {
        for (int i = 0; i < cannons.size(); i++) {
            if (cannons.get(i).uniqueId == id) {
                return cannons.get(i);
            }
        }
        return null;
    }

    /**
     * Bubble sort in descending cost that repeats passes until one pass makes no swap. The strict
     * comparison keeps ties in order, and the list is not trimmed.
     */
    public void sortByCost() {
        boolean done = false;
        while (!done) {
            done = true;
            for (int i = cannons.size() - 1; i > 0; i--) {
                if (cannons.get(i).costsMoreThan(cannons.get(i - 1))) {
                    Cannon temp = cannons.get(i-1);
                    cannons.set(i-1, cannons.get(i));
                    cannons.set(i, temp);
                    done = false;
                }
            }
        }
    }

    public boolean containsId(int id) {
        for (int i = 0; i < cannons.size(); i++) {
            if (cannons.get(i).uniqueId == id) {
                return true;
            }
        }
        return false;
    }
}
