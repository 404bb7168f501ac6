// Stand-in for Google Play Billing's connection listener: told when the stand-in client's connection is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * The stub client never calls this.
     */
    void onBillingServiceDisconnected();
}
