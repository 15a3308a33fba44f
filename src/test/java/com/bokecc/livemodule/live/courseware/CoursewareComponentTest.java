/*
 * Runs CoursewareComponent against a local StubServer under Robolectric. Each test logs in through
 * the live or replay SDK singleton, shows the component in a bare activity, and reads the
 * RecyclerView back as "name|size|button" strings. The stub is started on port 0, and its real
 * address is read back through getBaseUrl and published as the cc.base.url system property before
 * any login. The helpers drive the main looper until a condition holds, push courseware changes
 * over HTTP, and find downloaded files under the download root, named by the MD5 of the document
 * id.
 */
package com.bokecc.livemodule.live.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.common.utils.Tools;
import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.download.FileUtil;
import com.bokecc.livemodule.view.DownloadProgressButton;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoursewareComponentTest {

    /**
     * Reassigned when a test restarts the stub, so tearDown always stops the current one.
     */
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 here; the address actually used comes back from getBaseUrl on the next line.
        server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps its roots across tests, each with its own files folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Gives the download path shadow StatFs counts of 1000 total, free and available blocks,
        // so space queries against it answer with these numbers.
        ShadowStatFs.registerStats(FileUtil.getCCDownLoadPath(activity), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses password as the viewer token and blocks until onLogin fires. The failure callbacks
     * leave done false, so waitFor's final assertion fails after its roughly ten-second poll.
     */
    private void loginLive(String roomId, String password) throws Exception {
        LoginInfo info = new LoginInfo();
        info.setRoomId(roomId);
        info.setUserId("A1B2C3D4");
        info.setViewerName("学员");
        info.setViewerToken(password);
        // A one-element array lets the anonymous listener set a flag the method can still read.
        final boolean[] done = new boolean[1];
        DWLive.getInstance().startLogin(info, new DWLiveLoginListener() {
            public void onLogin(TemplateInfo t, Viewer v, RoomInfo r, PublishInfo p) {
                done[0] = true;
            }

            public void onLoginFailed(int code, String msg) {
            }

            public void onException(DWLiveException e) {
            }
        });
        waitFor(done);
    }

    /**
     * live is true for a live room and false for a replay. setContentView replaces the activity's
     * content, so a second call detaches the component shown before.
     */
    private CoursewareComponent show(boolean live) {
        CoursewareComponent component = new CoursewareComponent(activity, live);
        activity.setContentView(component);
        return component;
    }

    /** Logs in to the room with courseware and shows its three documents. */
    private CoursewareComponent showRoom() throws Exception {
        loginLive("LIVE0001ROOM", "123456");
        final CoursewareComponent component = show(true);
        // Three rows is the size of this room's list, so the wait ends once the list has loaded
        // and bound.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(component).size() == 3;
            }
        });
        return component;
    }

    /**
     * Polls up to 500 times: idle the main looper so posted callbacks run, then sleep 20 ms so
     * background work can advance. The extra call after the loop lets a condition met on the last
     * pass succeed, and turns a timeout into an assertion failure.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Adapts a flag set by a login listener to the polling wait.
     */
    private static void waitFor(final boolean[] flag) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return flag[0];
            }
        });
    }

    /** Each row as "name|size|button[|speed|progress]" (speed and progress while shown). */
    private static List<String> rows(CoursewareComponent component) {
        RecyclerView list = component.findViewById(R.id.rv_file_list);
        // Measuring and laying out at a fixed 1080×1920 binds the current adapter data into child
        // views, so each call sees fresh rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        // Only attached children are read. That covers the whole list here, since the few rows fit
        // the height.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String text = text(row, R.id.tv_courseware_name) + "|" + text(row, R.id.tv_courseware_size) + "|"
                    + ((DownloadProgressButton) row.findViewById(R.id.download_btn)).getCurrentText();
            if (row.findViewById(R.id.tv_courseware_speed).getVisibility() == View.VISIBLE) {
                text += "|" + text(row, R.id.tv_courseware_speed) + "|" + text(row, R.id.tv_courseware_progress);
            }
            rows.add(text);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * index is a child index. It matches the row index only while no row is scrolled off.
     */
    private static void tap(CoursewareComponent component, int index) {
        RecyclerView list = component.findViewById(R.id.rv_file_list);
        list.getChildAt(index).findViewById(R.id.download_btn).performClick();
    }

    private static int iconOf(CoursewareComponent component, int index) {
        RecyclerView list = component.findViewById(R.id.rv_file_list);
        ImageView icon = list.getChildAt(index).findViewById(R.id.iv_courseware_icon);
        // getCreatedFromResId returns the resource the drawable was loaded from, so the test can
        // compare it with an R.drawable id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Asks the stub to send a courseware message for the room. In pushesWithdrawAndAddDocuments,
     * status 0 for d101 removes the first row and status 1 for d104 appends a row. Only the HTTP
     * 200 is checked here; the component's update arrives later.
     */
    private void push(String roomId, String docId, int sendStatus) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/courseware/push?id=" + roomId
                + "&docid=" + docId + "&sendStatus=" + sendStatus).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    private File rootDir() {
        return new File(FileUtil.getCCDownLoadPath(activity) + "/courseware/");
    }

    @Test
    public void showsTheRoomsCourseware() throws Exception {
        final CoursewareComponent component = showRoom();
        // 552 bytes stays in bytes, while 40510 bytes / 1024 = 39.56 gives the KB figure.
        assertEquals("[课程大纲.pdf|552 B|下载, 课堂讲义.doc|97 B|下载, 课堂板书.png|39.56 KB|下载]",
                rows(component).toString());
        assertEquals(R.drawable.icon_courseware_pdf, iconOf(component, 0));
        assertEquals(R.drawable.icon_courseware_word, iconOf(component, 1));
        assertEquals(R.drawable.icon_courseware_image, iconOf(component, 2));
        // With rows present, the empty view stays hidden.
        assertEquals(View.GONE, component.findViewById(R.id.rl_courseware_empty).getVisibility());
    }

    @Test
    public void emptyRoomShowsEmptyViewAndErrorsToast() throws Exception {
        // This room's list is empty, so the component shows its empty view instead of rows.
        loginLive("LIVE0002ROOM", "abc");
        final CoursewareComponent empty = show(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.findViewById(R.id.rl_courseware_empty).getVisibility() == View.VISIBLE;
            }
        });
        // a restarted server knows no session
        server.stop();
        // The new stub listens on a new address and holds no login from the old one, so the next
        // list fetch fails and the component toasts.
        server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        // A second component makes a fresh list request against the restarted stub.
        show(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "获取课件列表失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void replayListsTheRecordsCourseware() throws Exception {
        ReplayLoginInfo info = new ReplayLoginInfo();
        info.setRoomId("room001");
        info.setUserId("acc001");
        info.setRecordId("rec001");
        info.setViewerName("学员");
        info.setViewerToken("123456");
        final boolean[] done = new boolean[1];
        DWLiveReplay.getInstance().startLogin(info, new DWLiveReplayLoginListener() {
            public void onLogin(TemplateInfo t, Marquee m) {
                done[0] = true;
            }

            public void onLoginFailed(int code, String msg) {
            }

            public void onException(DWLiveException e) {
            }
        });
        waitFor(done);
        // false selects replay mode, so the list comes from the replay login rather than the live
        // room.
        final CoursewareComponent component = show(false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(component).toString().equals("[回放讲义.doc|97 B|下载]");
            }
        });
    }

    @Test
    public void pushesWithdrawAndAddDocuments() throws Exception {
        final CoursewareComponent component = showRoom();
        final List<Integer> heard = new ArrayList<>();
        // Registered after the initial list has loaded, so only the two pushes below reach the
        // listener.
        component.setOnCoursewareMessageListener(new CoursewareComponent.OnCoursewareMessageListener() {
            public void onMessage(int sendStatus) {
                heard.add(sendStatus);
            }
        });
        push("LIVE0001ROOM", "d101", 0);
        push("LIVE0001ROOM", "d104", 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return heard.size() == 2;
            }
        });
        // The statuses arrive in the order they were pushed.
        assertEquals("[0, 1]", heard.toString());
        // The d101 row is gone and d104's row is appended at the end.
        assertEquals("[课堂讲义.doc|97 B|下载, 课堂板书.png|39.56 KB|下载, 练习答案.png|7.91 KB|下载]",
                rows(component).toString());
    }

    @Test
    public void downloadsThenOpens() throws Exception {
        final CoursewareComponent component = showRoom();
        // Row 2 is the png, document d103.
        tap(component, 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // While the download runs, the button shows the cancel label and speed and
                // progress are visible. The unescaped dot in the name matches any character.
                return rows(component).get(2).matches("课堂板书.png\\|39.56 KB\\|取消下载\\|\\d+kb/s\\|\\d+%");
            }
        });
        // When the download finishes, the speed and progress views are hidden again and the button
        // switches to open.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(component).get(2).equals("课堂板书.png|39.56 KB|打开");
            }
        });
        File file = new File(rootDir(), Tools.getMD5Str("d103") + ".png");
        // 40510 bytes is the full file, the same size shown as 39.56 KB.
        assertEquals(40510, file.length());
        // Tapping a finished row opens the file instead of downloading it.
        tap(component, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("image/*", intent.getType());
        assertEquals("com.bokecc.dwlivedemo.fileprovider", intent.getData().getAuthority());
    }

    @Test
    public void tapOrDestroyCancelsTheDownload() throws Exception {
        final CoursewareComponent component = showRoom();
        Callable<Boolean> downloading = new Callable<Boolean>() {
            public Boolean call() {
                return rows(component).get(2).contains("取消下载");
            }
        };
        File file = new File(rootDir(), Tools.getMD5Str("d103") + ".png");
        // Round 0 cancels by tapping again and round 1 by destroy(). Round 1 starts with round 0's
        // partial file on disk, and that file must not count as downloaded.
        for (int round = 0; round < 2; round++) {
            tap(component, 2);
            waitFor(downloading);
            if (round == 0) {
                tap(component, 2);
            } else {
                component.destroy();
            }
            // The row resets at once, without waiting for the looper.
            assertEquals("课堂板书.png|39.56 KB|下载", rows(component).get(2));
            // Gives any transfer still running 1.5 s to post late updates. The row must stay reset
            // after they run.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("课堂板书.png|39.56 KB|下载", rows(component).get(2));
            // A missing file also passes, since File.length() returns 0 for it.
            assertTrue(file.length() < 40510);
        }
    }

    @Test
    public void opensOnlyCompleteLocalFilesWithTheirKindsType() throws Exception {
        File root = rootDir();
        root.mkdirs();
        // A copy of the stub's own file matches the 552 B listed for d101, so that row is shown as
        // ready to open.
        Files.copy(server.dataFile("courseware/files/outline.pdf").toPath(), new File(root, Tools.getMD5Str("d101") + ".pdf").toPath());
        // A 10-byte file where the list says 97 B leaves d102's row offering a download.
        Files.write(new File(root, Tools.getMD5Str("d102") + ".doc").toPath(), new byte[10]);
        // The files are written before the component is shown, so they exist when its rows are
        // bound.
        final CoursewareComponent component = showRoom();
        assertEquals("[课程大纲.pdf|552 B|打开, 课堂讲义.doc|97 B|下载, 课堂板书.png|39.56 KB|下载]",
                rows(component).toString());
        tap(component, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", intent.getType());
        assertEquals("content://com.bokecc.dwlivedemo.fileprovider/courseware/" + Tools.getMD5Str("d101") + ".pdf",
                intent.getData().toString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // no installed app views the type: a toast, no crash
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(component, 0);
        assertEquals("没有可以打开该课件的应用", ShadowToast.getTextOfLatestToast());
    }
}
