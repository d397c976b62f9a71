/*
 * Tests what the user-stats and account repositories persist. Playback resume points are stored
 * per slot, where the first three constructor values identify the slot and the same three keys are
 * used for reading. The account test shows that the terms flag survives across new
 * AccountRepository instances. Each of those instances reads the shared preferences.
 */
package jp.melrovio.hibiki.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.reactivex.schedulers.Schedulers
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.data.source.userstats.service.UserStatsDbService
import jp.melrovio.hibiki.model.UserPlaybackResume
import jp.melrovio.lib.scheduler.SchedulerProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserStatsRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun playbackPositionsAreStoredPerSlotAndListedNewestFirst() {
        val db = UserStatsDbService(context)
        val repository = UserStatsRepository(db,
            SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.io(), Schedulers.single()))

        // A slot that was never written gives an object with a null position, not an error.
        val fresh = repository.getUserPlaybackResume(3, 0, 9).blockingGet()
        assertNull(fresh.position)
        repository.updateUserPlaybackResume(UserPlaybackResume(3, 0, 9, 60000L, 15000L, 0L)).blockingAwait()
        // The short sleep makes the second write later than the first, which the newest-first
        // check below relies on.
        Thread.sleep(2)
        repository.updateUserPlaybackResume(UserPlaybackResume(3, 1, 9, null, null, 0L)).blockingAwait()

        val main = repository.getUserPlaybackResume(3, 0, 9).blockingGet()
        assertEquals(15000L, main.position)
        // The progress is the position as a percentage of the duration: 15000 of 60000 gives 25.
        assertEquals(25, main.progress)
        // The slot written with null values reads back with a null duration.
        assertNull(repository.getUserPlaybackResume(3, 1, 9).blockingGet().duration)
        // Listing by program 3 and key 9 returns both slots.
        assertEquals(setOf(0, 1), repository.getUserPlaybackResumeListByProgram(3, 9).blockingGet().map { it.programIndex }.toSet())
        // Reads the DAO directly: slot 1, written last, comes first.
        assertEquals(listOf(1, 0), db.dao.getUserPlaybackResumeList(0, 10).subscribeOn(Schedulers.io()).blockingGet().map { it.programIndex })
    }

    @Test
    fun termsAgreementIsRememberedAcrossStarts() {
        // Robolectric resets the app's preferences before each test, so the flag starts false.
        // Each new repository rereads it, which shows it is persisted.
        assertFalse(AccountRepository(AccountPrefService(context)).hasTermsAgreed)
        AccountRepository(AccountPrefService(context)).hasTermsAgreed = true
        assertTrue(AccountRepository(AccountPrefService(context)).hasTermsAgreed)
    }
}
