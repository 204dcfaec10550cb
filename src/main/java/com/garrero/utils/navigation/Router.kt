package com.garrero.utils.navigation

import com.garrero.modules.mainViewPager.PageSwitcher

/** What the main activity does for its screens. */
interface Router {
    /** Opens the side menu. */
    fun showNavbar()

    /** Shows a page of the Home/Menu pager. */
    fun viewPagerDisplay(page: PageSwitcher.Page, smoothScroll: Boolean)
}
