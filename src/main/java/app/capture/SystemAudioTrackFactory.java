/*
 * Builds one WebRTC audio track from the factory, trying system-audio capture first and falling
 * back to a microphone track, and keeps both the track and the capturer in public fields.
 * createSystemAudioTrack manages the capturer's lifecycle: it stores the capturer before starting
 * it, so every failure path can stop it and clear the field before handing off to
 * createMicrophoneTrack.
 */
package app.capture;

import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;

import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;

/**
 * Single responsibility: create the best-available {@link AudioTrack} source:
 * <ol>
 *   <li>System-audio capture via {@link SystemAudioCapturer} (requires a live
 *       {@link MediaProjection} and Android 10+).</li>
 *   <li>Microphone fallback when system-audio is unavailable.</li>
 * </ol>
 */
public final class SystemAudioTrackFactory {

    private static final String TAG = "WebRtcAudioManager";

    public final PeerConnectionFactory factory;

    /**
     * Holds the track from the last successful creation; a failed microphone attempt leaves the
     * earlier value in place.
     */
    public AudioTrack      audioTrack;
    /**
     * Set only by createSystemAudioTrack, and cleared on each of its failure paths.
     */
    public SystemAudioCapturer systemAudioCapturer;

    public SystemAudioTrackFactory(PeerConnectionFactory factory) {
        this.factory = factory;
    }

    /**
     * Creates and returns an {@link AudioTrack}.
     *
     * @param mediaProjection The active {@link MediaProjection} (nullable).
     * @return The created {@link AudioTrack}, or {@code null} on unrecoverable error.
     */
    public AudioTrack createSystemAudioTrack(MediaProjection mediaProjection) {
        // Below Android 10, or without a projection, no capturer is built and the field keeps
        // whatever it held before.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || mediaProjection == null) {
            return createMicrophoneTrack();
        }

        PeerConnectionFactory factory = this.factory;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.w(TAG, "System audio requires Android 10+, falling back to microphone");
            return createMicrophoneTrack();
        }

        try {
            SystemAudioCapturer capturer = new SystemAudioCapturer(mediaProjection);
            // Stored before start() so the failure branches below can stop it through the field.
            this.systemAudioCapturer = capturer;

            if (capturer.start()) {
                MediaConstraints audioConstraints = new MediaConstraints();
                // All four processing stages are forced off for the captured source, whereas the
                // microphone track turns three of them on and leaves high-pass filtering
                // unspecified.
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googEchoCancellation",  "false"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression",  "false"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googAutoGainControl",   "false"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googHighpassFilter",    "false"));

                // Both the system-audio and microphone paths create the track under the same id.
                AudioTrack track = factory.createAudioTrack(
                        "ARDAMSa0",
                        factory.createAudioSource(audioConstraints));
                this.audioTrack = track;
                if (track != null) {
                    track.setEnabled(true);
                }
                Log.i(TAG, "System audio track created successfully");
                // Returns the field just assigned, which is null if the factory returned no track.
                return audioTrack;
            } else {
                Log.e(TAG, "Failed to start system audio capture, falling back to microphone");
                SystemAudioCapturer prev = this.systemAudioCapturer;
                if (prev != null) prev.stop();
                this.systemAudioCapturer = null;
                return createMicrophoneTrack();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error creating system audio track", e);
            // If the SystemAudioCapturer constructor threw, the field still holds a capturer from
            // an earlier call, and that capturer is the one stopped here.
            SystemAudioCapturer prev = this.systemAudioCapturer;
            if (prev != null) prev.stop();
            this.systemAudioCapturer = null;
            return createMicrophoneTrack();
        }
    }

    /** Creates the microphone fallback track. */
    public AudioTrack createMicrophoneTrack() {
        PeerConnectionFactory factory = this.factory;
        try {
            MediaConstraints constraints = new MediaConstraints();
            constraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("googEchoCancellation",  "true"));
            constraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("googNoiseSuppression",  "true"));
            constraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("googAutoGainControl",   "true"));

            AudioTrack track = factory.createAudioTrack(
                    "ARDAMSa0",
                    factory.createAudioSource(constraints));
            this.audioTrack = track;
            if (track != null) {
                track.setEnabled(true);
            }
            Log.i(TAG, "Microphone audio track created (fallback)");
            return audioTrack;
        } catch (Exception e) {
            Log.e(TAG, "Error creating microphone audio track", e);
            // Null signals that no track could be made, so the caller gets no microphone source
            // either.
            return null;
        }
    }
}
