/*
 * Collects flow values in one of two modes picked by variant. Variant 0 adds each discovered
 * NsdServiceInfo to a snapshot list unless one with the same service name is already there, and
 * any other variant stores the value in a Ref and aborts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cast

import android.net.nsd.NsdServiceInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class ServiceInfoCollector(
	val `$services` : Any,
	val variant : Int
) : FlowCollector<Any?> {
	override suspend fun emit(value : Any?) {
		when(this.variant) {
			0 -> {
				val serviceInfo = value as NsdServiceInfo
				val services = this.`$services` as SnapshotStateList<NsdServiceInfo>
				// For example, if the list holds "TV-A", a second "TV-A" is skipped and "TV-B" is
				// appended.
				if(services.isEmpty() || services.none {
					it.serviceName == serviceInfo.serviceName
				})services.add(serviceInfo)
				return
			}
			else -> {
				// Keeps the emitted value and stops the collection
				(this.`$services` as Ref.ObjectRef<Any?>).element = value
				throw AbortFlowException(this)
			}
		}
	}
}
