package io.adn.sdk.publisher

interface AdnNativeAd {
    val uuid: String

    fun load(request: AdnAdRequest)

    fun isReady(): Boolean

    fun destroy()

    /**
     * @return the loaded ad's texts, or null before a load
     */
    fun renderingInfo(): AdnNativeAdRenderer?

    fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler)

    fun setListener(listener: AdnNativeAdListener?)
}
