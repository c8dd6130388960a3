/*
 * Wraps an Android VideoView, inflated from a layout, as a JPlayer: playback calls are forwarded
 * to the view, and its prepared, error and surface-size callbacks go out to registered listener
 * sets. The MediaPlayer underneath is only obtained in the prepared callback, so mute requests are
 * recorded in a flag and applied again on every preparation. When the surface is destroyed a seek
 * is flagged. On the next preparation the player seeks back to the position saved by pause, then
 * runs queued pending actions and finally notifies prepare listeners.
 */
package io.privonor.wave.utils.media

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import io.privonor.wave.LogScope
import io.privonor.wave.Logger2
import io.privonor.wave.PendingActions
import io.privonor.wave.R
import io.privonor.wave.SurfaceSize

internal class VideoViewPlayer(
    context: Context,
    private val logger: Logger2?,
    logScope: LogScope?,
) : JPlayer(JPlayer.PlayerType.VideoView) {
    /**
     * Nests this player's scope under the caller's scope, or under a "Utils" scope when none is
     * given.
     */
    private val logScope = LogScope("VideoViewPlayer", logScope ?: LogScope("Utils"))
    private val containerView: View =
        LayoutInflater.from(context).inflate(R.layout.video_view_layout, null)
    private val videoView: VideoView = containerView.findViewById(R.id.privonor_videoView)
    /**
     * Null until the first onPrepared; mute changes before that only update the muted flag.
     */
    private var mediaPlayer: MediaPlayer? = null

    private val pendingActions = PendingActions()

    private val prepareListeners = mutableSetOf<() -> Unit>()
    private val surfaceListeners = mutableSetOf<(SurfaceSize) -> Unit>()
    private val errorListeners = mutableSetOf<(PlaybackException) -> Unit>()

    private var muted = false

    init {
        videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        bindListeners()
    }

    private fun bindListeners() {
        videoView.setOnPreparedListener { mp ->
            onPrepared(videoView, mp)
        }

        videoView.setOnErrorListener { mp, what, extra ->
            onError(mp, what, extra)
        }

        videoView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {}

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                surfaceListeners.forEach { l -> l(SurfaceSize(width, height)) }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // The saved position is restored once the player is prepared again
                seekPending = true
            }
        })
    }

    /**
     * Position in milliseconds, captured by pause and reset by restart; it is the seek target once
     * the surface has been recreated.
     */
    private var savedPosition: Int = 0
    private var seekPending = false

    override val position: Long
        get() = videoView.currentPosition.toLong()

    override fun pause() {
        savedPosition = videoView.currentPosition
        videoView.pause()
    }

    override fun play() {
        videoView.start()
    }

    override fun release() {
        // do nothing
    }

    /**
     * Clearing savedPosition as well means a later surface recreation does not jump back to the
     * old position.
     */
    override fun restart() {
        videoView.seekTo(0)
        savedPosition = 0
        play()
    }

    override fun resume() {
        videoView.start()
    }

    override val duration: Long
        get() = videoView.duration.toLong()

    override fun attachTo(contentFrame: FrameLayout) {
        contentFrame.addView(containerView)
    }

    override fun setSource(uri: String) {
        videoView.setVideoURI(Uri.parse(uri))
    }

    override fun addPrepareListener(listener: () -> Unit) {
        prepareListeners.add(listener)
    }

    override fun addErrorListener(listener: (PlaybackException) -> Unit) {
        errorListeners.add(listener)
    }

    /**
     * applyMute does nothing while mediaPlayer is null, but muted still records the choice so
     * onPrepared can apply it.
     */
    override fun setMuted(mute: Boolean) {
        applyMute(mute)
        muted = mute
    }

    override fun addPendingAction(listener: () -> Unit) {
        pendingActions.add(listener)
    }

    override fun addSurfaceListener(listener: (SurfaceSize) -> Unit) {
        surfaceListeners.add(listener)
    }

    private fun applyMute(mute: Boolean) {
        when {
            mute -> mediaPlayer?.setVolume(0f, 0f)
            else -> mediaPlayer?.setVolume(1f, 1f)
        }
    }

    private fun onPrepared(videoView: VideoView, mp: MediaPlayer) {
        mediaPlayer = mp

        // A failure to set the volume is only logged and does not stop the seek, pending actions
        // or prepare listeners below.
        try {
            applyMute(muted)
        } catch (e: Exception) {
            logger?.error("Error trying to set volume on re-preparation.")
                ?.withScope(logScope)
                ?.withThrowable(e)
                ?.send()
        }

        if (seekPending) {
            seekPending = false
            // SEEK_CLOSEST seeks to the exact saved frame rather than the nearest sync frame; this
            // overload takes a Long, hence the conversion.
            mp.seekTo(savedPosition.toLong(), MediaPlayer.SEEK_CLOSEST)
        }

        // Pending actions run before prepare listeners, so queued work has already been applied
        // when listeners are told the player is ready.
        pendingActions.execute()
        notifyPrepared()
    }

    private fun notifyPrepared() {
        prepareListeners.forEach { cb ->
            cb()
        }
    }

    /**
     * run yields its last expression, so onError evaluates to true. Each error listener receives
     * the same PlayerError with the raw codes, e.g. what 1 and extra -1004 give "Playback error:
     * what: 1, extra: -1004".
     */
    private fun onError(mp: MediaPlayer, what: Int, extra: Int) = run {
        val error =
            JPlayer.PlaybackException.PlayerError("Playback error: what: $what, extra: $extra")
        errorListeners.forEach { cb -> cb(error) }
        // Returning true marks the error handled.
        true
    }
}
