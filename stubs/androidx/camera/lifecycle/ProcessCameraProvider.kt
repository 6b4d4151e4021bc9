// Stand-in for CameraX's ProcessCameraProvider (CameraX is not served; there is no camera here). It binds use cases
// to a lifecycle like the real one; in place of a sensor, deliverFrame() hands a given picture to the bound image
// analyses while their lifecycle is at least STARTED. No frame is produced otherwise.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {
    private class Binding(val owner: LifecycleOwner, val selector: CameraSelector, val useCase: UseCase)

    private val bindings = mutableListOf<Binding>()

    @Synchronized
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        check(owner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "Lifecycle is destroyed" }
        useCases.forEach { bindings += Binding(owner, selector, it) }
    }

    @Synchronized
    fun unbindAll() {
        bindings.clear()
    }

    /**
     * The camera's input: hands [frame] to every bound image analysis whose lifecycle is started, and waits
     * (at most [timeoutMs]) until their analyzers have returned. Returns how many analyzers took the frame.
     */
    fun deliverFrame(frame: Bitmap, rotationDegrees: Int = 0, timeoutMs: Long = 5000): Int {
        val targets = synchronized(this) {
            bindings.filter { it.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
                .mapNotNull { it.useCase as? ImageAnalysis }
        }
        val done = CountDownLatch(targets.size)
        var taken = 0
        for (analysis in targets) {
            if (analysis.deliver(BitmapImageProxy(frame, rotationDegrees)) { done.countDown() }) taken++
        }
        done.await(timeoutMs, TimeUnit.MILLISECONDS)
        return taken
    }

    private class BitmapImageProxy(private val bitmap: Bitmap, rotation: Int) : ImageProxy {
        override val imageInfo: ImageInfo = object : ImageInfo {
            override val rotationDegrees: Int = rotation
        }

        override fun toBitmap(): Bitmap = bitmap

        override fun close() {}
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().also { it.set(instance) }
    }
}
