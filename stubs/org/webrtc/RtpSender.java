// Stand-in for WebRTC's org.webrtc.RtpSender (the native engine can't run on this JVM).
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private final Iterable<String> streamIds;
    private final RtpParameters.Encoding encoding = new RtpParameters.Encoding();

    RtpSender(MediaStreamTrack track, Iterable<String> streamIds) {
        this.track = track;
        this.streamIds = streamIds;
    }

    public MediaStreamTrack track() {
        return track;
    }

    Iterable<String> streamIds() {
        return streamIds;
    }

    /** A copy: changes take effect only through {@link #setParameters}. */
    public synchronized RtpParameters getParameters() {
        RtpParameters parameters = new RtpParameters();
        parameters.encodings.add(encoding.copy());
        return parameters;
    }

    public synchronized boolean setParameters(RtpParameters parameters) {
        // Exactly one encoding is accepted because this sender holds only one; real senders can
        // carry several encodings, as with simulcast.
        if (parameters == null || parameters.encodings.size() != 1) {
            return false;
        }
        encoding.active = parameters.encodings.get(0).active;
        encoding.maxBitrateBps = parameters.encodings.get(0).maxBitrateBps;
        return true;
    }

    synchronized Integer maxBitrateBps() {
        return encoding.maxBitrateBps;
    }
}
