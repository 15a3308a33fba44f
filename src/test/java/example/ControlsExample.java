/*
 * Shows each custom chat-room and live-module view under Robolectric and prints what it displays
 * instead of asserting. Every method builds a bare Activity, puts one view in it, feeds it an
 * input and drains the main looper before reading text, children or pixels back. chatRoom and
 * courseware also start a StubServer, set cc.base.url to it and log in through the static login
 * helper, which waits on the main looper until a DWLive login callback fills in its result.
 * liveModuleViews draws danmaku items into bitmaps, which needs native graphics mode to give real
 * pixels.
 */
package example;

import static com.bokecc.chatroom.ui.chat.MoreFunctionLayoutTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.PrivateMessage;
import com.bokecc.chatroom.pojo.ScrollMessage;
import com.bokecc.chatroom.ui.ChatRoomUi;
import com.bokecc.chatroom.ui.chat.AnnounceLayout;
import com.bokecc.chatroom.ui.chat.AutoScrollView;
import com.bokecc.chatroom.ui.chat.AutoScrollViewTest;
import com.bokecc.chatroom.ui.chat.MoreFunctionFab;
import com.bokecc.chatroom.ui.chat.MoreFunctionLayout;
import com.bokecc.chatroom.ui.chat.MoreTextLayout;
import com.bokecc.chatroom.ui.chat.model.ChatMessageData;
import com.bokecc.commerce.view.adapter.CCLinearLayoutManagerTest;
import com.bokecc.dwlivedemo.R;
import com.bokecc.livemodule.live.courseware.CoursewareComponent;
import com.bokecc.livemodule.live.function.lottery.view.TimeChooseItemView;
import com.bokecc.livemodule.live.function.lottery.view.TimeChooseView;
import com.bokecc.livemodule.live.room.CCLiveDanmakuRenderer;
import com.bokecc.livemodule.live.room.NoticeFloatLayout;
import com.bokecc.livemodule.live.room.UpLogoRenderer;
import com.bokecc.livemodule.view.DownloadProgressButton;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.kuaishou.akdanmaku.DanmakuConfig;
import com.kuaishou.akdanmaku.data.DanmakuItem;
import com.kuaishou.akdanmaku.data.DanmakuItemData;
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer;
import com.kuaishou.akdanmaku.utils.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The controls made for the player screens, each put on a plain Activity under Robolectric with one
 * input, printing what it shows. Not part of the test run; README's "Controls" command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsExample {

    /** Also logs in to the live room -Droom (password -Dpassword) and prints whether it shows the private-chat item. */
    @Test
    public void chatRoom() throws Exception {
        // setup drives the Activity through create, start and resume, so views set as content are
        // attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollView scroll = new AutoScrollView(activity);
        activity.setContentView(scroll);
        List<String> shown = new ArrayList<>();
        // The test helper records each message the view displays into the shown list.
        AutoScrollViewTest.record(scroll, shown);
        ScrollMessage message = new ScrollMessage("1", "一位名字特别特别长的同学");
        message.setSuffix("进入直播间");
        scroll.showMessage(message);
        // Lets the scroll view run its posted work before the recorded messages are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AutoScrollView: " + shown);

        AnnounceLayout announce = new AnnounceLayout(activity);
        activity.setContentView(announce);
        announce.setAnnounce("今晚八点开课");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AnnounceLayout: " + texts(announce));

        // Fully qualified because the live module's NoticeFloatLayout of the same simple name is
        // imported.
        com.bokecc.chatroom.ui.chat.NoticeFloatLayout notice = new com.bokecc.chatroom.ui.chat.NoticeFloatLayout(activity);
        activity.setContentView(notice);
        notice.setNotice("请翻到第3页");
        System.out.println("NoticeFloatLayout: " + texts(notice));

        MoreTextLayout text = new MoreTextLayout(activity);
        activity.setContentView(text);
        text.setData(new ChatMessageData("t1", "王老师", "publisher", null, "同学们好，今天讲第三章"), null);
        System.out.println("MoreTextLayout: " + texts(text));

        MoreFunctionLayout more = new MoreFunctionLayout(activity);
        activity.setContentView(more);
        // Opens a private chat with u1 before a message from u1 is added, so the message lands in
        // that open chat.
        more.showPrivateChatWith(new ChatMessageData("u1", "小明", "student", null, "老师好"));
        more.addPrivateMessage(new PrivateMessage("m1", "u1", "小明", "t1", "老师好，这题怎么做？"));
        System.out.println("MoreFunctionLayout: " + texts(more));

        // The server is needed only for the login below and is stopped in the finally block even
        // when the login throws.
        StubServer server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        try {
            RoomInfo room = login();
            // The manager is built from the room the login returned, which is null when the login
            // is refused or times out.
            ChatRoomUi.getInstance().setManager(new ChatRoomManagerImpl(room));
            more.initPrivateChatFab();
            MoreFunctionFab fab = more.findViewById(R.id.cc_chat_fab_top);
            // Prints whether the fab in the layout holds an item with tag 3.
            System.out.println("MoreFunctionLayout private-chat item: " + (fab.getFabByTag(3) != null));
        } finally {
            server.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveModuleViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);

        NoticeFloatLayout notice = new NoticeFloatLayout(activity);
        root.addView(notice);
        // The listener prints once the notice's close button is clicked below.
        notice.setNoticeFloatListener(new NoticeFloatLayout.OnNoticeFloatListener() {
            @Override
            public void onShowTips() {
                System.out.println("公告: 已关闭，提示可重新打开");
            }
        });
        notice.setNotice("今晚八点开始抽奖");
        System.out.println("公告: " + ((TextView) notice.findViewById(R.id.tv_notice_float_content)).getText());
        notice.findViewById(R.id.iv_notice_float_close).performClick();

        final TimeChooseView wheel = new TimeChooseView(activity);
        List<LotteryUserInfo> users = new ArrayList<>();
        // Four users fill the wheel with names to spin through.
        for (String name : new String[]{"小明", "小红", "小刚", "小丽"}) users.add(new LotteryUserInfo(name, null, 0));
        wheel.setItems(users);
        root.addView(wheel);
        wheel.setAutoScrollEndListener(new TimeChooseView.AutoScrollEndListener() {
            @Override
            public void onScrollEnd() {
                // Takes the first child if its bottom edge is still below the wheel's top,
                // otherwise the second, which is the topmost visible row.
                View top = wheel.getChildAt(wheel.getChildAt(0).getBottom() > 0 ? 0 : 1);
                System.out.println("抽奖转盘: stop(2) 停在 " + ((TimeChooseItemView) top).getData().getUserName());
            }
        });
        // Lets the wheel lay out its children before it starts moving.
        shadowOf(Looper.getMainLooper()).idle();
        wheel.start(40);
        // idleFor advances the looper clock by 1 s so the wheel spins, then 3 s more after stop(2)
        // for it to settle and fire onScrollEnd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        wheel.stop(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A displayer reporting density 2.6, used by both renderers for measuring and drawing.
        DanmakuDisplayer displayer = new DanmakuDisplayer() {
            @Override
            public float getDensity() {
                return 2.6f;
            }
        };
        DanmakuConfig config = new DanmakuConfig(1f, false);
        DanmakuItem item = new DanmakuItem(new DanmakuItemData("老师好[em2_05]", 25, Color.WHITE, 8, 2L));
        // A 40 x 20 badge passed for all four of UpLogoRenderer's drawable arguments, with gray
        // backgrounds for the other four.
        ShapeDrawable badge = new ShapeDrawable();
        badge.setIntrinsicWidth(40);
        badge.setIntrinsicHeight(20);
        ColorDrawable bg = new ColorDrawable(Color.GRAY);
        CCLiveDanmakuRenderer[] renderers = {new CCLiveDanmakuRenderer(activity),
                new UpLogoRenderer(activity, badge, badge, badge, badge, bg, bg, bg, bg)};
        for (CCLiveDanmakuRenderer renderer : renderers) {
            Size size = renderer.measure(item, displayer, config);
            // The bitmap has exactly the measured size, so anything drawn outside the measured
            // area is lost.
            Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            renderer.draw(item, new Canvas(bitmap), displayer, config);
            int drawn = 0;
            // A new ARGB_8888 bitmap starts fully transparent, so counting pixels with nonzero
            // alpha counts what the renderer painted.
            for (int x = 0; x < bitmap.getWidth(); x++) for (int y = 0; y < bitmap.getHeight(); y++) if (Color.alpha(bitmap.getPixel(x, y)) > 0) drawn++;
            System.out.println(renderer.getClass().getSimpleName() + ": 老师好[em2_05] " + size.getWidth() + "x" + size.getHeight() + "，着色像素 " + drawn);
        }
    }

    /** A RecyclerView of 20 rows, 100 px each, in 450 px, laid out by CCLinearLayoutManager. */
    @Test
    public void layoutManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test helper builds and lays out the list; false is passed through to it unchanged.
        RecyclerView list = CCLinearLayoutManagerTest.layOut(activity, false);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Prints each laid-out row's text with its top edge, showing which rows fit in the
            // height and where.
            System.out.println("CCLinearLayoutManager: " + ((TextView) list.getChildAt(i)).getText() + " top " + list.getChildAt(i).getTop());
        }
    }

    /** Logs in to the live room -Droom (password -Dpassword) on the running stand-in server, prints how it went and returns the room (null when refused). */
    private static RoomInfo login() throws InterruptedException {
        LoginInfo info = new LoginInfo();
        // Room id and token come from system properties, with fixed defaults when unset.
        info.setRoomId(System.getProperty("room", "LIVE0001ROOM"));
        info.setUserId("A1B2C3D4");
        info.setViewerName("学员");
        info.setViewerToken(System.getProperty("password", "123456"));
        // One-element arrays so the anonymous listener can hand back the message and room.
        final String[] login = new String[1];
        final RoomInfo[] room = new RoomInfo[1];
        DWLive.getInstance().startLogin(info, new DWLiveLoginListener() {
            public void onLogin(TemplateInfo t, Viewer v, RoomInfo r, PublishInfo p) {
                room[0] = r;
                login[0] = "logged in to " + r.getName();
            }

            public void onLoginFailed(int code, String msg) {
                login[0] = "login failed: " + code + " " + msg;
            }

            public void onException(DWLiveException e) {
                login[0] = "login failed: " + e;
            }
        });
        // Polls up to 500 rounds of 20 ms, about 10 s, until one of the three callbacks has
        // written a message.
        for (int i = 0; i < 500 && login[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println(login[0]);
        // Null when the login failed, threw, or did not answer in time.
        return room[0];
    }

    /** Logs in to the live room -Droom (password -Dpassword) and prints the courseware list it shows. */
    @Test
    public void courseware() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        try {
            // Only the logged-in state matters here; the component loads its own list afterwards.
            login();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CoursewareComponent component = new CoursewareComponent(activity, true);
            activity.setContentView(component);
            RecyclerView list = component.findViewById(R.id.rv_file_list);
            View empty = component.findViewById(R.id.rl_courseware_empty);
            // Waits up to 250 rounds, about 5 s, until rows exist, the empty view shows or a toast
            // appears, measuring and laying out the list at 1080 x 1920 each round so it creates
            // its rows.
            for (int i = 0; i < 250 && list.getChildCount() == 0 && empty.getVisibility() != View.VISIBLE
                    && ShadowToast.getTextOfLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                Thread.sleep(20);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Each row prints its file name, its size and the download button's current label.
                System.out.println("courseware: " + ((TextView) row.findViewById(R.id.tv_courseware_name)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.tv_courseware_size)).getText() + " | button "
                        + ((DownloadProgressButton) row.findViewById(R.id.download_btn)).getCurrentText());
            }
            // Prints both end states; the toast is null when none was shown.
            System.out.println("empty view shown: " + (empty.getVisibility() == View.VISIBLE)
                    + ", toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
