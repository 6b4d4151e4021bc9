/*
 * Creates one EglBase on first use and hands every caller its shared context.
 */
package app.ui

import org.webrtc.EglBase

object EglContextHolder {
    val eglLazy = lazy(SerializerProvider(0))

    fun getEglContext(): EglBase.Context {
        val value = eglLazy.value as org.webrtc.EglBase
        val eglBaseContext = value.eglBaseContext
        return eglBaseContext
    }
}
