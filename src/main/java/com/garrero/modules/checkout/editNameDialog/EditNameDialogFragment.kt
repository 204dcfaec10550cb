/*
 * Lets the user correct the first and last name on their profile and waits for the server's answer
 * before closing. onViewCreated fills both fields from the User argument, creates the view model,
 * and then attaches the button handlers. Save checks both fields, shows a loading modal and sends
 * a new User to updateProfile. The serverResponse observer then ends the flow: a success is
 * reported to the parent activity and to the previous back stack entry before the dialog pops,
 * while a failure shows the reason and leaves the dialog open for another try.
 */
package com.garrero.modules.checkout.editNameDialog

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
import com.garrero.databinding.DialogFragmentEditNameBinding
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
 * Asks for a first and last name that follow the name rule, saves them to the profile, and
 * reports back to the activity with its simple class name: success once saved, failure when
 * closed without saving.
 */
class EditNameDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Edit Name"

    private lateinit var viewModel: CustomerViewModel
    /**
     * Builds CustomerViewModel through its no-argument constructor; the ViewModelProvider in
     * setupViewModel scopes it to this fragment.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private val binding by viewBinding(DialogFragmentEditNameBinding::bind)

    companion object {
        // The user is read back with getSerializable and a safe cast, so a missing or non-User
        // value leaves both fields empty and saves with a default Phone.
        fun getBundle(user: User): Bundle = bundleOf(modelKey to user)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Startup waits for this dialog's answer, so it closes only through its buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_edit_name, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        (arguments?.getSerializable(modelKey) as? User)?.let { user ->
            binding.editNameFirstname.getEditText().setText(user.firstName)
            binding.editNameLastname.getEditText().setText(user.lastName)
        }
        // This runs before the handlers are attached, so viewModel is already assigned when the
        // save handler uses it.
        setupViewModel()
        setupInteractions()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(CustomerViewModel::class.java)
        // The observer is tied to viewLifecycleOwner, so it stops when the dialog's view is
        // destroyed, and it ignores every response whose type is not 9.
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.type != 9) return@Observer
            ModalUtils.dismissLoadingModal()
            // On success the parent activity and the previous back stack entry both hear of it
            // before the pop. On failure the dialog stays open, with the server's reason or an
            // empty message in the modal.
            if (response.isSuccessful!!) {
                dialogParentActivity?.updateParentActivityWithSuccess(EditNameDialogFragment::class.java.simpleName)
                updatePreviousStackEntry(true, EditNameDialogFragment::class.java.simpleName)
                navController?.popBackStack()
            } else {
                ModalUtils.displayInfoModal(requireContext(), reason = response.reason ?: "", positiveText = getString(R.string.ok))
            }
        })
    }

    private fun setupInteractions() {
        binding.editNameClose.setOnSafeClickListener {
            // Close reports failure only to the parent activity, and the previous stack entry gets
            // no result.
            dialogParentActivity?.updateParentActivityWithFailure(EditNameDialogFragment::class.java.simpleName)
            navController?.popBackStack()
        }
        binding.editNameSave.setOnSafeClickListener {
            // Trimming means that "  Ana " is checked and saved as "Ana", and a name made only of
            // spaces becomes empty and gets the empty-name error.
            val firstName = binding.editNameFirstname.getEditText().text.toString().trim()
            val lastName = binding.editNameLastname.getEditText().text.toString().trim()
            // Both checks run before the && so that each field shows its own error; with a
            // short-circuit, the last name's error would stay hidden while the first name was
            // wrong.
            val firstValid = isNameValid(firstName, binding.editNameFirstname)
            val lastValid = isNameValid(lastName, binding.editNameLastname)
            if (firstValid && lastValid) {
                // The argument is read again only to carry the phone over to the new User.
                val user = arguments?.getSerializable(modelKey) as? User
                ModalUtils.showLoadingModal(requireActivity())
                // Only the names and the phone are set; every other User field takes its
                // constructor default.
                viewModel.updateProfile(user = User(firstName = firstName, lastName = lastName, phone = user?.phone ?: Phone()))
            }
        }
    }

    /** Shows the field's error and answers false when the name is empty or breaks the rule. */
    private fun isNameValid(name: String, field: CustomEditText): Boolean {
        val error = when {
            // The empty check comes first, so an empty name shows the empty-name message and not
            // the special-characters one.
            name.isEmpty() -> getString(R.string.empty_name_error)
            !RegexLibrary.nameValidation.matches(name) -> getString(R.string.special_characters_error)
            else -> null
        }
        // Passing null and false clears an error left over from an earlier failed save.
        field.setError(error, error != null)
        return error == null
    }
}
