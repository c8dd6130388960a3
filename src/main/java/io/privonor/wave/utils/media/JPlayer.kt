/*
 * Declares one media player interface over whatever plays underneath. A subclass attaches its view
 * to a FrameLayout, takes a source, plays and releases, and reports preparation, errors and
 * surface sizes to listeners. Failures reach error listeners as a PlaybackException, and
 * PlayerType names the kind of player.
 */
package io.privonor.wave.utils.media

import android.widget.FrameLayout
import io.privonor.wave.SurfaceSize

/**
 * A media player behind one interface, whichever view or library plays underneath.
 */
internal abstract class JPlayer(val playerType: PlayerType) {
    enum class PlayerType { VideoView }

    /**
     * The class is sealed and PlayerError is its only case, so a when over it can list every case
     * without an else branch.
     */
    sealed class PlaybackException(message: String) : Exception(message) {
        class PlayerError(message: String) : PlaybackException(message)
    }

    abstract val position: Long
    abstract val duration: Long

    abstract fun play()

    abstract fun pause()

    abstract fun resume()

    abstract fun restart()

    abstract fun release()

    abstract fun attachTo(contentFrame: FrameLayout)

    abstract fun setSource(uri: String)

    abstract fun setMuted(mute: Boolean)

    abstract fun addPrepareListener(listener: () -> Unit)

    abstract fun addErrorListener(listener: (PlaybackException) -> Unit)

    abstract fun addPendingAction(listener: () -> Unit)

    abstract fun addSurfaceListener(listener: (SurfaceSize) -> Unit)
}
