package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.publisher.AdnAdError
import org.json.JSONObject

/**
 * Reads ad markup, a JSON object holding each of [fields]; else [onError] hears why and it is null.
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
