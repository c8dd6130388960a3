package io.adn.sdk.publisher

/**
 * The ad markup, a JSON object, that the mediation received for the bid token.
 */
class AdnAdRequest(val adMarkup: String)
