/*
 * Persists the first-startup flag in the default SharedPreferences through a property; edit
 * applies writes asynchronously.
 */
package jp.melrovio.hibiki.data.source.account.service

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountPrefService @Inject constructor(
    @ApplicationContext
    appContext: Context
) {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * False until the first start has been completed (terms agreed).
     */
    var firstStartup1: Boolean
        get() = prefs.getBoolean(KEY_FIRST_STARTUP_1, false)
        set(value) = prefs.edit { putBoolean(KEY_FIRST_STARTUP_1, value) }

    companion object {
        /**
         * Changing this key makes existing installs read false and run the first start again.
         */
        private const val KEY_FIRST_STARTUP_1 = "FIRST_STARTUP_1_PREF_KEY"
    }
}
