/*
 * Key fixed at construction plus a mutable value; the one-argument constructor leaves value null.
 */
package com.pelvano.libs.event;

/**
 * 数据对
 */
public class Pair<K, V> {
    public final K key;
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public Pair(K key) {
        this.key = key;
    }
}
