/*
 * Static helpers that build runtime exceptions with Chinese messages naming the bad argument; they
 * return the exception and never throw it.
 */
package com.pelvano.libs.event;

/**
 * 异常工厂，返回的异常由调用者抛出
 */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static RuntimeException create(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException create(Exception e) {
        // A runtime exception is returned as it is; a checked one is wrapped so that its cause
        // stays attached.
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public static RuntimeException illegalArgument(String name) {
        return new IllegalArgumentException("参数不合法: " + name);
    }

    public static RuntimeException argumentNull(String name, String method) {
        return new IllegalArgumentException("参数为空: " + name + ", " + method);
    }

    public static RuntimeException argumentInvalid(String name, String method) {
        return new IllegalArgumentException("参数无效: " + name + ", " + method);
    }
}
