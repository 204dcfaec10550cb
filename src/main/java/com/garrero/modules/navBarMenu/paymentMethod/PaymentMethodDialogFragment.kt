/*
 * Shows a user's saved cards in a bottom-anchored dialog. The dialog has a list with an add-card
 * header row, swipe handling and a close button. Arguments from getBundle seed the list, and a
 * memory-storage observer then replaces it whenever stored billing cards arrive. Removal goes
 * through the shared removedCard field: setRemovedCard records the adapter position and card and
 * sends the request, and the type 12 server response either deletes that row or shows a toast,
 * then clears the field. updateParentDialog puts a card passed back from elsewhere at the top of
 * the list.
 */
package com.garrero.modules.navBarMenu.paymentMethod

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
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.garrero.R
import com.garrero.databinding.DialogFragmentPaymentMethodBinding
import com.garrero.modules.navBarMenu.paymentMethod.addPaymentMethod.AddPaymentMethodDialogFragment
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.viewModels.CustomerViewModel
import com.garrero.viewModels.MemoryStorageViewModel
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.viewBinding.viewBinding

import io.reactivex.disposables.CompositeDisposable

class PaymentMethodDialogFragment : BaseDialogFragment<Any>() {

    override var screenName: String = "Payment Method"

    companion object {
        /**
         * Builds the arguments that retrieveUserId and retrieveCards read back. The cards key is
         * written only when a list is passed, so without it retrieveCards returns null and no
         * initial list is applied.
         */
        fun getBundle(userId : String, cards : ArrayList<PaymentMethod>? = null) : Bundle {

            return Bundle().apply {
                putString("modelKey", userId)
                if (cards != null) { putSerializable("queryKey", cards) }
            }
        }
    }

    private val binding: DialogFragmentPaymentMethodBinding by viewBinding(DialogFragmentPaymentMethodBinding::bind)

    private lateinit var adapter: NonPaginatedAdapterRecylerview<PaymentMethod>
    /**
     * Adapter position and card of the removal in flight, or null when none is pending. The
     * position counts the header row, so the list index is the position minus one.
     */
    private var removedCard : Pair<Int, PaymentMethod>? = null

