/*
 * Gives the lazily resolved owner's ViewModelStore each time it is invoked.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ProgramDetailStoreFromOwnerAlt(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is initialised on first access only.
        return ownerDelegate.value.viewModelStore
    }

}
