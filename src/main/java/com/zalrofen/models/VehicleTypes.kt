/*
 * Each call builds new Vehicle objects, one per entry, with only vehicleType or only color set, so
 * callers can change flags without touching another list.
 */
package com.zalrofen.models

/** The vehicle types and colours offered for curbside pickup. */
object VehicleTypes {
    private val cars = listOf("Sedan", "SUV", "Truck", "Van", "Coupe", "Hatchback")
    private val colors = listOf("Black", "White", "Silver", "Grey", "Red", "Blue", "Green", "Other")

    fun getCarList(): ArrayList<Vehicle> = ArrayList(cars.map { Vehicle().apply { vehicleType = it } })

    fun getColorList(): ArrayList<Vehicle> = ArrayList(colors.map { Vehicle().apply { color = it } })
}
