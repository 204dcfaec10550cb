/*
 * Shows the signed-in customer's profile in a full-screen, top-anchored dialog and lets them edit
 * their name and phone and toggle notifications. The fields are first filled from MemoryStorage's
 * cached user. After that, a fragment-scoped CustomerViewModel fetches the profile and refills
 * them on every user it emits. Each refill also wires the listeners that enable Save only when
 * both names pass the name pattern, the phone is valid and something differs from the view model's
 * user. Save and the notification switch show a loading modal and call the view model. Its
 * serverResponse then dismisses the modal and either reports success to the parent activity or
 * shows the error reason.
 */
package com.garrero.modules.navBarMenu.accountSettings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garrero.R
import com.garrero.databinding.DialogFragmentAccountSettingsBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.zalrofen.models.Phone
import com.zalrofen.models.User
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.PhoneUtils
import com.zalrofen.services.utils.RegexLibrary
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class AccountSettingsDialogFragment : BaseDialogFragment<Any>() {

    lateinit var viewModel: CustomerViewModel
    private lateinit var viewModelProvider: ViewModelProvider
    override var screenName = "Account Info"

    /**
     * Holds the Rx subscriptions made in postUpdateInteractions. It is cleared in onDestroyView so
     * they stop with the view, and clear rather than dispose keeps the container usable if a new
     * view is created.
     */
    private var disposable = CompositeDisposable()
    /**
     * Builds CustomerViewModel with its no-argument constructor. Because the provider is created
     * with this fragment, the view model lives as long as the fragment.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()

    internal val binding by viewBinding(DialogFragmentAccountSettingsBinding::bind)

    /**
     * A new empty Bundle on every access, so navigating to this dialog passes no arguments.
     */
    companion object {
        val bundle: Bundle
            get() {
                return bundleOf()
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // An empty full-size root so the dialog has a content view before the fragment's own
        // layout is attached.
        var relativeLayout = RelativeLayout(requireContext())
        relativeLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        var dialog = Dialog(requireContext(), R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(relativeLayout)
        // With top gravity, zero dim and the MATCH_PARENT layout below, the dialog covers the
        // screen like a page rather than floating over a dimmed background.
        dialog.window?.attributes?.gravity = Gravity.TOP
        dialog.window?.setDimAmount(0.0f)

        // The light-navigation-bar flag only exists from API 26 (O), so older devices get just the
        // light status bar and stable layout flags.
        dialog.window?.decorView?.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Resizing for the keyboard lets the scroll view shrink so lower fields such as the phone
        // can still be scrolled into view.
        @Suppress("DEPRECATION")
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setCancelable(true)

        dialog.setOnKeyListener( object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // The listener sees both the down and the up event of one press, so acting only on
                // ACTION_UP makes each press close the dialog once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                    // Back is swallowed while the loading modal is showing
                    if (ModalUtils.getLoadingDialog()?.isShowing == true) {
                        return true;
                    } else {
                        // Closes through the nav controller, the same way the close button does,
                        // instead of dismissing the dialog directly.
                        navController?.popBackStack()
                        return true;
                    }

                }
                return false;
            }
        })

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_account_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here because the dialog window exists by now; the slide animation is then used when
        // the dialog shows and hides.
        this.dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)

        // Fills the fields from the cached user at once, so they are not blank while getProfile is
        // in flight.
        MemoryStorage.getUser()?.let { user ->
            updateView(user)
        }

        // Runs once per view, so observers and listeners are not registered again when the
        // dialog becomes visible again.
        setupViews()
        setupViewModel()
        setupInteractions()
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    private fun setupViews() {
        // Email is shown only as a hint in updateView and cannot be focused or clicked, so it is
        // never edited or sent on save.
        binding.accountSettingsEmail?.getEditText()?.apply {
            isFocusable = false
            isClickable = false
        }
    }

    private fun setupViewModel() {
        viewModelProvider = ViewModelProvider(this, viewModelFactory)
        viewModel = viewModelProvider.get(CustomerViewModel::class.java)

        viewModel.user.observe(viewLifecycleOwner, Observer {
            updateView(it)
        })
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { res ->
            ModalUtils.dismissLoadingModal()
            // isSuccessful is nullable, and the !! throws if the server response leaves it null.
            if (res.isSuccessful!!) {
                MemoryStorage.getUser()?.let { user ->
                    dialogParentActivity?.updateParentActivityWithSuccess(user)
                }
                // Only responses of type 9 close the dialog after success; other successful types
                // leave it open.
                if (res.type == 9) {
                    navController?.popBackStack()
                }
            } else {
                ModalUtils.displayInfoModal(
                    requireContext(),
                    reason = res.reason ?: "",
                    positiveText = getString(R.string.ok))

                binding.accountSettingsScrollview.smoothScrollTo(0, 0)
            }
        })
        // Called after both observers are registered, so the fetched user reaches updateView
        // through viewModel.user.
        viewModel.getProfile()

    }

    fun updateView(user: User) {
        binding.apply {
            accountSettingsFirstname.getEditText().setText(user.firstName)
            // Puts the cursor at the end of the first name instead of the start.
            accountSettingsFirstname.getEditText().setSelection(
                accountSettingsFirstname.getEditText().length()
            )
            accountSettingsLastname.getEditText().setText(user.lastName)
            accountSettingsEmail.getEditText().setHint(user.email)
            accountSettingsPhone.getEditText().apply {
                // The phone is shown formatted, while save and the change check read
                // getPhoneNumber from the field instead of this text.
                setText(PhoneUtils.getFormattedPhoneNumber(user.phone.number))
            }
            accountSettingsPromotionsInfo.text = getString(
                R.string.promotions_info,
                getString(R.string.app_name))
            // The switch shows opt-in, the inverse of isOptout: an opted-out user sees it
            // unchecked.
            accountSettingsNotifications.isChecked = !user.isOptout
        }

        // Listeners are wired after the text is set, and skipInitialValue ignores the text already
        // present when each subscription starts.
        postUpdateInteractions()
    }


    private fun setupInteractions() {
        binding.accountSettingsClose?.setOnSafeClickListener {
            navController?.popBackStack()
        }
    }

    @SuppressLint("CheckResult")
    private fun postUpdateInteractions() {
        // Enable user to save first name changes when valid
        disposable.add(
            binding.accountSettingsFirstname.getEditText().textChanges()
                .skipInitialValue()
                .subscribe {

                    if (isFirstNameValid()) {
                        binding?.accountSettingsFirstname?.setError(null, false)
                        // Save turns on only if the other two fields are valid and at least one
                        // value differs from the loaded profile.
                        binding.accountSettingsSave?.isEnabled = (isLastNameValid() && isPhoneNumberValid() && didNamesOrNumberChange())
                    } else {
                        binding.accountSettingsSave?.isEnabled = (false)
                        // Empty text disables Save without showing the special-characters error;
                        // the error appears only for non-empty invalid text.
                        if (it.count() > 0) {

                            binding.accountSettingsFirstname?.setError(getString(R.string.special_characters_error), true)

                        }
                    }
                }
        )


        // Enable user to save last name changes when valid
        disposable.add(
            binding.accountSettingsLastname.getEditText().textChanges()
                .skipInitialValue()
                .subscribe {

                    // Tests the raw pattern here instead of calling isLastNameValid, so the
                    // non-empty check applies only when the other listeners re-evaluate.
                    val pattern = RegexLibrary.nameValidation
                    if (pattern.matches(it)) {
                        binding?.accountSettingsLastname?.setError(null, false)
                        binding.accountSettingsSave?.isEnabled = (isFirstNameValid() && isPhoneNumberValid() && didNamesOrNumberChange())
                    } else {
                        binding.accountSettingsSave?.isEnabled = (false)
                        if (it.count() > 0) {

                            binding.accountSettingsLastname?.setError(getString(R.string.special_characters_error), true)
                        }
                    }
                }
        )

        // Enable user to save phone number changes when valid
        binding.accountSettingsPhone?.setupPhone {
            // Runs when the phone field reports a change and rechecks all four conditions, in the
            // same way as the name listeners.
            binding.accountSettingsSave?.isEnabled =
                (isPhoneNumberValid() && isFirstNameValid() && isLastNameValid() && didNamesOrNumberChange())
        }

        disposable.add(
            binding.accountSettingsNotifications.clicks()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The clicks stream is debounced on a timer thread, so UI work must hop back
                    // to the main thread; the attach check skips the update if the view is gone
                    // after the 500 ms delay, and the loading modal with it.
                    requireActivity().runOnUiThread {
                        if (view?.isAttachedToWindow == true) {
                            ModalUtils.showLoadingModal(requireActivity())
                            // Only id and isOptout are filled in, so the notification update
                            // carries no name or phone.
                            var user = User()
                            user.id = MemoryStorage.getUser()?.id
                            user.isOptout = !binding.accountSettingsNotifications.isChecked
                            this.viewModel.updateNotification(user)
                        }
                    }
                }
        )

        binding.accountSettingsSave?.setOnSafeClickListener() {
            // Built from the current field text, with the phone taken from getPhoneNumber rather
            // than the formatted display text.
            val user = User(
                firstName = binding.accountSettingsFirstname.getEditText().text.toString(),
                lastName = binding.accountSettingsLastname.getEditText().text.toString(),
                phone = Phone(number = binding.accountSettingsPhone.getPhoneNumber())
            )

            ModalUtils.showLoadingModal(requireActivity())
            viewModel.updateProfile(user = user)
        }
    }

    // Validate user's first name
    private fun isFirstNameValid(): Boolean {
        val first = binding.accountSettingsFirstname.getEditText().text.toString()
        val pattern = RegexLibrary.nameValidation
        // A blank name fails even if the pattern would accept an empty string.
        return (pattern.matches(first) && first.isNotEmpty())
    }

    // Validate user's last name
    private fun isLastNameValid(): Boolean {
        val last = binding.accountSettingsLastname.getEditText().text.toString()
        val pattern = RegexLibrary.nameValidation
        return (pattern.matches(last) && last.isNotEmpty())
    }

    // Validate user's phone number
    private fun isPhoneNumberValid():Boolean {
        return binding.accountSettingsPhone.isValidPhone()
    }

    // Check if either first name, last name, or number has changed.
    private fun didNamesOrNumberChange():Boolean {
        // Compares against the view model's latest user, not the cached one. For example, "Ann",
        // "Lee" and an unchanged number all equal the loaded values, so this returns false and
        // Save stays off. If no user has been emitted yet, every comparison is against null and
        // this returns true for non-empty fields.
        return !((binding.accountSettingsFirstname.getEditText().text.toString() == viewModel.user.value?.firstName)
                && (binding.accountSettingsLastname.getEditText().text.toString() == viewModel.user.value?.lastName)
                && (binding.accountSettingsPhone.getPhoneNumber() == viewModel.user.value?.phone?.number))
    }
}
