/*
 * Checks resources against the code under Robolectric. The first test confirms that every layout
 * with a data-binding mapping inflates into a binding class named after it. The second confirms
 * that every class named by a navigation graph can be loaded. Layout and graph ids are read by
 * reflection from the fields of R.layout and R.navigation. Layouts that contain a
 * FragmentContainerView are left out, because hostsFragments finds them by scanning their compiled
 * XML.
 */
package jp.melrovio.hibiki

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /**
     * Wraps the application context in R.style.AppTheme so that theme attributes used by the
     * layouts resolve during inflation.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.AppTheme)
    private val mapper = DataBinderMapperImpl()

    @Test
    fun everyDataBindingLayoutInflatesIntoItsBindingClass() {
        val inflater = LayoutInflater.from(context)
        // A field named foo_bar is looked up as the tag "layout/foo_bar_0". A nonzero id from the
        // mapper marks it as a data-binding layout.
        val bound = R.layout::class.java.fields.filter { mapper.getLayoutId("layout/${it.name}_0") != 0 }
        // The count is pinned, so adding or removing a binding layout means changing this number.
        assertEquals(69, bound.size)
        // Layouts that host fragments (the nav hosts of the activities and the main screen) need their
        // Hilt activity; the app-start tests inflate them.
        for (field in bound.filterNot { hostsFragments(it.getInt(null)) }) {
            // Passing a throwaway FrameLayout as parent with attachToRoot false gives the layout
            // parent-based layout params without attaching it.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, field.getInt(null), FrameLayout(context), false)
            assertNotNull(field.name, binding)
            // Snake case becomes Pascal case plus "Binding", so foo_bar expects FooBarBinding.
            // startsWith also accepts classes whose names extend it, such as FooBarBindingImpl.
            val expected = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            assertTrue(field.name, binding!!.javaClass.simpleName.startsWith(expected))
        }
    }

    /**
     * Walks the parser events and returns true at the first START_TAG whose name is the fully
     * qualified FragmentContainerView. It returns false only after reaching END_DOCUMENT.
     */
    private fun hostsFragments(layout: Int): Boolean {
        val parser = context.resources.getLayout(layout)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "androidx.fragment.app.FragmentContainerView") return true
        }
        return false
    }

    @Test
    fun everyNavigationDestinationClassExists() {
        for (field in R.navigation::class.java.fields) {
            val parser = try {
                context.resources.getXml(field.getInt(null))
            } catch (e: android.content.res.Resources.NotFoundException) {
                continue // named in R.java, read by nothing
            }
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                // Reads android:name through the Android namespace URI. Tags without that
                // attribute are skipped.
                val name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name") ?: continue
                if (parser.name == "fragment" || parser.name == "dialog" || parser.name == "activity") {
                    // Class.forName throws when the class is missing, which fails the test. Only
                    // fragment, dialog and activity tags are checked.
                    Class.forName(name)
                }
            }
        }
    }
}
