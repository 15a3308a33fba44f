/*
 * Lets a tester drive a document engine by hand from a list of rows, where each row carries an
 * EventType id and a tap goes through handleItemClick to a handler that feeds the engine a fixed
 * message or setting. initView builds one document component and attaches it to the large
 * container, and the swap row moves that same component between the large and small containers.
 * The prepare row has to run first: it finds the DocView inside the component, wraps it in a new
 * DocEngine, starts loading and marks its own row from the load callbacks. The page, history,
 * animation and draw rows send hard-coded JSON strings, while the toggle rows keep their on/off
 * state in fields.
 */
package com.bokecc.dwlivedemo.testsdk.sdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.base.BaseRecyclerFragment;
import com.bokecc.dwlivedemo.testsdk.base.ItemData;
import com.bokecc.livemodule.live.doc.LiveDocComponent;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;

public class TestDocEngineFragment extends BaseRecyclerFragment {
    private final static String TAG = "TestDocEngineFragment";
    /**
     * Large container; initView attaches the document component here first.
     */
    private RelativeLayout doc_max;
    /**
     * Small container that the swap row moves the component into.
     */
    private RelativeLayout doc_min;
    /**
     * Records which container holds the component; the swap row passes its negation, so each tap
     * flips the location.
     */
    private boolean isMaxAttach;
    /**
     * Created once, on the first handleSwapDoc call, and reused afterwards so that each swap moves
     * the same view and the DocView inside it.
     */
    private LiveDocComponent docComponent;
    /**
     * Null until the prepare row is tapped; each later tap of that row replaces it with a new
     * engine.
     */
    private DocEngine docEngine;
    /**
     * Mirrors only what this fragment last sent to the engine and is never read back from it; it
     * starts false, so the first tap sends true.
     */
    private boolean scrollEnable;
    /**
     * Starts false like scrollEnable, so the first cover toggle enables it.
     */
    private boolean coverEnable;

    @Override
    protected int initLayout() {
        return R.layout.fragment_test_doc_engine;
    }

    @Override
    protected int getRecyclerId() {
        return R.id.rv_test_doc_engine;
    }

    @Override
    protected void initDatas() {
        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        datas.clear();
        // List order sets each row's position, and the EventType id sets which handler runs. The
        // two differ, so for example the "history meta" row sits at position 2 but has type 4, and
        // "doc setBackgroundColor" sits at position 11 with type 22.
        datas.add(new ItemData(EventType.DOC_PREPARED, "prepare", false));
        datas.add(new ItemData(EventType.DOC_SWAP_PARENT, "swap doc", false));
        datas.add(new ItemData(EventType.DOC_HISTORY_META, "history meta", false));
        datas.add(new ItemData(EventType.DOC_PAGE, "pageChange", false));
        datas.add(new ItemData(EventType.DOC_PAGE_SLIDER, "pageSliderChange", false));
        datas.add(new ItemData(EventType.DOC_ANIMATION, "doc animation", false));
        datas.add(new ItemData(EventType.DOC_DRAWS, "doc draw", false));
        datas.add(new ItemData(EventType.DOC_DRAWS_CLEAR, "doc draw clear", false));
        datas.add(new ItemData(EventType.DOC_RESET_WEB, "doc resetWeb", false));
        datas.add(new ItemData(EventType.DOC_RESET_DP, "doc resetDp", false));
        datas.add(new ItemData(EventType.DOC_RESIZE_DP, "doc resizeDp", false));
        datas.add(new ItemData(EventType.DOC_SET_BACKGROUND_COLOR, "doc setBackgroundColor", false));
        datas.add(new ItemData(EventType.DOC_SET_COVER_ENABLE, "doc toggle cover enable", false));
        datas.add(new ItemData(EventType.DOC_SET_SCROLL_ENABLE, "doc toggle scroll enable", false));
        datas.add(new ItemData(EventType.DOC_SET_SCALE_TYPE_1, "doc set scale type normal", false));
        datas.add(new ItemData(EventType.DOC_SET_SCALE_TYPE_2, "doc set scale type fit_xy", false));
        datas.add(new ItemData(EventType.DOC_SET_SCALE_TYPE_3, "doc set scale type central crop ", false));
    }

