/*
 * Shows the documents of a live or replay session in a list, downloads each one to app storage and
 * opens a downloaded one in another app. On construction it inflates the list and then asks the
 * live or replay SDK for the document list. A document counts as downloaded when a local file
 * whose name holds the MD5 of its id has the size the server reports. In live mode, pushed events
 * also add or withdraw documents. A tap on a row dispatches on the row's status: 0 fetches a URL
 * and queues an okdownload task, 1 cancels it and 2 opens the file, while taskHashMap tracks the
 * tasks in flight until each one ends.
 */
package com.bokecc.livemodule.live.courseware;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.common.utils.Tools;
import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.download.FileUtil;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.live.DWLiveCoursewareListener;
import com.bokecc.livemodule.live.courseware.adapter.CoursewareAdapter;
import com.bokecc.livemodule.live.courseware.bean.CoursewareBean;
import com.bokecc.livemodule.view.gift.interfaces.OnClickBottomStatusListener;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoursewareComponent extends LinearLayout {
    private static final String TAG = "CoursewareComponent";
    private OnClickBottomStatusListener onClickBottomStatusListener;
    private RecyclerView rvFileList;
    private RelativeLayout llCoursewareEmpty;
    private CoursewareAdapter coursewareAdapter;
    /**
     * Maps each bean to its download task while that task is queued or running. startDownload adds
     * the entry and taskEnd removes it, so the map both blocks a second start and lets cancelDown
     * find the task.
     */
    private HashMap<CoursewareBean, DownloadTask> taskHashMap = new HashMap<>();
    /**
     * Picks DWLive or DWLiveReplay for both the list request and the download URL request. Only
     * the two-argument constructor can set it to false.
     */
    private boolean isLive = true;
    /**
     * Directory for downloaded documents, ending in "/courseware/". Files in it are named
     * MD5(docId) plus the extension taken from the URL.
     */
    private String ROOT_PATH;
    private Context mContext;
    private OnCoursewareMessageListener onCoursewareMessageListener;
    /**
     * Static, so the OkDownload singleton is installed once per process however many components
     * are built.
     */
    private static boolean okDownloadReady;

    public CoursewareComponent(Context context) {
        super(context);
        this.mContext = context;
        // ROOT_PATH must be set before initData, because initData checks local files through
        // getDocFile.
        ROOT_PATH = FileUtil.getCCDownLoadPath(getContext()) + "/courseware/";
        initView();
        initData();
    }

    public CoursewareComponent(Context context, boolean isLive) {
        super(context);
        this.mContext = context;
        // isLive has to be assigned before initData runs, since initData chooses the SDK by it.
        this.isLive = isLive;
        ROOT_PATH = FileUtil.getCCDownLoadPath(getContext()) + "/courseware/";
        initView();
        initData();
    }

    public CoursewareComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        ROOT_PATH = FileUtil.getCCDownLoadPath(getContext()) + "/courseware/";
        initView();
        initData();
    }

    /**
     * Inflates the layout into this view and wires the adapter. Row taps come back through the
     * adapter's download-click callback.
     */
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.portrait_file_layout, this, true);
        rvFileList = (RecyclerView) findViewById(R.id.rv_file_list);
        llCoursewareEmpty = (RelativeLayout) findViewById(R.id.rl_courseware_empty);
        rvFileList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        coursewareAdapter = new CoursewareAdapter(getContext());
        coursewareAdapter.setOnDownClickListener(new CoursewareAdapter.OnDownClickListener() {
            @Override
            public void onDownClick(CoursewareBean bean) {
                // Status 0 means not downloaded, 1 means downloading (set in taskStart) and 2
                // means downloaded (set when a task completes or a full-size file exists).
                if (bean.getStatus() == 0) {
                    handleDownload(bean);
                } else if (bean.getStatus() == 1) {
                    cancelDown(bean);
                } else if (bean.getStatus() == 2) {
                    handleOpen(bean);
                }

            }
        });
        rvFileList.setAdapter(coursewareAdapter);
    }

    private void initData() {
        // No ContentProvider starts okdownload here: the app hands it the context once.
        if (!okDownloadReady) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(mContext.getApplicationContext()).build());
            okDownloadReady = true;
        }
        // Limits the dispatcher to one running download, so extra tasks wait in the queue. It is
        // set again on every construction.
        DownloadDispatcher.setMaxParallelRunningCount(1);
        // Shared by the live and replay list requests, so both modes build rows the same way. Rows
        // are appended to the adapter's list without clearing it first.
        BaseLiveCallback baseLiveCallback = new BaseLiveCallback<CoursewareInfo, Integer>() {
            @Override
            public void onSuccess(CoursewareInfo coursewareInfo) {
                // A null or empty result shows the empty view. A failed request only shows a toast
                // and leaves the view as it was.
                if (coursewareInfo != null && coursewareInfo.getDocs() != null && !coursewareInfo.getDocs().isEmpty()) {
                    llCoursewareEmpty.setVisibility(GONE);
                    for (int i = 0; i < coursewareInfo.getDocs().size(); i++) {
                        CoursewareInfo.DocsDTO docsDTO = coursewareInfo.getDocs().get(i);
                        if (docsDTO != null) {
                            CoursewareBean coursewareBean = new CoursewareBean();
                            coursewareBean.setName(docsDTO.getName());
                            coursewareBean.setSize(docsDTO.getFileSize());
                            coursewareBean.setDocId(docsDTO.getId());
                            coursewareBean.setType(docsDTO.getType());
                            File file = getDocFile(docsDTO.getId());
                            // The length must equal the reported size, so a partial or freshly
                            // created empty file stays at status 0 and can be downloaded again.
                            if (file != null && file.exists() && file.length() == docsDTO.getFileSize()) {
                                coursewareBean.setStatus(2);
                            } else {
                                coursewareBean.setStatus(0);
                            }
                            if (coursewareAdapter != null) {
                                coursewareAdapter.getList().add(coursewareBean);
                            }

                        }
                    }
                    coursewareAdapter.notifyDataSetChanged();
                } else {
                    llCoursewareEmpty.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onError(Integer integer) {
                Toast.makeText(mContext, "获取课件列表失败，请重试", Toast.LENGTH_SHORT).show();
            }
        };
        if (isLive) {
            // Live pushes carry document changes. A sendStatus of 0 removes every row with that
            // doc id, and any other value appends a new row built the same way as in the initial
            // list.
            DWLiveCoreHandler.getInstance().setDwLiveCoursewareListener(new DWLiveCoursewareListener() {

                @Override
                public void onCoursewareEvent(CoursewareInfo coursewareInfo) {
                    if (coursewareInfo != null && coursewareInfo.getDocs() != null && !coursewareInfo.getDocs().isEmpty()) {
                        for (int i = 0; i < coursewareInfo.getDocs().size(); i++) {
                            CoursewareInfo.DocsDTO docsDTO = coursewareInfo.getDocs().get(i);
                            // The message listener hears every document's sendStatus before the
                            // list is changed.
                            if(onCoursewareMessageListener != null){
                                onCoursewareMessageListener.onMessage(docsDTO.getSendStatus());
                            }
                            if(docsDTO.getSendStatus() == 0){
                                //撤回
                                if (coursewareAdapter != null && coursewareAdapter.getList() != null) {
                                    // The iterator's remove is used so that rows can be deleted
                                    // while the list is being walked.
                                    Iterator<CoursewareBean> iterator = coursewareAdapter.getList().iterator();
                                    while (iterator.hasNext()) {
                                        CoursewareBean coursewareBean = iterator.next();
                                        if(coursewareBean != null && coursewareBean.getDocId().equals(docsDTO.getId())){
                                            iterator.remove();
                                        }
                                    }

                                }
                            }else{
                                if (docsDTO != null) {
                                    CoursewareBean coursewareBean = new CoursewareBean();
                                    coursewareBean.setName(docsDTO.getName());
                                    coursewareBean.setSize(docsDTO.getFileSize());
                                    coursewareBean.setDocId(docsDTO.getId());
                                    coursewareBean.setType(docsDTO.getType());
                                    File file = getDocFile(docsDTO.getId());
                                    if (file != null && file.exists() && file.length() == docsDTO.getFileSize()) {
                                        coursewareBean.setStatus(2);
                                    } else {
                                        coursewareBean.setStatus(0);
                                    }
                                    if (coursewareAdapter != null) {
                                        coursewareAdapter.getList().add(coursewareBean);
                                    }

                                }
                            }
                        }
                        coursewareAdapter.notifyDataSetChanged();
                        // The empty view is recomputed after each non-empty event, because a
                        // withdrawal can leave the list empty.
                        if(coursewareAdapter.getList().isEmpty()){
                            llCoursewareEmpty.setVisibility(VISIBLE);
                        }else{
                            llCoursewareEmpty.setVisibility(GONE);
                        }
                    }
                }
            });
            // The live listener is registered before the initial list request is made.
            DWLive.getInstance().getCoursewareList(1, 50, baseLiveCallback);
        } else {
            DWLiveReplay.getInstance().getCoursewareList(1, 50, baseLiveCallback);
        }

    }

    /**
     * Opens an existing downloaded file with an ACTION_VIEW intent. If no local file is found,
     * nothing happens.
     */
    private void handleOpen(CoursewareBean coursewareBean) {
        File docFile = getDocFile(coursewareBean.getDocId());
        if (docFile != null && docFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Type codes 0 to 4 pick a MIME type, and any other code falls back to text/plain.
            String mmType = "text/plain";

            if (coursewareBean.getType() == 0) { //pdf
                mmType = "application/pdf";
            } else if (coursewareBean.getType() == 1) { //doc
                mmType = "application/msword";
            } else if (coursewareBean.getType() == 2) { //ppt
                mmType = "application/vnd.ms-powerpoint";
            } else if (coursewareBean.getType() == 3) {  //pic
                mmType = "image/*";
            } else if (coursewareBean.getType() == 4) {
                mmType = "application/image";
            }
            // The authority is the package name plus ".fileprovider", so it must match the
            // FileProvider declared for this app. The read-grant flag lets the receiving app read
            // the content URI.
            intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", docFile), mmType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // With no app to handle the MIME type, the exception is caught and a toast is
                // shown instead of crashing.
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "没有可以打开该课件的应用", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches a fresh download URL for the doc id each time it is clicked and only then starts the
     * download. An empty URL or an error ends in a toast, and the status stays 0.
     */
    private void handleDownload(CoursewareBean coursewareBean) {
        BaseLiveCallback baseLiveCallback = new BaseLiveCallback<String, Integer>() {
            @Override
            public void onSuccess(String url) {
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(mContext, "获取下载链接失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                coursewareBean.setUrl(url);
                startDownload(coursewareBean);

            }

            @Override
            public void onError(Integer integer) {
                Toast.makeText(mContext, "获取下载信息失败，请重试", Toast.LENGTH_SHORT).show();
            }
        };
        if (isLive) {
            DWLive.getInstance().getCoursewareDownUrl(coursewareBean.getDocId(), baseLiveCallback);
        } else {
            DWLiveReplay.getInstance().getCoursewareDownUrl(coursewareBean.getDocId(), baseLiveCallback);
        }
    }

    /**
     * Does nothing for a bean with no tracked task. Otherwise it cancels the task and resets the
     * row to status 0 at once, leaving taskEnd to remove the map entry.
     */
    private void cancelDown(CoursewareBean coursewareBean) {
        if (!taskHashMap.containsKey(coursewareBean)) {
            return;
        }
        DownloadTask downloadTask = taskHashMap.get(coursewareBean);
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        coursewareBean.setStatus(0);
        if (coursewareAdapter != null) {
            coursewareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls cancelDown for each tracked bean, and each entry is later removed by its task's
     * taskEnd.
     */
    private void cancelAllDown() {
        for (CoursewareBean key : taskHashMap.keySet()) {
            cancelDown(key);
        }
    }

    /**
     * Builds the local path from the doc id and the URL's extension. For example, "b.pdf?x=1"
     * loses everything after the last "?" and keeps "pdf", giving ROOT_PATH + MD5(id) + ".pdf".
     */
    private String getMediaFilePathFromUrl(String id, String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.lastIndexOf("?"));
        }
        String realName = url.substring(url.lastIndexOf(".") + 1);
        return ROOT_PATH + Tools.getMD5Str(id) + "." + realName;
    }

    /**
     * Uses the same derivation without the directory. It must agree with getMediaFilePathFromUrl,
     * because the task gets the parent directory and this name separately.
     */
    private String getMediaFileNameFromUrl(String id, String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.lastIndexOf("?"));
        }
        String realName = url.substring(url.lastIndexOf(".") + 1);
        return Tools.getMD5Str(id) + "." + realName;
    }


    private void startDownload(CoursewareBean coursewareBean) {
        // A bean that already has a task is ignored, so repeated taps never queue a duplicate.
        if (taskHashMap.containsKey(coursewareBean)) {
            return;
        }
        String path = getMediaFilePathFromUrl(coursewareBean.getDocId(), coursewareBean.getUrl());
        String filename = getMediaFileNameFromUrl(coursewareBean.getDocId(), coursewareBean.getUrl());
        Log.i(TAG, "startDownload: path=" + path);
        File file = new File(path);
        // Creates the directory and an empty target file up front. That empty file fails the size
        // check in initData, so it is not treated as downloaded.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        coursewareBean.setLocalPath(path);
        // Sizes are reset because fetchStart and fetchProgress add to them, and a restarted
        // download would otherwise count old bytes.
        coursewareBean.setRealSize(0);
        coursewareBean.setFetchedSize(0);
        // Progress callbacks are spaced at least 500 ms apart. A completed earlier download is
        // fetched again rather than skipped, and a single connection is used.
        DownloadTask task = new DownloadTask.Builder(coursewareBean.getUrl(), new File(path).getParentFile())
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1).setPriority(10)
                .build();
        DownloadListener listener = new DownloadListener() {
            // lastTime marks the previous callback and is used for the speed reading.
            long lastTime = 0, currentOffset = 0, lastOffset = 0;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                Log.i(TAG, "taskStart: ");
                // Moves the row to status 1 only once okdownload actually starts the task, not
                // when it is queued.
                coursewareBean.setStatus(1);
                if (coursewareAdapter != null) {
                    coursewareAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
                Log.i(TAG, "connectTrialStart: ");
            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                Log.i(TAG, "connectTrialEnd: ");
            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
                Log.i(TAG, "downloadFromBeginning: ");
            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
                Log.i(TAG, "downloadFromBreakpoint: ");
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                Log.i(TAG, "connectStart: ");
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                Log.i(TAG, "connectEnd: ");
            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
                Log.i(TAG, "fetchStart: contentLength=" + contentLength);
                // Adds each block's content length to the total. With one connection there is
                // normally one block, so this equals the file size.
                coursewareBean.setRealSize(coursewareBean.getRealSize() + contentLength);
                lastTime = System.currentTimeMillis();

            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
                Log.i(TAG, "fetchProgress: blockIndex=" + blockIndex+"&increaseBytes="+increaseBytes);
                coursewareBean.setFetchedSize(coursewareBean.getFetchedSize() + increaseBytes);
                // Progress is percent of bytes fetched over the summed content length, so 300 KB
                // fetched of 1200 KB gives 25; the multiply by 100 comes first so integer division
                // does not round small fractions down to 0. An unknown length gives 0.
                int progress = coursewareBean.getRealSize() > 0 ? (int) (coursewareBean.getFetchedSize() * 100 / coursewareBean.getRealSize()) : 0;
                Log.i(TAG, "fetchProgress: " + progress);
                coursewareBean.setProgress(progress);
                long currentTime = System.currentTimeMillis();
                // Speed is in KB/s over the time since the last callback. For example, 256000
                // bytes in 0.5 s gives 256000/1024 = 250, then 250/0.5 = 500.
                double time = 1.0f * (currentTime - lastTime) / 1000;
                // Two callbacks in the same millisecond give zero time, and the check then keeps
                // the previous speed instead of dividing by zero.
                if (time > 0) {
                    coursewareBean.setSpeed((long) (increaseBytes / 1024 / time));
                }
                lastTime = currentTime;
                if (coursewareAdapter != null) {
                    coursewareAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
                Log.i(TAG, "fetchEnd: contentLength=" + contentLength);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                Log.i(TAG, "taskEnd: ");
                // only a completed task counts as downloaded; cancelled or failed ones go back to "not downloaded"
                coursewareBean.setStatus(cause == EndCause.COMPLETED ? 2 : 0);
                // Removing the entry lets a later tap start a new task for the same bean.
                taskHashMap.remove(coursewareBean);
                if (coursewareAdapter != null) {
                    coursewareAdapter.notifyDataSetChanged();
                }
            }
        };
        // The task is registered before enqueue, so a quick second tap is rejected and cancel can
        // find the task even before it starts.
        taskHashMap.put(coursewareBean, task);
        task.enqueue(listener);
    }


    /**
     * Finds the first regular file in ROOT_PATH whose name contains the MD5 of the doc id,
     * whatever its extension. Returns null when the directory does not exist or nothing matches.
     */
    private File getDocFile(String docId) {
        File rootFlie = new File(ROOT_PATH);
        if (rootFlie.exists()) {
            for (File file : rootFlie.listFiles()) {
                if (file.exists() && file.isFile() && file.getName().contains(Tools.getMD5Str(docId))) {
                    return file;
                }
            }
        }
        return null;
    }


    public void setListener(OnClickBottomStatusListener listener) {
        onClickBottomStatusListener = listener;
    }

    /**
     * Cancels every tracked download. The hosting screen should call this when the component goes
     * away.
     */
    public void destroy() {
        cancelAllDown();
    }

    public void setOnCoursewareMessageListener(OnCoursewareMessageListener onCoursewareMessageListener) {
        this.onCoursewareMessageListener = onCoursewareMessageListener;
    }

    /**
     * Receives the sendStatus of each document in a live push event, where 0 is the value that
     * removes that document from the list.
     */
    public interface OnCoursewareMessageListener{
        void onMessage(int sendStatus);
    }
}
