/*
 * Fragment extensions that navigate either through the fragment's own NavController, with slide
 * animations by default, or through the hosting MainActivity. navigateTo logs any navigation
 * exception as an error and returns false. The last two functions do nothing when the fragment's
 * activity is null or not a MainActivity.
 */
package jp.melrovio.hibiki.feature.parts.navigation

import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.lib.navigation.navigateSafe

import timber.log.Timber

/**
 * Built once and shared by every navigateTo call that passes no options. Pop animations use the
 * left slides and forward ones the right slides, the same order as NavHostContainer.doShow.
 */
private val defaultNavOptions = NavOptions.Builder()
    .setEnterAnim(R.anim.slide_in_right)
    .setExitAnim(R.anim.slide_out_right)
    .setPopEnterAnim(R.anim.slide_in_left)
    .setPopExitAnim(R.anim.slide_out_left)
    .build()

fun Fragment.navigateTo(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions = defaultNavOptions,
): Boolean {
    // findNavController throws IllegalStateException when no NavController can be found. That call
    // is inside the try, so this case also returns false.
    return try {
        findNavController().navigate(
            resId = resId,
            args = args,
            navOptions = navOptions,
        )
        true
    } catch (e: Exception) {
        Timber.e(e)
        false
    }
}

fun Fragment.navigateToSafe(direction: NavDirections) {
    findNavController().navigateSafe(direction)
}

fun Fragment.navigateToProgramDetail(programId: Int) {
    (activity as? MainActivity)?.navigateToProgramDetail(programId)
}

fun Fragment.navigateToLogin() {
    (activity as? MainActivity)?.navigateToLogin()
}
