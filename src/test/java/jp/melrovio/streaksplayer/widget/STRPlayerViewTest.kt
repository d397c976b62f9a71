/*
 * Sets up an STRPlayerView in a Robolectric activity with a controller and checks its controls. A
 * tap on the view shows the controller view, the play button starts and then pauses playback, and
 * dragging the seek bar seeks. The server serves a three-segment VOD playlist, and the listener
 * logs lifecycle event names so the pause can be awaited. The view is given the controller through
 * setupPlayer before media is set and prepared. The test then waits for a positive duration before
 * touching any control, and it releases the controller and stops the server at its end.
 */
package jp.melrovio.streaksplayer.widget

import jp.melrovio.streaksplayer.SilentHls
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import jp.melrovio.streaksplayer.R
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An STRPlayerView set up with a controller shows its controller view, whose play button plays and pauses and whose seek bar seeks. */
@RunWith(RobolectricTestRunner::class)
class STRPlayerViewTest {
    private val events = mutableListOf<String>()

    /**
     * The failure message quotes the lifecycle events recorded so far.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) = SilentHls.idleUntil({ "$what; events: $events" }, condition)

    @Test
    fun playButtonDrivesThePlayer() {
        SilentHls.installDecoder()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/vod/index.m3u8" -> MockResponse().setBody(PLAYLIST)
                "/vod/0.aac", "/vod/1.aac", "/vod/2.aac" -> MockResponse().setBody(Buffer().write(SilentHls.SEGMENT))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val playerView = STRPlayerView(activity)
        activity.setContentView(playerView)
        val controller = STRPlayBackController.Builder(activity).build()
        controller.addPlayerListener(object : STRPlayerListener {
            override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) { events += lifecycleEvent.name.lowercase() }
        })
        // PlayerParams here names no surface or subtitle view; handleAudioFocus(false) is its only
        // setting.
        playerView.setupPlayer(controller, PlayerParams().handleAudioFocus(false))
        controller.setMedia(STRMedia.Builder().sources(arrayListOf(STRSource.Builder(server.url("/vod/index.m3u8").toString(), DeliveryMethod.HLS).build())).build())
        controller.currentPlaybackParams.startPositionMs(0).autoPlay(false)
        controller.prepare()
        // A duration above zero is taken to mean prepared; the controls are used only after that.
        idleUntil("prepared") { controller.msDuration > 0 }

        val controllerView = playerView.findViewById<View>(R.id.controller_view)
        val playButton = playerView.findViewById<ImageView>(R.id.play_button)
        // The controller view must be visible before its buttons are clicked.
        playerView.performClick() // a tap on the video shows the controller
        assertEquals(View.VISIBLE, controllerView.visibility)
        // The same button toggles: this first click plays, and the second click below pauses.
        playButton.performClick()
        idleUntil("playing") { controller.isPlaying }
        playButton.performClick()
        // The pause is awaited through its lifecycle event, and by then isPlaying must already be
        // false.
        idleUntil("paused") { "pause" in events }
        assertTrue(!controller.isPlaying)

        // Dragging the seek bar (whole seconds) seeks the player when the drag ends.
        val seekBar = playerView.findViewById<SeekBar>(R.id.seekBar)
        // The listener is driven directly, in the order a user drag produces: start tracking, set
        // the progress, stop tracking.
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        // A progress of 2 means 2 s, so the position must land within 1_900 to 2_100 ms.
        seekBar.progress = 2
        listener.onStopTrackingTouch(seekBar)
        idleUntil("seeked to 2 s") { controller.currentMsPosition in 1_900..2_100 }
        controller.release()
        server.shutdown()
    }

    private companion object {

        /**
         * Segments 0 to 2, each lasting SilentHls.FRAMES frames of 1024 samples at 48 kHz;
         * EXT-X-ENDLIST marks the playlist as VOD.
         */
        val PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n" +
            (0..2).joinToString("") { "#EXTINF:${SilentHls.FRAMES * 1024 / 48000.0},\n$it.aac\n" } + "#EXT-X-ENDLIST\n"
    }
}
