package com.zalrofen.services.api.useCases.pagination

import io.reactivex.Single
import retrofit2.Response

/** A use case that loads a list a page at a time: limit rows from offset. */
abstract class PaginationUseCase<T> {
    /**
     * offset counts rows already loaded, not pages: the third page of 20 has limit 20, offset 40.
     */
    abstract fun execute(limit: Int, offset: Int, queryMap: Map<String, Any?>? = null, pathParam: String? = null): Single<Response<T>>
}
