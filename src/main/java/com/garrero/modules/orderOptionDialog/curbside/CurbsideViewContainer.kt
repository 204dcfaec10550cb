/*
 * Runs the curbside vehicle picker, a pair of horizontal lists where the user picks one vehicle
 * type and one colour, and also fills the curbside cells of the order-options dialog. The
 * constructor copies the incoming OrderOptions, builds both adapters in setupView and then wires
 * the back and set buttons, so setupView must run before setupInteractions and before any
 * updateView call. Selection lives in flags on the shared Vehicle objects from VehicleTypes, and
 * updateView rebuilds those flags from the copied options. Results go out through three optional
 * callbacks: dismiss, update (with a flag telling a confirmed pick from a refresh) and a request
 * to show the picker.
 */
package com.garrero.modules.orderOptionDialog.curbside

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrero.R
import com.garrero.databinding.DialogFragmentCurbsideVehicleSelectorBinding
import com.garrero.databinding.DialogFragmentOrderOptionsBinding
import com.garrero.modules.home.HomeFragment
import com.zalrofen.models.Curbside
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.Vehicle
import com.zalrofen.models.VehicleTypes
import com.zalrofen.services.extensions.convertDpToPx
import com.zalrofen.services.extensions.getDeliveryDate
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.itemDecorations.HorizontalDividerItemDecoration
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.utils.RestaurantUtils
import com.zalrofen.services.utils.UiUtils
import org.threeten.bp.LocalDateTime

