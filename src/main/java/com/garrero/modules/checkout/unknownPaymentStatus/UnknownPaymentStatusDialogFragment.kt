/*
 * Checks an order's payment status again and again until it is known or the back-off delays run
 * out. onViewCreated reads the order id and phone, prepares the view model's polling list,
 * attaches the orderConfirmation observer and then makes the first poll. Each answer either ends
 * the dialog, sending the order to the previous back stack entry, or triggers the next poll. So
 * only one request is in flight at a time, and it comes from either the first call or the
 * observer.
 */
package com.garrero.modules.checkout.unknownPaymentStatus

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garrero.R
import com.garrero.databinding.DialogFragmentUnknownPaymentStatusBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.viewModels.OrderViewModel
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.ApplicationUtils

/**
 * Shown when a placed order's payment could not be confirmed: it asks the server again after
 * each back-off step; a known status hands the order back to checkout, and when the steps run
 * out the user is asked to call the restaurant.
 */
class UnknownPaymentStatusDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Unknown Payment Status"

    private val binding by viewBinding(DialogFragmentUnknownPaymentStatusBinding::bind)
    private lateinit var orderViewModel: OrderViewModel

    companion object {
        /**
         * This is a second bundle key beside modelKey; the order id goes under modelKey and the
         * phone under this key.
         */
        private const val phoneKey = "phoneKey"

        fun getBundle(orderId: String?, phone: String?): Bundle = bundleOf(modelKey to orderId, phoneKey to phone)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses don't close the dialog; only its buttons or a known status do.
            setCancelable(false)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_unknown_payment_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orderId = arguments?.getString(modelKey)
        val phone = arguments?.getString(phoneKey)
        binding.unknownpaymentstatusMessageBody.setText(R.string.payment_status_polling)
        binding.unknownpaymentstatusClose.setOnSafeClickListener { navController?.popBackStack() }
        // Close and Cancel both just pop, so the previous screen gets no order result.
        binding.unknownpaymentstatusCancel.setOnSafeClickListener { navController?.popBackStack() }
        // With no phone, the call button does nothing.
        binding.unknownpaymentstatusCall.setOnSafeClickListener { phone?.let { ApplicationUtils.callIntent(requireContext(), it) } }

        orderViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderViewModel::class.java)
        // This runs before the first poll() below, which takes its delays from orderPollingDelay.
        orderViewModel.initiatePollingList()
        // A null, empty or "Unknown" status polls again; any other status ends the dialog with
        // that order.
        orderViewModel.orderConfirmation.observe(viewLifecycleOwner, Observer { order ->
            if (!order.status.isNullOrEmpty() && order.status != "Unknown") {
                updatePreviousStackEntry(true, UnknownPaymentStatusDialogFragment::class.simpleName, order)
                navController?.popBackStack()
            } else {
                poll(orderId)
            }
        })
        poll(orderId)
    }

    /** Asks again after the next back-off step; with none left, the user is asked to call. */
    private fun poll(orderId: String?) {
        // pollFirst removes the delay it returns, so each delay is used once, and three delays
        // allow at most three requests. A null or empty queue gives null.
        val delay = orderViewModel.orderPollingDelay?.pollFirst()
        // A missing order id goes straight to the unknown-status message without any request.
        if (orderId == null || delay == null) {
            binding.unknownpaymentstatusLoading.visibility = View.GONE
            binding.unknownpaymentstatusMessageBody.setText(R.string.payment_status_unknown)
            return
        }
        // The spinner shows again for each request in case an earlier step hid it.
        binding.unknownpaymentstatusLoading.visibility = View.VISIBLE
        orderViewModel.getOrderPaymentStatus(orderId, delay)
    }
}
