/*
 * Receives the bid token, a Base64-encoded JSON string.
 */
package io.adn.sdk.publisher

fun interface AdnBidTokenCallback {
    fun onBidTokenReady(token: String)
}
