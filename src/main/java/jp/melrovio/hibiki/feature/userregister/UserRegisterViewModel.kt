/*
 * Collects the fields of a user registration form and submits them through the catalog repository.
 * Every field except the password is stored in SavedStateHandle, so those values come back after
 * process recreation; the password is kept only in memory. The fields feed display labels and one
 * combined input, and that input's validity decides what submit() does. A valid submit toggles
 * progress and delivers the outcome as a one-shot Event on data or error, while an incomplete form
 * posts an Event on invalid. Service status is fetched once at construction, and both
 * subscriptions go into one CompositeDisposable that onCleared clears.
 */
package jp.melrovio.hibiki.feature.userregister

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository
import jp.melrovio.hibiki.model.HbkBirth
import jp.melrovio.hibiki.model.HbkGender
import jp.melrovio.hibiki.model.HbkPrefecture
import jp.melrovio.hibiki.model.HbkRegisterUser
import jp.melrovio.hibiki.model.ServiceStatus
import jp.melrovio.hibiki.model.def.HbkGenderDef
import jp.melrovio.hibiki.model.def.HbkPrefectureDef
import jp.melrovio.hibiki.model.error.HbkOperationError
import jp.melrovio.lib.livedata.Event
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber

class UserRegisterViewModel(
    private val handle: SavedStateHandle,
    private val appContext: Context,
    private val catalogRepository: CatalogRepository,
    private val serviceStatusRepository: ServiceStatusRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<Event<HbkRegisterUser>>,
    private val errorSink: MutableLiveData<Event<Throwable>>,
    private val invalidSink: MutableLiveData<Event<Unit>>,
    private val progressSink: MutableLiveData<Boolean>,
    private val serviceStatusSink: MutableLiveData<ServiceStatus>,
    private val disposables: CompositeDisposable
) : ViewModel() {

    @Inject
    constructor(
        handle: SavedStateHandle,
        @ApplicationContext appContext: Context,
        catalogRepository: CatalogRepository,
        serviceStatusRepository: ServiceStatusRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        appContext,
        catalogRepository,
        serviceStatusRepository,
        schedulerProvider,
        MutableLiveData<Event<HbkRegisterUser>>(),
        MutableLiveData<Event<Throwable>>(),
        MutableLiveData<Event<Unit>>(),
        MutableLiveData<Boolean>(false),
        MutableLiveData<ServiceStatus>(),
        CompositeDisposable()
    )

    companion object {
        /** SavedStateHandle の保存キー */
        private const val KEY_NAME = "_name"
        private const val KEY_EMAIL = "_email"
        private const val KEY_PREFECTURE = "_prefecture"
        private const val KEY_BIRTH = "_birth"
        private const val KEY_GENDER = "_gender"
        // No key exists for the password, so the password field is never restored from saved
        // state.
        private const val KEY_MAIL_CHECK = "_mail_check"
    }

    /**
     * This is null until loadServiceStatus succeeds, and it stays null if that request fails.
     */
    val serviceStatus: ServiceStatus?
        get() = serviceStatusSink.value

    val genderList: List<HbkGender> = HbkGenderDef.make(appContext)

    val prefectureList: List<HbkPrefecture> = HbkPrefectureDef.make(appContext)

    /** メールアドレス */
    val email: MutableLiveData<String> = handle.getLiveData(KEY_EMAIL, "")

    /**  ユーザー名 */
    val name: MutableLiveData<String> = handle.getLiveData(KEY_NAME, "")

    /** パスワード */
    val password: MutableLiveData<String> = MutableLiveData("")

    /** 性別 */
    val gender: MutableLiveData<HbkGender?> = handle.getLiveData<HbkGender?>(KEY_GENDER, null)

    /**
     * Shows the selected gender's name, or the R.string.hbk_gender_nil text while gender is null.
     */
    val genderText: LiveData<String> = LiveDataMap.map1Always(gender) { gender ->
        gender?.name ?: appContext.getString(R.string.hbk_gender_nil)
    }

    /** 生年月日 */
    val birth: MutableLiveData<HbkBirth?> = handle.getLiveData<HbkBirth?>(KEY_BIRTH, null)

    /**
     * For example, a birth with year 2000, month 4 and day 1 passes 2000, 4 and 1 as the three
     * arguments of user_register_birth_text_format; a null birth shows hbk_birth_nil.
     */
    val birthText: LiveData<String> = LiveDataMap.map1Always(birth) { birth ->
        if (birth != null) {
            appContext.getString(
                R.string.user_register_birth_text_format,
                birth.year,
                birth.month,
                birth.day
            )
        } else {
            appContext.getString(R.string.hbk_birth_nil)
        }
    }

    /**  都道府県 */
    val prefecture: MutableLiveData<HbkPrefecture?> = handle.getLiveData<HbkPrefecture?>(KEY_PREFECTURE, null)

    val prefectureText: LiveData<String> = LiveDataMap.map1Always(prefecture) { prefecture ->
        prefecture?.name ?: appContext.getString(R.string.hbk_prefecture_nil)
    }

    /** メール配信希望 */
    val mailCheck: MutableLiveData<Boolean> = handle.getLiveData(KEY_MAIL_CHECK, true)

    /**
     * Always true, because nothing in this class ever changes it.
     */
    val mailCheckEnabled: LiveData<Boolean> = MutableLiveData(true)

    /**
     * Builds a new UserRegisterInput from the seven fields. Email, name, password and mailCheck
     * each start with a non-null default; if any is later set to null, requireNotNull throws here.
     */
    private val input: LiveData<UserRegisterInput> = LiveDataMap.map7Always(
        email, name, password, gender, birth, prefecture, mailCheck
    ) { email, name, password, gender, birth, prefecture, mailCheck ->
        UserRegisterInput(
            requireNotNull(email),
            requireNotNull(name),
            requireNotNull(password),
            gender,
            birth,
            prefecture,
            requireNotNull(mailCheck)
        )
    }

    init {
        // 監視を付けておき、input の値を常に最新に保つ
        input.observeForever { }
        // Starts the status request as soon as the ViewModel is built, without waiting for any
        // caller.
        loadServiceStatus()
    }

    /**
     * Exposes the sinks as read-only LiveData, so only this class can set their values.
     */
    val data: LiveData<Event<HbkRegisterUser>>
        get() = dataSink

    val error: LiveData<Event<Throwable>>
        get() = errorSink

    val invalid: LiveData<Event<Unit>>
        get() = invalidSink

    val progress: LiveData<Boolean>
        get() = progressSink

    override fun onCleared() {
        // Disposes any pending registration or status subscription, so their callbacks no longer
        // write to the sinks after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * ユーザー登録を実行 入力が不正なら invalid を通知
     */
    fun submit() {
        // Progress stays true while a registration request is in flight, so repeated calls are
        // ignored instead of sending a second registration.
        if (progressSink.value == true) {
            return
        }
        // input.value is up to date only because of the forever observer attached in init.
        val currentInput = input.value
        // valid requires non-empty trimmed email, name and password plus a non-null birth and
        // prefecture, so the requireNotNull calls below cannot fail. Gender may still be null.
        if (currentInput != null && currentInput.valid) {
            progressSink.value = true
            catalogRepository.registerUser(
                currentInput.email,
                currentInput.password,
                currentInput.name,
                requireNotNull(currentInput.birth),
                requireNotNull(currentInput.prefecture),
                currentInput.gender,
                currentInput.mailCheck
            )
                .observeOn(schedulerProvider.ui)
                .subscribeBy(
                    onError = { t ->
                        progressSink.value = false
                        if (t !is HbkOperationError) {
                            // HbkOperationError is only forwarded to error; any other throwable is
                            // also logged.
                            Timber.e(t)
                        }
                        errorSink.value = Event(t)
                    },
                    onSuccess = { user ->
                        progressSink.value = false
                        dataSink.value = Event(user)
                    }
                ).addTo(disposables)
            return
        }
        // Reached when input is null or invalid; for example, a password of "  " trims to empty.
        invalidSink.value = Event(Unit)
    }

    /**
     * サービス状態を取得
     */
    private fun loadServiceStatus() {
        // The result is observed on the io scheduler, off the main thread, so postValue is used
        // because setValue must run on the main thread.
        serviceStatusRepository.getServiceStatus(false)
            .observeOn(schedulerProvider.io)
            .subscribeBy(
                onError = { t -> Timber.e(t) },
                onSuccess = { status -> serviceStatusSink.postValue(status) }
            ).addTo(disposables)
    }

    /**
     * Holds a snapshot of the form values; email, name and password are trimmed when the snapshot
     * is built.
     */
    private class UserRegisterInput(
        email: String,
        name: String,
        password: String,
        val gender: HbkGender?,
        val birth: HbkBirth?,
        val prefecture: HbkPrefecture?,
        val mailCheck: Boolean
    ) {
        /**
         * Whitespace is stripped before both validation and sending, so " a@b " is checked and
         * sent as "a@b".
         */
        val email = email.trim()
        val name = name.trim()
        val password = password.trim()

        val valid: Boolean
            get() = email.isNotEmpty() && name.isNotEmpty() && password.isNotEmpty() &&
                birth != null && prefecture != null
    }
}
