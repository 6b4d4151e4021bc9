/*
 * Maps the ordinal of each WebRTC ICE connection state to a small case number for a switch:
 * CONNECTED gives 1, CHECKING 2, DISCONNECTED 3, FAILED 4, and every other state gives 0.
 */
package app.cast;

import org.webrtc.PeerConnection;

public abstract class IceStateSwitchMap {
    public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceConnectionState;

    static {
        // The array is sized from values(), so every ordinal is a valid index. Entries that are
        // never set stay 0 and match no case.
        int[] mapping = new int[PeerConnection.IceConnectionState.values().length];
        try {
            // Each entry has its own guard, so a library version without one of these constants
            // skips only that entry.
            mapping[PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PeerConnection.IceConnectionState.CHECKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PeerConnection.IceConnectionState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PeerConnection.IceConnectionState.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$webrtc$PeerConnection$IceConnectionState = mapping;
    }
}
