/*
 * Answers whether the account owns a valid subscription to any of the given product ids, by asking
 * the billing service for owned purchases of one price type. Before answering, it passes the raw
 * result to its activity when that activity implements IapResultListener, so a screen can show
 * details and still get a yes or no. A failed request passes null and answers false.
 */
package com.iap.hms.purchase.client;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.iap.hms.purchase.callback.IapResultListener;
import com.iap.hms.purchase.callback.ResultCallback;

import org.json.JSONException;

import java.util.List;

public class SubscriptionChecker {
    private final Activity activity;

    public SubscriptionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when an owned purchase is one of productIds with a valid subscription.
     */
    public void checkPurchased(List<String> productIds, ResultCallback<Boolean> callback, int priceType) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        Iap.getIapClient(activity).obtainOwnedPurchases(req).addOnSuccessListener(result -> {
            deliver(result);
            boolean valid = false;
            for (String json : result.getInAppPurchaseDataList()) {
                try {
                    InAppPurchaseData data = new InAppPurchaseData(json);
                    // Once true, the answer stays true: an invalid vip_year followed by a valid
                    // vip_year gives true, and a valid product outside productIds adds nothing.
                    valid |= productIds.contains(data.getProductId()) && data.isSubValid();
                } catch (JSONException e) {
                    Log.e("SubscriptionChecker", "checkPurchased: " + e);
                }
            }
            callback.onResult(valid);
        }).addOnFailureListener(e -> {
            deliver(null);
            callback.onResult(false);
        });
    }

    private void deliver(OwnedPurchasesResult result) {
        if (activity instanceof IapResultListener) {
            ((IapResultListener) activity).onOwnedPurchasesResult(result);
        }
    }
}
