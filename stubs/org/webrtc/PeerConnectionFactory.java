// Stand-in for WebRTC's org.webrtc.PeerConnectionFactory (the native engine can't run on this JVM): makes the
// stand-in sources, tracks and peer connections.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    private static volatile boolean initialized;
    private boolean disposed;

    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    public static class Builder {
        private Builder() {
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory();
        }
    }

    public static void initialize(InitializationOptions options) {
        if (options.applicationContext == null) {
            throw new IllegalArgumentException("applicationContext");
        }
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void checkFactoryExists() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkFactoryExists();
        if (observer == null) {
            return null;
        }
        return new PeerConnection(rtcConfig, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkFactoryExists();
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkFactoryExists();
        // The source argument is ignored, so the audio track is not tied to its source; the real
        // factory builds the track from that source.
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkFactoryExists();
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkFactoryExists();
        VideoTrack track = new VideoTrack(id);
        source.tracks.add(track);
        return track;
    }

    public void dispose() {
        // This only marks the factory as disposed; the real factory also frees its native factory
        // and threads.
        disposed = true;
    }
}
