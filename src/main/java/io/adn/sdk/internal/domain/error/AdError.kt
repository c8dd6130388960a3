/*
 * Catalogs internal ad errors, each with a numeric code and a diagnostic name. Diagnostics read
 * the name, while publishers receive a narrower public error type derived from the constant.
 */
package io.adn.sdk.internal.domain.error

import io.adn.sdk.publisher.AdnAdError

/**
 * Codes are not in declaration order: VastXmlParsingError (202) sits among the 10x codes. Value
 * names need not match constant names either, e.g. AssetCacheError carries ASSET_SAVING_ERROR.
 */
enum class AdError(val code: Int, val value: String) {
    SdkNotInit(1, "SDK_NOT_INIT"),
    SdkInitError(2, "SDK_INIT_ERROR"),
    LoadTimeout(101, "LOAD_TIMEOUT"),
    BadRequest(102, "BAD_REQUEST"),
    ParseResponseError(103, "PARSE_RESPONSE_ERROR"),
    VastXmlParsingError(202, "VAST_XML_PARSING_ERROR"),
    NoCreativesError(104, "NO_CREATIVES_ERROR"),
    NoImpressionTrackersError(105, "NO_IMPRESSION_TRACKERS_ERROR"),
    NoClickTrackingError(106, "NO_CLICK_TRACKING"),
    AssetDownloadError(107, "ASSET_DOWNLOAD_ERROR"),
    AssetNotReady(108, "ASSET_NOT_READY"),
    AssetPreloadError(109, "ASSET_PRELOAD_ERROR"),
    AssetCacheError(110, "ASSET_SAVING_ERROR"),
    NoCompanionCreativesError(111, "NO_COMPANION_CREATIVES_ERROR"),
    VastLinearNotSupportedMediaError(
        204,
        "VAST_LINEAR_NOT_SUPPORTED_MEDIA_ERROR"
    ),
    VastWrapperXmlLoadError(206, "VAST_WRAPPER_XML_LOAD_ERROR"),
    VastWrapperError(207, "VAST_WRAPPER_ERROR"),
    VastWrapperLimitError(208, "VAST_WRAPPER_LIMIT_ERROR"),
    VastWrapperNoAdsError(209, "VAST_WRAPPER_NO_ADS_ERROR"),
    WebviewLoadError(301, "WEBVIEW_LOAD_ERROR"),
    HttpRequestError(302, "HTTP_REQUEST_ERROR"),
    NoFillError(303, "NO_FILL_ERROR"),
    AssetRenderingError(403, "ASSET_RENDERING_ERROR"),
    AdRenderingError(404, "AD_ALL_ASSET_RENDERING_ERROR"),
    UnknownError(-1, "UNKNOWN_ERROR"),
    ;

    /**
     * @return Error messages for diagnostics
     */
    fun toDiagnosticError() = value

    /**
     * @return Ad Error visible for external app
     */
    fun toExternalError(): AdnAdError {
        // Only six constants have a dedicated public error. All others, including UnknownError,
        // become InternalError carrying the numeric code, so UnknownError yields
        // InternalError(-1).
        return when (this) {
            SdkNotInit -> AdnAdError.SdkNotInitialized
            SdkInitError -> AdnAdError.SdkInitFailure
            LoadTimeout -> AdnAdError.Timeout
            NoFillError -> AdnAdError.NoFill
            HttpRequestError -> AdnAdError.ServerError
            BadRequest -> AdnAdError.BadRequest
            else -> AdnAdError.InternalError(code)
        }
    }
}
