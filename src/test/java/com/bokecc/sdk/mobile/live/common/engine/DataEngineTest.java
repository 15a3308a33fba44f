/*
 * Runs DataEngine against a StubServer and against a local copy of replay metadata, under
 * Robolectric, and checks the parsed room, login, media and metadata values and the events emitted
 * as play time moves. setUp starts the server and points the cc.base.url system property at it
 * before any engine call, and tearDown stops it. Every Callback used here appends to the shared
 * responses list. await and idle drain the main looper and sleep between scans, so results that
 * arrive later from other threads become visible. Local tests copy the rec001 data folder into a
 * TemporaryFolder and load it through loadLocal before asserting.
 */
package com.bokecc.sdk.mobile.live.common.engine;

import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine.EventType;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine.Response;
import com.bokecc.sdk.mobile.live.replay.config.DataPageConfig;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataEngineTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;
    /**
     * JUnit makes a new test instance per test method, so each test starts with a fresh DataEngine
     * and an empty responses list.
     */
    private final DataEngine engine = new DataEngine();
    /**
     * Filled in arrival order; await returns the first entry of a type, so tests clear it before
     * waiting for a type a second time.
     */
    private final List<Response> responses = new ArrayList<>();
    private final DataEngine.Callback<Response> record = new DataEngine.Callback<Response>() {
        @Override
        public void onResult(Response response) {
            responses.add(response);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Must be set before the engine issues requests, so that they go to this test's server.
        System.setProperty("cc.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Null when localReplayGivesTheSameDataWithoutServer has already stopped the server and
        // cleared the field.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void onlineReplayLogsInAndLoadsEverything() {
        engine.replayPrepare(RuntimeEnvironment.getApplication(), login("rec001", "123456"));
        // One-element array so the anonymous AutoCallBack can hand out the latch it receives.
        final CountDownLatch[] latch = new CountDownLatch[1];
        engine.autoConfigureReplayAll(record, new DataEngine.AutoCallBack<Response>() {
            @Override
            public void onResult(CountDownLatch countDownLatch, Response response) {
                latch[0] = countDownLatch;
            }
        });
        // Each of the six steps must have reported success; a failure message names the type and
        // dumps every response heard.
        for (int type : new int[]{EventType.LOGIN, EventType.DO_MEDIA, EventType.DO_DOT, EventType.DO_RULE_ADDRESS,
                EventType.DO_RULE, EventType.DO_META_DATA}) {
            assertTrue(type + " " + responses, await(type).isSuccess);
        }
        // By the time all six steps have answered, the latch given to the AutoCallBack has been
        // counted down to zero.
        assertEquals(0, latch[0].getCount());
        assertEquals("高等数学 第一讲", engine.getRoomInfo().getName());
        assertEquals(2, engine.getRoomInfo().getDocumentDisplayMode());
        assertEquals("2024-03-01 19:00:00", engine.getReplayLiveInfo().getStartTime());
        assertEquals("王同学", engine.getReplayDigestResponse().getUser().getName());
        // marquee on and none from the viewer: a default one with the viewer's name
        assertTrue(engine.getReplayLoginResponse().getViewer().getMarquee().getContent().contains("王同学"));
        // The media URL carries the record's path and a sessionid query parameter from the login.
        assertTrue(engine.fetchReplayMedia().getUrl().contains("/api/replay/meta/rec001/c.mp4?sessionid="));
        assertEquals(200, engine.fetchReplayDotInfo().getDots().get(1).getTime());
        assertTrue(engine.isMediaFetched() && engine.isDotFetched() && engine.isMetaDataFetched());
        assertStoredMetaData();

        // logout ends the session: the engine's next request is refused
        final String key = engine.getReplayLoginResponse().getViewer().getKey();
        engine.logout();
        // Logout reaches the server after a delay, so this polls up to 1000 rounds (about 10 s)
        // until the server no longer knows the session.
        for (int i = 0; i < 1000 && server.sessionOf(key) != null; i++) {
            idle();
        }
        // Cleared so await finds the new DO_MEDIA answer and not the successful one from the auto
        // run.
        responses.clear();
        engine.doFetchMediaInfo(record, null);
        Response refused = await(EventType.DO_MEDIA);
        assertEquals("4001 未登录或登录已失效", refused.code + " " + refused.msg);
    }

    @Test
    public void loginErrorsAndCallsBeforeLogin() {
        // Called before replayPrepare, with no AutoCallBack at all.
        engine.autoConfigureReplayAll(record, null);
        engine.replayPrepare(RuntimeEnvironment.getApplication(), login("rec001", "123456"));
        engine.doFetchMediaInfo(record, null);
        engine.configureContentData(record);
        // The size is checked without idling, so the three refusals (from autoConfigureReplayAll,
        // doFetchMediaInfo and configureContentData) arrive synchronously; replayPrepare alone
        // does not count as logged in.
        assertEquals(3, responses.size());
        for (Response response : responses) {
            assertEquals(EventType.NOT_LOGIN, response.type);
            assertEquals(ErrorCode.NOT_LOGIN.getCode(), response.code);
        }

        responses.clear();
        // Same record with a different viewer token, which the server refuses.
        engine.replayPrepare(RuntimeEnvironment.getApplication(), login("rec001", "654321"));
        engine.doLogin(record);
        Response wrong = await(EventType.LOGIN);
        assertEquals("4003 账号或密码错误", wrong.code + " " + wrong.msg);

        // releaseReplay cancels the login in flight: no answer is reported
        responses.clear();
        engine.replayPrepare(RuntimeEnvironment.getApplication(), login("rec001", "123456"));
        engine.doLogin(record);
        engine.releaseReplay();
        // About 50 rounds of looper work and sleep give a cancelled login time to answer if it
        // were going to.
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertTrue(responses.isEmpty());
    }

    @Test
    public void localReplayGivesTheSameDataWithoutServer() throws Exception {
        // The field is nulled so tearDown skips it; every later step must work without the
        // network.
        server.stop();
        server = null;
        File dir = prepareLocal();
        assertTrue(engine.fetchLocalReplayMedia().endsWith("c.mp4"));
        assertEquals("离线回放", engine.getRoomInfo().getRecordInfo().getTitle());
        // The qa flag "0" from replay.json's template comes back as the template info's QA view.
        assertEquals("0", engine.getReplayLoginResponse().getTemplateInfo().getQaView());
        assertStoredMetaData();

        responses.clear();
        engine.fireLocalContentRule(record, null);
        assertTrue(await(EventType.DO_RULE).isSuccess);

        // the media file is c.mp4, else c, else the media step fails
        Files.move(new File(dir, "c.mp4").toPath(), new File(dir, "c").toPath());
        engine.doFetchLocalMediaInfo(record);
        // File.separator makes the check match the exact name c rather than any path ending in c.
        assertTrue(engine.fetchLocalReplayMedia().endsWith(File.separator + "c"));
        Files.delete(new File(dir, "c").toPath());
        responses.clear();
        engine.doFetchLocalMediaInfo(record);
        assertEquals(ErrorCode.GET_PLAY_URL_FAILED.getCode(), await(EventType.DO_MEDIA).code);
    }

    @Test
    public void playTimeWalksPagesAnimationsAndDraws() throws Exception {
        // Times and expected strings pair up by index: at 0 only page d1/0 is reported, at 15
        // draws 5 and 10 arrive with no page change, 150 moves to d1/1 with animation step 2, 320
        // to d2/1, and 50 after 320 reports d1/0 again with every draw up to 50.
        prepareLocal();
        // global draws (5, 250) join each page's draws; a seek back starts over
        assertPlayTimes(new long[]{0, 15, 150, 320, 50}, "[page d1/0]", "[draws 5 10]", "[page d1/1, step d1/1#2, draws 5 105]",
                "[page d2/1, step d2/1#1, draws 250 305]", "[page d1/0, draws 5 10 20]");
    }

    @Test
    public void playTimeDeliversLastDrawsAndEveryEarlierGlobalDraw() throws Exception {
        // The rec001 files are copied and then page, draw and animation files are replaced, so
        // only those three differ from the other tests.
        File dir = temp.newFolder("rec002");
        for (File file : new File("stubs/data/replay/rec001").listFiles()) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        write(dir, "page.json", "{'list':[{'docId':'m','pageNum':1,'time':0},{'docId':'m','pageNum':2,'time':250}]}");
        // Two global draws (no docId) at 3 and 260, five draws on page m/1 up to 150 and three on
        // page m/2 up to 410.
        write(dir, "draw.json", "{'list':[{'time':3},{'time':260},{'docId':'m','pageNum':1,'time':3},"
                + "{'docId':'m','pageNum':1,'time':7},{'docId':'m','pageNum':1,'time':50},{'docId':'m','pageNum':1,'time':100},"
                + "{'docId':'m','pageNum':1,'time':150},{'docId':'m','pageNum':2,'time':255},{'docId':'m','pageNum':2,'time':300},"
                + "{'docId':'m','pageNum':2,'time':410}]}");
        // No animations, so no step events appear in this test.
        write(dir, "animation.json", "{'list':[]}");
        // At 60 the global draw 3 is followed by page m/1's draws 3, 7 and 50; at 270 page m/2
        // brings global draws 3 and 260 around its own 255.
        loadLocal(dir);
        // the page's last draw (150) comes once it is due, also after a seek back; the page's bound
        // for global draws is its own last draw (410), so 3 and 260 both join page m/2
        assertPlayTimes(new long[]{0, 60, 120, 160, 100, 160, 270, 320, 450}, "[page m/1]", "[draws 3 3 7 50]",
                "[draws 100]", "[draws 150]", "[page m/1, draws 3 3 7 50 100]", "[draws 150]",
                "[page m/2, draws 3 255 260]", "[draws 300]", "[draws 410]");
    }

    @Test
    public void missingLocalFolderLogsAndReportsNothing() {
        // The folder does not exist; 20 rounds of idling then show that no step reports anything.
        engine.localReplayPrepare(new File(temp.getRoot(), "absent").getPath());
        engine.doFetchLocalMediaInfo(record);
        engine.configureLocalContentData(record);
        engine.fireLocalContentRule(record, null);
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertTrue(responses.isEmpty());
    }

    /**
     * For each time, the events list is cleared, the play time is pushed and the events'
     * List.toString is compared with the string at the same index, so expected needs at least as
     * many entries as times.
     */
    private void assertPlayTimes(long[] times, String... expected) {
        final List<String> events = new ArrayList<>();
        DataEngine.DataCallBack callBack = new DataEngine.DataCallBack() {
            @Override
            public void dataEngineDidFetchPageDataAtTime(long time, ReplayStaticPageInfo item) {
                events.add("page " + item.getDocId() + "/" + item.getPageNum());
            }

            @Override
            public void dataEngineDidFetchAnimationDataAtTime(long time, ReplayStaticPageAnimation item) {
                events.add("step " + item.getDocId() + "/" + item.getPageNum() + "#" + item.getStep());
            }

            @Override
            public void dataEngineDidFetchDrawDataAtTime(long time, List<ReplayDrawData> itemList) {
                // A draw batch prints as "draws" followed by each draw's time, for example "draws
                // 5 105".
                StringBuilder draws = new StringBuilder("draws");
                for (ReplayDrawData draw : itemList) {
                    draws.append(' ').append(draw.getTime());
                }
                events.add(draws.toString());
            }
        };
        for (int i = 0; i < times.length; i++) {
            events.clear();
            // The events are checked right after this call without idling, so the callbacks run
            // synchronously.
            engine.dataEngineUpdatePlayTime(times[i], callBack);
            assertEquals("at " + times[i], expected[i], events.toString());
        }
    }

    /** The record's metadata folder plus replay.json, loaded through the local path. */
    private File prepareLocal() throws Exception {
        File dir = temp.newFolder("rec001");
        // Copies every file of the server's rec001 data folder, a path relative to the working
        // directory.
        for (File file : new File("stubs/data/replay/rec001").listFiles()) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        // Adds the replay.json the local path reads for the title, description and template flags;
        // written as UTF-8 because of the non-ASCII text.
        Files.write(new File(dir, "replay.json").toPath(), ("{\"title\":\"离线回放\",\"description\":\"函数与极限\","
                + "\"template\":{\"chat\":\"1\",\"qa\":\"0\",\"dp\":\"1\"}}").getBytes(StandardCharsets.UTF_8));
        loadLocal(dir);
        return dir;
    }

    private void loadLocal(File dir) {
        // Media must be fetched and awaited before content data is configured, and each step must
        // succeed.
        engine.localReplayPrepare(dir.getPath());
        engine.doFetchLocalMediaInfo(record);
        assertTrue(await(EventType.DO_MEDIA).isSuccess);
        engine.configureLocalContentData(record);
        assertTrue(await(EventType.DO_META_DATA).isSuccess);
    }

    private static void write(File dir, String name, String json) throws Exception {
        // Single quotes are turned into double quotes so the JSON can be written in Java strings
        // without escapes.
        Files.write(new File(dir, name).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Used by the online and the local test alike, so both paths must yield the same stored
     * metadata.
     */
    private void assertStoredMetaData() {
        assertEquals("课间休息五分钟", engine.fetchReplayBroadCastMsgsForUser().get(1).getContent());
        StringBuilder chats = new StringBuilder();
        for (ReplayChatMsg chat : engine.fetchReplayChatMsgsForUser()) {
            chats.append(chat.getChatId());
        }
        assertEquals("c1c2c3", chats.toString());
        ReplayQAMsg lastQuestion = engine.fetchReplayQaMsgForUser().last();
        assertEquals("q1", lastQuestion.getQuestionId());
        assertEquals("张老师", lastQuestion.getAnswers().get(0).getUserName());
        assertEquals(130, engine.fetchReplayPracticeMsgsForUser().get(0).getTime());
        assertEquals("第二章 极限.pdf", engine.fetchReplayPagesListForUser(new DataPageConfig()).get(3).getDocName());
        // Draw data are looked up by document id and page number.
        assertEquals(2, engine.fetchReplayDrawDatas("d1", 0).size());
        assertEquals(2, engine.fetchReplayGlobalList().size());
        assertEquals(3, engine.fetchReplayAnimation().size());
        // The metadata rule maps the name chat to the file holding it.
        assertEquals("chat.json", engine.fetchReplayMetaDataRule().getDocument("chat"));
    }

    /**
     * The password is passed as the viewer token; all other fields are fixed.
     */
    private static ReplayLoginInfo login(String recordId, String password) {
        ReplayLoginInfo info = new ReplayLoginInfo();
        info.setRoomId("room001");
        info.setUserId("acc001");
        info.setRecordId(recordId);
        info.setViewerName("王同学");
        info.setViewerToken(password);
        return info;
    }

    /** The first response of this type, waiting up to 10 s for it. */
    private Response await(int type) {
        // 1000 rounds of at least 10 ms each give roughly the 10 s; the whole list is scanned each
        // round.
        for (int i = 0; i < 1000; i++) {
            for (Response response : responses) {
                if (response.type == type) {
                    return response;
                }
            }
            idle();
        }
        throw new AssertionError("no response " + type + " in " + responses);
    }

    private static void idle() {
        // Runs tasks queued on Robolectric's main looper, where engine callbacks are posted, then
        // sleeps so background threads can progress.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Turns an interruption into an unchecked failure so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
