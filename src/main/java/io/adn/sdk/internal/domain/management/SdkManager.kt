/*
 * Serves as the public entry point of the SDK: it forwards initialization to a default
 * initializer, writes publisher settings such as mediation, test mode, privacy and mute into a
 * shared external data source, and hands out ad instances. Ad factories check the initializer's
 * state on each call. They return a real ad from the component graph only after initialization,
 * and otherwise a no-op handler that fails loads. In both cases the listener is attached before
 * the instance is returned.
 */
package io.adn.sdk.internal.domain.management

import android.app.Activity
import android.content.Context
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.di.modules.externalData
import io.adn.sdk.internal.domain.handler.BidTokenHandler
import io.adn.sdk.internal.domain.handler.NoOpAdHandler
import io.adn.sdk.internal.domain.repository.ExternalDataSource
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnInitializationCallback
import io.adn.sdk.publisher.AdnMediationType
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener

object SdkManager {
    private const val TAG = "AdnSdkManager"

    private val sdkInitializer: SdkInitializer = DefaultSdkInitializer
    private val externalData: ExternalDataSource = externalData()

    /**
     * Initializes the SDK through the default initializer.
     */
    fun initialize(context: Context, initializationCallback: AdnInitializationCallback) {
        sdkInitializer.initialize(context, initializationCallback)
    }

    val isInitialized: Boolean
        get() = sdkInitializer.isInitialized

    /**
     * Adds extra parameters to the external data.
     */
    fun addExtraParameters(params: Map<String, Any?>) {
        // Entries with null values are dropped before forwarding, e.g. {"a" to 1, "b" to null}
        // passes only a=1.
        externalData.addExtraParameters(params.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }

    fun addExtraParameters(jsonString: String) {
        Logger.d(TAG, "addExtraParameters : $jsonString")
        // Unlike the map overload, the raw string is stored as is, with no parsing or null
        // filtering here.
        externalData.extraParametersJson = jsonString
    }

    /**
     * Logs the external data of the sdk
     * @return the logged debug data
     */
    fun logSdkDebugInfo(): String {
        val debugInfo = externalData.logExternalData()
        Logger.d(TAG, "debugInfo : $debugInfo")
        // A null result from the data source is returned as an empty string.
        return debugInfo.orEmpty()
    }

    /**
     * Return bid token for the [placement] through the [callback].
     */
    fun getBidToken(placement: AdnAdPlacement, callback: AdnBidTokenCallback) {
        val handler = BidTokenHandler(placement, callback)
        // Each request builds a new handler and invokes it at once. The token reaches the caller
        // through the callback rather than a return value.
        handler()
    }

    fun getFullscreenAdInstance(
        adPlacement: AdnAdPlacement,
        activity: Activity,
        listener: AdnFullscreenAdListener
    ): AdnFullscreenAd {
        val instance = if (isInitialized) {
            sdkComponents().createFullscreenAd(
                activity = activity,
                adPlacement = adPlacement
            )
        } else {
            NoOpAdHandler()
        }
        instance.setListener(listener)
        return instance
    }

    /**
     * The same literal is written as sdk_version in bid-token error payloads.
     */
    fun sdkVersion(): String = "4.13.6"

    // configure mediation
    fun setMediationType(mediationType: AdnMediationType) {
        externalData.mediationType = mediationType
    }

    // control test mode
    fun setTestMode(testing: Boolean) {
        externalData.isTestMode = testing
    }

    // control verbose logging
    fun setIsVerbose(isVerbose: Boolean) {
        Logger.setVerbose(isVerbose)
    }

    // control privacy info
    fun setHasUserConsent(hasUserConsent: Boolean) {
        // Consent and do-not-sell flags are written into the privacy info object held by the
        // external data.
        externalData.privacyInfo.hasUserConsent = hasUserConsent
    }

    fun setDoNotSell(doNotSell: Boolean) {
        externalData.privacyInfo.doNotSell = doNotSell
    }

    // mute/unmute ads
    fun setAdsMuted(muted: Boolean) {
        externalData.isAdsMuted = muted
    }

    /**
     * Return a native ad instance for a given activity and listener.
     * NoOpAdHandler instance is returned when SDK hasn't been initialized
     */
    fun getNativeAdInstance(
        activity: Activity,
        listener: AdnNativeAdListener
    ): AdnNativeAd {
        val instance = if (isInitialized) {
            // Unlike the fullscreen factory, no placement is passed here.
            sdkComponents().createNativeAd(activity)
        } else {
            NoOpAdHandler()
        }
        instance.setListener(listener)
        return instance
    }
}
