/*
 * Records a start-order analytics event tagged with the home fragment's class name when invoked
 * with an AsyncContext.
 */
package com.garrero.modules.home

import com.garrero.utils.analytics.Analytics
import com.zalrofen.services.utils.AsyncContext

internal class StartOrderAsyncAction(private val fragment: HomeFragment) : (
        AsyncContext<HomeRestaurantClickAdapter>
    ) -> Unit {

    override fun invoke(asyncHelper: AsyncContext<HomeRestaurantClickAdapter>) {
        Analytics.startOrder(fragment.javaClass.simpleName)
    }

}
