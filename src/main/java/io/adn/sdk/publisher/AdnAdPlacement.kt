package io.adn.sdk.publisher

/**
 * The publisher's placement that an ad or bid token is for.
 */
class AdnAdPlacement(val placementId: String)
