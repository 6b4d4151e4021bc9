/*
 * Bundles small handlers picked by kind: a Long check, a link logger, and Ktor client and server
 * WebSocket setup. Two more kinds select a key, returning an Int or a CastItem's id. Kinds 0 to 4
 * return Unit.
 */
package app.ui

import android.util.Log

import app.model.CastItem

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.websocket.WebSockets

import java.time.Duration

class ClientSetupHandler(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                value as Long
            }
            1 -> {
                val url = value as String
                Log.i("PellaVia", "Web link submitted: $url")
            }
            2 -> {
                val `$this$install` = value as HttpClientConfig<*>
                // The plugin's config block is handed on to kind 3 of a new handler.
                `$this$install`.install(WebSockets.Plugin) { ClientSetupHandler(3).invoke(this) }
            }
            3 -> {
                val `$this$$receiver` = value as io.ktor.client.plugins.websocket.WebSockets.Config
                `$this$$receiver`.pingInterval = 20000
            }
            4 -> {
                val `$this$install` = value as `io`.ktor.server.websocket.WebSockets.WebSocketOptions
                // The server pings every 15 s and gives up after 15 s without an answer.
                `$this$install`.pingPeriodMillis = Duration.ofSeconds(15).toMillis()
                `$this$install`.timeoutMillis = Duration.ofSeconds(15).toMillis()
                // Long.MAX_VALUE leaves the incoming frame size effectively unlimited.
                `$this$install`.maxFrameSize = Long.MAX_VALUE
                // Frames sent by the server are not masked, as the WebSocket standard expects of
                // servers.
                `$this$install`.masking = false
            }
            5 -> {
                return value as Int
            }
            else -> {
                val code = value as CastItem
                return code.id
            }
        }
        return Unit
    }
}
