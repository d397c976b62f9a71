/*
 * Keeps one NavHostFragment in a container, finding or creating it, showing and hiding it with
 * slide animations, and passing navigation calls to its NavController. attach must run first: it
 * registers an ON_DESTROY observer, stores the FragmentManager, finds the host by tag or adds a
 * new one, and caches its controller. Every other public method reads these cached fields and does
 * nothing, or returns false, 0 or null, while they are null. onDestroy clears them, so the
 * container acts as if it had never been attached.
 */
package jp.melrovio.hibiki.feature.parts.navhost

import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import jp.melrovio.hibiki.R
import jp.melrovio.lib.navigation.popBackStackAll

import timber.log.Timber

open class NavHostContainer(
    private val containerId: Int,
    private val navHostFragmentTag: String,
    private val navGraphId: Int,
) {
    protected var _fragmentManager: FragmentManager? = null
    protected var _navHostFragment: NavHostFragment? = null
    protected var _navController: NavController? = null
    private var onBackStackChangedListener: FragmentManager.OnBackStackChangedListener? = null
    private var onDestinationChangedListener: NavController.OnDestinationChangedListener? = null

    /**
     * The annotated method lets the lifecycle call onDestroy when the owner that attach received
     * is destroyed.
     */
    protected val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @Suppress("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            this@NavHostContainer.onDestroy()
        }
    }

    /* ライフサイクルと関連づけて、必要な初期化などを行う */
    fun attach(lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager) {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        this._fragmentManager = fragmentManager

        // Looking the host up by tag reuses a NavHostFragment that the FragmentManager restored
        // after recreation, instead of adding a second one.
        this._navHostFragment =
            obtainNavHostFragment(
                fragmentManager = fragmentManager,
                containerId = containerId,
                navHostFragmentTag = navHostFragmentTag,
                navGraphId = navGraphId,
            )
        this._navController = _navHostFragment?.navController
    }

    /**
     * Listeners are removed before the references are cleared, because removing them goes through
     * _navController and _navHostFragment.
     */
    protected open fun onDestroy() {
        onDestinationChangedListener?.let {
            _navController?.removeOnDestinationChangedListener(it)
        }
        onDestinationChangedListener = null
        onBackStackChangedListener?.let { listener ->
            _navHostFragment?.childFragmentManager?.removeOnBackStackChangedListener(listener)
        }
        _fragmentManager = null
        _navHostFragment = null
        _navController = null
    }

    protected open fun obtainNavHostFragment(
        fragmentManager: FragmentManager,
        containerId: Int,
        navHostFragmentTag: String,
        navGraphId: Int
    ): NavHostFragment {
        // The safe cast means a fragment with this tag but another type is ignored, and a new host
        // is created. commitNow adds the new host synchronously, so it is already in the manager
        // when attach reads its navController.
        return (fragmentManager.findFragmentByTag(navHostFragmentTag) as? NavHostFragment)
            ?: NavHostFragment.create(navGraphId).also {
                fragmentManager
                    .beginTransaction()
                    .add(containerId, it, navHostFragmentTag)
                    .commitNow()
            }
    }

    /**
     * The four animations are the reverse of the ones in doHide. attach rebuilds the view of a
     * host that doHide detached.
     */
    protected open fun doShow(fragmentManager: FragmentManager, navHostFragment: NavHostFragment) {
        fragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right,
                R.anim.slide_in_left,
                R.anim.slide_out_left,
            )
            .attach(navHostFragment)
            .commitNow()
    }

    fun show() {
        val fragmentManager = _fragmentManager ?: return
        val fragment = _navHostFragment ?: return
        // A commit after state is saved throws IllegalStateException, so the call is skipped
        // without any result.
        if (fragmentManager.isStateSaved) {
            return
        }
        doShow(fragmentManager, fragment)
    }

    /**
     * detach tears down the host's view but keeps the fragment in the manager, so doShow can
     * attach it again.
     */
    protected open fun doHide(fragmentManager: FragmentManager, navHostFragment: NavHostFragment) {
        fragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_left,
                R.anim.slide_out_left,
                R.anim.slide_in_right,
                R.anim.slide_out_right,
            )
            .detach(navHostFragment)
            .commitNow()
    }

    fun hide() {
        val fragmentManager = _fragmentManager ?: return
        val fragment = _navHostFragment ?: return
        if (fragmentManager.isStateSaved) {
            return
        }
        doHide(fragmentManager, fragment)
    }

    fun setVisible(visible: Boolean) {
        if (visible) {
            show()
        } else {
            hide()
        }
    }

    /**
     * This counts entries in the host's child FragmentManager, not the NavController back stack.
     * It is 0 while not attached.
     */
    val backStackEntryCount: Int get() =
        _navHostFragment?.childFragmentManager?.backStackEntryCount ?: 0

    /**
     * This is the first fragment in the child manager's list, or null when that list is empty or
     * the container is not attached.
     */
    val currentFragment: Fragment? get() =
        _navHostFragment?.childFragmentManager?.fragments?.firstOrNull()

    /* 最初の画面を呼び出す */
    fun start(@IdRes navId: Int, args: Bundle?, navOptions: NavOptions? = null) {
        _navController?.run {
            // popBackStackAll runs on the controller before navId is opened. Nothing happens while
            // not attached.
            popBackStackAll()
            navigate(navId, args, navOptions)
        }
    }

    fun navigate(@IdRes destinationId: Int, args: Bundle?, navOptions: NavOptions?): Boolean {
        val navController = _navController ?: return false
        // Exceptions from navigate, such as IllegalArgumentException for a destination that cannot
        // be reached, are logged as warnings and returned as false.
        return try {
            navController.navigate(destinationId, args, navOptions)
            true
        } catch (e: Exception) {
            Timber.w(e)
            false
        }
    }

    fun popBackStack(): Boolean {
        val navController = _navController ?: run {
            Timber.w("navController null")
            return false
        }
        val navHostFragment = _navHostFragment ?: run {
            Timber.w("navHostFragment null")
            return false
        }
        // The count and current entry are read only for logging. The result is whatever navigateUp
        // returns.
        val backStackEntryCount = navHostFragment.childFragmentManager.backStackEntryCount
        Timber.i(backStackEntryCount.toString())
        Timber.i(navController.currentBackStackEntry.toString())
        val pop = navController.navigateUp()
        Timber.i("pop: $pop")
        return pop
    }

    fun setOnDestinationChangedListener(listener: NavController.OnDestinationChangedListener) {
        // Only the latest listener is kept in the field, and onDestroy removes that one. While not
        // attached, the listener is neither added nor stored.
        _navController?.apply {
            addOnDestinationChangedListener(listener)
            onDestinationChangedListener = listener
        }
    }

    fun setOnBackStackChangedListener(listener: FragmentManager.OnBackStackChangedListener) {
        // As with the destination listener, only the latest listener is kept, and it is stored
        // only when the host exists.
        _navHostFragment?.childFragmentManager?.apply {
            addOnBackStackChangedListener(listener)
            onBackStackChangedListener = listener
        }
    }
}
