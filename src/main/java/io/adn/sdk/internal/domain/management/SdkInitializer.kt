package io.adn.sdk.internal.domain.management

import android.content.Context
import io.adn.sdk.internal.di.initSdkComponents
import io.adn.sdk.publisher.AdnInitializationCallback

internal interface SdkInitializer {
    val isInitialized: Boolean

    fun initialize(context: Context, initializationCallback: AdnInitializationCallback)
}

/**
 * Builds the SDK's components; a second call builds them again and reports success again.
 */
internal object DefaultSdkInitializer : SdkInitializer {
    override var isInitialized = false

    override fun initialize(context: Context, initializationCallback: AdnInitializationCallback) {
        initSdkComponents()
        isInitialized = true
        initializationCallback.onSuccess()
    }
}
