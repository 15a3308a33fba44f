/*
 * Creates Gson-backed converters that turn a response string into an object of a given reflective
 * Type. create() wraps a new default Gson, and create(Gson) rejects null. responseBodyConverter
 * looks up the TypeAdapter for the type and pairs it with the same Gson in a
 * GsonResponseBodyConverter. Each method first lets PatchProxy return its own result instead.
 */
package com.bokecc.interact.common.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.Objects;

public final class GsonConverterFactory extends Converter.Factory {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every converter this factory returns.
     */
    private final Gson gson;

    public static GsonConverterFactory create() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13, new Class[0], GsonConverterFactory.class);
        if (proxyResult.isSupported) {
            return (GsonConverterFactory)proxyResult.result;
        } else {
            return create(new Gson());
        }
    }

    public static GsonConverterFactory create(Gson gson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 14, new Class[]{Gson.class}, GsonConverterFactory.class);
        if (proxyResult.isSupported) {
            return (GsonConverterFactory)proxyResult.result;
        }
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<String, ?> responseBodyConverter(Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 15, new Class[]{Type.class}, Converter.class);
        if (proxyResult.isSupported) {
            return (Converter)proxyResult.result;
        } else {
            // TypeToken.get keeps generic arguments, so a Type such as List<Foo> gets an adapter
            // for a list of Foo rather than a raw list.
            TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
            return new GsonResponseBodyConverter(this.gson, adapter);
        }
    }

}
