/*
 * Bridges NsdManager discovery callbacks into a coroutine producer. Each found service is resolved
 * through the NsdManager that nsd exposes, and only infos that resolve are offered to the
 * producer's channel. Every other callback only logs.
 */
package app.signaling

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import kotlinx.coroutines.channels.ProducerScope

/**
 * Resolves each found service, so host and port are set, and sends it to the discovery flow.
 */
class DiscoveryListener(
    private val nsd: NsdServiceDiscovery,
    private val scope: ProducerScope<NsdServiceInfo>
) : NsdManager.DiscoveryListener {

    override fun onDiscoveryStarted(serviceType: String) {
        Log.d("NsdHelper", "Discovery started: $serviceType")
    }

    /**
     * trySend never suspends. If the channel is closed or full, the resolved info is dropped and
     * its result is ignored.
     */
    override fun onServiceFound(info: NsdServiceInfo) {
        nsd.nsdManager.resolveService(info, object : NsdManager.ResolveListener {
            override fun onServiceResolved(resolved: NsdServiceInfo) {
                scope.trySend(resolved)
            }

            // A failed resolve is only logged, so that service never reaches the flow.
            override fun onResolveFailed(failed: NsdServiceInfo, errorCode: Int) {
                Log.e("NsdHelper", "Resolve failed: $errorCode")
            }
        })
    }

    /**
     * Only logs, so collectors of the flow never see a removal.
     */
    override fun onServiceLost(info: NsdServiceInfo) {
        Log.d("NsdHelper", "Service lost: ${info.serviceName}")
    }

    override fun onDiscoveryStopped(serviceType: String) {
        Log.d("NsdHelper", "Discovery stopped: $serviceType")
    }

    /**
     * Only logs; the producer channel is left open.
     */
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.e("NsdHelper", "Discovery failed: $errorCode")
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.e("NsdHelper", "Stop discovery failed: $errorCode")
    }
}
