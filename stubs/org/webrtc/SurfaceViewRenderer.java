// Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer (the native engine can't run on this JVM): a SurfaceView that
// takes frames as a VideoSink and reports them to its RendererEvents; it draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean hardwareScaler;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private long framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.events = rendererEvents;
        synchronized (this) {
            framesRendered = 0;
            frameWidth = 0;
            frameHeight = 0;
        }
    }

    public void release() {
        sharedContext = null;
        events = null;
    }

    /**
     * Mirror, the hardware scaler and the scaling type are only stored and never read here,
     * whereas the real renderer applies them when it draws.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.hardwareScaler = enabled;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents listener = events;
        boolean first;
        boolean resized;
        synchronized (this) {
            if (sharedContext == null) {
                return;
            }
            first = framesRendered++ == 0;
            resized = frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                    || frame.getRotation() != frameRotation;
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
        }
        if (listener != null) {
            if (first) listener.onFirstFrameRendered();
            if (resized) listener.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
        }
    }
}
