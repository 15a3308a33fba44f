/*
 * One cell of a lottery list: a vertical, centred layout with a 40 dp square avatar above a
 * single-line name, bound to a LotteryUserInfo, whose selected state changes the name's colour and
 * weight and the avatar's opacity.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.common.utils.DensityUtil;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;
import com.bumptech.glide.Glide;

/**
 * 抽奖转盘的一行：头像与名字，选中时名字高亮、头像不透明
 */
public class TimeChooseItemView extends LinearLayout {
    private final ImageView ivAvatar;
    private final TextView tvName;
    private LotteryUserInfo data;

    public TimeChooseItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ivAvatar = new ImageView(context);
        int size = DensityUtil.dp2px(context, 40);
        addView(ivAvatar, new LayoutParams(size, size));
        tvName = new TextView(context);
        tvName.setSingleLine(true);
        tvName.setGravity(Gravity.CENTER);
        addView(tvName, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts unselected, so a new row shows the grey name and half-transparent avatar before
        // any selection call.
        setItemSelected(false);
    }

    public void setItemHeight(int height) {
        // AbsListView.LayoutParams suits a row handed to a list-type parent; the width always
        // fills and only the height varies.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setData(LotteryUserInfo data) {
        this.data = data;
        tvName.setText(data.getUserName());
        // A non-zero local resource id takes precedence over the avatar URL, which Glide loads
        // into the image view otherwise; data must not be null.
        if (data.getLocalavatar() != 0) {
            ivAvatar.setImageResource(data.getLocalavatar());
        } else {
            Glide.with(getContext()).load(data.getUserAvatar()).into(ivAvatar);
        }
    }

    public LotteryUserInfo getData() {
        return data;
    }

    public void setItemSelected(boolean selected) {
        tvName.setTextColor(selected ? Color.parseColor("#FF6633") : Color.parseColor("#999999"));
        tvName.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        ivAvatar.setAlpha(selected ? 1f : 0.5f);
    }
}
