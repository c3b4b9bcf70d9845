/*
 * Registers three home-page shortcuts at class load, each pairing a string key with a label string
 * resource and an icon drawable resource. They are exposed as a static list in registration order
 * and a static map by key, and both are filled together.
 */
package com.pelvano.student.menu;

import com.pelvano.student.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeShortcuts {
    
    public static List<HomeShortcut> shortcuts = new ArrayList<HomeShortcut>();
    
    public static Map<String, HomeShortcut> shortcutsByKey = new HashMap<String, HomeShortcut>();
    
    public static class HomeShortcut {
        
        public String key;
        
        public int labelRes;
        
        public int iconRes;
        
        public HomeShortcut(String key, int labelRes, int iconRes) {
            this.key = key;
            this.labelRes = labelRes;
            this.iconRes = iconRes;
        }
        
    }
    
    static {
        
        // Runs after the collection initializers declared above, which must stay first or
        // registerShortcut would hit null.
        registerShortcut(new HomeShortcut("lesson",
                R.string.home_page_lesson_about_consulting,
                R.drawable.home_page_lessin_about_consulting));
        registerShortcut(new HomeShortcut("yimi",
                R.string.home_page_yimi_messenger,
                R.drawable.home_page_yimi_messenger));
        registerShortcut(new HomeShortcut("complaints",
                R.string.home_page_complaints_suggestions,
                R.drawable.home_page_complaints_suggestion));
    }
    
    /**
     * A duplicate key would overwrite the map entry while still adding to the list.
     */
    private static void registerShortcut(HomeShortcut shortcut) {
        shortcuts.add(shortcut);
        shortcutsByKey.put(shortcut.key, shortcut);
    }
    
}
