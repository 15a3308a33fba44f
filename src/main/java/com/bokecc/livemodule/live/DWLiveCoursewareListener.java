/*
 * One-method callback through which DWLiveCoreHandler hands each courseware push on.
 */
package com.bokecc.livemodule.live;

import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

/**
 * 直播间课件推送（撤回、发送）的监听，主线程回调
 */
public interface DWLiveCoursewareListener {

    void onCoursewareEvent(CoursewareInfo coursewareInfo);
}
