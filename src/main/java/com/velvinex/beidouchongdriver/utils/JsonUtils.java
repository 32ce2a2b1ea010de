package com.velvinex.beidouchongdriver.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing of the server's JSON replies.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Parses json into the given type (usually a TypeToken of BaseResponse&lt;X&gt;).
     * Returns null when the text is not valid JSON for that type.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
