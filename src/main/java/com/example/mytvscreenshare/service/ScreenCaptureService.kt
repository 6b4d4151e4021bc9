package com.example.mytvscreenshare.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.example.mytvscreenshare.R

/**
 * Service responsible for maintaining the screen capture session.
 * Runs in the foreground while the screen is shared.
 */
class ScreenCaptureService : Service() {

    /**
     * Runs on every start. Creating a channel with an existing ID does not reset the user's
     * settings for it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "ScreenCaptureChannel",
                "Screen Capture",
                NotificationManager.IMPORTANCE_LOW,
            )
            val notificationManager = getSystemService(
                NotificationManager::class.java,
            )
            notificationManager?.createNotificationChannel(channel)
        }

        val notification =
            NotificationCompat.Builder(this, "ScreenCaptureChannel")
                .setContentTitle("Screen Mirroring Active")
                .setContentText("Your screen is being shared to the TV.")
                .setSmallIcon(R.mipmap.ic_launcher) // Ensure this icon exists
                .setPriority(NotificationCompat.PRIORITY_LOW) // Minimal interruption
                .build()

        // On Android 10 and later, screen capture through MediaProjection needs a foreground
        // service of the mediaProjection type.
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            // New way: Pass the type (MEDIA_PROJECTION)
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION,
            )
        } else {
            // Old way: No type needed
            startForeground(NOTIFICATION_ID, notification)
        }
        // The system will not recreate this service after killing it.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Kept distinct from 102 and 201 so this notification is never replaced by the other
         * services.
         */
        const val NOTIFICATION_ID = 101

        // The dashboard's start intent: the capture consent's result code and data, and the TV's
        // address. The capture itself runs in the app's PeerSession.
        const val ACTION_START = "com.example.mytvscreenshare.action.START_SCREEN_CAPTURE"
        const val EXTRA_CODE = "extra_code"
        const val EXTRA_DATA = "extra_data"
        const val EXTRA_TARGET_IP = "extra_target_ip"
    }

    // We don't use binding for command-style services
    override fun onBind(intent: Intent?): IBinder? = null
}
