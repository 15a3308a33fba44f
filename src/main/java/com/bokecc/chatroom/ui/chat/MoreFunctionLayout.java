/*
 * Hosts a floating action menu with announcement and private-chat items, a stack of reminder
 * banners, a paging notice bar with a timed tip, and a private chat panel, and keeps their
 * visibility in step. Menu clicks arrive in onFabClick and banner taps in remindListener. Both
 * call hidePrivateChat before opening a panel and report each change to the AnnounceListener,
 * which is also handed to the private chat panel. Adding and removing banners is posted to the
 * view's message queue, so it runs on the UI thread in the order it was posted. Setters that
 * forward to privateChatLayout need initView to have run, because the field is null until then.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.PrivateMessage;
import com.bokecc.chatroom.ui.ChatRoomUi;
import com.bokecc.chatroom.ui.chat.privatechat.listener.PrivateTextListener;
import com.bokecc.chatroom.ui.chat.model.ChatMessageData;
import com.bokecc.chatroom.ui.chat.support.BaseChatLayout;
import com.bokecc.common.utils.DensityUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 私聊和公告聊天主区域，包含提醒栏和私聊面板，控制它们的显示隐藏
 */
public class MoreFunctionLayout extends BaseChatLayout implements FabClickListener, ChatLayoutListener {

    /**
     * Tags stored on the menu items; onFabClick compares the clicked item's boxed Integer tag
     * against these values with equals.
     */
    private static final int ANNOUNCE_ID = 1;
    private static final int PRIVATE_CHAT_ID = 3;

    private LivePrivateChatLayout privateChatLayout;

    /**
     * Vertical container of RemindLayout banners; the listener below sets it to GONE once its last
     * child is removed.
     */
    private LinearLayout remindLayout;

    private NoticeFloatLayout noticeLayout;
    private MoreFunctionFab fab;

    private RelativeLayout noticeTipsLayout;

    private ChatRoomManagerImpl chatManager;

    /**
     * Shared by every banner that addRemind creates. A tap opens the matching panel, then removes
     * the tapped banner and hides the container when it becomes empty.
     */
    private RemindLayout.RemindListener remindListener = new RemindLayout.RemindListener() {
        @Override
        public void onRemindClick(RemindLayout remind, RemindLayout.RemindType type) {
            // hidePrivateChat first reports both panels closed, so for an announcement tap the
            // listener sees announce false and then true.
            if (type == RemindLayout.RemindType.ANNOUNCE) {
                hidePrivateChat();
                if (announceListener != null) {
                    announceListener.onAnnounceVisibilityChanged(true);
                }
            } else if (type == RemindLayout.RemindType.PRIVATE_CHAT) {
                // The panel is closed and then opened again, so the listener receives private chat
                // false followed by true.
                hidePrivateChat();
                privateChatLayout.setVisibility(View.VISIBLE);
                if (announceListener != null) {
                    announceListener.onPrivateChatVisibilityChanged(true);
                }
            }

            // The tapped banner is removed whatever its type, including types not matched above.
            remindLayout.removeView(remind);
            if (remindLayout.getChildCount() <= 0) {
                remindLayout.setVisibility(GONE);
            }
        }

        @Override
        public void onRemindClose(RemindLayout remind) {
            remindLayout.removeView(remind);
            if (remindLayout.getChildCount() <= 0) {
                remindLayout.setVisibility(GONE);
            }
        }
    };

    public MoreFunctionLayout(Context context) {
        super(context);
        init();
    }

    public MoreFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Nothing happens here; the child views are built in initView.
     */
    private void init() {
    }

