/*
 * Caches one service-status API entity as JSON in the private preferences file named
 * servicestatus, under a single key. Reads parse the stored JSON with a Moshi adapter built once
 * at construction, and writes serialise the entity back. Passing null clears the entry.
 */
package jp.melrovio.hibiki.data.source.servicestatus.service

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import jp.melrovio.hibiki.data.source.servicestatus.entity.ServiceStatusApiData

import timber.log.Timber

@Singleton
class ServiceStatusPrefService @Inject constructor(
    @ApplicationContext appContext: Context,
    moshi: Moshi
) {
    companion object {
        private const val KEY_SERVICE_STATUS = "_service_status"
    }

    private val pref: SharedPreferences = appContext.getSharedPreferences("servicestatus", Context.MODE_PRIVATE)
    private val adapter: JsonAdapter<ServiceStatusApiData> = moshi.adapter(ServiceStatusApiData::class.java)

    /**
     * Unparsable JSON is logged and removed, so the next read does not fail again, and the read
     * returns null. Stored JSON that is literally null also yields null.
     */
    fun getServiceStatus(): ServiceStatusApiData? = if (pref.contains(KEY_SERVICE_STATUS)) {
        try {
            pref.getString(KEY_SERVICE_STATUS, null)?.let { adapter.fromJson(it) }
        } catch (e: Exception) {
            Timber.e(e)
            pref.edit {
                remove(KEY_SERVICE_STATUS)
            }
            null
        }
    } else {
        null
    }

    fun setServiceStatus(value: ServiceStatusApiData?) {
        if (value != null) {
            val json = adapter.toJson(value)
            // edit from core-ktx applies the change asynchronously by default.
            pref.edit {
                putString(KEY_SERVICE_STATUS, json)
            }
        } else {
            pref.edit {
                remove(KEY_SERVICE_STATUS)
            }
        }
    }
}
