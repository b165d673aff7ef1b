package com.fh.ly.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, read from Google Play's purchase data (JSON).
 */
public class Purchase {
    private String mOriginalJson;
    private String mSku;
    private String mDeveloperPayload;
    private String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
