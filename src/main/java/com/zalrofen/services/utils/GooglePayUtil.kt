package com.zalrofen.services.utils

import android.app.Activity
import android.content.pm.ApplicationInfo
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.zalrofen.models.GooglePayData
import com.zalrofen.services.storage.SpStorage
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/** A Google Pay answer: the payment token, or the error (canceled, failed) with no data. */
class GooglePayResult(val data: GooglePayData?, val error: Throwable?)

/**
 * Google Pay for checkout: whether the device can pay, and a payment for an amount (USD). Answers
 * arrive on the main thread through the two observables.
 */
class GooglePayUtil(activity: Activity) {
    /**
     * The BehaviorSubject replays the latest availability. The PublishSubject does not, so a
     * result sent before anyone subscribes is lost.
     */
    private val availability = BehaviorSubject.create<Boolean>()
    private val results = PublishSubject.create<GooglePayResult>()

    /** The latest availability check (replayed to a new subscriber). */
    val googlePayAvailabilityObserver: Observable<Boolean> = availability.hide()

    /** One result per requestPayment. */
    val googleDataObserver: Observable<GooglePayResult> = results.hide()

    /**
     * Debuggable builds use the Google Pay test environment and release builds use production.
     */
    private val debuggable = activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    private val client = Wallet.getPaymentsClient(
        activity,
        Wallet.WalletOptions.Builder()
            .setEnvironment(if (debuggable) WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
    )
    /** The payment processor's publishable key, stored from the app manifest at start. */
    private val processorKey = SpStorage.getStringKey(activity, "payment_processor_key")

    fun checkAvailability() {
        // The readiness check needs only the card method, without the tokenization part.
        val request = baseRequest().put("allowedPaymentMethods", JSONArray().put(cardMethod(tokenized = false)))
        client.isReadyToPay(IsReadyToPayRequest.fromJson(request.toString()))
            .addOnCompleteListener { availability.onNext(it.isSuccessful && it.result == true) }
    }

    fun requestPayment(totalPrice: Double) {
        val request = baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardMethod(tokenized = true)))
            .put("transactionInfo", JSONObject()
                .put("totalPrice", String.format(Locale.US, "%.2f", totalPrice))
                .put("totalPriceStatus", "FINAL")
                .put("currencyCode", "USD")
                .put("countryCode", "US"))
        client.loadPaymentData(PaymentDataRequest.fromJson(request.toString()))
            .addOnCompleteListener { task ->
                val token = if (task.isSuccessful) task.result?.let(::tokenOf) else null
                // Exactly one result is emitted per request, either a token or an error.
                results.onNext(
                    if (token != null) GooglePayResult(GooglePayData(token), null)
                    else GooglePayResult(null, task.exception ?: ApiException(CANCELED))
                )
            }
    }

    /**
     * Both requests carry API version 2.0.
     */
    private fun baseRequest() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    private fun cardMethod(tokenized: Boolean): JSONObject {
        val method = JSONObject()
            .put("type", "CARD")
            .put("parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
                .put("allowedCardNetworks", JSONArray(listOf("AMEX", "DISCOVER", "MASTERCARD", "VISA"))))
        // Only the payment request asks for a token. The availability check leaves it out.
        if (tokenized) {
            // the processor key is a Stripe publishable key (pk_...)
            method.put("tokenizationSpecification", JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", JSONObject()
                    .put("gateway", "stripe")
                    .put("stripe:version", "2018-10-31")
                    .put("stripe:publishableKey", processorKey)))
        }
        return method
    }

    /** paymentMethodData.tokenizationData.token, or null when missing. */
    private fun tokenOf(data: PaymentData): String? = runCatching {
        // A missing key throws a JSONException, which becomes null, and an empty token becomes
        // null too.
        JSONObject(data.toJson()).getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData").getString("token")
    }.getOrNull()?.takeIf { it.isNotEmpty() }

    private companion object {
        /** CommonStatusCodes.CANCELED: no payment was made. */
        const val CANCELED = 16
    }
}
