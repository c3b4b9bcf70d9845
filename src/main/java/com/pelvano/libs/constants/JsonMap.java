/*
 * Wraps a parsed JSON object as a HashMap whose values stay as org.json produced them, converting
 * only when a typed getter is called. Nested objects come back as maps filled through
 * JsonParseHelper.fill. The getters return defaults instead of throwing: a missing or unreadable
 * value gives null, empty text, zero or false.
 */
package com.pelvano.libs.constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务端返回的JSON对象: 值保持org.json的原样(嵌套对象为JSONObject, 数组为JSONArray), 取值时再转换。
 */
public class JsonMap<K, V> extends HashMap<K, V> {

    /** A new, empty map of this map's own kind, for the nested objects it hands out. */
    protected JsonMap<String, Object> newMap() {
        return new JsonMap<String, Object>();
    }

    public String getRawString(String key) {
        Object value = get(key);
        // A missing key and a JSON null both give null, because fill stores JSON null as null.
        return value == null ? null : value.toString();
    }

    public String getString(String key) {
        return getRawString(key);
    }

    public String getStringOrEmpty(String key) {
        String value = getRawString(key);
        return value == null ? "" : value;
    }

    public String getTrimmedString(String key) {
        return getStringOrEmpty(key).trim();
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        Object value = get(key);
        // A number such as 3.9 is truncated to 3, text such as " 42 " is trimmed and parsed to 42,
        // and "abc" falls back to the default.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        // Only a Boolean true or the exact text "true" counts as true, so "TRUE", 1 and a missing
        // key all give false.
        return value instanceof Boolean ? (Boolean) value : "true".equals(String.valueOf(value));
    }

    public JsonMap<String, Object> getJsonMap(String key) {
        Object value = get(key);
        if (value instanceof JsonMap) {
            @SuppressWarnings("unchecked")
            JsonMap<String, Object> map = (JsonMap<String, Object>) value;
            return map;
        }
        // Any value that is not an object, including a missing key, gives an empty map instead of
        // null. A new map is built on every call, so changes to it are not kept in this map.
        return JsonParseHelper.fill(newMap(), value instanceof JSONObject ? (JSONObject) value : new JSONObject());
    }

    /** The objects of an array value, each as a map; never null, and the caller may add to it. */
    @SuppressWarnings("unchecked")
    public <M extends JsonMap<String, Object>> List<M> getJsonMapList(String key) {
        List<M> list = new ArrayList<M>();
        Object value = get(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                try {
                    Object item = array.get(i);
                    if (item instanceof JSONObject) {
                        // Array items that are not objects are dropped, so indexes in the list can
                        // differ from indexes in the array.
                        list.add((M) JsonParseHelper.fill(newMap(), (JSONObject) item));
                    }
                } catch (JSONException e) {
                    // 跳过无法读取的项
                }
            }
        }
        return list;
    }
}
