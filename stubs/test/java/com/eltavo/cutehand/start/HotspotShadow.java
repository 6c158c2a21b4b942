// Stand-in for the phone's hotspot: a fresh SSID and passphrase each start; a second start while
// one is held throws, as on Android.
package com.eltavo.cutehand.start;

import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.UUID;

@Implements(WifiManager.class)
public class HotspotShadow extends ShadowWifiManager {
    @RealObject
    private WifiManager wifiManager;
    private boolean held;

    @Implementation
    protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        if (held) {
            throw new IllegalStateException("a hotspot is held");
        }
        held = true;
        String fresh = UUID.randomUUID().toString().replace("-", "");
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid("AndroidShare_" + fresh.substring(0, 4))
                .setPassphrase(fresh.substring(4, 16), SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        // A null handler throws here; Android instead calls back on the main thread.
        handler.post(() -> callback.onStarted(wifiManager.new LocalOnlyHotspotReservation(config)));
    }

    @Implementation
    protected void stopLocalOnlyHotspot() { // the reservation's close()
        held = false;
    }
}
