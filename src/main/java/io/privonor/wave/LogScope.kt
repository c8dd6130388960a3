package io.privonor.wave

/**
 * A named part of the code that log lines come from, nested under its [parent].
 */
class LogScope(val name: String, val parent: LogScope? = null) {
    override fun toString(): String = parent?.let { "$it/$name" } ?: name
}
