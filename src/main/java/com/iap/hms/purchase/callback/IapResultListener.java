/*
 * Lets an activity receive owned purchases (null after a failed request) and product details.
 */
package com.iap.hms.purchase.callback;

import androidx.annotation.Nullable;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;

import java.util.List;

public interface IapResultListener {
    void onOwnedPurchasesResult(@Nullable OwnedPurchasesResult result);

    void onProductInfoResult(List<ProductInfo> result);
}
