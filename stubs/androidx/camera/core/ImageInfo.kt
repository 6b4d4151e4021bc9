// Stand-in for CameraX's ImageInfo (CameraX is not served): the rotation of a frame.
package androidx.camera.core

interface ImageInfo {
    val rotationDegrees: Int
}
