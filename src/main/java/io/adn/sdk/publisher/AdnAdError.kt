/*
 * Errors are data objects plus one data class, so they compare by value and print as, for example,
 * NoFill or InternalError(code=104).
 */
package io.adn.sdk.publisher

/**
 * The error that the publisher's listeners hear.
 */
sealed class AdnAdError {
    data object SdkNotInitialized : AdnAdError()
    data object SdkInitFailure : AdnAdError()
    data object Timeout : AdnAdError()
    data object NoFill : AdnAdError()
    data object ServerError : AdnAdError()
    data object BadRequest : AdnAdError()
    data class InternalError(val code: Int) : AdnAdError()
}