class CurbsideViewContainer(
    context: Context,
    orderOptions: OrderOptions,
    private val root: ViewGroup?,
    private val restaurant: Restaurant?,
    private val parentName: String?,
) : CurbsideVehicleInfoView(context) {

    /**
     * Inflated against root without attaching it, so the caller decides where the picker view
     * goes.
     */
    val binding = DialogFragmentCurbsideVehicleSelectorBinding.inflate(LayoutInflater.from(context), root, false)

    /**
     * Kept as a private copy, and replaced by updateOrderOptions, so that edits made here reach
     * the caller only through updateListener.
     */
    private var orderOptions = orderOptions.copy()

    /**
     * The selection flags on these Vehicle objects are rewritten by updateView and by the click
     * listeners, so they show the current pick rather than fixed data.
     */
    private var curbsideCarList = VehicleTypes.getCarList()
    private var curbsideColorList = VehicleTypes.getColorList()

    /**
     * Returns the ViewGroup passed to the constructor, which may be null.
     */
    fun getParentView(): View? = root

    /**
     * lateinit because both adapters are created in setupView; updateView and the click handlers
     * fail if they run before it.
     */
    private lateinit var vehicleAdapter: NonPaginatedAdapterRecylerview<Vehicle>
    private lateinit var colorAdapter: NonPaginatedAdapterRecylerview<Vehicle>

    private var dismissListener: (() -> Unit)? = null
    private var updateListener: ((orderOptions: OrderOptions, optionsSelected: Boolean) -> Unit)? = null
    private var displayCurbsideListener: (() -> Unit)? = null

    init {
        setupView()
        setupInteractions()
    }

    /**
     * Sets up both horizontal lists and their adapters, then calls updateView so the first display
     * already reflects the saved vehicle.
     */
    private fun setupView() {
        // cvs = curbside vehicle selector
        binding.apply {
            cvsVehicleList.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val dividerDrawable = context.resources.getDrawable(R.color.background_primary, null)
                // Only the vehicle list gets an explicit 4 dp divider thickness; the colour list
                // uses the decoration's default.
                val thickness = 4f.convertDpToPx(context).toInt()
                val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.margin_2)
                addItemDecoration(HorizontalDividerItemDecoration(dividerDrawable, horizontalPadding = horizontalPadding, thickness = thickness))
            }

            val vehicleClickListener = object : AdapterClickListener {
                override fun onClick(v: View, position: Int) {
                    // Keeps one selection: the old selected entry is cleared before the tapped one
                    // is set. For example, with entry 1 selected, tapping position 3 clears 1 and
                    // marks 3.
                    vehicleAdapter.list.firstOrNull { it.isVehicleTypeSelected }?.isVehicleTypeSelected = false
                    vehicleAdapter.getItem(position)?.apply {
                        isVehicleTypeSelected = true
                        // A tap clears the "pick a vehicle" error that the set button may have
                        // shown.
                        if (cvsVehicleError.visibility != View.INVISIBLE) cvsVehicleError.visibility = View.INVISIBLE
                    }
                    // A full refresh redraws both the entry that was cleared and the one that was
                    // set.
                    vehicleAdapter.notifyDataSetChanged()
                }
            }
            vehicleAdapter = NonPaginatedAdapterRecylerview(vehicleClickListener, CurbsideCarAdapterDelegate())

            binding.cvsColorList.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val dividerDrawable = context.resources.getDrawable(R.color.background_primary, null)
                val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.margin_2)
                addItemDecoration(HorizontalDividerItemDecoration(dividerDrawable, horizontalPadding = horizontalPadding))
            }

            val colorClickListener = object : AdapterClickListener {
                override fun onClick(v: View, position: Int) {
                    // Same single-selection rule as the vehicle list, applied to the colour flag.
                    colorAdapter.list.firstOrNull { it.isColorSelected }?.isColorSelected = false
                    colorAdapter.getItem(position)?.apply {
                        isColorSelected = true
                        if (cvsColorError.visibility != View.INVISIBLE) cvsColorError.visibility = View.INVISIBLE
                    }
                    colorAdapter.notifyDataSetChanged()
                }
            }

            colorAdapter = NonPaginatedAdapterRecylerview(colorClickListener, CurbsideColorAdapterDelegate())

            // Must come after both adapters are assigned, because updateView attaches them to the
            // lists.
            updateView()
        }
    }

    /**
     * Only swaps the stored copy; call updateView afterwards to show it.
     */
    fun updateOrderOptions(orderOptions: OrderOptions) {
        this.orderOptions = orderOptions.copy()
    }

    /**
     * Resets the error labels, then marks the type and colour that match the saved curbside
     * vehicle and scrolls each list to its match. With no saved vehicle, every flag becomes false
     * unless a list entry also has a null type or colour.
     */
    fun updateView() {
        binding.cvsBack.visibility = View.VISIBLE

        if (binding.cvsVehicleError.visibility != View.INVISIBLE) binding.cvsVehicleError.visibility = View.INVISIBLE
        if (binding.cvsColorError.visibility != View.INVISIBLE) binding.cvsColorError.visibility = View.INVISIBLE

        binding.cvsVehicleList.adapter = vehicleAdapter
        binding.cvsColorList.adapter = colorAdapter

        var selectedVehiclePosition: Int? = null
        var selectedColorPosition: Int? = null

        curbsideCarList.forEachIndexed { i, vehicle ->
            vehicle.isVehicleTypeSelected = vehicle.vehicleType == orderOptions.curbside?.vehicle?.vehicleType
            // If more than one entry matches, the last index is the one scrolled to.
            if (vehicle.isVehicleTypeSelected) selectedVehiclePosition = i
        }

        vehicleAdapter.updateList(curbsideCarList)
        selectedVehiclePosition?.let { binding.cvsVehicleList.scrollToPosition(it) }

        curbsideColorList.forEachIndexed { i, vehicle ->
            vehicle.isColorSelected = vehicle.color == orderOptions.curbside?.vehicle?.color
            if (vehicle.isColorSelected) selectedColorPosition = i
        }

        colorAdapter.updateList(curbsideColorList)
        selectedColorPosition?.let { binding.cvsColorList.scrollToPosition(it) }
    }

    private fun setupInteractions() {
        binding.apply {
            cvsBack.setOnSafeClickListener {
                dismissListener?.invoke()
            }

            cvsSetButton.setOnSafeClickListener {
                // The pick is read back from the selection flags, not from separately stored
                // state.
                val vehicle = vehicleAdapter.list.firstOrNull { it.isVehicleTypeSelected }
                val color = colorAdapter.list.firstOrNull { it.isColorSelected }
                // Both picks are required; each missing one shows its own error and the options
                // are left unchanged.
                if (vehicle == null || color == null) {
                    if (vehicle == null) cvsVehicleError.visibility = View.VISIBLE else cvsVehicleError.visibility = View.INVISIBLE
                    if (color == null) cvsColorError.visibility = View.VISIBLE else cvsColorError.visibility = View.INVISIBLE
                } else {
                    // A new holder each time: orderOptions is a shallow copy, so writing into the
                    // saved vehicle would change the caller's (and the user's) vehicle at once.
                    orderOptions.curbside = Curbside(Vehicle())
                    // A null type or colour on the chosen entry is stored as an empty string.
                    orderOptions.curbside?.vehicle?.vehicleType = vehicle.vehicleType ?: ""
                    orderOptions.curbside?.vehicle?.color = color.color ?: ""
                    // true marks a confirmed vehicle choice, unlike the refresh call in
                    // updateForCurbside.
                    updateListener?.invoke(orderOptions, true)
                }
            }
        }
    }

    /**
     * Switches the options to curbside, reports them, relabels the dialog cells and, when a
     * complete vehicle is saved, fills the vehicle and pickup-time cells. invokeUpdates decides
     * whether a missing or incomplete vehicle asks the host to show the picker.
     */
    fun updateForCurbside(
        orderOptionsRoot: View,
        orderOptionsBinding: DialogFragmentOrderOptionsBinding,
        shoppingCart: ShoppingCart?,
        curbsideTimePickerList: ArrayList<ArrayList<LocalDateTime>>?,
        invokeUpdates: Boolean = false
    ) {
        // The selected time is cleared only when switching from another delivery type; a time
        // already chosen for curbside is kept.
        if (orderOptions.selectedDeliveryType != "curbside") {
            orderOptions.selectedDeliveryType = "curbside"
            orderOptions.selectedTime = null
        }

        // false marks this as a refresh after the delivery type may have changed, not a vehicle
        // confirmation.
        updateListener?.invoke(orderOptions, false)

        orderOptionsBinding.apply {
            orderoptionsFirstCellTitle.text = context.resources.getString(R.string.orderoptions_vehicle_info)
            orderoptionsSecondCellTitle.text = context.resources.getString(R.string.orderoptions_curbside_pickup_time)
            // From the home screen the button reads "continue order" when the cart has items and
            // "start order" otherwise. Any other parent, named or null, ends with the set-curbside
            // label, because the elvis applies to the null branch.
            orderoptionsSetButton.text = if (parentName == HomeFragment::class.java.simpleName)
                    if (shoppingCart?.items?.isNotEmpty() == true)
                        context.getString(R.string.continue_order)
                    else
                        context.getString(R.string.homepage_startorder)
                else if (parentName != null)
                    context.getString(R.string.orderoptions_setcurbsideoption)
                else
                    null
                ?: context.getString(R.string.orderoptions_setcurbsideoption)
        }

        // apply returns the vehicle, so the run branch below runs only when curbside or its
        // vehicle is null.
        orderOptions.curbside?.vehicle?.apply vehicle@{
            // A vehicle missing its type or colour is treated like no vehicle.
            if (color.isNullOrEmpty() || vehicleType.isNullOrEmpty()) {
                if (invokeUpdates)
                    displayCurbsideListener?.invoke()
            } else {
                orderOptionsBinding.apply {
                    // Fills the curbside info cell from this vehicle through the two-argument
                    // updateView, which is not the no-argument one above; the first cell then
                    // shows vehicleInfoText.
                    updateView(orderoptionsFirstCellBodyCurbsideinfo, this@vehicle)
                    orderoptionsFirstCellBodyText.text = vehicleInfoText

                    // With no orderAhead data the time cell is left as it was.
                    restaurant?.orderAhead?.let { orderAhead ->
                        orderoptionsSecondCellBody.isEnabled = orderAhead.isCurbsideAheadAvailable

                        if (orderOptions.selectedTime != null) {
                            orderoptionsSecondCellBody.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.v_calendar,
                                0,
                                R.drawable.v_arrow_down,
                                0
                            )
                            orderoptionsSecondCellBody.text = orderOptions.selectedTime?.getDeliveryDate()
                        } else {
                            // When ASAP curbside is not available, a concrete time is chosen in
                            // advance: the first time of the first non-empty day list. For
                            // example, [[], [t1, t2]] selects t1.
                            if (!RestaurantUtils.isAvailableNowForASAP(restaurant, "curbside")) {
                                orderoptionsSecondCellBody.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.v_calendar,
                                    0,
                                    R.drawable.v_arrow_down,
                                    0
                                )

                                if (curbsideTimePickerList?.isNotEmpty() == true) {
                                    curbsideTimePickerList.find { it?.isNotEmpty() == true }?.first()?.let { time ->
                                        orderOptions.selectedTime = time
                                    }
                                }

                                // The label comes from orderAhead's first day that still has
                                // curbside times after minLeadTime, not from
                                // curbsideTimePickerList, and is null if no such day exists.
                                orderoptionsSecondCellBody.text = orderAhead.getAvailableDaysWithTimeRange("curbside")
                                    .firstOrNull { it.getTimes("curbside", orderAhead.minLeadTime).isNotEmpty() }
                                    ?.getOrderOptionDeliveryText("curbside", orderAhead.minLeadTime)
                            } else {
                                orderoptionsSecondCellBody.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.v_clock,
                                    0, if (orderAhead.isCurbsideAheadAvailable) R.drawable.v_arrow_down else 0,
                                    0
                                )
                                orderoptionsSecondCellBody.text = context.getString(R.string.asap)
                            }
                        }
                    }

                    // This root is the dialog binding's root. The first-cell frame is animated in
                    // only when it is hidden and the dialog has been laid out (height above zero);
                    // otherwise it is shown at once.
                    if (orderoptionsFirstCellFrame.visibility != View.VISIBLE && root.height > 0) {
                        orderoptionsFirstCellBodyCurbsideinfo.root.visibility = View.VISIBLE
                        orderoptionsFirstCellBodyText.visibility = View.GONE
                        orderoptionsFirstCellFrame.visibility = View.INVISIBLE

                        // alphaBy adds 1 to the current alpha over 200 ms.
                        orderoptionsFirstCellFrame.animate()
                            .alphaBy(1f)
                            .setDuration(200)
                            .start()

                        // Resize is driven by the second cell's current height; the callback makes
                        // the frame VISIBLE when the animation ends.
                        UiUtils.heightResizeAnimation(
                            orderoptionsSecondCellFrame.height,
                            view = orderoptionsFirstCellFrame,
                            rootView = orderOptionsRoot
                        ) {
                            orderoptionsFirstCellFrame.visibility = View.VISIBLE
                        }
                    } else {
                        orderoptionsFirstCellBodyCurbsideinfo.root.visibility = View.VISIBLE
                        orderoptionsFirstCellBodyText.visibility = View.GONE
                        orderoptionsFirstCellFrame.visibility = View.VISIBLE
                    }
                }
            }
        } ?: run {
            if (invokeUpdates)
                displayCurbsideListener?.invoke()
        }
    }

    /**
     * Each setter holds one listener; a later call replaces the earlier one.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun setOnUpdateListener(listener: (orderOptions: OrderOptions, optionsSelected: Boolean) -> Unit) {
        updateListener = listener
    }

    fun setOnDisplayCurbsideListener(listener: () -> Unit) {
        displayCurbsideListener = listener
    }
}
