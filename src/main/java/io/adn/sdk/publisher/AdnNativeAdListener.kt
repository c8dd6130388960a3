/*
 * Hears whether a native ad loaded, and each click on its views.
 */
package io.adn.sdk.publisher

interface AdnNativeAdListener {
    fun onAdLoaded()

    fun onAdLoadFailed(error: AdnAdError)

    fun onAdClicked()
}
