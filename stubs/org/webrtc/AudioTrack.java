// Stand-in for WebRTC's org.webrtc.AudioTrack (the native engine can't run on this JVM).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
