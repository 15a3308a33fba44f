/*
 * A notice bar that shows one text line and a close button. Closing hides the bar first and then
 * tells the single registered listener. setNotice needs initView to have run, because contentView
 * is set there.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.ui.chat.support.BaseChatLayout;

/**
 * 翻页通告控件
 */
public class NoticeFloatLayout extends BaseChatLayout {

    private TextView contentView;
    private ImageView closeButton;
    /**
     * Only one listener is held; setting a new one replaces the old, and null is allowed.
     */
    private NoticeFloatListener listener;

    public NoticeFloatLayout(Context context) {
        super(context);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // View.inflate with this as root attaches the layout and returns this, so the lookups
        // search this view.
        View view = View.inflate(getContext(), R.layout.cc_chat_layout_live_notice_float, this);
        contentView = view.findViewById(R.id.cc_chat_tv_notice_float_content);
        closeButton = view.findViewById(R.id.cc_chat_iv_notice_float_close);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before notifying, so the listener already sees the bar as gone.
                setVisibility(GONE);
                // 通知点击关闭了
                notifyClosed();
            }
        });
    }

    public void setNotice(String notice) {
        contentView.setText(notice);
    }

    public void setNoticeFloatListener(NoticeFloatListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener, closing only hides the bar.
     */
    private void notifyClosed() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public interface NoticeFloatListener {
        void onClose();
    }

}
