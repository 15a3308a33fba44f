/*
 * Renders one danmaku item as a row of text runs and inline emote images, each text run drawn with
 * a contrasting outline. measure and draw both call updatePaint first, which sizes and colours the
 * shared paints from the item, the config and the screen density. They then call prepareDrawInfos,
 * which splits the content into pieces, each with its own x position. measure adds up the piece
 * widths and takes the line height from a cache keyed by text size, while draw paints every piece
 * on one baseline. The paints and the compiled pattern are instance state reused across items, so
 * each measure or draw must refresh the paints before using them.
 */
package com.bokecc.livemodule.live.room;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.bokecc.dwlivedemo.R;
import com.kuaishou.akdanmaku.DanmakuConfig;
import com.kuaishou.akdanmaku.data.DanmakuItem;
import com.kuaishou.akdanmaku.data.DanmakuItemData;
import com.kuaishou.akdanmaku.render.DanmakuRenderer;
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer;
import com.kuaishou.akdanmaku.utils.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CCLiveDanmakuRenderer implements DanmakuRenderer {
    /**
     * Total padding around the content. Half of it is the left and top inset in draw, the whole of
     * it is added to the measured width and height, and it is also the stroke width of the border
     * and debug paints.
     */
    private static final int CANVAS_PADDING = 6;
    /**
     * Emote images. The first twenty line up by index with imgNames, so imgs[i] is the image drawn
     * for the tag imgNames[i].
     */
    public static final Integer[] imgs = new Integer[]{
            R.drawable.em2_01, R.drawable.em2_02, R.drawable.em2_03,
            R.drawable.em2_04, R.drawable.em2_05,
            R.drawable.em2_06, R.drawable.em2_07, R.drawable.em2_08,
            R.drawable.em2_09, R.drawable.em2_10,
            R.drawable.em2_11, R.drawable.em2_12, R.drawable.em2_13,
            R.drawable.em2_14, R.drawable.em2_15,
            R.drawable.em2_16, R.drawable.em2_17, R.drawable.em2_18,
            R.drawable.em2_19, R.drawable.em2_20,
            R.drawable.em2_del};
    public static String[] imgNames = new String[]{"[em2_01]", "[em2_02]", "[em2_03]",
            "[em2_04]", "[em2_05]", "[em2_06]",
            "[em2_07]", "[em2_08]", "[em2_09]",
            "[em2_10]", "[em2_11]", "[em2_12]",
            "[em2_13]", "[em2_14]", "[em2_15]",
            "[em2_16]", "[em2_17]", "[em2_18]",
            "[em2_19]", "[em2_20]"};
    /**
     * Gap that layout adds after each emote, and that measure adds after every piece.
     */
    private static int ELEMENT_SPACE = 20;
    private Context mContext;
    /**
     * Opaque text colour for which the outline switches to white, so the outline contrasts with
     * the dark fill.
     */
    private final static int DEFAULT_DARK_COLOR = Color.argb(255, 34, 34, 34);

    /**
     * Line height per text size, shared by every renderer instance. The key ignores typeface, so
     * the first paint measured at a given size fixes the height for that size.
     */
    private static final Map<Float, Float> sTextHeightCache = new HashMap<>();

    private final TextPaint textPaint = new TextPaint();
    /**
     * Drawn under textPaint with FILL_AND_STROKE, which forms an outline around each glyph.
     */
    private final TextPaint strokePaint = new TextPaint();
    private final Paint debugPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public CCLiveDanmakuRenderer(Context context) {
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        strokePaint.setTextSize(textPaint.getTextSize());
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);

        debugPaint.setColor(Color.RED);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setAntiAlias(true);
        debugPaint.setStrokeWidth(CANVAS_PADDING);

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(CANVAS_PADDING);

        // Alternatives in order: a known emote tag, any other bracketed text without brackets
        // inside, then a plain run without brackets or a single unpaired bracket. Group 1 wins over
        // group 2 whenever a tag is an emote.
        pattern = Pattern.compile("(\\[em2_\\d+\\])|(\\[[^\\[\\]]*\\])|([^\\[\\]]+|[\\[\\]])");
        this.mContext = context;
    }

    @Override
    public void updatePaint(
            @NonNull DanmakuItem item,
            @NonNull DanmakuDisplayer displayer,
            @NonNull DanmakuConfig config
    ) {
        DanmakuItemData data = item.getData();
        // The source size is clamped to 12..25, then scaled by density minus 0.6. For example,
        // size 30 at density 3 gives 25 * 2.4 = 60 px before the config scale is applied.
        float textSize = MathUtils.clamp(data.getTextSize(), 12f, 25f) * (displayer.getDensity() - 0.6f);
        // OR-ing in full alpha makes any colour opaque, so a colour sent with zero alpha is still
        // visible.
        textPaint.setColor(data.getTextColor() | Color.argb(255, 0, 0, 0));
        textPaint.setTextSize(textSize * config.getTextSizeScale());
        textPaint.setTypeface(config.getBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        strokePaint.setTextSize(textPaint.getTextSize());
        strokePaint.setTypeface(textPaint.getTypeface());
        // Only exact opaque 34,34,34 text gets a white outline; every other colour gets black.
        strokePaint.setColor(textPaint.getColor() == DEFAULT_DARK_COLOR ? Color.WHITE :
                    Color.BLACK);

    }

    @Override
    public Size measure(
            @NonNull DanmakuItem item,
            @NonNull DanmakuDisplayer displayer,
            @NonNull DanmakuConfig config
    ) {
        // The paints must be updated first, because the piece widths and the cached height both
        // depend on the text size set there.
        updatePaint(item, displayer, config);
        DanmakuItemData data = item.getData();
        float textWidth = CANVAS_PADDING;
        List<DrawInfo> infoList = prepareDrawInfos(textPaint, data.getContent(), CANVAS_PADDING / 2f);
        for (DrawInfo info : infoList) {
            // Every piece adds its width plus ELEMENT_SPACE on top of the full CANVAS_PADDING. For
            // example, a 40 px text run and one 30 px emote give 6 + 60 + 50 = 116.
            textWidth += info.width + ELEMENT_SPACE;
        }
        float textHeight;
        textPaint.measureText(data.getContent());
        textHeight = getCacheHeight(textPaint);

        // The casts truncate fractions toward zero.
        return new Size((int) textWidth, (int) (textHeight+CANVAS_PADDING));
    }

    @Override
    public void draw(
            @NonNull DanmakuItem item,
            @NonNull Canvas canvas,
            @NonNull DanmakuDisplayer displayer,
            @NonNull DanmakuConfig config
    ) {
        updatePaint(item, displayer, config);

        DanmakuItemData data = item.getData();
        float x = CANVAS_PADDING / 2f;
        float height = CANVAS_PADDING / 2f;
        // ascent is negative, so the baseline sits its magnitude below the 3 px top inset.
        float y = height - textPaint.ascent();
        List<DrawInfo> infoList = prepareDrawInfos(textPaint, data.getContent(), x);
        for (DrawInfo info : infoList) {
            // A null text marks an emote piece. Its image is placed so that its bottom rests on
            // the text baseline, and it is fetched from resources again rather than reused from
            // layout.
            if (info.text == null) {
                Drawable drawable = mContext.getResources().getDrawable(info.emoteResId);
                drawable.setBounds((int) (info.startX), (int) (y - drawable.getIntrinsicHeight()), (int) (info.startX + info.width), (int) (y));
                drawable.draw(canvas);
            } else if (!info.text.isEmpty()) {
                // The outline is drawn first and the fill on top, so only the outer edge of the
                // stroke shows around each glyph.
                canvas.drawText(info.text, info.startX, y, strokePaint);
                canvas.drawText(info.text, info.startX, y, textPaint);
            }
        }

        // Style 8 adds a white frame around the whole canvas.
        if (data.getDanmakuStyle() == 8) {
            canvas.drawRect(0f, 0f, canvas.getWidth(), canvas.getHeight(), borderPaint);
        }
    }

    /**
     * Height is descent minus ascent plus leading, computed once per text size and then read from
     * the cache.
     */
    private static float getCacheHeight(@NonNull Paint paint) {
        float textSize = paint.getTextSize();
        Float cacheHeight = sTextHeightCache.get(textSize);
        if (cacheHeight != null) return cacheHeight;

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent + fm.leading;

        sTextHeightCache.put(textSize, textHeight);
        return textHeight;
    }

    /**
     * Compiled in the constructor; prepareDrawInfos relies on it already being set.
     */
    Pattern pattern;


    /**
     * Splits the content into ordered pieces and gives each a left x, starting at startX. For
     * example, "hi[em2_03]!" yields "hi" at startX, the emote at startX + w(hi), and "!" one emote
     * width plus ELEMENT_SPACE further right. Text pieces get no extra gap.
     */
    private List<DrawInfo> prepareDrawInfos(Paint paint, String sourceString, float startX) {
        List<DrawInfo> list = new ArrayList<>();
        Matcher matcher = pattern.matcher(sourceString);
        List<String> results = new ArrayList<>();
        while (matcher.find()) {
            // Only one group is non-null per match, and the first non-null one is kept.
            for (int i = 1; i <= matcher.groupCount(); i++) {
                if (matcher.group(i) != null) {
                    // 将匹配到的内容添加到结果列表中
                    results.add(matcher.group(i));
                    break; // 跳出内层循环，继续匹配下一个部分
                }
            }
        }

        int index = -1;
        Drawable drawable;

        for (String str : results) {
            // A tag in emote form that is not in imgNames, such as [em2_21], is dropped: no piece
            // is added and startX does not move.
            if (str.matches("\\[em2_\\d+\\]")) {
                index = Arrays.asList(imgNames).indexOf(str);
                if (index >= 0) {
                    drawable = mContext.getResources().getDrawable(imgs[index]);
                    DrawInfo drawInfo = new DrawInfo();
                    drawInfo.startX = startX;
                    drawInfo.width = drawable.getIntrinsicWidth();
                    drawInfo.emoteResId = imgs[index];
                    list.add(drawInfo);
                    startX += drawInfo.width + ELEMENT_SPACE;
                }

            } else {
                // Everything else, including bracketed text that is not an emote and lone
                // brackets, is measured and drawn as literal text.
                DrawInfo drawInfo = new DrawInfo();
                drawInfo.startX = startX;
                drawInfo.width = paint.measureText(str);
                drawInfo.text = str;
                startX += drawInfo.width;
                list.add(drawInfo);
            }
        }
        return list;
    }

    /**
     * One laid-out piece: a text run, or a null text with emoteResId for an image. startX and
     * width are in the item's own coordinates.
     */
    private static class DrawInfo {
        String text;
        float startX;
        float width;
        int emoteResId;
    }
}
