/*
 * Calls the producer each time and casts its result, throwing when it is null or not a
 * ViewModelStoreOwner.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProviderC(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
