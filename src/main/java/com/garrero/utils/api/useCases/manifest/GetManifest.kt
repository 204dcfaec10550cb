package com.garrero.utils.api.useCases.manifest

import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.api.API
import com.zalrofen.models.ManifestInfo
import io.reactivex.Single
import retrofit2.Response

/**
 * The company's manifest: its legal links and payment processor key
 */
object GetManifest {
    /**
     * The company id is read from R.string.company_id on each call.
     */
    fun execute(): Single<Response<ManifestInfo>> =
        API.company.getManifest(MyApplication.appContext.getString(R.string.company_id))
}
