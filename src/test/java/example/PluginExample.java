/*
 * Acts as a uni-app host for the live plug-in: starts a StubServer and points cc.base.url at it,
 * attaches the plug-in to a plain Activity and calls one of its JS methods by name with JSON
 * options. call answers any storage permission request the plug-in starts and waits until the
 * first JS callback arrives; openedScreen then builds the Activity the plug-in launched. print
 * walks that screen's content view, printing text views, list views and their items.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
            String method = System.getProperty("method", "loginLive");
            System.out.println("call " + method + " " + System.getProperty("options", "{}"));
            // Storage is granted unless the storage property is exactly deny; an absent property
            // grants it.
            call(host, method, System.getProperty("options", "{}"), !"deny".equals(System.getProperty("storage")));
            Activity screen = openedScreen(host);
            if (screen == null) {
                System.out.println("no screen opened");
                return;
            }
            // Also prints whether the opened screen's window has FLAG_SECURE set.
            System.out.println("opened " + screen.getClass().getSimpleName() + (
                    (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0
                            ? " (screen capture blocked)" : ""));
            print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    /**
     * Calls the plug-in's JS method on a module loaded on host, answers a storage permission request
     * (grant or refuse) and waits (up to 10 s) for the first JS callback; gives the callbacks heard.
     */
    public static List<Object> call(Activity host, String method, String options, boolean grantStorage) throws Exception {
        // A new plug-in is attached to host for each call, so no state carries over between calls.
        CcLiveUniPlugin plugin = new CcLiveUniPlugin();
        plugin.attach(host);
        final List<Object> answers = new ArrayList<>();
        // The method is looked up by name with the (JSONObject, UniJSCallback) signature, so a
        // name without that signature throws NoSuchMethodException; options are parsed with
        // fastjson.
        CcLiveUniPlugin.class.getMethod(method, JSONObject.class, UniJSCallback.class)
                .invoke(plugin, JSON.parseObject(options), new UniJSCallback() {
                    @Override
                    public void invoke(Object data) {
                        System.out.println("JS callback: " + data);
                        answers.add(data);
                    }
                });
        ShadowActivity shadow = shadowOf(host);
        // Up to 1000 rounds of about 10 ms, roughly 10 s, until the first callback arrives.
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeking leaves the intent in place; only a permission request is taken off the queue
            // below.
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            // The platform's runtime permission request is started as an activity for result with
            // this action.
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                System.out.println("storage permission request answered: " + (grantStorage ? "granted" : "refused"));
                if (grantStorage) {
                    // Both storage permissions are granted before the result is delivered, so the
                    // plug-in sees them when it checks again.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // The result code is RESULT_OK either way; whether the permissions were granted is
                // what differs.
                shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            }
            Thread.sleep(10);
        }
        // One last pass so work posted by the callback runs before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    /** The screen the host started last, set up; null when none. */
    public static Activity openedScreen(Activity host) throws Exception {
        // Started intents are taken in order; those without a component, such as the permission
        // request, are skipped and the first explicit one is used.
        Intent started = shadowOf(host).getNextStartedActivity();
        while (started != null && started.getComponent() == null) { // the permission request
            started = shadowOf(host).getNextStartedActivity();
        }
        if (started == null) {
            return null;
        }
        // The Activity is built from the intent's class name with that intent, so its extras reach
        // the screen, and set up before returning.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
    }

    private static void print(View view) {
        // ListView is checked first because it is also a ViewGroup; its items print through their
        // toString.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.println("  " + list.getCount() + " saved replays");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  - " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView) {
            // Multi-line text is indented on every line to stay under its heading.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        } else if (view instanceof ViewGroup) {
            // Other containers are walked child by child; views of any other type print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
