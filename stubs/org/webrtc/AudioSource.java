// Stand-in for WebRTC's org.webrtc.AudioSource (the native engine can't run on this JVM): keeps its constraints.
package org.webrtc;

public class AudioSource extends MediaSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
