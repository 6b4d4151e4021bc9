/*
 * Page state that selects a gallery of one MediaCategory; equality, hashing and toString depend
 * only on mediaType.
 */
package app.ui;

import app.model.MediaCategory;

public final class GalleryState extends PageState {
    public final MediaCategory mediaType;

    public GalleryState(MediaCategory mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GalleryState)) {
            return false;
        }
        // Compares by reference with ==, so two states holding the same mediaType instance are
        // equal, e.g. two GalleryState(VIDEOS).
        return this.mediaType == ((GalleryState) obj).mediaType;
    }

    @Override
    public final int hashCode() {
        return this.mediaType.hashCode();
    }

    @Override
    public final String toString() {
        return "Gallery(mediaType=" + this.mediaType + ")";
    }
}
