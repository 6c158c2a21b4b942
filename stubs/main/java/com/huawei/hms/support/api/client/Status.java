// Stand-in for HMS: a status whose resolution ends a request.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public abstract class Status {
    public abstract void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
