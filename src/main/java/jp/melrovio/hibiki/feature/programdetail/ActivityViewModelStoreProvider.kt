/*
 * Returns the host activity's view-model store; requireActivity throws if the fragment has no
 * activity.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
