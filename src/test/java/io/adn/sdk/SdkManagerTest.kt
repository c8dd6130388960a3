/*
 * Tests SdkManager's public settings through what it reports back: the debug info parsed as JSON,
 * and the bid token Base64-decoded into JSON. The settings live in the one shared external-data
 * instance, so a test that depends on a value sets that value itself instead of relying on a
 * default.
 */
package io.adn.sdk

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.management.DefaultSdkInitializer
import io.adn.sdk.internal.domain.management.SdkManager
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnMediationType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SdkManagerTest {
    private fun debugInfo() = JSONObject(SdkManager.logSdkDebugInfo())

    private fun bidToken(): JSONObject {
        // The token stays empty if the callback has not run by the time getBidToken returns.
        // Decoding it then gives an empty string, which JSONObject rejects.
        var token = ""
        SdkManager.getBidToken(AdnAdPlacement("home")) { token = it }
        // java.util.Base64 reads the standard alphabet that android.util.Base64 writes with
        // NO_WRAP.
        return JSONObject(String(Base64.getDecoder().decode(token)))
    }

    @Test
    fun initializeReportsSuccess() {
        var heard = 0
        // Both calls reach the callback, so initialize can be repeated.
        repeat(2) { SdkManager.initialize(RuntimeEnvironment.getApplication()) { heard++ } }
        assertEquals(2, heard)
        assertTrue(SdkManager.isInitialized)
    }

    @Test
    fun settingsShowInDebugInfo() {
        SdkManager.setTestMode(true)
        SdkManager.setMediationType(AdnMediationType.ADMOB)
        SdkManager.setHasUserConsent(true)
        SdkManager.setDoNotSell(true)
        // The string form is kept whole and shown as extra_parameters, while the map form's
        // entries appear as top-level debug-info keys, as level does.
        SdkManager.addExtraParameters("""{"app":"demo"}""")
        SdkManager.addExtraParameters(mapOf("level" to 3, "skipped" to null))
        val info = debugInfo()
        assertEquals("admob", info.getString("mediation_type"))
        assertTrue(info.getBoolean("test_ads_enabled") && info.getBoolean("consent_given") && info.getBoolean("do_not_sell"))
        assertEquals("""{"app":"demo"}""", info.getString("extra_parameters"))
        assertEquals(3, info.getInt("level"))
    }

    @Test
    fun extraParametersControlKeysSetTypedFieldsAndWrongTypesAreIgnored() {
        SdkManager.addExtraParameters(mapOf("ads_enforcement" to true, "diagnostic_sampling_percentage" to 40))
        // Wrong types for the two control keys, a String and a Long, change nothing, while
        // sdk_version is taken as an ordinary key.
        SdkManager.addExtraParameters(mapOf("ads_enforcement" to "no", "diagnostic_sampling_percentage" to 7L, "sdk_version" to "x"))
        val info = debugInfo()
        assertTrue(info.getBoolean("ads_enforcement"))
        assertEquals(40, info.getInt("diagnostic_rate"))
        // The sampling percentage is reported as diagnostic_rate, not under its own key.
        assertFalse(info.has("diagnostic_sampling_percentage"))
        assertEquals("x", info.getString("sdk_version"))
    }

    @Test
    fun verboseLoggingReachesLogOnlyWhenOn() {
        SdkManager.setIsVerbose(false)
        SdkManager.addExtraParameters("{}")
        // With verbose off, the debug log writes nothing under the SdkManager tag.
        assertTrue(ShadowLog.getLogsForTag("AdnSdkManager").isEmpty())
        SdkManager.setIsVerbose(true)
        SdkManager.addExtraParameters("{}")
        // With verbose on, each call logs one line naming the method and its argument.
        assertEquals("addExtraParameters : {}", ShadowLog.getLogsForTag("AdnSdkManager").single().msg)
    }

    @Test
    fun bidTokenCarriesPlacementAndSettings() {
        SdkManager.initialize(RuntimeEnvironment.getApplication()) {}
        SdkManager.setTestMode(true)
        SdkManager.setMediationType(AdnMediationType.MAX)
        // Set explicitly, since another test may have left it true in the shared settings.
        SdkManager.setDoNotSell(false)
        val token = bidToken()
        assertEquals("4.13.6", token.getString("sdk_version"))
        assertEquals("home", token.getString("placement_id"))
        assertEquals("max", token.getString("mediation_type"))
        assertTrue(token.getBoolean("test_mode"))
        assertFalse(token.getBoolean("do_not_sell"))
    }

    @Test
    fun bidTokenBeforeInitializationIsErrorToken() {
        DefaultSdkInitializer.isInitialized = false
        // Before initialization the token decodes to JSON whose token_error names the internal
        // error.
        assertEquals("SdkNotInit", bidToken().getString("token_error"))
    }

    @Test
    fun errorsMapToPublicErrors() {
        assertEquals(AdnAdError.SdkNotInitialized, AdError.SdkNotInit.toExternalError())
        assertEquals(AdnAdError.ServerError, AdError.HttpRequestError.toExternalError())
        assertEquals(AdnAdError.InternalError(-1), AdError.UnknownError.toExternalError())
        // Internal errors also have a diagnostic name, which is separate from the public error.
        assertEquals("AD_ALL_ASSET_RENDERING_ERROR", AdError.AdRenderingError.toDiagnosticError())
    }
}
