/*
 * Server settings: privacy and account-deletion links, and a payment processor key.
 */
package com.zalrofen.models

import com.squareup.moshi.Json

class ManifestInfo {
    @Json(name = "ccpa_url")
    var ccpaUrl: String? = null
    @Json(name = "request_account_deletion_url")
    var requestAccountDeletionUrl: String? = null
    @Json(name = "payment_processor_key")
    var paymentProcessorKey: String? = null
}
