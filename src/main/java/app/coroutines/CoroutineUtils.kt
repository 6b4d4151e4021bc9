package app.coroutines

import app.lookup.LookupCache
import kotlin.coroutines.Continuation

abstract class CoroutineUtils {
    companion object {
        @JvmField
        var cache: LookupCache? = null

        /**
         * Shared LookupCache whose three constructor arguments are all null.
         */
        @JvmField
        val emptyCache = LookupCache(null, null, null)

        // Has no effect beyond rejecting a null frame.
        @JvmStatic
        fun checkFrame(frame: Continuation<*>) {
        }
    }
}
