/*
 * Fetches one page of order history for this company, then runs
 * OrderUtils.checkForProgressAndCalendarIcon on each returned order before the response reaches
 * subscribers.
 */
package com.garrero.utils.api.useCases.customer

import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.api.API
import com.zalrofen.models.PaginationOrderHistory
import com.zalrofen.services.api.useCases.pagination.PaginationUseCase
import com.zalrofen.services.utils.OrderUtils
import io.reactivex.Single
import retrofit2.Response

object GetOrderHistory : PaginationUseCase<PaginationOrderHistory>() {
    override fun execute(limit: Int, offset: Int, queryMap: Map<String, Any?>?, pathParam: String?): Single<Response<PaginationOrderHistory>> {

        val query = HashMap<String, Any?>()
        // company_id comes from string resources, so each request is scoped to this app's company
        // unless queryMap replaces it.
        query["company_id"] = MyApplication.appContext.applicationContext.getString(R.string.company_id)
        query["limit"] = limit
        query["offset"] = offset
        // The caller's map is merged last, so it can override company_id, limit or offset.
        // pathParam is not used by this use case.
        queryMap?.let {
            query.putAll(it)
        }


        return API.customer.getOrderHistory(query)
                .map {
                    if (it.body() != null &&
                            it.body()?.results != null) {
                        it.body()?.results?.forEach { item ->
                            OrderUtils.checkForProgressAndCalendarIcon(item)
                        }
                    }
                    return@map it

                }
    }
}
