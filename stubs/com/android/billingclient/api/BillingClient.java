// Stand-in for Google Play Billing's client (a billing service, not rebuilt): a local store that answers unpaid, on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    /** Time a user spends on the store's purchase screen before it answers. */
    public static final long PURCHASE_SCREEN_MILLIS = 1000;

    private static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    private static final Set<String> UNCONSUMED_TOKENS = new HashSet<>();
    private static boolean nextPurchaseThrough;
    private static int orderCounter;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Puts a product in the store's list (the same sku again replaces it). */
    public static synchronized void addProduct(String sku, String title, long priceAmountMicros, String currencyCode) {
        PRODUCTS.put(sku, new SkuDetails(sku, title, priceAmountMicros, currencyCode));
    }

    /** Lets the next purchase screen answer paid (OK) instead of USER_CANCELED; used once. */
    public static synchronized void letNextPurchaseThrough() {
        nextPurchaseThrough = true;
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Unlike Google Play Billing, no service is bound: setup always reports OK on the next
        // main-looper turn.
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                SkuDetails details = PRODUCTS.get(sku);
                if (details != null) {
                    found.add(details);
                }
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Unlike the real library, no purchase screen opens: PURCHASE_SCREEN_MILLIS later the listener
     * hears USER_CANCELED, or OK with a new purchase once after letNextPurchaseThrough.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        handler.postDelayed(() -> answerPurchaseScreen(sku), PURCHASE_SCREEN_MILLIS);
        return result(BillingResponseCode.OK, "");
    }

    private void answerPurchaseScreen(String sku) {
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (nextPurchaseThrough) {
                nextPurchaseThrough = false;
                orderCounter++;
                purchase = new Purchase("GPA." + orderCounter, UUID.randomUUID().toString(), sku, "");
                UNCONSUMED_TOKENS.add(purchase.getPurchaseToken());
            }
        }
        if (listener == null) {
            return;
        }
        if (purchase != null) {
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        boolean consumed;
        synchronized (BillingClient.class) {
            consumed = token != null && UNCONSUMED_TOKENS.remove(token);
        }
        BillingResult answer = consumed
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        handler.post(() -> responseListener.onConsumeResponse(answer, token));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
