/*
 * Holds a percentage; anything outside 0 to 99, including 100 itself or -5, is stored as 100.
 */
package com.pelvano.libs.event;

/**
 * 百分比定义
 */

public class Percent {
    public final int percent;

    public Percent(int percent) {
        if (percent < 0 || percent > 99) {
            this.percent = 100;
        } else {
            this.percent = percent;
        }
    }
}
