/*
 * Robolectric tests of MainActivity's channel methods. Each test sends calls through Start.call,
 * which returns every reply given, and checks those replies together with started activities,
 * toasts, dialogs and files. Before each test, launch points external storage at a fresh temporary
 * folder, empties the billing account and builds the activity, so every test starts unpaid and
 * with no files.
 */
package com.eltavo.cutehand;

import static com.eltavo.cutehand.start.Start.call;
import static com.eltavo.cutehand.start.Start.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.ViewGroup;

import com.eltavo.cutehand.start.Start;
import com.example.huaweipurchaseintegration.activity.PurchaseActivity;
import com.example.huaweipurchaseintegration.activity.ReadAc;
import com.huawei.hms.iap.TestAccount;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void launch() {
        Start.useStorage(storage.getRoot());
        // With no arguments nothing is held, so VIP checks answer false.
        TestAccount.holds();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String file(String path) throws IOException {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        // Returns the absolute path; "DCIM/b.jpg" holds its own 10 characters, so its size is 10.
        return Files.writeString(file.toPath(), path).toString();
    }

    private Intent next() {
        // Takes the intent off the queue, so the next call returns the following one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String subscription(String productId, boolean valid) {
        // Uses the two keys InAppPurchaseData reads: ("vip_year", true) gives
        // {"productId":"vip_year","subIsvalid":true}.
        return "{\"productId\":\"" + productId + "\",\"subIsvalid\":" + valid + "}";
    }

    @Test
    public void updateDialogOnlyWhenTheStoreHasANewerVersion() {
        // The test expects no dialog at store version 1 and one at 2, which holds when the app's
        // version code is 1.
        System.setProperty("store.versionCode", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        System.setProperty("store.versionCode", "2");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The property is cleared before the assertion, so a failure can't leave it set for later
        // tests.
        System.clearProperty("store.versionCode");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing() && shadowOf(dialog).getMessage().toString().contains("2"));
    }

    @Test
    public void hotspotOpensOnceUntilClosed() {
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        List<Object> first = call(activity, "getHotsPot", null);
        assertFalse(wifi.isWifiEnabled());
        // The SSID is AndroidShare_ plus four characters, then psw: and a twelve-character
        // passphrase, then ip: and the local IP, with no separators.
        assertTrue(first.get(0).toString().matches("AndroidShare_\\w{4}psw:\\w{12}ip:" + activity.getLocalIp()));
        // A second open while a hotspot is held gives an error whose code is openHotspot, since
        // Start.call records errors as code: message.
        assertTrue(call(activity, "getHotsPot", null).get(0).toString().startsWith("openHotspot: "));
        assertEquals(1, call(activity, "closeWifiHot", null).size());
        call(activity, "closeWifiHot", null);
        List<Object> again = call(activity, "getHotsPot", null);
        // A new hotspot gets fresh credentials, so its reply differs from the first.
        assertTrue(again.size() == 1 && !again.equals(first));
    }

    @Test
    public void connectedIpIsANonLoopbackIpv4Address() {
        String ip = (String) call(activity, "getConnectedIp", null).get(0);
        assertTrue(ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
    }

    @Test
    public void mediaListsHoldTheirOwnKindOfFile() throws IOException {
        String photo = file("DCIM/b.jpg"), shot = file("Pictures/a.png"), video = file("Movies/v.mp4");
        // b.jpg comes before a.png, so images are not ordered by file name; the sizes are the path
        // lengths 10, 14 and 12.
        assertEquals(List.of(List.of(Map.of("filename", "b.jpg", "filepath", photo, "filesize", 10L),
                Map.of("filename", "a.png", "filepath", shot, "filesize", 14L))), call(activity, "getImageLists", null));
        assertEquals(List.of(List.of(Map.of("filename", "v.mp4", "filepath", video, "filesize", 12L))),
                call(activity, "getVideosList", null));
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("Cursor"));
    }

    @Test
    public void saveFilePathIsExternalStorage() {
        assertEquals(List.of(storage.getRoot().getPath()), call(activity, "getSaveFilePath", null));
    }

    @Test
    public void memInfoRoundsToHundredthsOfAGigabyte() {
        // With 4096-byte blocks and 1024³ bytes per GB, 25,000,000 blocks are 95.37GB and
        // 5,000,000 are 19.07GB. 76.3GB is 95.37 − 19.07, not the unrounded 76.29, and the rate is
        // 20,000,000 / 25,000,000 = 0.80.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 25_000_000, 5_000_000, 5_000_000);
        Map<?, ?> info = (Map<?, ?>) call(activity, "getMemInfo", null).get(0);
        assertEquals(List.of("95.37GB", "19.07GB", "76.3GB"), List.of(info.get("totalMem"), info.get("availMem"), info.get("usedMem")));
        assertEquals(0.80, (Float) info.get("rate"), 0.001);
    }

    @Test
    public void deleteFileAsksForThePermissionFirst() throws IOException {
        String photo = file("DCIM/a.jpg");
        // Without WRITE_EXTERNAL_STORAGE, the call requests it with code 1 and leaves the file in
        // place.
        assertEquals(List.of("deleteFile: permission requested"), call(activity, "deleteFile", Map.of("path", photo)));
        assertTrue(new File(photo).exists());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(List.of("finish"), call(activity, "deleteFile", Map.of("path", photo)));
        assertFalse(new File(photo).exists());
        assertEquals(1, call(activity, "deleteFile", null).size());
    }

    @Test
    public void newImagesGroupTheFilesDirectlyInEachSubfolder() throws IOException {
        // Only files directly inside a subfolder count, so top.jpg, the nested b.jpg and the empty
        // folder give nothing.
        String trip = file("CuteHandler/newImages/trip/a.jpg");
        file("CuteHandler/newImages/top.jpg");
        file("CuteHandler/newImages/deep/nested/b.jpg");
        new File(storage.getRoot(), "CuteHandler/newImages/empty").mkdirs();
        assertEquals(List.of(Map.of("trip", List.of(trip))), call(activity, "getNewImages", null));
        // A folder under a regular file can't exist, so the listing must give an empty map rather
        // than fail.
        Start.useStorage(new File(file("unwritable"), "storage"));
        assertEquals(List.of(Map.of()), call(activity, "getNewImages", null));
    }

    @Test
    public void intoPurchaseOpensThePurchaseScreenWithoutAValidVipSubscription() {
        assertEquals(List.of(false), call(activity, "intoPurchase", null));
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, next()).setup().get();
        assertEquals("[vip_month no price here][vip_year no price here]", texts(screen));
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("Purchase refused: no billing service here to buy vip_month", ShadowToast.getTextOfLatestToast());
        // An invalid vip_year and a valid product outside the VIP ids still mean no VIP.
        TestAccount.holds(subscription("vip_year", false), subscription("other", true));
        assertEquals(List.of(false), call(activity, "intoPurchase", null));
        // Drops the screen this call opened, so the last next() sees only what the final call
        // starts.
        next();
        TestAccount.holds(subscription("vip_year", true));
        assertEquals(List.of(true), call(activity, "intoPurchase", null));
        assertNull(next());
    }

    @Test
    public void intoVipOpensTheVipScreen() {
        // intoVIP opens ReadAc and answers true even with no subscription.
        assertEquals(List.of(true), call(activity, "intoVIP", null));
        assertEquals("[You have no VIP subscription.]", texts(Robolectric.buildActivity(ReadAc.class, next()).setup().get()));
        TestAccount.holds(subscription("vip_month", true), subscription("other", true));
        // The activity is built without an intent, which ReadAc never reads, and the other product
        // is left out.
        assertEquals("[vip_month: valid\n]", texts(Robolectric.buildActivity(ReadAc.class).setup().get()));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(List.of("not implemented"), call(activity, "nothing", null));
        assertNull(next());
    }
}
