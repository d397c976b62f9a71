/*
 * Feeds AdParser.parseAvails one ad_info JSON response and checks the model it builds. It covers
 * the next token, one avail with two ads, pod positions counted from 1, durations in milliseconds,
 * tracking events, companions and extensions. The third entry in the ads array is null, yet the
 * result has two ads with adCount 2, so null entries are dropped before pod info is assigned. A
 * string that is not JSON gives null rather than an exception.
 */
package jp.melrovio.streaksplayer.ssai.api.ad

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric is used even though only parsing runs, so Android classes the parser touches are
 * available on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdParserTest {

    @Test
    fun adInfoGivesAvailsWithPodPositionsTrackingAndCompanions() {
        val response = AdParser.parseAvails("""{"nextToken": "n2", "avails": [{"availId": "av1", "durationInSeconds": 30.0,
            "startTimeInSeconds": 60.0, "ads": [
              {"adId": "c-1", "vastAdId": "v-1", "adTitle": "First", "adSystem": "sys", "startTimeInSeconds": 60.0,
               "durationInSeconds": 15.0, "trackingEvents": [{"eventType": "impression", "startTimeInSeconds": 60.0,
               "beaconUrls": ["http://localhost/imp"]}],
               "companionAds": [{"attributes": {"id": "cp", "width": "300", "height": "250"}, "sequence": 1,
               "companionClickThrough": "http://localhost/click", "staticResource": "http://localhost/cp.png"}],
               "extensions": [{"type": "t", "content": "<x/>"}]},
              {"adId": "c-2", "vastAdId": "v-2", "startTimeInSeconds": 75.0, "durationInSeconds": 15.0},
              null]}]}""")!!

        assertEquals("n2", response.nextToken)
        val avail = response.avails.single() as Avail
        assertEquals(60.0, avail.startTimeInSeconds, 0.0)
        val first = avail.ads[0] as VastAd
        val second = avail.ads[1] as VastAd
        assertEquals(2, avail.ads.size)
        assertEquals(listOf(1, 2), listOf(first.podInfo.adPosition, second.podInfo.adPosition))
        assertEquals(2, second.podInfo.adCount)
        // A durationInSeconds of 15.0 becomes 15000.0 ms.
        assertEquals(15000.0, first.durationMillis, 0.0)
        val impression = first.trackingEvents.single() as TrackingEvent2
        assertEquals("impression", impression.eventType)
        assertEquals(listOf("http://localhost/imp"), impression.beaconUrls)
        val companion = first.companionAds.single()
        assertEquals("http://localhost/click", companion.clickThrough)
        assertEquals("300", companion.attributes.width)
        assertEquals("<x/>", first.extensions.single().content)
        // An ad with no companionAds key in the JSON yields null, not an empty list.
        assertNull(second.companionAds)
        assertNull(AdParser.parseAvails("not json"))
    }
}
