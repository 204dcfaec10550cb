/*
 * Shows the first dialog of sign-up and routes its buttons through the navigation controller of
 * BaseDialogFragment. Close pops only this dialog, the email button pushes the form on top of it,
 * and the log-in button replaces it, so the back stack never holds both this dialog and log-in.
 */
package com.garrero.modules.navBarMenu.signup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.navigation.NavOptions
import com.garrero.R
import com.garrero.databinding.ItemDialogFragmentSignupBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * The first sign-up step: "Sign up with email" opens the form (SignupEmailDialogFragment), "Log in"
 * swaps this dialog for the log-in one. The Facebook and Google buttons have no action.
 */
class SignupDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Sign Up"

    private val binding by viewBinding(ItemDialogFragmentSignupBinding::bind)

    /**
     * DialogTheme is applied and the title bar removed at creation, because requestWindowFeature
     * has to run before the dialog gets its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.item_dialog_fragment_signup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.signupClose.setOnSafeClickListener { navController?.popBackStack() }
        // Pushed on top, so this dialog stays below the form; the form later pops up to
        // signupDialogFragment inclusively to close both.
        binding.signupButton.setOnSafeClickListener { navigate(R.id.signupEmailDialogFragment) }
        binding.signupLogin.setOnSafeClickListener {
            // setPopUpTo with inclusive true removes this dialog before log-in is added, so back
            // from log-in does not return here.
            navigate(R.id.loginDialogFragment, null, NavOptions.Builder().setPopUpTo(R.id.signupDialogFragment, true).build())
        }
    }
}
