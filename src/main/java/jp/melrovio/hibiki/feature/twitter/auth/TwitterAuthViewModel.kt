/*
 * Drives a Twitter OAuth sign-in: it fetches a request token from the repository when requestToken
 * is first read, then trades a redirect URL and that token for an access token. Results are
 * observed on the UI scheduler and written into private MutableLiveData sinks, which are exposed
 * as LiveData. The progressR flag guards both calls, so at most one repository request runs at a
 * time. All subscriptions go into one CompositeDisposable that is cleared in onCleared.
 */
package jp.melrovio.hibiki.feature.twitter.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import jp.melrovio.hibiki.data.repository.TwitterRepository
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber
import twitter4j.auth.AccessToken
import twitter4j.auth.RequestToken

/**
 * Takes the sinks and disposables as arguments, so callers can supply their own instances.
 */
class TwitterAuthViewModel constructor(
  private val handle: SavedStateHandle,
  private val twitterRepository: TwitterRepository,
  private val schedulerProvider: SchedulerProvider,
  private val requestTokenSink: MutableLiveData<RequestToken>,
  private val accessTokenSink: MutableLiveData<AccessToken>,
  private val progressWSink: MutableLiveData<Boolean>,
  private val progressRSink: MutableLiveData<Boolean>,
  private val disposables: CompositeDisposable
) : ViewModel() {
  /**
   * Starts both progress flags at false so that progress has non-null inputs from the start.
   */
  @Inject
  constructor(
    handle: SavedStateHandle,
    twitterRepository: TwitterRepository,
    schedulerProvider: SchedulerProvider
  ) : this(
    handle,
    twitterRepository,
    schedulerProvider,
    requestTokenSink = MutableLiveData(),
    accessTokenSink = MutableLiveData(null as AccessToken?),
    progressWSink = MutableLiveData(false),
    progressRSink = MutableLiveData(false),
    disposables = CompositeDisposable()
  )

  override fun onCleared() {
    // Disposes any pending request, so no callback writes to the sinks after the ViewModel is
    // cleared.
    disposables.clear()
    super.onCleared()
  }

  // The request token is loaded on first access.
  val requestToken: LiveData<RequestToken> by lazy {
    loadRequestToken()
    requestTokenSink
  }
  val accessToken: LiveData<AccessToken> get() = accessTokenSink

  val progressW: MutableLiveData<Boolean> get() = progressWSink
  val progressR: LiveData<Boolean> get() = progressRSink
  /**
   * Combines both flags into a single busy state. The w!! means progressW, which callers can set,
   * must never be set to null.
   */
  val progress = LiveDataMap.map2(progressW, progressR) { w, r -> w!! || r }

  private fun loadRequestToken() {
    // If a load is already running, for example a second call before the first returns, the call
    // is dropped without starting a new request.
    if (progressRSink.value == true) return
    progressRSink.value = true
    twitterRepository.getRequestToken()
      .observeOn(schedulerProvider.ui)
      .subscribeBy(
        onError = {
          progressRSink.value = false
          Timber.e(it)
        },
        onSuccess = { token ->
          progressRSink.value = false
          requestTokenSink.value = token
        })
      .addTo(disposables)
  }

  /**
   * This call shares the progressR guard, so it is ignored while the request token is still
   * loading. An empty result sets accessToken to null, and a token result sets accessToken to that
   * token.
   */
  fun refreshAccessToken(redirectUrl: String, requestToken: RequestToken) {
    if (progressRSink.value == true) return
    progressRSink.value = true
    twitterRepository.refreshAccessToken(redirectUrl, requestToken)
      .observeOn(schedulerProvider.ui)
      .subscribeBy(
        onError = {
          Timber.e(it)
          progressRSink.value = false
        },
        onComplete = {
          progressRSink.value = false
          accessTokenSink.value = null
        },
        onSuccess = { token ->
          progressRSink.value = false
          accessTokenSink.value = token
        }).addTo(disposables)
  }
}
