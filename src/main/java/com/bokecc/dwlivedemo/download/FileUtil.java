/*
 * Resolves the download folder, creating it if needed, and prefers app-specific external storage.
 */
package com.bokecc.dwlivedemo.download;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的存放位置
 */
public class FileUtil {

    /** 应用私有外部存储下的 CCDownload 目录（无外部存储时用内部存储），不带结尾的 / */
    public static String getCCDownLoadPath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "CCDownload");
        // Creates any missing parents; the result is not checked, and an existing folder is left
        // as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