    @Override
    protected void handleItemClick(int position, ItemData itemData) {
        // Every case except prepare and swap dereferences docEngine,
        // which stays null until "prepare" has been tapped; until then those items do nothing.
        if (docEngine == null && itemData.type != EventType.DOC_PREPARED && itemData.type != EventType.DOC_SWAP_PARENT) {
            return;
        }
        // Dispatch is on itemData.type rather than position, so reordering rows in initDatas does
        // not change what they do.
        switch (itemData.type) {
            case EventType.DOC_PREPARED:
                handlePrepared(position, itemData);
                break;
            case EventType.DOC_SWAP_PARENT:
                // Right after initView isMaxAttach is true, so the first swap tap passes false and
                // moves the component into doc_min, and the next tap moves it back.
                handleSwapDoc(!isMaxAttach);
                break;
            case EventType.DOC_HISTORY_META:
                handleHistoryMeta();
                break;
            case EventType.DOC_PAGE:
                handleDocPage();
                break;
            case EventType.DOC_PAGE_SLIDER:
                handleDocSliderPage();
                break;
            case EventType.DOC_ANIMATION:
                handleDocAnimation();
                break;
            case EventType.DOC_DRAWS:
                handleDocDraw();
                break;
            case EventType.DOC_DRAWS_CLEAR:
                handleDocDrawClear();
                break;
            case EventType.DOC_RESET_WEB:
                handleResetWeb();
                break;
            case EventType.DOC_RESET_DP:
                handleResetDp();
                break;
            case EventType.DOC_RESIZE_DP:
                handleResizeDp();
                break;
            case EventType.DOC_SET_BACKGROUND_COLOR:
                handleSetBackgroundColor();
                break;
            case EventType.DOC_SET_COVER_ENABLE:
                handleSetCoverEnable();
                break;
            case EventType.DOC_SET_SCROLL_ENABLE:
                handleSetScrollEnable();
                break;
            case EventType.DOC_SET_SCALE_TYPE_1:
                // All three scale-type items share one handler and differ only in the
                // ScaleType they pass.
                handleSetScaleType1(ScaleType.CENTER_INSIDE);
                break;
            case EventType.DOC_SET_SCALE_TYPE_2:
                handleSetScaleType1(ScaleType.FIT_XY);
                break;
            case EventType.DOC_SET_SCALE_TYPE_3:
                handleSetScaleType1(ScaleType.CROP_CENTER);
                break;
        }
    }

    private void handleSetScaleType1(ScaleType type) {
        // setDocScaleType receives whichever ScaleType handleItemClick chose for the tapped row.
        docEngine.setDocScaleType(type);
    }

    private void handleSetScrollEnable() {
        scrollEnable = !scrollEnable;
        docEngine.enableScroll(scrollEnable);
    }

    private void handleSetCoverEnable() {
        // Flips the stored flag and pushes it to the engine, like the scroll toggle.
        coverEnable = !coverEnable;
        docEngine.enableCover(coverEnable);
    }

    private void handleSetBackgroundColor() {
        // The engine receives the color as a string in the form "#RRGGBB".
        docEngine.doSetWebViewBackground("#FF7F50");
    }

    private void handleResizeDp() {
        // This and the next few handlers each forward one call to the engine with no arguments and
        // no state of their own.
        docEngine.resizeDP();
    }

    private void handleResetDp() {
        docEngine.doResetDPLoading();
    }

    private void handleResetWeb() {
        docEngine.doResetWebView();
    }

    private void handleDocDrawClear() {
        docEngine.doClearDoc();
    }

