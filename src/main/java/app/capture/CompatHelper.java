/*
 * Static wrappers around single framework calls: creating an AudioTrack builder, fetching the
 * NotificationManager from one of three service types, and setting text direction on a
 * StaticLayout builder.
 */
package app.capture;

public abstract class CompatHelper {

    /**
     * Returns a new {@code AudioTrack.Builder}.
     */
    public static android.media.AudioTrack.Builder newAudioTrackBuilder() {
        return new android.media.AudioTrack.Builder();
    }

    /**
     * Returns the {@code NotificationManager} system service.
     */
    public static Object getNotificationService(com.example.mytvscreenshare.service.MediaCastService service) {
        // Each of the three getters returns the service as Object, so callers must cast it to
        // NotificationManager.
        return service.getSystemService(android.app.NotificationManager.class);
    }

    public static Object getReceiverNotificationService(com.example.mytvscreenshare.service.ReceiverService service) {
        return service.getSystemService(android.app.NotificationManager.class);
    }

    public static Object getCaptureNotificationService(com.example.mytvscreenshare.service.ScreenCaptureService service) {
        return service.getSystemService(android.app.NotificationManager.class);
    }

    /**
     * No-op.
     */
    public static void noop() {
        // intentionally empty
    }

    /**
     * Applies a {@code TextDirectionHeuristic} to a {@code StaticLayout.Builder}.
     */
    public static void setTextDirection(
            android.text.StaticLayout.Builder builder,
            android.text.TextDirectionHeuristic heuristic) {
        // The heuristic is applied to the builder passed in, and nothing is returned.
        builder.setTextDirection(heuristic);
    }
}
