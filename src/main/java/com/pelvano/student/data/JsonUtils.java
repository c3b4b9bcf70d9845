package com.pelvano.student.data;

import com.pelvano.libs.constants.JsonParseHelper;

/**
 * Results are the app's JsonMap, so nested maps come back typed.
 */
public class JsonUtils {

    /** Parses a JSON object; a reply that isn't a JSON object gives an empty map. */
    public static JsonMap<String, Object> parseToJsonMap(String json) {
        return JsonParseHelper.parse(json, new JsonMap<String, Object>());
    }
}
