/*
 * Returns the owner's view-model store, resolving the lazy owner on the first call and reusing it
 * afterwards.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
