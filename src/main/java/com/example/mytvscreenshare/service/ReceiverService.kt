package com.example.mytvscreenshare.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiManager.WifiLock
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.IBinder
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import android.util.Log

import androidx.core.app.NotificationCompat

import com.example.mytvscreenshare.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import app.nsd.NsdWatchdog
import app.signaling.NsdServiceDiscovery
import app.signaling.SignalingServer

/**
 * Hosts the SignalingServer in the foreground, advertises its port over NSD, and holds Wi-Fi and
 * CPU locks while running.
 */
class ReceiverService : Service() {

    var nsdHelper: NsdServiceDiscovery? = null
    var server: SignalingServer? = null
    var wifiLock: WifiLock? = null
    var wakeLock: WakeLock? = null

    // 1. Create a specific job variable to hold the server loop
    var serverJob: Job? = null

    // A Scope that lives as long as the Service
    val scope = CoroutineScope(
        Dispatchers.IO +
                SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "ReceiverServiceChannel",
                "Receiver Service",
                NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(channel)
        }

        val wifiManager = applicationContext.getSystemService(
            Context.WIFI_SERVICE) as WifiManager

        if (SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ : Use the low latency mode
            wifiLock =
                wifiManager.createWifiLock(
                    WifiManager.WIFI_MODE_FULL_LOW_LATENCY,
                    "UniversalCast::WifiLock")
        } else {
            // Android 9 and below
            @Suppress("DEPRECATION")
            wifiLock =
                wifiManager.createWifiLock(
                    WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                    "UniversalCast::WifiLock")
        }

        // The lock is not reference counted, so a single release frees it however many times it
        // was acquired.
        wifiLock?.setReferenceCounted(false)
        wifiLock?.acquire()

        // 2. Acquire WakeLock (CPU)
        // Keeps the server responding even if the screen is off
        val powerManager = (getSystemService(Context.POWER_SERVICE) as PowerManager)

        // PARTIAL_WAKE_LOCK = CPU stays on, Screen can turn off
        wakeLock =
            powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "UniversalCast::WakeLock")

        // 10 * 60 * 1000 = 600000 ms. The lock lapses by itself after that, even while the service
        // is still running.
        wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
    }

    override fun onStartCommand(intent: Intent?,
        flags: Int, startId: Int): Int {

        val notification =
            NotificationCompat.Builder(this, "ReceiverServiceChannel")
                .setContentTitle("Universal Cast Ready")
                .setContentText("Waiting for connections...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .build()

        if (SDK_INT >= Build.VERSION_CODES.Q) {
            // New way: Pass the type (SPECIAL_USE)
            startForeground(
                102,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            // Old way: No type needed
            startForeground(102, notification)
        }

        // A repeated start replaces the previous registration and job instead of adding a second.
        serverJob?.cancel()
        nsdHelper?.let { helper ->
            try {
                helper.nsdManager.unregisterService(helper.registrationListener)
            } catch (e: Exception) {
                Log.e("NsdHelper", "Error unregistering service", e)
            }
        }
        server = signalingServer
        nsdHelper = NsdServiceDiscovery(this)

        // The receiver screen may already have started the shared server; its port is then kept.
        // A null server or a port of 0 or less counts as failure. Nothing is then advertised or
        // listened on, but the service stays in the foreground.
        val port = server?.port?.value?.takeIf { it > 0 } ?: server?.startServer() ?: -1
        if (port > 0) {
            nsdHelper?.let { helper ->
                val info = NsdServiceInfo()
                info.serviceName = helper.serviceName
                info.serviceType = helper.serviceType
                info.port = port
                // Advertising happens only after the server has a real port to publish.
                helper.nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, helper.registrationListener)
            }

            serverJob =
                scope.launch {
                    // Re-registers the NSD service every minute while the server job runs.
                    launch { NsdWatchdog(port, this@ReceiverService).run(this) }
                    // Runs on the IO dispatcher, so a blocking listen does not hold up the main
                    // thread.
                    server?.listen(port)
                }
            Log.d("ReceiverService", "Receiver Service started on port $port")
        } else {
            Log.e("ReceiverService", "Failed to start server on any port")
        }

        // After a kill the system recreates the service and calls this with a null intent. The
        // intent is never read, so the server is simply started again.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        serverJob?.cancel()

        // 4. Cancel the Scope (Stops ALL jobs inside it, including serverJob)
        scope.cancel(
            null)

        nsdHelper?.let { helper ->
            try {
                helper.nsdManager.unregisterService(helper.registrationListener)
            } catch (e: Exception) {
                Log.e("NsdHelper", "Error unregistering service", e)
            }
        }
        server?.stopServer()

        // Each lock is checked before release, since the wake lock may already have lapsed at its
        // timeout.
        if (wifiLock?.isHeld == true) {
            wifiLock?.release()
        }

        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }

        Log.d("ReceiverService", "Receiver Service stopped")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /** The TV's one signaling server: advertised here, its frames read by the receiver screen. */
        val signalingServer = SignalingServer()
    }
}
