/*
 * Holds a list of fragments and serves them to a ViewPager2 by position. updateList swaps the
 * whole list and then tells the pager, so the page count and page contents always come from
 * fragmentList.
 */
package com.garrero.utils.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garrero.utils.navigation.BaseFragment

/** The pages of a ViewPager2, a fragment each. */
class ViewPagerFragmentStateAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    val fragmentList = ArrayList<BaseFragment>()

    fun updateList(list: List<BaseFragment>) {
        fragmentList.clear()
        fragmentList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns null for a position outside the list, where createFragment would throw.
     */
    fun getItem(position: Int): Fragment? = fragmentList.getOrNull(position)

    override fun getItemCount(): Int = fragmentList.size

    override fun createFragment(position: Int): Fragment = fragmentList[position]
}