    @Override
    public void initView() {
        // With attachToRoot true, the inflated children are added straight into this layout.
        LayoutInflater.from(context).inflate(R.layout.cc_chat_live_portrait_more_function, this, true);
        remindLayout = (LinearLayout) findViewById(R.id.cc_chat_ll_remind);
        privateChatLayout = (LivePrivateChatLayout) findViewById(R.id.cc_chat_private_chat_layout);
        // Passes on whatever manager is set so far, which may be null; setChatManager forwards it
        // again later.
        privateChatLayout.setChatManager(chatManager);
        noticeLayout = (NoticeFloatLayout) findViewById(R.id.cc_chat_notice_layout);
        noticeTipsLayout = findViewById(R.id.cc_chat_rl_notice_float_tips);
        fab = (MoreFunctionFab) findViewById(R.id.cc_chat_fab_top);
        // Only the announcement item is added at view creation; the private-chat item comes later
        // through initPrivateChatFab.
        initAnnounceFab();
        fab.setFabClickListener(this);
    }

    private AnnounceListener announceListener;

    /**
     * The same listener is given to the private chat panel, which exists only after initView.
     */
    public void setAnnounceListener(AnnounceListener announceListener) {
        this.announceListener = announceListener;
        privateChatLayout.setListener(announceListener);
    }

    public interface AnnounceListener {
        void onAnnounceVisibilityChanged(boolean show);

        void onPrivateChatVisibilityChanged(boolean show);

        void onNoticeChanged(boolean show, String notice);
    }

    /**
     * 显示私聊对话框
     */
    public void showPrivateChat() {
        // The listener gets true, then false for both panels from hidePrivateChat, then true
        // again, so the last state it sees is open.
        if (announceListener != null) {
            announceListener.onPrivateChatVisibilityChanged(true);
        }
        hidePrivateChat();
        privateChatLayout.setVisibility(View.VISIBLE);
        if (announceListener != null) {
            announceListener.onPrivateChatVisibilityChanged(true);
        }
    }

    /**
     * 私聊对话框是否显示
     */
    public boolean getPrivateLayoutShow() {
        return privateChatLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 获取当前 privateChat 选定用户的 id
     */
    public String getToUserId() {
        return privateChatLayout.getToUserId();
    }

    /**
     * 获取当前 privateChat 选定用户的 name
     */
    public String getToUserName() {
        return privateChatLayout.getToUserName();
    }

    public void setChatManager(ChatRoomManagerImpl chatManager) {
        this.chatManager = chatManager;
        privateChatLayout.setChatManager(chatManager);
    }

    public void setPrivateChatBack(LivePrivateChatLayout.PrivateChatBackListener listener) {
        privateChatLayout.setPrivateChatBack(listener);
    }

    /**
     * A View can have only one parent, and adding a view that already has one throws
     * IllegalStateException, so the view is detached first.
     */
    public void setPrivateChatView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.privateChatLayout.setPrivateChatView(view);
    }

    public void setPrivateTextListener(PrivateTextListener listener) {
        privateChatLayout.setPrivateTextListener(listener);
    }

    /**
     * 隐藏私聊面板和公告面板
     */
    private void hidePrivateChat() {
        // Both panels are reported closed, but only privateChatLayout is hidden here; showing the
        // announcement is left to the listener.
        if (announceListener != null) {
            announceListener.onAnnounceVisibilityChanged(false);
            announceListener.onPrivateChatVisibilityChanged(false);
        }
        privateChatLayout.setVisibility(View.GONE);
    }

    /**
     * 移除指定类型的提醒
     */
    private void removeRemindByType(final RemindLayout.RemindType type) {
        // Posted so it runs after any queued addRemind runnables. The search stops at the first
        // banner of the type, and addRemind keeps at most one per type.
        post(new Runnable() {
            @Override
            public void run() {
                RemindLayout targetRemindLayout = null;
                if (remindLayout.getChildCount() > 0) {
                    for (int i = 0; i < remindLayout.getChildCount(); i++) {
                        if (remindLayout.getChildAt(i) instanceof RemindLayout) {
                            // This local variable shadows the field, so the container is reached
                            // through MoreFunctionLayout.this.
                            RemindLayout remindLayout = (RemindLayout) MoreFunctionLayout.this.remindLayout.getChildAt(i);
                            if (remindLayout.getType() == type) {
                                targetRemindLayout = remindLayout;
                                break;
                            }
                        }
                    }
                }
                if (targetRemindLayout != null) {
                    remindLayout.removeView(targetRemindLayout);
                }
            }
        });
    }

