/*
 * Adapts an untyped producer into one that returns a ViewModelStoreOwner.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.ViewModelStoreOwner

class ProgramDetailOwnerProducer(private val ownerProducer: Function0<Any>) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // The cast throws ClassCastException when the produced object is not a
        // ViewModelStoreOwner.
        return this.ownerProducer() as ViewModelStoreOwner
    }

}
