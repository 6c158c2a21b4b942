/*
 * Shows, in one text view, each VIP subscription the account holds and whether it is still valid.
 * SubscriptionChecker, started in onCreate, passes its raw owned-purchases result to
 * onOwnedPurchasesResult because this activity implements IapResultListener, and that method
 * writes the text.
 */
package com.example.huaweipurchaseintegration.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltavo.cutehand.R;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.iap.hms.purchase.callback.IapResultListener;
import com.iap.hms.purchase.client.SubscriptionChecker;

import org.json.JSONException;

import java.util.List;

/**
 * vip管理界面: the VIP subscriptions held, and whether each is valid.
 */
public class ReadAc extends Activity implements IapResultListener {
    private TextView subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new TextView(this);
        setContentView(subscriptions);
        // The text is set through onOwnedPurchasesResult, which the checker calls before this
        // callback.
        new SubscriptionChecker(this).checkPurchased(PurchaseActivity.VIP_PRODUCT_IDS, valid -> {
        }, 2);
    }

    @Override
    public void onOwnedPurchasesResult(@Nullable OwnedPurchasesResult result) {
        StringBuilder held = new StringBuilder();
        // A null result is sent when the request fails, and it counts as holding nothing.
        for (String json : result == null ? List.<String>of() : result.getInAppPurchaseDataList()) {
            try {
                InAppPurchaseData data = new InAppPurchaseData(json);
                if (PurchaseActivity.VIP_PRODUCT_IDS.contains(data.getProductId())) {
                    // There is one line per matching purchase: a valid vip_month gives "vip_month:
                    // valid" and a newline.
                    held.append(getString(data.isSubValid() ? R.string.vip_valid : R.string.vip_expired, data.getProductId())).append('\n');
                }
            } catch (JSONException e) {
                // An entry that can't be parsed is logged and skipped, and the others still show.
                Log.e("ReadAc", "purchase data: " + e);
            }
        }
        subscriptions.setText(held.length() == 0 ? getString(R.string.vip_none) : held);
    }

    @Override
    public void onProductInfoResult(List<ProductInfo> result) {

    }
}
