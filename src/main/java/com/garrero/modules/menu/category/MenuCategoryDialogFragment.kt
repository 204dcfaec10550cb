/*
 * Shows the menu's categories in a title-less dialog and returns the one picked. getBundle sorts
 * the categories and stores them as the arguments. onViewCreated reads them back and feeds them to
 * a list using MenuCategoryAdapterDelegate. A row click hands the category's id to the previous
 * back stack entry and pops this dialog; Close pops it with nothing handed back.
 */
package com.garrero.modules.menu.category

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.DialogFragmentMenuCategoryBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.zalrofen.models.MenuCategory
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * The menu's categories; the chosen one's id goes back to the menu, which scrolls to it.
 */
class MenuCategoryDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Menu Categories"

    private val binding by viewBinding(DialogFragmentMenuCategoryBinding::bind)

    companion object {
        // Sorted by sortOrder before storing, so the dialog's list order, and the positions that
        // clicks report, follow sortOrder.
        fun getBundle(menuCategories: List<MenuCategory>): Bundle = bundleOf(modelKey to ArrayList(menuCategories.sortedBy { it.sortOrder }))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_menu_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val categories = arguments?.getSerializable(modelKey) as? ArrayList<MenuCategory> ?: arrayListOf()
        val adapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
            override fun onClick(view: View, position: Int) {
                // The click position indexes the same list the adapter was given; a position
                // outside it passes a null id.
                updatePreviousStackEntry(true, MenuCategoryDialogFragment::class.simpleName, categories.getOrNull(position)?.id)
                navController?.popBackStack()
            }
        }, MenuCategoryAdapterDelegate())
        binding.menuCategoryList.layoutManager = LinearLayoutManager(requireContext())
        binding.menuCategoryList.adapter = adapter
        adapter.updateList(categories)
        binding.menuCategoryClose.setOnSafeClickListener { navController?.popBackStack() }
    }
}
