package com.zalrofen.services.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData that may hold null without handing it to observers: posting null clears the
 * value (a consumed result, or a response without a body), and observers see only non-null
 * values.
 */
open class MutableLiveDataNullable<T> : MutableLiveData<T>() {
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Null is filtered here, so posting null clears the value without a callback, and
        // observers added later get nothing until the next non-null post.
        super.observe(owner, Observer { value -> if (value != null) observer.onChanged(value) })
    }
}
