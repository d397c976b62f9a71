/*
 * Wraps twitter4j calls in RxJava types: OAuth request and access tokens, hashtag search, posting,
 * and streaming of matching statuses. One shared Twitter client, given the consumer credentials at
 * construction, serves the token, search and post calls. loadTimeline and postTweet set the user's
 * access token on that client when they are called, not when they are subscribed. Each streaming
 * listener gets its own TwitterStream, kept under a caller-chosen key in streamMap through a weak
 * reference, so that shutdownListening can find it and stop it later. The usual order is
 * loadRequestToken, then refreshAccessToken with the redirect URL, then the timeline and post
 * calls with the returned token.
 */
package jp.melrovio.hibiki.data.source.twitter.service

import android.content.Context
import android.net.Uri

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.lang.ref.WeakReference

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

import twitter4j.FilterQuery
import twitter4j.Query
import twitter4j.StallWarning
import twitter4j.Status
import twitter4j.StatusDeletionNotice
import twitter4j.StatusListener
import twitter4j.Twitter
import twitter4j.TwitterFactory
import twitter4j.TwitterStream
import twitter4j.TwitterStreamFactory
import twitter4j.auth.AccessToken
import twitter4j.auth.RequestToken

@Singleton
class TwitterApiService @Inject constructor(@ApplicationContext private val appContext: Context) {
    private companion object {
        const val CONSUMER_KEY = "YOUR_CONSUMER_KEY"
        const val CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"
        const val CALLBACK_URL = "https://twitter.com"
        const val HASHTAG_SEPARATOR = "\\s+"
    }

    private var twitter: Twitter
    /**
     * Holds the streams by key for shutdownListening. The weak reference lets a stream be
     * collected, after which its lookup yields null.
     */
    private var streamMap = HashMap<String, WeakReference<TwitterStream>>(16)

    init {
        val twitter = TwitterFactory().instance.apply {
            setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET)
        }
        this.twitter = twitter
    }

    /**
     * The blocking network call runs on the subscribing thread. A null token makes requireNotNull
     * throw, and that exception is passed to onError.
     */
    fun loadRequestToken(): Single<RequestToken> = Single.create {
        try {
            val requestToken = twitter.getOAuthRequestToken(CALLBACK_URL)
            if (!it.isDisposed) {
                it.onSuccess(requireNotNull(requestToken))
            }
        } catch (e: Exception) {
            if (!it.isDisposed) {
                it.onError(e)
            }
        }
    }

    fun refreshAccessToken(redirectUrl: String, requestToken: RequestToken): Maybe<AccessToken> = Maybe.create {
        try {
            // A redirect URL without an oauth_verifier parameter passes null as the verifier. A
            // null token completes the Maybe empty instead of failing it.
            val oauthVerifier = Uri.parse(redirectUrl).getQueryParameter("oauth_verifier")
            val accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier)
            if (accessToken != null) {
                if (!it.isDisposed) {
                    it.onSuccess(accessToken)
                }
            } else {
                if (!it.isDisposed) {
                    it.onComplete()
                }
            }
        } catch (e: Exception) {
            Timber.w(e)
            if (!it.isDisposed) {
                it.onError(e)
            }
        }
    }

    /**
     * Splits on runs of whitespace and drops blank pieces, so "#a  #b " gives ["#a", "#b"], which
     * loadTimeline joins into "#a OR #b".
     */
    private fun toHashTags(text: String): Array<String> = text.split(HASHTAG_SEPARATOR.toRegex())
        .filter { it.isNotBlank() }
        .toTypedArray()

    fun loadTimeline(accessToken: AccessToken, hashtags: String, count: Int, maxId: Long): Single<List<Status>> {
        twitter.oAuthAccessToken = accessToken

        val query = Query()
        query.query = toHashTags(hashtags).joinToString(" OR ")
        query.count = count
        // A negative maxId, such as -1, leaves the query unbounded so the newest matches come
        // back. Otherwise results are limited to ids up to maxId.
        if (maxId >= 0L) {
            query.maxId = maxId
        }

        return Single.create {
            try {
                val search = twitter.search(query)
                // A null search result is treated as no tweets.
                val statuses = search?.tweets
                    ?: emptyList()
                if (!it.isDisposed) {
                    it.onSuccess(statuses)
                }
            } catch (e: Exception) {
                if (!it.isDisposed) {
                    it.onError(e)
                }
            }
        }
    }

    fun listenTimeline(key: String, accessToken: AccessToken, hashtags: String): Observable<Status> {
        val twitter = TwitterStreamFactory().instance.apply {
            setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET)
            setOAuthAccessToken(accessToken)
        }
        // The stream is created and registered at call time, before anyone subscribes. A second
        // call with the same key replaces the earlier entry.
        streamMap[key] = WeakReference(twitter)
        val filterQuery = FilterQuery().apply {
            track(*toHashTags(hashtags))
        }

        // The Observable only emits statuses and errors from the listener and never completes on
        // its own, so the caller ends it with shutdownListening.
        return Observable.create {
            try {
                Twitter4JHelper.addStatusListener(twitter, object : StatusListener {
                    override fun onStatus(status: Status) {
                        if (!it.isDisposed) {
                            it.onNext(status)
                        }
                    }

                    override fun onException(ex: Exception) {
                        if (!it.isDisposed) {
                            it.onError(ex)
                        }
                    }

                    override fun onTrackLimitationNotice(numberOfLimitedStatuses: Int) {
                    }

                    override fun onStallWarning(warning: StallWarning) {
                    }

                    override fun onScrubGeo(userId: Long, upToStatusId: Long) {
                    }

                    override fun onDeletionNotice(statusDeletionNotice: StatusDeletionNotice) {
                    }
                })
                // filter starts the stream for the tracked hashtags once the listener is in place.
                twitter.filter(filterQuery)
            } catch (e: Exception) {
                if (!it.isDisposed) {
                    it.onError(e)
                }
            }
        }
    }

    fun shutdownListening(key: String): Completable = Completable.create {
        try {
            val twitter = streamMap[key]?.get()
            // Errors from cleanUp and shutdown are swallowed, so the key is still removed and the
            // Completable still completes.
            streamMap.remove(key)
            try {
                twitter?.cleanUp()
            } catch (_: Throwable) {
            }
            try {
                twitter?.shutdown()
            } catch (_: Throwable) {
            }
            it.onComplete()
        } catch (e: Exception) {
            it.onError(e)
        }
    }

    fun postTweet(accessToken: AccessToken, text: String): Maybe<Status> {
        twitter.oAuthAccessToken = accessToken

        return Maybe.create {
            try {
                val status = twitter.updateStatus(text)
                if (status != null) {
                    if (!it.isDisposed) {
                        it.onSuccess(status)
                    }
                } else {
                    if (!it.isDisposed) {
                        it.onComplete()
                    }
                }
            } catch (e: Exception) {
                if (!it.isDisposed) {
                    it.onError(e)
                }
            }
        }
    }
}
