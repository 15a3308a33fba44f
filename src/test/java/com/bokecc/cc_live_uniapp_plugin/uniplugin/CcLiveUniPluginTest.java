/*
 * Robolectric tests that drive the plugin's live login, replay login and offline replay calls
 * through PluginExample.call against a StubServer. setUp starts the stub server, points the
 * cc.base.url system property at its base URL and builds a host activity. tearDown stops the
 * server. Each login test checks the JSON reply, the screen opened on success, that failures open
 * no further screen, and that the password never shows up under the plugin's log tag. It then
 * stops the server and checks the error code.
 */
package com.bokecc.cc_live_uniapp_plugin.uniplugin;

import static example.PluginExample.call;
import static example.PluginExample.openedScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.dwlivedemo.download.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CcLiveUniPluginTest {

    /**
     * These are the live login parameters, and %s is the password. With disAllowCapture set to
     * "1", loginLive expects the opened screen to carry FLAG_SECURE.
     */
    private static final String LIVE = "{\"roomId\":\"LIVE0001ROOM\",\"accountId\":\"A1B2C3D4\",\"userName\":\"小明\",\"password\":\"%s\",\"disAllowCapture\":\"1\"}";
    /**
     * These are the replay login parameters: the first %s is the record id and the second is the
     * password. An empty record id is the bad-parameter case.
     */
    private static final String REPLAY = "{\"roomId\":\"room001\",\"accountId\":\"acc001\",\"recordId\":\"%s\",\"userName\":\"小明\",\"password\":\"%s\"}";

    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginLive() throws Exception {
        // The reply is a JSON array holding one object. The stub accepts 123456, and the calls
        // below use a shorter or different password to get the refusal code 4003.
        assertEquals("[{\"code\":200,\"msg\":\"登录成功\"}]", call(host, "loginLive", String.format(LIVE, "123456"), true).toString());
        Activity screen = openedScreen(host);
        assertEquals("直播间：LIVE0001ROOM\n观看者：小明（账号 A1B2C3D4）", shown(screen));
        // Masking the flags with FLAG_SECURE isolates that one bit, so the result equals the flag
        // only when it is set.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        assertEquals("[{\"code\":4003,\"msg\":\"登录失败：密码错误\"}]", call(host, "loginLive", String.format(LIVE, "12345"), true).toString());
        // A parameter object holding only accountId gets code -1.
        assertEquals("[{\"code\":-1,\"msg\":\"请检查参数\"}]", call(host, "loginLive", "{\"accountId\":\"A1B2C3D4\"}", true).toString());
        // Neither failed call may leave a new screen behind.
        assertNull(openedScreen(host));
        assertNotLogged("123456");

        // With the server stopped, the reply is compared only up to its first comma, so the
        // message text after code 103 is free to vary.
        server.stop();
        assertEquals("[{\"code\":103", call(host, "loginLive", String.format(LIVE, "123456"), true).toString().split(",")[0]);
    }

    @Test
    public void loginReplay() throws Exception {
        assertEquals("[{\"code\":200,\"msg\":\"登录成功\"}]", call(host, "loginReplay", String.format(REPLAY, "rec001", "123456"), true).toString());
        Activity screen = openedScreen(host);
        assertEquals("回放：rec001", shown(screen));
        // The replay parameters carry no disAllowCapture, so the FLAG_SECURE bit must be zero
        // here.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        assertEquals("[{\"code\":4003,\"msg\":\"登录失败：账号或密码错误\"}]",
                call(host, "loginReplay", String.format(REPLAY, "rec001", "654321"), true).toString());
        assertEquals("[{\"code\":-1,\"msg\":\"请检查参数\"}]", call(host, "loginReplay", String.format(REPLAY, "", "123456"), true).toString());
        assertNull(openedScreen(host));
        assertNotLogged("654321");

        server.stop();
        assertEquals("[{\"code\":103", call(host, "loginReplay", String.format(REPLAY, "rec001", "123456"), true).toString().split(",")[0]);
    }

    @Test
    public void enterLocalReplay() throws Exception {
        // With false as the last argument of call, the reply is code -10 asking for storage
        // permission, and no screen opens.
        assertEquals("[{\"code\":-10,\"msg\":\"离线回放功能需要设备存储权限，请前往设置中允许存储权限后进入\"}]",
                call(host, "enterLocalReplay", "{}", false).toString());
        assertNull(openedScreen(host));

        // This creates a saved replay folder rec001 holding replay.json, and a courseware folder
        // beside it. The list that opens must hold only rec001, so the courseware folder is not
        // counted as a replay.
        File saved = new File(FileUtil.getCCDownLoadPath(host), "rec001");
        saved.mkdirs();
        new File(saved, "replay.json").createNewFile();
        new File(FileUtil.getCCDownLoadPath(host), "courseware").mkdirs();
        assertEquals("[{\"code\":200,\"msg\":\"跳转成功\"}]", call(host, "enterLocalReplay", "{}", true).toString());
        // The list is the first child of the opened screen's content view.
        ListView list = (ListView) ((ViewGroup) openedScreen(host).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        assertEquals("rec001", list.getItemAtPosition(0));
    }

    /**
     * Fails, using the log message as the reason, if any entry under the CcLiveUniPlugin tag
     * contains the password.
     */
    private static void assertNotLogged(String password) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CcLiveUniPlugin")) {
            assertFalse(item.msg, item.msg.contains(password));
        }
    }

    /**
     * Reads the text of the first child of the screen's content view, which the login screens here
     * are expected to make a TextView.
     */
    private static String shown(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
