/*
 * Holds one compile-time debug switch, which is set to off.
 */
package com.pelvano.student;

public final class DebugFlags {
    public static final boolean DEBUG = false;
}
