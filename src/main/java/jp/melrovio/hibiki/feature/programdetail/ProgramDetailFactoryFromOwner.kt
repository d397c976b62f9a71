/*
 * Picks the ViewModelProvider.Factory at call time, wrapping the choice as a no-argument function.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Uses the owner's default factory, falling back to the fragment's.
class ProgramDetailFactoryFromOwner(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the lazy owner on the first call; later calls reuse the same owner.
        val owner = ownerDelegate.value
        // The safe cast gives null for an owner lacking HasDefaultViewModelProviderFactory, which
        // triggers the fragment fallback below.
        val d = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        return d ?: fragment.defaultViewModelProviderFactory
    }

}
