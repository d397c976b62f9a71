/*
 * Loads one information entry by the id held in saved state, turns it into an ordered list of
 * detail items, and publishes the result on the ui scheduler. The load starts lazily on the first
 * read of data and can be repeated with reload. A call returns false if the progress flag shows a
 * load is already running. A private builder gathers the fetched entry and its list before the
 * final data object is made, and pending work is dropped in onCleared.
 */
package jp.melrovio.hibiki.feature.informationdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.model.HbkInformation
import jp.melrovio.lib.scheduler.SchedulerProvider

import timber.log.Timber

class InformationDetailViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<InformationDetailData>,
    private val errorSink: MutableLiveData<Throwable>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable
) : ViewModel() {

    /**
     * Progress starts as null, which the guard treats the same as false.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        catalogRepository: CatalogRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        catalogRepository,
        schedulerProvider,
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        CompositeDisposable()
    )

    /**
     * Read once at construction; a missing id throws here, before any load.
     */
    private val informationId = handle.get<Int>("_information_id")!!

    /**
     * The first read starts the load, and later reads return the same sink.
     */
    val data: LiveData<InformationDetailData> by lazy {
        loadData()
        dataSink
    }

    val error: MutableLiveData<Throwable> get() = errorSink

    val progressC: LiveData<Boolean> get() = progressCSink

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Returns false, and starts nothing, while a load is in progress.
     */
    fun reload(): Boolean {
        return loadData()
    }

    private fun loadData(): Boolean {
        if (progressCSink.value == true) {
            return false
        }
        // Progress is set to true until the load ends, so the in-progress guard above blocks a
        // second call.
        progressCSink.value = true
        // The builder first takes the fetched entry, then the list made from it, and build fails
        // if either is still null.
        Single.just(TmpData())
            .flatMap { data ->
                catalogRepository.getInformation(informationId)
                    .map { information ->
                        data.also { and ->
                            and.information = information
                        }
                    }
            }
            .map { data ->
                data.also { and ->
                    and.contentList = makeContentList(requireNotNull(and.information))
                }
            }
            .map { it.build() }
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = {
                    progressCSink.value = false
                    Timber.e(it)
                    errorSink.value = it
                },
                onSuccess = {
                    progressCSink.value = false
                    dataSink.value = it
                }
            )
            .addTo(disposables)
        return true
    }

    private fun makeContentList(information: HbkInformation): List<InformationDetailItem> {
        // Capacity covers the parts plus main, link and footer; with 2 parts and a link, the list
        // is main, part, part, link, footer, five items.
        val result = ArrayList<InformationDetailItem>(information.parts.size + 3)
        result.add(InformationDetailMainItem(information))
        information.parts.forEach { part ->
            result.add(InformationDetailPartItem(part))
        }
        val linkUrl = information.linkUrl
        // Null, empty or whitespace-only URLs add no link item.
        if (!linkUrl.isNullOrBlank()) {
            result.add(InformationDetailLinkItem(information, linkUrl))
        }
        result.add(InformationDetailFooterItem())
        return result.toList()
    }

    /**
     * Mutable holder that is filled step by step in the load chain.
     */
    private class TmpData(
        var information: HbkInformation? = null,
        var contentList: List<InformationDetailItem>? = null
    ) {

        fun build(): InformationDetailData {
            return InformationDetailData(
                requireNotNull(information),
                requireNotNull(contentList)
            )
        }

    }

}
