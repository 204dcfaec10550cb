/*
 * Company endpoints keyed by the company id in the path; each Single emits the raw Response, so
 * callers check its status themselves.
 */
package com.garrero.utils.api.services

import com.zalrofen.models.Company
import com.zalrofen.models.ManifestInfo
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CompanyService {
    @GET("companies/{companyId}")
    fun getCompany(@Path("companyId") companyId: String): Single<Response<Company>>

    @GET("companies/{companyId}/manifest")
    fun getManifest(@Path("companyId") companyId: String): Single<Response<ManifestInfo>>
}
