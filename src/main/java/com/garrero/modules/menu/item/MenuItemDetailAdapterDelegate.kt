/*
 * Renders one row of a menu item detail list, where each row is a Pair: its first element is
 * either a plain String title or a MenuModifierCategory, and its second is the list of
 * MenuItemCRbtn options. bind resets the reused row, draws the header, then inflates one radio
 * button or checkbox per option into imiCellsFrame. The checked-change listeners write isChecked
 * back into the option objects and uncheck other options through the shared itemList. They then
 * redraw the header with the new checked count and report the change through
 * itemListener.updateItemView. Each option view's tag holds its position in imiCellsFrame, which
 * the listeners use to tell the tapped view from its siblings.
 */
package com.garrero.modules.menu.item

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.children
import com.garrero.R
import com.garrero.databinding.ItemMenuItemBinding
import com.garrero.databinding.ItemMenuItemDetailCheckboxBinding
import com.garrero.databinding.ItemMenuItemDetailRadiobuttonBinding
import com.zalrofen.models.MenuItemCRbtn
import com.zalrofen.models.MenuModifierCategory
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

class MenuItemDetailAdapterDelegate : BaseAdapterDelegate<Pair<Any, Any>>() {

    override val layoutId: Int
        get() = R.layout.item_menu_item

    override fun getViewBinding(itemView: View): ItemMenuItemBinding {
        return ItemMenuItemBinding.bind(itemView)
    }

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Pair<Any, Any>> {
        return MenuItemDetailViewHolder(getViewBinding(itemView), itemListener)
    }

    /**
     * Accepts any Pair whatever its element types; bind then chooses the layout by the runtime
     * type of the first element and ignores pairs whose first element is neither a String nor a
     * MenuModifierCategory.
     */
    override fun equalsItemViewType(item: Any): Boolean {
        return item is Pair<*, *>
    }

