package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.livemodule.live.courseware.CoursewareComponent;
import com.bokecc.livemodule.view.DownloadProgressButton;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The controls made for the player screens, each put on a plain Activity under Robolectric with one
 * input, printing what it shows. Not part of the test run; README's "Controls" command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsExample {

    @Test
    public void chatRoom() {
    }

    @Test
    public void liveModuleViews() {
    }

    /** Logs in to the live room -Droom (password -Dpassword) and prints the courseware list it shows. */
    @Test
    public void courseware() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        try {
            LoginInfo info = new LoginInfo();
            info.setRoomId(System.getProperty("room", "LIVE0001ROOM"));
            info.setUserId("A1B2C3D4");
            info.setViewerName("学员");
            info.setViewerToken(System.getProperty("password", "123456"));
            final String[] login = new String[1];
            DWLive.getInstance().startLogin(info, new DWLiveLoginListener() {
                public void onLogin(TemplateInfo t, Viewer v, RoomInfo r, PublishInfo p) {
                    login[0] = "logged in to " + r.getName();
                }

                public void onLoginFailed(int code, String msg) {
                    login[0] = "login failed: " + code + " " + msg;
                }

                public void onException(DWLiveException e) {
                    login[0] = "login failed: " + e;
                }
            });
            for (int i = 0; i < 500 && login[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println(login[0]);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CoursewareComponent component = new CoursewareComponent(activity, true);
            activity.setContentView(component);
            RecyclerView list = component.findViewById(R.id.rv_file_list);
            View empty = component.findViewById(R.id.rl_courseware_empty);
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
                System.out.println("courseware: " + ((TextView) row.findViewById(R.id.tv_courseware_name)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.tv_courseware_size)).getText() + " | button "
                        + ((DownloadProgressButton) row.findViewById(R.id.download_btn)).getCurrentText());
            }
            System.out.println("empty view shown: " + (empty.getVisibility() == View.VISIBLE)
                    + ", toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
