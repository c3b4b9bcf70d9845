/*
 * Converts one value of type T into a result of type K.
 */
package com.pelvano.libs.event;

/**
 * 转换器接口
 */
public interface Transformer<T, K> {
    public K apply(T t);
}
