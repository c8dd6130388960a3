/*
 * Turns an error, message or exception into a Base64-encoded JSON bid-token error string.
 */
package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.common.utils.toBase64
import io.adn.sdk.internal.domain.error.AdError
import org.json.JSONObject

fun bidTokenError(error: AdError): String = bidTokenError(error.toString())

fun bidTokenError(error: String): String =
    runCatching { JSONObject().apply {
        put("sdk_version", "4.13.6")
        put("token_error", error)
    }.toBase64() }
        .getOrElse { "eyJ0b2tlbl9lcnJvciI6ICJ1bmtnb25lIGVycm9yIn0=" }

fun bidTokenError(error: Throwable): String = bidTokenError(error.message ?: "Unknown error")
