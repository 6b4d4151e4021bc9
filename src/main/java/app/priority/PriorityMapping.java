package app.priority;

import android.util.SparseArray;

import util.RememberHelper;

import java.util.HashMap;
import java.util.Set;

import w3.d_2;

public abstract class PriorityMapping {

    /**
     * Both maps are filled once in the static block. They must stay inverse to each other for
     * fromValue and toValue to round-trip.
     */
    public static final HashMap valueByPriority = new HashMap();
    public static final SparseArray priorityByValue = new SparseArray();

    static {
        valueByPriority.put(d_2.DEFAULT,  0);
        valueByPriority.put(d_2.VERY_LOW, 1);
        valueByPriority.put(d_2.HIGHEST, 2);
        // The reverse map is built from the forward one so the pairs cannot drift; duplicate
        // values would leave only one key.
        for (d_2 key : (Set<d_2>) valueByPriority.keySet()) {
            priorityByValue.append((Integer) valueByPriority.get(key), key);
        }
    }

    /**
     * Maps a priority value integer back to its {@link d_2} enum constant.
     *
     * @throws IllegalArgumentException if the value has no known mapping
     */
    public static d_2 fromValue(int value) {
        d_2 priority = (d_2) priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        // Any value other than 0, 1 or 2 throws here, e.g. fromValue(5).
        throw new IllegalArgumentException(RememberHelper.concat(value, "Unknown Priority for value "));
    }

    /**
     * Maps an {@link d_2} to its integer representation.
     *
     * @throws IllegalStateException if the priority has no known value mapping
     */
    public static int toValue(d_2 priority) {
        Integer value = (Integer) valueByPriority.get(priority);
        if (value != null) {
            return (int) value;
        }
        // This is thrown for any d_2 constant not put in the static block, and for null.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }
}
