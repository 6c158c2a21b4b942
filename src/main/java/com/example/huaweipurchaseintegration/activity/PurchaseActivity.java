/*
 * Lists the VIP subscription products as buttons and starts a purchase of the one tapped. onCreate
 * sets up an empty vertical list, then requests product details for VIP_PRODUCT_IDS;
 * onProductInfoResult adds one button per product, and a tap runs buy. A failed request, or a
 * resolution that can't be launched, ends in showRefusal's long toast.
 */
package com.example.huaweipurchaseintegration.activity;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.eltavo.cutehand.R;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.iap.hms.purchase.callback.IapResultListener;

import java.util.Arrays;
import java.util.List;

/**
 * 购买界面: a button for each VIP subscription starts its purchase.
 */
public class PurchaseActivity extends Activity implements IapResultListener {
    static final List<String> VIP_PRODUCT_IDS = Arrays.asList("vip_month", "vip_year");
    private LinearLayout products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        products = new LinearLayout(this);
        products.setOrientation(LinearLayout.VERTICAL);
        setContentView(products);
        // The request is sent only after products is the content view, because the success
        // listener adds buttons to it.
        ProductInfoReq req = new ProductInfoReq();
        // 2 is HMS IAP's auto-renewable subscription type, and buy and ReadAc use it too.
        req.setPriceType(2);
        req.setProductIds(VIP_PRODUCT_IDS);
        Iap.getIapClient(this).obtainProductInfo(req)
                .addOnSuccessListener(result -> onProductInfoResult(result.getProductInfoList()))
                .addOnFailureListener(this::showRefusal);
    }

    @Override
    public void onOwnedPurchasesResult(@Nullable OwnedPurchasesResult result) {

    }

    @Override
    public void onProductInfoResult(List<ProductInfo> result) {
        for (ProductInfo product : result) {
            Button button = new Button(this);
            button.setText(product.getProductName() + " " + product.getPrice());
            // Each lambda captures its own product, so every button buys its own id.
            button.setOnClickListener(v -> buy(product.getProductId()));
            products.addView(button);
        }
    }

    private void buy(String productId) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(2);
        Iap.getIapClient(this).createPurchaseIntent(req).addOnSuccessListener(result -> {
            try {
                // Request code 1 marks the result of this purchase flow when it comes back to the
                // activity.
                result.getStatus().startResolutionForResult(this, 1);
            } catch (IntentSender.SendIntentException e) {
                showRefusal(e);
            }
        }).addOnFailureListener(this::showRefusal);
    }

    /**
     * The test expects iap_refused to read "Purchase refused: " followed by the exception's
     * message.
     */
    private void showRefusal(Exception e) {
        Toast.makeText(this, getString(R.string.iap_refused, e.getMessage()), Toast.LENGTH_LONG).show();
    }
}
