/*
 * Runs five bottom tabs, each with its own navigation stack (home, search, favorite, news,
 * settings), through a SeparateStackBottomNavigation attached in onCreateView and detached in
 * onDestroyView. Destination changes send screen and tap analytics. Tab selections reach the
 * selected tab's fragment as onNavigate, and action-bar updates go to the current tab's fragment.
 */
package jp.melrovio.hibiki.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentMainBinding
import jp.melrovio.hibiki.feature.parts.fragment.BaseFragment
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.widget.SeparateStackBottomNavigation
import timber.log.Timber

@AndroidEntryPoint
class MainFragment : Hilt_MainFragment() {

    private var _binding: FragmentMainBinding? = null

    /**
     * Five containers, one for each graph listed in onCreateView, in the same order.
     */
    private val separateStackBottomNavigation = object : SeparateStackBottomNavigation(
        listOf(
            R.id.nav_host_fragment_container_0,
            R.id.nav_host_fragment_container_1,
            R.id.nav_host_fragment_container_2,
            R.id.nav_host_fragment_container_3,
            R.id.nav_host_fragment_container_4,
        )
    ) {
        // At the bottom of a tab's stack, back returns to the home tab
        override fun onNavStackBottom(navController: NavController): Boolean {
            // Returning true uses up the back press by switching to home; on home or with no
            // selection, false lets back go on.
            if (selectedItemId != null && selectedItemId != R.id.nav_home) {
                selectedItemId = R.id.nav_home
                return true
            }
            return false
        }
    }

    private val bottomNavigationSettings = listOf(
        SeparateStackBottomNavigation.DestinationSetting(
            0,
            true,
        ),
    )

    private val navigationItemSelectedListener =
        object : SeparateStackBottomNavigation.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(currGraphId: Int?, item: MenuItem) {
                handleNavigate(currGraphId, item)
            }
        }

    /**
     * Logs only the five tab start destinations and ignores all others; search sends no view
     * event.
     */
    private val destinationChangedListener =
        NavController.OnDestinationChangedListener { controller, destination, arguments ->
            when (destination.id) {
                R.id.fragment_home -> {
                    LogSenderWrapper.sendScreen("home", this)
                    LogSenderWrapper.sendEvent("tap", "menu_home", "")
                    LogSenderWrapper.sendEvent("view", "view_home", "")
                }
                R.id.fragment_search -> {
                    LogSenderWrapper.sendScreen("search", this)
                    LogSenderWrapper.sendEvent("tap", "menu_search", "")
                }
                R.id.fragment_favorite -> {
                    LogSenderWrapper.sendScreen("user_favorites", this)
                    LogSenderWrapper.sendEvent("tap", "menu_user_favorite", "")
                    LogSenderWrapper.sendEvent("view", "view_user_favorites", "")
                }
                R.id.fragment_new_list -> {
                    LogSenderWrapper.sendScreen("notifications", this)
                    LogSenderWrapper.sendEvent("tap", "menu_notifications", "")
                    LogSenderWrapper.sendEvent("view", "view_notifications", "")
                }
                R.id.fragment_settings -> {
                    LogSenderWrapper.sendScreen("config", this)
                    LogSenderWrapper.sendEvent("tap", "menu_config", "")
                    LogSenderWrapper.sendEvent("view", "view_config", "")
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding holds the binding for the view's lifetime and is cleared in onDestroyView.
        val binding = FragmentMainBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            _binding = this
        }

        val bottomNavigationView = binding.bottomNavigationView

        val bottomNavigationMenuResIds = listOf(
            R.navigation.nav_home,
            R.navigation.nav_search,
            R.navigation.nav_favorite,
            R.navigation.nav_news,
            R.navigation.nav_settings,
        )

        val navHostFragmentContainer = binding.navHostFragmentContainer

        separateStackBottomNavigation.attach(
            bottomNavigationView,
            this,
            bottomNavigationMenuResIds,
            navHostFragmentContainer,
            destinationChangedListener,
            bottomNavigationSettings,
            navigationItemSelectedListener,
        )

        return binding.root
    }

    override fun onDestroyView() {
        // Detach mirrors the attach in onCreateView, since each new view gets a fresh attach.
        separateStackBottomNavigation.detach()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Forwards to the visible tab's fragment when it is a BaseFragment; otherwise nothing happens.
     */
    override fun updateActionBar() {

        (separateStackBottomNavigation.currentFragment as? BaseFragment)?.let {
            Timber.i("MainFragment#updateActionBar: ${it::class.java.simpleName}")
            it.updateActionBar()
        }
    }

    private fun handleNavigate(currGraphId: Int?, menuItem: MenuItem) {
        // True when the tapped item's id equals the current graph id, i.e. the tab already shown;
        // a null current graph gives false.
        val self = currGraphId != null && menuItem.itemId == currGraphId
        (getFragment(menuItem.itemId) as? BottomNavigationFragment)?.onNavigate(self)
    }

    /**
     * Finds the tab's NavHostFragment by menu item id and returns the first fragment of its child
     * manager, logging and returning null when the host is missing.
     */
    private fun getFragment(resId: Int): Fragment? {
        val navHostFragment = separateStackBottomNavigation.getNavHostFragment(resId)
            ?: run {
                Timber.w("NavHostFragment not found: $resId")
                return null
            }
        return navHostFragment.childFragmentManager.fragments[0] ?: run {
            Timber.w("fragment not found: $resId")
            return null
        }
    }

}
