package io.adn.sdk.publisher

import android.view.View

/**
 * The publisher's views that open the native ad when clicked.
 */
class AdnNativeInteractionHandler(val clickableViews: List<View>)
