// Stand-in for WebRTC's org.webrtc.RtpParameters (the native engine can't run on this JVM): the encodings only.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;

        Encoding copy() {
            Encoding encoding = new Encoding();
            encoding.active = active;
            encoding.maxBitrateBps = maxBitrateBps;
            return encoding;
        }
    }

    public final List<Encoding> encodings = new ArrayList<>();
}
