/*
 * Tests VideoViewPlayer attached to a bare FrameLayout by driving the VideoView's Robolectric
 * shadow by hand. The tests fire its prepared listener and surface callbacks directly instead of
 * playing real media on a real surface.
 */
package io.privonor.wave.utils.media

import android.media.MediaPlayer
import android.widget.FrameLayout
import android.widget.VideoView
import io.privonor.wave.Logger2
import io.privonor.wave.R
import io.privonor.wave.SurfaceSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VideoViewPlayerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val frame = FrameLayout(context)
    private val player = VideoViewPlayer(context, Logger2("Wave"), null).apply { attachTo(frame) }
    private val videoView = frame.findViewById<VideoView>(R.id.privonor_videoView)
    private val video = shadowOf(videoView)
    /**
     * Put in the PREPARED state, as a real player would be when onPrepared fires.
     */
    private val mediaPlayer = MediaPlayer().also { shadowOf(it).setState(ShadowMediaPlayer.State.PREPARED) }
    private val ran = mutableListOf<String>()

    @Test
    fun prepareAppliesEarlierMuteThenRunsPendingActionsOnceAndListenersEachTime() {
        player.setSource("file:///clip.mp4")
        player.addPrepareListener { ran += "prepared" }
        // A mute set before any media is prepared is held and applied at preparation, ahead of the
        // pending action, which therefore sees volume 0.0.
        player.setMuted(true)
        player.addPendingAction { ran += "volume ${shadowOf(mediaPlayer).leftVolume}" }
        player.play()
        // With two preparations, the pending action runs only the first time and the prepare
        // listener runs both times.
        repeat(2) { video.onPreparedListener.onPrepared(mediaPlayer) }
        assertEquals("file:///clip.mp4", video.videoURIString)
        assertEquals(listOf("volume 0.0", "prepared", "prepared"), ran)
    }

    @Test
    fun recreatedSurfaceSeeksBackToPausePosition() {
        player.addSurfaceListener { ran += "$it" }
        val holder = video.fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceChanged(holder, 0, 640, 360) }
        // Seeking to 4000 and then pausing records that position; after the surface is destroyed
        // and the media is prepared again, the player seeks back to it.
        videoView.seekTo(4000)
        player.pause()
        holder.callbacks.forEach { it.surfaceDestroyed(holder) }
        video.onPreparedListener.onPrepared(mediaPlayer)
        assertEquals(4000, shadowOf(mediaPlayer).pendingSeek)
        assertEquals(listOf("${SurfaceSize(640, 360)}"), ran)
    }

    @Test
    fun failedVolumeIsLoggedAndPendingActionsStillRun() {
        // Here setVolume always throws, so applying the volume on preparation fails.
        val released = object : MediaPlayer() {
            override fun setVolume(leftVolume: Float, rightVolume: Float) = throw IllegalStateException()
        }
        player.addPendingAction { ran += "ran" }
        video.onPreparedListener.onPrepared(released)
        val line = ShadowLog.getLogsForTag("Wave").single()
        // Logger2 writes the scope as [Utils/VideoViewPlayer], a child scope's path under its
        // parent, in front of the message.
        assertEquals("[Utils/VideoViewPlayer] Error trying to set volume on re-preparation.", line.msg)
        // The failure is logged and does not stop the pending actions.
        assertEquals(listOf("ran"), ran)
    }
}
