/*
 * Hosts the Compose screen, telling it whether the device reports the leanback feature, and keeps
 * the optional cast service with an observable casting state. Whatever binds through
 * serviceConnection must set isBound, because onDestroy unbinds only when it is true.
 */
package com.example.mytvscreenshare

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.example.mytvscreenshare.service.MediaCastService
import app.ui.CastingState
import app.ui.MainContentComposable
import app.ui.MediaCastConnection

class MainActivity : ComponentActivity() {
    @JvmField var mediaCastService: MediaCastService? = null
    var isBound = false
    /**
     * Compose state, so assigning a new value recomposes any UI that reads it.
     */
    @JvmField val sessionState = mutableStateOf<CastingState?>(null)

    val serviceConnection = MediaCastConnection(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isLeanBack = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        setContent { MainContentComposable(isLeanBack, this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isBound) {
            unbindService(serviceConnection)
            // Cleared so the activity never unbinds twice, since Android throws for a connection
            // that is no longer bound.
            isBound = false
        }
    }
}