    private void handleDocDraw() {
        // Holds four stroke records, each with a data object whose draw array lists x and y as
        // strings, plus a docid and a page of "10". These match the docId and pageNum of the
        // slider page message, so the strokes belong to the page that the "pageSliderChange" row
        // shows.
        String drawMsgs =  "[{\"data\":{\"color\":16711695,\"drawtime\":198,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:14-872872\",\"width\":720,\"draw\":[{\"x\":\"0.094444\",\"y\":\"0.155556\"},{\"x\":\"0.094321\",\"y\":\"0.158371\"},{\"x\":\"0.094198\",\"y\":\"0.161186\"},{\"x\":\"0.094075\",\"y\":\"0.164002\"},{\"x\":\"0.093713\",\"y\":\"0.165499\"},{\"x\":\"0.093332\",\"y\":\"0.167599\"},{\"x\":\"0.092930\",\"y\":\"0.170303\"},{\"x\":\"0.092509\",\"y\":\"0.173610\"},{\"x\":\"0.092069\",\"y\":\"0.177520\"},{\"x\":\"0.091608\",\"y\":\"0.182034\"},{\"x\":\"0.091128\",\"y\":\"0.187151\"},{\"x\":\"0.090628\",\"y\":\"0.192872\"},{\"x\":\"0.090108\",\"y\":\"0.199196\"},{\"x\":\"0.089472\",\"y\":\"0.207643\"},{\"x\":\"0.088881\",\"y\":\"0.215757\"},{\"x\":\"0.088333\",\"y\":\"0.223536\"},{\"x\":\"0.087828\",\"y\":\"0.230982\"},{\"x\":\"0.087368\",\"y\":\"0.238094\"},{\"x\":\"0.086951\",\"y\":\"0.244872\"},{\"x\":\"0.086578\",\"y\":\"0.251316\"},{\"x\":\"0.086249\",\"y\":\"0.257426\"},{\"x\":\"0.085963\",\"y\":\"0.263202\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648},{\"data\":{\"color\":16711695,\"drawtime\":111,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:14-872872\",\"width\":720,\"draw\":[{\"x\":\"0.085963\",\"y\":\"0.263202\"},{\"x\":\"0.085550\",\"y\":\"0.277525\"},{\"x\":\"0.085136\",\"y\":\"0.291849\"},{\"x\":\"0.084722\",\"y\":\"0.306173\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648},{\"data\":{\"color\":16711695,\"drawtime\":189,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:15-436436\",\"width\":720,\"draw\":[{\"x\":\"0.230108\",\"y\":\"0.256283\"},{\"x\":\"0.229534\",\"y\":\"0.257029\"},{\"x\":\"0.228859\",\"y\":\"0.257841\"},{\"x\":\"0.228082\",\"y\":\"0.258718\"},{\"x\":\"0.227203\",\"y\":\"0.259661\"},{\"x\":\"0.226223\",\"y\":\"0.260669\"},{\"x\":\"0.225142\",\"y\":\"0.261743\"},{\"x\":\"0.223958\",\"y\":\"0.262881\"},{\"x\":\"0.222674\",\"y\":\"0.264086\"},{\"x\":\"0.221287\",\"y\":\"0.265355\"},{\"x\":\"0.219488\",\"y\":\"0.266957\"},{\"x\":\"0.217763\",\"y\":\"0.268493\"},{\"x\":\"0.216111\",\"y\":\"0.269963\"},{\"x\":\"0.214532\",\"y\":\"0.271367\"},{\"x\":\"0.213028\",\"y\":\"0.272706\"},{\"x\":\"0.211597\",\"y\":\"0.273979\"},{\"x\":\"0.210240\",\"y\":\"0.275186\"},{\"x\":\"0.208957\",\"y\":\"0.276327\"},{\"x\":\"0.207747\",\"y\":\"0.277403\"},{\"x\":\"0.206449\",\"y\":\"0.278581\"},{\"x\":\"0.205206\",\"y\":\"0.279759\"},{\"x\":\"0.204019\",\"y\":\"0.280937\"},{\"x\":\"0.202888\",\"y\":\"0.282113\"},{\"x\":\"0.201813\",\"y\":\"0.283289\"},{\"x\":\"0.200793\",\"y\":\"0.284464\"},{\"x\":\"0.199829\",\"y\":\"0.285639\"},{\"x\":\"0.198920\",\"y\":\"0.286813\"},{\"x\":\"0.198067\",\"y\":\"0.287986\"},{\"x\":\"0.197185\",\"y\":\"0.289352\"},{\"x\":\"0.196396\",\"y\":\"0.290635\"},{\"x\":\"0.195699\",\"y\":\"0.291837\"},{\"x\":\"0.195095\",\"y\":\"0.292957\"},{\"x\":\"0.194584\",\"y\":\"0.293994\"},{\"x\":\"0.194167\",\"y\":\"0.294949\"},{\"x\":\"0.193842\",\"y\":\"0.295823\"},{\"x\":\"0.193609\",\"y\":\"0.296614\"},{\"x\":\"0.193470\",\"y\":\"0.297323\"},{\"x\":\"0.193494\",\"y\":\"0.297999\"},{\"x\":\"0.193585\",\"y\":\"0.298604\"},{\"x\":\"0.193743\",\"y\":\"0.299138\"},{\"x\":\"0.193968\",\"y\":\"0.299600\"},{\"x\":\"0.194259\",\"y\":\"0.299992\"},{\"x\":\"0.194618\",\"y\":\"0.300312\"},{\"x\":\"0.195043\",\"y\":\"0.300561\"},{\"x\":\"0.195536\",\"y\":\"0.300739\"},{\"x\":\"0.196095\",\"y\":\"0.300846\"},{\"x\":\"0.196856\",\"y\":\"0.300852\"},{\"x\":\"0.197573\",\"y\":\"0.300858\"},{\"x\":\"0.198244\",\"y\":\"0.300864\"},{\"x\":\"0.198869\",\"y\":\"0.300868\"},{\"x\":\"0.199449\",\"y\":\"0.300872\"},{\"x\":\"0.199983\",\"y\":\"0.300875\"},{\"x\":\"0.200472\",\"y\":\"0.300878\"},{\"x\":\"0.200916\",\"y\":\"0.300880\"},{\"x\":\"0.201314\",\"y\":\"0.300881\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648},{\"data\":{\"color\":16711695,\"drawtime\":218,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:15-436436\",\"width\":720,\"draw\":[{\"x\":\"0.130556\",\"y\":\"0.182716\"},{\"x\":\"0.132107\",\"y\":\"0.183284\"},{\"x\":\"0.133658\",\"y\":\"0.183852\"},{\"x\":\"0.135209\",\"y\":\"0.184420\"},{\"x\":\"0.135956\",\"y\":\"0.184323\"},{\"x\":\"0.136890\",\"y\":\"0.184340\"},{\"x\":\"0.138011\",\"y\":\"0.184469\"},{\"x\":\"0.139321\",\"y\":\"0.184712\"},{\"x\":\"0.140817\",\"y\":\"0.185067\"},{\"x\":\"0.142501\",\"y\":\"0.185536\"},{\"x\":\"0.144373\",\"y\":\"0.186117\"},{\"x\":\"0.146432\",\"y\":\"0.186811\"},{\"x\":\"0.148678\",\"y\":\"0.187619\"},{\"x\":\"0.151877\",\"y\":\"0.188927\"},{\"x\":\"0.155445\",\"y\":\"0.190529\"},{\"x\":\"0.159382\",\"y\":\"0.192426\"},{\"x\":\"0.163688\",\"y\":\"0.194616\"},{\"x\":\"0.168362\",\"y\":\"0.197101\"},{\"x\":\"0.173406\",\"y\":\"0.199880\"},{\"x\":\"0.178819\",\"y\":\"0.202953\"},{\"x\":\"0.184600\",\"y\":\"0.206321\"},{\"x\":\"0.190751\",\"y\":\"0.209982\"},{\"x\":\"0.198364\",\"y\":\"0.214661\"},{\"x\":\"0.205187\",\"y\":\"0.218909\"},{\"x\":\"0.211220\",\"y\":\"0.222726\"},{\"x\":\"0.216463\",\"y\":\"0.226112\"},{\"x\":\"0.220917\",\"y\":\"0.229068\"},{\"x\":\"0.224581\",\"y\":\"0.231593\"},{\"x\":\"0.227455\",\"y\":\"0.233687\"},{\"x\":\"0.229540\",\"y\":\"0.235350\"},{\"x\":\"0.230834\",\"y\":\"0.236582\"},{\"x\":\"0.231035\",\"y\":\"0.237359\"},{\"x\":\"0.231214\",\"y\":\"0.238199\"},{\"x\":\"0.231372\",\"y\":\"0.239101\"},{\"x\":\"0.231509\",\"y\":\"0.240065\"},{\"x\":\"0.231625\",\"y\":\"0.241091\"},{\"x\":\"0.231720\",\"y\":\"0.242179\"},{\"x\":\"0.231794\",\"y\":\"0.243329\"},{\"x\":\"0.231846\",\"y\":\"0.244541\"},{\"x\":\"0.231878\",\"y\":\"0.245816\"},{\"x\":\"0.231858\",\"y\":\"0.247398\"},{\"x\":\"0.231794\",\"y\":\"0.248876\"},{\"x\":\"0.231686\",\"y\":\"0.250249\"},{\"x\":\"0.231533\",\"y\":\"0.251517\"},{\"x\":\"0.231336\",\"y\":\"0.252680\"},{\"x\":\"0.231096\",\"y\":\"0.253738\"},{\"x\":\"0.230811\",\"y\":\"0.254691\"},{\"x\":\"0.230481\",\"y\":\"0.255539\"},{\"x\":\"0.230108\",\"y\":\"0.256283\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648}]";
        // The same string goes to both doDraw and doLiveDraw, so one tap exercises both drawing
        // entry points with identical input.
        docEngine.doDraw(drawMsgs);
        docEngine.doLiveDraw(drawMsgs);
    }

