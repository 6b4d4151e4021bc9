/*
 * Maps a media category to one MediaStore query and turns each cursor row into a CastItem whose
 * URI is the collection URI plus the row id. Images and videos query their own collections.
 * Documents query the generic files collection, filtered by a fixed MIME table that also gives
 * each item its file type. Only the video query asks for a duration.
 */
package data

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.model.CastItem
import app.model.FileType
import app.model.MediaCategory

/**
 * Reads the device's media from MediaStore, newest first. Blocking: callers run it off the main
 * thread (the gallery collects it on Dispatchers.Default).
 */
class MediaRepository(private val context: Context) {

    /**
     * Every call runs a fresh query; nothing is cached.
     */
    fun loadMedia(category: MediaCategory): List<CastItem> = when (category) {
        MediaCategory.IMAGES -> query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, withDuration = false)
        MediaCategory.VIDEOS -> query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, withDuration = true)
        // One placeholder per MIME key: eight keys give "mime_type IN (?, ?, ?, ?, ?, ?, ?, ?)".
        // The same keys, in the same map order, are bound as arguments.
        MediaCategory.DOCUMENTS -> query(
            MediaStore.Files.getContentUri("external"),
            withDuration = false,
            selection = "${MediaStore.MediaColumns.MIME_TYPE} IN (${DOCUMENT_MIME_TYPES.keys.joinToString { "?" }})",
            selectionArgs = DOCUMENT_MIME_TYPES.keys.toTypedArray()
        )
    }

    private fun query(
        collection: Uri,
        withDuration: Boolean,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): List<CastItem> {
        // listOfNotNull drops the duration entry when it isn't wanted, so image and document
        // queries ask for three columns.
        val projection = listOfNotNull(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            if (withDuration) MediaStore.Video.VideoColumns.DURATION else null
        ).toTypedArray()
        val items = mutableListOf<CastItem>()
        // A null cursor leaves the list empty. use closes the cursor even if building a row
        // throws.
        context.contentResolver.query(
            collection, projection, selection, selectionArgs,
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            // getColumnIndex instead of the throwing variant: a missing duration column gives -1,
            // and every item then gets a null duration rather than failing.
            val durationCol = if (withDuration) cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION) else -1
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                // A null MIME becomes "", which matches no table key, so that item's fileType is
                // null.
                val mimeType = cursor.getString(mimeCol) ?: ""
                // The file type lookup runs for every category. An image or video row gets null
                // unless its MIME is in the table; for example "text/plain" gives OTHER.
                items += CastItem(
                    id = id,
                    uri = ContentUris.withAppendedId(collection, id),
                    title = cursor.getString(nameCol) ?: "",
                    mimeType = mimeType,
                    duration = if (durationCol >= 0 && !cursor.isNull(durationCol)) cursor.getLong(durationCol) else null,
                    fileType = DOCUMENT_MIME_TYPES[mimeType]
                )
            }
        }
        return items
    }

    companion object {
        /**
         * The keys both filter the document query and map rows to a FileType, so adding a key
         * widens the query too. Several MIME types can share a type: both Word formats give WORD.
         */
        private val DOCUMENT_MIME_TYPES = mapOf(
            "application/pdf" to FileType.PDF,
            "application/msword" to FileType.WORD,
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to FileType.WORD,
            "application/vnd.ms-excel" to FileType.EXCEL,
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to FileType.EXCEL,
            "application/vnd.ms-powerpoint" to FileType.POWERPOINT,
            "application/vnd.openxmlformats-officedocument.presentationml.presentation" to FileType.POWERPOINT,
            "text/plain" to FileType.OTHER
        )
    }
}
