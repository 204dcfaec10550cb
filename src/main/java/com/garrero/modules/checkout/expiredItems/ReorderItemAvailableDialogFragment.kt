/*
 * Lists the cart items passed in, under a header row, and lets the user accept or dismiss the
 * list. getBundle stores the items as an ArrayList under modelKey, and onViewCreated reads them
 * back into ExpiredItemsAdapter. Continue reports true to the previous back stack entry, tagged
 * with this class's simple name, and then pops. Close pops without reporting anything, so the
 * previous screen only learns of the items through Continue.
 */
package com.garrero.modules.checkout.expiredItems

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrero.R
import com.garrero.databinding.DialogFragmentReorderItemAvailableBinding
import com.garrero.databinding.ItemItemExpiredBinding
import com.garrero.databinding.ItemItemExpiredHeaderBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * The cart's items that the restaurant no longer serves; Continue takes them out of the cart.
 */
class ReorderItemAvailableDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Items Unavailable"

    private val binding by viewBinding(DialogFragmentReorderItemAvailableBinding::bind)

    companion object {
        // The list is copied into an ArrayList because onViewCreated casts the stored value back
        // to ArrayList, and ArrayList is Serializable, which a bundle needs.
        fun getBundle(items: List<ShoppingCartItem>): Bundle = bundleOf(modelKey to ArrayList(items))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_reorder_item_available, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val items = arguments?.getSerializable(modelKey) as? ArrayList<ShoppingCartItem> ?: arrayListOf()
        binding.reorderItemavailableList.layoutManager = LinearLayoutManager(requireContext())
        binding.reorderItemavailableList.adapter = ExpiredItemsAdapter(items)
        binding.reorderItemavailableCotinue.setOnSafeClickListener {
            // The simple class name tells the previous screen which dialog the true result came
            // from.
            updatePreviousStackEntry(true, ReorderItemAvailableDialogFragment::class.simpleName)
            navController?.popBackStack()
        }
        binding.reorderItemavailableClose.setOnSafeClickListener { navController?.popBackStack() }
    }

    /** A header row, then a row per item. */
    private class ExpiredItemsAdapter(private val items: List<ShoppingCartItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The extra row is the header, so an empty list still has a count of 1.
         */
        override fun getItemCount(): Int = items.size + 1

        /**
         * View type 0 is the header and appears only at position 0, and every other position is an
         * item row.
         */
        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = if (viewType == 0) ItemItemExpiredHeaderBinding.inflate(inflater, parent, false).root
            else ItemItemExpiredBinding.inflate(inflater, parent, false).root
            // The holder keeps no fields; onBindViewHolder binds the row's views again from
            // itemView each time.
            return object : RecyclerView.ViewHolder(root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == 0) {
                ItemItemExpiredHeaderBinding.bind(holder.itemView).iehItemsTitle.setText(R.string.expired_items_title)
                return
            }
            // Subtracting 1 skips the header, so position 1 shows items[0].
            val item = items[position - 1]
            ItemItemExpiredBinding.bind(holder.itemView).apply {
                iieOrderTitle.text = item.name
                // Options without a name are dropped: options named "Large", null and "No ice"
                // show as "Large, No ice", and an item with no options shows an empty line.
                iieOrderBody.text = item.options.mapNotNull { it.name }.joinToString(", ")
                // A null quantity is shown as 1.
                iieOrderQuantity.text = (item.quantity ?: 1).toString()
            }
        }
    }
}