    private void handleDocAnimation() {
        // Targets the same docId and pageNum 10 as the slider page and draw messages, so sending
        // that page first gives the animation step a matching page.
        docEngine.doAnimation("{\"docId\":\"FDF91F45266508B89C33DC5901307461\",\"docTotalPage\":0,\"pageNum\":10,\"step\":10,\"time\":659}");
    }

    private void handleDocSliderPage() {
        // Uses mode 2, pageNum 10 and docTotalPage 47, with the same docId that the draw,
        // animation and history messages refer to.
        String docPageMsg = "{\"docId\":\"FDF91F45266508B89C33DC5901307461\",\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"docTotalPage\":47,\"drawShardCount\":0,\"height\":405,\"mode\":2,\"pageNum\":10,\"pageTitle\":\"\",\"serverTime\":0,\"time\":58,\"url\":\"http://image.csslcloud.net/image/2AADA9E147EB972E9C33DC5901307461/FDF91F45266508B89C33DC5901307461/0.jpg\",\"width\":720}";
        // This goes through doPageChange, the same call as the plain page row; only the message
        // content differs.
        docEngine.doPageChange(docPageMsg);
    }

    @Override
    protected void initView(View rootView) {
        // The super call runs before the lookups below, and both containers must be found before
        // handleSwapDoc(true), because that call adds the component to doc_max.
        super.initView(rootView);
        doc_max = rootView.findViewById(R.id.doc_max);
        doc_min = rootView.findViewById(R.id.doc_min);
        // This attaches the component at startup, so docComponent is non-null by the time any row
        // can be tapped, which handlePrepared relies on.
        handleSwapDoc(true);
    }

