package jp.melrovio.hibiki.playback

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.StandInBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.autoplay.AutoPlayService
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayerService
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService
import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.streaksplayer.player.STRPlayBackController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Playback from the app's start, through the player services and the SDK controller, on the stand-in's HLS media. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest : PlaybackFromStart() {
    private fun login() {
        host.get(AutoPlayService::class.java).catalogRepository.login("listener@example.com", "hibiki123").blockingGet()
    }

    private val controller: STRPlayBackController? get() = primary.watch()?.playbackController
    /**
     * Gives -1 while there is no controller or position, so checks such as position() > 1_500 stay
     * false until playback reports.
     */
    private fun position() = controller?.getPlaybackPosition()?.position ?: -1L

    /**
     * A pause holds only if the position read after the settling idle stays the same through a
     * further 800 ms of main-looper time and the service has not resumed.
     */
    private fun assertHolds(service: BackgroundPlayerService) {
        waitUntil { !service.isPlaying }
        // The player thread may still report a step after the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val at = position()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertFalse(service.isPlaying)
        assertEquals(at, position())
    }

    @Test
    fun episodeFromProgramDetailPlaysPausesAndGoesBack() {
        val main = startToMain()
        openDetailAndPlay(main, 1)
        // Waiting past 1.5 s gives the seek bar and the back step below a position to work from.
        waitUntil { primary.isPlaying && position() > 1_500 }
        // The detail's seek bar follows the position; the global bar shows the title.
        val seekBar = detail(main, R.id.main_playback_control_layout, R.id.seekbar) as SeekBar
        waitUntil { seekBar.progress > 1_000 }
        assertEquals("Morning Call Radio Episode 12", (global(main, R.id.main_playback_control_layout, R.id.title) as TextView).text.toString())

        // Back 10 s from the global bar goes to the start.
        global(main, R.id.main_playback_control_layout, R.id.back_button)!!.performClick()
        // From a little past 1.5 s, 10 s back clamps at 0; the 1.2 s ceiling leaves room for
        // playback to go on after the seek.
        waitUntil { position() in 0..1_200 }

        // The play button toggles to pause, and the position holds.
        detail(main, R.id.main_playback_control_layout, R.id.play_button)!!.performClick()
        assertHolds(primary)
    }

    @Test
    fun notificationPauseAndHeadsetUnplugPause() {
        val main = startToMain()
        openDetailAndPlay(main, 1)
        waitUntil { primary.isPlaying }

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitUntil { shadowOf(manager).allNotifications.any { n -> n.actions?.any { it.title == app.getString(R.string.notification_title_pause) } == true } }
        val notification = shadowOf(manager).allNotifications.last()
        // Sending the action's PendingIntent stands for the user tapping pause in the
        // notification.
        notification.actions.first { it.title == app.getString(R.string.notification_title_pause) }.actionIntent.send()
        assertHolds(primary)

        // Played again from the notification, then a headset unplug pauses.
        waitUntil { shadowOf(manager).allNotifications.last().actions.any { it.title == app.getString(R.string.notification_title_play) } }
        shadowOf(manager).allNotifications.last().actions.first { it.title == app.getString(R.string.notification_title_play) }.actionIntent.send()
        waitUntil { primary.isPlaying }
        // A HEADSET_PLUG broadcast with state 0 reports an unplugged headset.
        app.sendBroadcast(Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0))
        assertHolds(primary)
    }

    @Test
    fun positionIsStoredAndASecondPlayResumesFromIt() {
        val main = startToMain()
        openDetailAndPlay(main, 1)
        // Past 3 s the stored position is clearly apart from the start, so the resume check below
        // means something.
        waitUntil { primary.isPlaying && position() > 3_000 }
        detail(main, R.id.main_playback_control_layout, R.id.play_button)!!.performClick()
        assertHolds(primary)
        val stoppedAt = position()

        // Stop from the notification: the service ends and stores the position.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).allNotifications.last().actions.first { it.title == app.getString(R.string.notification_title_stop) }.actionIntent.send()
        waitUntil { !host.isStarted(PrimaryPlayerService::class.java) }
        val stored = host.get(AutoPlayService::class.java).userStatsRepository.getUserPlaybackResume(1, 0, 11).blockingGet()
        // The stored resume point must match the paused position within 300 ms.
        assertEquals(stoppedAt.toDouble(), (stored.position ?: -1L).toDouble(), 300.0)

        // Back from the detail; the user opens it again once it has gone.
        main.onBackPressed()
        // Waiting until the old detail's play button is gone keeps the next open from acting on
        // the view that is leaving.
        waitUntil { detail(main, R.id.main_playback_control_layout, R.id.play_button) == null }
        openDetailAndPlay(main, 1)
        waitUntil { primary.isPlaying }
        // The second play must start no earlier than the stored point, less the same 300 ms
        // tolerance.
        assertTrue(position() >= stoppedAt - 300)
    }

    /** Plays the favourites from their play button and seeks program 3 (the first) near its end. */
    private fun playFavoritesToTheEndOfTheFirst(): MainActivity {
        // Signs in before start so the favourites tab has a list to show.
        login()
        val main = startToMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.nav_favorite
        // Several play_button views can exist in the container; only one that is shown is clicked.
        waitUntil { views(main.findViewById(R.id.main_nav_host_container), R.id.play_button).any { it.isShown } }
        views(main.findViewById(R.id.main_nav_host_container), R.id.play_button).first { it.isShown }.performClick()
        // Favourites come newest first: program 3, then 1.
        waitUntil { primary.isPlaying && primary.watch()?.item?.programId == 3 }

        // The user drags the global seek bar near the end; program 3 ends and program 1 follows.
        val seekBar = global(main, R.id.main_playback_control_layout, R.id.seekbar) as SeekBar
        // A max above 5 s means the duration is known, so max - 1_000 lands about a second before
        // the end.
        waitUntil { seekBar.max > 5_000 }
        // SeekBar.setProgress alone reports the change as not from the user; bracketing it with
        // the start and stop tracking calls imitates a drag.
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        seekBar.progress = seekBar.max - 1_000
        listener.onStopTrackingTouch(seekBar)
        return main
    }

    @Test
    fun favoritesPlayOnAndAutoPlayStartsTheNextEpisode() {
        playFavoritesToTheEndOfTheFirst()
        // Program 1 follows program 3 in the favourites, so it must be the one now playing.
        waitUntil { primary.watch()?.item?.programId == 1 && primary.isPlaying }
    }

    @Test
    fun autoPlayOfAPlaylistUrlWithoutAPathShowsThePlaylistError() {
        StandInBackend.set("playlistWithoutPath", "101")
        try {
            val main = playFavoritesToTheEndOfTheFirst()
            val message = app.getString(R.string.playlist_error_message)
            waitUntil { views(main.window.decorView, com.google.android.material.R.id.snackbar_text).any { (it as TextView).text.toString() == message } }
            assertFalse(primary.isPlaying)
        } finally {
            StandInBackend.set("playlistWithoutPath", null)
        }
    }

    @Test
    fun exitFromTheDialogStopsThePlayerAndUnbindsIt() {
        val main = startToMain()
        openDetailAndPlay(main, 1)
        waitUntil { primary.isPlaying }
        // Back from the detail, then back at home shows the exit dialog; its negative button exits.
        waitUntil { driver.latestDialog is AlertDialog || run { main.onBackPressed(); false } }
        (driver.latestDialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { !host.isStarted(PrimaryPlayerService::class.java) }
        assertTrue(main.isFinishing)
        // The activity's own player operators are unbound; the fragments' unbind when they stop.
        assertTrue(shadowOf(app).boundServiceConnections.none { it.javaClass.enclosingClass == MainActivity::class.java })
    }

    @Test
    fun anIncomingCallPausesTheMainPlayer() {
        val main = startToMain()
        openDetailAndPlay(main, 1)
        waitUntil { primary.isPlaying }
        // Setting the shadow's call state to ringing stands for an incoming call, which must pause
        // the primary player.
        shadowOf(main.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING)
        assertHolds(primary)
    }

    @Test
    fun backstageVideoPlaysInTheSecondSlot() {
        login()
        val main = startToMain()
        main.navigateToProgramDetail(1)
        waitUntil { detail(main, R.id.main_playback_control_layout, R.id.backstage_playback_show_button)?.isShown == true }
        detail(main, R.id.main_playback_control_layout, R.id.backstage_playback_show_button)!!.performClick()
        // The backstage play button is clicked only once it is both shown and enabled.
        waitUntil { detail(main, R.id.backstage_playback_control_layout, R.id.play_button)?.let { it.isShown && it.isEnabled } == true }
        detail(main, R.id.backstage_playback_control_layout, R.id.play_button)!!.performClick()
        val secondary = host.get(SecondaryPlayerService::class.java)
        waitUntil { secondary.isPlaying && (secondary.watch()?.playbackController?.getPlaybackPosition()?.position ?: 0) > 1_000 }
        // The second slot must be playing the backstage video, id 102, not the main episode.
        assertEquals(102, secondary.watch()!!.item.videoId)
    }
}
