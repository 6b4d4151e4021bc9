package app.permissions

import android.content.Context
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

/**
 * Used as the AndroidView factory. Each call builds a fresh full-size PreviewView and schedules
 * camera binding for it.
 */
class CameraPreviewFactory(
    private val lifecycleOwner: LifecycleOwner,
    private val onQrCodeScanned: (String, Int) -> Unit,
    private val permissionState: MutableState<Boolean>
) : (Context) -> PreviewView {
    override fun invoke(context: Context): PreviewView {
        val previewView = PreviewView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val cameraProvider = n0.d_2.e
        // Starts the shared camera initialisation only once
        val initFuture = synchronized(cameraProvider.a_3) {
            var future = cameraProvider.b
            // A null future means initialisation has not started. The new future is stored before
            // the lock is released, so concurrent callers share one.
            if (future == null) {
                val cameraX = z.p_2(context)
                future = w5.a_2.o(app.core.FutureResolver(2, cameraProvider, cameraX))
                cameraProvider.b = future
            }
            future
        }

        val providerFunction = app.core.ForwardingFunction(context, 6)
        val directExecutor = m9.l_2.s()
        val cameraProviderFuture = e0.f_2.f(
            initFuture,
            app.core.TransformFunction(providerFunction, 14),
            directExecutor
        )

        cameraProviderFuture.a(
            CameraBindingTask(cameraProviderFuture, lifecycleOwner, previewView, onQrCodeScanned, permissionState),
            ContextCompat.getMainExecutor(context)
        )

        // Returned at once. Binding to the camera happens later, in CameraBindingTask on the main
        // executor.
        return previewView
    }
}
