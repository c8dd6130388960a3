/*
 * The publisher-facing fullscreen ad, loaded from markup and shown once ready.
 */
package io.adn.sdk.publisher

interface AdnFullscreenAd {
    val uuid: String

    fun load(request: AdnAdRequest)

    fun isReady(): Boolean

    fun show()

    fun destroy()

    fun setListener(listener: AdnFullscreenAdListener?)
}
