/*
 * The publisher-facing native ad: loaded from markup, it supplies texts and makes the publisher's
 * views clickable.
 */
package io.adn.sdk.publisher

interface AdnNativeAd {
    val uuid: String

    fun load(request: AdnAdRequest)

    fun isReady(): Boolean

    fun destroy()

    fun renderingInfo(): AdnNativeAdRenderer?

    fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler)

    fun setListener(listener: AdnNativeAdListener?)
}
