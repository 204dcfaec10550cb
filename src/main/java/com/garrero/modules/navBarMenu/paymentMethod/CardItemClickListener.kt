/*
 * Logs the adapter position of each tapped card row at error level and does nothing else.
 */
package com.garrero.modules.navBarMenu.paymentMethod

import android.view.View

import com.zalrofen.services.ui.listeners.AdapterClickListener

import timber.log.Timber

class CardItemClickListener : AdapterClickListener{
    override fun onClick(view: View, position: Int) {
        Timber.e("Clicked on $position")
    }
}
