/*
 * Initialization is a flag plus a call that reports to a callback. The default object sets the
 * flag and calls onSuccess synchronously every time, so repeated calls each report success.
 */
package io.adn.sdk.internal.domain.management

import android.content.Context
import io.adn.sdk.publisher.AdnInitializationCallback

internal interface SdkInitializer {
    val isInitialized: Boolean

    fun initialize(context: Context, initializationCallback: AdnInitializationCallback)
}

/**
 * Marks the SDK initialized and reports success, on every call.
 */
internal object DefaultSdkInitializer : SdkInitializer {
    override var isInitialized = false

    override fun initialize(context: Context, initializationCallback: AdnInitializationCallback) {
        isInitialized = true
        initializationCallback.onSuccess()
    }
}
