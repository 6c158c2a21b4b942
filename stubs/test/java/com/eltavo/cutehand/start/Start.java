// The start (see README) and the Dart side's stand-in.
package com.eltavo.cutehand.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavo.cutehand.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void useStorage(File folder) {
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (folder.getTotalSpace() / 4096),
                (int) (folder.getFreeSpace() / 4096), (int) (folder.getUsableSpace() / 4096));
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    public static List<Object> call(MainActivity activity, String method, Map<String, Object> arguments) {
        // Keeps every reply, so a handler that answers twice gives two entries; Flutter rejects a
        // second reply with IllegalStateException.
        List<Object> replies = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().send("com.eltavo.cutehand/hotspot", new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                replies.add(result);
            }

            public void error(String code, String message, Object details) {
                replies.add(code + ": " + message);
            }

            public void notImplemented() {
                replies.add("not implemented");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    @Test
    public void start() throws ClassNotFoundException {
        File storage = new File(System.getProperty("cutehand.storage", "target/storage"));
        storage.mkdirs();
        useStorage(storage);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            System.out.println("update dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        ShadowActivity shadow = shadowOf(activity);
        for (String line : System.getProperty("calls").split(" ")) {
            String[] call = line.split("=", 2);
            System.out.println(call[0] + " -> " + call(activity, call[0], call.length > 1 ? Map.of("path", call[1]) : null));
            Intent started = shadow.getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("  opened " + screen.getSimpleName() + ": " + texts(Robolectric.buildActivity(screen, started).setup().get()));
            }
            if (shadow.getLastRequestedPermission() != null) { // a user taps Allow
                shadowOf(activity.getApplication()).grantPermissions(shadow.getLastRequestedPermission().requestedPermissions);
            }
        }
    }

    public static String texts(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }

    private static String texts(View view) {
        String texts = view instanceof TextView ? "[" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
