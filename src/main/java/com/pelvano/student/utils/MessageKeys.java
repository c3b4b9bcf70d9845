/*
 * Declares five string constants whose values are "msg1" through "msg5"; the class has no other
 * members.
 */
package com.pelvano.student.utils;

public class MessageKeys {
    public static final String MSG_1 = "msg1";
    public static final String MSG_2 = "msg2";
    public static final String MSG_3 = "msg3";
    public static final String MSG_4 = "msg4";
    public static final String MSG_5 = "msg5";
}
