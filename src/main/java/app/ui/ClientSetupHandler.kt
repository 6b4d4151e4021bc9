package app.ui

import android.util.Log

import app.model.CastItem
import app.util.ComposeFunction1

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.websocket.WebSockets

class ClientSetupHandler(val kind: Int) : ComposeFunction1 {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Accepts a Long and ignores it, serving as a no-op callback.
                value as Long
            }
            1 -> {
                val url = value as String
                Log.i("PellaVia", "Web link submitted: $url")
            }
            2 -> {
                val `$this$install` = value as HttpClientConfig<*>
                // The client WebSockets config is handed on to kind 3.
                `$this$install`.install(WebSockets.Plugin, ClientSetupHandler(3))
            }
            3 -> {
                val `$this$$receiver` = value as io.ktor.client.plugins.websocket.WebSockets.Config
                // The client pings every 20 s.
                `$this$$receiver`.pingInterval = 20000
            }
            4 -> {
                val `$this$install` = value as `io`.ktor.server.websocket.WebSockets.WebSocketOptions
                // Falls back to 0 when no period is given.
                `$this$install`.pingPeriodMillis = io.ktor.server.engine.internal.a_2.m()?.toMillis() ?: 0L
                `$this$install`.timeoutMillis = io.ktor.server.engine.internal.a_2.m().toMillis()
                `$this$install`.maxFrameSize = Long.MAX_VALUE
                `$this$install`.masking = false
            }
            5 -> {
                // Returns the Int unchanged.
                return value as Int
            }
            else -> {
                val code = value as CastItem
                // Returns the item's id.
                return code.id
            }
        }
        return Unit
    }
}
