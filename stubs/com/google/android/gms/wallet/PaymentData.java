// Stand-in for Google Pay (Google Play services' wallet, not served by Maven Central): what a paid
// request gives back, as Google Pay API JSON (paymentMethodData.tokenizationData.token).
package com.google.android.gms.wallet;

public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData fromJson(String json) {
        return new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
