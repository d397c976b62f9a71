/*
 * Sends screen views and events to Google Analytics through one tracker configured from an XML
 * resource. Both methods are synchronized because sendScreen sets the screen name on the shared
 * tracker before sending, and concurrent calls could interleave.
 */
package jp.melrovio.hibiki.data.source.analytics.google.service

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.melrovio.hibiki.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 画面・イベントログ送信 <-> Google Analytics
 */
@Singleton
class GoogleAnalyticsApiService @Inject constructor(
    @ApplicationContext appContext: Context
) {
    private val tracker: Tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.google_analytics)

    @Synchronized
    fun sendScreen(screen: String, owner: Any?) {
        tracker.setScreenName(screen)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    @Synchronized
    fun sendEvent(category: String, action: String, label: String, value: Long?) {
        val builder = HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label)
        // The value is attached only when non-null.
        value?.let { builder.setValue(it) }
        tracker.send(builder.build())
    }
}
