/*
 * Fetches a company and, before the response reaches subscribers, fills in each location's state
 * and fulfilment text through RestaurantUtils using the application context.
 */
package com.garrero.utils.api.useCases.company

import com.garrero.application.MyApplication
import com.garrero.utils.api.API
import com.zalrofen.models.Company
import com.zalrofen.services.utils.RestaurantUtils
import io.reactivex.Single
import retrofit2.Response

object GetCompany {
    fun execute(companyId : String) : Single<Response<Company>> {

        return API.company.getCompany(companyId)
                .map {
                    if (it.body() != null &&
                            it.body()?.locations != null) {
                        for (item in it.body()?.locations!!) {
                            // State is set before the fulfilment text is built, so the text call
                            // receives the item with its new state. A response with no body or no
                            // locations passes through unchanged.
                            item.state = RestaurantUtils.getRestaurantState(item)
                            item.fulfilmentText = RestaurantUtils.getFulfilmentTextForDetailsAPI(MyApplication.appContext, item)
                        }
                    }
                    return@map it
                }
    }
}
