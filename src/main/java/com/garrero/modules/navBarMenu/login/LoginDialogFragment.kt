/*
 * Runs email and password login in a dialog and reacts to the outcome. setupViewModel creates a
 * CustomerViewModel for this fragment and observes its server responses. A successful login closes
 * the dialog, and a refused one shows the reason with a reset-password link. setupInteractions
 * checks the email format and that a password was given before showing the loading modal and
 * calling login. The response observer dismisses that modal. Sign up replaces this dialog with the
 * sign-up dialog on the back stack.
 */
package com.garrero.modules.navBarMenu.login

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import com.garrero.R
import com.garrero.databinding.ItemDialogFragmentLoginBinding
import com.garrero.modules.navBarMenu.password.ResetPasswordDialogFragment
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.zalrofen.models.Authentication
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * Logs in with email and password. A refused log in shows the server's reason with a link to
 * reset the password; "Sign up" swaps this dialog for the sign-up one. The Facebook and Google
 * buttons have no action.
 */
class LoginDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Login"

    private lateinit var viewModel: CustomerViewModel
    /**
     * NewInstanceFactory builds the view model through its no-argument constructor.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private val binding by viewBinding(ItemDialogFragmentLoginBinding::bind)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.item_dialog_fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupInteractions()
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the view model and its responses are separate from any
        // CustomerViewModel the activity holds.
        viewModel = ViewModelProvider(this, viewModelFactory).get(CustomerViewModel::class.java)
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.type != 1) return@Observer
            ModalUtils.dismissLoadingModal()
            if (response.isSuccessful!!) {
                // Login stored the user, which the side menu follows.
                navController?.popBackStack()
            } else {
                // A missing reason shows only the reset link.
                showError(response.reason.orEmpty())
            }
        })
    }

    private fun setupInteractions() {
        binding.loginClose.setOnSafeClickListener { navController?.popBackStack() }
        binding.loginButton.setOnSafeClickListener {
            // The email is trimmed, the password is used exactly as typed.
            val email = binding.loginEmail.getEditText().text.toString().trim()
            val password = binding.loginPassword.getEditText().text.toString()
            val emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
            // The email error is shown when the format fails and cleared when it passes.
            binding.loginEmail.setError(getString(R.string.invalid_email_error), !emailValid)
            // An invalid email or empty password sends nothing; an empty password gets no message
            // of its own.
            if (emailValid && password.isNotEmpty()) {
                binding.loginError.visibility = View.GONE
                ModalUtils.showLoadingModal(requireActivity())
                viewModel.login(Authentication(email = email, password = password))
            }
        }
        binding.loginSignup.setOnSafeClickListener {
            // Popping up to and including this dialog means Back from sign-up does not return to
            // login.
            navigate(R.id.signupDialogFragment, null, NavOptions.Builder().setPopUpTo(R.id.loginDialogFragment, true).build())
        }
    }

    /** The reason, then "Forgot password?", which opens the reset with the email typed here. */
    private fun showError(reason: String) {
        val text = SpannableStringBuilder(reason).append(" ")
        // The link starts after the reason and a space: a reason of 14 characters puts the link at
        // index 15.
        val start = text.length
        text.append(getString(R.string.forgot_password))
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigate(
                    R.id.resetPasswordDialogFragment,
                    ResetPasswordDialogFragment.getBundle(binding.loginEmail.getEditText().text.toString().trim())
                )
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.loginError.text = text
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        binding.loginError.movementMethod = LinkMovementMethod.getInstance()
        binding.loginError.visibility = View.VISIBLE
    }
}
