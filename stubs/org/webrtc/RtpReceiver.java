// Stand-in for WebRTC's org.webrtc.RtpReceiver (the native engine can't run on this JVM).
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public String id() {
        return track.id();
    }
}
