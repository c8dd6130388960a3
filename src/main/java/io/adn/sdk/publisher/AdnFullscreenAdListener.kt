/*
 * Hears whether a fullscreen ad loaded, showed, failed or closed.
 */
package io.adn.sdk.publisher

interface AdnFullscreenAdListener {
    fun onAdLoaded()

    fun onAdLoadFailed(error: AdnAdError)

    fun onAdShown()

    fun onAdShowFailed(error: AdnAdError)

    fun onAdClosed()
}
