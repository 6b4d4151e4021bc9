// Stand-in for WebRTC's org.webrtc.EglBase (the native engine can't run on this JVM); only the members the app calls.
package org.webrtc;

/** Holds the EGL context shared by the renderers and the video pipeline. */
public interface EglBase {
    /** Opaque handle of a shared EGL context. */
    interface Context {
        long getNativeEglContext();
    }

    static EglBase create() {
        final long handle = System.identityHashCode(new Object());
        final Context context = () -> handle;
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
