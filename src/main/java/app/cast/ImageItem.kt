/*
 * Pairs an image Uri with a display name, as an ImageSource.
 */
package app.cast

import android.net.Uri

data class ImageItem(val uri: Uri, val name: String) : ImageSource {
    override fun toString(): String = "Image(uri=$uri, name=$name)"
}
