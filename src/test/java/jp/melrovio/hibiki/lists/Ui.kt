/*
 * Acts as the user on the running app. start marks the terms as agreed, launches the app, follows
 * it to MainActivity and waits for the bottom navigation. The other methods read texts, wait for
 * them, tap, pick list items and confirm dialogs. start must run before anything that reads main.
 * Through root, lookups prefer the newest dialog when one is open, and a failed wait becomes an
 * AssertionError that lists what the screen and the dialog held.
 */
package jp.melrovio.hibiki.lists

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.model.HbkIdName

/** Taps and looks as a user would on the app started by [AppDriver]. */
class Ui(val d: AppDriver) {
    /**
     * Set by start; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var main: MainActivity

    fun start(): Ui {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Stored before launch so the app starts with the terms already agreed.
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        val splash = d.launch()
        try {
            main = d.follow(MainActivity::class.java)
        } catch (e: IllegalStateException) {
            // If the splash never hands over to MainActivity, the error carries what the splash
            // screen and any dialog show.
            throw IllegalStateException("splash shows " + AppDriver.texts(splash.window.decorView) + " " + dialogTexts(), e)
        }
        d.waitUntil { main.findViewById<View>(jp.melrovio.hibiki.R.id.nav_search) != null }
        return this
    }

    /**
     * The newest dialog's window takes precedence over the activity, so taps go to an open dialog
     * by default.
     */
    val root: View get() = d.latestDialog?.window?.decorView ?: main.window.decorView
    fun texts(view: View = main.window.decorView) = AppDriver.texts(view)
    fun dialogTexts() = d.latestDialog?.window?.decorView?.let { AppDriver.texts(it) }.orEmpty()

    fun tab(id: Int) = main.findViewById<View>(id).performClick()

    fun see(text: String, view: () -> View = { main.window.decorView }) = waitFor(text) { texts(view()).any { it.contains(text) } }

    fun seeDialog(text: String) = waitFor(text) { dialogTexts().any { it.contains(text) } }

    private fun waitFor(text: String, condition: () -> Boolean) = try {
        // Waits up to 40 seconds. An IllegalStateException from the wait is rethrown as an
        // AssertionError naming the missing text.
        d.waitUntil(40_000, condition)
    } catch (e: IllegalStateException) {
        throw AssertionError("no \"$text\" in " + texts() + " / dialog " + dialogTexts(), e)
    }

    /** Picks [name] in the list dialog that is shown. */
    fun choose(name: String) {
        // A dialog must be open and hold a ListView whose adapter items are HbkIdName. first
        // throws NoSuchElementException when no item has the given name.
        val list = find(d.latestDialog!!.window!!.decorView) { it is ListView } as ListView
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as HbkIdName).name == name }
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }

    /** Taps the nearest clickable view holding [text]. */
    fun tap(text: String, root: View = this.root) {
        // Matches the whole text exactly, among shown views only. It then climbs the parents to
        // the first view with a click listener, so tapping a label inside a clickable row clicks
        // the row. If no ancestor listens, the cast of the parent fails at the top.
        var v: View = find(root) { it is TextView && it.isShown && it.text.toString() == text } ?: error("no view shows $text")
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    fun okDialog() {
        d.latestDialog!!.findViewById<View>(android.R.id.button1).performClick()
    }

    companion object {
        /**
         * Searches depth-first, testing each parent before its children, and returns the first
         * match, or null if nothing matches.
         */
        fun find(view: View, test: (View) -> Boolean): View? = when {
            test(view) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
            else -> null
        }

        /**
         * Lets the caller name the view type at the call site, as in view<EditText>(id).
         */
        fun <T : View> Activity.view(id: Int): T = findViewById(id)
    }
}
