// Stand-in for Google Play Billing's BillingClient. It connects at once, lists a product for each one the app asks
// for, and answers unpaid: a purchase flow always ends with USER_CANCELED and nothing is owned. Only a test's own
// call to setTestPurchase makes the next purchase flow succeed with the purchase it hands in; that purchase is then
// owned (queryPurchasesAsync lists it) until it is consumed. The purchase flow pauses and resumes the calling
// activity, as the store's sheet does.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static Purchase testPurchase;
    /** Owned purchases and their product type. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next launchBillingFlow succeeds with this purchase (null: back to unpaid). */
    public static synchronized void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(ok());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(new ProductDetails(product.productId, product.productType));
        }
        responseListener.onProductDetailsResponse(ok(), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = testPurchase;
            testPurchase = null;
            if (purchase != null) {
                owned.put(purchase, params.productDetailsParamsList.get(0).productDetails.getProductType());
            }
        }
        // The store's purchase sheet is an activity of its own: the caller is paused while it shows, and
        // resumed when it closes with its answer.
        activity.runOnUiThread(() -> {
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.callActivityOnPause(activity);
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(ok(), purchases);
            }
            instrumentation.callActivityOnResume(activity);
        });
        return ok();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> e : owned.entrySet()) {
                if (e.getValue().equals(params.productType)) list.add(e.getKey());
            }
        }
        responseListener.onQueryPurchasesResponse(ok(), list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(find(params.purchaseToken) != null ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = find(params.purchaseToken);
            if (purchase != null) owned.remove(purchase);
        }
        responseListener.onConsumeResponse(purchase != null ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
    }

    private static synchronized Purchase find(String token) {
        for (Purchase p : owned.keySet()) {
            if (p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
