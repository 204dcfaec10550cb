package com.garrero.utils.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrofen.services.storage.SpStorage

/**
 * The root of a full-screen activity layout. It keeps the status bar's height ("statusH"), so
 * that screens drawn under the status bar can pad their top by it.
 */
class RootView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Saved on every inset pass, so the stored height follows any later change. The top inset
        // is read through a deprecated getter, hence the suppression.
        @Suppress("DEPRECATION")
        SpStorage.saveIntKey(context, "statusH", insets.systemWindowInsetTop)
        // Passes the insets on so that the layout still applies them.
        return super.onApplyWindowInsets(insets)
    }
}
