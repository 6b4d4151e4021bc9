package app.model

import android.net.Uri

/**
 * One picked media item: [id] is the MediaStore row id (the grid key), [duration] is null for items
 * without one (images, documents), [fileType] is set for documents.
 */
data class CastItem(
    val id: Long,
    val uri: Uri,
    val title: String,
    val mimeType: String,
    val duration: Long? = null,
    val fileType: FileType? = null
)
