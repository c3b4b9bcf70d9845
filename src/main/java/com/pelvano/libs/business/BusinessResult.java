/*
 * Immutable pair of a numeric error code and a message, handed to error callbacks.
 */
package com.pelvano.libs.business;

/**
 * 错误消息
 *
 */
public class BusinessResult {
    public final int code;
    public final String message;

    public BusinessResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
