/*
 * Tests both ad types as a publisher gets them from SdkManager, with one Heard listener recording
 * every callback in order. Each test starts from an initialized SDK. The fullscreen tests reach
 * into the shown Dialog for its VideoView and fire its prepared or error callbacks by hand, and
 * the native test reads the intent that a click starts.
 */
package io.adn.sdk

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.VideoView
import io.adn.sdk.internal.domain.management.DefaultSdkInitializer
import io.adn.sdk.internal.domain.management.SdkManager
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.privonor.wave.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView

private const val VIDEO = """{"video_url":"https://ads.test/a.mp4"}"""
private const val NATIVE =
    """{"title":"Tea","body":"Hot tea","call_to_action":"Buy","click_url":"https://ads.test/tea"}"""

/** Records what a listener hears, in order. */
class Heard : AdnFullscreenAdListener, AdnNativeAdListener {
    /**
     * Each entry is the callback's name, plus the error's toString for failures, so the tests
     * compare whole sequences.
     */
    val events = mutableListOf<String>()
    override fun onAdLoaded() { events += "loaded" }
    override fun onAdLoadFailed(error: AdnAdError) { events += "loadFailed $error" }
    override fun onAdShown() { events += "shown" }
    override fun onAdShowFailed(error: AdnAdError) { events += "showFailed $error" }
    override fun onAdClosed() { events += "closed" }
    override fun onAdClicked() { events += "clicked" }
}

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val heard = Heard()

    /**
     * Runs before each test so SdkManager hands out working ads; the last test clears the flag
     * afterwards.
     */
    @Before
    fun initialize() = SdkManager.initialize(activity) {}

    private fun fullscreenAd() = SdkManager.getFullscreenAdInstance(AdnAdPlacement("home"), activity, heard)

    @Test
    fun fullscreenAdLoadsPlaysMutedAndCloses() {
        // Set before show(), since show() reads the muted setting when it builds the player.
        SdkManager.setAdsMuted(true)
        val ad = fullscreenAd()
        ad.load(AdnAdRequest(VIDEO))
        assertTrue(ad.isReady())
        ad.show()
        val dialog = ShadowDialog.getLatestDialog()
        val video = shadowOf(dialog.findViewById<VideoView>(R.id.privonor_videoView))
        assertEquals("https://ads.test/a.mp4", video.videoURIString)
        // START means play() reached the VideoView.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        val player = MediaPlayer()
        // The player applies the mute once the media is prepared, so this fires that callback and
        // then checks that the volume is zero.
        video.onPreparedListener.onPrepared(player)
        assertEquals(0f, shadowOf(player).leftVolume)
        dialog.onBackPressed()
        // Idling the main looper delivers the dismissal, which records closed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "shown", "closed"), heard.events)
        ad.destroy()
        // destroy() clears the video URL, so the ad is no longer ready.
        assertFalse(ad.isReady())
    }

    @Test
    fun badMarkupFailsLoadAndShowBeforeLoadFails() {
        val ad = fullscreenAd()
        // Blank markup gives NoFill, text that is not JSON gives code 103, and an object without
        // video_url gives code 104. show() with no URL then fails with code 108.
        listOf(" ", "not json", "{}").forEach { ad.load(AdnAdRequest(it)) }
        ad.show()
        assertEquals(
            listOf("NoFill", "InternalError(code=103)", "InternalError(code=104)").map { "loadFailed $it" } +
                "showFailed InternalError(code=108)",
            heard.events,
        )
    }

    @Test
    fun playbackErrorClosesAdWithRenderingError() {
        fullscreenAd().apply { load(AdnAdRequest(VIDEO)) }.show()
        val video = ShadowDialog.getLatestDialog().findViewById<VideoView>(R.id.privonor_videoView)
        // The VideoView's error listener returns true, marking the error handled. The ad then
        // reports code 404 and dismisses, which gives closed after idling.
        assertTrue(shadowOf(video).onErrorListener.onError(MediaPlayer(), 1, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "shown", "showFailed InternalError(code=404)", "closed"), heard.events)
    }

    @Test
    fun nativeAdGivesTextsAndClickOpensItsUrl() {
        val ad = SdkManager.getNativeAdInstance(activity, heard)
        ad.load(AdnAdRequest(NATIVE))
        assertEquals(AdnNativeAdRenderer("Tea", "Hot tea", "Buy"), ad.renderingInfo())
        // Any View can be a click target.
        val button = View(activity)
        ad.prepareForInteraction(AdnNativeInteractionHandler(listOf(button)))
        button.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://ads.test/tea", opened.dataString)
        assertEquals(listOf("loaded", "clicked"), heard.events)
        // Markup that lacks body, call_to_action and click_url fails with code 104.
        ad.load(AdnAdRequest("""{"title":"Tea"}"""))
        assertEquals("loadFailed InternalError(code=104)", heard.events.last())
    }

    @Test
    fun adsBeforeInitializationAnswerSdkNotInitialized() {
        // Clears the flag set in @Before, so SdkManager treats the SDK as not initialized.
        DefaultSdkInitializer.isInitialized = false
        val fullscreen = fullscreenAd()
        val native = SdkManager.getNativeAdInstance(activity, heard)
        fullscreen.load(AdnAdRequest(VIDEO))
        native.load(AdnAdRequest(NATIVE))
        assertEquals(List(2) { "loadFailed SdkNotInitialized" }, heard.events)
    }
}
