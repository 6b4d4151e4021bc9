// Stand-in for WebRTC's org.webrtc.CapturerObserver (the native engine can't run on this JVM).
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
