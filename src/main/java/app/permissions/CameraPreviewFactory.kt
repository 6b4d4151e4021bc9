/*
 * Supplies the view factory for a Compose AndroidView. It builds a full-size PreviewView, requests
 * the process camera provider and registers a CameraBindingTask as that future's listener. The
 * view is returned at once and shows frames only after the task binds the camera.
 */
package app.permissions

import android.content.Context
import android.view.ViewGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

class CameraPreviewFactory(
    private val lifecycleOwner: LifecycleOwner,
    private val onQrCodeScanned: (String, Int) -> Unit,
    private val scanState: MutableState<Boolean>
) : (Context) -> PreviewView {
    override fun invoke(context: Context): PreviewView {
        val previewView = PreviewView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // The main executor is used because binding to a lifecycle has to happen on the main
        // thread.
        cameraProviderFuture.addListener(
            CameraBindingTask(cameraProviderFuture, lifecycleOwner, previewView, onQrCodeScanned, scanState),
            ContextCompat.getMainExecutor(context)
        )

        return previewView
    }
}
