package app.util

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import androidx.core.location.LocationManagerCompat
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The dashboard header's address and network dot.
 */
object NetworkUtils {

    /**
     * The first IPv4 address of the active network, else the first non-loopback IPv4 address
     * across all interfaces, else "Unknown" (ReceiverScreen's lookup).
     */
    @JvmStatic
    fun getLocalIp(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val linkProperties = cm.getLinkProperties(cm.activeNetwork)
        return linkProperties?.linkAddresses
            ?.find { it.address is Inet4Address && !it.address.isLoopbackAddress }
            ?.address?.hostAddress
            ?: NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .find { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress
            ?: "Unknown"
    }

    /** Whether location is switched on, which NSD scanning on the phone needs. */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(lm)
    }
}