    private lateinit var viewModel : CustomerViewModel
    /**
     * NewInstanceFactory builds each view model through its no-argument constructor, and using
     * this fragment as owner scopes the instances to it.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private lateinit var viewModelProvider: ViewModelProvider

    private var disposable = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val relativeLayout = RelativeLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return Dialog(requireContext(), R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(relativeLayout)

            val window = window

            // Anchors the window to the bottom edge, and setDimAmount(0) leaves the content behind
            // it undimmed.
            window?.attributes?.gravity = Gravity.BOTTOM
            window?.apply {
                setDimAmount(0F)
                // The light navigation bar flag exists only from API 26 (O), so older devices get
                // just the stable-layout and light-status-bar flags.
                decorView?.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Resizes the window when the keyboard opens rather than letting the keyboard
                // cover the lower part of the dialog.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            setCancelable(true)
            // Back is handled on key-up by popping the navigation stack. Returning true consumes
            // it, so the dialog's own back handling does not also cancel it; the key-down and
            // other keys pass through.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    navController?.popBackStack()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_payment_method, container, false)
    }

    /**
     * Setup runs once per view, so the views, observers and the profile request are not set up
     * again when the dialog becomes visible again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
        setupViews()
        setupInteractions()
        // setupCardList has to run before setupViewModel, because the observers registered there
        // and setRemovedCard use the lateinit adapter, which would throw if still unset.
        setupCardList()
        setupViewModel()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    override fun updateParentDialog(vararg data: Any?) {
        // Only a PaymentMethod in the first argument is used; anything else, or no argument, is
        // ignored.
        val newCard = data.firstOrNull() as? PaymentMethod
        newCard?.let { paymentMethod ->
            if (adapter.list.isEmpty()) {
                adapter.list.add(0, paymentMethod)
                adapter.notifyDataSetChanged()
            } else {
                adapter.list.add(0, paymentMethod)
                adapter.notifyItemInserted(1)
            }
        }
    }

    private fun setupViews() {

    }

    private fun setupViewModel() {
        viewModelProvider = ViewModelProvider(this, viewModelFactory)

        val memoryStorageViewModel = viewModelProvider.get(MemoryStorageViewModel::class.java)
        // Replaces the whole list whenever stored user data carries a cards list. A null cards
        // value leaves the current rows, including any seeded from the arguments, untouched.
        memoryStorageViewModel.userStorage.observe(viewLifecycleOwner, Observer {
            val cards = it.data?.billing?.cards
            if (cards != null) adapter.updateList(cards)
        })

        // Started only after the observer is attached, so whatever it publishes reaches the list.
        memoryStorageViewModel.initiateMemoryStorageUserObservable()

        viewModel = viewModelProvider.get(CustomerViewModel::class.java)

        // Responses of type 11 and 12 must carry isSuccessful, since both branches unwrap it with
        // !!.
        viewModel.serverResponse.observe(viewLifecycleOwner, Observer {
            when (it.type) {
                11 -> {
                    // Close the screen when this request failed
                    if (!it.isSuccessful!!) {
                        navController?.popBackStack()
                    }
                }
                // Handled as the removal result, and the loading view hides either way. Example: a
                // card at adapter position 3 is removed from list index 2, then removal is
                // notified at position 3 and rows from 3 on are rebound so they pick up their new
                // positions.
                12 -> {
                    binding.paymentMethodLoading.visibility = View.GONE
                    if (it.isSuccessful!!) {
                        val removeIndex = removedCard?.first
                        if (removeIndex != null) {
                            adapter.list.removeAt(removeIndex-1)

                            // If that was the last card, the full refresh lets the adapter redraw
                            // everything, including its empty layout.
                            if (adapter.list.isEmpty()) adapter.notifyDataSetChanged()
                            else {
                                adapter.notifyItemRemoved(removeIndex)
                                adapter.notifyItemRangeChanged(removeIndex , adapter.itemCount)
                            }
                        }
                    } else {
                        Toast.makeText(requireContext(), "Failed to remove the selected payment method. Please try again later.", Toast.LENGTH_SHORT).show()
                    }
                    // Cleared after every type 12 response, success or not, so a later response
                    // cannot remove a row a second time.
                    setRemovedCard(null)
                }
            }
        })

        viewModel.getProfile()
    }

    private fun setupCardList() {
        val clickListener = CardItemClickListener()
        binding.paymentMethodRecyclerview.layoutManager = LinearLayoutManager(context)

        // Inflated against the list for its layout params but not attached. The adapter shows it
        // as position 0, which is why list indices elsewhere are offset by one.
        val header = layoutInflater.inflate(R.layout.item_add_payment_or_address_header, binding.paymentMethodRecyclerview, false)

        (header as? TextView)?.text = getString(R.string.addcard)
        // Tapping the header opens the add-card screen with the user id taken from the arguments.
        header.setOnSafeClickListener {
            navigate(R.id.addPaymentMethodDialogFragment, AddPaymentMethodDialogFragment.getBundle(retrieveUserId() ?: ""))
        }
        adapter = NonPaginatedAdapterRecylerview(clickListener, PaymentMethodAdapterDelegate())
        adapter.setHeaderView(header)
        adapter.setEmptyLayout(R.layout.empty_payment_method)

        binding.paymentMethodRecyclerview.adapter = adapter

        binding.paymentMethodRecyclerview.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.s_divider_rectangle, null))
            }
        )

        val swipeActions = PaymentMethodDialogFragmentSwipeActions(header)

        val swipeController = PaymentMethodDialogFragmentSwipeCallback(this, requireContext(), swipeActions)

        // ItemTouchHelper drives swipes on the list through the callback, which is given this
        // fragment.
        val itemTouchHelper = ItemTouchHelper(swipeController)
        itemTouchHelper.attachToRecyclerView(binding.paymentMethodRecyclerview)

        // The arguments seed the list at once, and the storage observer may replace it later.
        retrieveCards()?.let { adapter.updateList(it) }
    }

    private fun setupInteractions() {
        binding.paymentMethodClose?.apply {
            setOnSafeClickListener {
                navController?.popBackStack()
            }
        }
    }

    private fun retrieveUserId() : String? = arguments?.getString("modelKey")

    /**
     * A missing key or a value that is not an ArrayList yields null; the element type is not
     * checked.
     */
    private fun retrieveCards() : ArrayList<PaymentMethod>? = arguments?.getSerializable("queryKey") as? ArrayList<PaymentMethod>

    // Stores the swiped card and asks the server to remove it
    fun setRemovedCard(value : Pair<Int, PaymentMethod>?) {
        removedCard = value
        // Passing null only clears the pending removal. A non-null pair sends the request at once,
        // and its response is matched back through removedCard in the type 12 handler.
        if (value != null) viewModel.removeCreditCard(retrieveUserId(), value.second.id ?: "")
    }
}
