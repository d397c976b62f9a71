/*
 * Holds observable state for a terms screen: a progress flag, an error code and text, and
 * visibility flags derived from them, where a nonzero code hides the web view.
 */
package jp.melrovio.hibiki.feature.terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import javax.inject.Inject

import jp.melrovio.lib.livedata.LiveDataMap

class TermsViewModel @Inject constructor() : ViewModel() {

    val progress = MutableLiveData(false)

    val errorCode = MutableLiveData(0)

    val errorDescription = MutableLiveData<String>()

    /**
     * Zero means no error, so a code such as 404 yields true.
     */
    val isError : LiveData<Boolean> = errorCode.map {
        return@map it != 0
    }

    val webviewVisible : LiveData<Boolean> = isError.map {
        return@map !it
    }

    /**
     * Error view stays hidden while progress is true, even when an error is set.
     */
    val errorVisible : LiveData<Boolean> = LiveDataMap.map2(isError, progress){ isError,isProgress ->
        return@map2 isError && !isProgress
    }
}
