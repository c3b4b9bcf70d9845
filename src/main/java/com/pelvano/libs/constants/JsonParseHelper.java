/*
 * Copies the top-level keys of a JSON object into a JsonMap and leaves nested values as org.json
 * objects, which JsonMap's getters convert later.
 */
package com.pelvano.libs.constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonParseHelper {

    /** Parses a JSON object; a reply that isn't a JSON object gives an empty map. */
    public static JsonMap<String, Object> parseJsonToJsonMap(String json) {
        return parse(json, new JsonMap<String, Object>());
    }

    public static <M extends JsonMap<String, Object>> M parse(String json, M into) {
        try {
            return fill(into, new JSONObject(json == null ? "" : json));
        } catch (JSONException e) {
            // On a parse failure the map comes back unchanged, so a newly created map stays empty.
            return into;
        }
    }

    static <M extends JsonMap<String, Object>> M fill(M into, JSONObject object) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            // JSON null becomes Java null, so callers only need to test for == null.
            into.put(key, value == JSONObject.NULL ? null : value);
        }
        return into;
    }
}
