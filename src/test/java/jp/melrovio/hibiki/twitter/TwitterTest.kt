/*
 * Robolectric tests drive the app from a program's detail screen into its Twitter features:
 * opening the timeline, signing in through the authorize page's redirect, reading tweets for the
 * program's hashtag, posting a tweet, and sharing the program's text. Each test starts with
 * startAtProgramDetail. Screens and data appear asynchronously, so every step polls with
 * AppDriver's waitUntil, and fragments are found by searching the whole fragment tree with find
 * and all. The shared StandInTwitter instance from the companion supplies the posted texts, and
 * the driver's backend supplies the recorded events that the assertions read. tearDown closes the
 * driver after each test.
 */
package jp.melrovio.hibiki.twitter

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import backend.StandInTwitter
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.data.source.twitter.service.TwitterPrefService
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailItem
import androidx.recyclerview.widget.RecyclerView
import jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthFragment
import jp.melrovio.hibiki.feature.twitter.post.TwitterTweetDialogFragment
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineFragment
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import twitter4j.auth.AccessToken
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TwitterTest {
    /**
     * Application context, used for the preference services and the shadow application's started
     * activities.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Taken from the lazily started companion instance, so every test in the JVM sees the same
     * StandInTwitter.
     */
    private val twitter = standIn
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    /**
     * Sets the terms-agreed flag before the main activity starts, then retries
     * navigateToProgramDetail until it returns true. It returns the activity together with the
     * detail fragment once that fragment has a view.
     */
    private fun startAtProgramDetail(programId: Int = 1): Pair<MainActivity, ProgramDetailFragment> {
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        val main = driver.startToMain()
        driver.waitUntil { main.navigateToProgramDetail(programId) }
        var detail: ProgramDetailFragment? = null
        // The lambda stores the found fragment in detail and, in the same expression, uses whether
        // it was found as the wait condition.
        driver.waitUntil { find<ProgramDetailFragment>(main.supportFragmentManager)?.takeIf { it.view != null }.also { detail = it } != null }
        return main to detail!!
    }

    @Test
    fun timelineSignInAndTweetFromProgramDetail() {
        val (main, detail) = startAtProgramDetail()
        val twitterButton = detail.requireView().findViewById<android.view.View>(R.id.twitter_button)
        // the detail's twitter button, once the program has loaded
        var timeline: TwitterTimelineFragment? = null
        // The click is repeated on every poll until a TwitterTimelineFragment with a view exists
        // anywhere in the fragment tree.
        driver.waitUntil {
            twitterButton.performClick()
            find<TwitterTimelineFragment>(main.supportFragmentManager)?.takeIf { it.view != null }.also { timeline = it } != null
        }
        val view = timeline!!.requireView()
        // Waits until the backend has recorded an event whose action is view_twitter_timeline,
        // which opening the timeline must produce.
        driver.waitUntil { driver.backend.recordedEvents().any { it["action"] == "view_twitter_timeline" } }
        view.findViewById<android.view.View>(R.id.twitter_show_button).performClick()
        view.findViewById<android.view.View>(R.id.twitter_auth_button).performClick()

        // sign-in: the authorize page in the web view, its redirect to the callback carries the verifier
        var auth: TwitterAuthFragment? = null
        // The auth fragment can sit in a child fragment manager, so find walks the whole tree.
        driver.waitUntil { find<TwitterAuthFragment>(main.supportFragmentManager)?.takeIf { it.view != null }.also { auth = it } != null }
        val webView = auth!!.requireView().findViewById<WebView>(R.id.webview)
        // Waits until the web view has loaded a URL, taken to be the authorize page.
        driver.waitUntil { shadowOf(webView).lastLoadedUrl != null }
        val callback = redirectOf(shadowOf(webView).lastLoadedUrl)
        // The callback is fed to the web view's client directly, and it must return true, meaning
        // the client handles the URL itself; that handling is what later stores the access token.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, callback))
        driver.waitUntil { TwitterPrefService(app).getAccessToken() != null }
        assertEquals("5001-access", TwitterPrefService(app).getAccessToken()!!.token)

        // the timeline: the search's tweets for the hashtag, then the stream's
        driver.waitUntil { texts(main).containsAll(listOf("Good morning! #morningcall", "Listening live now #morningcall")) }
        // A tweet tagged with another hashtag must not appear, so the timeline holds only this
        // program's hashtag.
        assertTrue("Anime talk tonight #animetalk" !in texts(main))

        // a tweet over the limit is refused; a valid one reaches Twitter and comes back on the stream
        main.findViewById<android.view.View>(R.id.twitter_tweet_button).performClick()
        var dialog: TwitterTweetDialogFragment? = null
        // Waits until a tweet dialog exists and is actually showing. The fragment is then fetched
        // again outside the lambda.
        driver.waitUntil { find<TwitterTweetDialogFragment>(main.supportFragmentManager)?.dialog?.isShowing == true }
        dialog = find(main.supportFragmentManager)
        val edit = dialog!!.requireView().findViewById<EditText>(R.id.edit_update)
        // The edit field starts prefilled with the program's hashtag text.
        assertEquals("morningcall", edit.text.toString())
        // 141 letters plus " #morningcall" makes 154 characters.
        edit.setText("a".repeat(141) + " #morningcall")
        dialog.requireView().findViewById<android.view.View>(R.id.button_twitter_post).performClick()
        // The refusal appears as text containing "オーバー" inside the dialog, and nothing may reach
        // Twitter.
        driver.waitUntil { texts(dialog.requireView()).any { it.contains("オーバー") } }
        assertTrue(twitter.postedTexts().isEmpty())

        edit.setText("Great show #morningcall")
        dialog.requireView().findViewById<android.view.View>(R.id.button_twitter_post).performClick()
        driver.waitUntil { dialog.dialog?.isShowing != true }
        // Exactly one text was posted, so the refused attempt never reached Twitter.
        assertEquals(listOf("Great show #morningcall"), twitter.postedTexts())
        driver.waitUntil { "Great show #morningcall" in texts(main) }
    }

    @Test
    fun aHashtagWithoutTweetsOpensAnEmptyTimeline() {
        // Signed in earlier, as the sign-in above stores it; program 3's hashtag has no tweets.
        TwitterPrefService(app).setAccessToken(AccessToken("5001-access", "access-secret"))
        // Program 3 is used here, whose hashtag has no tweets.
        val (main, detail) = startAtProgramDetail(3)
        var timeline: TwitterTimelineFragment? = null
        driver.waitUntil {
            detail.requireView().findViewById<android.view.View>(R.id.twitter_button).performClick()
            find<TwitterTimelineFragment>(main.supportFragmentManager)?.takeIf { it.view != null }.also { timeline = it } != null
        }
        timeline!!.requireView().findViewById<android.view.View>(R.id.twitter_show_button).performClick()
        // The view model comes from the timeline fragment's own ViewModelStore.
        val viewModel = ViewModelProvider(timeline!!)[TwitterTimelineViewModel::class.java]
        // A non-null data value marks the load as finished, so the empty list that follows is a
        // result and not a pending load.
        driver.waitUntil { viewModel.data.value != null }
        assertTrue(timeline!!.requireView().findViewById<RecyclerView>(R.id.twitter_timeline_list).adapter!!.itemCount == 0)
    }

    @Test
    fun shareSendsTheProgramsText() {
        val (main, detail) = startAtProgramDetail()
        val list = detail.requireView().findViewById<RecyclerView>(R.id.list)
        // Re-evaluated on each call, because only laid-out children exist; it picks the first
        // whose view type equals the SHARE kind's id.
        val shareItem = { list.children().firstOrNull { list.getChildViewHolder(it).itemViewType == ProgramDetailItem.Kind.SHARE.id } }
        driver.waitUntil { shareItem() != null }
        shareItem()!!.performClick()
        driver.waitUntil { driver.latestDialog != null }
        driver.latestDialog!!.findViewById<android.view.View>(R.id.submit_button).performClick()
        // The peek leaves the intent queued, so the next line can consume it. A chooser wraps the
        // real intent in EXTRA_INTENT.
        driver.waitUntil { shadowOf(app as android.app.Application).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val send = shadowOf(app as android.app.Application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Expected text: the program title, then the backend's HTTPS base URL plus
        // /pages/program1, then the hashtag without '#'.
        assertEquals("Listening to Morning Call Radio ${driver.backend.httpsBaseUrl()}/pages/program1 morningcall",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun texts(main: MainActivity) = AppDriver.texts(main.window.decorView)
    private fun texts(view: android.view.View) = AppDriver.texts(view)
    /**
     * Lists direct children only, in index order.
     */
    private fun android.view.ViewGroup.children() = (0 until childCount).map { getChildAt(it) }

    /** Where the authorize page sends the browser (read as the web view would follow it). */
    private fun redirectOf(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        // With redirects off, the response's Location header is read instead of being followed.
        // getHeaderField sends the request.
        connection.instanceFollowRedirects = false
        return connection.getHeaderField("Location").also { connection.disconnect() }
    }

    /**
     * Returns the first fragment of type T in depth-first order, with parents before their
     * children, or null.
     */
    private inline fun <reified T : Fragment> find(fm: FragmentManager): T? = all(fm).firstNotNullOfOrNull { it as? T }

    /**
     * Flattens the fragment tree: each fragment is followed by everything under its
     * childFragmentManager, recursively.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * standIn is created on first access, then reused by every later test class instance.
     */
    companion object {
        /** One stand-in per JVM: twitter4j keeps the URLs it read first. */
        val standIn: StandInTwitter by lazy { StandInTwitter.start(0).configure() }
    }
}
