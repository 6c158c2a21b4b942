// Stand-in for HMS IAP (billing); it sells only subscriptions.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Ignored here; HMS sends it.
     */
    public void setPriceType(int priceType) {
    }
}
