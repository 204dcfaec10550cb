/*
 * Shows a bottom-anchored promo code dialog for a shopping cart passed in through arguments. After
 * a short delay it wires the view model, the text field and the apply button. Applying writes the
 * typed code onto the argument cart and asks OrderViewModel to validate the order. The result
 * comes back through the view model's shoppingCart LiveData: on a recognised promo error the
 * dialog shows a message and clears the code, and otherwise it stores the confirmed code, updates
 * the previous back stack entry and pops itself.
 */
package com.garrero.modules.checkout.promoCodeDialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garrero.R
import com.garrero.databinding.DialogFragmentPromoBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.viewModels.OrderViewModel
import com.zalrofen.models.ShoppingCart
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable

class PromoCodeDialogFragment: BaseDialogFragment<Any>() {

    // Nav Properties
    override var screenName: String = "Promo Code Modal"

    // View Models
    private lateinit var viewModelProvider: ViewModelProvider
    private lateinit var orderViewModel: OrderViewModel
    /**
     * NewInstanceFactory builds the view model through its no-argument constructor, and the
     * provider is scoped to this fragment, so the instance is not shared with the screen that
     * opened the dialog.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()

    // Misc Properties
    private val disposable = CompositeDisposable()
    private val binding by viewBinding(DialogFragmentPromoBinding::bind)

    companion object {
        fun getBundle(shoppingCart: ShoppingCart): Bundle {
            // The key must match the one read in retrieveShoppingCart; if they differ, retrieval
            // returns null and applyPromoCode does nothing.
            return bundleOf(Pair("modelKey", shoppingCart))
        }
    }

    // Fragment Lifecycle Methods
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Bottom gravity combined with the match-parent width set below places the dialog as a
            // full-width sheet at the bottom edge.
            window?.attributes?.gravity = Gravity.BOTTOM
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window?.setBackgroundDrawable(resources.getDrawable(R.drawable.s_round_top_16, null))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            setCancelable(true)
            // Back ACTION_DOWN falls through with false, while ACTION_UP is consumed after
            // popping, so back closes the dialog through navController rather than through the
            // dialog's own cancel handling.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    navController?.popBackStack()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_promo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)

        // Setup runs once per view: it waits 200 ms after the view is created before wiring the
        // view model, click handling and keyboard, so taps and cart updates are not handled until
        // then.
        handler.postDelayed({
            setupViewModel()
            setupInteraction()
            requestToShowKeyboard(binding.promocodeEdittext)
        }, 200L)
    }

    // Data Methods
    private fun retrieveShoppingCart(): ShoppingCart? {
        // The safe cast yields null when the argument is missing or holds another type.
        return (arguments?.getSerializable("modelKey") as? ShoppingCart)
    }

    // Setup Methods
    private fun setupViewModel() {
        viewModelProvider = ViewModelProvider(this, viewModelFactory)
        orderViewModel = viewModelProvider[OrderViewModel::class.java]

        // Setup ShoppingCart Observer
        val shoppingCartObserver = Observer<ShoppingCart> {
            binding.promoLoading.visibility = View.GONE
            // Each emission hides the spinner that applyPromoCode showed, then checks the returned
            // cart for promo errors.
            validatePromo(it)
        }
        orderViewModel.shoppingCart.observe(viewLifecycleOwner, shoppingCartObserver)
    }

    private fun setupInteraction() {
        binding.promocodeButton.setOnSafeClickListener { applyPromoCode() }

        // Setup Rx Binding
        disposable.add(binding.promocodeEdittext.textChanges().subscribe {
            // RxBinding emits the current text on subscribe, so the button starts disabled while
            // the field is empty.
            binding.promocodeButton.isEnabled = it.isNotEmpty()
        })
    }

    // Interaction Methods
    private fun applyPromoCode() {
        val shoppingCart = retrieveShoppingCart()

        // Validate promoCode and ShoppingCart
        if (shoppingCart != null && binding.promocodeEdittext.text.isNotEmpty()) {
            shoppingCart.promoCode = binding.promocodeEdittext.text.toString()

            // Validate order with submitted promoCode
            binding.promoLoading.visibility = View.VISIBLE
            // No result is returned; the outcome arrives later through the shoppingCart observer
            // set up in setupViewModel.
            orderViewModel.validateOrder(shoppingCart)
        }
    }

    private fun validatePromo(shoppingCart: ShoppingCart) {
        // Capture any promoCode error or invalid promoCode
        val promocodeError = shoppingCart.errors?.firstOrNull { it.code == "35001" || it.code == "35002" }

        // Handle promoCode error or invalid promoCode
        if (promocodeError != null) {
            when (promocodeError.code) {

                // 35001 = promoCode is invalid
                "35001" -> {
                    binding.promocodeError.text = String.format(
                        getString(R.string.promo_invalid),
                        shoppingCart.promoCode ?: binding.promocodeEdittext.text.toString()
                    )
                    // Clearing the code on the argument cart keeps a rejected code from being
                    // reused on the next retrieval.
                    retrieveShoppingCart()?.promoCode = null
                    binding.promocodeError.visibility = View.VISIBLE
                }

                // 35002 = a better promo is already applied
                "35002" -> {
                    binding.promocodeError.text = getString(R.string.better_promo_applied)
                    binding.promocodeError.visibility = View.VISIBLE
                    retrieveShoppingCart()?.promoCode = null
                }
            }

        // Otherwise if no error, then proceed
        } else proceedWithPromo(shoppingCart)
    }

    private fun proceedWithPromo(shoppingCart: ShoppingCart) {
        binding.promocodeError.visibility = View.GONE

        // Overwrite shoppingCart promoCode with confirmed promoCode if valid
        retrieveShoppingCart()?.promoCode = shoppingCart.promoCode

        // Update previous navBackStack entry
        updatePreviousStackEntry(true, javaClass.simpleName)

        // Pop this dialog
        navController?.popBackStack()
    }
}
