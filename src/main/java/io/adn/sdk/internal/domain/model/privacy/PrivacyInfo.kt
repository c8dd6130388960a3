/*
 * The publisher's privacy flags, each false until set.
 */
package io.adn.sdk.internal.domain.model.privacy

internal class PrivacyInfo {
    var hasUserConsent: Boolean = false
    var doNotSell: Boolean = false
    var isAdsEnforcement: Boolean = false
}
