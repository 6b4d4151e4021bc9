package notification;

import android.app.Notification;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import builder.NotificationBuilder;

import style.NotificationStyle;

/**
 * Media notification style that sets the platform media style, with the compact view
 * actions and the media session token, on the wrapped notification builder.
 */
public final class MediaNotificationStyle extends NotificationStyle {
    public MediaSessionCompat.Token sessionToken;
    public int[] compactActions;

    @Override
    public final void apply(NotificationBuilder builder) {
        // Throws ClassCastException if the wrapped platform builder is not a Notification.Builder.
        Notification.Builder nb = (Notification.Builder) builder.platformBuilder;
        // From API 34, the media style first goes through the API 34 helper with fixed arguments
        // before the compact actions and session token are added; older versions fill the style
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationHelper.setStyle(nb, NotificationHelper.fillMediaStyle(
                    NotificationApi34Helper.configureMediaStyle(NotificationHelper.createMediaStyle(), null, 0, null, Boolean.FALSE),
                    compactActions, sessionToken));
            return;
        }
        NotificationHelper.setStyle(nb, NotificationHelper.fillMediaStyle(NotificationHelper.createMediaStyle(), compactActions, sessionToken));
    }

    public MediaNotificationStyle() {
        super(0);
    }
}
