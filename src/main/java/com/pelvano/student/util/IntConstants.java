/*
 * Six shared int padding values; by value the order is MINIMAL 5, TINY 10, SMALL 15, NORMAL 20,
 * MEDIUM 30, LARGE 40.
 */
package com.pelvano.student.util;

public class IntConstants {
    
    public static final int PADDING_TINY = 10;
    public static final int PADDING_SMALL = 15;
    public static final int PADDING_MINIMAL = 5;
    public static final int PADDING_MEDIUM = 30;
    public static final int PADDING_LARGE = 40;
    public static final int PADDING_NORMAL = 20;
}
