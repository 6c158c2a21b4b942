/*
 * Replaces the purchases held at price type 2; it shares IapClient's package to reach OWNED.
 */
package com.huawei.hms.iap;

import java.util.List;

/** Test code alone: gives the billing stand-in's account these subscriptions (none: unpaid). */
public final class TestAccount {
    public static void holds(String... purchaseData) {
        IapClient.OWNED.put(2, List.of(purchaseData));
    }
}
