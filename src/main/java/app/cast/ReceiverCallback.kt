/*
 * One function object serves four jobs picked by variant, and each job reads the two constructor
 * values under its own casts. Variant 0 wraps a SignalingServer and a state in a
 * ConnectionDisposer. Variant 1 builds a video renderer and stores it in the state, variant 2
 * fills a lazy list with permission cards, and any other variant scans barcodes for a connect
 * link.
 */
package app.cast

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.permissions.PermissionCard
import app.permissions.PermissionItem
import app.signaling.SignalingServer
import com.google.mlkit.vision.barcode.common.Barcode
import org.webrtc.EglBase
import org.webrtc.SurfaceViewRenderer

class ReceiverCallback(
    val `$onConnectionComplete`: Any,
    val `$selectedDevice$delegate`: MutableState<*>,
    val variant: Int
) : (Any?) -> Any? {
	
	override fun invoke(snapshotFlow: Any?): Any? {
		when (this.variant) {
			0 -> {
				val server = this.`$onConnectionComplete` as SignalingServer
				return ConnectionDisposer(server, this.`$selectedDevice$delegate` as MutableState<Boolean>)
			}
			1 -> {
				val sharedEglContext = this.`$onConnectionComplete` as EglBase.Context
				val safeContext = snapshotFlow as Context
				val renderer = SurfaceViewRenderer(safeContext)
				// The renderer shares the given EGL context, and null passes no listener for
				// render events.
				renderer.init(sharedEglContext, null)
				renderer.setMirror(false)
				renderer.setEnableHardwareScaler(true)
				(this.`$selectedDevice$delegate` as MutableState<Any?>).value = renderer
				return renderer
			}
			2 -> {
				// The permission list of the onboarding screen: one PermissionCard per item, granted as
				// the map in the state has it.
				val permissionItems = this.`$onConnectionComplete` as List<PermissionItem>
				val grantedMap = this.`$selectedDevice$delegate` as MutableState<Map<String, Boolean>>
				(snapshotFlow as LazyListScope).items(permissionItems.size) { index ->
					PermissionCard(
						item = permissionItems[index],
						granted = grantedMap.value[permissionItems[index].permission] ?: false
					)
				}
				return Unit
			}
			else -> {
				val onConnected = this.`$onConnectionComplete` as (String, Int) -> Unit
				val selectedDeviceName = this.`$selectedDevice$delegate` as MutableState<Boolean>
				
				for (barcode in snapshotFlow as List<Barcode>) {
					val rawValue = barcode.rawValue
					if (rawValue != null && rawValue.startsWith("universalcast://", false)) {
						val payload = rawValue.removePrefix("universalcast://")
						val parts = payload.split(":")
						if (parts.size == 2) {
							val ip = parts[0]
							val port = parts[1].toIntOrNull() ?: 8080
							selectedDeviceName.value = true
							onConnected(ip, port)
						}
					}
				}
				return Unit
			}
		}
	}
}