    private void handleHistoryMeta() {
        // Its single pageChange entry repeats the docId, pageNum 10, mode 2 and size of the slider
        // page message.
        docEngine.doHistoryMeta("{\"pageChange\":[{\"docId\":\"FDF91F45266508B89C33DC5901307461\",\"docTotalPage\":47,\"height\":405,\"mode\":2,\"pageNum\":10,\"time\":58,\"width\":720}]}");
    }

    private void handleDocPage() {
        // Describes a different document from the other messages: pageNum 0, mode 0,
        // drawShardCount 1 and a 1800 by 1013 size.
        String docPageMsg = "{\"docId\":\"697F87C39B33661C9C33DC5901307461\",\"docName\":\"JNI&NDK入门.pptx\",\"docTotalPage\":42,\"drawShardCount\":1,\"height\":1013,\"mode\":0,\"pageNum\":0,\"pageTitle\":\"JNI & NDK入门\",\"serverTime\":0,\"time\":0,\"url\":\"http://image.csslcloud.net/image/2AADA9E147EB972E9C33DC5901307461/697F87C39B33661C9C33DC5901307461/0.jpg\",\"width\":1800}";
        docEngine.doPageChange(docPageMsg);
    }

    private void handleSwapDoc(boolean max) {
        if (docComponent == null) {
            docComponent = new LiveDocComponent(getContext());
            // The params ask for MATCH_PARENT in both directions with centered gravity, so the
            // component fills whichever container it is added to.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            layoutParams.gravity = Gravity.CENTER;
            docComponent.setLayoutParams(layoutParams);
        }
        // Android throws IllegalStateException when a view that already has a parent is added
        // elsewhere, so the component is detached from its current container first.
        if (docComponent.getParent() != null) {
            ViewGroup parent = (ViewGroup) docComponent.getParent();
            parent.removeView(docComponent);
        }
        // The flag is updated in the same branch that chooses the container, which keeps
        // isMaxAttach equal to the component's real location.
        if (max) {
            isMaxAttach = true;
            ELog.d(TAG, "doc_max  add LiveDocComponent");
            doc_max.addView(docComponent);
        } else {
            isMaxAttach = false;
            ELog.d(TAG, "doc_min  add LiveDocComponent");
            doc_min.addView(docComponent);
        }
    }

