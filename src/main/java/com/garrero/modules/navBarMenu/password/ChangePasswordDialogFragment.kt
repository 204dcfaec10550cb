/*
 * Sets a new password from the emailed verification code, the email and the chosen password, with
 * the email prefilled from the argument built by getBundle. A tap on the button validates the code
 * and the email, shows the loading modal and calls changePassword on a CustomerViewModel scoped to
 * this fragment. The answer comes back on serverResponse, and only one response type is handled.
 * Success pops the back stack through the log-in dialog; failure shows the reason and scrolls back
 * to the top.
 */
package com.garrero.modules.navBarMenu.password

import android.app.Dialog
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garrero.R
import com.garrero.databinding.DialogFragmentChangePasswordBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.zalrofen.models.Authentication
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * Sets a new password with the emailed verification code. The change logs the user in and closes
 * the log-in dialog below too.
 */
class ChangePasswordDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Change Password"

    /**
     * Assigned in setupViewModel, which onViewCreated runs; reading it any earlier throws.
     */
    private lateinit var viewModel: CustomerViewModel
    /**
     * NewInstanceFactory builds the view model with its no-argument constructor, once for this
     * fragment's scope.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private val binding by viewBinding(DialogFragmentChangePasswordBinding::bind)

    companion object {
        /** email: where the code was sent. */
        fun getBundle(email: String): Bundle = bundleOf(modelKey to email)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_change_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field is prefilled only on first creation, so text restored after recreation is not
        // overwritten.
        if (savedInstanceState == null) binding.changePasswordEmail.getEditText().setText(arguments?.getString(modelKey))
        setupViewModel()
        setupInteractions()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(CustomerViewModel::class.java)
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.type != 1) return@Observer
            ModalUtils.dismissLoadingModal()
            if (response.isSuccessful!!) {
                // The pop is inclusive, so it removes this dialog, everything above the log-in
                // dialog, and the log-in dialog itself.
                navController?.popBackStack(R.id.loginDialogFragment, true)
            } else {
                binding.changePasswordError.text = response.reason
                binding.changePasswordError.visibility = View.VISIBLE
                binding.changePasswordScrollview.smoothScrollTo(0, 0)
            }
        })
    }

    private fun setupInteractions() {
        binding.changePasswordClose.setOnSafeClickListener { navController?.popBackStack() }
        binding.changePasswordButton.setOnSafeClickListener {
            val code = binding.changePasswordVerificationCode.getEditText().text.toString().trim()
            val email = binding.changePasswordEmail.getEditText().text.toString().trim()
            // Both fields are checked and flagged on every tap before either result decides
            // whether to send, so the user sees every error at once.
            val codeGiven = code.isNotEmpty()
            val emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
            binding.changePasswordVerificationCode.setError(getString(R.string.empty_code_error), !codeGiven)
            binding.changePasswordEmail.setError(getString(R.string.invalid_email_error), !emailValid)
            if (codeGiven && emailValid) {
                // Any earlier server error is hidden before the new request is sent.
                binding.changePasswordError.visibility = View.GONE
                ModalUtils.showLoadingModal(requireActivity())
                // Only the password is sent untrimmed, so leading or trailing spaces stay part of
                // it.
                viewModel.changePassword(
                    Authentication(email = email, password = binding.changePasswordPassword.getEditText().text.toString(), code = code)
                )
            }
        }
    }
}
