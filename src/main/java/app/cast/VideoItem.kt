/*
 * Pairs a video's Uri with a display name as an ImageSource.
 */
package app.cast

import android.net.Uri

data class VideoItem(
    val uri: Uri,
    val name: String
) : ImageSource {
    override fun toString(): String = "Video(uri=$uri, name=$name)"
}