    inner class MenuItemDetailViewHolder(
        binding: ItemMenuItemBinding, private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<Pair<Any, Any>>(binding, itemListener) {

        private val itemBinding = binding
        private var optionsLimit: Pair<Int, Int> = Pair(0, 0)       //min, max
        /**
         * Options of the row bound last; listeners read this field when they fire, not at
         * creation, so they count and uncheck against the holder's current row.
         */
        private var itemList: List<MenuItemCRbtn>? = null

        override fun bind(item: Pair<Any, Any>, position: Int) {

            // Holders are reused, so the previous row's title, required text and option views are
            // cleared before anything is drawn.
            itemBinding.apply {
                imiHeaderTitle.text = ""
                imiRequiredFrame.isEnabled = false
                imiRequiredText.text = ""
                imiCellsFrame.removeAllViews()
            }

            if (item.first is String) {
                setupHeader(item.first as String)
                (item.second as? List<MenuItemCRbtn>).let {
                    if (it != null) {
                        itemList = it
                        // String rows have no category of their own, so a new MenuModifierCategory
                        // with its default fields is passed to the size radio buttons.
                        setupSizeList(MenuModifierCategory(), it)
                    }
                }
            } else if (item.first is MenuModifierCategory) {
                itemList = item.second as? ArrayList<MenuItemCRbtn>
                setupHeader(item.first as MenuModifierCategory)
                // The category decides the widget type in setupMenuItemList, so the header is
                // drawn first from the same category.
                setupMenuItemList(item as Pair<MenuModifierCategory, ArrayList<MenuItemCRbtn>>)
            }
        }

        private fun setupHeader(item: String) {
            itemBinding.apply {
                imiRequiredFrame.visibility = View.INVISIBLE
                imiHeaderTitle.text = item.capitalize()
            }
        }


        /**
         * totalCheckedCount is the number of checked options the listeners expect after the
         * current change; bind uses the default 0.
         */
        private fun setupHeader(item: MenuModifierCategory, totalCheckedCount: Int = 0) {
            optionsLimit = Pair(item.minQuantity, item.maxQuantity)

            itemBinding.apply {
                imiRequiredFrame.visibility = View.VISIBLE
                // showError is cleared once it has been shown, so the error colour appears on one
                // bind only; later rebinds and header refreshes put back the plain colour.
                if (item.showError) {
                    // Example: minQuantity 2 with totalCheckedCount 1 gives RE2 and enables the
                    // required text; with 2 checked it gives PE1 and disables it.
                    imiRequiredFrame.setCardBackgroundColor(
                        if (totalCheckedCount >= item.minQuantity) itemView.context.getColor(
                            R.color.PE1
                        )
                        else itemView.context.getColor(
                            R.color.RE2
                        )
                    )
                    imiRequiredText.isEnabled = totalCheckedCount < item.minQuantity
                    item.showError = false
                } else imiRequiredFrame.setCardBackgroundColor(itemView.context.getColor(R.color.divider_color_2))

                // Example: min 2, max 4 gives the parameterised required text with 2 and the title
                // "Name (Up to 4)"; min 1, max 1 gives the plain required text and just the name.
                if (item.minQuantity > 0) {
                    imiRequiredText.text =
                        if (item.minQuantity == 1) {
                            itemView.context.getString(R.string.required_menu_items)
                        } else {
                            String.format(
                                itemView.context.getString(R.string.required_menuitem_with_param),
                                item.minQuantity
                            )
                        }
                    imiHeaderTitle.text =
                        if (item.maxQuantity > 1 && item.maxQuantity != item.minQuantity)
                            "${item.name.capitalize()} (Up to ${item.maxQuantity})"
                        else
                            item.name.capitalize()
                } else {
                    imiHeaderTitle.text = item.name.capitalize()
                    // With no minimum, a positive maximum shows the up-to text; with neither, the
                    // required frame is hidden.
                    if (item.maxQuantity > 0) {
                        imiRequiredText.text =
                            String.format(
                                itemView.context.getString(R.string.upto_menu_items, item.maxQuantity)
                            )
                    } else {
                        imiRequiredFrame.visibility = View.INVISIBLE
                    }
                }

                // Frame and text each pulse through four chained 300 ms steps, shrinking by 0.1,
                // growing, shrinking and growing again, so after 1200 ms both end at their
                // starting scale.
                if (item.animate) {
                    imiRequiredFrame?.animate()?.alphaBy(1f)?.scaleXBy(-0.1f)?.scaleYBy(-0.1f)
                        ?.setDuration(300)?.withEndAction {
                            imiRequiredFrame.animate().scaleXBy(0.1f)?.scaleYBy(0.1f)
                                ?.setDuration(300)
                                ?.withEndAction {
                                    imiRequiredFrame.animate().scaleXBy(-0.1f)?.scaleYBy(-0.1f)
                                        ?.setDuration(300)?.withEndAction {
                                            imiRequiredFrame.animate().scaleXBy(0.1f)
                                                ?.scaleYBy(0.1f)?.setDuration(300)?.withEndAction {
                                                }?.start()
                                        }?.start()
                                }?.start()
                        }
                    imiRequiredText.animate().alphaBy(1f).scaleXBy(-0.1f).scaleYBy(-0.1f)
                        .setDuration(300).withEndAction {
                            imiRequiredText.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(300)
                                .withEndAction {
                                    imiRequiredText.animate().scaleXBy(-0.1f).scaleYBy(-0.1f)
                                        .setDuration(300).withEndAction {
                                            imiRequiredText.animate().scaleXBy(0.1f).scaleYBy(0.1f)
                                                .setDuration(300).withEndAction {
                                                }.start()
                                        }.start()
                                }.start()
                        }
                    // Cleared so later rebinds and header refreshes of this category do not pulse
                    // again.
                    item.animate = false
                }
            }
        }


        /**
         * Size rows always use radio buttons, one per option, in list order.
         */
        private fun setupSizeList(
            menuModifierCategory: MenuModifierCategory,
            item: List<MenuItemCRbtn>
        ) {
            itemBinding.imiCellsFrame.removeAllViews()

            item.forEach {
                itemBinding.imiCellsFrame.addView(
                    getRadioButtonForSizes(menuModifierCategory, it).root
                )
            }
        }


        private fun setupMenuItemList(pair: Pair<MenuModifierCategory, ArrayList<MenuItemCRbtn>>): Pair<MenuModifierCategory, ArrayList<MenuItemCRbtn>> {
            itemBinding.imiCellsFrame.removeAllViews()

            // Exactly one required choice (min 1, max 1) gets radio buttons; every other min and
            // max pair gets checkboxes, including optional single choice (min 0, max 1), which
            // checkBoxListener then makes behave like radio buttons.
            if (pair.first.minQuantity == 1 && pair.first.maxQuantity == 1)
                pair.second.forEach {
                    itemBinding.imiCellsFrame.addView(
                        getRadioButton(pair.first, it).root
                    )
                }
            else
                pair.second.forEach {
                    itemBinding.imiCellsFrame.addView(
                        getCheckbox(pair.first, it, pair.second).root
                    )
                }
            return pair
        }

        private fun getCheckbox(
            menuModifierCategory: MenuModifierCategory,
            item: MenuItemCRbtn,
            list: ArrayList<MenuItemCRbtn>
        ): ItemMenuItemDetailCheckboxBinding {
            val itemBinding = ItemMenuItemDetailCheckboxBinding
                .inflate(
                    LayoutInflater.from(itemView.context),
                    this.itemBinding.imiCellsFrame,
                    false
                )

            itemBinding.apply {
                // Read before the view is added and after the frame was emptied, so the tags run
                // 0, 1, 2 in list order and are unique within the row.
                imidcCheckbox.tag = this@MenuItemDetailViewHolder.itemBinding.imiCellsFrame.childCount
                imidcCheckbox.text = item.name
                imidcCheckbox.isChecked = item.isChecked
                // A null price counts as 0.0, so only prices above zero are shown.
                imidcPrice.text =
                    if ((item.price ?: 0.0) > 0.0) item.price?.convertToCurrency() else ""


                // Tapping anywhere on the row toggles the checkbox, which routes through the same
                // checked-change listener as a direct tap.
                root.setOnSafeClickListener { imidcCheckbox.performClick() }
                imidcCheckbox.setOnCheckedChangeListener(
                    checkBoxListener(menuModifierCategory, item)
                )

            }

            return itemBinding
        }

        private fun checkBoxListener(
            menuModifierCategory: MenuModifierCategory,
            item: MenuItemCRbtn
        ): CompoundButton.OnCheckedChangeListener {
            return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (menuModifierCategory.minQuantity < 1 && menuModifierCategory.maxQuantity == 1) {
                    // Siblings are unchecked below while disabled; this early return stops those
                    // programmatic changes from rewriting the model or recursing.
                    if (!buttonView.isEnabled) {
                        return@OnCheckedChangeListener
                    }

                    item.isChecked = isChecked

                    // When the option has an id, every other option with a different id is
                    // unchecked in the model; the elvis branch matches by modifierId instead.
                    item.id?.let { id ->

                        itemList?.filter { it.id != id }?.forEach { it.isChecked = false }
                        itemListener?.updateItemView(itemView)

                    } ?: item.modifierId?.let { modId ->

                        itemList?.filter { it.modifierId != modId }?.forEach { it.isChecked = false }
                        itemListener?.updateItemView(itemView)

                    }

                    // Brings the views in line with the model: each sibling with another tag is
                    // disabled, unchecked, then enabled again, so its own listener returns early.
                    itemBinding.imiCellsFrame.children.forEach {
                        ItemMenuItemDetailCheckboxBinding.bind(it).let {
                            if (it.imidcCheckbox.tag != buttonView.tag) {
                                it.imidcCheckbox.isEnabled = false
                                it.imidcCheckbox.isChecked = false
                                it.imidcCheckbox.isEnabled = true
                            }
                        }
                    }

                    //update-ui next validation
                    menuModifierCategory.id?.let {
                        // Passes 1 as the checked count, so the header shows the minimum as met
                        // once a choice is made.
                        setupHeader(menuModifierCategory, 1)
                    }

                } else {

                    // Counted before this option's own isChecked is updated, so on a check it
                    // excludes the option and on an uncheck it still includes it.
                    val checked = itemList?.count { it.isChecked } ?: 0
                    // maxQuantity 0 means no upper limit. Example: max 3 with 3 already checked, a
                    // fourth check is reverted here, which fires this listener again with
                    // isChecked false.
                    if (isChecked && checked >= menuModifierCategory.maxQuantity && menuModifierCategory.maxQuantity != 0) {
                        buttonView.isChecked = false
                    } else if (!isChecked) {
                        // Passes checked - 1 when item.isChecked is still true at the count and is
                        // cleared only afterwards; a check reverted above never set it.
                        setupHeader(menuModifierCategory, if (item.isChecked) checked - 1 else checked)
                        buttonView.isChecked = false
                        item.isChecked = false
                    } else {
                        // Example: min 2, max 4 with 2 checked, a third check draws the header
                        // with 3 before the model records it.
                        setupHeader(menuModifierCategory, checked + 1)
                        item.isChecked = isChecked
                    }

                    // Called for every outcome, including a reverted check, so the owner can
                    // refresh totals or validation.
                    itemListener?.updateItemView(itemView)
                }
            }
        }

        /**
         * Same widget as getRadioButton but without the row click listener, so only the radio
         * button itself responds to taps.
         */
        private fun getRadioButtonForSizes(
            menuModifierCategory: MenuModifierCategory,
            item: MenuItemCRbtn
        ): ItemMenuItemDetailRadiobuttonBinding {
            val itemBinding = ItemMenuItemDetailRadiobuttonBinding
                .inflate(
                    LayoutInflater.from(itemView.context),
                    this.itemBinding.imiCellsFrame,
                    false
                )

            itemBinding.apply {
                imidrRadibutton.tag = this@MenuItemDetailViewHolder.itemBinding.imiCellsFrame.childCount
                imidrRadibutton.text = item.name
                imidrRadibutton.isChecked = item.isChecked
                imidrPrice.text =
                    if ((item.price ?: 0.0) > 0.0) item.price?.convertToCurrency() else ""


                imidrRadibutton.setOnCheckedChangeListener(
                    radioButtonListener(menuModifierCategory, item)
                )
            }

            return itemBinding
        }

        /**
         * Used for categories with exactly one required choice; the whole row forwards taps to the
         * radio button.
         */
        private fun getRadioButton(
            menuModifierCategory: MenuModifierCategory,
            item: MenuItemCRbtn
        ): ItemMenuItemDetailRadiobuttonBinding {
            val itemBinding = ItemMenuItemDetailRadiobuttonBinding
                .inflate(
                    LayoutInflater.from(itemView.context),
                    this.itemBinding.imiCellsFrame,
                    false
                )

            itemBinding.apply {
                imidrRadibutton.tag = this@MenuItemDetailViewHolder.itemBinding.imiCellsFrame.childCount
                imidrRadibutton.text = item.name
                imidrRadibutton.isChecked = item.isChecked
                imidrPrice.text =
                    if ((item.price ?: 0.0) > 0.0) item.price?.convertToCurrency() else ""


                root.setOnSafeClickListener { imidrRadibutton.performClick() }
                imidrRadibutton.setOnCheckedChangeListener(
                    radioButtonListener(menuModifierCategory, item)
                )
            }

            return itemBinding
        }

        private fun radioButtonListener(
            menuModifierCategory: MenuModifierCategory,
            item: MenuItemCRbtn
        ): CompoundButton.OnCheckedChangeListener {
            // Each radio button is its own view and is not linked to the others by a RadioGroup,
            // so this listener enforces the single selection by hand.
            return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isEnabled) {
                    return@OnCheckedChangeListener
                }

                item.isChecked = isChecked

                item.id?.let { id ->

                    itemList?.filter { it.id != id }?.forEach { it.isChecked = false }
                    itemListener?.updateItemView(itemView)

                } ?: item.modifierId?.let { modId ->

                    itemList?.filter { it.modifierId != modId }?.forEach { it.isChecked = false }
                    itemListener?.updateItemView(itemView)

                }

                // Tags identify the tapped button; every other radio button is unchecked while
                // disabled so its listener returns early.
                itemBinding.imiCellsFrame.children.forEach {
                    ItemMenuItemDetailRadiobuttonBinding.bind(it).let {
                        if (it.imidrRadibutton.tag != buttonView.tag) {
                            it.imidrRadibutton.isEnabled = false
                            it.imidrRadibutton.isChecked = false
                            it.imidrRadibutton.isEnabled = true
                        }
                    }
                }

                //update-ui next validation
                menuModifierCategory.id?.let {
                    // Skipped when the category has no id, so the header is left as it was.
                    setupHeader(menuModifierCategory, 1)
                }
            }
        }
    }
}
