// Stand-in for CameraX's ImageProxy (CameraX is not served): one camera frame, held as a Bitmap.
package androidx.camera.core

import android.graphics.Bitmap

interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo

    fun toBitmap(): Bitmap

    override fun close()
}
