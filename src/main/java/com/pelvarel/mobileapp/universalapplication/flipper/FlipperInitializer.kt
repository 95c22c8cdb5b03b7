package com.pelvarel.mobileapp.universalapplication.flipper

import android.content.Context

/**
 * Entry points for Flipper setup. Both calls are currently no-ops.
 */
object FlipperInitializer {

    interface IntializationResult

    /**
     * Intialize other flipper plugins
     *
     * @return
     */
    fun initFlipperPlugins(context: Context): IntializationResult {
        // Returns a new empty result on every call, so callers have nothing to inspect.
        return object : IntializationResult {}
    }

    fun initDataStore(context: Context) {
    }

}
