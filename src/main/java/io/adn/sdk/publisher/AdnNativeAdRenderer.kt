package io.adn.sdk.publisher

/**
 * The native ad's texts, which the publisher renders in its own views.
 */
data class AdnNativeAdRenderer(val title: String, val body: String, val callToAction: String)
