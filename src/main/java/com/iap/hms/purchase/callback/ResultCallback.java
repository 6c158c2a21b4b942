/*
 * A single-method callback through which SubscriptionChecker hands back its answer.
 */
package com.iap.hms.purchase.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
