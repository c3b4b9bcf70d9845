/*
 * Checks that an object LocalCache saved with the current time loads back equal. One saved with a
 * time older than CacheKeys.getExpireMs() loads as null and its file is deleted, and a key never
 * saved loads as null. The record preferences map each key to its cache file path, which is how
 * the test finds the file to check.
 */
package com.pelvano.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest {

    @Test
    public void cachedObjectsComeBackUntilTheyExpire() {
        Context context = RuntimeEnvironment.getApplication();
        LocalCache cache = new LocalCache(context);
        ArrayList<String> lessons = new ArrayList<String>(Arrays.asList("math", "english"));
        String[] menu = {"home"};
        cache.save("lessons", System.currentTimeMillis(), lessons, menu, false);
        assertEquals(lessons, cache.load("lessons", true, false));

        // Backdating by the expiry plus 1000 ms puts this entry past its lifetime.
        cache.save("teachers", System.currentTimeMillis() - CacheKeys.getExpireMs() - 1000, "old", menu, false);
        SharedPreferences record = context.getSharedPreferences("record", Context.MODE_PRIVATE);
        File stale = new File(record.getString("teachers", ""));
        assertNull(cache.load("teachers", false, false));
        assertFalse(stale.exists());
        assertNull(cache.load("never-saved", false, false));
    }
}
