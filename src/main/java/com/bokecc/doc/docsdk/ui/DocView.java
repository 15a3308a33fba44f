/*
 * Hosts a document web view inside a pinch-zoom gesture frame, passes document signals (page
 * changes, animations, whiteboard draws, follow operations) on to that web view, and computes a
 * zoom and offset that copy a remote viewer's scale and scroll position. addWebView creates the
 * web view through the factory and re-applies every cached setting. Live signals are queued with
 * post(), which uses the injected Handler when there is one; replay signals are applied at once.
 * onChangePage resets the follow state and records the ratio and document id. onFollowChange
 * stores the remote scale and offsets and requests a layout. onLayout waits 50 ms, then runs
 * calculateScale and applies the resulting zoom and translation to the gesture controller.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.doc.docsdk.bean.RoomDocInfo;
import com.bokecc.doc.docsdk.core.DocViewEventListener;
import com.bokecc.doc.docsdk.core.IDocView;
import com.bokecc.doc.docsdk.core.IDocWebView;
import com.bokecc.doc.docsdk.core.d.DocLoadListener;
import com.bokecc.doc.docsdk.core.d.DocMessageListener;
import com.bokecc.doc.docsdk.core.impl.DocWebViewFactory;
import com.bokecc.doc.docsdk.f.DocAnimationCache;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.utils.GravityUtils;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the view contract and the message listener, so the same instance receives the
 * signals and renders them.
 */
public class DocView extends RelativeLayout implements IDocView, DocMessageListener {
    private static final String TAG = "DocView";
    /**
     * The single active web view; addWebView replaces it and release sets it to null. Every method
     * that forwards to it checks for null first, so a signal that arrives before addWebView or
     * after release is dropped, apart from any state this class records for itself.
     */
    private IDocWebView docWebView;
    /**
     * These four settings are kept here so addWebView can apply them to a newly created web view;
     * their setters also forward them at once when a web view exists.
     */
    private DocViewEventListener mDocViewListener;
    private String mBackgroundColor;
    private SceneType playScene;
    private ScaleType mScaleType;
    /**
     * Optional handler given to a constructor; when it is set, post, postDelayed and
     * removeCallbacks go through it instead of the view's own queue.
     */
    private Handler mHandler;
    private GestureFrameLayout gestureFrameLayout;
    /**
     * Size recorded by onLayout whenever the bounds change, and passed to the factory when a web
     * view is created; it is zero until the first layout.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Every constructor sets this to true; when it is false and the scene is not LOCAL_REPLAY,
     * onInterceptTouchEvent takes every touch.
     */
    private boolean mScrollable;
    /**
     * Live page and animation changes reach the web view only in NORMAL_MODE, and onFreeChangePage
     * works only outside it.
     */
    private SwitchType docModeType = SwitchType.NORMAL_MODE;
    private CoverView mCoverImage;
    /**
     * Last page-change JSON, written by onChangePage or rebuilt from history by onLoadHistoryMeta.
     */
    private String lastDocChangeInfo = null;
    private boolean isEnableX5;
    private boolean isEnableCover;
    private DocDisplayMode docDisplayMode = DocDisplayMode.FIT_WINDOW;// 当前显示模式
    /**
     * Page width divided by page height, 16:9 by default; onChangePage replaces it when a page
     * reports a non-zero size, for example 1024x768 gives 1.333.
     */
    private float contentRatio = 16f / 9f;// 内容比例
    /**
     * Follow mode is on only for the value 1; any other value is treated as off.
     */
    private int followSwitch = 0;// 是否是跟随模式
    private int pageNumber = -1;

    /**
     * currentOperateJson holds the last follow operation received; tempOperateJson holds an
     * operation for a document that is not yet current, which onChangePage replays once that
     * document becomes current.
     */
    private String currentOperateJson = "";// 当前操作信息
    private String tempOperateJson = "";// 临时操作信息

    /**
     * Output of calculateScale, which onLayout applies to the gesture controller; the translations
     * are in pixels.
     */
    private float currentFactor = 1.0f;// 当前缩放
    private float currentTranslateX = 0.0f;
    private float currentTranslateY = 0.0f;

    /**
     * remoteS is a percentage where 100 means no zoom; remoteX and remoteY are percentages of the
     * overflow distance and take effect only when the scaled page is larger than the view.
     */
    private int remoteS = 100;// 远端缩放
    private int remoteX = 0;// 远端偏移
    private int remoteY = 0;// 远端偏移

    /**
     * Current document id; a follow operation is applied only when its docid equals this value.
     */
    private String docId;

    /**
     * Every constructor builds the gesture frame before anything else and turns scrolling on; only
     * the Handler forms set mHandler, and only the three-argument form sets the scene.
     */
    public DocView(Context context) {
        super(context);
        initViews(context);
        mScrollable = true;
    }

