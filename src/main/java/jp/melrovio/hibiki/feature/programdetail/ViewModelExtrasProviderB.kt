/*
 * Produces creation extras from the caller's producer when present; only without one does it
 * consult the owner for defaults.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProviderB(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: run {
            // The owner is resolved lazily at this point; if it lacks
            // HasDefaultViewModelProviderFactory, CreationExtras.Empty is returned instead.
            val owner = ownerDelegate.value
            (owner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
}
