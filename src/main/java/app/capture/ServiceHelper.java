package app.capture;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

public abstract class ServiceHelper {

    /**
     * Opens an image file descriptor from a content URI.
     */
    public static AssetFileDescriptor openImageFile(
            ContentResolver resolver, Uri uri, Bundle opts) throws FileNotFoundException {
        // Only image MIME types are requested, and no cancellation signal is passed. A provider
        // that cannot supply an image surfaces as FileNotFoundException.
        return resolver.openTypedAssetFile(uri, "image/*", opts, null);
    }

    /**
     * Returns the external Downloads content URI.
     */
    public static Uri getDownloadsUri() {
        return android.provider.MediaStore.Downloads.getContentUri("external");
    }

    /**
     * Starts a foreground service with an explicit foreground service type.
     */
    public static void startReceiverForeground(
            com.example.mytvscreenshare.service.ReceiverService service,
            android.app.Notification notification) {
        // Notification id 102 differs from the 101 used in startCaptureForeground, so each service
        // posts its own notification. The type here is the connected-device foreground type.
        service.startForeground(102, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
    }

    public static void startCaptureForeground(
            com.example.mytvscreenshare.service.ScreenCaptureService service,
            android.app.Notification notification) {
        service.startForeground(101, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    /**
     * Enables session tickets on an SSL socket.
     */
    public static void enableSessionTickets(javax.net.ssl.SSLSocket socket) {
        android.net.ssl.SSLSockets.setUseSessionTickets(socket, true);
    }
}
