// Stand-in for the maker's JSONUtils: thin Gson helpers; unparseable text gives null.
package com.hxqc.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class JSONUtils {

    /** Strict parsing; numbers under Object keep their written form (e.g. "1", not "1.0"). */
    private static final Gson READER = new GsonBuilder()
            .setStrictness(Strictness.STRICT)
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();

    private static final Gson WRITER = new Gson();

    /** Parses a JSON object into a map; null for null, empty or invalid text. */
    public static HashMap<String, Object> fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return fromJson(json, new TypeToken<HashMap<String, Object>>() {
        });
    }

    /** Parses JSON text into the given type; null for null or text that is not JSON. */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return READER.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return WRITER.toJson(object);
    }
}
