/*
 * Builds the bid token for one placement when invoked. Before initialization the token is an error
 * token from bidTokenError. Otherwise the placement ID, the SDK version and the shared publisher
 * settings go into a JSON object, which is Base64-encoded without line breaks. Either path ends in
 * a single synchronous call of the callback.
 */
package io.adn.sdk.internal.domain.handler

import io.adn.sdk.internal.common.utils.toBase64
import io.adn.sdk.internal.data.utils.bidTokenError
import io.adn.sdk.internal.di.modules.externalData
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.management.SdkManager
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import org.json.JSONObject

/**
 * Hands the callback a Base64 JSON token of the placement and the settings, or an error token.
 */
internal class BidTokenHandler(
    private val placement: AdnAdPlacement,
    private val callback: AdnBidTokenCallback,
) {
    operator fun invoke() {
        val token = if (!SdkManager.isInitialized) {
            bidTokenError(AdError.SdkNotInit)
        } else {
            // Any exception while reading the settings or building the JSON becomes an error token
            // instead of reaching the caller.
            runCatching {
                val data = externalData()
                JSONObject().apply {
                    put("sdk_version", SdkManager.sdkVersion())
                    put("placement_id", placement.placementId)
                    put("test_mode", data.isTestMode)
                    put("mediation_type", data.mediationType.value)
                    put("consent_given", data.privacyInfo.hasUserConsent)
                    put("do_not_sell", data.privacyInfo.doNotSell)
                }.toBase64()
            }.getOrElse { bidTokenError(it) }
        }
        callback.onBidTokenReady(token)
    }
}
