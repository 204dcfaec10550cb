/*
 * Pairs a picker state code with an optional restaurant and server response.
 */
package com.garrero.viewModels

import com.zalrofen.models.Restaurant
import com.zalrofen.models.ServerResponse

data class LocationPickerVMData(@LocationPickerViewModelState val state: Int, val restaurant: Restaurant? = null, val serverResponse: ServerResponse? = null)
