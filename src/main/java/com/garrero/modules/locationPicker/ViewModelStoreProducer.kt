/*
 * Turns a lambda that supplies a ViewModelStoreOwner into a ViewModelStore producer, fetching the
 * owner's store anew on each call.
 */
package com.garrero.modules.locationPicker

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
