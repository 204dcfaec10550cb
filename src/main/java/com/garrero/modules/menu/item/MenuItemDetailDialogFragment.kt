/*
 * Shows one menu item in a title-less dialog where the user picks a size, modifiers and quantity,
 * then adds it to the stored shopping cart. The item comes from the arguments; getRows turns its
 * sizes and modifier groups into rows for MenuItemDetailAdapterDelegate. Rows hold the same option
 * objects as the item (the ArrayLists copy only the lists), so choices made there set the
 * isChecked flags that chosenOptions and unitPrice read. The delegate's updateItemView callback
 * and the quantity buttons keep the Add label at price times quantity. addToCart checks each
 * group's minimum before building a ShoppingCartItem, appending it and notifying cart observers.
 */
package com.garrero.modules.menu.item

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.DialogFragmentMenuItemDetailBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.MenuItemCRbtn
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.MenuModifierCategory
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * A menu item with its sizes and modifier groups (MenuItemDetailAdapterDelegate), the quantity,
 * and Add, which puts it in the cart once every group has its minimum chosen.
 */
class MenuItemDetailDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Menu Item Detail"

    private val binding by viewBinding(DialogFragmentMenuItemDetailBinding::bind)
    /**
     * Assigned in onViewCreated; addToCart reads its rows to flag groups short of their minimum.
     */
    private lateinit var adapter: NonPaginatedAdapterRecylerview<Pair<Any, Any>>
    /**
     * Starts at 1 for each new instance of the dialog.
     */
    private var quantity = 1

    companion object {
        private const val restaurantKey = "restaurantKey"

        fun getBundle(restaurant: Restaurant, menuItemUI: MenuItemUI): Bundle =
            bundleOf(restaurantKey to restaurant, modelKey to menuItemUI)
    }

    /**
     * Read from the arguments on every access; null when they hold no MenuItemUI.
     */
    private val menuItemUI: MenuItemUI? get() = arguments?.getSerializable(modelKey) as? MenuItemUI

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_menu_item_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an item the dialog shows no details and no buttons are wired.
        val item = menuItemUI?.menuItem ?: return
        binding.menuItemDetailName.text = item.name
        binding.menuItemDetailDescription.text = item.description
        binding.menuItemDetailPrice.text = (item.sizes.firstOrNull()?.price ?: item.price)?.convertToCurrency()

        adapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
            // Row taps need no handling here; choices reach the screen through updateItemView.
            override fun onClick(view: View, position: Int) = Unit

            override fun updateItemView(view: View) = updateAddButton()
        }, MenuItemDetailAdapterDelegate())
        binding.menuItemDetailList.layoutManager = LinearLayoutManager(requireContext())
        binding.menuItemDetailList.adapter = adapter
        adapter.updateList(getRows())

        binding.menuItemDetailMinus.setOnSafeClickListener { changeQuantity(-1) }
        binding.menuItemDetailPlus.setOnSafeClickListener { changeQuantity(1) }
        binding.menuItemDetailAdd.setOnSafeClickListener { addToCart() }
        binding.menuItemDetailClose.setOnSafeClickListener { navController?.popBackStack() }
        // A change of 0 only prints the starting quantity and the starting price on Add.
        changeQuantity(0)
    }

    /** The sizes (the first one chosen), then each modifier group, as the delegate shows them. */
    private fun getRows(): List<Pair<Any, Any>> {
        val item = menuItemUI?.menuItem ?: return emptyList()
        val rows = ArrayList<Pair<Any, Any>>()
        if (item.sizes.isNotEmpty()) {
            // With no size checked, the first one is checked, so the price has a base from the
            // start.
            if (item.sizes.none { it.isChecked }) item.sizes.first().isChecked = true
            // The size row's first half is a plain title string, while modifier rows carry their
            // group object; addToCart tells them apart by that type.
            rows.add(Pair(getString(R.string.menu_item_size), ArrayList(item.sizes)))
        }
        item.modifierCategories.forEach { rows.add(Pair(it, ArrayList(it.modifiers))) }
        return rows
    }

    private fun changeQuantity(change: Int) {
        // Quantity never drops below 1: pressing minus at 1 gives 0, which is raised back to 1.
        quantity = (quantity + change).coerceAtLeast(1)
        binding.menuItemDetailQuantity.text = quantity.toString()
        updateAddButton()
    }

    private fun chosenOptions(): List<MenuItemCRbtn> {
        val item = menuItemUI?.menuItem ?: return emptyList()
        // Sizes come first, then each group's checked modifiers in group order.
        return item.sizes.filter { it.isChecked } + item.modifierCategories.flatMap { group -> group.modifiers.filter { it.isChecked } }
    }

    /** One item's price: its chosen size (or its own price) and its chosen modifiers. */
    private fun unitPrice(): Double {
        val item = menuItemUI?.menuItem ?: return 0.0
        val base = item.sizes.firstOrNull { it.isChecked }?.price ?: item.price ?: 0.0
        // A checked size at 8.0 with modifiers at 1.5 and 0.5 gives 10.0; null prices count as 0,
        // and with quantity 2 Add shows 20.0.
        return base + item.modifierCategories.sumOf { group -> group.modifiers.filter { it.isChecked }.sumOf { it.price ?: 0.0 } }
    }

    private fun updateAddButton() {
        binding.menuItemDetailAdd.text = getString(R.string.add_to_cart, (unitPrice() * quantity).convertToCurrency())
    }

    /** Groups short of their minimum are flagged and pulse; the item is added only when none is. */
    private fun addToCart() {
        val item = menuItemUI?.menuItem ?: return
        // A group with minQuantity 1 and nothing checked is short; groups with a minimum of 0
        // never are.
        val short = item.modifierCategories.filter { group -> group.modifiers.count { it.isChecked } < group.minQuantity }
        if (short.isNotEmpty()) {
            adapter.list.forEachIndexed { position, row ->
                (row.first as? MenuModifierCategory)?.takeIf { it in short }?.let {
                    it.showError = true
                    it.animate = true
                    adapter.notifyItemChanged(position)
                }
            }
            return
        }
        // With no stored cart the dialog stays open and nothing is added.
        val cart = MemoryStorage.shoppingCart ?: return
        val cartItem = ShoppingCartItem().apply {
            id = item.id
            name = item.name
            quantity = this@MenuItemDetailDialogFragment.quantity
            // The stored price is the line total, unit price times quantity.
            price = unitPrice() * this@MenuItemDetailDialogFragment.quantity
            options = chosenOptions()
            // Category id and item id, each an empty string when missing.
            menuItemInfo = Pair(menuItemUI?.categoryId ?: "", item.id ?: "")
        }
        // Appends to the cart's list, creating one when it is null.
        cart.items = (cart.items ?: mutableListOf()).apply { add(cartItem) }
        MemoryStorage.invokeShoppingCartChangeObserver()
        navController?.popBackStack()
    }
}
