/*
 * Turns a CreationExtras lookup into a no-argument function, so the extras are only resolved when
 * the function is invoked.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Prefers the given extras, then the owner's defaults, then empty extras.
class ProgramDetailExtrasFromOwner(private val extrasProducer: Function0<CreationExtras>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null producer decides the result alone. Only without a producer is the owner lazy
        // read, and an owner lacking defaults yields Empty.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }

}
