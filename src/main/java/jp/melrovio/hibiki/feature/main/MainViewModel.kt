/*
 * Keeps main screen state in SavedStateHandle, so the selected bottom-nav kind and the Twitter
 * visibility flag survive process recreation.
 */
package jp.melrovio.hibiki.feature.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import jp.melrovio.hibiki.utils.RuntimePermissionsHelper

class MainViewModel @Inject constructor(handle: SavedStateHandle) : ViewModel() {
    /**
     * Only the enum kind is saved, not the holder; it starts as HOME.
     */
    private val _lastNavFragmentKind = handle.getLiveData(KEY_LAST_NAV_FRAGMENT_KIND, NavFragmentKind.HOME)
    var twitterVisible: MutableLiveData<Boolean> = handle.getLiveData(KEY_TWITTER_VISIBLE, false)
    /**
     * Reads map the saved kind to its shared holder via getByKind; writes store just value.kind.
     */
    var lastNavFragment: NavFragmentHolder
        get() = _lastNavFragmentKind.value!!.let { NavFragmentHolder.getByKind(it) }
        set(value) { _lastNavFragmentKind.value = value.kind }

    // 権限チェック結果
    val permissionCheckResult = MutableLiveData<RuntimePermissionsHelper.PermissionCheckResult>()

    companion object {
        private const val KEY_TWITTER_VISIBLE = "_twitter_visible"
        private const val KEY_LAST_NAV_FRAGMENT_KIND = "_last_nav_fragment_kind"
    }
}
