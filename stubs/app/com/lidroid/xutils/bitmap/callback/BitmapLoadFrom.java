/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the members the app calls,
 * written from its callers.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
