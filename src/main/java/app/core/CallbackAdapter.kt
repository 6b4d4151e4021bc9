/*
 * Holds one target object and an integer kind, and each interface method casts target to the type
 * that method expects and forwards the call to it. attemptComplete and onImageAvailable branch on
 * kind. attemptComplete hands the Completer to a target picked by kind and returns a label string.
 * onImageAvailable closes, enqueues, or counts and processes the image. The other methods ignore
 * kind and make a single forwarding call, so target's runtime type must match whichever method is
 * invoked, or the cast throws ClassCastException.
 */
package app.core

import android.content.Context
import android.graphics.RectF

import androidx.compose.runtime.State
import androidx.lifecycle.d0_2

import app.cast.ReceiverCallback

import callback.Completer
import callback.Resolver

import camera.CloseListener
import camera.DispatchRunnable
import camera.ImageAvailableListener
import camera.ImageSource

import capture.CameraHandle
import capture.CaptureCallback
import capture.CaptureException
import capture.ColorDefaults
import capture.ImageAnalyzer
import capture.ImageFrame
import capture.RotationInfo
import capture.RotationListener

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import events.EventListener

import executors.ExecutorProvider

import functions.ComposeFunction1

import futures.AsyncFunction
import futures.FutureUtils

import geometry.TransformUtils

import logging.Logger

import mapping.Mapper

import preview.TextureViewImplementation

import processing.OutputConfig
import processing.PermissionItem
import processing.SurfaceOutput
import processing.SurfaceTarget

import provider.ProcessProvider

import request.RepeatingRequestWaiter

import result.AsyncResult

import session.ComposableSingletons
import session.DeviceRowContent
import session.DisconnectedState

import threads.Threads

import util.Checks

// Shared implementation of several callbacks; [kind] selects the behaviour where they differ.
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : ImageAvailableListener, EventListener, Resolver, RotationListener, Mapper, AsyncFunction, OnSuccessListener<Any?>, OnCompleteListener<Any?>, d0_2, CaptureCallback {

    /**
     * Only kinds 2, 3, 4, 8 and 11 have their own branch. Any other kind, such as 0 or 15, falls
     * to the else branch and must carry a RepeatingRequestWaiter. The returned string is only a
     * label and is not the future's result.
     */
    override fun attemptComplete(completer: Completer?): Any? {
        when (kind) {
            2 -> {
                val future = target as AsyncResult
                // FutureUtils.propagate runs on the direct executor, so the completer is fed the
                // future's outcome on whatever thread that future completes on.
                FutureUtils.propagate(false, future, completer, ExecutorProvider.direct())
                return "nonCancellationPropagating[$future]"
            }

            3 -> {
                val settable = target as PermissionItem
                // Only the completer is stored here; the PermissionItem holds it and decides when
                // to complete it.
                settable.completer = completer
                return "SettableFuture hashCode: " + settable.hashCode()
            }

            4 -> {
                val surfaceOutput = target as SurfaceOutput
                surfaceOutput.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }

            8 -> {
                val textureView = target as TextureViewImplementation
                // The completer is placed in the texture view's holder rather than completed here,
                // so completion waits on whoever reads that holder.
                textureView.nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }

            11 -> {
                val session = target as ComposableSingletons
                // The DispatchRunnable carrying the completer is queued on the session's executor.
                // This method returns its label before that runnable has run.
                session.executor.execute(DispatchRunnable(10, session, completer))
                return "updateSessionConfigAsync"
            }
            else -> {
                val waiter = target as RepeatingRequestWaiter
                waiter.completer = completer
                return "WaitForRepeatingRequestStart[$waiter]"
            }
        }
    }

    /**
     * For each output the result is the frame rotation minus the config's own rotation, negated
     * when mirrored, then brought into 0..359. For example, 0 − 90 = −90 becomes 270, or 90 if
     * mirrored.
     */
    override fun applyRotation(rotation: RotationInfo) {
        val map = target as Map<OutputConfig, SurfaceTarget>
        for ((config, output) in map) {
            var degrees = rotation.rotationDegrees - config.rotationDegrees
            if (config.mirrored) {
                degrees = -degrees
            }
            val rectF: RectF = TransformUtils.DEFAULT_RECT
            // Kotlin's % keeps the dividend's sign, so −90 % 360 is −90. Adding 360 and taking %
            // again yields 270, and an input of 450 yields 90.
            val i = (degrees % 360 + 360) % 360
            output.setRotation(i, -1)
        }
    }

    /**
     * The argument is ignored; the result is always the camera handle's initFuture.
     */
    override fun apply(`object`: Any?): AsyncResult? {
        val camera = target as CameraHandle
        return camera.initFuture
    }

    /**
     * The input camera is written into the shared ProcessProvider singleton before the context
     * check. A null context therefore throws after that field has already changed.
     */
    override fun map(input: Any?): Any? {
        val context = target as Context?
        val p = input as CameraHandle?
        val instance = ProcessProvider.INSTANCE
        instance.camera = p
        Checks.checkNotNull(context)
        return instance
    }

    override fun onImageAvailable(imageReader: ImageSource?) {
        when (kind) {
            0 -> {
                // Kind 0 keeps no image: any image it acquires is logged and closed at once, and
                // every path calls Threads.checkMainThread.
                var image: ImageFrame? = null
                try {
                    image = imageReader!!.acquireImage()
                    if (image != null) {
                        Threads.checkMainThread()
                        Logger.debug("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
                        image.close()
                    } else {
                        CaptureException(
                            "Failed to acquire latest image",
                            null
                        )
                        Threads.checkMainThread()
                    }
                } catch (e: IllegalStateException) {
                    CaptureException("Failed to acquire latest image", e)
                    Threads.checkMainThread()
                }
            }

            15 -> {
                // Kind 15 passes each acquired image to the zsl image buffer. A null acquisition
                // does nothing, and an IllegalStateException is logged as a warning and not
                // rethrown.
                val zsl = target as DeviceRowContent
                var image_zsl: ImageFrame? = null
                try {
                    image_zsl = imageReader!!.acquireImage()
                    if (image_zsl != null) {
                        zsl.imageBuffer.enqueue(image_zsl)
                    }
                } catch (e_zsl: IllegalStateException) {
                    Logger.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e_zsl.message)
                }
            }

            else -> {
                val observer = target as ImageAnalyzer
                // The count is raised while holding observer.lock, but processImage runs after the
                // lock is released.
                synchronized(observer.lock) { observer.imageCount++ }
                observer.processImage(imageReader)
            }
        }
    }

    override fun onClose(output: ColorDefaults?) {
        val listener = target as CloseListener
        // The ColorDefaults argument is forwarded unchanged, including null.
        listener.onClose(output)
    }

    override fun accept(t: Any?) {
        val device = target as DisconnectedState
        device.update(t)
    }

    fun invoke(p1: Any?) {
        // The state is read on every call, so whichever ComposeFunction1 the state holds at that
        // moment is invoked.
        val mState = target as State<*>
        val value = mState.value
        val callback = value as ComposeFunction1
        callback.invoke(p1)
    }

    override fun onComplete(task: Task<Any?>) {
        // The task is never inspected, so the target is closed whether the task succeeded, failed
        // or was cancelled.
        val closeable = target as ColorDefaults
        closeable.close()
    }

    override fun onSuccess(result: Any?) {
        val receiverCallback = target as ReceiverCallback
        receiverCallback.invoke(result)
    }
}
