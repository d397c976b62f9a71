/*
 * Persists the signed-in CatalogApiUserAuth as a single Moshi JSON string in the app's default
 * SharedPreferences, behind a nullable property that parses on every read and serializes on every
 * write. If the stored text fails to parse, the read logs the error, deletes the entry and returns
 * null, so later reads return null without trying the bad data again.
 */
package jp.melrovio.hibiki.data.source.catalog.service

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiUserAuth
import timber.log.Timber

@Singleton
class CatalogPrefService @Inject constructor(
    @ApplicationContext
    appContext: Context,
    moshi: Moshi
) {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
    private val adapter: JsonAdapter<CatalogApiUserAuth> =
        moshi.adapter(CatalogApiUserAuth::class.java)

    /**
     * Writes use the core-ktx edit helper, which applies asynchronously, so a read right after a
     * set sees the new value in memory before it reaches disk.
     */
    var apiUserAuth: CatalogApiUserAuth?
        get() = if (prefs.contains(KEY_API_USER_AUTH)) {
            try {
                // If the adapter itself yields null, null is returned and the entry is kept.
                prefs.getString(KEY_API_USER_AUTH, null)?.let {
                    adapter.fromJson(it)
                }
            } catch (e: Exception) {
                Timber.e(e)
                prefs.edit { remove(KEY_API_USER_AUTH) }
                null
            }
        } else {
            null
        }
        set(value) {
            // Assigning null removes the entry, and if serialization fails the previously stored
            // value stays in place.
            if (value != null) {
                try {
                    adapter.toJson(value).let { data ->
                        prefs.edit { putString(KEY_API_USER_AUTH, data) }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            } else {
                prefs.edit { remove(KEY_API_USER_AUTH) }
            }
        }

    companion object {
        private const val KEY_API_USER_AUTH = "USER_AUTH_PREF_KEY"
    }
}
