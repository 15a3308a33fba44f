/*
 * Floating notice panel that shows the notice text and lets the user dismiss it. initViews
 * inflates the layout and wires the close button. Tapping the button hides the panel, then calls
 * onShowTips on the listener if one is set.
 */
package com.bokecc.livemodule.live.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.livemodule.view.BaseRelativeLayout;

/**
 * describe：公告拓展
 */


public class NoticeFloatLayout extends BaseRelativeLayout {
    private TextView tvNoticeFloatContent;
    private ImageView ivNoticeFloatClose;
    /**
     * Optional; while it is null, closing only hides the panel.
     */
    private OnNoticeFloatListener noticeFloatListener;

    public void setNoticeFloatListener(OnNoticeFloatListener noticeFloatListener) {
        this.noticeFloatListener = noticeFloatListener;
    }

    /**
     * Needs initViews to have run first; before that, the text view field is null.
     */
    public void setNotice(String content) {
        tvNoticeFloatContent.setText(content);
    }

    @Override
    public void initViews() {
        View root = View.inflate(getContext(), R.layout.layout_live_notice_float, this);
        tvNoticeFloatContent = root.findViewById(R.id.tv_notice_float_content);
        ivNoticeFloatClose = root.findViewById(R.id.iv_notice_float_close);
        ivNoticeFloatClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel hides itself before the listener is told, so the listener already sees
                // it as gone.
                setVisibility(GONE);
                showNoticeOpenTips();
            }
        });
    }

    private void showNoticeOpenTips() {
        if (noticeFloatListener != null) {
            noticeFloatListener.onShowTips();
        }
    }


    public NoticeFloatLayout(Context context) {
        super(context);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Implemented by the host, which is notified after the user closes the panel.
     */
    public interface OnNoticeFloatListener {
        void onShowTips();
    }


}
