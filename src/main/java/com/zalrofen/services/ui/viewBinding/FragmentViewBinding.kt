package com.zalrofen.services.ui.viewBinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the fragment's view, bound on first use and dropped when the view is destroyed;
 * reading it without a view throws.
 */
fun <T : ViewBinding> Fragment.viewBinding(bindingInitializer: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        @Volatile
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // Kept until the view is destroyed, so the binding is made once per view.
            binding?.let { return it }
            // The view of a fragment whose view is destroyed is not bound again.
            check(thisRef.viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "The fragment's view is destroyed" }
            // viewLifecycleOwner and requireView both throw while the fragment has no view.
            val view = thisRef.requireView()
            // Registered once per new binding; clearing it on ON_DESTROY lets the fragment's next
            // view get its own binding.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) binding = null
            })
            return bindingInitializer(view).also { binding = it }
        }
    }
