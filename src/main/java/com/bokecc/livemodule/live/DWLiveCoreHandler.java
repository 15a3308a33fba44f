/*
 * Forwards courseware pushes from DWLive to one UI listener: the lazily built singleton registers
 * its callback with DWLive when it is constructed, and each successful push goes to the listener
 * set last, or is dropped if none is set.
 */
package com.bokecc.livemodule.live;

import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

/**
 * 直播 SDK 事件的中转（单例）：创建时向 DWLive 登记，把收到的推送交给界面设置的监听
 */
public class DWLiveCoreHandler {

    private static DWLiveCoreHandler instance;

    private DWLiveCoursewareListener dwLiveCoursewareListener;

    public static synchronized DWLiveCoreHandler getInstance() {
        if (instance == null) {
            instance = new DWLiveCoreHandler();
        }
        return instance;
    }

    private DWLiveCoreHandler() {
        // Building the handler is what gives DWLive its receiver; polling starts once a login
        // exists as well.
        DWLive.getInstance().setCoursewareEventCallback(new BaseLiveCallback<CoursewareInfo, Integer>() {
            @Override
            public void onSuccess(CoursewareInfo coursewareInfo) {
                if (dwLiveCoursewareListener != null) {
                    dwLiveCoursewareListener.onCoursewareEvent(coursewareInfo);
                }
            }

            @Override
            public void onError(Integer code) {
            }
        });
    }

    public void setDwLiveCoursewareListener(DWLiveCoursewareListener listener) {
        dwLiveCoursewareListener = listener;
    }
}
