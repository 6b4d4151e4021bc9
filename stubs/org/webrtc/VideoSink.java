// Stand-in for WebRTC's org.webrtc.VideoSink (the native engine can't run on this JVM).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
