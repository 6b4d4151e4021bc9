/*
 * Holds a list of image URIs as one ImageSource; equality, hash code and text form all come from
 * the list, so two instances with equal lists in the same order are equal.
 */
package app.cast;

import java.util.ArrayList;

public final class MultipleImages implements ImageSource {
    public final ArrayList uris;

    public MultipleImages(ArrayList uris) {
        this.uris = uris;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Any other type, null included, compares unequal.
            return (other instanceof MultipleImages) && this.uris.equals(((MultipleImages) other).uris);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.uris.hashCode();
    }

    @Override
    public final String toString() {
        return "MultipleImages(uris=" + this.uris + ")";
    }
}
