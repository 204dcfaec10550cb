/*
 * Builds a tab pager of a restaurant's opening hours, one page per fulfilment type that has hours.
 * The adapter keeps a filtered list of (title resource, hours) pairs; getCount, getItem and
 * getPageTitle all index into that one list, so tab titles and pages stay matched. Each page is a
 * HoursPageFragment that gets its hours through its arguments bundle. It then inflates one row per
 * weekday into the page layout, formatting the times or showing "Closed".
 */
package com.garrero.modules.locationPicker.restaurantInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.databinding.ItemRestaurantHoursPageBinding
import com.garrero.databinding.ItemRestaurantHoursRowBinding
import com.zalrofen.models.Fulfilment
import com.zalrofen.models.OpeningHours
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.ArrayList
import java.util.Locale

/**
 * The restaurant's hours, one tab per fulfilment type that has hours (pickup, delivery, curbside),
 * each page listing the seven days of the week.
 */
class RestaurantHoursPagerAdapter(fragmentManager: FragmentManager, fulfilment: Fulfilment?) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Order is pickup, delivery, curbside, minus any type whose hours are null or empty; with only
     * delivery hours there is one page, and position 0 is delivery.
     */
    private val pages = listOf(
        R.string.locations_hours_pickup to fulfilment?.pickup,
        R.string.locations_hours_delivery to fulfilment?.delivery,
        R.string.locations_hours_curbside to fulfilment?.curbside
    ).filter { !it.second.isNullOrEmpty() }

    override fun getCount(): Int = pages.size

    /**
     * The filter above keeps only non-empty hours, so orEmpty only guards the nullable type.
     */
    override fun getItem(position: Int): Fragment = HoursPageFragment.newInstance(pages[position].second.orEmpty())

    /**
     * The title is resolved through the application context, so it does not need a fragment or
     * activity.
     */
    override fun getPageTitle(position: Int): CharSequence =
        MyApplication.appContext.getString(pages[position].first)

    /** One page: a row per day, "Closed" for a day without hours. */
    class HoursPageFragment : Fragment() {

        // Rows are attached straight to the page root, in the order DayOfWeek lists the days,
        // Monday to Sunday.
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val page = ItemRestaurantHoursPageBinding.inflate(inflater, container, false)
            @Suppress("UNCHECKED_CAST")
            val hours = arguments?.getSerializable(hoursKey) as? ArrayList<OpeningHours> ?: arrayListOf()
            DayOfWeek.values().forEach { day ->
                val row = ItemRestaurantHoursRowBinding.inflate(inflater, page.root, true)
                row.irhrDay.text = day.getDisplayName(TextStyle.FULL, Locale.getDefault())
                // Days are matched on day.value, 1 for Monday through 7 for Sunday; if several
                // entries share a day, the first one wins.
                row.irhrHours.text = hours.firstOrNull { it.day == day.value }?.let {
                    getString(R.string.locations_hours_range, format(it.open), format(it.close))
                } ?: getString(R.string.locations_hours_closed)
            }
            return page.root
        }

        // Parses an ISO time such as "09:30" and prints "9:30 AM"; any other text makes
        // LocalTime.parse throw.
        private fun format(time: String): String =
            LocalTime.parse(time).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US))

        companion object {
            private const val hoursKey = "hoursKey"

            // The hours travel in arguments rather than a constructor so the pager can recreate
            // the fragment; ArrayList copies them into a Serializable list, which is how
            // onCreateView reads them back.
            fun newInstance(hours: List<OpeningHours>) = HoursPageFragment().apply {
                arguments = bundleOf(hoursKey to ArrayList(hours))
            }
        }
    }
}
