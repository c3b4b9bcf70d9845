/*
 * Holds resource ids as int constants grouped by kind: dimensions, drawables, menu items, layouts,
 * view ids, strings and styles. AlbumHelper passes the ic_stub, ic_empty and ic_error drawables to
 * its image display options. Each value is a literal, so it must match the id the app's resources
 * assign, or lookups will return another resource or fail.
 */
package com.pelvano.libs.event;

/**
 * Static final int constants are copied into calling code at compile time, so changing one here
 * needs those callers rebuilt.
 */
public final class R2 {
    public static final class Dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }

    public static final class Drawable {
        public static final int ic_empty = 0x7f02009d;
        public static final int ic_error = 0x7f02009e;
        public static final int ic_launcher = 0x7f02009f;
        public static final int ic_stub = 0x7f0200a0;
        public static final int test_room_loadingimage = 0x7f02011e;
        public static final int umeng_socialize_oauth_check = 0x7f020128;
        public static final int umeng_socialize_oauth_check_off = 0x7f020129;
        public static final int umeng_socialize_oauth_check_on = 0x7f02012a;
        public static final int umeng_socialize_qq_off = 0x7f02012b;
        public static final int umeng_socialize_qq_on = 0x7f02012c;
        public static final int umeng_socialize_qzone_off = 0x7f02012d;
        public static final int umeng_socialize_qzone_on = 0x7f02012e;
    }

    public static final class Menu {
        public static final int action_settings = 0x7f090132;
    }

    public static final class Layout {
        public static final int activity_main = 0x7f030005;
    }

    public static final class Id {
        public static final int main = 0x7f0b0000;
    }

    /**
     * Named StringRes, since a nested class called String would shadow java.lang.String throughout
     * R2.
     */
    public static final class StringRes {
        public static final int action_settings = 0x7f070001;
        public static final int app_name = 0x7f070000;
        public static final int hello_world = 0x7f070002;
    }

    public static final class Style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
}
