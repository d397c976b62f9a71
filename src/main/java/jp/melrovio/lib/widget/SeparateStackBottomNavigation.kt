/*
 * Keeps one NavHostFragment per navigation graph in a single fragment manager, each added to its
 * own sub-container, so that each graph keeps its own back stack. Switching graphs raises the
 * chosen host to RESUMED and caps every other host at CREATED. attach wires the bottom view,
 * lifecycle observer, back-stack listener and back-press callback, and detach must undo that
 * wiring. Item selections and each ON_RESUME go through update, which commits the lifecycle change
 * and then reports the current destination. Back presses go first to the current graph's
 * controller and then to the onNavStackBottom hook; if neither handles them, they are passed on to
 * the activity.
 */
package jp.melrovio.lib.widget

import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import timber.log.Timber

/**
 * Bottom navigation that keeps a separate NavHostFragment (and back stack) per navigation graph.
 */
open class SeparateStackBottomNavigation(
        protected val subContainerIdList: List<Int>,
        protected var enterAnim: Int = 0,
        protected var exitAnim: Int = 0,
        protected var popEnterAnim: Int = 0,
        protected var popExitAnim: Int = 0
) {
    /**
     * _attach sets these fields, and detach clears the view, lifecycle owner, fragment manager,
     * destination listener and activity.
     */
    protected var _view: BottomNavigationView? = null
    protected var _lifecycleOwner: LifecycleOwner? = null
    protected var _fragmentManager: FragmentManager? = null
    protected var _activity: AppCompatActivity? = null
    protected var _destinationChangedListener: NavController.OnDestinationChangedListener? = null
    protected var _navigationItemSelectedListener: OnNavigationItemSelectedListener? = null
    /**
     * This is false while _attach creates the hosts, so destination changes fired during setup are
     * not forwarded to the caller's listener.
     */
    protected var enableCallback = false
    /**
     * This is null until the first update picks a graph. After that, update(force) keeps this
     * graph instead of reading the view's selection.
     */
    protected var _currGraphId: Int? = null
    protected var _currNavController: NavController? = null
    protected var _settingsMap: Map<Int, DestinationSetting>? = null

    /**
     * Maps each host controller's graph id to its fragment tag. Hosts are always looked up again
     * by tag rather than held directly.
     */
    protected val graphIdToTagMap = SparseArray<String>()

    /**
     * Controls whether the bottom view is shown while a given graph is current. An entry with
     * graphId DEFAULT (0) is the fallback for graphs that have no entry of their own.
     */
    class DestinationSetting(val graphId: Int, val enableBottomNavigation: Boolean) {
        companion object {
            const val DEFAULT: Int = 0
        }
    }

    /**
     * On every ON_RESUME, this reapplies the current graph with force, so the host lifecycles and
     * the view visibility are reasserted even when the graph id has not changed.
     */
    protected open val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            update(true)
        }
    }

    /**
     * The same instance is registered on every host controller, so that
     * cleanupLocalDestinationChangedListener can remove exactly this object.
     */
    protected open val localDestinationChangedListener = object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(navController: NavController, destination: NavDestination, arguments: Bundle?) {
            handleDestinationChange(navController, destination)
        }
    }

    protected fun handleDestinationChange(navController: NavController, destination: NavDestination) {
        // onBackPressed disables the callback before delegating to the activity, so any later
        // navigation turns it back on here.
        onBackPressedCallback.isEnabled = true
        updateBottomNavigationView(navController, destination)
        callOnDestinationChanged(navController, destination)
    }

    protected open fun updateBottomNavigationView(navController: NavController, destination: NavDestination) {
        val view = _view ?: return
        val settingsMap = _settingsMap ?: return

        // Settings are keyed by graphId, so they are looked up by the controller's graph id. A
        // graph with no entry falls back to the DEFAULT (0) entry. If neither exists,
        // visibility is left unchanged.
        val setting = settingsMap[navController.graph.id] ?: settingsMap[DestinationSetting.DEFAULT] ?: run {
            Timber.w("Unknown destination: $destination")
            return
        }
        // GONE, not INVISIBLE, so the hidden bar also gives up its layout space.
        view.visibility = if (setting.enableBottomNavigation) View.VISIBLE else View.GONE
    }

    protected open fun callOnDestinationChanged(navController: NavController, destination: NavDestination) {
        Timber.i("onDestinationChanged: ${enableCallback} ${navController} ${destination}")
        if (enableCallback) {
            // Arguments are always forwarded as null, whatever the controller reported.
            _destinationChangedListener?.onDestinationChanged(navController, destination, null)
        }
    }

    protected open val navigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            return this@SeparateStackBottomNavigation.onNavigationItemSelected(item)
        }
    }

    protected open val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@SeparateStackBottomNavigation.onBackPressed()
        }
    }

    /**
     * Forwards to the onBackStackStackChanged hook only while a fragment manager is attached. The
     * hook does nothing in this class.
     */
    protected open val onBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            _fragmentManager?.let {
                onBackStackStackChanged(it)
            }
        }
    }

    /**
     * Uses the fragment's child fragment manager and the fragment's lifecycle. The cast throws
     * ClassCastException if the host activity is not an AppCompatActivity.
     */
    open fun attach(
            view: BottomNavigationView,
            fragment: Fragment,
            navGraphIds: List<Int>,
            container: FrameLayout,
            destinationChangedListener: NavController.OnDestinationChangedListener?,
            destinationSettings: List<DestinationSetting>?,
            listener: OnNavigationItemSelectedListener?
    ) {
        _attach(
                view = view,
                lifecycleOwner = fragment,
                fragmentManager = fragment.childFragmentManager,
                activity = fragment.requireActivity() as AppCompatActivity,
                navGraphIds = navGraphIds,
                container = container,
                destinationChangedListener = destinationChangedListener,
                destinationSettings = destinationSettings,
                listener = listener
        )
    }

    open fun attach(
            view: BottomNavigationView,
            activity: AppCompatActivity,
            navGraphIds: List<Int>,
            container: FrameLayout,
            destinationChangedListener: NavController.OnDestinationChangedListener?,
            destinationSettings: List<DestinationSetting>?,
            listener: OnNavigationItemSelectedListener?
    ) {
        _attach(
                view = view,
                lifecycleOwner = activity,
                fragmentManager = activity.supportFragmentManager,
                activity = activity,
                navGraphIds = navGraphIds,
                container = container,
                destinationChangedListener = destinationChangedListener,
                destinationSettings = destinationSettings,
                listener = listener
        )
    }

    /**
     * subContainerIdList is indexed in parallel with navGraphIds, so it needs at least as many
     * entries. updateImmediate defaults to false, which leaves the first switch to the next
     * ON_RESUME.
     */
    protected fun _attach(
            view: BottomNavigationView,
            lifecycleOwner: LifecycleOwner,
            fragmentManager: FragmentManager,
            activity: AppCompatActivity,
            navGraphIds: List<Int>,
            container: FrameLayout,
            destinationChangedListener: NavController.OnDestinationChangedListener?,
            destinationSettings: List<DestinationSetting>?,
            listener: OnNavigationItemSelectedListener?, updateImmediate: Boolean = false) {

        enableCallback = false
        this._view = view
        this._lifecycleOwner = lifecycleOwner
        this._fragmentManager = fragmentManager
        this._activity = activity
        this._destinationChangedListener = destinationChangedListener
        this._settingsMap = destinationSettings?.associateBy { it.graphId }
        this._navigationItemSelectedListener = listener

        navGraphIds.size.for_(0) { index ->
            val navGraphId = navGraphIds[index]
            // Tags follow the index, for example "NavHostFragment#0" then "NavHostFragment#1", so
            // a restored fragment manager yields the same hosts again.
            val navHostFragmentTag = getNavHostFragmentTag(index)

            val navHostFragment = obtainNavHostFragment(
                    fragmentManager,
                    navHostFragmentTag,
                    navGraphId,
                    container,
                    subContainerIdList[index]
            )
            // The key is the graph id read from the controller, which update and
            // getNavHostFragment compare against.
            graphIdToTagMap.put(navHostFragment.navController.graph.id, navHostFragmentTag)
            navHostFragment.navController.addOnDestinationChangedListener(localDestinationChangedListener)
        }

        view.setOnNavigationItemSelectedListener(navigationItemSelectedListener)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        fragmentManager.addOnBackStackChangedListener(onBackStackChangedListener)
        activity.onBackPressedDispatcher.addCallback(onBackPressedCallback)
        // Forwarding to the caller's listener starts only after every host and listener is
        // registered.
        enableCallback = true
        if (updateImmediate) update(false)
    }

    protected open fun _attachNavHostFragment(ft: FragmentTransaction, navHostFragment: Fragment) {
        // Only the host that gets RESUMED runs to the resumed state.
        ft.setMaxLifecycle(navHostFragment, Lifecycle.State.RESUMED)
    }

    protected open fun _detachNavHostFragment(ft: FragmentTransaction, navHostFragment: Fragment) {
        // Hidden hosts stay created, with their controller and back stack, but are never started
        // or resumed.
        ft.setMaxLifecycle(navHostFragment, Lifecycle.State.CREATED)
    }

    protected open fun getNavHostFragmentTag(index: Int): String {
        return "NavHostFragment#$index"
    }

    /**
     * Reuses a host already registered under the tag, for example after state restoration, and
     * otherwise creates one for the graph in the sub-container. Either way it is capped at
     * CREATED. commitNow makes the host and its controller available at once, which _attach needs
     * to read the graph id and add the listener.
     */
    protected fun obtainNavHostFragment(
            fragmentManager: FragmentManager,
            navHostFragmentTag: String,
            navGraphId: Int,
            container: FrameLayout,
            subContainerId: Int
    ): NavHostFragment {
        var navHostFragment = fragmentManager.findFragmentByTag(navHostFragmentTag) as? NavHostFragment
        if (navHostFragment != null) {
            fragmentManager.beginTransaction().apply {
                _detachNavHostFragment(this, navHostFragment!!)
            }.commitNow()
            return navHostFragment
        } else {
            navHostFragment = NavHostFragment.create(navGraphId)
            fragmentManager.beginTransaction().apply {
                add(subContainerId, navHostFragment, navHostFragmentTag)
                _detachNavHostFragment(this, navHostFragment!!)
            }.commitNow()
            return navHostFragment
        }
    }

    open fun detach() {
        // This must run before _fragmentManager is cleared, because the cleanup looks the hosts up
        // through it.
        cleanupLocalDestinationChangedListener()
        _view?.setOnNavigationItemSelectedListener(null)
        this._view = null
        this._lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        this._lifecycleOwner = null
        this._fragmentManager?.removeOnBackStackChangedListener(onBackStackChangedListener)
        this._fragmentManager = null
        this._destinationChangedListener = null
        onBackPressedCallback.remove()
        this._activity = null
    }

    protected open fun cleanupLocalDestinationChangedListener() {
        val fragmentManager = _fragmentManager ?: return
        // Walks every tag recorded at attach and removes the shared listener from each host that
        // still exists.
        graphIdToTagMap.size().for_(0) { index ->
            val graphId = graphIdToTagMap.keyAt(index)
            val navHostFragmentTag = graphIdToTagMap.valueAt(index)
            val navHostFragment = fragmentManager.findFragmentByTag(navHostFragmentTag) as? NavHostFragment
            navHostFragment?.navController?.removeOnDestinationChangedListener(localDestinationChangedListener)
        }
    }

    /**
     * Returns false when detached, after state is saved (a commit then would throw), or when the
     * graph is already current and force is false. For example, with {A→#0, B→#1} and nextGraphId
     * B, one transaction resumes #1, caps #0 and sets _currGraphId to B. If no key matches, every
     * host is capped and the current graph stays as it was.
     */
    protected open fun update(nextGraphId: Int, force: Boolean): Boolean {
        val fragmentManager = this._fragmentManager ?: return false
        if (fragmentManager.isStateSaved) return false

        if (!force) {
            _currGraphId?.let {
                if (nextGraphId == it) {
                    return false
                }
            }
        }

        fragmentManager.beginTransaction().apply {
            if (enterAnim != 0 || exitAnim != 0 || popEnterAnim != 0 || popExitAnim != 0) {
                setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            }
            graphIdToTagMap.size().for_(0) { i ->
                val graphId = graphIdToTagMap.keyAt(i)
                val navHostFragmentTag = graphIdToTagMap.valueAt(i)
                (fragmentManager.findFragmentByTag(navHostFragmentTag) as? NavHostFragment)?.let {
                    if (graphId == nextGraphId) {
                        _currGraphId = nextGraphId
                        _currNavController = it.navController
                        _attachNavHostFragment(this, it)
                    } else {
                        _detachNavHostFragment(this, it)
                    }
                } ?: run {
                    Timber.e("navHostFragment not exist: $navHostFragmentTag")
                    // Every recorded tag must still resolve to a host; otherwise the switch aborts
                    // with an exception.
                    throw IllegalStateException()
                }
            }
            // Lets the fragment manager reorder and optimise the lifecycle changes of this one
            // transaction.
            setReorderingAllowed(true)
        }.commit()

        // The commit is asynchronous, but _currNavController was already set in the loop, so the
        // new graph's destination is reported now.
        updateDestination()
        return true
    }

    /**
     * Inside run, selectedItemId is the view's own Int, which means menu item ids must equal graph
     * ids for the first switch to find a host.
     */
    protected open fun update(force: Boolean = false): Boolean {
        return _view?.run {
            update(nextGraphId = _currGraphId ?: selectedItemId, force = force)
        } ?: false
    }

    protected fun updateDestination() {
        _currNavController?.apply {
            // Throws if the controller has no current destination yet.
            handleDestinationChange(this, requireCurrentDestination())
        }
    }

    protected open fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The listener receives the graph that was current before the switch. The return value is
        // false when no switch happens.
        _navigationItemSelectedListener?.onNavigationItemSelected(_currGraphId, item)
        return update(item.itemId, false)
    }

    protected open fun onBackStackStackChanged(fragmentManager: FragmentManager) {
    }

    /**
     * Navigating up in the current graph comes first, then the onNavStackBottom hook. If neither
     * handles the press, the callback disables itself so the activity's onBackPressed does not
     * loop back here. It is re-enabled on the next destination change.
     */
    protected open fun onBackPressed() {
        Timber.i("onBackPressed")
        _currNavController?.let {
            if (it.navigateUp()) return
            if (onNavStackBottom(it)) return
        }
        onBackPressedCallback.isEnabled = false
        _activity?.onBackPressed()
    }

    /**
     * @return true if handle on current NavController
     */
    protected open fun onNavStackBottom(navController: NavController): Boolean {
        return false
    }

    /**
     * Each missing step (no fragment manager, unknown graph id, no host for the tag) logs a
     * warning and returns null.
     */
    fun getNavHostFragment(navGraphId: Int): NavHostFragment? {
        val fragmentManager = _fragmentManager ?: run {
            Timber.w("fragmentManager is null")
            return null
        }
        val navHostFragmentTag = graphIdToTagMap.get(navGraphId) ?: run {
            Timber.w("navHostFragmentTag not found: $navGraphId")
            return null
        }
        return (fragmentManager.findFragmentByTag(navHostFragmentTag) as? NavHostFragment) ?: run {
            Timber.w("navHostFragment not found: $navHostFragmentTag")
            return null
        }
    }

    /**
     * Returns the first child of the current host's child fragment manager, or null if there is no
     * current graph or no child.
     */
    val currentFragment: Fragment? get() {
        return _currGraphId?.let { graphId ->
            getNavHostFragment(graphId)?.childFragmentManager?.fragments?.getOrNull(0)
        }
    }

    fun unselectMenu() {
        val view = _view ?: return
        val menu = view.menu
        // Group 0 is made non-exclusive for a moment, because an exclusive group cannot have every
        // item unchecked. Exclusivity is restored afterwards.
        menu.setGroupCheckable(0, true, false)
        val size = menu.size()
        for (i in 0 until size) {
            menu.getItem(i).isChecked = false
        }
        menu.setGroupCheckable(0, true, true)
    }

    var selectedItemId: Int?
        get() {
        val view = _view ?: return null
        val selectedId = view.selectedItemId
        // The view reports 0 when nothing is selected; this is mapped to null.
        return if (selectedId == 0) null else selectedId
    }
        set(id) {
        val view = _view ?: return
        // A null id or a missing view leaves the selection unchanged. A real id goes through the
        // view's selection, which reaches the item-selected listener.
        view.selectedItemId = id ?: return
    }

    interface OnNavigationItemSelectedListener {
        /**
         * Called before the switch, with the graph id that was current until then (null before the
         * first switch).
         */
        fun onNavigationItemSelected(currGraphId: Int?, item: MenuItem)
    }

}

// Runs action for each index from start up to, not including, the receiver.
private inline fun Int.for_(start: Int, action: (Int) -> Unit) {
    // Runs nothing when the receiver is not greater than start, so an empty map or list does
    // nothing.
    for (index in start until this) {
        action(index)
    }
}

/**
 * Throws IllegalArgumentException when the controller has no current destination.
 */
private fun NavController.requireCurrentDestination(): NavDestination = requireNotNull(currentDestination)
