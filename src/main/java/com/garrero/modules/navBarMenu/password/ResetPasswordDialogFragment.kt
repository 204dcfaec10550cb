/*
 * Asks for an email, checks it against Android's email pattern, and has a CustomerViewModel scoped
 * to this fragment send a verification code there. A loading modal covers the screen while the
 * request is pending. The serverResponse observer handles one response type: it dismisses the
 * modal, then either moves on to ChangePasswordDialogFragment with the email or shows the server's
 * reason. The email argument from getBundle fills the field on first creation only.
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
import androidx.navigation.NavOptions
import com.garrero.R
import com.garrero.databinding.DialogFragmentResetPasswordBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.zalrofen.models.Authentication
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * Forgot password, from the log-in dialog: sends a verification code to the email, then gives way
 * to ChangePasswordDialogFragment, where the code sets a new password.
 */
class ResetPasswordDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Reset Password"

    private lateinit var viewModel: CustomerViewModel
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private val binding by viewBinding(DialogFragmentResetPasswordBinding::bind)

    companion object {
        /** email: what the log-in dialog holds, filled in here. */
        fun getBundle(email: String): Bundle = bundleOf(modelKey to email)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_reset_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) binding.resetPasswordEmail.getEditText().setText(arguments?.getString(modelKey))
        setupViewModel()
        setupInteractions()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(CustomerViewModel::class.java)
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.type != 7) return@Observer
            ModalUtils.dismissLoadingModal()
            if (response.isSuccessful!!) {
                // The email is read from the field again at response time and trimmed the same way
                // it was when sent. popUpTo is inclusive, so this dialog leaves the stack, and
                // Back from the change dialog skips it.
                navigate(
                    R.id.changePasswordDialogFragment,
                    ChangePasswordDialogFragment.getBundle(binding.resetPasswordEmail.getEditText().text.toString().trim()),
                    NavOptions.Builder().setPopUpTo(R.id.resetPasswordDialogFragment, true).build()
                )
            } else {
                binding.resetPasswordError.text = response.reason
                binding.resetPasswordError.visibility = View.VISIBLE
            }
        })
    }

    private fun setupInteractions() {
        // Back pops only this dialog, so the log-in dialog below stays open.
        binding.resetPasswordBack.setOnSafeClickListener { navController?.popBackStack() }
        binding.resetPasswordSendverificationcode.setOnSafeClickListener {
            val email = binding.resetPasswordEmail.getEditText().text.toString().trim()
            // An empty or malformed email fails the match and flags the field, and no request is
            // made.
            val valid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
            binding.resetPasswordEmail.setError(getString(R.string.invalid_email_error), !valid)
            if (valid) {
                // A previous server error is cleared before the retry.
                binding.resetPasswordError.visibility = View.GONE
                ModalUtils.showLoadingModal(requireActivity())
                viewModel.resetPassword(Authentication(email = email))
            }
        }
    }
}
