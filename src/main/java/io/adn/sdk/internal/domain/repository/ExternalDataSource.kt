package io.adn.sdk.internal.domain.repository

import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo
import io.adn.sdk.publisher.AdnMediationType

/**
 * The settings that the publisher gives the SDK, read by the bid token, the ads and the debug info.
 */
internal interface ExternalDataSource {
    var isTestMode: Boolean
    var privacyInfo: PrivacyInfo
    var mediationType: AdnMediationType
    var isAdsMuted: Boolean
    var extraParametersJson: String?

    fun diagnosticSamplingRate(): Int

    fun extraParametersMap(): Map<String, Any>?

    fun addExtraParameters(params: Map<String, Any>)

    fun logExternalData(): String?
}
