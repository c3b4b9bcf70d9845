/*
 * Maps each supported encoding to the charset name that Java APIs accept.
 */
package com.pelvano.libs.event;

/**
 * 编码格式
 */
public enum Encoding {
    UTF8("UTF-8");

    Encoding(String charsetName) {
        this.charsetName = charsetName;
    }

    public final String charsetName;
}
