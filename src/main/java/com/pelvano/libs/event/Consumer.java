/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.pelvano.libs.event;

/**
 * 消费者接口
 */
public interface Consumer<T> {
    public void accept(T t);
}
