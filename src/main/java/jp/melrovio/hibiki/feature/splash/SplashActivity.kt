/*
 * Hosts the splash screen: it sets the data-bound layout, then takes the navigation controller
 * from its NavHostFragment.
 */
package jp.melrovio.hibiki.feature.splash

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_splash)
        // Runs after setContentView so the fragment exists; the cast throws if it is missing or
        // not a NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }
}
