/*
 * Hosts a vertical two-page pager, with the home page at index 0 and the menu page at index 1, and
 * routes page switches and child results between them. setupViewPager runs from onViewCreated
 * because it needs the view binding and viewLifecycleOwner. It fills the adapter and registers a
 * callback that refreshes the status bar color of whichever page the pager moves to.
 * updateParentFragmentWithSuccess reads its first argument as a class simple name and forwards the
 * data to the matching page fragment, or for a receipt result jumps straight to the menu page.
 */
package com.garrero.modules.mainViewPager

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.garrero.R
import com.garrero.databinding.FragmentMainViewPagerBinding
import com.garrero.modules.home.HomeFragment
import com.garrero.modules.menu.MenuFragment
import com.garrero.modules.menu.category.MenuCategoryDialogFragment
import com.garrero.modules.order.receipt.ReceiptFragment
import com.garrero.modules.orderOptionDialog.OrderOptionDialogFragment
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.ui.adapters.ViewPagerFragmentStateAdapter
import com.zalrofen.services.ui.viewBinding.viewBinding
import timber.log.Timber

class MainViewPagerFragment : BaseFragment(), PageSwitcher {
    private val binding: FragmentMainViewPagerBinding by viewBinding(FragmentMainViewPagerBinding::bind)
    private var adapter: ViewPagerFragmentStateAdapter? = null
    private var viewPagerPageChangeListener: (() -> Unit)? = null

    override var isViewPager: Boolean = true

    override var isFullScreen: Boolean = true

    override var statusBarColor: Int? = 0

    private var canUpdateStatusBarColor: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_main_view_pager,
            container,
            false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    /**
     * Back on the menu page returns to home instead of closing, and only back on home finishes the
     * host activity.
     */
    override fun onBackPressed() {
        if (binding.mainViewpager.currentItem != 0) {
            showHomePage()
        } else {
            activity?.finish()
        }
    }

    private fun setupViewPager() {
        binding.mainViewpager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // With only two pages, a limit of 2 keeps both pages created. On API 23 and below the
        // pager's default limit applies instead.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            binding.mainViewpager.offscreenPageLimit = 2
        }
        // The pager does not restore its own saved state, so a recreated view always starts on
        // page 0 with a freshly built list.
        binding.mainViewpager.isSaveEnabled = false
        // Tying the adapter to childFragmentManager and the view lifecycle makes the pages
        // children of this fragment that are released with its view.
        adapter = ViewPagerFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.mainViewpager.adapter = adapter
        // The insertion order fixes the indices used by showHomePage, showMenuPage and
        // onBackPressed, so reordering this list changes what those methods show.
        val list = arrayListOf<BaseFragment>().apply {
            add(HomeFragment.newInstance())
            add(MenuFragment.newInstance())
        }
        adapter?.updateList(list)
        binding.mainViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            var lastPos = 0
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled fires on every frame of a swipe, so comparing with lastPos limits
                // the update to one per position change. Swiping from 0 to 1 reports position 0
                // while dragging and 1 once it settles, giving a single update for page 1.
                if(position != lastPos) {
                    // The safe cast means a page that is not a BaseFragment gets no color update.
                    if(canUpdateStatusBarColor) {
                       (adapter?.getItem(position) as? BaseFragment)?.updateStatusBarColor()
                    } else {
                        // This branch skips a single color update and re-arms the flag, so the
                        // next position change updates normally.
                        canUpdateStatusBarColor = true
                    }
                    lastPos = position
                }
            }
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Timber.e("Page Selected $position")
                viewPagerPageChangeListener?.invoke()
            }
        })
    }

    /**
     * Index 0 is the HomeFragment added first in setupViewPager.
     */
    fun showHomePage(smoothScroll: Boolean = true) {
        binding.mainViewpager.setCurrentItem(0, smoothScroll)
    }

    /**
     * Index 1 is the MenuFragment added second in setupViewPager.
     */
    fun showMenuPage(smoothScroll: Boolean = true) {
        binding.mainViewpager.setCurrentItem(1, smoothScroll)
    }

    /**
     * This only blocks swiping, and setCurrentItem calls still change the page.
     */
    fun setViewPagerUserInput(isEnabled: Boolean) {
        binding.mainViewpager.isUserInputEnabled = isEnabled
    }

    override fun switchTo(page: PageSwitcher.Page, smoothScroll: Boolean) {
        when(page) {
            PageSwitcher.Page.HOME -> this.showHomePage(smoothScroll)
            PageSwitcher.Page.MENU -> this.showMenuPage(smoothScroll)
            else -> {}
        }
    }

    override fun updateParentFragmentWithSuccess(vararg data: Any?) {
        // The first vararg element serves as a tag compared by string equality. Passing
        // OrderOptionDialogFragment's simple name forwards the whole array, tag included, to
        // HomeFragment.
        data.firstOrNull()?.let { returnedClass ->
            when(returnedClass) {
                OrderOptionDialogFragment::class.simpleName -> {
                    updateFragmentIfExists(HomeFragment::class.java.simpleName, *data)
                }
                MenuCategoryDialogFragment::class.simpleName -> {
                    updateFragmentIfExists(MenuFragment::class.java.simpleName, *data)
                }
                ReceiptFragment::class.simpleName -> {
                    // The jump is not animated, so the menu appears at once.
                    showMenuPage(false)
                }
            }
        }
    }

    private fun updateFragmentIfExists(mappedName: String?, vararg data: Any?) {
        // Pages are matched by runtime class simple name and only the first match is updated. If
        // the adapter is null or no page matches, nothing happens.
        adapter?.fragmentList?.firstOrNull { mappedName == it.javaClass.simpleName}?.also {
            it.updateParentFragmentWithSuccess(*data)
        }
    }

    companion object {
        fun newInstance(): MainViewPagerFragment = MainViewPagerFragment()
    }
}
