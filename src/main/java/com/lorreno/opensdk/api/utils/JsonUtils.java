/*
 * Converts between objects and JSON text with one shared Gson. fromJson goes through the org.json
 * object's text.
 */
package com.lorreno.opensdk.api.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        return gson.fromJson(json.toString(), type);
    }
}
