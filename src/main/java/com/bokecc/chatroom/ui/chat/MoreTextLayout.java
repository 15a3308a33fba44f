/*
 * Shows one chat message in full: an avatar, a nickname coloured by role, and the text with emoji
 * spans, plus close and copy buttons. Every constructor inflates the views, so setData can be
 * called right after construction, and each call makes the layout visible again.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.chat.model.ChatMessageData;
import com.bokecc.chatroom.ui.chat.support.ChatTextUtils;
import com.bokecc.chatroom.ui.chat.support.EmojiSpanUtils;
import com.bokecc.chatroom.ui.chat.support.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class MoreTextLayout extends LinearLayout{

    /**
     * Kept for inflation, Glide loading and the clipboard lookup.
     */
    private Context context ;

    /**
     * inflate with attachToRoot true returns the root, which is this layout itself, so closing
     * hides the whole view.
     */
    private View contentView;

    private HeadView headIcon ;

    private TextView nickView , textView ;

    /**
     * The raw text from the last setData, without emoji spans; it is null before the first call.
     */
    private String copyText ;

    public MoreTextLayout(Context context) {
        super(context);
        this.context = context ;
        initViews();
    }

    /**
     * A null message is ignored, and the views keep their earlier content.
     */
    public void setData(ChatMessageData messageData, List<EmojiBean.EmojiDetail> emojiDetails) {
        if (messageData == null) {
            return;
        }

        setData(messageData.getHeadUrl(), messageData.getRole(), messageData.getNickName(), messageData.getContent(), emojiDetails);
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.cc_chat_all_text_layout ,this , true);
        headIcon = (HeadView)findViewById(R.id.cc_chat_header_icon);
        nickView = (TextView) findViewById(R.id.cc_chat_nick);
        textView = (TextView) findViewById(R.id.cc_chat_all_text);
        findViewById(R.id.cc_chat_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.cc_chat_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the plain message text through the clipboard service's setText.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyText);
                ToastUtils.show(getContext(), "", Toast.LENGTH_SHORT);
            }
        });
    }

    public void setData(String headUrlStr , String role ,String nick ,String text ,List<EmojiBean.EmojiDetail> emojiDetails){
        copyText = text ;
        // A null or empty URL uses the role's default icon; otherwise Glide shows a placeholder
        // while the image loads.
        if(TextUtils.isEmpty(headUrlStr)){
            headIcon.setImageResource(ChatTextUtils.getDefaultHeadIcon(role));
        }else{

            Glide.with(context).load(headUrlStr)
                    .placeholder(R.drawable.cc_chat_user_head_icon)
                    .into(headIcon);
        }
        nickView.setText(ChatTextUtils.formatNickName(nick));
        nickView.setTextColor(ChatTextUtils.getRoleColor(role));
        // Emoji parsing runs only when the list is non-empty; otherwise the text is set as it is.
        if(emojiDetails == null || emojiDetails.size() == 0){
            textView.setText(text);
        }else{
            textView.setText(EmojiSpanUtils.parseEmoji(context , new SpannableString(text) ,emojiDetails));
        }
        // Undoes an earlier close, which set this same view to GONE.
        setVisibility(View.VISIBLE);
    }

    public MoreTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        initViews();
    }

    public MoreTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        initViews();
    }
}
