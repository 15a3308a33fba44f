/*
 * Captures a generic type argument at runtime by subclassing.
 */
package com.bokecc.sdk.mobile.live.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 取泛型类型：new TypeCreator&lt;X&gt;() {}.mType 即 X
 */
public class TypeCreator<T> {
    public final Type mType;

    protected TypeCreator() {
        // A raw subclass gets a plain Class from getGenericSuperclass, so this cast throws
        // ClassCastException.
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
