package app.signaling

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import app.ui.ActionRunnable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NsdServiceDiscovery(context: Context) {
    val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    /**
     * This type is passed to discoverServices by discoverServices below.
     */
    val serviceType = "_universal-cast._tcp"
    val serviceName = "UniversalCastTV"

    // Used for registerService and unregisterService of the TV's service.
    val registrationListener = object : NsdManager.RegistrationListener {
        override fun onServiceRegistered(info: NsdServiceInfo) {
            Log.d("NsdHelper", "Service registered: ${info.serviceName}")
        }

        override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {
            Log.e("NsdHelper", "Registration failed: $errorCode")
        }

        override fun onServiceUnregistered(info: NsdServiceInfo) {
            Log.d("NsdHelper", "Service unregistered: ${info.serviceName}")
        }

        override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {
            Log.e("NsdHelper", "Unregistration failed: $errorCode")
        }
    }

    // Starts service discovery and keeps it running until the flow's collector stops
    fun discoverServices(): Flow<NsdServiceInfo> = callbackFlow {
        val listener = DiscoveryListener(this@NsdServiceDiscovery, this)
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
        // awaitClose runs this on close, together with nsd and the same listener
        // passed to discoverServices.
        val onClose = ActionRunnable(2, this@NsdServiceDiscovery, listener)
        awaitClose { onClose() }
    }

    /**
     * Reports each resolved service once per scan: a service whose name was already reported is
     * dropped, as ServiceInfoCollector does. Returns when the calling coroutine is cancelled.
     */
    suspend fun discover(onFound: (NsdServiceInfo) -> Unit) {
        val found = mutableListOf<NsdServiceInfo>()
        discoverServices().collect { info ->
            if (found.none { it.serviceName == info.serviceName }) {
                found.add(info)
                onFound(info)
            }
        }
    }

    companion object
}
