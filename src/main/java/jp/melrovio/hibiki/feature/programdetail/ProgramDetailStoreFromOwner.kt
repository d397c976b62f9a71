/*
 * Returns the owner's ViewModelStore when invoked, without resolving the owner until then.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ProgramDetailStoreFromOwner(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Forces the lazy owner on the first call.
        return ownerDelegate.value.viewModelStore
    }

}
