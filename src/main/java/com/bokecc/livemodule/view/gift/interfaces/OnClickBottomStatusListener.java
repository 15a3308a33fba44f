package com.bokecc.livemodule.view.gift.interfaces;

/**
 * 底部栏状态点击的监听（课件组件只保存它）
 */
public interface OnClickBottomStatusListener {
}