    public DocView(Context context, Handler handler) {
        super(context);
        mHandler = handler;
        initViews(context);
        mScrollable = true;
    }

    public DocView(Context context, Handler handler, SceneType playScene) {
        super(context);
        mHandler = handler;
        this.playScene = playScene;
        initViews(context);
        mScrollable = true;
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        mScrollable = true;
    }

    public DocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        mScrollable = true;
    }

    /**
     * 计算scale
     */
    private void calculateScale(int s, int x, int y) {
        // Turns a remote scale s (percent) and offsets x, y (percent of overflow) into
        // currentFactor and the current translation, measured against this view's size, the
        // content ratio and the display mode. It pushes the base scale to the web view but does
        // not apply the zoom itself; onLayout does that afterwards.
        ELog.i(TAG, "[calculateScale]  [s=" + s + ", x=" + x + ", y=" + y + ", docDisplayMode=" + docDisplayMode + "]");
        // 得到屏幕大小
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float baseScale;
        // s is a percentage: 150 gives 1.5.
        float remoteScale = s * 1.0F / 100;

        // 得到网页大小
        float webWidth = width;
        // The page is taken to span the full view width, and its height follows from the ratio.
        float webHeight = width / contentRatio;

        DocDisplayMode docMode = docDisplayMode;

        if (docMode == DocDisplayMode.FIT_WINDOW) {
            // 得到适应后baseScale
            baseScale = 1.0f;
            // baseScale is 1, so the test reduces to contentRatio < width/height, meaning the page
            // is relatively taller than the view. In that case the scale is shrunk to fit the
            // height: for a 1920x1080 view and a 4:3 page, intervalScale = 1080*1.333/1920 = 0.75,
            // so s=100 gives remoteScale 0.75.
            if (contentRatio < width * baseScale / (height * baseScale)) {
                // 长
                float intervalScale = height * baseScale * contentRatio / (width * baseScale);

                remoteScale *= intervalScale;
            } else {
                webWidth = width * baseScale;
                webHeight = webWidth / contentRatio;
            }
        } else {
            // Display modes other than FIT_WINDOW keep the scale as given and the page at full
            // width.
            baseScale = 1.0f;
        }

        if (docWebView != null) {
            docWebView.setBaseScale(baseScale);
        }
        ELog.i(TAG, "[onFollowChange/run]  [baseScale=" + baseScale + ",remoteScale-2=" + remoteScale + "]");
        ELog.i(TAG, "[onFollowChange/run]  [contentRatio=" + contentRatio + ", width=" + width + "&height=" + height + ", webWidth=" + webWidth + ", webHeight=" + webHeight + "]");

        float translateX, translateY;

        float scaledWebWidth = webWidth * remoteScale;
        float scaledWebHeight = webHeight * remoteScale;

        // A scaled page shorter than the view gets a negative offset that centres it. For a
        // 1080x1920 view with a 16:9 page and s=100, the page height is 607.5, so translateY =
        // 303.75 - 960 = -656.25.
        if (scaledWebHeight < height) {
            translateY = scaledWebHeight * 0.5f - height * 0.5f;
        } else {
            // Otherwise y picks a point along the overflow: with 400 px of overflow, y=50 moves
            // 200 px.
            translateY = (scaledWebHeight - height) * y * 1.0f / 100;
        }

        // Same logic horizontally: in the 1920x1080 view with a 4:3 page, the scaled width is
        // 1440, so translateX = 720 - 960 = -240.
        if (scaledWebWidth < width) {
            translateX = scaledWebWidth * 0.5f - width * 0.5f;
        } else {
            translateX = (width * remoteScale - width) * x * 1.0f / 100;
        }

        // The translations are stored with the sign flipped, so the -240 centring offset above
        // becomes a translation of 240 when onLayout applies it.
        this.currentFactor = remoteScale;
        this.currentTranslateX = -translateX;
        this.currentTranslateY = -translateY;
    }

    /**
     * Decodes the Base64 screenshot text from captureWebView; Base64.decode throws
     * IllegalArgumentException on malformed input, and BitmapFactory returns null if the bytes are
     * not an image. RGB_565 drops alpha and uses two bytes per pixel.
     */
    private Bitmap decodeBase64ToBitmap(String base64) {
        byte[] b = Base64.decode(base64, Base64.DEFAULT);
        BitmapFactory.Options optionsMini = new BitmapFactory.Options();
        optionsMini.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(b, 0, b.length, optionsMini);
    }

    /**
     * Asks the gestures library for the default pivot under the current settings; with the centred
     * gravity set in initViews this is the frame centre, and zoom uses it as the focus point.
     */
    private Point getPivot() {
        Point point = new Point();
        GravityUtils.getDefaultPivot(gestureFrameLayout.getController().getSettings(), point);
        return point;
    }


    private void initViews(Context context) {
        ELog.i(TAG, "[initViews]  [isEnableX5=" + isEnableX5 + "]");
        // The gesture frame fills this layout and later holds the web view, so its zoom and
        // translation move the document.
        gestureFrameLayout = new GestureFrameLayout(context);
        gestureFrameLayout.setBackgroundColor(Color.GRAY);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(gestureFrameLayout);
        gestureFrameLayout.setLayoutParams(lp);
        // Centred gravity with horizontal fit starts the content at the frame width, centred. Zoom
        // is limited to 0.1x–80x, overscroll is zero and the bounds type is NORMAL. Double-tap
        // zoom is off, and pinch zoom is switched on later only in follow mode.
        gestureFrameLayout.getController().getSettings().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        gestureFrameLayout.getController().getSettings().setFitMethod(Settings.Fit.HORIZONTAL);

        gestureFrameLayout.getController().getSettings().setMaxZoom(80.0f);
        gestureFrameLayout.getController().getSettings().setMinZoom(0.1f);
        gestureFrameLayout.getController().getSettings().setOverzoomFactor(2.0f);
        gestureFrameLayout.getController().getSettings().setOverscrollDistance(0F, 0F);
        gestureFrameLayout.getController().getSettings().setBoundsType(Settings.Bounds.NORMAL);
        gestureFrameLayout.getController().getSettings().setDoubleTapEnabled(false);
    }

    private void loadDpFramework(String url) {
        ELog.d(TAG, "loadDpFramework mWebView = null ? " + (docWebView == null));
        // An empty url is ignored; unlike loadWebView, no timeout or callback is set before
        // loading.
        if (docWebView != null && !TextUtils.isEmpty(url)) {
            docWebView.loadDpFramework(url);
        }
    }

    /**
     * 显示缓存doc数据
     */
    private void showHistoryDocData(String historyDocData) {
        // Only a null string reaches the error log; when the web view is null the data is dropped
        // without a log.
        if (historyDocData != null) {
            ELog.i(TAG, "show history doc data. historyDocData " + Thread.currentThread());
            if (docWebView != null) {
                docWebView.setHistoryMeta(historyDocData);
            }
        } else {
            ELog.e(TAG, "showHistoryDocData historyDocData is null or mWebView is null");
        }
    }

    public void webViewReload() {

    }

    /**
     * Replaces any earlier cover with a new white CoverView. It is added after the existing
     * children, so it draws above them, and it stays hidden until onDetachedFromWindow shows it.
     */
    public void addCoverView() {
        if (getContext() == null) {
            return;
        }
        if (mCoverImage != null) {
            removeView(mCoverImage);
        }
        mCoverImage = new CoverView(getContext());
        mCoverImage.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.TOP;
        addView(mCoverImage, lp1);
        mCoverImage.setVisibility(GONE);
    }

    /**
     * Releases any current web view, then creates a new one using the size from the last layout.
     * Every cached setting, plus the ratio, follow switch and display mode, is applied before the
     * view is attached, so the setters may be called before or after this method. An exception
     * from release is only logged.
     */
    public void addWebView(boolean enableX5) {
        isEnableX5 = enableX5;
        if (getContext() == null) {
            return;
        }
        if (docWebView != null) {
            try {
                docWebView.release();
                docWebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        IDocWebView webView = new DocWebViewFactory().createWebView(getContext(), mHandler, mWidth, mHeight, enableX5);
        webView.setScrollable(mScrollable);

        if (mDocViewListener != null) {
            webView.setDocViewListener(mDocViewListener);
        }

        if (mBackgroundColor != null) {
            webView.setBackgroundColor(mBackgroundColor);
        }

        if (mScaleType != null) {
            webView.setScaleType(mScaleType);
        }

        if (playScene != null) {
            webView.setPlayScene(playScene);
        }

        webView.setLayoutParams(lp);
        webView.setContentRatio(contentRatio);
        webView.setFollowSwitch(followSwitch);
        webView.setDocumentDisplayMode(docDisplayMode);

        docWebView = webView;
        ELog.i(TAG, "[addWebView]  [isEnableX5&followSwitch=" + followSwitch + "]");
        // Outside LOCAL_REPLAY the web view goes inside the gesture frame, so zoom and translate
        // move it. In LOCAL_REPLAY every child, including the gesture frame and any cover, is
        // removed and the web view becomes a direct child, out of the controller's reach.
        if (playScene != SceneType.LOCAL_REPLAY) {
            gestureFrameLayout.removeAllViews();
            gestureFrameLayout.addView(webView.getWebView());
        } else {
            removeAllViews();
            addView(webView.getWebView());
        }
    }

    /**
     * 缓存历史白板数据
     */
    public void cacheHistoryDraws(String jsonArr) {
        if (docWebView != null) {
            docWebView.cacheHistoryDraws(jsonArr);
        }
    }

    /**
     * Asks the web view for a Base64 screenshot and decodes it on success. With no web view the
     * callback is never called, and the bitmap passed on is null if decoding fails.
     */
    public void captureBitmap(final BaseDocCallback<Bitmap, String> callback) {
        if (docWebView != null) {
            docWebView.captureWebView(new BaseDocCallback<String, String>() {
                @Override
                public void onError(String s) {
                    callback.onError("capture error");
                }

                @Override
                public void onSuccess(String desc) {
                    Bitmap bitmap = decodeBase64ToBitmap(desc);
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                    }
                }
            });
        }
    }

    public void clearDrawInfo() {
        if (docWebView != null) {
            docWebView.clearDrawInfo();
        }
    }

    public void doReloadDraw(String jsonArr) {
        if (docWebView != null) {
            docWebView.cacheReloadDraws(jsonArr);
        }
    }

    public void docLoadingReset() {
        if (docWebView != null) {
            docWebView.docLoadingReset();
        }
    }

    public void dpResize() {
        if (docWebView != null) {
            docWebView.dpResize();
        }
    }

    /**
     * Only arms the cover handling in onAttachedToWindow and onDetachedFromWindow; the cover
     * itself exists only after addCoverView.
     */
    public void enableCover(boolean enable) {
        isEnableCover = enable;
    }

    /**
     * 获取封面图像
     */
    public CoverView getCoverImage() {
        return mCoverImage;
    }

    /**
     * 是否使用了X5内核
     */
    public boolean isUseX5Core() {
        // True only when the web view reports an X5 extension object; false when there is no web
        // view.
        if (docWebView == null) {
            return false;
        }
        return docWebView.getX5WebViewExtension() != null;
    }

    /**
     * 设置超时时间和回调并加载页面
     */
    public void loadWebView(String url, int timeOut, DocLoadListener callback) {
        if (docWebView != null) {
            // The timeout and callback are set before loading so they apply to this load.
            docWebView.setTimeOut(timeOut);
            docWebView.setCallBack(callback);
            docWebView.loadDpFramework(url);
        }
    }

    /**
     * 动画信号传递
     */
    @Override
    public void onAnimationChange(SceneType playScene, final String json) {
        // Every animation signal is saved in DocAnimationCache before it is forwarded. Replay
        // applies it at once on the calling thread. Other scenes post it, and only in NORMAL_MODE,
        // so a free-mode viewer keeps its own page. The scene passed in also becomes this view's
        // scene.
        this.playScene = playScene;
        DocAnimationCache.save(json);
        if (playScene == SceneType.REPLAY) {
            if (docWebView != null) {
                docWebView.animationChange(json);
            }
        } else {
            if (docModeType == SwitchType.NORMAL_MODE) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (docWebView != null) {
                            docWebView.animationChange(json);
                        }
                    }
                });
            }
        }
    }

    /**
     * 添加到窗口时调用
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ELog.i(TAG, "[onAttachedToWindow]");
        // Hides the cover one second after attaching. removeCallbacks runs first so that repeated
        // attaches leave only one pending hide.
        if (isEnableCover) {
            removeCallbacks(runnable);
            postDelayed(runnable, 1000);
        }
    }

    /**
     * 缓存白板数据并且绘制
     */
    @Override
    public void onCacheAndDraw(SceneType playScene, final String jsonObj) {
        this.playScene = playScene;
        // LIVE draws through the queue; REPLAY only caches, directly on the calling thread; any
        // other scene, LOCAL_REPLAY included, ignores the data.
        if (playScene == SceneType.LIVE) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (docWebView != null) {
                        docWebView.cacheAndDraw(jsonObj);
                    }
                }
            });
        } else if (playScene == SceneType.REPLAY) {
            if (docWebView != null) {
                docWebView.cacheHistoryDraws(jsonObj);
            }
        }
    }

    /**
     * 翻页信号传递
     */
    @Override
    public void onChangePage(SceneType playScene, String json) {
        this.playScene = playScene;
        // Accepts two shapes: a wrapper whose value object uses docid and pageNum (default 0), or
        // a flat object using docId and pageNum (default -1). Width and height change the ratio
        // only when both are non-zero, e.g. 1280x720 gives 1.778. A parse failure is printed, and
        // the reset and forwarding below still run.
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("value")) {
                JSONObject valueObj = jsonObj.optJSONObject("value");
                if (valueObj != null) {
                    int width = valueObj.optInt("width", 0);
                    int height = valueObj.optInt("height", 0);
                    String docId = valueObj.optString("docid", "");
                    int pageNum = valueObj.optInt("pageNum", 0);
                    ELog.i(TAG, "[onChangePage]  [width=" + width + "&height=" + height + "]");
                    if (width != 0 && height != 0) {
                        float contentRatio = width * 1.0f / height;
                        setContentRatio(contentRatio);
                    }
                    setCurrentDocId(docId);
                    setCurrentPageNumber(pageNum);
                }
            } else {
                int width = jsonObj.optInt("width", 0);
                int height = jsonObj.optInt("height", 0);
                String docId = jsonObj.optString("docId", "");
                int pageNum = jsonObj.optInt("pageNum", -1);
                ELog.i(TAG, "[doPageChange]  [width=" + width + "&height=" + height + "]");
                if (width != 0 && height != 0) {
                    float contentRatio = width * 1.0f / height;
                    setContentRatio(contentRatio);
                }
                setCurrentDocId(docId);
                setCurrentPageNumber(pageNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ELog.i(TAG, "[onChangePage]  [playScene=" + playScene + ", json=" + json + "]");

        // Every page change resets the follow state to identity (scale 100, offsets 0, factor 1,
        // no translation), so the next layout shows an unzoomed page until a new follow operation
        // arrives.
        currentOperateJson = "";
        currentTranslateX = 0.0f;
        currentTranslateY = 0.0f;
        currentFactor = 1.0f;
        // 远端缩放
        remoteS = 100;
        remoteX = 0;
        remoteY = 0;


        lastDocChangeInfo = json;
        // Replay changes the page at once; other scenes post the change and skip it outside
        // NORMAL_MODE.
        if (playScene == SceneType.REPLAY) {
            if (docWebView != null) {
                docWebView.changePage(json);
            }
        } else {
            if (docModeType == SwitchType.NORMAL_MODE) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (docWebView != null) {
                            docWebView.changePage(json);
                        }
                    }
                });
            }

            // In follow mode, a parked operation whose docid matches the id just recorded is
            // replayed 50 ms later. It is posted after changePage on the same queue, so it runs
            // after the page change; tempOperateJson is cleared only when the operation is
            // replayed.
            if (followSwitch == 1) {
                if (!TextUtils.isEmpty(tempOperateJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(tempOperateJson);
                        String docIdRemote = jsonObject.optString("docid", "");
                        if (docIdRemote.equals(this.docId)) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ELog.i(TAG, "[onChangePage]  [restore doc operate data]");
                                    onFollowChange(DocView.this.playScene, tempOperateJson);
                                    tempOperateJson = "";
                                }
                            }, 50);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClearDrawInfo() {
        // Clears the animation cache together with the drawings, so a later change does not see
        // old animation state.
        DocAnimationCache.clear();
        clearDrawInfo();
    }

    @Override
    public void onDocReload() {

    }

    /**
     * 从窗口移除时调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ELog.i(TAG, "[onDetachedFromWindow]");
        // Shows the cover while detached; the next onAttachedToWindow hides it again after one
        // second.
        if (isEnableCover && mCoverImage != null) {
            mCoverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDocReloadAndRecover() {
        ELog.d(TAG, "docReload x5DocWebView = null ? " + (docWebView == null));

        webViewReload();
    }

    /**
     * Empty JSON is ignored; otherwise the JSON becomes currentOperateJson whether or not follow
     * mode is on, but only follow mode parses it.
     */
    public void onFollowChange(SceneType playScene, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        this.playScene = playScene;
        currentOperateJson = json;

        ELog.i(TAG, "[onFollowChange]  [playScene=" + playScene + ", json=" + json + "]");

        if (followSwitch == 1) {
            try {
                String docId;
                String operation;
                JSONObject operateObj, dateObj, offsetObj;
                operateObj = new JSONObject(json);
                docId = operateObj.optString("docid", "");
                // A docid mismatch, including the case where no document is current, parks the
                // JSON in tempOperateJson so onChangePage can replay it.
                if (this.docId != null && this.docId.equals(docId)) {
                    operation = operateObj.optString("operation", "fit_window");
                    // operation fit_width selects display mode 2, and any other value, or a
                    // missing one, selects mode 1.
                    if ("fit_width".equals(operation)) {
                        setDocumentDisplayMode(2);
                    } else {
                        setDocumentDisplayMode(1);
                    }
                    dateObj = operateObj.optJSONObject("data");
                    if (dateObj != null) {
                        offsetObj = dateObj.optJSONObject("offset");
                        // The offset values s, x and y (defaults 100, 0, 0) become the remote
                        // values. The layout is requested through the queue so that onLayout
                        // recomputes the transform; without an offset the remote values stay
                        // unchanged and no layout is requested.
                        if (offsetObj != null) {
                            // 远端缩放
                            remoteS = offsetObj.optInt("s", 100);
                            remoteX = offsetObj.optInt("x", 0);
                            remoteY = offsetObj.optInt("y", 0);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    requestLayout();
                                }
                            });
                        }
                    }
                } else {
                    tempOperateJson = json;
                }
            } catch (Exception e) {
                ELog.e(TAG, "[onFollowChange]  [playScene, json, e=" + e + "]");
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onFreeChangePage(String docId, int page, RoomDocInfo roomDocInfo) {
        if (docModeType == SwitchType.NORMAL_MODE) {
            ELog.e(TAG, "onFreeChangePage DocModeType is not free mode!");
            return false;
        }
        if (roomDocInfo == null) {
            return false;
        }
        if (roomDocInfo.getPages() == null) {
            return false;
        }
        // A page outside the pages list cannot be shown.
        if (page < 0 || page >= roomDocInfo.getPages().size() || roomDocInfo.getPages().get(page) == null) {
            return false;
        }
        JSONObject changePageInfo = null;
        JSONObject freeDocInfo = new JSONObject();
        try {
            freeDocInfo.put("docid", docId);
            freeDocInfo.put("fileName", roomDocInfo.getDocName());
            freeDocInfo.put("page", page);
            freeDocInfo.put("url", roomDocInfo.getPages().get(page).getSrc());
            freeDocInfo.put("useSDK", false);
            freeDocInfo.put("sign", roomDocInfo.getSign());
            changePageInfo = new JSONObject();
            changePageInfo.put("action", "page_change");
            changePageInfo.put("value", freeDocInfo);
        } catch (JSONException e) {
            // If building fails before changePageInfo is created, the null check below makes the
            // method return false.
            ELog.e(TAG, String.format("onFreeChangePage:%s", e.toString()));
        }

        if (docWebView != null && changePageInfo != null) {
            docWebView.changePage(changePageInfo.toString());
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch away from the children, the gesture frame included.
        // onTouchEvent then returns false outside LOCAL_REPLAY, so this view does not consume the
        // touch either.
        if (!mScrollable && playScene != SceneType.LOCAL_REPLAY) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Records the size when the bounds change. Outside LOCAL_REPLAY it then reapplies zoom and
        // translation after 50 ms; in modes other than FIT_WINDOW without following, the last
        // stored factor and translation are reapplied unchanged.
        ELog.i(TAG, "[onLayout]  [changed=" + changed + ", l=" + l + ", t=" + t + ", r=" + r + ", b=" + b + "]");
        if (changed) {
            mWidth = r - l + 1;
            mHeight = b - t + 1;
        }
        super.onLayout(changed, l, t, r, b);
        if (playScene != SceneType.LOCAL_REPLAY) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重新布局时判断是否为跟随模式，如果是跟随模式需要尽量还原至刚开始滚动的情况。
                    if (followSwitch == 1) {
                        // calculateScale fills the stored values first. Zoom runs before translate
                        // because zooming around the pivot shifts the position, and translate then
                        // sets the final position.
                        calculateScale(remoteS, remoteX, remoteY);

                        zoom(currentFactor, false);

                        translate(currentTranslateX, currentTranslateY, false);
                    } else {
                        if (docDisplayMode == DocDisplayMode.FIT_WINDOW) {
                            // s=100, x=0, y=0 gives the fit-and-centre transform traced in
                            // calculateScale.
                            calculateScale(100, 0, 0);
                        }

                        zoom(currentFactor, false);
                        translate(currentTranslateX, currentTranslateY, false);
                    }
                }
            }, 50);
        }
    }

    @Override
    public void onLoadHistoryDraw(String jsonObj) {
        // Draws at once on the calling thread, with no scene or mode check.
        if (docWebView != null) {
            docWebView.cacheAndDraw(jsonObj);
        }
    }

    /**
     * 加载历史翻页信息
     */
    @Override
    public void onLoadHistoryMeta(String jsonObj) {
        // Reads the pageChange value as text (getString returns the text form of an array as well)
        // and parses it again as an array. It rebuilds the last entry as a page_change message in
        // the shape onChangePage reads under value, renaming docId to docid, docName to fileName,
        // pageNum to page and docTotalPage to totalPage.
        if (TextUtils.isEmpty(jsonObj)) {
            return;
        }
        final String REPLAY_PAGE_CHANGE = "pageChange";

        final String DOC_ID_OLD = "docId";
        final String DOC_NAME = "docName";
        final String MODE = "mode";
        final String TOTAL_PAGE = "totalPage";
        final String PAGE_TITLE = "pageTitle";
        final String USE_SDK = "useSDK";
        final String PAGE_NUM = "pageNum";
        final String DOC_TOTAL_PAGE = "docTotalPage";
        final String URL = "url";
        final String ACTION = "action";

        JSONObject pageChange = null;
        try {
            JSONObject j = new JSONObject(jsonObj);
            String content = j.getString(REPLAY_PAGE_CHANGE);
            JSONArray chanegs = new JSONArray(content);
            if (chanegs.length() > 0) {
                JSONObject obj = (JSONObject) chanegs.get(chanegs.length() - 1);

                pageChange = new JSONObject();
                pageChange.put(ACTION, "page_change");

                JSONObject rm = new JSONObject();
                rm.put("docid", obj.getString(DOC_ID_OLD));
                rm.put("fileName", obj.getString(DOC_NAME));
                rm.put("height", obj.getInt("height"));
                rm.put(MODE, obj.getInt(MODE));
                rm.put("page", obj.getInt(PAGE_NUM));
                rm.put(PAGE_TITLE, obj.getString(PAGE_TITLE));
                if (obj.has("sign")) {
                    rm.put("sign", obj.getInt("sign"));
                }
                String totalPage = obj.getString(DOC_TOTAL_PAGE);
                // An empty total becomes 0; a non-numeric one throws, and the catch below then
                // leaves lastDocChangeInfo unchanged.
                rm.put(TOTAL_PAGE, totalPage.isEmpty() ? 0 : Integer.parseInt(totalPage));
                rm.put(URL, obj.getString(URL));
                rm.put(USE_SDK, obj.getBoolean(USE_SDK));
                rm.put("width", obj.getInt("width"));
                pageChange.put("value", rm);
            }
        } catch (Exception e) {
            ELog.e(TAG, String.format("onLoadHistoryMeta:%s", e.toString()));
        }

        if (pageChange != null) {
            lastDocChangeInfo = pageChange.toString();
        }

        // The raw history is passed to the web view even when the rebuild failed.
        showHistoryDocData(jsonObj);
    }

    @Override
    public void onLoadUrl(String url) {
        loadDpFramework(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onReplayDocReload() {

    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside LOCAL_REPLAY the touch is left unconsumed so that it can go to the parent.
        if (playScene != SceneType.LOCAL_REPLAY) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean post(Runnable action) {
        if (mHandler != null) {
            return mHandler.post(action);
        } else {
            return super.post(action);
        }
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if (mHandler != null) {
            return mHandler.postDelayed(action, delayMillis);
        } else {
            return super.postDelayed(action, delayMillis);
        }
    }

    /**
     * 浮层、整个View资源释放
     */
    public void release() {
        // Releases the web view, removes every child (the gesture frame and cover as well), then
        // removes this view from its parent.
        ELog.i(TAG, "release");
        if (docWebView != null) {
            try {
                docWebView.release();
                docWebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(DocView.this);
        }
    }

    @Override
    public void onResetWebView() {

    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        if (mHandler != null) {
            mHandler.removeCallbacks(action);
            return true;
        } else {
            return super.removeCallbacks(action);

        }
    }

    /**
     * 重置WebView,首页重新加载
     */
    public void resetWebView(String url) {
        if (docWebView != null) {
            docWebView.resetWebView(url);
        }
    }

    @Override
    public void setBackgroundColor(String color) {
        // Stored so addWebView can apply it to a later web view, and forwarded now if one exists;
        // setContentRatio, setDocViewListener, setDocumentDisplayMode and setScaleType follow the
        // same pattern.
        mBackgroundColor = color;
        if (docWebView != null) {
            docWebView.setBackgroundColor(color);
        }
    }

    @Override
    public void setContentRatio(float ratio) {
        ELog.i(TAG, "[setContentRatio]  [ratio=" + ratio + "]");
        contentRatio = ratio;
        if (docWebView != null) {
            docWebView.setContentRatio(ratio);
        }
    }

    public void setCurrentDocId(String docId) {
        // onFollowChange compares incoming docids against this value, and onChangePage overwrites
        // it.
        this.docId = docId;
    }

    public void setCurrentPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void setDocModeType(SwitchType docModeType) {
        this.docModeType = docModeType;
    }

    @Override
    public void setDocViewListener(DocViewEventListener docViewListener) {
        this.mDocViewListener = docViewListener;
        if (docWebView != null) {
            docWebView.setDocViewListener(docViewListener);
        }
    }

    @Override
    public void setDocumentDisplayMode(int displayMode) {
        ELog.i(TAG, "[setDocumentDisplayMode]  [documentDisplayMode=" + displayMode + "]");
        // The integer is mapped by DocDisplayMode.getDocMode; onFollowChange passes 2 for
        // fit_width and 1 otherwise.
        docDisplayMode = DocDisplayMode.getDocMode(displayMode);
        if (docWebView != null) {
            docWebView.setDocumentDisplayMode(docDisplayMode);
        }
    }

    public void setEnableX5(boolean isEnableX5) {
        this.isEnableX5 = isEnableX5;
    }

    @Override
    public void setFitWidth(boolean b) {
        // Only forwarded, not cached, so a web view created later by addWebView does not receive
        // it.
        if (docWebView != null) {
            docWebView.setDocFitWidth(b);
        }
    }

    @Override
    public void setFollowSwitch(int followSwitch) {
        ELog.i(TAG, "[setFollowSwitch]  [followSwitch=" + followSwitch + "]");
        this.followSwitch = followSwitch;
        // Pinch zoom in the gesture frame is enabled only when following (1) and scrollable, and
        // disabled in every other case.
        if (followSwitch == 1 && mScrollable) {
            gestureFrameLayout.getController().getSettings().setZoomEnabled(true);
        } else {
            gestureFrameLayout.getController().getSettings().setZoomEnabled(false);
        }
        if (docWebView != null) {
            docWebView.setFollowSwitch(followSwitch);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        if (docWebView != null) {
            docWebView.setScaleType(scaleType);
        }
    }

    @Override
    public void setScrollable(boolean scrollable) {
        ELog.i(TAG, "[setScrollable]  [scrollable=" + scrollable + "]");
        mScrollable = scrollable;
        // The zoom flag is re-evaluated only when scrolling is turned on outside LOCAL_REPLAY;
        // turning it off leaves the flag as it was, and onInterceptTouchEvent then blocks touches.
        if (mScrollable && playScene != SceneType.LOCAL_REPLAY) {
            if (followSwitch == 1) {
                gestureFrameLayout.getController().getSettings().setZoomEnabled(true);
            } else {
                gestureFrameLayout.getController().getSettings().setZoomEnabled(false);
            }
        }
        if (docWebView != null) {
            // The web view scrolls itself only in LOCAL_REPLAY; elsewhere its own scrolling stays
            // off and movement comes from the gesture frame.
            if (playScene == SceneType.LOCAL_REPLAY) {
                docWebView.setScrollable(scrollable);
            } else {
                docWebView.setScrollable(false);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void translate(float xOffset, float yOffset, boolean inAnimation) {
        ELog.i(TAG, "[translate]  [dx=" + xOffset + ", dy=" + yOffset + ", animate=" + inAnimation + "]");
        // Nothing happens while the controller is animating, so a layout pass during an animation
        // does not override the animated target. The change is made on a copy of the state: the
        // animated path moves from the current state to the copy, and the immediate path writes
        // the copy back and calls updateState to apply it.
        GestureController controller = gestureFrameLayout.getController();
        if (controller.isAnimating()) {
            return;
        }
        State targetState = controller.getState().copy();
        Point pivot = getPivot();
        targetState.translateTo(xOffset, yOffset);
        if (inAnimation) {
            controller.animateStateTo(targetState);
        } else {
            controller.getState().set(targetState);
            controller.updateState();
        }
    }

    /**
     * 网页缩放
     */
    @Override
    public void zoom(float scale, boolean inAnimation) {
        ELog.i(TAG, "[zoom]  [factor=" + scale + ", animate=" + inAnimation + "]");
        GestureController controller = gestureFrameLayout.getController();
        if (controller.isAnimating()) {
            return;
        }
        State targetState = controller.getState().copy();
        Point pivot = getPivot();
        // The scale is an absolute zoom level, not relative to the current one, applied around the
        // centre pivot.
        targetState.zoomTo(scale, pivot.x, pivot.y);
        if (inAnimation) {
            controller.animateStateTo(targetState);
        } else {
            controller.getState().set(targetState);
            controller.updateState();
        }
    }

    @Override
    public Bitmap captureBitmap() {
        // Draws the web view's captured Picture into an RGB_565 bitmap of the same size. Returns
        // null when there is no web view, when the picture is empty, or when the web view is
        // neither of the two handled types.
        Bitmap bitmap = null;
        if (docWebView != null) {
            if (docWebView instanceof DocWebView) {
                Picture picture = ((DocWebView) docWebView).capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    picture.draw(canvas);
                }
            } else if (docWebView instanceof X5DocWebView) {
                Picture picture = ((X5DocWebView) docWebView).capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    picture.draw(canvas);
                }
            }
        }
        return bitmap;
    }

    /**
     * 文档事件
     */
    public enum DocEvent {
        /**
         * The explicit codes are not in declaration order, so use value() rather than ordinal()
         * wherever a code is needed.
         */
        DOC_DP_LOAD_COMPLETE(0),
        DOC_DP_LOAD_ERROR(3),
        DOC_DP_ANIM_PAGE_COMPLETE(1),
        DOC_DP_ANIM_PAGE_TIMEOUT(5),
        DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE(2),
        DOC_DP_IMAGE_PAGE_ERROR(4),
        DOC_DP_WHITEBOARD_ERROR(6),
        DOC_DP_RELOAD_COMPLETE(7),
        DOC_DP_RELOAD_ERROR(8),
        DOC_DP_PAGE_CHANGE_TIME_OUT(9),
        DOC_DP_IMAGE_PAGE_TIME_OUT(10),
        DOC_DP_ANIM_STEP_COMPLETE(11),
        DOC_DP_ANIM_STEP_TIMEOUT(12),
        DOC_DP_ANIM_DOC_LOAD_COMPLETE(13),
        DOC_DP_ANIM_DOC_LOAD_ERROR(14);

        int value;

        private DocEvent(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * A single shared instance, so onAttachedToWindow can cancel a pending hide with
     * removeCallbacks before it posts a new one.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCoverImage != null) {
                getCoverImage().setVisibility(GONE);
            }
        }
    };
}
