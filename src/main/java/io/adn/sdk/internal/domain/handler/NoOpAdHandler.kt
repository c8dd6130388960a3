/*
 * Stands in for real fullscreen and native ads when the SDK is not initialized. It stores
 * whichever listeners are set and reports a failed load with SdkNotInitialized. Every other call
 * does nothing or reports not ready.
 */
package io.adn.sdk.internal.domain.handler

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.AdnAdError

class NoOpAdHandler : AdnFullscreenAd, AdnNativeAd {
    override val uuid: String = randomUUID()

    private var fullscreenListener: AdnFullscreenAdListener? = null
    private var nativeListener: AdnNativeAdListener? = null

    /**
     * Only listeners set before load are notified. Both are called if both types were set, and
     * with none set the call does nothing.
     */
    override fun load(request: AdnAdRequest) {
        nativeListener?.onAdLoadFailed(AdnAdError.SdkNotInitialized)
        fullscreenListener?.onAdLoadFailed(AdnAdError.SdkNotInitialized)
    }

    override fun isReady() = false

    override fun show() {}

    override fun destroy() {}

    override fun renderingInfo(): AdnNativeAdRenderer? = null

    override fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {
    }

    override fun setListener(listener: AdnFullscreenAdListener?) {
        this.fullscreenListener = listener
    }

    override fun setListener(listener: AdnNativeAdListener?) {
        this.nativeListener = listener
    }
}
