package com.iap.hms.purchase.callback;

import androidx.annotation.Nullable;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;

import java.util.List;

/**
 * IAP's answers; the owned purchases are null when the request failed.
 */
public interface IapResultListener {
    void onOwnedPurchasesResult(@Nullable OwnedPurchasesResult result);

    void onProductInfoResult(List<ProductInfo> result);
}
