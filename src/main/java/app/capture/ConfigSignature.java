/*
 * Turns an ordered set of configs into a list of their IDs, so two signatures are equal exactly
 * when those ID lists match element by element, order included.
 */
package app.capture;

import impl.ButtonDefaultsHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Equality key built from the IDs of a set of configs, in iteration order.
 */
public final class ConfigSignature {
    public final ArrayList<Object> configIds = new ArrayList<>();

    public ConfigSignature(LinkedHashSet<ButtonDefaultsHolder> inputConfigs) {
        for (ButtonDefaultsHolder config : inputConfigs) {
            configIds.add(config.getInfo().getId());
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ConfigSignature) {
            ArrayList<Object> otherIds = ((ConfigSignature) other).configIds;
            return configIds.equals(otherIds);
        }
        return false;
    }

    /**
     * Scaling by 53 keeps equal lists hashing equally, which is what equals requires.
     */
    @Override public final int hashCode() { return configIds.hashCode() * 53; }

}