    /**
     * Always refreshes the panel first. The private-chat item is added only when every link in the
     * room chain is non-null and the switch equals 1; any other case returns before adding it.
     */
    public void initPrivateChatFab() {
        if (privateChatLayout != null) {
            privateChatLayout.refresh();
        }
        if (ChatRoomUi.getInstance() == null || ChatRoomUi.getInstance().getManager() == null || ChatRoomUi.getInstance().getManager().getRoom() == null || ChatRoomUi.getInstance().getManager().getRoom().getPrivateChatSwitch() != 1) {
            return;
        }
        FabItem privateChat = new FabItem.FabItemBuilder()
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setIcon(getResources().getDrawable(R.drawable.cc_chat_more_function_private_chat))
                .setBorderSize(1)
                .setBorderColor(0)
                .setTag(Integer.valueOf(PRIVATE_CHAT_ID))
                .build();
        fab.addItems(new FabItem[]{privateChat});
    }

    /**
     * Returns quietly if the menu view has not been found yet; initView calls this only after fab
     * is assigned.
     */
    public void initAnnounceFab() {
        if (fab == null) {
            return;
        }
        FabItem announce = new FabItem.FabItemBuilder()
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setIcon(getResources().getDrawable(R.drawable.cc_chat_more_function_announce))
                .setBorderSize(1)
                .setBorderColor(0)
                .setTag(Integer.valueOf(ANNOUNCE_ID))
                .build();
        fab.addItems(new FabItem[]{announce});
    }

    /**
     * Clears the text before hiding, so an old notice is not shown if the bar is made visible
     * without new text.
     */
    public void hideNotice() {
        noticeLayout.setNotice("");
        noticeLayout.setVisibility(GONE);
    }

    /**
     * Only notifies the listener; it neither hides the private chat panel nor shows anything
     * itself.
     */
    public void showAnnounce() {
        if (announceListener != null) {
            announceListener.onAnnounceVisibilityChanged(true);
        }
    }

    @Override
    public void onFabClick(FloatingActionButton fab, Object tag) {
        // ANNOUNCE_ID is autoboxed to Integer, so equals compares values. The icon is reset to its
        // default drawable before the panels switch.
        if (tag.equals(ANNOUNCE_ID)) {
            this.fab.getFabByTag(ANNOUNCE_ID).setImageResource(R.drawable.cc_chat_more_function_announce);
            hidePrivateChat();
            if (announceListener != null) {
                announceListener.onAnnounceVisibilityChanged(true);
            }
            removeRemindByType(RemindLayout.RemindType.ANNOUNCE);
        } else if (tag.equals(PRIVATE_CHAT_ID)) {
            // The second click closes the panel. Opening first clears the announcement, then drops
            // any pending private-chat banner.
            if (privateChatLayout.getVisibility() == View.VISIBLE) {
                privateChatLayout.setVisibility(View.GONE);
            } else {
                hidePrivateChat();
                privateChatLayout.setVisibility(View.VISIBLE);
                removeRemindByType(RemindLayout.RemindType.PRIVATE_CHAT);
            }
            // Reports the visibility that resulted from the toggle above, not a fixed value.
            if (announceListener != null) {
                announceListener.onPrivateChatVisibilityChanged(getPrivateLayoutShow());
            }
        }
        // The menu collapses after every click, including one with an unrecognised tag.
        this.fab.collapse();
    }


