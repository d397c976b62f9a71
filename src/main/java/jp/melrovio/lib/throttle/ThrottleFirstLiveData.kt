/*
 * Turns a LiveData into one that passes on only the first non-null value in each time window.
 * Source values feed a PublishSubject, RxJava throttleFirst drops later values within the window,
 * and the survivors are posted to a new LiveData.
 */
package jp.melrovio.lib.throttle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

object ThrottleFirstLiveData {

    fun <T> create(
        source: LiveData<T>,
        skipDuration: Long,
        unit: TimeUnit,
        scheduler: Scheduler,
        disposables: CompositeDisposable
    ): LiveData<T> {
        val data = MutableLiveData<T>()

        PublishSubject.create<T>()
            .also {
                source.observeForever { value ->
                    if (value != null) {
                        it.onNext(value)
                    }
                }
            }
            .throttleFirst(skipDuration, unit)
            .observeOn(scheduler)
            .subscribe {
                // postValue works from any scheduler's thread; values posted before the main
                // thread handles them collapse into the latest.
                data.postValue(it)
            }
            .addTo(disposables)

        return data
    }
}
