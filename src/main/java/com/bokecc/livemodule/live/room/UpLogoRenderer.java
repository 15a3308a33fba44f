/*
 * Draws a danmaku as a badge: a role-specific background across the whole item, a role logo on the
 * left scaled to the text height, and the inherited text and emote row to its right. The item's
 * user id value is compared with the ROLE_ constants to pick a pair of drawables, and any other
 * value, including null, uses the student pair. measure grows the parent's size by the padding and
 * the logo width. draw works back from the canvas height, so the two agree when the canvas is
 * sized from measure.
 */
package com.bokecc.livemodule.live.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.kuaishou.akdanmaku.DanmakuConfig;
import com.kuaishou.akdanmaku.data.DanmakuItem;
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer;
import com.kuaishou.akdanmaku.utils.Size;

public class UpLogoRenderer extends CCLiveDanmakuRenderer {
    public static final int ROLE_STUDENT = 0;
    public static final int ROLE_PUBLISHER = 1;
    public static final int ROLE_TEACHER = 2;
    public static final int ROLE_HOST = 3;

    private static final int CANVAS_PADDING = 6;

    /**
     * Gap between the logo's right edge and the start of the text.
     */
    private static final int UP_SPACE_LOGO_TEXT = 8;

    private static final int UP_PADDING_VERTICAL = 12;
    private static final int UP_PADDING_HORIZONTAL = 26;

    private static final int UP_BACKGROUND = Color.argb(102, 0, 0, 0);

    /**
     * Logo for the fallback role; it may be null, in which case no logo is drawn and its width
     * counts as zero.
     */
    private final Drawable drawableSTu;
    private final Drawable drawablePub;
    private final Drawable drawableTea;
    private final Drawable drawableHost;

    private final Drawable drawableSTuBg;
    private final Drawable drawablePubBg;
    private final Drawable drawableTeaBg;
    private final Drawable drawableHostBg;

    private final Paint backgroundPaint;
    private final RectF rect;

    public UpLogoRenderer(Context context, Drawable drawableSTu, Drawable drawablePub, Drawable drawableTea, Drawable drawableHost, Drawable drawableSTuBg, Drawable drawablePubBg, Drawable drawableTeaBg, Drawable drawableHostBg) {
        super(context);
        this.drawableSTu = drawableSTu;
        this.drawablePub = drawablePub;
        this.drawableTea = drawableTea;
        this.drawableHost = drawableHost;
        this.drawableSTuBg = drawableSTuBg;
        this.drawablePubBg = drawablePubBg;
        this.drawableTeaBg = drawableTeaBg;
        this.drawableHostBg = drawableHostBg;

        backgroundPaint = new Paint();
        rect = new RectF();

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(UP_BACKGROUND);

    }

    @Override
    public Size measure(
            @NonNull DanmakuItem item,
            @NonNull DanmakuDisplayer displayer,
            @NonNull DanmakuConfig config
    ) {
        // Example: text of 100 x 40 with a 48 x 24 logo gives a logo width of 80. The badge is
        // then 100 + 52 + 80 + 8 = 240 wide and 40 + 24 = 64 high.
        Size textSize = super.measure(item, displayer, config);
        int logoSize = getLogoSize(item, textSize.getHeight());
        int width = textSize.getWidth() + UP_PADDING_HORIZONTAL * 2 + logoSize + UP_SPACE_LOGO_TEXT;
        // Vertical padding applies at both top and bottom. The logo adds only width, since it is
        // scaled to the text height.
        int height = textSize.getHeight() + UP_PADDING_VERTICAL * 2;

        return new Size(width, height);
    }

    @Override
    public void draw(
            @NonNull DanmakuItem item,
            @NonNull Canvas canvas,
            @NonNull DanmakuDisplayer displayer,
            @NonNull DanmakuConfig config
    ) {
        // Removing the vertical padding recovers the measured text height, so the logo is scaled
        // exactly as it was in measure.
        int height = canvas.getHeight() - UP_PADDING_VERTICAL * 2;
        int logoSize = getLogoSize(item, height);
        if ((item.getData().getUserId() != null) && item.getData().getUserId() == ROLE_PUBLISHER) {
            // The logo box spans the padded text area. The background is drawn before the logo so
            // the logo sits on top.
            drawablePub.setBounds(UP_PADDING_HORIZONTAL, UP_PADDING_VERTICAL, UP_PADDING_HORIZONTAL + logoSize, UP_PADDING_VERTICAL + height);
            drawablePubBg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawablePubBg.draw(canvas);
            drawablePub.draw(canvas);
        } else if ((item.getData().getUserId() != null) && item.getData().getUserId() == ROLE_TEACHER) {
            drawableTea.setBounds(UP_PADDING_HORIZONTAL, UP_PADDING_VERTICAL, UP_PADDING_HORIZONTAL + logoSize, UP_PADDING_VERTICAL + height);
            drawableTeaBg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawableTeaBg.draw(canvas);
            drawableTea.draw(canvas);
        } else if ((item.getData().getUserId() != null) && item.getData().getUserId() == ROLE_HOST) {
            drawableHost.setBounds(UP_PADDING_HORIZONTAL, UP_PADDING_VERTICAL, UP_PADDING_HORIZONTAL + logoSize, UP_PADDING_VERTICAL + height);
            drawableHostBg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawableHostBg.draw(canvas);
            drawableHost.draw(canvas);
        } else {
            drawableSTuBg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawableSTuBg.draw(canvas);
            if (drawableSTu != null) {
                drawableSTu.setBounds(UP_PADDING_HORIZONTAL, UP_PADDING_VERTICAL, UP_PADDING_HORIZONTAL + logoSize, UP_PADDING_VERTICAL + height);
                drawableSTu.draw(canvas);
            }
        }

        // Moves the origin past the padding, the logo and the gap. The parent's draw positions
        // everything from the origin, so its text lands beside the logo and below the top padding.
        canvas.translate(UP_PADDING_HORIZONTAL + logoSize + UP_SPACE_LOGO_TEXT, UP_PADDING_VERTICAL);
        super.draw(item, canvas, displayer, config);
    }

    /**
     * Returns the width that keeps the logo's aspect ratio at the given height, truncated to an
     * int. For example, height 40 with a 48 x 24 image gives 80.
     */
    private int getLogoSize(@NonNull DanmakuItem item, int height) {
        if ((item.getData().getUserId() != null) && item.getData().getUserId() == ROLE_PUBLISHER) {
            return (int) (((float) height * drawablePub.getIntrinsicWidth()) / drawablePub.getIntrinsicHeight());
        } else if ((item.getData().getUserId() != null) && item.getData().getUserId() == ROLE_TEACHER) {
            return (int) (((float) height * drawableTea.getIntrinsicWidth()) / drawableTea.getIntrinsicHeight());
        } else if ((item.getData().getUserId() != null) && item.getData().getUserId() == ROLE_HOST) {
            return (int) (((float) height * drawableHost.getIntrinsicWidth()) / drawableHost.getIntrinsicHeight());
        } else {
            return drawableSTu != null ? (int) (((float) height * drawableSTu.getIntrinsicWidth()) / drawableSTu.getIntrinsicHeight()) : 0;
        }
    }
}
