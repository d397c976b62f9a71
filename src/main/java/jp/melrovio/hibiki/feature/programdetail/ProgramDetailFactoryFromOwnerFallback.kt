/*
 * Supplies a ViewModelProvider.Factory when invoked, resolving the owner lazily and falling back
 * to the fragment's factory.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ProgramDetailFactoryFromOwnerFallback(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // First invocation initialises the lazy owner.
        val owner = ownerDelegate.value
        // Null when the owner does not implement HasDefaultViewModelProviderFactory.
        val d = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        // The fragment's factory is used only when the owner provided none.
        return d ?: fragment.defaultViewModelProviderFactory
    }
}
