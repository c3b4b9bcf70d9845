/*
 * Builds a fixed three-item home menu once, at class load, and exposes it in two ways: a static
 * list in registration order and a static map keyed by string id.
 */
package com.pelvano.student.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMenu {
    
    public static List<HomeMenuItem> items = new ArrayList<HomeMenuItem>();
    
    public static Map<String, HomeMenuItem> itemsById = new HashMap<String, HomeMenuItem>();
    
    
    static {
        
        // Static initializers run in textual order, so both collections already exist before this
        // block registers the items.
        registerItem(new HomeMenuItem("1",
                "\u9996\u9875"));
        registerItem(new HomeMenuItem("12",
                "\u6211\u7684\u8001\u5e08"));
        registerItem(new HomeMenuItem("3", "\u8bfe\u8868"));
    }
    
    /**
     * Keeps the list and the map in step; a repeated id would replace the map entry but still add
     * a second list entry.
     */
    private static void registerItem(HomeMenuItem item) {
        items.add(item);
        itemsById.put(item.id, item);
    }
    
    /**
     * Home menu item.
     */
    public static class HomeMenuItem {
        
        /**
         * Menu item label
         */
        public String label;
        
        /**
         * Menu item id
         */
        public String id;
        
        /**
         * Constructor.
         */
        public HomeMenuItem(String id, String label) {
            this.id = id;
            this.label = label;
        }
        
        @Override
        public String toString() {
            return label;
        }
        
    }
}
