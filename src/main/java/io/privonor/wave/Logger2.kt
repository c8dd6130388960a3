package io.privonor.wave

import android.util.Log

/**
 * Builds a log line step by step: error(message), its scope and throwable, then send() writes it
 * to android.util.Log.
 */
class Logger2(private val tag: String) {
    fun error(message: String) = Entry(message)

    inner class Entry(private val message: String) {
        private var scope: LogScope? = null
        private var throwable: Throwable? = null

        fun withScope(scope: LogScope) = apply { this.scope = scope }

        fun withThrowable(throwable: Throwable) = apply { this.throwable = throwable }

        fun send() {
            Log.e(tag, scope?.let { "[$it] $message" } ?: message, throwable)
        }
    }
}
