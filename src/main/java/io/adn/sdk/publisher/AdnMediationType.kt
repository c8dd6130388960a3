package io.adn.sdk.publisher

/**
 * The mediation that requests ads from this SDK; value is what the debug info shows.
 */
enum class AdnMediationType(val value: String) {
    NONE("none"),
    ADMOB("admob"),
    MAX("max"),
}
