// Stand-in for WebRTC's org.webrtc.ScreenCapturerAndroid (the native engine can't run on this JVM): it takes the
// MediaProjection from the consent result and mirrors the screen into a VirtualDisplay backed by an ImageReader; each
// image becomes a VideoFrame (size and time, no pixels) for the source. Without a projection (the consent result holds
// no token, as under Robolectric) it reports a failed start and captures nothing.
package org.webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private SurfaceTextureHelper surfaceTextureHelper;
    private Context applicationContext;
    private CapturerObserver capturerObserver;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private boolean isDisposed;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        }
        // Unlike the real capturer, this does not refuse a disposed capturer or a null helper; a
        // null helper fails only later, in startCapture.
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.applicationContext = applicationContext;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (isDisposed) {
            throw new RuntimeException("capturer is disposed.");
        }
        MediaProjectionManager manager =
                (MediaProjectionManager) applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, mediaProjectionPermissionResultData);
        if (mediaProjection == null) {
            capturerObserver.onCapturerStarted(false);
            return;
        }
        mediaProjection.registerCallback(mediaProjectionCallback, surfaceTextureHelper.getHandler());
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        final CapturerObserver observer = capturerObserver;
        imageReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireLatestImage();
            if (image == null) return;
            try {
                observer.onFrameCaptured(new VideoFrame(image.getWidth(), image.getHeight(), 0, image.getTimestamp()));
            } finally {
                image.close();
            }
        }, surfaceTextureHelper.getHandler());
        int densityDpi = applicationContext.getResources().getDisplayMetrics().densityDpi;
        virtualDisplay = mediaProjection.createVirtualDisplay("WebRTC_ScreenCapture", width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, imageReader.getSurface(), null, null);
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(mediaProjectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        if (virtualDisplay != null) {
            // Only the display is resized; the ImageReader keeps the size it had at start, so
            // frames still report the old width and height.
            virtualDisplay.resize(width, height, applicationContext.getResources().getDisplayMetrics().densityDpi);
        }
    }

    @Override
    public synchronized void dispose() {
        // The real capturer's dispose only marks it as disposed, but this one also stops capture,
        // so the observer gets onCapturerStopped and the projection ends.
        stopCapture();
        isDisposed = true;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    public synchronized MediaProjection getMediaProjection() {
        return mediaProjection;
    }
}
