/*
 * Lets the activity move the main pager between Home and Menu.
 */
package com.garrero.modules.mainViewPager

interface PageSwitcher {
    enum class Page { HOME, MENU }

    fun switchTo(page: Page, smoothScroll: Boolean)
}
