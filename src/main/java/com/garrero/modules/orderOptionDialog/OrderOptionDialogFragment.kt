/*
 * Edits a copy of the incoming OrderOptions across three pages that take turns in one frame: the
 * options page, the time-range page and the curbside page of CurbsideViewContainer. updateForType
 * is the central step: every type switch, returned address, chosen time and curbside result goes
 * through it to redraw the switch and both cells. Location search answers through
 * updateParentDialog, and previousType lets an abandoned delivery or curbside choice fall back to
 * the type before it. Set first makes sure delivery has an address and curbside a vehicle.
 */
package com.garrero.modules.orderOptionDialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import com.garrero.R
import com.garrero.databinding.DialogFragmentOrderOptionsBinding
import com.garrero.databinding.DialogFragmentOrderOptionsRootBinding
import com.garrero.databinding.DialogFragmentTimeRangeBinding
import com.garrero.modules.home.HomeFragment
import com.garrero.modules.locationSearchDialog.LocationSearchDialogFragment
import com.garrero.modules.orderOptionDialog.curbside.CurbsideViewContainer
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Address
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.Restaurant
import com.zalrofen.services.extensions.getDeliveryDate
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.RestaurantUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * How and when the order is fulfilled: pickup, delivery (with an address from location search) or
 * curbside (with a vehicle), as soon as possible or at a time of the restaurant's order-ahead days.
 * The choices are made on a copy; Set hands it back to the screen below with this class's simple
 * name.
 */
class OrderOptionDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Order Options"

    private val binding by viewBinding(DialogFragmentOrderOptionsRootBinding::bind)
    private lateinit var optionsBinding: DialogFragmentOrderOptionsBinding
    private lateinit var timeRangeBinding: DialogFragmentTimeRangeBinding
    private lateinit var curbsideView: CurbsideViewContainer

    private lateinit var orderOptions: OrderOptions
    /** The type chosen before the current one: it comes back when delivery gets no address or curbside no vehicle. */
    private var previousType: String? = null
    /** The time-range page's times per day; a null time is ASAP. */
    private var timeRangeDays: List<Pair<LocalDate, List<LocalDateTime?>>> = emptyList()

    private val restaurant: Restaurant?
        get() = MemoryStorage.selectedRestaurant

    /**
     * A delivery-only company gets delivery alone; otherwise this order fixes the switch's options
     * and the meaning of its indexes.
     */
    private val types: List<String>
        get() = if (MemoryStorage.company?.isDeliveryOnly() == true) listOf("delivery") else listOf("pickup", "delivery", "curbside")

    companion object {
        fun getBundle(orderOptions: OrderOptions?, parentName: String?): Bundle =
            bundleOf(modelKey to orderOptions, parentNameKey to parentName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog sits at the bottom of the window, on the s_round_top_16 background.
            window?.attributes?.gravity = Gravity.BOTTOM
            window?.setBackgroundDrawable(resources.getDrawable(R.drawable.s_round_top_16, null))
            setCancelable(true)
            // Back is handled on key up by popping through the navigation controller, and
            // returning true consumes it so the dialog's own cancel does not also run; other keys
            // and key down return false.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    navController?.popBackStack()
                    return@setOnKeyListener true
                }
                false
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_order_options_root, container, false)

    override fun onStart() {
        super.onStart()
        // Set once the content is in: a floating window wraps its content until then.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // copy() keeps edits off the caller's object until Set hands them back; when the argument
        // is missing or not OrderOptions, a new one of the first type is made.
        orderOptions = (bundle.getSerializable(modelKey) as? OrderOptions)?.copy() ?: OrderOptions(types.first())
        // Both pages are inflated without being attached; showPage puts one at a time into
        // orderoptionsRootFrame.
        optionsBinding = DialogFragmentOrderOptionsBinding.inflate(layoutInflater, binding.orderoptionsRootFrame, false)
        timeRangeBinding = DialogFragmentTimeRangeBinding.inflate(layoutInflater, binding.orderoptionsRootFrame, false)
        // The container starts from this same orderOptions object, and its update listener later
        // replaces this fragment's reference.
        curbsideView = CurbsideViewContainer(requireContext(), orderOptions, binding.orderoptionsRootFrame, restaurant, parentName)
        setupCurbside()
        setupInteractions()
        // The labels follow the order of types, so a switch index maps straight back to
        // types[index].
        optionsBinding.orderoptionsSwitch.setOptions(types.map {
            getString(when (it) {
                "delivery" -> R.string.orderoptions_delivery
                "curbside" -> R.string.orderoptions_curbside
                else -> R.string.orderoptions_pickup
            })
        })
        showPage(optionsBinding.root)
        // A stored type that is not offered now falls back to the first type; invokeUpdates is
        // false, so opening the dialog never jumps to location search.
        updateForType(orderOptions.selectedDeliveryType?.takeIf { it in types } ?: types.first(), false)
    }

    /** An address confirmed through location search, or NOADDRESS when the search was left. */
    override fun updateParentDialog(vararg data: Any?) {
        // Only the first argument is read.
        when (val result = data.firstOrNull()) {
            is Address -> {
                orderOptions.selectedAddress = result
                // Redraws delivery with the new address; false keeps the search from opening
                // again.
                updateForType("delivery", false)
            }
            // Leaving without an address restores previousType if one was recorded; when an
            // address already exists, delivery stays selected.
            LocationSearchDialogFragment.NO_ADDRESS -> if (orderOptions.selectedAddress == null) previousType?.let { updateForType(it, false) }
        }
    }

    private fun setupCurbside() {
        // The container's options replace this fragment's copy; the options page returns and
        // curbside is redrawn only when optionsSelected is true.
        curbsideView.setOnUpdateListener { options, optionsSelected ->
            orderOptions = options
            if (optionsSelected) {
                showPage(optionsBinding.root)
                updateForType("curbside", false)
            }
        }
        curbsideView.setOnDisplayCurbsideListener { showCurbsideSelector() }
        curbsideView.setOnDismissListener {
            showPage(optionsBinding.root)
            // Closing the curbside page without a complete vehicle falls back to the type chosen
            // before curbside.
            if (!hasVehicle()) previousType?.let { updateForType(it, false) }
        }
    }

    private fun setupInteractions() {
        optionsBinding.orderoptionsSwitch.setOnSelectedListener { index ->
            previousType = orderOptions.selectedDeliveryType
            // invokeUpdates true means picking delivery without an address opens location search
            // at once.
            updateForType(types[index], true)
        }
        optionsBinding.orderoptionsFirstCellBody.setOnSafeClickListener {
            if (orderOptions.selectedDeliveryType == "curbside") showCurbsideSelector() else openLocationSearch()
        }
        optionsBinding.orderoptionsSecondCellBody.setOnSafeClickListener { showTimeRange() }
        optionsBinding.orderoptionsSetButton.setOnSafeClickListener {
            when {
                // Checked in order: delivery needs an address, then curbside needs a vehicle;
                // either gap opens its picker instead of closing.
                orderOptions.selectedDeliveryType == "delivery" && orderOptions.selectedAddress == null -> openLocationSearch()
                orderOptions.selectedDeliveryType == "curbside" && !hasVehicle() -> showCurbsideSelector()
                else -> {
                    // Sent before popBackStack, while the previous entry is still the screen below
                    // this dialog.
                    updatePreviousStackEntry(true, OrderOptionDialogFragment::class.simpleName, orderOptions)
                    navController?.popBackStack()
                }
            }
        }
        timeRangeBinding.timerangeBack.setOnSafeClickListener { showPage(optionsBinding.root) }
        // Picking a day reloads that day's times and resets to the first entry, which on today may
        // be ASAP.
        timeRangeBinding.timerangeDatepicker.setListener { day ->
            timeRangeBinding.timerangeHourpicker.setItems(timeRangeDays[day].second.map { timeLabel(it) })
            timeRangeBinding.timerangeHourpicker.setCurrentPosition(0)
        }
        timeRangeBinding.timerangeSetButton.setOnSafeClickListener {
            // An index out of range leaves selectedTime as it was; the ASAP slot sets it to null.
            timeRangeDays.getOrNull(timeRangeBinding.timerangeDatepicker.selectedItem)?.let { (_, times) ->
                orderOptions.selectedTime = times.getOrNull(timeRangeBinding.timerangeHourpicker.selectedItem)
            }
            showPage(optionsBinding.root)
            // Redraws with the current type, so the time cell shows the new choice.
            updateForType(orderOptions.selectedDeliveryType ?: types.first(), false)
        }
    }

    private fun showPage(page: View) {
        // Only one page is in the frame at a time; the page removed keeps its binding, so its
        // state survives the swap.
        binding.orderoptionsRootFrame.removeAllViews()
        binding.orderoptionsRootFrame.addView(page)
    }

    private fun hasVehicle(): Boolean =
        orderOptions.curbside?.vehicle?.let { !it.vehicleType.isNullOrEmpty() && !it.color.isNullOrEmpty() } == true

    private fun openLocationSearch() {
        navigate(R.id.locationSearchDialogFragment, bundleOf(parentNameKey to OrderOptionDialogFragment::class.java.simpleName))
    }

    private fun showCurbsideSelector() {
        // updateView runs before the page is shown, so the page reflects the latest orderOptions.
        curbsideView.updateView()
        showPage(curbsideView.binding.root)
    }

    /**
     * Shows the options of a type. Changing the type clears the chosen time; with invokeUpdates a
     * missing address or vehicle is asked for at once.
     */
    private fun updateForType(type: String, invokeUpdates: Boolean) {
        optionsBinding.orderoptionsSwitch.selectedIndex = types.indexOf(type)
        // Curbside is drawn entirely by the container, which also gets the cart and the time
        // lists; the code below, including clearing the time, is skipped.
        if (type == "curbside") {
            curbsideView.updateOrderOptions(orderOptions)
            curbsideView.updateForCurbside(binding.orderoptionsRoot, optionsBinding, MemoryStorage.shoppingCart, getTimePickerList(type), invokeUpdates)
            return
        }
        // The time is cleared only on a real change, so redrawing the same type keeps its slot,
        // while going from a timed pickup to delivery clears it.
        if (orderOptions.selectedDeliveryType != type) {
            orderOptions.selectedDeliveryType = type
            orderOptions.selectedTime = null
        }
        optionsBinding.apply {
            orderoptionsSecondCellTitle.text = getString(if (type == "delivery") R.string.orderoptions_delivery_time else R.string.orderoptions_pickup_time)
            // Opened from any screen but HomeFragment, the button names the option; from home it
            // reads continue when the cart has items and start otherwise.
            orderoptionsSetButton.text = when {
                parentName != HomeFragment::class.java.simpleName ->
                    getString(if (type == "delivery") R.string.orderoptions_setdeliveryoption else R.string.orderoptions_setpickupoption)
                MemoryStorage.shoppingCart?.items?.isNotEmpty() == true -> getString(R.string.continue_order)
                else -> getString(R.string.homepage_startorder)
            }
            // updateForCurbside draws into this same optionsBinding, so these cells are reset for
            // pickup and delivery.
            orderoptionsFirstCellBodyCurbsideinfo.root.visibility = View.GONE
            orderoptionsFirstCellBodyText.visibility = View.VISIBLE
            if (type == "delivery") {
                orderoptionsFirstCellTitle.text = getString(R.string.orderoptions_delivery_address)
                orderoptionsFirstCellBodyText.text = orderOptions.selectedAddress?.savedAddressFormat ?: getString(R.string.orderoptions_add_address)
                orderoptionsFirstCellFrame.visibility = View.VISIBLE
            } else {
                orderoptionsFirstCellFrame.visibility = View.GONE
            }
        }
        updateTimeCell(type)
        // Only with invokeUpdates, so redraws after the search has closed do not reopen it.
        if (type == "delivery" && orderOptions.selectedAddress == null && invokeUpdates) openLocationSearch()
    }

    /** The time cell of pickup and delivery, by the rules CurbsideViewContainer applies to curbside. */
    private fun updateTimeCell(type: String) = optionsBinding.orderoptionsSecondCellBody.apply {
        val times = getTimePickerList(type)
        // The cell is clickable only when some day has at least one time; with none, the ASAP
        // arrow is dropped too.
        isEnabled = times.any { it.isNotEmpty() }
        when {
            // A chosen time, or ASAP not open now, gives the calendar form; otherwise the cell
            // shows ASAP with the clock.
            orderOptions.selectedTime != null || !RestaurantUtils.isAvailableNowForASAP(restaurant, type) -> {
                // When ASAP is closed the first slot of the first day that has one is chosen.
                if (orderOptions.selectedTime == null) orderOptions.selectedTime = times.find { it.isNotEmpty() }?.first()
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_calendar, 0, R.drawable.v_arrow_down, 0)
                // With no slot on any day, selectedTime stays null and the cell is left blank.
                text = orderOptions.selectedTime?.getDeliveryDate()
            }
            else -> {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_clock, 0, if (isEnabled) R.drawable.v_arrow_down else 0, 0)
                text = getString(R.string.asap)
            }
        }
    }

    /** The order-ahead times of the type, one list per day that has hours for it. */
    private fun getTimePickerList(type: String): ArrayList<ArrayList<LocalDateTime>> {
        // No restaurant or no orderAhead gives an empty list, so there are no times to pick.
        val orderAhead = restaurant?.orderAhead ?: return arrayListOf()
        // Each day's times come from its getTimes with the restaurant's minLeadTime, in the order
        // getAvailableDaysWithTimeRange returns the days.
        return ArrayList(orderAhead.getAvailableDaysWithTimeRange(type).map { ArrayList(it.getTimes(type, orderAhead.minLeadTime)) })
    }

    /** The days and their times; ASAP comes first on today while the restaurant takes orders for now. */
    private fun showTimeRange() {
        val type = orderOptions.selectedDeliveryType ?: types.first()
        // LinkedHashMap keeps insertion order, so today with ASAP comes first and the other days
        // follow the order of the times.
        val days = LinkedHashMap<LocalDate, MutableList<LocalDateTime?>>()
        if (RestaurantUtils.isAvailableNowForASAP(restaurant, type)) days[LocalDate.now()] = mutableListOf(null)
        // Times are grouped by calendar date, and a time today joins today's list after the null;
        // for example, with ASAP open and slots at 12:00 and 12:15 today, today holds [null,
        // 12:00, 12:15].
        getTimePickerList(type).flatten().forEach { days.getOrPut(it.toLocalDate()) { mutableListOf() }.add(it) }
        timeRangeDays = days.toList()
        // With no days the page is not shown, and the current time stays as it is.
        if (timeRangeDays.isEmpty()) return

        val selected = orderOptions.selectedTime
        // Opens on the day of the chosen time, or on the first day when no time is chosen or its
        // day is gone; the hour index falls back to 0 the same way.
        val day = timeRangeDays.indexOfFirst { it.first == selected?.toLocalDate() }.coerceAtLeast(0)
        timeRangeBinding.timerangeDatepicker.setItems(timeRangeDays.map { dayLabel(it.first) })
        timeRangeBinding.timerangeDatepicker.setCurrentPosition(day)
        timeRangeBinding.timerangeHourpicker.setItems(timeRangeDays[day].second.map { timeLabel(it) })
        timeRangeBinding.timerangeHourpicker.setCurrentPosition(timeRangeDays[day].second.indexOf(selected).coerceAtLeast(0))
        showPage(timeRangeBinding.root)
    }

    private fun dayLabel(date: LocalDate): String =
        if (date == LocalDate.now()) getString(R.string.timerange_today) else date.format(DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US))

    private fun timeLabel(time: LocalDateTime?): String =
        time?.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)) ?: getString(R.string.asap)
}
