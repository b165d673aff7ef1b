/*
 * Stand-in for Google Play's in-app billing service, which can't be had here. It answers unpaid
 * (the user cancelled the purchase). Only a test may make it answer paid, with setPaid(true).
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingServiceStandIn implements IInAppBillingService {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static boolean paid;

    private final Context context;
    // 已购买、还没消耗的 purchaseToken
    private final Set<String> owned = new HashSet<>();

    public BillingServiceStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * For tests only: true makes purchases paid (default false, unpaid).
     */
    public static void setPaid(boolean paid) {
        BillingServiceStandIn.paid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always OK for any type or version, unlike Google Play.
        return RESULT_OK;
    }

    /**
     * Unpaid: RESPONSE_CODE is "user cancelled". Paid: BUY_INTENT is a PendingIntent whose intent
     * carries what Google Play's purchase screen returns when it is paid (RESPONSE_CODE,
     * INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE); a test gives that intent back as the
     * activity result with RESULT_OK.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!paid) {
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }
        String token = UUID.randomUUID().toString();
        owned.add(token);
        Map<String, String> purchase = new HashMap<>();
        purchase.put("orderId", "GPA." + UUID.randomUUID());
        purchase.put("productId", sku);
        purchase.put("developerPayload", developerPayload);
        purchase.put("purchaseToken", token);

        Intent intent = new Intent("com.android.vending.billing.PURCHASE");
        intent.putExtra("RESPONSE_CODE", RESULT_OK);
        intent.putExtra("INAPP_PURCHASE_DATA", new JSONObject(purchase).toString());
        // 没有 Google 的私钥，不签名
        intent.putExtra("INAPP_DATA_SIGNATURE", "");
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
