package com.garrero.utils.ui.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import timber.log.Timber

/** The app's modals: an information modal with its buttons, and one loading modal at a time. */
object ModalUtils {
    /**
     * Only the loading modal is kept here, so that dismissLoadingModal can reach it. Info modals
     * are returned to the caller.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Shows title and body with up to two buttons; the positive one runs positiveButtonClick.
     * A modal that is not cancelable closes only through its buttons.
     */
    fun displayInfoModal(
        context: Context,
        title: String? = null,
        body: String? = null,
        negativeButtonText: String? = null,
        positiveButtonText: String? = null,
        positiveButtonClick: (() -> Unit)? = null,
        cancelable: Boolean = true
    ): AlertDialog? = try {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(body)
            .setCancelable(cancelable)
            .apply {
                // Without positiveButtonText there is no positive button, and positiveButtonClick
                // never runs.
                positiveButtonText?.let { setPositiveButton(it) { _, _ -> positiveButtonClick?.invoke() } }
                // The negative button has no listener; it only closes the modal.
                negativeButtonText?.let { setNegativeButton(it, null) }
            }
            .show()
    } catch (e: Exception) {
        // A context whose window is gone cannot show the modal.
        Timber.e(e)
        // Callers get null when the modal could not be shown.
        null
    }

    /**
     * A modal with one positive button labelled okButtonText that runs listener; no negative
     * button.
     */
    fun displayInfoModal(
        context: Context,
        title: String? = null,
        message: String?,
        okButtonText: String,
        listener: (() -> Unit)? = null,
        isCancelable: Boolean = true
    ): AlertDialog? = displayInfoModal(context, title, message, null, okButtonText, listener, isCancelable)

    /**
     * A cancelable modal with no title, whose only button just closes it.
     */
    fun displayInfoModal(context: Context, reason: String, positiveText: String): AlertDialog? =
        displayInfoModal(context, body = reason, positiveButtonText = positiveText)

    fun displayInfoModal(context: Context, description: String, primary: String, onPrimary: (() -> Unit)? = null): AlertDialog? =
        displayInfoModal(context, body = description, positiveButtonText = primary, positiveButtonClick = onPrimary)

    /** The menu's disclaimer in full. */
    fun displayMenuDisclaimer(context: Context, title: String, disclaimer: String): AlertDialog? =
        displayInfoModal(context, title = title, body = disclaimer, positiveButtonText = context.getString(android.R.string.ok))

    /** Shows a spinner over the screen that cannot be dismissed, until dismissLoadingModal. */
    fun showLoadingModal(context: Context) {
        // A second call while one is showing keeps the first, so a single dismissLoadingModal
        // closes it.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = try {
            Dialog(context).apply {
                setContentView(ProgressBar(context))
                // The transparent background leaves only the spinner visible.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCancelable(false)
                show()
            }
        } catch (e: Exception) {
            Timber.e(e)
            // When showing fails, nothing is held, and the next call tries again.
            null
        }
    }

    fun dismissLoadingModal() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Cleared even when dismiss threw, so the next showLoadingModal builds a new dialog.
        loadingDialog = null
    }

    fun getLoadingDialog(): Dialog? = loadingDialog
}
