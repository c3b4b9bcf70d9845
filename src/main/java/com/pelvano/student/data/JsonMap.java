package com.pelvano.student.data;

/** The app's JSON map: a {@link com.pelvano.libs.constants.JsonMap} whose nested maps are of this kind. */
public class JsonMap<K, V> extends com.pelvano.libs.constants.JsonMap<K, V> {

    @Override
    protected JsonMap<String, Object> newMap() {
        return new JsonMap<String, Object>();
    }

    @Override
    public JsonMap<String, Object> getJsonMap(String key) {
        return (JsonMap<String, Object>) super.getJsonMap(key);
    }
}
