// Stand-in for CameraX's ImageAnalysis (CameraX is not served): hands each delivered frame to its analyzer on the
// analyzer's executor. With STRATEGY_KEEP_ONLY_LATEST a frame that arrives while the analyzer is busy is dropped.
package androidx.camera.core

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class ImageAnalysis private constructor(private val backpressureStrategy: Int) : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null
    private val busy = AtomicBoolean(false)

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        executor = null
        analyzer = null
    }

    /**
     * Called by the stand-in camera with one frame. Returns false when no analyzer takes it. [onDone] runs once
     * the analyzer has returned (or at once when the frame is not taken).
     */
    internal fun deliver(frame: ImageProxy, onDone: () -> Unit): Boolean {
        val exec = executor
        val target = analyzer
        if (exec == null || target == null ||
            (backpressureStrategy == STRATEGY_KEEP_ONLY_LATEST && !busy.compareAndSet(false, true))
        ) {
            frame.close()
            onDone()
            return false
        }
        exec.execute {
            try {
                target.analyze(frame)
            } finally {
                busy.set(false)
                onDone()
            }
        }
        return true
    }

    class Builder {
        private var strategy = STRATEGY_KEEP_ONLY_LATEST

        fun setBackpressureStrategy(strategy: Int): Builder = apply { this.strategy = strategy }

        fun build(): ImageAnalysis = ImageAnalysis(strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val STRATEGY_BLOCK_PRODUCER = 1
    }
}
