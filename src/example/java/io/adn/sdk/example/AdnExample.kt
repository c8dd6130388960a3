/*
 * Runs the SDK end to end the way an app would, with a Robolectric activity as the host. It
 * initializes, applies settings and asks for a bid token. It then loads, shows and back-closes a
 * fullscreen ad, and loads a native ad whose bound button opens its click URL. Results are
 * printed, not asserted, so a failure shows only as a missing or different line of output.
 */
package io.adn.sdk.example

import android.app.Activity
import android.os.Looper
import android.widget.Button
import io.adn.sdk.internal.domain.management.SdkManager
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnMediationType
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The SDK as an app uses it, with Robolectric as the host app: mvn test -Pexample
 */
@RunWith(RobolectricTestRunner::class)
class AdnExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Initialization comes first, because AdsTest shows that ads obtained while the SDK is not
        // initialized answer every load with SdkNotInitialized.
        SdkManager.initialize(activity) { println("initialized") }
        SdkManager.setTestMode(true)
        SdkManager.setMediationType(AdnMediationType.ADMOB)
        SdkManager.setHasUserConsent(true)
        SdkManager.addExtraParameters(mapOf("app" to "example"))
        println("debug info: ${SdkManager.logSdkDebugInfo()}")
        SdkManager.getBidToken(AdnAdPlacement("home")) { println("bid token: $it") }

        val fullscreen = SdkManager.getFullscreenAdInstance(AdnAdPlacement("home"), activity, object : AdnFullscreenAdListener {
            override fun onAdLoaded() = println("fullscreen: loaded")
            override fun onAdLoadFailed(error: AdnAdError) = println("fullscreen: load failed $error")
            override fun onAdShown() = println("fullscreen: shown")
            override fun onAdShowFailed(error: AdnAdError) = println("fullscreen: show failed $error")
            override fun onAdClosed() = println("fullscreen: closed")
        })
        fullscreen.load(AdnAdRequest("""{"video_url":"https://ads.test/a.mp4"}"""))
        // Calling show() without a successful load would only report onAdShowFailed, so readiness
        // is checked first.
        if (fullscreen.isReady()) fullscreen.show()
        // The ad's show() put up a Dialog, which is the latest one, and pressing back dismisses
        // it.
        ShadowDialog.getLatestDialog().onBackPressed()
        // Idling the main looper lets the dismissal run, so onAdClosed prints before destroy()
        // clears the listener.
        shadowOf(Looper.getMainLooper()).idle()
        fullscreen.destroy()

        val native = SdkManager.getNativeAdInstance(activity, object : AdnNativeAdListener {
            override fun onAdLoaded() = println("native: loaded")
            override fun onAdLoadFailed(error: AdnAdError) = println("native: load failed $error")
            override fun onAdClicked() = println("native: clicked")
        })
        native.load(AdnAdRequest("""{"title":"Tea","body":"Hot tea","call_to_action":"Buy","click_url":"https://ads.test/tea"}"""))
        println("native texts: ${native.renderingInfo()}")
        val button = Button(activity)
        // After this call, a click on the button opens the ad's click_url and reports onAdClicked.
        native.prepareForInteraction(AdnNativeInteractionHandler(listOf(button)))
        button.performClick()
        println("opened: ${shadowOf(activity).nextStartedActivity.dataString}")
    }
}
