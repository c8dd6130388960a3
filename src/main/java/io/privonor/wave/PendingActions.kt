package io.privonor.wave

/**
 * Actions held until the player can take them; execute() runs them in order and forgets them.
 */
class PendingActions {
    private val actions = mutableListOf<() -> Unit>()

    fun add(action: () -> Unit) {
        actions.add(action)
    }

    fun execute() {
        val due = actions.toList()
        actions.clear()
        due.forEach { it() }
    }
}
