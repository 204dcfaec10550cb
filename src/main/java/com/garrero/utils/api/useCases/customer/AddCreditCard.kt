package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Billing
import com.zalrofen.models.PaymentMethod
import io.reactivex.Single
import retrofit2.Response

/**
 * This class represents use case to save a credit card
 */
object AddCreditCard {
    fun execute(userId: String, card: PaymentMethod): Single<Response<PaymentMethod>> {
        return API.customer.addCreditCard(userId, card)
            .map {
                // The saved card joins the stored user's cards, as RemoveCreditCard takes them out.
                it.body()?.let { saved ->
                    MemoryStorage.user?.let { user ->
                        val billing = user.billing ?: Billing().also { billing -> user.billing = billing }
                        // The new card goes first. A null list is replaced by a list holding just
                        // the saved card.
                        billing.cards = (billing.cards ?: mutableListOf()).apply { add(0, saved) }
                    }
                }
                // The response passes through unchanged. Without a stored user or a body, nothing
                // is stored.
                return@map it
            }
    }
}
