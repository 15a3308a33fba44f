package com.bokecc.doc.docsdk;

/**
 * 文档 SDK 的结果回调
 */
public interface BaseDocCallback<T, E> {
    /**
     * DocBridge calls these on its handler's thread, once per capture request.
     */
    void onSuccess(T t);

    void onError(E e);
}
