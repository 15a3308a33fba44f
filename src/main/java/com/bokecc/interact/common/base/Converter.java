/*
 * Generic text-to-object step; convert may throw IOException, and Factory supplies a converter for
 * a requested type.
 */
package com.bokecc.interact.common.base;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 把应答文本转换为数据对象
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;

    abstract class Factory {

        /** 应答文本到 type 类型对象的转换器 */
        public abstract Converter<String, ?> responseBodyConverter(Type type);
    }
}
