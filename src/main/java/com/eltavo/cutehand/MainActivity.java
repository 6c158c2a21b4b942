/*
 * Hosts the Flutter UI and answers calls on one method channel from the Dart side, mapping each
 * method name to a native action: starting or stopping a Wi-Fi hotspot, reading the device IPv4
 * address, listing media and storage figures through MediaHelper, deleting a file, and opening
 * purchase or VIP screens. The hotspot calls share state: openHotspot stores the reservation in
 * hotspotReservation, and closeWifiHotspot, reached from the channel or from onDestroy, closes it.
 * onCreate sets wifiManager, which every hotspot method uses. At startup it also sets up analytics
 * and asks the app update client for a newer version, whose answer arrives in updateCallback.
 */
package com.eltavo.cutehand;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iap.hms.purchase.callback.IapResultListener;
import com.iap.hms.purchase.callback.ResultCallback;
import com.iap.hms.purchase.client.SubscriptionChecker;

import com.example.huaweipurchaseintegration.activity.PurchaseActivity;
import com.example.huaweipurchaseintegration.activity.ReadAc;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * feature:   热点管理类
 **/
public class MainActivity extends FlutterActivity implements IapResultListener {
    /**
     * Taken from the application context in onCreate, so it does not hold on to this activity; it
     * is null before onCreate runs.
     */
    WifiManager wifiManager;
    /**
     * Set only by onStarted on API 26 and above and cleared by closeWifiHotspot; the local-only
     * hotspot stays up until this reservation is closed.
     */
    WifiManager.LocalOnlyHotspotReservation hotspotReservation;
    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity, the
     * main thread, so hotspot callbacks run there and reply to Flutter from it.
     */
    Handler handler = new Handler();
    /**
     * Counts openHotspot calls; the value is only written to the log.
     */
    int openCount = 0;
    //订阅有效的商品id
    String[] vipProductIds = new String[]{"vip_month", "vip_year"};

