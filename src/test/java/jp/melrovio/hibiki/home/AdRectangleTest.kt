package jp.melrovio.hibiki.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import com.google.android.material.tabs.TabLayout
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.home.HomeFragment
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem.Kind.AD_RECTANGLE
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem.Kind.COPYRIGHT
import jp.melrovio.hibiki.feature.programcontent.ProgramContentItem.Kind.PROGRAM
import jp.melrovio.hibiki.home.HomeTest.Companion.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home grid's rectangle ad (the Adfurikun stand-in's placeholder), where the program list makes room for it. */
@RunWith(RobolectricTestRunner::class)
class AdRectangleTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val driver = AppDriver()

    @After
    fun tearDown() {
        StandInBackend.set("todaysDayOfWeek", null)
        driver.close()
    }

    @Test
    fun weekendTabShowsTheRectangleAdAfterTheThirdProgram() {
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        StandInBackend.set("todaysDayOfWeek", "1")
        val main = driver.startToMain()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        driver.waitUntil { tabs.tabCount == 8 }
        assertEquals("土日", tabs.getTabAt(7)!!.text)
        tabs.getTabAt(7)!!.view.performClick()
        var list: RecyclerView? = null
        driver.waitUntil {
            list = find<HomeFragment>(main.supportFragmentManager)!!.childFragmentManager.fragments
                .firstOrNull { it.isResumed && it.arguments?.getString("_day_of_week") == "satsun" }?.view?.findViewById(R.id.content_list)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        // After the third program a rectangle ad takes a whole row; the fourth program follows it.
        val kinds = (0 until list!!.adapter!!.itemCount).map { ProgramContentItem.Kind.byId(list!!.adapter!!.getItemViewType(it)) }
        assertEquals(listOf(PROGRAM, PROGRAM, PROGRAM, AD_RECTANGLE, PROGRAM, COPYRIGHT), kinds)

        // The user scrolls down to the ad's row: the stand-in's placeholder loads into it, tagged PR.
        list!!.scrollToPosition(3)
        fun row(): View? = list!!.findViewHolderForAdapterPosition(3)?.itemView
        driver.waitUntil { row()?.findViewById<ViewGroup>(R.id.ad_rectangle)?.let { AppDriver.texts(it) } == listOf("AD") }
        assertEquals(list!!.width, row()!!.width)
        assertEquals(listOf(app.getString(R.string.content_tag_pr)), AppDriver.texts(row()!!.findViewById(R.id.pr_tag)))
    }
}
