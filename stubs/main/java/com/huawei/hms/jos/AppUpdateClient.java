// Stand-in for the app store's update client. The store's newest version code is the system
// property store.versionCode (unset: the store has nothing newer); nothing is downloaded.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        int newest = Integer.getInteger("store.versionCode", 0);
        Intent intent = new Intent().putExtra("status", 3); // no upgrade info
        if (newest > context.getApplicationInfo().longVersionCode) {
            intent.putExtra("status", 7).putExtra("updatesdk_update_info", new ApkUpgradeInfo(newest));
        }
        callBack.onUpdateInfo(intent);
    }

    /**
     * forceUpdate is ignored and a plain dialog is shown, whereas HMS shows its own update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setTitle("Update")
                .setMessage("Version " + info.versionCode + " is in the store.")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
