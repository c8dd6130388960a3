/*
 * Encodes a JSON object's text as single-line UTF-8 Base64, and makes random UUID strings.
 */
package io.adn.sdk.internal.common.utils

import android.util.Base64
import org.json.JSONObject
import java.util.UUID

fun JSONObject.toBase64(): String = Base64.encodeToString(toString().toByteArray(), Base64.NO_WRAP)

fun randomUUID(): String = UUID.randomUUID().toString()
