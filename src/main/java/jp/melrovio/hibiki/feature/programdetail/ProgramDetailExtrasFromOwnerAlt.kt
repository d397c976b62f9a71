/*
 * Resolves CreationExtras on demand, each time it is invoked, from an optional producer or a
 * lazily obtained owner.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ProgramDetailExtrasFromOwnerAlt(private val extrasProducer: Function0<CreationExtras>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner lazy is forced only when extrasProducer is null. An owner without
        // HasDefaultViewModelProviderFactory gives Empty.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }

}
