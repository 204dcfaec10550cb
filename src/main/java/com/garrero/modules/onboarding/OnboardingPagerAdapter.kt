/*
 * Gives the onboarding pager one ImageView per drawable in images. The view itself is the page
 * key, which is why isViewFromObject compares identity and destroyItem removes that same view from
 * the container.
 */
package com.garrero.modules.onboarding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.garrero.R

/** The onboarding's pictures: the restaurant, then sharing the location. */
class OnboardingPagerAdapter(private val context: Context) : PagerAdapter() {
    private val images = listOf(R.drawable.onboarding_restaurant, R.drawable.onboarding_location)

    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        ImageView(context).apply {
            // CENTER draws each picture at its own size in the middle of the page, without
            // scaling.
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(images[position])
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
