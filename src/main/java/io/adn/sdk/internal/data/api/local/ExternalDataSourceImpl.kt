/*
 * Holds settings supplied from outside the SDK (test mode, privacy info, mediation type, mute
 * state and extra parameters) in mutable fields and turns them into a JSON log string.
 * addExtraParameters sends two reserved keys into privacy and sampling state and merges every
 * other key into a growing map. logExternalData then writes that map into the JSON next to the
 * fixed fields.
 */
package io.adn.sdk.internal.data.api.local

import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo
import io.adn.sdk.internal.domain.repository.ExternalDataSource
import io.adn.sdk.publisher.AdnMediationType
import org.json.JSONObject

internal class ExternalDataSourceImpl : ExternalDataSource {

    override var isTestMode: Boolean = false
    override var privacyInfo: PrivacyInfo = PrivacyInfo()
    override var mediationType: AdnMediationType = AdnMediationType.NONE
    override var isAdsMuted: Boolean = false
    override var extraParametersJson: String? = null

    private var extraParametersMap: MutableMap<String, Any>? = null
    /**
     * Default sampling rate, replaced only when addExtraParameters receives an Int under
     * "diagnostic_sampling_percentage".
     */
    private var diagnosticSamplingRate: Int = 5

    override fun diagnosticSamplingRate(): Int {
        return diagnosticSamplingRate
    }

    override fun extraParametersMap(): Map<String, Any>? = extraParametersMap

    override fun addExtraParameters(params: Map<String, Any>) {
        // The reserved keys are removed so they never reach the stored map; for example
        // {"a":1,"ads_enforcement":true} stores only "a".
        val filteredParams = params - setOf("ads_enforcement", "diagnostic_sampling_percentage")
        // Merges into the existing map, so repeated calls accumulate keys and a later value for
        // the same key wins.
        val extraParams = extraParametersMap ?: mutableMapOf()
        extraParams.putAll(filteredParams)
        extraParametersMap = extraParams
        (params["ads_enforcement"] as? Boolean)?.let { privacyInfo.isAdsEnforcement = it }
        (params["diagnostic_sampling_percentage"] as? Int)?.let { diagnosticSamplingRate = it }
    }

    override fun logExternalData(): String? {
        // runCatching turns any JSON exception into a null result instead of throwing.
        return runCatching {
            val logJson = JSONObject()

            logJson.put("sdk_version", "4.13.6")
            logJson.put("mediation_type", mediationType.value)
            logJson.put("test_ads_enabled", isTestMode)
            logJson.put("consent_given", privacyInfo.hasUserConsent)
            logJson.put("do_not_sell", privacyInfo.doNotSell)
            logJson.put("diagnostic_rate", diagnosticSamplingRate)
            logJson.put("ads_enforcement", privacyInfo.isAdsEnforcement)
            // With org.json, putting a null value removes the key, so a null extraParametersJson
            // leaves "extra_parameters" out of the output.
            logJson.put("extra_parameters", extraParametersJson)

            // Extra entries are written after the fixed fields, so a map key such as
            // "mediation_type" overwrites the fixed value.
            extraParametersMap?.let { params ->
                params.forEach { (key, value) ->
                    logJson.put(key, value)
                }
            }

            logJson.toString()
        }.getOrNull()
    }
}
