/*
 * Offers the payment choices for checkout and returns the chosen PaymentMethod to the previous
 * back stack entry. onViewCreated first fills the list with saved cards and the add-card row. It
 * then creates GooglePayUtil and GooglePayViewModel and attaches observers for availability and
 * payment data before asking whether Google Pay is available. Every path ends in choose(): a
 * tapped card, a Google Pay token turned into a PaymentMethod, or a card returned from the
 * add-card dialog through updateParentDialog.
 */
package com.garrero.modules.checkout.paymentMethodSelect

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.DialogFragmentPaymentMethodVariationSelectBinding
import com.garrero.modules.navBarMenu.paymentMethod.addPaymentMethod.AddPaymentMethodDialogFragment
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.viewModels.GooglePayViewModel
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.GooglePayUtil

/**
 * The payment for checkout: a saved card, Google Pay when the device offers it, or a new card.
 * The choice goes back to checkout.
 */
class PaymentMethodVariationSelectDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Payment Method Select"

    private val binding by viewBinding(DialogFragmentPaymentMethodVariationSelectBinding::bind)
    /**
     * Assigned first in onViewCreated; the click listener reads it only when a row is tapped,
     * which happens after the assignment.
     */
    private lateinit var adapter: NonPaginatedAdapterRecylerview<PaymentMethod>
    /**
     * The Google Pay row appears only after isGooglePayAvailable reports true, and that observer
     * is attached after this field is assigned.
     */
    private lateinit var googlePayUtil: GooglePayUtil

    companion object {
        /**
         * The total is read back with getDouble and passed to requestPayment. If the arguments are
         * missing, 0.0 is used.
         */
        fun getBundle(total: Double): Bundle = bundleOf(modelKey to total)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_payment_method_variation_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
            override fun onClick(view: View, position: Int) {
                // A position with no item is ignored.
                val choice = adapter.getItem(position) ?: return
                // The cardType tells the rows apart: null is the add-card row, "GooglePay" is the
                // Google Pay row, and any other value is a saved card chosen at once.
                when (choice.cardType) {
                    null -> navigate(R.id.addPaymentMethodDialogFragment, AddPaymentMethodDialogFragment.getBundle(MemoryStorage.user?.id ?: ""))
                    "GooglePay" -> googlePayUtil.requestPayment(arguments?.getDouble(modelKey) ?: 0.0)
                    else -> choose(choice)
                }
            }
        }, PaymentVariationAdapterDelegate())
        binding.paymentMethodSelectRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding.paymentMethodSelectRecyclerview.adapter = adapter
        binding.paymentMethodSelectTitle.setText(R.string.checkout_choose_payment)
        // The first fill leaves out Google Pay, so the saved cards show before availability is
        // known.
        updateList(false)

        googlePayUtil = GooglePayUtil(requireActivity())
        val googlePayViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GooglePayViewModel::class.java)
        googlePayViewModel.setupGooglePaymentObservers(googlePayUtil)
        // Each availability report rebuilds the whole list, adding or removing the Google Pay row.
        googlePayViewModel.isGooglePayAvailable.observe(viewLifecycleOwner, Observer { updateList(it) })
        // A Google Pay result becomes a PaymentMethod with the token as its id and "GooglePay" as
        // its type, so checkout gets the same type as a card; null data is ignored.
        googlePayViewModel.googlePayData.observe(viewLifecycleOwner, Observer { data ->
            data?.let { choose(PaymentMethod().apply { id = it.token; cardType = "GooglePay" }) }
        })
        // This is called after both observers are attached.
        googlePayUtil.checkAvailability()
    }

    /** A card added in the add-card dialog is chosen at once. */
    override fun updateParentDialog(vararg data: Any?) {
        (data.firstOrNull() as? PaymentMethod)?.let { choose(it) }
    }

    private fun updateList(googlePayAvailable: Boolean) {
        // The copy keeps the added rows out of the user's stored card list; with no user or
        // billing there are no card rows.
        val choices = ArrayList<PaymentMethod>(MemoryStorage.user?.billing?.cards.orEmpty())
        if (googlePayAvailable) choices.add(PaymentMethod().apply { cardType = "GooglePay" })
        // The add-card row always goes last: with two cards and Google Pay available there are
        // four rows, and add-card is at index 3.
        choices.add(PaymentMethod())
        adapter.updateList(choices)
    }

    private fun choose(paymentMethod: PaymentMethod) {
        // The chosen method travels as extra data, next to true and this class's simple name.
        updatePreviousStackEntry(true, PaymentMethodVariationSelectDialogFragment::class.simpleName, paymentMethod)
        navController?.popBackStack()
    }
}
