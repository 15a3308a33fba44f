/*
 * Renders text as a QR code bitmap with ZXing: the content is encoded into a bit matrix, each set
 * module becomes a black pixel and every other pixel white, and an encoding error is logged and
 * returned as null.
 */
package com.bokecc.invitationcard.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bokecc.interact.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 */
public class QRCodeUtils {

    private static final String TAG = "QRCodeUtils";

    /** 生成内容为 content 的二维码图片（黑码白底）；生成失败时返回 null */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text such as Chinese be encoded, and a margin of 1 leaves a
        // one-module quiet zone around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            LogUtils.e(TAG, "createQRCodeBitmap failed: " + e);
            return null;
        }
        // Only the requested width × height area of the matrix is read, row by row, and the index
        // y*width+x matches the stride of width passed to setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
