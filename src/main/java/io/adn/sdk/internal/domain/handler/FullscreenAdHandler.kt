/*
 * Loads a fullscreen video ad from JSON markup and plays it in a fullscreen Dialog. load() keeps
 * the markup's video_url, and isReady() reports whether that URL is present. show() builds the
 * Dialog around a FrameLayout, attaches a VideoViewPlayer muted per the shared settings, starts
 * playback and reports shown. A dismissal, by back press or by a playback error, reports closed;
 * destroy() drops the listener first, so it ends the ad silently.
 */
package io.adn.sdk.internal.domain.handler

import android.app.Activity
import android.app.Dialog
import android.widget.FrameLayout
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.data.utils.parseAdMarkup
import io.adn.sdk.internal.di.modules.externalData
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.privonor.wave.Logger2
import io.privonor.wave.utils.media.VideoViewPlayer

private const val TAG = "AdnFullscreenAd"

/**
 * The SDK's fullscreen ad: its markup names a video that show() plays through VideoViewPlayer in
 * a fullscreen window over the activity.
 */
internal class FullscreenAdHandler(
    private val activity: Activity,
    private val adPlacement: AdnAdPlacement,
) : AdnFullscreenAd {
    override val uuid: String = randomUUID()

    private var listener: AdnFullscreenAdListener? = null
    private var videoUrl: String? = null
    private var dialog: Dialog? = null

    override fun load(request: AdnAdRequest) {
        Logger.d(TAG, "load for placement ${adPlacement.placementId}")
        // On bad markup the listener hears why and this returns, which leaves any URL from an
        // earlier successful load in place.
        val markup = parseAdMarkup(request.adMarkup, "video_url") { listener?.onAdLoadFailed(it) } ?: return
        videoUrl = markup.getString("video_url")
        listener?.onAdLoaded()
    }

    override fun isReady() = videoUrl != null

    override fun show() {
        val url = videoUrl
        if (url == null) {
            listener?.onAdShowFailed(AdError.AssetNotReady.toExternalError())
            return
        }
        val frame = FrameLayout(activity)
        val window = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        window.setContentView(frame)
        // The listener is read at dismissal time, so a dismissal caused by destroy(), which has
        // already nulled it, reports nothing.
        window.setOnDismissListener { listener?.onAdClosed() }
        VideoViewPlayer(activity, Logger2(TAG), null).apply {
            attachTo(frame)
            setMuted(externalData().isAdsMuted)
            // A playback error reports AdRenderingError and then dismisses the Dialog, so the
            // listener hears showFailed followed by closed.
            addErrorListener {
                listener?.onAdShowFailed(AdError.AdRenderingError.toExternalError())
                window.dismiss()
            }
            setSource(url)
            play()
        }
        dialog = window.apply { show() }
        listener?.onAdShown()
    }

    override fun destroy() {
        listener = null
        dialog?.dismiss()
        dialog = null
        videoUrl = null
    }

    override fun setListener(listener: AdnFullscreenAdListener?) {
        this.listener = listener
    }
}
