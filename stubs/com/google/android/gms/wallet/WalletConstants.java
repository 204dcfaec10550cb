// Stand-in for Google Pay (Google Play services' wallet, not served by Maven Central).
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {}
}
