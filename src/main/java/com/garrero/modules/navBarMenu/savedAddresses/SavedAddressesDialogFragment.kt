/*
 * A bottom-anchored, full-screen dialog listing the user's saved addresses. The list has no
 * request of its own: it follows MemoryStorageViewModel's user stream. Row clicks open confirm
 * address with the chosen address. The remove icon stores the address in removedAddress and asks
 * CustomerViewModel to delete it. When the answer comes, the serverResponse observer edits
 * MemoryStorage.user and republishes it on MemoryStorage.userObservable. The header row opens
 * location search.
 */
package com.garrero.modules.navBarMenu.savedAddresses

import android.app.Dialog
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
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.DialogFragmentSavedAddressesBinding
import com.garrero.modules.navBarMenu.savedAddresses.addAddress.ConfirmAddressDialogFragment
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.garrero.viewModels.MemoryStorageViewModel
import com.zalrofen.models.Address
import com.zalrofen.models.Optional
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * The account's saved delivery addresses, from the side menu. The header row adds one (location
 * search, then confirm address), a tap on a row edits it in confirm address, and its remove icon
 * deletes it. The list follows the user stream, which confirm address updates after a save.
 */
class SavedAddressesDialogFragment : BaseDialogFragment<Any>() {

    override var screenName: String = "Saved Addresses"

    private val binding by viewBinding(DialogFragmentSavedAddressesBinding::bind)

    /**
     * Created in setupAddressList, which onViewCreated runs before setupViewModel because the user
     * observer writes to the adapter.
     */
    private lateinit var adapter: NonPaginatedAdapterRecylerview<Address>
    private lateinit var viewModel: CustomerViewModel
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()

    /** The address whose removal was sent to the server. */
    private var removedAddress: Address? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(RelativeLayout(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
            // The window sits at the bottom with no dimming behind it, and the window animation is
            // set in onStart.
            window?.attributes?.gravity = Gravity.BOTTOM
            window?.setDimAmount(0f)
            // The light navigation bar flag needs API 26 (O), so older versions get only the light
            // status bar flag.
            window?.decorView?.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // ADJUST_RESIZE shrinks the window when the keyboard opens instead of panning it.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setCancelable(true)
            // Back is handled on key up by popping the navigation back stack, so the nav
            // controller removes this destination instead of the dialog's own cancel. Returning
            // true consumes the event; key down and other keys return false.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    navController?.popBackStack()
                    true
                } else false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_saved_addresses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAddressList()
        setupViewModel()
        binding.savedAddressesClose.setOnSafeClickListener { navController?.popBackStack() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
    }

    private fun setupAddressList() {
        val clickListener = object : AdapterClickListener {
            override fun onClick(v: View, position: Int) {
                // A null item opens nothing.
                adapter.getItem(position)?.let { address ->
                    navigate(R.id.confirmAddressDialogFragment, ConfirmAddressDialogFragment.getBundle(address))
                }
            }

            override fun onSecondaryClick(v: View, position: Int) {
                adapter.getItem(position)?.let { address ->
                    removedAddress = address
                    ModalUtils.showLoadingModal(requireActivity())
                    // A null id is sent as an empty string.
                    viewModel.removeDeliveryAddress(addressId = address.id.orEmpty())
                }
            }
        }

        binding.savedAddressesRecyclerview.layoutManager = LinearLayoutManager(context)
        // Inflated with the list as its parent but not attached, so it gets the list's layout
        // params; the adapter adds it as the header row.
        val header = layoutInflater.inflate(R.layout.item_add_payment_or_address_header, binding.savedAddressesRecyclerview, false)
        (header as? TextView)?.text = getString(R.string.locations_add_address)
        header.setOnSafeClickListener { navigate(R.id.locationSearchDialogFragment) }

        adapter = NonPaginatedAdapterRecylerview(clickListener, SavedAddressAdapterDelegate())
        adapter.setHeaderView(header)
        adapter.setEmptyLayout(R.layout.empty_saved_address)

        binding.savedAddressesRecyclerview.adapter = adapter
        binding.savedAddressesRecyclerview.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.s_divider_rectangle, null))
            }
        )
    }

    private fun setupViewModel() {
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)

        val memoryStorageViewModel = viewModelProvider.get(MemoryStorageViewModel::class.java)
        memoryStorageViewModel.userStorage.observe(viewLifecycleOwner, Observer {
            // A null user or a null address list empties the list.
            adapter.updateList(it?.data?.savedAddresses.orEmpty())
        })
        // The storage stream is started only after the observer above is registered.
        memoryStorageViewModel.initiateMemoryStorageUserObservable()

        viewModel = viewModelProvider.get(CustomerViewModel::class.java)
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            // Type 13 is the removal started from a row's remove icon.
            if (response?.type != 13) return@Observer
            // A null response also fails the check above, so it is ignored too and leaves the
            // modal in place.
            ModalUtils.dismissLoadingModal()
            // Comparing with true treats a null isSuccessful as a failure.
            if (response.isSuccessful == true) {
                // With no stored user, nothing changes.
                MemoryStorage.user?.let { user ->
                    user.delivery?.addresses?.remove(removedAddress)
                    MemoryStorage.userObservable.onNext(Optional(user))
                }
            } else {
                // On failure the server's reason is shown in an info modal, and the list is left
                // as it is.
                ModalUtils.displayInfoModal(context = requireContext(), description = response.reason.orEmpty(), primary = getString(R.string.ok))
            }
            // Cleared after either outcome, so a later response cannot act on a stale address.
            removedAddress = null
        })
    }
}
