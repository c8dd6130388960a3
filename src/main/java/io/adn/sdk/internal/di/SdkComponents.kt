package io.adn.sdk.internal.di

import android.app.Activity
import io.adn.sdk.internal.domain.handler.FullscreenAdHandler
import io.adn.sdk.internal.domain.handler.NativeAdHandler
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnNativeAd

/**
 * Creates the SDK's ads; SdkManager asks for them only once the SDK is initialized.
 */
internal class SdkComponents {
    fun createFullscreenAd(activity: Activity, adPlacement: AdnAdPlacement): AdnFullscreenAd =
        FullscreenAdHandler(activity, adPlacement)

    fun createNativeAd(activity: Activity): AdnNativeAd = NativeAdHandler(activity)
}

private val components = SdkComponents()

internal fun sdkComponents(): SdkComponents = components
