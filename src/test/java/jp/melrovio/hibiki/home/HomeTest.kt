/*
 * Drives the whole app through AppDriver against its backend. Each test agrees to the terms, sets
 * the backend's todaysDayOfWeek to "1" and launches to MainActivity. The tests then check the home
 * tabs, the sections of the program detail, favourites across sign-in and the rectangle ad on the
 * weekend tab. Loading is asynchronous, so every check polls with driver.waitUntil. The helpers
 * find fragments at any depth of child fragment managers and collect views, and favouriteIds asks
 * the backend directly over HTTP. tearDown clears the backend setting before closing the driver,
 * so later tests see the default day.
 */
package jp.melrovio.hibiki.home

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import backend.StandInBackend
import com.google.android.material.tabs.TabLayout
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.home.HomeFragment
import jp.melrovio.hibiki.feature.login.LoginFragment
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem.Kind.AD_RECTANGLE
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem.Kind.COPYRIGHT
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem.Kind.PROGRAM
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val driver = AppDriver()

    @After
    fun tearDown() {
        StandInBackend.set("todaysDayOfWeek", null)
        driver.close()
    }

    private fun startOnMonday(): MainActivity {
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        // The backend reports Monday, which decides the selected tab "月" and the tile dated
        // 2024.04.01.
        StandInBackend.set("todaysDayOfWeek", "1")
        return driver.startToMain()
    }

    /** The program tiles' dates of the home tab that is shown, once its list has loaded. */
    private fun shownTileDates(main: MainActivity): List<String> {
        var dates = emptyList<String>()
        driver.waitUntil {
            // Only the page the ViewPager shows is resumed, so its view is the visible home tab.
            val page = find<HomeFragment>(main.supportFragmentManager)?.childFragmentManager?.fragments
                ?.firstOrNull { it.isResumed }?.view
            // dates keeps the value from the last poll, so the returned list is the one that ended
            // the wait.
            dates = page?.let { views(it).filter { v -> v.id == R.id.date_text }.map { v -> (v as TextView).text.toString() } }.orEmpty()
            dates.isNotEmpty()
        }
        return dates
    }

    private fun openProgram(main: MainActivity): ProgramDetailFragment {
        // findViewById returns the first click_cover in the page, which opens the first tile's
        // program.
        val page = find<HomeFragment>(main.supportFragmentManager)!!.childFragmentManager.fragments.first { it.isResumed }
        page.requireView().findViewById<View>(R.id.click_cover).performClick()
        // The detail counts as loaded once its list has at least one child.
        driver.waitUntil { find<ProgramDetailFragment>(main.supportFragmentManager)?.view?.findViewById<RecyclerView>(R.id.list)?.childCount ?: 0 > 0 }
        return find(main.supportFragmentManager)!!
    }

    @Test
    fun homeShowsBannersAndTodaysTabThenAnotherTabsPrograms() {
        val main = startOnMonday()
        assertEquals(listOf("2024.04.01"), shownTileDates(main))
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("月", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        // The backend supplies two top banners.
        assertEquals(2, main.findViewById<ViewPager>(R.id.banner_view_pager).adapter!!.count)

        // Tab index 4 is the "水" tab; its program is dated 2024.03.27.
        tabs.getTabAt(4)!!.view.performClick()
        driver.waitUntil { shownTileDates(main) == listOf("2024.03.27") }
        assertEquals("水", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }

    @Test
    fun programDetailShowsItsSectionsAndBottomMenuTabs() {
        val main = startOnMonday()
        shownTileDates(main)
        val detail = openProgram(main)
        val list = detail.requireView().findViewById<RecyclerView>(R.id.list)
        val texts = AppDriver.texts(list)
        // Section headings come from the app's strings, and the other texts come from the
        // backend's program content.
        for (text in listOf("Morning Call Radio", "ON AIR情報", "Every Monday", "パーソナリティ", "Aoi Sato", "収録後コメント",
                "Opening talk", "関連リンク", "Official site", "(C) Stand-in Radio")) {
            assertTrue(text, texts.contains(text))
        }
        // Each bottom-menu item swaps the content of the same RecyclerView, so list stays valid
        // across the taps.
        main.findViewById<View>(R.id.nav_program_detail_product).performClick()
        driver.waitUntil { AppDriver.texts(list).contains("Morning Call Radio CD vol.1") }
        main.findViewById<View>(R.id.nav_program_detail_info).performClick()
        driver.waitUntil { AppDriver.texts(list).contains("Public recording") }
        main.findViewById<View>(R.id.nav_program_detail_corner).performClick()
        driver.waitUntil { AppDriver.texts(list).containsAll(listOf("Mail corner", "How to send")) }
    }

    @Test
    fun favouriteGoesToLoginSignedOutAndAddsThenRemovesSignedIn() {
        val main = startOnMonday()
        // Tab index 3 holds the program dated 2024.03.26, whose id 2 is checked against
        // favouriteIds.
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(3)!!.view.performClick()
        driver.waitUntil { shownTileDates(main) == listOf("2024.03.26") }
        val detail = openProgram(main)
        val favourite = { detail.requireView().findViewById<TextView>(R.id.favorite_button_text) }
        assertEquals("お気に入り登録", favourite().text)

        // While signed out, the favourite tap opens a dialog whose positive button leads to
        // LoginFragment.
        row(favourite()).performClick()
        driver.waitUntil { driver.latestDialog != null }
        driver.latestDialog!!.findViewById<View>(android.R.id.button1).performClick()
        driver.waitUntil { find<LoginFragment>(main.supportFragmentManager)?.view != null }
        val login = find<LoginFragment>(main.supportFragmentManager)!!.requireView()
        // These are the same credentials favouriteIds uses to sign in to the backend.
        login.findViewById<EditText>(R.id.email_text).setText("listener@example.com")
        login.findViewById<EditText>(R.id.password_text).setText("hibiki123")
        login.findViewById<View>(R.id.submit_button).performClick()
        driver.waitUntil { driver.latestDialog != null }
        driver.latestDialog!!.findViewById<View>(android.R.id.button1).performClick()
        // The detail reloads for the signed-in user and after each change; a tap before that acts on the old state.
        // Taps within a second of each other count once.
        val model = ViewModelProvider(detail)[ProgramDetailViewModel::class.java]
        // Waits until the model holds the expected state, then lets a little over a second pass
        // both in real time and on the paused main looper. A tap after that counts as a new one.
        fun tapWhenFavourite(state: Boolean) {
            driver.waitUntil { detail.isResumed && model.detailData.value?.programInfo?.program?.isFavorite == state }
            Thread.sleep(1100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            row(favourite()).performClick()
        }
        tapWhenFavourite(false)
        // After the add, the label flips to the remove text and a confirmation dialog appears.
        driver.waitUntil { favourite().text == "お気に入り解除" && driver.latestDialog != null }
        assertTrue(favouriteIds().contains(2))
        driver.latestDialog!!.dismiss()

        tapWhenFavourite(true)
        driver.waitUntil { favourite().text == "お気に入り登録" }
        assertTrue(!favouriteIds().contains(2))
    }

    @Test
    fun weekendTabShowsTheRectangleAdAfterTheThirdProgram() {
        val main = startOnMonday()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // The last of the eight tabs is the weekend tab "土日".
        driver.waitUntil { tabs.tabCount == 8 }
        assertEquals("土日", tabs.getTabAt(7)!!.text)
        tabs.getTabAt(7)!!.view.performClick()
        var list: RecyclerView? = null
        driver.waitUntil {
            // Picks the weekend page by its "_day_of_week" argument "satsun" rather than by its
            // position.
            list = find<HomeFragment>(main.supportFragmentManager)!!.childFragmentManager.fragments
                .firstOrNull { it.isResumed && it.arguments?.getString("_day_of_week") == "satsun" }?.view?.findViewById(R.id.content_list)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        // After the third program a rectangle ad takes a whole row; the fourth program follows it.
        val kinds = (0 until list!!.adapter!!.itemCount).map { ProgramContentItem.Kind.byId(list!!.adapter!!.getItemViewType(it)) }
        assertEquals(listOf(PROGRAM, PROGRAM, PROGRAM, AD_RECTANGLE, PROGRAM, COPYRIGHT), kinds)

        // The user scrolls down to the ad's row: the stand-in's placeholder loads into it, tagged PR.
        list!!.scrollToPosition(3)
        // Looks the row up again on each call, because view holders can be rebound or replaced
        // while the list settles.
        fun row(): View? = list!!.findViewHolderForAdapterPosition(3)?.itemView
        // The ad row counts as loaded once its ad_rectangle contains just the text "AD".
        driver.waitUntil { row()?.findViewById<ViewGroup>(R.id.ad_rectangle)?.let { AppDriver.texts(it) } == listOf("AD") }
        // The ad row spans the full width of the list.
        assertEquals(list!!.width, row()!!.width)
        assertEquals(listOf(app.getString(R.string.content_tag_pr)), AppDriver.texts(row()!!.findViewById(R.id.pr_tag)))
    }

    /** The test user's favourite program ids as the backend holds them. */
    private fun favouriteIds(): List<Int> {
        // Issues a POST with the form body when one is given, and a GET otherwise. It returns the
        // response body as a string. Reading inputStream throws on an error status, which fails
        // the test.
        fun call(path: String, body: String?, headers: Map<String, String> = emptyMap()): String {
            val c = URL(driver.backend.baseUrl() + "/api/" + path).openConnection() as HttpURLConnection
            headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
            if (body != null) c.apply { requestMethod = "POST"; doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
            return c.inputStream.use { it.readBytes().decodeToString() }
        }
        // Signs in again to get the id and token that the favourites request needs as headers.
        val auth = com.google.gson.JsonParser.parseString(call("users/auth", "email=listener%40example.com&password=hibiki123")).asJsonObject
        val list = com.google.gson.JsonParser.parseString(call("user_favorites", null, mapOf(
            "X-Hibiki-User-Id" to auth["id"].asString, "X-Hibiki-Access-Token" to auth["access_token"].asString))).asJsonArray
        // Each favourite entry holds a program object, and its id is what the test compares.
        return list.map { it.asJsonObject["program"].asJsonObject["id"].asInt }
    }

    companion object {
        /**
         * Lists the view followed by all its descendants, depth first in tree order.
         */
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

        /** The list row that holds [v]. */
        fun row(v: View): View = if (v.parent is RecyclerView) v else row(v.parent as View)

        /**
         * Lists every fragment, each followed by its child fragments at any depth.
         */
        fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

        /**
         * Returns the first fragment of type T found by that depth-first walk, or null if there is
         * none.
         */
        inline fun <reified T : Fragment> find(fm: FragmentManager): T? = fragments(fm).filterIsInstance<T>().firstOrNull()
    }
}
