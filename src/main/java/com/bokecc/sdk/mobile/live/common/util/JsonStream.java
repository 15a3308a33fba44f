/*
 * Deserializes a whole file with Gson into the requested type and closes the reader whether
 * parsing returns or throws.
 */
package com.bokecc.sdk.mobile.live.common.util;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 读 JSON 文件
 */
public class JsonStream {

    /** 把 UTF-8 的 JSON 文件读成 type 类型的对象；空文件得 null */
    public static <T> T jsonFileToObject(String path, Type type) throws IOException {
        // A missing file throws here, before the try, when nothing is open yet.
        Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            reader.close();
        }
    }
}
