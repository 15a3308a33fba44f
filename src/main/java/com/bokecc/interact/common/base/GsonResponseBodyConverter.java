/*
 * Converts response text into an object using a Gson TypeAdapter for one type.
 */
package com.bokecc.interact.common.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.StringReader;

final class GsonResponseBodyConverter<T> implements Converter<String, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(String value) throws IOException {
        // Reading through gson.newJsonReader applies that Gson instance's reader settings, such as
        // leniency, to the text.
        return adapter.read(gson.newJsonReader(new StringReader(value)));
    }
}
