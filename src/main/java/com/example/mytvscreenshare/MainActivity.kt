package com.example.mytvscreenshare

import activity.BaseActivity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import com.example.mytvscreenshare.service.MediaCastService
import composehost.ComposeHost
import app.ui.MainContentComposable
import app.ui.MediaCastConnection

class MainActivity : BaseActivity() {
    var mediaCastService: MediaCastService? = null
    var isBound = false
    val sessionState = mutableStateOf<Boolean?>(null)

    val serviceConnection = MediaCastConnection(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val packageManager = packageManager
        // Android TV devices report FEATURE_LEANBACK. The UI is told which kind of device it runs
        // on.
        val isLeanBack = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        ComposeHost.setContent(this) { MainContentComposable(isLeanBack, this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unbindService throws if this connection is not bound, so the flag guards the call, and
        // clearing it stops a second unbind.
        if (isBound) {
            unbindService(serviceConnection)
            isBound = false
        }
    }
}
