package io.adn.sdk.internal.common.logger

import android.util.Log

/**
 * The SDK's debug log: silent until the publisher turns verbose logging on.
 */
internal object Logger {
    private var isVerbose = false

    fun setVerbose(verbose: Boolean) {
        isVerbose = verbose
    }

    fun d(tag: String, message: String) {
        if (isVerbose) Log.d(tag, message)
    }
}
