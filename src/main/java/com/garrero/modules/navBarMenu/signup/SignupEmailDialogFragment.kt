/*
 * Collects the sign-up fields, checks them on the device and sends a User to CustomerViewModel's
 * signup, whose reply comes back through serverResponse. Every field is checked and marked before
 * the decision, and only when all pass is the loading modal shown and the request sent. The
 * observer then dismisses that modal and either pops past signupDialogFragment or shows the
 * refusal and scrolls the form back to its top.
 */
package com.garrero.modules.navBarMenu.signup

import android.app.Dialog
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garrero.R
import com.garrero.databinding.DialogFragmentSignupEmailBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.zalrofen.models.Phone
import com.zalrofen.models.User
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.ui.views.CustomEditText
import com.zalrofen.services.utils.RegexLibrary

/**
 * The sign-up form: names (the name rule of account settings), email, phone and password. A new
 * account is logged in and closes both sign-up dialogs; a refusal shows the server's reason.
 */
class SignupEmailDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Sign Up Email"

    private lateinit var viewModel: CustomerViewModel
    /**
     * NewInstanceFactory builds the view model with its no-argument constructor; ViewModelProvider
     * keeps one instance per fragment, so a recreated view gets the same one back.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private val binding by viewBinding(DialogFragmentSignupEmailBinding::bind)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_signup_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupInteractions()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(CustomerViewModel::class.java)
        // Bound to viewLifecycleOwner, so the observer goes away with the view and a recreated
        // view does not add a second one.
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.type != 8) return@Observer
            ModalUtils.dismissLoadingModal()
            if (response.isSuccessful!!) {
                // inclusive true is what removes the first sign-up dialog too; with false the user
                // would land back on it.
                navController?.popBackStack(R.id.signupDialogFragment, true)
            } else {
                ModalUtils.displayInfoModal(requireContext(), reason = response.reason ?: "", positiveText = getString(R.string.ok))
                // The form scrolls back to its start so the name fields are in view again behind
                // the modal.
                binding.signupEmailScrollview.smoothScrollTo(0, 0)
            }
        })
    }

    private fun setupInteractions() {
        binding.signupEmailClose.setOnSafeClickListener { navController?.popBackStack() }
        // The phone field's callback clears its error at once instead of waiting for the next
        // submit.
        binding.signupEmailPhone.setupPhone { binding.signupEmailPhone.setError(null, false) }
        binding.signupEmailButton.setOnSafeClickListener {
            // Names and email are trimmed, so a value of only spaces counts as empty for the name
            // rule.
            val firstName = binding.signupEmailFirstname.getEditText().text.toString().trim()
            val lastName = binding.signupEmailLastname.getEditText().text.toString().trim()
            val email = binding.signupEmailEmail.getEditText().text.toString().trim()
            // Every field shows its own error, so all are checked before the answer.
            val valid = listOf(
                isNameValid(firstName, binding.signupEmailFirstname),
                isNameValid(lastName, binding.signupEmailLastname),
                showError(binding.signupEmailEmail, R.string.invalid_email_error, Patterns.EMAIL_ADDRESS.matcher(email).matches()),
                showError(binding.signupEmailPhone, R.string.invalid_phone_error, binding.signupEmailPhone.isValidPhone())
            ).all { it }
            if (valid) {
                val user = User(firstName, lastName, Phone(binding.signupEmailPhone.getPhoneNumber())).apply {
                    this.email = email
                    // Unlike the other fields, the password is read as typed, spaces included.
                    password = binding.signupEmailPassword.getEditText().text.toString()
                }
                // This is the modal that the serverResponse observer dismisses.
                ModalUtils.showLoadingModal(requireActivity())
                viewModel.signup(user)
            }
        }
    }

    /**
     * An empty name gets the empty-name message; any other name must match
     * RegexLibrary.nameValidation as a whole string, since matches needs the full input, or the
     * special-characters message shows.
     */
    private fun isNameValid(name: String, field: CustomEditText): Boolean = when {
        name.isEmpty() -> showError(field, R.string.empty_name_error, false)
        else -> showError(field, R.string.special_characters_error, RegexLibrary.nameValidation.matches(name))
    }

    /** Shows the field's error unless valid, and answers valid. */
    private fun showError(field: CustomEditText, error: Int, valid: Boolean): Boolean {
        // The error text is always set; the second argument decides whether it shows, so a field
        // fixed since the last submit loses its error.
        field.setError(getString(error), !valid)
        return valid
    }
}
