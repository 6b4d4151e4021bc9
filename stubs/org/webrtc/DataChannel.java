// Stand-in for WebRTC's org.webrtc.DataChannel (the native engine can't run on this JVM); the app never opens one.
package org.webrtc;

public class DataChannel {
    private final String label;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
