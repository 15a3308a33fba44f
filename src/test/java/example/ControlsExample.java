package example;

import static com.bokecc.chatroom.ui.chat.MoreFunctionLayoutTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bokecc.chatroom.pojo.PrivateMessage;
import com.bokecc.chatroom.pojo.ScrollMessage;
import com.bokecc.chatroom.ui.chat.AnnounceLayout;
import com.bokecc.chatroom.ui.chat.AutoScrollView;
import com.bokecc.chatroom.ui.chat.AutoScrollViewTest;
import com.bokecc.chatroom.ui.chat.MoreFunctionLayout;
import com.bokecc.chatroom.ui.chat.MoreTextLayout;
import com.bokecc.chatroom.ui.chat.NoticeFloatLayout;
import com.bokecc.chatroom.ui.chat.model.ChatMessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls made for the player screens, each put on a plain Activity under Robolectric with one
 * input, printing what it shows. Not part of the test run; README's "Controls" command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsExample {

    @Test
    public void chatRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollView scroll = new AutoScrollView(activity);
        activity.setContentView(scroll);
        List<String> shown = new ArrayList<>();
        AutoScrollViewTest.record(scroll, shown);
        ScrollMessage message = new ScrollMessage("1", "一位名字特别特别长的同学");
        message.setSuffix("进入直播间");
        scroll.showMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AutoScrollView: " + shown);

        AnnounceLayout announce = new AnnounceLayout(activity);
        activity.setContentView(announce);
        announce.setAnnounce("今晚八点开课");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AnnounceLayout: " + texts(announce));

        NoticeFloatLayout notice = new NoticeFloatLayout(activity);
        activity.setContentView(notice);
        notice.setNotice("请翻到第3页");
        System.out.println("NoticeFloatLayout: " + texts(notice));

        MoreTextLayout text = new MoreTextLayout(activity);
        activity.setContentView(text);
        text.setData(new ChatMessageData("t1", "王老师", "publisher", null, "同学们好，今天讲第三章"), null);
        System.out.println("MoreTextLayout: " + texts(text));

        MoreFunctionLayout more = new MoreFunctionLayout(activity);
        activity.setContentView(more);
        more.showPrivateChatWith(new ChatMessageData("u1", "小明", "student", null, "老师好"));
        more.addPrivateMessage(new PrivateMessage("m1", "u1", "小明", "t1", "老师好，这题怎么做？"));
        System.out.println("MoreFunctionLayout: " + texts(more));
    }

    @Test
    public void liveModuleViews() {
    }

    @Test
    public void courseware() {
    }
}
