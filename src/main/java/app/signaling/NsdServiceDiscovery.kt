package app.signaling

import android.content.Context
import android.net.nsd.NsdManager

class NsdServiceDiscovery(context: Context) {
    val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    /**
     * This type is passed to discoverServices by SignalingSuspendLambda kind 0.
     */
    val serviceType = "_universal-cast._tcp"
    val serviceName = "UniversalCastTV"

    val connectionState = ConnectionStateFlow()

    companion object
}
