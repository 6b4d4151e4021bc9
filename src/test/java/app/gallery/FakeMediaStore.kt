/*
 * Stands in for the media provider during gallery tests, keeping rows in memory with one list per
 * collection path. insert copies the values and gives each row the next id in its list. query
 * returns the projected columns of rows whose MIME type is among the selection arguments, ignoring
 * the selection text and sort order; update and delete change nothing.
 * installWithTwoImagesAndAVideo registers it under the MediaStore authority and seeds it.
 */
package app.gallery

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric

/**
 * In-memory "media" provider for tests: one table per collection path; a selection's arguments are
 * read as the allowed MIME types (the only selection the app makes).
 */
class FakeMediaStore : ContentProvider() {
    /**
     * Keyed by URI path, so the image and video collections are separate tables.
     */
    private val tables = mutableMapOf<String, MutableList<ContentValues>>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = tables.getOrPut(uri.path!!) { mutableListOf() }
        // Ids count per table from 1: the images get 1 and 2, and the first video also gets 1.
        val id = rows.size + 1L
        rows += ContentValues(values).apply { put(MediaStore.MediaColumns._ID, id) }
        // Inserting into the images collection returns its URI with "/1" appended for the first
        // row.
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(projection)
        // An unknown path yields an empty cursor, and null arguments return every row; with
        // ["image/jpeg"] only beach.jpg comes back.
        tables[uri.path].orEmpty()
            .filter { selectionArgs == null || it.getAsString(MediaStore.MediaColumns.MIME_TYPE) in selectionArgs }
            .forEach { row -> cursor.addRow(projection!!.map { row.get(it) }) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /** Registers the provider and adds two images and a video. */
        fun installWithTwoImagesAndAVideo(): FakeMediaStore {
            // Registering under MediaStore.AUTHORITY makes resolver queries on media URIs reach
            // this provider.
            val store = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
            fun add(collection: Uri, name: String, mime: String) = store.insert(collection, ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, mime)
            })
            add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.jpg", "image/jpeg")
            add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "party.png", "image/png")
            add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", "video/mp4")
            return store
        }
    }
}
