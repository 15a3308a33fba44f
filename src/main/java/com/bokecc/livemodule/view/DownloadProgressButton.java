/*
 * Draws a rounded download button whose fill grows from the left with progress: the outline and
 * centred text are drawn in the state colour, then the same shape and the text are drawn again
 * clipped to the filled width, with the text in white. State 3 switches to green with a full fill;
 * the setters store a value and invalidate so the next onDraw uses it.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bokecc.common.utils.DensityUtil;

/**
 * 带进度的圆角下载按钮：state 0 描边按钮，按进度从左填充，文字为蓝色；state 3（完成）整块绿色、白字
 */
public class DownloadProgressButton extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#2B7DE9");
    private static final int COLOR_FINISH = Color.parseColor("#2EAD5B");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private int minProgress;
    private float buttonRadius;
    private float progress;
    private int state;
    private CharSequence currentText = "";

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.sp2px(context, 13));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setButtonRadius(float buttonRadius) {
        this.buttonRadius = buttonRadius;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamps to [min, max]: with the defaults 0 and 100, 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(minProgress, Math.min(maxProgress, progress));
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
        invalidate();
    }

    public CharSequence getCurrentText() {
        return currentText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean finished = state == 3;
        int color = finished ? COLOR_FINISH : COLOR_NORMAL;
        rect.set(1, 1, getWidth() - 1, getHeight() - 1);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        // With min 0, max 100 and progress 40, part is 0.4, so a 200 px button fills 80 px;
        // Math.max(1, …) keeps the divisor above zero when min equals max.
        float part = finished ? 1 : (progress - minProgress) / Math.max(1, maxProgress - minProgress);
        float fillRight = getWidth() * part;
        // Ascent is negative, so subtracting the mean of ascent and descent from the middle moves
        // the baseline down by half the text height and centres it vertically.
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        String text = currentText.toString();
        canvas.drawText(text, getWidth() / 2f, y, paint);
        // 已填充的部分：填色，其上的文字用白色
        canvas.save();
        // Clipping to fillRight limits the filled shape and the white text to the progress region,
        // so a letter crossing the edge is half white and half coloured.
        canvas.clipRect(0, 0, fillRight, getHeight());
        canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, getWidth() / 2f, y, paint);
        // The clip is removed but the paint stays white and FILL, which is why each onDraw sets
        // colour and style again before drawing.
        canvas.restore();
    }
}
