/*
 * Loads the data for an invitation card in a live room and reports it to a
 * BaseInvitationCardListener, while also forwarding connection events from InteractListener. init
 * stores the user, room and token, then chains the steps: fetch the card config, then, if
 * originUrl is non-empty, shorten it and draw a QR bitmap, then load an avatar through Glide or
 * use a default drawable, and only then call onInitSuccess. The public getters wrap one request
 * class each and pass the result to an IBaseCallBack, turning every failure into code -1. Each
 * request is kept in a field so release can cancel it, and the getters read interactToken, so init
 * should run first.
 */
package com.bokecc.invitationcard.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.IInvitationCardManager;
import com.bokecc.invitationcard.request.CardConfigRequest;
import com.bokecc.invitationcard.request.CardListRequest;
import com.bokecc.invitationcard.request.CardRankListRequest;
import com.bokecc.invitationcard.request.ShortLinkRequest;
import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.ui.utils.BitmapUtils;
import com.bokecc.invitationcard.ui.utils.DeviceUtils;
import com.bokecc.invitationcard.ui.utils.QRCodeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 邀请卡管理实现类
 */
public class InvitationCardManagerImpl extends InteractListener implements IInvitationCardManager, ModelCallBack {

    /**
     * Log tag shared by every LogUtils call in this class.
     */
    public final String TAG = "InvitationCardManagerImpl";
    /**
     * Set by init; every use checks it for null, so events arriving before init, or after init
     * with a null listener, are dropped without error.
     */
    private BaseInvitationCardListener mListener;
    /**
     * Null until the config request in init succeeds; the QR and avatar bitmaps are then set on
     * this same object, which is what onInitSuccess receives.
     */
    protected InvitationCardConfigBean invitationCardConfigBean;
    private String userId;
    private String roomId;
    /**
     * Passed to every request; it stays null until init stores it.
     */
    private String interactToken;
    /**
     * Each of these four fields holds only the latest request of its kind, because a new call
     * overwrites it, so release can cancel only that latest one.
     */
    private CardListRequest listRequest;
    private CardConfigRequest cardConfigRequest;
    private ShortLinkRequest shortLinkRequest;
    private CardRankListRequest rankListRequest;

    /**
     * 初始化失败处理
     */
    private void handleFailed() {
        if (mListener != null) {
            mListener.onInitFailure();
        }
    }

    /**
     * 初始化成功处理
     */
    private void handleSuccess(InvitationCardConfigBean invitationCardConfigBean) {
        if (mListener != null) {
            mListener.onInitSuccess(invitationCardConfigBean);
        }
    }