    /**
     * Makes the container visible and returns early if a banner of this type already exists, so
     * each type appears only once. A new banner goes in at index 0, which puts the newest on top.
     */
    private void addRemind(final RemindLayout.RemindType type) {
        post(new Runnable() {
            @Override
            public void run() {
                remindLayout.setVisibility(VISIBLE);
                if (remindLayout.getChildCount() > 0) {
                    for (int i = 0; i < remindLayout.getChildCount(); i++) {
                        if (remindLayout.getChildAt(i) instanceof RemindLayout) {
                            RemindLayout remindLayout = (RemindLayout) MoreFunctionLayout.this.remindLayout.getChildAt(i);
                            if (remindLayout.getType() == type) {
                                return;
                            }
                        }
                    }
                }

                RemindLayout remind = new RemindLayout(getContext());
                remind.setContent(type);
                remind.setRemindListener(remindListener);
                remindLayout.addView(remind, 0);
            }
        });
    }

    /**
     * Each call replaces both listeners. Tapping the bar hides it and asks for the announcement
     * list. Closing it shows noticeTipsLayout for 3000 ms.
     */
    public void showNotice(String notice) {
        noticeLayout.setVisibility(View.VISIBLE);
        noticeLayout.setNotice(notice);
        noticeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击后去掉翻页通告
                noticeLayout.setVisibility(View.GONE);
                // 显示公告列表
                showAnnounce();
            }
        });
        noticeLayout.setNoticeFloatListener(new NoticeFloatLayout.NoticeFloatListener() {
            @Override
            public void onClose() {
                setNoticeVisible(true);
                // 3秒隐藏
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setNoticeVisible(false);
                    }
                }, 3000);
            }
        });
    }


    /**
     * When hidden, banners shift down by the menu height minus its first child's height minus 10
     * dp. For example, 300 px − 60 px − 30 px (10 dp at density 3) gives 210 px.
     */
    @Override
    public void setRemindTranslation(boolean show) {
        if (show) {
            remindLayout.setTranslationY(0);
        } else {
            remindLayout.setTranslationY(fab.getHeight()
                    - fab.getChildAt(0).getHeight()
                    - DensityUtil.dp2px(getContext(), 10));
        }
    }

    public void addPrivateMessage(PrivateMessage msg) {
        privateChatLayout.addPrivateMessage(msg);
    }

    /**
     * Reports both panels closed, then shows the panel with the chosen user; it does not report
     * the private chat as opened.
     */
    public void showPrivateChatWith(ChatMessageData chatMessageData) {
        if (announceListener != null) {
            announceListener.onAnnounceVisibilityChanged(false);
            announceListener.onPrivateChatVisibilityChanged(false);
        }
        privateChatLayout.setVisibility(View.VISIBLE);
        privateChatLayout.showChatWith(chatMessageData);
    }

    public void setNoticeVisible(boolean visible) {
        if (visible) {
            noticeTipsLayout.setVisibility(View.VISIBLE);
        } else {
            noticeTipsLayout.setVisibility(View.GONE);
        }
    }

    public void updatePrivateMessage(PrivateMessage msg) {
        privateChatLayout.updatePrivateMessage(msg);
    }

    @Override
    public void onScrollChanged(int dx, int dy) {
        // Scroll events reach the panel only while it is visible.
        if (privateChatLayout != null && privateChatLayout.getVisibility() == View.VISIBLE) {
            privateChatLayout.onScrollChanged(dx, dy);
        }
        // Only horizontal movement collapses the menu: dx of 11 collapses it, while dx of 10 or
        // any vertical scroll does not.
        if (dx > 10 && fab != null) {
            fab.collapse();
        }
    }

    public void setPrivateChatOffset(int offset) {
        privateChatLayout.setOffset(offset);
    }

    /**
     * Returns whatever the panel reports about handling the touch.
     */
    public boolean onPrivateChatTouch(View v, MotionEvent event) {
        return privateChatLayout.handleTouch(v, event);
    }
}
