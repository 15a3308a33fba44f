/*
 * A one-item-high ListView wheel that spins through lottery users and slows down to land on a
 * chosen one. All motion runs through a main-looper Handler that posts itself a message every 16
 * ms. start() begins a constant-speed WHAT_SCROLL chain. stop() animates that speed down to
 * MIN_SCROLL_SPEED, then hands over to WHAT_DECREASE ticks, which work out the pixel distance to
 * the target, slow down linearly and finish with a WHAT_END correction plus the
 * AutoScrollEndListener. The inner WheelAdapter maps huge loop positions onto the data by modulo.
 * The scroll callbacks keep mCurrentPosition, the highlighted child and the selection, minute and
 * UI-finished listeners in step with whatever is at the top of the view.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bokecc.common.utils.Tools;
import com.bokecc.dwlivedemo.R;
import com.bokecc.common.utils.DensityUtil;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own scroll listener and its own one-shot global layout listener; init()
 * registers both.
 */
public class TimeChooseView extends ListView implements AbsListView.OnScrollListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The adapter is built at field initialisation, so it already exists when init() passes it to
     * super.setAdapter. Its empty list is the one setData later clears and refills.
     */
    private WheelAdapter mAdapter = new WheelAdapter(getContext(), new ArrayList<LotteryUserInfo>());

    /**
     * 选择项点击事件
     */
    private OnWheelChangeListener mOnWheelChangeListener;

    /**
     * 控制Item View的高度
     */
    private int itemHeightPixels = 0;

    /**
     * -1 means no position has been worked out yet; getCurrentPosition() reports it as 0, and
     * start() resets it to 0.
     */
    private int mCurrentPosition = -1;
    private Handler mHandler;

    /**
     * Pixels per tick at which stop()'s animator ends and the linear slowdown begins. It is also
     * the shortest remaining distance accepted before an extra full turn is added.
     */
    private static final int MIN_SCROLL_SPEED = 72;
    private static final int MAX_STOP_SPEED = 0;
    private static final int WHAT_SCROLL = 1;
    private static final int WHAT_DECREASE = 2;
    private static final int WHAT_END = 3;
    /**
     * mMaxScrollSpeed is where stop()'s animator starts. mCrtScrollSpeed is the pixels scrolled
     * per 16 ms tick. mFloatSpeed holds the unrounded slowdown speed, so deltas smaller than a
     * pixel still add up.
     */
    private int mMaxScrollSpeed;
    private int mCrtScrollSpeed;
    private float mFloatSpeed;

    private ValueAnimator mScrollSpeedAnimator;

    /**
     * Writing each animated value straight into mCrtScrollSpeed makes the running WHAT_SCROLL
     * ticks slow down while the animator runs, with no extra messages.
     */
    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mCrtScrollSpeed = (int) animation.getAnimatedValue();
        }
    };
    /**
     * The users last passed to setItems or setItem. Both the distance maths and onGlobalLayout
     * read its size, so it must be set before layout and before stop()'s slowdown.
     */
    private List<LotteryUserInfo> list;
    /**
     * mFinalIndex is the target index in list. mActualDistance counts the pixels scrolled during
     * DECREASE ticks. mDistance stays -1 until the first DECREASE tick works out the distance.
     */
    private int mFinalIndex;
    private int mActualDistance;
    private int mDistance = -1;

    /**
     * Speed removed on each DECREASE tick, in pixels per tick.
     */
    private float mDelta;

    /**
     * Sizes in dp of the measured view and of each item, so exactly one item fills the view.
     */
    private static final int WIDTH = 60;
    private static final int HEIGHT = 85;

    public TimeChooseView(Context context) {
        super(context);

        init();
    }

    public TimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TimeChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Turns on looping, resets the counters and sets a constant speed. Removing any pending
     * WHAT_SCROLL before sending a new one keeps a single tick chain, so the list does not move
     * twice per frame.
     */
    public void start(int maxScrollSpeed) {
        Tools.log("setLotteryAction", "start list == " + (list == null || list.size() == 0 ? "null" : list.size()));
        mAdapter.setLoop(true);
        mCurrentPosition = 0;
        mActualDistance = 0;
        mMaxScrollSpeed = maxScrollSpeed;
        mCrtScrollSpeed = maxScrollSpeed;
        mHandler.removeMessages(WHAT_SCROLL);
        mHandler.sendEmptyMessage(WHAT_SCROLL);
    }

    /**
     * Stores the target user and resets mDistance so the next DECREASE phase works the distance
     * out again.
     */
    public void stop(int finalIndex) {
        Tools.log("setLotteryAction", "stop list == " + (list == null || list.size() == 0 ? "null" : list.size()));
        mDistance = -1;
        mFinalIndex = finalIndex;
        // Any earlier animator is detached and then cancelled. Otherwise its end callback would
        // start a second DECREASE sequence.
        if (mScrollSpeedAnimator != null) {
            mScrollSpeedAnimator.removeUpdateListener(mUpdateListener);
            mScrollSpeedAnimator.removeAllListeners();
            mScrollSpeedAnimator.cancel();
        }
        // The speed falls from the maximum to MIN_SCROLL_SPEED over DECREASE_SPEED_DURATION, which
        // is 400 ms or about 25 ticks of 16 ms.
        mScrollSpeedAnimator = ValueAnimator.ofInt(mMaxScrollSpeed, MIN_SCROLL_SPEED);
        mScrollSpeedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The SCROLL chain is stopped before DECREASE starts, so only one chain moves the
                // list during the slowdown.
                mHandler.removeMessages(WHAT_SCROLL);
                mHandler.sendEmptyMessage(WHAT_DECREASE);
            }
        });
        mScrollSpeedAnimator.addUpdateListener(mUpdateListener);
        mScrollSpeedAnimator.setDuration(DECREASE_SPEED_DURATION);
        mScrollSpeedAnimator.start();
        // Restarts a single SCROLL chain so the slowing speed is actually applied while the
        // animator runs.
        mHandler.removeMessages(WHAT_SCROLL);
        mHandler.sendEmptyMessage(WHAT_SCROLL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending scroll and decrease messages would otherwise keep running, and calling back,
        // after the view has left the window. The animator is cancelled first, because its end
        // callback posts a decrease message.
        if (mScrollSpeedAnimator != null) {
            mScrollSpeedAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * _setItems throws IllegalArgumentException on null or empty input before list is assigned, so
     * on failure list keeps its previous value.
     */
    public void setItems(List<LotteryUserInfo> items) {
        _setItems(items);
        list = items;
    }

    /**
     * Wraps one user in a new list, which is never empty, so _setItems cannot throw here.
     */
    public void setItem(LotteryUserInfo items) {
        List<LotteryUserInfo> list = new ArrayList<>();
        list.add(items);
        this.list = list;
        _setItems(list);
    }

    /**
     * Only checks that the offset lies between 1 and 3.
     *
     * @param offset
     */
    public void setOffset(int offset) {
        if (offset < 1 || offset > 3) {
            throw new IllegalArgumentException("Offset must between 1 and 3");
        }
    }

    /**
     * Pixel distance from the current top child to the top of item index, wrapping past the end of
     * list. The top child's data is matched by indexOf, which finds the first equal entry. Example
     * with an 85 px item, 5 users, top child at y = -30 showing user 3, and index 1: (-30 + 85) +
     * (5 - 1 - 3 + 1) * 85 = 55 + 170 = 225.
     */
    private int getListViewScrollY(ListView listView, int index) {

        //获取选中第一项
        TimeChooseItemView view = (TimeChooseItemView) listView.getChildAt(0);
        int firstItemY = view.getTop();
        LotteryUserInfo firstData = view.getData();
        int realPosition = list.indexOf(firstData);
        //预计的滚动距离
        int distance = 0;
        int heightPx = DensityUtil.dp2px(getContext(), 85);

        //如果前第一项的top>=0，表示该项未到达listview顶端
        if (firstItemY >= 0) {
            // When the top child is fully in view, the distance is its own top plus whole items.
            // For example, top = 0, realPosition 3 and index 4 give 85.
            if (index >= realPosition) {
                //需要滚动的距离为
                distance = firstItemY + heightPx * (index - realPosition);
            } else {
                distance = firstItemY + heightPx * (list.size() - realPosition + index);
            }
        } else {
            // When the top child is partly scrolled off, the distance counts from the next child's
            // top, which is firstItemY + heightPx, so one item fewer is added.
            if (index > realPosition) {
                distance = (firstItemY + heightPx) + (index - realPosition - 1) * heightPx;
            } else {
                distance = (firstItemY + heightPx) + (list.size() - 1 - realPosition + index) * heightPx;
            }
        }

        return distance;
    }

    /**
     * 自动滑动结束监听
     */
    private AutoScrollEndListener mAutoScrollListener;

    public interface AutoScrollEndListener {
        void onScrollEnd();
    }

    public void setAutoScrollEndListener(AutoScrollEndListener autoScrollListener) {
        this.mAutoScrollListener = autoScrollListener;
    }

    private void init() {
        // Tied to the main looper, so every tick scrolls the list on the UI thread. Each message
        // type reschedules itself, which is what keeps a phase running.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick scrolls by the current speed and posts the next one. The chain runs
                // until removeMessages stops it.
                if (msg.what == WHAT_SCROLL) {
                    scrollListBy(crtSpeed());
                    sendEmptyMessageDelayed(WHAT_SCROLL, 16);
                } else if (msg.what == WHAT_DECREASE) {
                    // Decelerate evenly so the list stops at the final index
                    if (mDistance == -1) {
                        // Worked out only on the first DECREASE tick, from the list's layout at
                        // that moment.
                        mDistance = getListViewScrollY(TimeChooseView.this, mFinalIndex);
                        // A distance too short for the slowdown goes on one more full turn of the
                        // list to the same user.
                        if (mDistance < MIN_SCROLL_SPEED) {
                            mDistance += list.size() * DensityUtil.dp2px(getContext(), HEIGHT);
                        }
                        // Worked backwards from a linear slowdown. Starting at v =
                        // MIN_SCROLL_SPEED and dropping by d each tick, the list covers about (v/d
                        // + 1) * v / 2 pixels, so d = v / (2D/v - 1). For example, D = 720 gives
                        // 72 / (1440/72 - 1) = 72/19, about 3.79 px less per tick.
                        mDelta = MIN_SCROLL_SPEED / (((mDistance * 2.0f) / MIN_SCROLL_SPEED) - 1);
                        mFloatSpeed = mCrtScrollSpeed;
                    }
                    // Counts the pixels actually scrolled so WHAT_END can make up the rounding
                    // difference.
                    mActualDistance += mCrtScrollSpeed;
                    scrollListBy(mCrtScrollSpeed);
                    // The slowdown goes on while the float speed is above zero. Once it reaches
                    // zero or below, one END tick follows.
                    if (mFloatSpeed > 0) {
                        mFloatSpeed -= mDelta;
                        mCrtScrollSpeed = Math.round(mFloatSpeed);
                        sendEmptyMessageDelayed(WHAT_DECREASE, 16);
                    } else {
                        sendEmptyMessageDelayed(WHAT_END, 16);
                    }
                } else if (msg.what == WHAT_END) {
                    // Scrolls the leftover difference, which may be positive or negative, so the
                    // total scrolled equals mDistance and the target item sits at the top.
                    scrollListBy(mDistance - mActualDistance);
                    Log.e("###", "mDistance = " + mDistance + "_ mActualDistance" + mActualDistance + "_finalIndex + " + mFinalIndex);
                    if (mAutoScrollListener != null) {
                        mAutoScrollListener.onScrollEnd();
                    }
                }
            }
        };
        // A SCROLL chain starts at once. mCrtScrollSpeed is 0 until start() or stop() sets it, so
        // these ticks scroll nothing at first.
        mHandler.sendEmptyMessage(WHAT_SCROLL);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(0);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDividerHeight(0);

        setOnScrollListener(this);
        // Nested scrolling is only enabled where the platform API exists, on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }

        // The layout listener is skipped in the layout editor preview, where there is no real
        // data.
        if (!this.isInEditMode()) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        super.setAdapter(mAdapter);

        //设置默认为true
        setCanLoop(true);
    }

    /**
     * Read by every SCROLL tick, so the animator's latest value takes effect on the next frame.
     */
    private int crtSpeed() {
        return mCrtScrollSpeed;
    }

    /**
     * Rejects null or empty data with an exception, so the adapter never loads an empty list
     * through this path.
     */
    private void _setItems(List<LotteryUserInfo> items) {
        Tools.log("setLotteryAction", "_setItems list == " + (items == null || items.size() == 0 ? "null" : items.size()));
        if (items == null || items.size() == 0) {
            throw new IllegalArgumentException("data are empty");
        }
        mAdapter.setData(items);
    }

    private void setCanLoop(boolean isLoop) {
        mAdapter.setLoop(isLoop);
    }

    /**
     * Seconds become whole minutes, truncated toward zero, and then an index. For example, 600 s
     * is 10 minutes, which gives index 1.
     */
    public void setSelectedIndexBySecond(long exitTime) {
        int minute = (int) (exitTime / 60); //向零取整
        int index = getIndexByMinute(minute);
        setSelectedIndex(index);
    }

    /**
     * Maps the index to a loop position and applies it after SECTION_DELAY (300 ms).
     * refreshCurrentPosition then runs against the laid-out children.
     */
    public void setSelectedIndex(final int index) {
        final int realItem = getRealPosition(index);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeChooseView.super.setSelection(realItem);
                refreshCurrentPosition();
            }
        }, SECTION_DELAY);
    }

    @Override
    public LotteryUserInfo getSelectedItem() {
        return mAdapter.getItem(getCurrentPosition());
    }

    /**
     * In loop mode this picks a multiple of count near the middle of Integer.MAX_VALUE, so the
     * wheel can scroll far either way. With count 5: 1073741823 / 5 = 214748364, times 5 is
     * 1073741820, plus position 2 gives 1073741822, and 1073741822 % 5 = 2.
     */
    private int getRealPosition(int position) {
        int count = mAdapter.getRealCount();
        if (count == 0) return 0;
        if (mAdapter.isLoop()) {
            int loopIndex = (Integer.MAX_VALUE / 2) / count;
            return loopIndex * count + position;
        }
        return position;
    }

    /**
     * 返回当前的index
     *
     * @return
     */
    public int getCurrentPosition() {
        return mCurrentPosition == -1 ? 0 : mCurrentPosition;
    }

    private void onSelectedCallback() {
        int index = getCurrentPosition();
        LotteryUserInfo value = getSelectedItem();
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onItemSelected(index, value);
        }

    }

    /**
     * Offsets up to 2 px are returned as they are, offsets under 12 px are clamped to ±2, and
     * larger ones are cut to a sixth. For example, 30 gives 5, -8 gives -2 and 1.5 gives 1.
     */
    private int obtainSmoothDistance(float y) {
        return Math.abs(y) <= 2 ? (int) y : (Math.abs(y) < 12 ? (y > 0 ? 2 : -2) : (int) (y / 6));
    }

    /**
     * The top child counts as current while it is shifted by no more than half an item; otherwise
     * the next one does. half = (count - 1) / 2 is added before the modulo. With 5 users:
     * curPosition 1073741820 → localPos 1073741822 → realPos 2. The selection callback fires only
     * when realPos changes.
     */
    private void refreshCurrentPosition() {
        View firstView = getChildAt(0);
        if (firstView == null) return;
        int height = itemHeightPixels;
        if (height == 0) return;

        int firstPosition = getFirstVisiblePosition();
        // In loop mode, first visible position 0 means the wheel has not yet been moved to its
        // middle position, so nothing is reported.
        if (mAdapter.isLoop() && firstPosition == 0) return;

        int curPosition;
        float y = getChildAt(0).getY();
        curPosition = Math.abs(y) <= height / 2 ? firstPosition : firstPosition + 1;
        int half = (mAdapter.getRealCount() - 1) / 2;
        int localPos = curPosition + half;
        refreshVisibleItems(firstPosition, localPos, half);

        int realPos = mAdapter.isLoop() ? (mAdapter.getRealCount() == 0 ? 0 : localPos % mAdapter.getRealCount()) : curPosition;
        if (realPos == mCurrentPosition) return;
        mCurrentPosition = realPos;

        onSelectedCallback();
    }

    /**
     * Marks only the child at selectedPosition as selected among the offset rows on either side of
     * it. Rows with no laid-out child are skipped.
     */
    private void refreshVisibleItems(int firstPosition, int selectedPosition, int offset) {
        for (int i = selectedPosition - offset; i <= selectedPosition + offset; i++) {
            View itemView = getChildAt(i - firstPosition);
            if (itemView == null) continue;
            if (itemView instanceof TimeChooseItemView) {
                refreshTextView(i, selectedPosition, (TimeChooseItemView) itemView);
            }
        }
    }

    private void refreshTextView(int position, int selectedPosition, TimeChooseItemView itemView) {
        itemView.setItemSelected(position == selectedPosition);
    }

    @Override
    public void onGlobalLayout() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (getChildCount() > 0 && itemHeightPixels == 0) {
            itemHeightPixels = getChildAt(0).getHeight();
            // With a zero height the listener is already removed, so itemHeightPixels stays 0 and
            // the snap and position code return early.
            if (itemHeightPixels == 0) return;

            int count = mAdapter.getRealCount();

            int scrollHeight = itemHeightPixels * list.size();
            getLayoutParams().height = scrollHeight;

            int firstPosition = getFirstVisiblePosition();
            int curPosition = getCurrentPosition();
            int half = count / 2;
            refreshVisibleItems(firstPosition, curPosition + half, half);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = DensityUtil.dp2px(getContext(), WIDTH);
        int itemHeight = DensityUtil.dp2px(getContext(), HEIGHT);

        super.onMeasure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public static final int SMOOTH_SCROLL_DURATION = 1200;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state cancels a pending UI-finished callback, so that callback only follows
        // the last idle state.
        if (scrollState != SCROLL_STATE_IDLE) {
            removeCallbacks(mScrollFinishRunnable);
            return;
        }

        View firstView = getChildAt(0);
        if (firstView == null) return;
        float firstItemY = firstView.getY();
        // An item already aligned, or an unknown item height, needs no snap.
        if ((int) firstItemY == 0 || itemHeightPixels == 0) return;
        // Offsets under half an item snap back toward this child; larger ones move toward the next
        // child, using itemHeightPixels + firstItemY.
        if (Math.abs(firstItemY) < (itemHeightPixels / 2)) {
            smoothScrollBy(obtainSmoothDistance(firstItemY), SMOOTH_SCROLL_DURATION);
        } else {
            smoothScrollBy(obtainSmoothDistance(itemHeightPixels + firstItemY), SMOOTH_SCROLL_DURATION);
        }

        removeCallbacks(mScrollFinishRunnable);
        // The minute is reported at once, and the UI-finished callback only after the smooth
        // scroll's duration.
        callScrollFinished(getMinuteByIndex(getCurrentPosition()));
        postDelayed(mScrollFinishRunnable, SMOOTH_SCROLL_DURATION);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount != 0) refreshCurrentPosition();
    }

    /**
     * The inverse of getMinuteByIndex, in 5-minute steps: 5 minutes ↔ index 0, 10 ↔ 1.
     */
    private int getIndexByMinute(int minute) {
        return minute / 5 - 1;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.mOnWheelChangeListener = listener;
    }

    public interface OnWheelChangeListener {
        void onItemSelected(int index, LotteryUserInfo value);
    }

    private OnScrollFinishedListener mListener;
    private OnScrollUiFinishedListener mUiFinishedListener;

    public interface OnScrollFinishedListener {
        void onScrollFinished(int minute);
    }

    public interface OnScrollUiFinishedListener {
        void onScrollUiFinished();
    }

    public void setOnScrollFinishListener(OnScrollFinishedListener listener) {
        this.mListener = listener;
    }

    public void setOnScrollUiFinishListener(OnScrollUiFinishedListener listener) {
        this.mUiFinishedListener = listener;
    }

    public static final int SECTION_DELAY = 300;
    private static final int DECREASE_SPEED_DURATION = 400;

    private void callScrollFinished(int minute) {
        if (mListener != null) {
            mListener.onScrollFinished(minute);
        }
    }

    private void callScrollUiFinished() {
        if (mUiFinishedListener != null) {
            mUiFinishedListener.onScrollUiFinished();
        }
    }

    private int getMinuteByIndex(int index) {
        return (index + 1) * 5;
    }

    private Runnable mScrollFinishRunnable = new Runnable() {
        @Override
        public void run() {
            callScrollUiFinished();
        }
    };

    /**
     * Maps ListView positions onto the users and builds TimeChooseItemView rows with their "more"
     * click handling.
     */
    private class WheelAdapter extends BaseAdapter {

        private List<LotteryUserInfo> data = new ArrayList<>();
        private Context mContext;

        public WheelAdapter(Context context, List<LotteryUserInfo> items) {
            this.data = items;
            this.mContext = context;
        }

        public final int getRealCount() {
            return data.size();
        }

        //是否可以轮播
        private boolean isLoop = false;

        @Override
        public final int getCount() {
            // Loop mode reports Integer.MAX_VALUE rows so the wheel never reaches an end.
            // Otherwise there are 2n - 1 rows, with hidden padding around the real ones.
            return isLoop ? Integer.MAX_VALUE : (data.size() > 0 ? data.size() + data.size() - 1 : 0);
        }

        @Override
        public boolean isEnabled(int position) {
            // Marks every row disabled, so the ListView treats none of them as a selectable item.
            // Clicks come only from the OnClickListener attached in getView.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public final long getItemId(int position) {
            return isLoop ? (data.size() > 0 ? position % data.size() : position) : position;
        }

        @Override
        public final LotteryUserInfo getItem(int position) {
            if (isLoop) {
                return data.size() > 0 ? data.get(position % data.size()) : null;
            } else {
                // Without looping, positions past the end are clamped to the last user.
                int count = data.size() <= position ? data.size() - 1 : position;
                return data.get(count);
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Without looping, rows n/2 up to n/2 + n - 1 show users 0 to n - 1, and the rest get
            // -1. For example, with n = 3 there are 5 rows: rows 1, 2 and 3 show users 0, 1 and 2,
            // and rows 0 and 4 are hidden.
            int index = isLoop ? (this.data.size() != 0 ? position % this.data.size() : 0) : (position >= data.size() / 2 && position < data.size() / 2 + data.size() ? position - data.size() / 2 : -1);

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                TimeChooseItemView itemView = new TimeChooseItemView(parent.getContext());
                itemView.setItemHeight(DensityUtil.dp2px(mContext, 85));
                holder.itemView = itemView;
                convertView = holder.itemView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (!isLoop) {
                holder.itemView.setVisibility(index == -1 ? View.INVISIBLE : View.VISIBLE);
            }
            // Hidden padding rows still bind user 0, so a recycled view always has data.
            final int finalPosition = index == -1 ? 0 : index;
            if (data != null && data.size() != 0) {
                holder.itemView.setData(data.get(finalPosition));
                // A new listener is set on each bind with the row's index captured. It calls
                // clickMore only for a user whose local avatar is the "more" icon.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击+的时候展开更多用户
                        if (onClickMoreListener != null && data.get(finalPosition).getLocalavatar() != 0
                                && data.get(finalPosition).getLocalavatar() == R.mipmap.icon_local_more) {
                            onClickMoreListener.clickMore();
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Notifies the list only when the flag actually changes, because that changes getCount and
         * the mapping of positions to users.
         */
        public final WheelAdapter setLoop(boolean isLoop) {
            if (isLoop != this.isLoop) {
                this.isLoop = isLoop;
                super.notifyDataSetChanged();
            }
            return this;
        }

        /**
         * Copies the users into the adapter's own list, clearing it first, so later changes to the
         * caller's list do not reach the adapter.
         */
        public final WheelAdapter setData(List<LotteryUserInfo> items) {
            data.clear();
            if (items != null) {
                data.addAll(items);
            }

            Tools.log("setLotteryAction", "WheelAdapter setData data ==" + data.size());

            super.notifyDataSetChanged();

            return this;
        }

        public List<LotteryUserInfo> getData() {
            return data;
        }

        public boolean isLoop() {
            return isLoop;
        }

        private class ViewHolder {
            TimeChooseItemView itemView;
        }
    }

    /**
     * Each wheel keeps its own listener.
     */
    private OnClickMoreListener onClickMoreListener;

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public interface OnClickMoreListener {
        void clickMore();
    }
}
