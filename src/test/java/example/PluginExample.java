package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bokecc.cc_live_uniapp_plugin.uniplugin.CcLiveUniPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import stubserver.StubServer;

/**
 * The uni-app host's part: loads the plug-in on a real Activity, calls -Dmethod (loginLive, loginReplay,
 * enterLocalReplay) with the JSON -Doptions, answers the storage request (-Dstorage=deny refuses it), and
 * prints each JS callback and the screen that opened. Not part of the test run; see README "Plug-in".
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            CcLiveUniPlugin plugin = new CcLiveUniPlugin();
            plugin.attach(host);
            final List<Object> answers = new ArrayList<>();
            String method = System.getProperty("method", "loginLive");
            System.out.println("call " + method + " " + System.getProperty("options", "{}"));
            CcLiveUniPlugin.class.getMethod(method, com.alibaba.fastjson.JSONObject.class, UniJSCallback.class)
                    .invoke(plugin, JSON.parseObject(System.getProperty("options", "{}")), new UniJSCallback() {
                        @Override
                        public void invoke(Object data) {
                            System.out.println("JS callback: " + data);
                            answers.add(data);
                        }
                    });
            ShadowActivity shadow = shadowOf(host);
            for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
                if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                    Intent request = shadow.getNextStartedActivityForResult().intent;
                    boolean grant = !"deny".equals(System.getProperty("storage"));
                    System.out.println("storage permission request answered: " + (grant ? "granted" : "refused"));
                    if (grant) {
                        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    shadow.receiveResult(request, Activity.RESULT_OK, null);
                }
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadow.getNextStartedActivity();
            while (started != null && started.getComponent() == null) { // the permission request
                started = shadow.getNextStartedActivity();
            }
            if (started == null) {
                System.out.println("no screen opened");
                return;
            }
            Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            System.out.println("opened " + started.getComponent().getShortClassName() + (
                    (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0
                            ? " (screen capture blocked)" : ""));
            print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.println("  " + list.getCount() + " rows");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  - " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
