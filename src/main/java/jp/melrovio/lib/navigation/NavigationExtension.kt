/*
 * Adds NavController helpers that navigate only when the current destination knows the action, log
 * failures instead of throwing, and empty the back stack with a cap.
 */
package jp.melrovio.lib.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import timber.log.Timber

fun NavController.navigateSafe(actionId: Int) {
    // A null current destination and a missing action both skip navigation and only log at debug
    // level.
    if (currentDestination?.getAction(actionId) != null) {
        try {
            navigate(actionId)
        } catch (e: Exception) {
            Timber.e(e, "NavigationExtension#navigateSafe")
        }
    } else {
        Timber.d("No action for actionId: $actionId")
    }
}

fun NavController.navigateSafe(direction: NavDirections) {
    if (currentDestination?.getAction(direction.actionId) != null) {
        try {
            navigate(direction)
        } catch (e: Exception) {
            Timber.e(e, "NavigationExtension#navigateSafe")
        }
    } else {
        Timber.d("No action for direction: $direction")
    }
}

fun NavController.popBackStackAll() {
    var loopCount = 0
    // At most 100 entries are popped, even if popBackStack keeps returning true.
    while (popBackStack()) {
        loopCount++

        if (loopCount >= 100) {
            break
        }
    }
}
