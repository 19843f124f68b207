/*
 * Adapts an owner producer into a function, calling the producer again on each invoke instead of
 * caching its result.
 */
package dallevik.features.home

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
