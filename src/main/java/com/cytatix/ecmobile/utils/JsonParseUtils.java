/*
 * Deserializes a JSON string into an instance of the given class using Gson.
 */
package com.cytatix.ecmobile.utils;

import com.google.gson.Gson;

public class JsonParseUtils {
    /**
     * A new Gson is built on every call, and the result must be cast by the caller.
     */
    public Object parseJson(Class clazz, String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }
}