    private void handlePrepared(int position, ItemData itemData) {

        // Scans the component's direct children and keeps the first DocView found. If no child is
        // a DocView, docView stays null and is passed to the engine as it is.
        int childCount = docComponent.getChildCount();
        DocView docView = null;
        for (int i = 0; i < childCount; i++) {
            View childAt = docComponent.getChildAt(i);
            if (childAt instanceof DocView) {
                docView = (DocView) childAt;
                break;
            }
        }
        // The engine is bound to the DocView currently inside docComponent. Swapping containers
        // later moves that view along with the component, so the engine keeps the same view.
        docEngine = new DocEngine(docView);
        // Loading runs asynchronously, and its outcome arrives through the IDocInitEvent callbacks
        // below rather than through a return value.
        docEngine.prepare(SceneType.LIVE, "https://image.csslcloud.net/live/1.0.7/android/dp.html?displayMode=1", 5, new IDocInitEvent() {
            @Override
            public void onInitSuccess() {
                // The captured position is the prepare row's index, so the check mark shows on
                // that row. notifyItemChanged redraws only that row.
                datas.get(position).isCheck = true;
                adapter.notifyItemChanged(position);
                // The callback can arrive after the fragment is detached. The getContext() check
                // skips the toast in that case, while the row update still runs.
                if (getContext() != null) {
                    toastOnUiThread("WebView加载成功");
                }
            }

            @Override
            public void onDpLoadSuccess() {

            }

            @Override
            public void onDpLoadFailed() {
                // A failed load clears the check mark, so the row shows the prepare step as not
                // done. The engine reference stays set.
                datas.get(position).isCheck = false;
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onTimeOut() {
                // A timeout clears the row like a failure and also shows a dialog, but only while
                // the fragment still has a context.
                datas.get(position).isCheck = false;
                adapter.notifyItemChanged(position);
                if (getContext() != null) {
                    showDialog(getContext(), "WebView加载超时！请稍后重试");
                }

            }
        });
    }


    /**
     * Row type ids matched by handleItemClick. The values are not contiguous (11 to 19 and 23 to
     * 30 are unused), so each one is a label rather than a list index.
     */
    public interface EventType {
        int DOC_PREPARED = 0;
        int DOC_SWAP_PARENT = 1;
        int DOC_PAGE = 2;
        int DOC_PAGE_SLIDER = 3;
        int DOC_HISTORY_META = 4;
        int DOC_ANIMATION = 5;
        int DOC_DRAWS = 6;
        int DOC_DRAWS_CLEAR = 7;
        int DOC_RESET_WEB = 8;
        int DOC_RESET_DP = 9;
        int DOC_RESIZE_DP = 10;
        int DOC_SET_SCROLL_ENABLE = 20;
        int DOC_SET_COVER_ENABLE = 21;
        int DOC_SET_BACKGROUND_COLOR = 22;
        int DOC_SET_SCALE_TYPE_1 = 31;
        int DOC_SET_SCALE_TYPE_2 = 32;
        int DOC_SET_SCALE_TYPE_3 = 33;
    }
}
