/*
 * Wraps the Twitter API service and token preferences in Rx streams subscribed on the io
 * scheduler. The access token lives in a LiveData seeded from preferences. Signing in through
 * getRequestToken and then refreshAccessToken stores the new token in both places. Timeline,
 * posting and streaming calls look the token up at subscription.
 */
package jp.melrovio.hibiki.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import jp.melrovio.hibiki.data.source.twitter.service.TwitterApiService
import jp.melrovio.hibiki.data.source.twitter.service.TwitterPrefService
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber
import twitter4j.Status
import twitter4j.auth.AccessToken
import twitter4j.auth.RequestToken
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Twitter sign-in, timeline and posting with the stored access token.
 */
@Singleton
class TwitterRepository @Inject constructor(
    private val apiService: TwitterApiService,
    private val prefService: TwitterPrefService,
    private val schedulerProvider: SchedulerProvider
) {
    private val accessTokenSink = MutableLiveData<AccessToken>(prefService.getAccessToken())

    /**
     * The signed-in user's token; null while signed out.
     */
    val accessToken: LiveData<AccessToken>
        get() = accessTokenSink

    fun getRequestToken(): Single<RequestToken> =
        apiService.loadRequestToken().subscribeOn(schedulerProvider.io)

    /**
     * Exchanges the verifier of the callback URL for an access token and stores it.
     */
    fun refreshAccessToken(redirectUrl: String, requestToken: RequestToken): Maybe<AccessToken> =
        apiService.refreshAccessToken(redirectUrl, requestToken)
            .doOnSuccess {
                // Preferences are written first. postValue then updates the LiveData later on the
                // main thread, so observers may see the token after the Maybe has already
                // succeeded.
                prefService.setAccessToken(it)
                accessTokenSink.postValue(it)
            }
            .subscribeOn(schedulerProvider.io)

    /**
     * defer runs requireAccessToken on subscription. A missing token therefore reaches subscribers
     * as an IllegalStateException error instead of being thrown here.
     */
    fun postTweet(text: String): Maybe<Status> =
        Maybe.defer { apiService.postTweet(requireAccessToken(), text) }.subscribeOn(schedulerProvider.io)

    fun getTimeline(hashTags: String, count: Int, maxId: Long): Single<List<Status>> =
        Single.defer { apiService.loadTimeline(requireAccessToken(), hashTags, count, maxId) }
            .subscribeOn(schedulerProvider.io)

    fun listenTimeline(key: String, hashTags: String): Observable<Status> =
        Observable.defer { apiService.listenTimeline(key, requireAccessToken(), hashTags) }
            .subscribeOn(schedulerProvider.io)

    /**
     * The stream is subscribed here and only errors are logged; callers get no completion signal.
     */
    fun shutdownListening(key: String) {
        apiService.shutdownListening(key)
            .subscribeOn(schedulerProvider.io)
            .subscribeBy(onError = { Timber.w(it) })
    }

    /**
     * Prefers the LiveData value, which can lag behind a posted update, then falls back to
     * preferences.
     */
    private fun requireAccessToken(): AccessToken =
        accessTokenSink.value ?: prefService.getAccessToken() ?: throw IllegalStateException("Twitter: not signed in")
}
