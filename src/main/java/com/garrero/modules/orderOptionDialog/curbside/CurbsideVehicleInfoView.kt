package com.garrero.modules.orderOptionDialog.curbside

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.garrero.R
import com.garrero.databinding.ItemCurbsideVehicleViewBinding
import com.zalrofen.models.Vehicle

/** Shows a chosen vehicle: its type and a swatch of its colour, and the same as one line of text. */
open class CurbsideVehicleInfoView(val context: Context) {

    /**
     * Empty until the first updateView; after that it holds the summary of the vehicle shown last.
     */
    var vehicleInfoText: String = ""
        private set

    fun updateView(binding: ItemCurbsideVehicleViewBinding, vehicle: Vehicle) {
        binding.icvvCarIcon.setImageResource(R.drawable.v_car)
        binding.icvvCarText.text = vehicle.vehicleType
        binding.icvvColorIcon.setBackgroundColor(ContextCompat.getColor(context, colorRes(vehicle.color)))
        binding.icvvColorText.text = vehicle.color
        // The summary format takes the colour first and the type second.
        vehicleInfoText = context.getString(R.string.orderoptions_vehicle_summary, vehicle.color, vehicle.vehicleType)
    }

    companion object {
        /** The swatch colour of a colour name of VehicleTypes. */
        @ColorRes
        fun colorRes(color: String?): Int = when (color) {
            "Black" -> R.color.vehicle_black
            "White" -> R.color.vehicle_white
            "Silver" -> R.color.vehicle_silver
            "Grey" -> R.color.vehicle_grey
            "Red" -> R.color.vehicle_red
            "Blue" -> R.color.vehicle_blue
            "Green" -> R.color.vehicle_green
            else -> R.color.vehicle_other
        }
    }
}
