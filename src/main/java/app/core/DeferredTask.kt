package app.core

import android.app.Activity

/**
 * Posted by the share screen's Cast action once the toast is shown: closes the share screen.
 */
class DeferredTask(private val activity: Activity) : Runnable {
    override fun run() {
        activity.finish()
    }
}
