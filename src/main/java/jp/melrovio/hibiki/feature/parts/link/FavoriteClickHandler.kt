/*
 * Handles a favorite toggle on a one-second throttle: without user auth it starts login, otherwise
 * it flips the item's current favorite state and logs the new one.
 */
package jp.melrovio.hibiki.feature.parts.link

import android.app.Activity
import java.util.concurrent.TimeUnit
import jp.melrovio.hibiki.model.UserAuth

abstract class FavoriteClickHandler<in T> : AbsClickHandler<T>(1, TimeUnit.SECONDS) {
    override fun handle(activity: Activity, item: T): Boolean {
        val userAuth = getUserAuth(item)
        if (userAuth == null) {
            doLogin(activity)
        } else {
            val favorite = getFavorite(item)
            if (favorite != null) {
                // A null result from toggleFavorite returns false, so postExec is skipped, while a
                // login prompt or a null favorite state still returns true.
                val toFavorited = toggleFavorite(activity, item, favorite) ?: return false
                log(item, toFavorited)
            }
        }
        return true
    }

    protected abstract fun getUserAuth(item: T): UserAuth?

    protected abstract fun getFavorite(item: T): Boolean?

    protected abstract fun doLogin(activity: Activity)

    protected abstract fun toggleFavorite(activity: Activity, item: T, favorite: Boolean): Boolean?

    protected abstract fun log(item: T, toFavorited: Boolean)
}
