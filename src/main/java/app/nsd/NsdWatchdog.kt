/*
 * Periodically refreshes a network service discovery advertisement. Every minute it unregisters
 * the helper's listener, waits one second, then registers a fresh NsdServiceInfo with the same
 * listener and port. The loop ends once the scope is no longer active, and failures are logged
 * without stopping it.
 */
package app.nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import com.example.mytvscreenshare.service.ReceiverService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class NsdWatchdog(private val port: Int, private val service: ReceiverService) {

    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(60000)
            Log.d("ReceiverService", "NSD Watchdog: Re-registering service on port $port")
            try {
                service.nsdHelper?.let { helper ->
                    try {
                        helper.nsdManager.unregisterService(helper.registrationListener)
                    } catch (e: Exception) {
                        Log.e("NsdHelper", "Error unregistering service", e)
                    }
                }
                delay(1000)
                // The helper is read again after the pause, so registration is skipped if it
                // became null in the meantime.
                service.nsdHelper?.let { helper ->
                    val info = NsdServiceInfo()
                    info.serviceName = helper.serviceName
                    info.serviceType = helper.serviceType
                    info.port = port
                    helper.nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, helper.registrationListener)
                }
            } catch (e: Exception) {
                Log.e("ReceiverService", "NSD Watchdog failed", e)
            }
        }
    }
}
