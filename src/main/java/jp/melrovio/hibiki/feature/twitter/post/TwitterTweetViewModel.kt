/*
 * Holds the state of a tweet composer and posts the tweet. The text is kept in the
 * SavedStateHandle and starts as the hash tag, and its measured length drives the remaining-count
 * label and its color. submit validates the text, then posts it through the repository, with
 * results observed on the UI scheduler and written to the progress, message and finish sinks. The
 * progress flag blocks a second submit until the post ends, and onCleared drops any pending post.
 */
package jp.melrovio.hibiki.feature.twitter.post

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.TwitterRepository
import jp.melrovio.lib.livedata.Event
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber
import twitter.Validator
import twitter4j.Status
import twitter4j.auth.AccessToken

class TwitterTweetViewModel(
    private val appContext: Context,
    private val handle: SavedStateHandle,
    private val twitterRepository: TwitterRepository,
    private val schedulerProvider: SchedulerProvider,
    private val finishSink: MutableLiveData<Event<Unit>>,
    private val messageSink: MutableLiveData<String?>,
    private val progressSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable
) : ViewModel() {

    companion object {
        /** ツイートの最大文字数 */
        private const val MAX_TEXT_LENGTH = 140

        private const val KEY_TEXT = "_text"
    }

    /**
     * Used by Hilt; it builds fresh sinks, with progress starting as false so the first submit is
     * not blocked.
     */
    @Inject
    constructor(
        @ApplicationContext appContext: Context,
        handle: SavedStateHandle,
        twitterRepository: TwitterRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        appContext,
        handle,
        twitterRepository,
        schedulerProvider,
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(false),
        CompositeDisposable()
    )

    /**
     * SavedStateHandleから取得するハッシュタグ。未指定なら空文字。
     */
    private val hashTags: String = handle.get<String>("_hash_tag") ?: ""

    /**
     * ツイートの文字数と妥当性を判定する。
     */
    private val validator = Validator()

    /**
     * アクセストークン
     */
    private val accessToken: LiveData<AccessToken> = twitterRepository.accessToken

    /**
     * ツイート内容。初期値はハッシュタグ。
     */
    val text: MutableLiveData<String> = handle.getLiveData(KEY_TEXT, hashTags)

    /**
     * ツイートの文字数
     */
    val textLength: LiveData<Int> = text.map {
        validator.getTweetLength(it!!)
    }

    /**
     * 残り文字数の表示テキスト
     */
    val charLimitText: LiveData<String> = textLength.map {
        // For example, a length of 150 gives -10 and the label "10文字オーバー", while 140 gives
        // "残り0文字".
        val remainder = MAX_TEXT_LENGTH - it
        if (remainder >= 0) {
            "残り${remainder}文字"
        } else {
            "${-remainder}文字オーバー"
        }
    }

    /**
     * Both colors are resolved once, when the view model is built.
     */
    private val textColorBlack: Int = ContextCompat.getColor(appContext, R.color.LLSN_TextBlack)
    private val textColorRed: Int = ContextCompat.getColor(appContext, R.color.LLSN_TextRed)

    val charLimitColor: LiveData<Int> = textLength.map {
        // Uses the same boundary as charLimitText, so exactly 140 stays black.
        if (MAX_TEXT_LENGTH - it >= 0) {
            textColorBlack
        } else {
            textColorRed
        }
    }

    /**
     * 完了合図
     */
    val finish: LiveData<Event<Unit>>
        get() = finishSink

    /**
     * メッセージ
     */
    val message: MutableLiveData<String?>
        get() = messageSink

    /**
     * プログレス表示
     */
    val progress: LiveData<Boolean>
        get() = progressSink

    override fun onCleared() {
        // Disposing here stops a pending post from writing to the sinks after the view model is
        // cleared.
        disposables.clear()
        super.onCleared()
    }

    // MARK: - Actions
    /**
     * 入力内容を検証してツイートを投稿する。
     */
    fun submit() {
        // Ignores taps while a post or validation is in progress.
        if (progress.value == true) return
        progressSink.value = true
        val text = text.value!!
        // The checks run in order and only the first failing one sets the message, so blank text
        // is reported before length or invalid characters.
        val errorMessage: String? = when {
            text.isNullOrBlank() -> {
                "テキストが入力されていません"
            }
            validator.getTweetLength(text) > MAX_TEXT_LENGTH -> {
                "入力文字数がオーバーしています。"
            }
            !validator.isValidTweet(text) -> {
                "使用できない文字が含まれています。"
            }
            else -> {
                null
            }
        }

        if (errorMessage == null) {
            _postTweet(text)
        } else {
            // Resets progress so the user can fix the text and submit again.
            progressSink.value = false
            messageSink.value = errorMessage
        }
    }

    /**
     * The posted text is the value that was validated in submit, not a later edit.
     */
    private fun _postTweet(text: String) {
        twitterRepository.postTweet(text)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onComplete = {
                    progressSink.value = false
                    messageSink.value = "Twitterへの投稿に失敗しました"
                },
                onSuccess = {
                    progressSink.value = false
                    messageSink.value = "Twitterへ投稿しました"
                    finishSink.value = Event(Unit)
                },
                onError = {
                    Timber.e(it)
                    progressSink.value = false
                    messageSink.value = "Twitterへの投稿に失敗しました"
                }
            ).addTo(disposables)
    }
}
