package com.cymerex.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON text to and from beans, on one shared Gson.
 */
public class JSON {

    private static final Gson gson = new Gson();

    /**
     * Returns null for empty text and for text that is not JSON of that shape (a scanned code may
     * be any text; its caller checks for null).
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * A JSON array of objects to a list of clazz. Returns null for empty text; malformed JSON
     * throws.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJSONString(Object object) {
        return gson.toJson(object);
    }

}
