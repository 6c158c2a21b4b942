// Stand-in for HMS IAP (billing), which never gives one: a purchase fails here.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public abstract class PurchaseIntentResult {
    public abstract Status getStatus();
}
