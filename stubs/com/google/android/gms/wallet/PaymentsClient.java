// Stand-in for Google Pay (Google Play services' wallet, not served by Maven Central). There is no
// wallet here: isReadyToPay answers false and every payment request ends as canceled by the user
// (ApiException, CommonStatusCodes.CANCELED), unless a test changes the answers with
// setTestAnswers. The real loadPaymentData shows Google Pay's sheet and answers through
// AutoResolveHelper / onActivityResult; this one answers its Task directly.
package com.google.android.gms.wallet;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class PaymentsClient {
    /** CommonStatusCodes.CANCELED. */
    public static final int CANCELED = 16;

    private static volatile boolean readyToPay = false;
    private static volatile String paidJson = null;

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** Stand-in only: the WalletConstants environment it was made for. */
    public int getEnvironment() {
        return environment;
    }

    /**
     * The request is not read; the answer is whatever setTestAnswers last set.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Task.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = paidJson;
        if (json == null) return Task.forException(new ApiException(CANCELED));
        return Task.forResult(PaymentData.fromJson(json));
    }

    /**
     * For tests only; app code never calls it. readyToPay: isReadyToPay's answer. paymentDataJson:
     * the PaymentData JSON that every payment request then answers, or null for "canceled".
     */
    @VisibleForTesting
    public static void setTestAnswers(boolean readyToPay, @Nullable String paymentDataJson) {
        PaymentsClient.readyToPay = readyToPay;
        PaymentsClient.paidJson = paymentDataJson;
    }
}