    @Override
    public void getCardList(final IBaseCallBack<List<InvitationCardDataBean>> callBack) {
        // The request is stored before any result arrives; the first failure string is dropped and
        // only the second reaches the caller, with the fixed code -1.
        listRequest = new CardListRequest(interactToken, new InteractRequestCallback<List<InvitationCardDataBean>>() {
            @Override
            public void onSuccess(List<InvitationCardDataBean> invitationCardDataBeans) {
                if (callBack != null) {
                    callBack.onSuccess(invitationCardDataBeans);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (callBack != null) {
                    callBack.onFailed(-1, s1);
                }
            }

        });

    }


    @Override
    public void getCardConfig(final IBaseCallBack<InvitationCardConfigBean> callBack) {
        // init uses this same method to get the template data, so its failure handling is the init
        // failure path.
        cardConfigRequest = new CardConfigRequest(interactToken, new InteractRequestCallback<InvitationCardConfigBean>() {
            @Override
            public void onSuccess(InvitationCardConfigBean invitationCardConfigBean) {
                if (callBack != null) {
                    callBack.onSuccess(invitationCardConfigBean);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (callBack != null) {
                    callBack.onFailed(-1, s1);
                }
            }

        });
    }

    @Override
    public void getCardRankList(final IBaseCallBack<List<InvitationCardRankBean>> callBack) {
        // Same pattern as getCardList: the result list is passed through unchanged and failures
        // map to -1 with the second string as the message.
        rankListRequest = new CardRankListRequest(interactToken, new InteractRequestCallback<List<InvitationCardRankBean>>() {
            @Override
            public void onSuccess(List<InvitationCardRankBean> invitationCardRankBeans) {
                if (callBack != null) {
                    callBack.onSuccess(invitationCardRankBeans);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (callBack != null) {
                    callBack.onFailed(-1, s1);
                }
            }

        });
    }

    /**
     * Returns null before init has received a config, and stays null if the config request fails.
     */
    public InvitationCardConfigBean getInvitationCardConfigBean() {
        return invitationCardConfigBean;
    }

    @Override
    public void getShortLink(String url, final IBaseCallBack<String> callBack) {
        // The URL is sent with the token; on success the short link string is handed to the caller
        // as is.
        shortLinkRequest = new ShortLinkRequest(interactToken, url, new InteractRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callBack != null) {
                    callBack.onSuccess(s);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (callBack != null) {
                    callBack.onFailed(-1, s1);
                }

            }
        });
    }

    @Override
    public void init(BaseInvitationCardListener listener, String userId, String roomId, String interactToken, String originUrl,String avatarUrl, Context context) {

        // These must be stored before getCardConfig below, because the request methods read the
        // interactToken field rather than the parameter.
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.mListener = listener;

        // 对 Context 的弱引用，用于加载头像
        final WeakReference<Context> weakReference = new WeakReference<>(context);


        // The token is masked in the log line, while the user and room ids are written in full.
        LogUtils.i(TAG, "[init]  [listener=" + listener + ", userId=" + userId + ", roomId=" + roomId + ", interactToken=***]");


        //获取模板数据
        getCardConfig(new IBaseCallBack<InvitationCardConfigBean>() {
            @Override
            public void onSuccess(final InvitationCardConfigBean invitationCardConfigBean) {

                // Stored before the QR and avatar steps so that every later branch, including the
                // failure ones, reports the same object that later steps fill in.
                InvitationCardManagerImpl.this.invitationCardConfigBean = invitationCardConfigBean;

                //获取二维码  先获取短链接
                if (!TextUtils.isEmpty(originUrl)) {
                    // For example, with originUrl empty this call is skipped and the branch at the
                    // end reports success with no QR bitmap set.
                    getShortLink(originUrl, new IBaseCallBack<String>() {
                        @Override
                        public void onSuccess(String shortLink) {
                            //长链接转短链接之后 生成二维码Bitmap
                            Bitmap bitmap = QRCodeUtils.createQRCodeBitmap(shortLink, DeviceUtils.dp2px(100.0F), DeviceUtils.dp2px(100.0F));

                            // The QR code is square, since the same dp2px value is passed as width
                            // and height.
                            InvitationCardManagerImpl.this.invitationCardConfigBean.setQrBitmap(bitmap);

                            // With an avatar URL the success callback waits for Glide; without one
                            // a bundled default image is used at once.
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                //取头像
                                if (weakReference.get() != null) {
                                    // Glide is given the context from the weak reference, and the
                                    // image is requested as a Bitmap so it can be made round.
                                    Glide.with(weakReference.get())
                                            .asBitmap()
                                            .load(avatarUrl)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    // A failed avatar load still ends init with success;
                                                    // the card just has no avatar bitmap.
                                                    handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                                                }

                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // A null resource leaves the avatar unset, but
                                                    // success is still reported below.
                                                    if (resource != null) {
                                                        //转圆形头像
                                                        Bitmap bitmap = BitmapUtils.toCircle(resource);
                                                        InvitationCardManagerImpl.this.invitationCardConfigBean.setAvatarBitmap(bitmap);
                                                    }
                                                    //完成后 回调
                                                    handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                                                }
                                            });
                                }
                            } else {
                                //设置默认头像
                                Bitmap avatarBitmap = BitmapFactory.decodeResource(context.getResources(), com.bokecc.invitationcard.R.drawable.icon_invitation_card_head_default_icon);
                                // decodeResource can return null; then the avatar stays unset and
                                // success is still reported.
                                if (avatarBitmap != null) {
                                    //转圆形头像
                                    Bitmap circleBitmap = BitmapUtils.toCircle(avatarBitmap);
                                    InvitationCardManagerImpl.this.invitationCardConfigBean.setAvatarBitmap(circleBitmap);
                                }
                                //完成回调
                                handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            // A failed short link request also counts as success: the config is
                            // reported without a QR bitmap.
                            handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                        }
                    });
                }else {
                    // With no origin URL there is nothing to encode, so init finishes right after
                    // the config arrives.
                    handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Only a failed config request leads to onInitFailure; the short link and avatar
                // steps cannot cause it.
                handleFailed();
            }

        });
    }


    @Override
    public void onConnect() {
        // Connection events are logged at error level and then passed on to the listener.
        LogUtils.e(TAG, "onConnect");
        if (mListener != null) {
            mListener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        LogUtils.e(TAG, "onConnectFailure");
        if (mListener != null) {
            mListener.onConnectFailure();
        }
    }

    @Override
    public void onResult(String event, String result) {
        // Results are only logged here; nothing reaches the listener.
        LogUtils.i(TAG, "[onResult]  [event=" + event + ", result=" + result + "]");
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        // Reconnection goes through the shared InteractManagerImpl instance, not through this
        // object's requests.
        InteractManagerImpl.getInstance().reConnect();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release ");
        // Requests that were never created are skipped; the fields are not cleared, so the same
        // objects are still held after release.
        if (listRequest != null) {
            listRequest.cancleRequest();
        }
        if (cardConfigRequest != null) {
            cardConfigRequest.cancleRequest();
        }
        if (shortLinkRequest != null) {
            shortLinkRequest.cancleRequest();
        }
        if (rankListRequest != null){
            rankListRequest.cancleRequest();
        }
    }

}
