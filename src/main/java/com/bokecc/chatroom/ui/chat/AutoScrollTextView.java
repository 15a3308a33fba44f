/*
 * Cycles queued ScrollMessage items through a TextSwitcher one line at a time, each sliding up
 * into view. When the queue runs dry it clears itself and tells its listener to hide. addMessage
 * merges updates into a queued entry with the same id or appends a new one, caps the queue at 10,
 * and starts the cycle when needed. messageHandler then drives the cycle, posting MSG_SCROLL_NEXT
 * every animDuration + scrollDuration ms and a final MSG_CLEAR. Sizes and timings come from the
 * CCChatAutoScrollTextView attributes read in the constructor.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.ScrollMessage;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 自动更新TextView
 */
public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String OPEN_MARK = "【";
    private static final String CLOSE_MARK = "】";
    private static final String ELLIPSIS = "...";
    /**
     * Handler message codes: one shows the next queued message, the other clears the text after
     * the queue empties.
     */
    private static final int MSG_SCROLL_NEXT = 1001;
    private static final int MSG_CLEAR = 1002;
    private int scrollDuration = 500;// 下滚动画时长
    private int animDuration = 1500;// 每条消息停留时长
    private float textSize = 24f;// 文本大小
    private int padding = 20;// 间距
    private int textColor = Color.BLACK;// 文本颜色

    private Context context;
    /**
     * Pending messages, oldest first. The queue is created in setupAnimations and drained by
     * messageHandler.
     */
    private LinkedList<ScrollMessage> messageQueue;
    /**
     * Receives onStart when a cycle starts and onHide after the text is cleared.
     */
    private AutoScrollView.AutoScrollListener listener;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CCChatAutoScrollTextView);
        // Defaults apply when an attribute is absent. Dimensions come back in pixels, so the 13
        // and 20 defaults are raw pixel values.
        this.textSize = ta.getDimension(R.styleable.CCChatAutoScrollTextView_textSize, 13f);
        this.padding = (int) ta.getDimension(R.styleable.CCChatAutoScrollTextView_padding, 20f);
        this.scrollDuration = ta.getInteger(R.styleable.CCChatAutoScrollTextView_scrollDuration, 500);
        this.animDuration = ta.getInteger(R.styleable.CCChatAutoScrollTextView_animDuration, 1500);
        this.textColor = ta.getColor(R.styleable.CCChatAutoScrollTextView_textColor, Color.BLACK);
        ta.recycle();
        // Each slide distance is the padding on both sides plus the text size, both already in
        // pixels, so one line moves by its own height. For example, padding 20 and size 13 gives
        // 40 + 13 = 53px.
        setupAnimations(padding * 2 + textSize);
    }

    public void setListener(AutoScrollView.AutoScrollListener listener) {
        this.listener = listener;
    }

    private void setupAnimations(float textHeight) {
        if (PatchProxy.proxy(new Object[]{new Float(textHeight)}, this, changeQuickRedirect, false, 262, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        messageQueue = new LinkedList<>();
        // setFactory calls makeView for the switcher's two text views, so padding, color and size
        // must already be read, which the constructor does before calling this method.
        setFactory(this);

        // New text enters from one line below and old text leaves one line above, both over
        // scrollDuration, which gives an upward scroll.
        Animation in = new TranslateAnimation(0, 0, textHeight, 0);
        in.setDuration(scrollDuration);
        in.setInterpolator(new AccelerateInterpolator());

        Animation out = new TranslateAnimation(0, 0, 0, -textHeight);
        out.setDuration(scrollDuration);
        out.setInterpolator(new AccelerateInterpolator());

        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 264, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        TextView t = new TextView(context);
        t.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        // The same padding on every side matches the 2 × padding part of the slide distance.
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        // Text size is read with getDimension, which returns pixels.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return t;
    }

    private final Handler messageHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 265, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case AutoScrollTextView.MSG_SCROLL_NEXT:
                    // When the queue is empty, the last message stays up for one more display
                    // period before the text is cleared.
                    if (AutoScrollTextView.this.messageQueue.size() <= 0) {
                        sendEmptyMessageDelayed(AutoScrollTextView.MSG_CLEAR, animDuration);
                        return;
                    }
                    ScrollMessage message = messageQueue.pollFirst();
                    if (message == null) {
                        return;
                    }
                    StringBuilder content = new StringBuilder();
                    if (!TextUtils.isEmpty(message.getPrefix())) {
                        content.append(message.getPrefix());
                    }
                    content.append(OPEN_MARK);
                    // Names longer than 10 characters are cut to 10 followed by "..."; prefix "Hi
                    // " and name "abcdefghijkl" give "Hi 【abcdefghij...】", followed by any suffix.
                    content.append(message.getName().length() > 10 ? message.getName().substring(0, 10) + ELLIPSIS : message.getName());
                    content.append(CLOSE_MARK);
                    if (!TextUtils.isEmpty(message.getSuffix())) {
                        content.append(message.getSuffix());
                    }
                    setText(content.toString());
                    // The next step comes after the text has stayed animDuration ms plus the slide
                    // time: 1500 + 500 = 2000 ms with the defaults.
                    sendEmptyMessageDelayed(MSG_SCROLL_NEXT, animDuration + scrollDuration);
                    return;
                case AutoScrollTextView.MSG_CLEAR:
                    setText("");
                    if (listener != null) {
                        listener.onHide();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    public void addMessage(ScrollMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 263, new Class[]{ScrollMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // A message whose id is already queued only refreshes that entry's extra, prefix and
        // suffix. It keeps its place and does not restart the cycle.
        boolean hit = false;
        LinkedList<ScrollMessage> linkedList = this.messageQueue;
        if (linkedList != null) {
            Iterator<ScrollMessage> it = linkedList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ScrollMessage item = it.next();
                if (item.getId().equals(message.getId())) {
                    item.setExtra(message.getExtra());
                    item.setPrefix(message.getPrefix());
                    item.setSuffix(message.getSuffix());
                    hit = true;
                    break;
                }
            }
        }
        if (!hit) {
            // Cancels any pending clear, so the new message is not wiped and the view is not
            // hidden.
            messageHandler.removeMessages(MSG_CLEAR);
            if (this.messageQueue == null) {
                this.messageQueue = new LinkedList<>();
            }
            // When 10 messages are pending, the oldest is dropped to make room.
            if (this.messageQueue.size() >= 10) {
                this.messageQueue.removeFirst();
            }
            this.messageQueue.addLast(message);
            // Starts a cycle when the view is not visible or no next step is pending, as after a
            // clear. Otherwise the running cycle will reach the new message in turn.
            if (getVisibility() != View.VISIBLE || !messageHandler.hasMessages(MSG_SCROLL_NEXT)) {
                if (this.listener != null) {
                    this.listener.onStart();
                }
                messageHandler.sendEmptyMessage(MSG_SCROLL_NEXT);
            }
        }
    }
}
