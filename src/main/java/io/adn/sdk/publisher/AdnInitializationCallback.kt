/*
 * Called when initialization succeeds; the default initializer calls it on every initialize.
 */
package io.adn.sdk.publisher

fun interface AdnInitializationCallback {
    fun onSuccess()
}
