// Stand-in for CameraX's Preview (CameraX is not served): holds the surface provider it is given.
package androidx.camera.core

class Preview private constructor() : UseCase() {
    /** Where the preview frames would be drawn (a PreviewView). */
    interface SurfaceProvider

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}
