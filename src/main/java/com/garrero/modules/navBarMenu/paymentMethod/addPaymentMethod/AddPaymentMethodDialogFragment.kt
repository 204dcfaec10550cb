/*
 * A form for saving a new card, opened with the user id from getBundle. Save reads and trims the
 * four fields into a PaymentMethod, hides any earlier error, shows the loading modal and calls
 * addCreditCard on a CustomerViewModel scoped to this fragment. Two observers end the wait. A card
 * emission dismisses the modal, hands the card to the previous back stack entry and closes the
 * form. An unsuccessful response of one type shows its reason and leaves the form open.
 */
package com.garrero.modules.navBarMenu.paymentMethod.addPaymentMethod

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
import com.garrero.databinding.DialogFragmentAddPaymentMethodBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * Saves a new card for the user: number, expiration, security code and ZIP. The saved card goes
 * back to the screen below (updatePreviousStackEntry(true, card)); a refusal shows the server's
 * reason.
 */
class AddPaymentMethodDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Add Payment Method"

    private lateinit var viewModel: CustomerViewModel
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private val binding by viewBinding(DialogFragmentAddPaymentMethodBinding::bind)

    companion object {
        // The user id is stored under modelKey and read back when the card is saved.
        fun getBundle(userId: String): Bundle = bundleOf(modelKey to userId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_add_payment_method, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupInteractions()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(CustomerViewModel::class.java)
        // Any card the view model emits closes the form and passes that card to the entry below.
        viewModel.card.observe(viewLifecycleOwner, Observer { card ->
            ModalUtils.dismissLoadingModal()
            updatePreviousStackEntry(true, card)
            navController?.popBackStack()
        })
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.type != 12 || response.isSuccessful!!) return@Observer
            ModalUtils.dismissLoadingModal()
            binding.addPaymentError.text = response.reason
            binding.addPaymentError.visibility = View.VISIBLE
        })
    }

    private fun setupInteractions() {
        binding.addPaymentMethodClose.setOnSafeClickListener { navController?.popBackStack() }
        binding.addPaymentSave.setOnSafeClickListener {
            // No checks run on the device: empty fields go out as empty strings, and any rejection
            // comes back through serverResponse.
            val card = PaymentMethod().apply {
                number = binding.addPaymentCardnumber.getEditText().text.toString().trim()
                expDate = binding.addPaymentExpdate.getEditText().text.toString().trim()
                cvc = binding.addPaymentCvc.getEditText().text.toString().trim()
                zip = binding.addPaymentZipcode.getEditText().text.toString().trim()
            }
            binding.addPaymentError.visibility = View.GONE
            ModalUtils.showLoadingModal(requireActivity())
            // A missing argument sends an empty user id.
            viewModel.addCreditCard(arguments?.getString(modelKey).orEmpty(), card)
        }
    }
}
