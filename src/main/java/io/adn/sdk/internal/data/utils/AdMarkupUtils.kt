package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.publisher.AdnAdError
import org.json.JSONObject

/**
 * Reads ad markup, a JSON object that must hold each of [fields]. On failure [onError] hears
 * NoFillError for blank markup, ParseResponseError for markup that is not JSON and
 * NoCreativesError for a missing field, and the result is null.
 */
internal fun parseAdMarkup(markup: String, vararg fields: String, onError: (AdnAdError) -> Unit): JSONObject? {
    val json = runCatching { JSONObject(markup) }.getOrNull()
    val error = when {
        markup.isBlank() -> AdError.NoFillError
        json == null -> AdError.ParseResponseError
        fields.any { json.optString(it).isEmpty() } -> AdError.NoCreativesError
        else -> return json
    }
    onError(error.toExternalError())
    return null
}