    /**
     * On API 26 and above this closes and forgets the stored reservation, so a second call does
     * nothing. Below that it calls the hidden setWifiApEnabled by reflection with a null config
     * and false. Any exception, including a missing method, is printed and swallowed, so callers
     * always carry on.
     */
    public void closeWifiHotspot() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (null != hotspotReservation) {
                    hotspotReservation.close();
                    hotspotReservation = null;
                }
            } else {
                wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifiManager, null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any hotspot this activity started before the activity goes away.
        closeWifiHotspot();
        super.onDestroy();
    }

    /**
     * Serves the getConnectedIp channel call and gives the same value as getLocalIp.
     */
    public String getConnectedIp() {
        return getLocalIp();
    }

    /**
     * Registers the generated plugins, then installs the handler for the hotspot channel. Each
     * branch replies through result once. openHotspot and intoPurchase may reply later from a
     * callback rather than before onMethodCall returns.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        // The channel name "com.eltavo.cutehand/hotspot" must be the same string used by the Dart
        // MethodChannel.
        new MethodChannel(shimPluginRegistry.registrarFor("com.eltavo.cutehand.MainActivity").messenger(), "com.eltavo.cutehand/hotspot").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {


                // Method names must match the Dart side exactly. Unknown names are not implemented.
                if (call.method.equals("getHotsPot")) {
                    // openHotspot owns the reply, which on API 26 and above comes from the hotspot
                    // callback.
                    openHotspot(result);
                } else if (call.method.equals("closeWifiHot")) {
                    closeWifiHotspot();
                    // Success is reported even if closing failed, because closeWifiHotspot
                    // swallows its errors.
                    result.success(null);
                } else if (call.method.equals("getConnectedIp")) {
                    result.success(getConnectedIp());
                } else if (call.method.equals("getImageLists")) {
                    result.success(MediaHelper.getImageList(MainActivity.this));
                } else if (call.method.equals("getVideosList")) {
                    result.success(MediaHelper.getVideoList(MainActivity.this));
                } else if (call.method.equals("getSaveFilePath")) {
                    // Root of shared external storage, the same root under which MediaHelper looks
                    // for CuteHandler/newImages.
                    result.success(Environment.getExternalStorageDirectory().getPath());
                } else if (call.method.equals("getMemInfo")) {
                    result.success(MediaHelper.getMemoryInfo());
                } else if (call.method.equals("deleteFile")) {
                    deleteFile(call, result);
                } else if (call.method.equals("getNewImages")) {
                    result.success(MediaHelper.getNewImageGroups());
                } else if (call.method.equals("intoPurchase")) {
                    // The checker is given both VIP product ids, and its callback decides the
                    // reply.
                    SubscriptionChecker checker = new SubscriptionChecker(MainActivity.this);
                    checker.checkPurchased(Arrays.asList(vipProductIds), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean purchased) {
                            if (purchased) {
                                //已经订阅了vip,返回true
                                result.success(true);
                            } else {
                                //进入购买界面
                                result.success(false);
                                // The reply false is sent before the purchase screen opens, so the
                                // Dart side does not wait for the purchase to finish.
                                startActivity(new Intent(MainActivity.this, PurchaseActivity.class));
                            }
                        }
                    }, 2);
                } else if (call.method.equals("intoVIP")) {
                    // Replies true without any subscription check and then opens ReadAc.
                    result.success(true);
                    startActivity(new Intent(MainActivity.this, ReadAc.class));
                } else {
                    Log.e("MainActivity", "onMethodCall: 没有该方法, 没有该方法");
                    result.notImplemented();
                }
            }

        });
    }


    @Override
    public void onOwnedPurchasesResult(@Nullable OwnedPurchasesResult result) {

    }

    @Override
    public void onProductInfoResult(List<ProductInfo> result) {

    }

    public String getLocalIp() {
        try {
            //获取本地设备的所有网络接口
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            //循环遍历所有的网络接口
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                //获得与该网络接口绑定的 IP 地址
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                //依然循环
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    //只过滤出非回环的IPV4地址
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }


    /**
     * 分析服务器上的应用是否需要更新。
     */
    CheckUpdateCallBack updateCallback = new CheckUpdateCallBack() {
        // Reads status, failcause and failreason, with -1 or null when absent. It opens the update
        // dialog with showTips false only when the update info extra is an ApkUpgradeInfo, and
        // logs the three values whether or not a dialog was shown.
        @Override
        public void onUpdateInfo(Intent intent) {
            // 通过intent 获取status failcause等信息。
            if (intent != null) {
                // 获取分析结果。
                int status = intent.getIntExtra("status", -1);
                int rtnCode = intent.getIntExtra("failcause", -1);
                String rtnMessage = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    showUpdateDialog(false, (ApkUpgradeInfo) info);
                }
                Log.e("MainActivity", "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, "");
        UMConfigure.setLogEnabled(true);//设置线下调试
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);// 页面数据采集模式为AUTO(自动统计)或者MANUAL(手动统计)

        // Initialises the JosApps client before checkAppUpdate below uses
        // JosApps.getAppUpdateClient.
        JosApps.getJosAppsClient(this, null).init();

        //先查询是否存在更新的版本
        checkAppUpdate();

    }


    /**
     * On API 23 and above without WRITE_EXTERNAL_STORAGE, this only requests the permission with
     * request code 1, deletes nothing and replies an error. Else "finish" is sent; the result of
     * delete() is not checked. A missing "path" throws, and the error is replied.
     */
    private void deleteFile(@NonNull MethodCall call, MethodChannel.Result result) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    result.error("deleteFile", "permission requested", null);
                    return;
                } else {
                    File file = new File((String) call.argument("path"));
                    // Logs whether the path exists before deletion, so an attempt on a missing
                    // file shows up in the log.
                    Log.e("MainActivity", "onMethodCall: deleteFile" + file.exists());
                    file.delete();
                }
            } else {
                File file = new File((String) call.argument("path"));
                file.delete();
            }
            result.success("finish");
        } catch (Exception e) {
            Log.e("MainActivity", "onMethodCall: " + e.toString());
            result.error("deleteFile", e.toString(), null);
        }
    }


    /**
     * 检测是否需要升级弹窗
     */
    public void checkAppUpdate() {
        // Runs asynchronously; the answer is delivered to updateCallback, which may open the
        // dialog.
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, updateCallback);
    }

    /**
     * 用于显示是否升级弹框的方法，showTips：参数为true显示无更新时的提示；参数为false不显示无更新时的提示。
     *
     * @param showTips 是否提示当前更新
     **/
    public void showUpdateDialog(boolean showTips, ApkUpgradeInfo info) {
        JosApps.getAppUpdateClient(this).showUpdateDialog(this, info, showTips);
        Log.i("MainActivity", "checkUpdatePop success");
    }

    /**
     * 开启热点信号
     */
    void openHotspot(@NonNull MethodChannel.Result result) {

        // Each open request logs a custom analytics event with two fixed attributes, even if the
        // hotspot then fails to start.
        Map<String, Object> args = new HashMap<>();
        args.put("ac", "vip管理界面");
        args.put("into", "进入购买界面");
        MobclickAgent.onEventObject(this, "FCCustom", args);

        // Wi-Fi is switched off first when it is on, and closeWifiHotspot does not switch it back
        // on.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
        Log.e("MainActivity", "openHotspot: " + openCount);
        openCount++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The reply goes back to Flutter from onStarted or onFailed, with callbacks delivered on
                // the handler's thread. The reservation is stored so closeWifiHotspot can close it
                // later.
                wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                    @Override
                    public void onFailed(int reason) {
                        super.onFailed(reason);
                        // Only the reason code goes back, and hotspotReservation is left
                        // unchanged.
                        result.error("onFailed", "reason " + reason, null);
                    }

                    @TargetApi(Build.VERSION_CODES.O)
                    @Override
                    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                        super.onStarted(reservation);
                        hotspotReservation = reservation;
                        WifiConfiguration config = reservation.getWifiConfiguration();
                        // The reply joins the parts with no separator before the markers. For
                        // example, SSID AP1 and key k123 give "AP1psw:k123ip:" followed by the
                        // address from getLocalIp.
                        result.success(config.SSID + "psw:" + config.preSharedKey + "ip:" + getLocalIp());
                        Log.e("MainActivity", "onStarted: " + config.SSID);
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                    }
                }, handler);

            } catch (Exception e) {
                // startLocalOnlyHotspot throws an IllegalStateException when this app already
                // holds an active request. In that case the error is logged and replied.
                Log.e("MainActivity", "openHotspot: open twice " + e.toString());
                result.error("openHotspot", e.toString(), null);
            }
        } else {
            // Below API 26 an open network named AndroidShare is created. The reply uses the same
            // format with an empty key and no ip part, and success is sent even when
            // createWifiHotspot fails, because that method only logs its errors.
            createWifiHotspot("AndroidShare");
            result.success("AndroidSharepsw:");
        }

    }

    /**
     * Builds an open WifiConfiguration, with key management NONE and TKIP and CCMP ciphers
     * allowed, and turns the access point on through the hidden setWifiApEnabled method found by
     * reflection. If the method is missing or the call throws, the error is logged and nothing
     * else happens.
     */
    public void createWifiHotspot(String ssid) {
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            config.status = WifiConfiguration.Status.ENABLED;
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            method.invoke(wifiManager, config, true);
        } catch (Exception e) {
            Log.e("MainActivity", "createWifitHot: error" + e.toString());
            e.printStackTrace();
        }
    }


}
