/*
 * Loads a native ad from JSON markup whose title, body, call_to_action and click_url must all be
 * non-empty. The three texts become the AdnNativeAdRenderer that renderingInfo() returns and
 * isReady() checks, and the URL is kept for clicks. prepareForInteraction() gives each supplied
 * view a click listener that opens the URL with ACTION_VIEW and then reports the click.
 */
package io.adn.sdk.internal.domain.handler

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.data.utils.parseAdMarkup
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler

/**
 * The SDK's native ad: its markup holds the texts that the publisher renders and the URL that a
 * click on the publisher's views opens.
 */
internal class NativeAdHandler(private val activity: Activity) : AdnNativeAd {
    override val uuid: String = randomUUID()

    private var listener: AdnNativeAdListener? = null
    private var renderer: AdnNativeAdRenderer? = null
    private var clickUrl: String? = null

    override fun load(request: AdnAdRequest) {
        val markup = parseAdMarkup(request.adMarkup, "title", "body", "call_to_action", "click_url") {
            listener?.onAdLoadFailed(it)
        } ?: return
        renderer = AdnNativeAdRenderer(
            markup.getString("title"),
            markup.getString("body"),
            markup.getString("call_to_action"),
        )
        clickUrl = markup.getString("click_url")
        listener?.onAdLoaded()
    }

    override fun isReady() = renderer != null

    override fun renderingInfo() = renderer

    override fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {
        // setOnClickListener replaces any listener the view already had.
        interactionHandler.clickableViews.forEach { view ->
            view.setOnClickListener {
                // The URL is read at click time, so after destroy() clicks do nothing, and after a
                // new load they open the new URL.
                val url = clickUrl ?: return@setOnClickListener
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                listener?.onAdClicked()
            }
        }
    }

    /**
     * The click listeners stay on the views; clearing clickUrl is what disables them.
     */
    override fun destroy() {
        listener = null
        renderer = null
        clickUrl = null
    }

    override fun setListener(listener: AdnNativeAdListener?) {
        this.listener = listener
    }
}
