// Stand-in for the iBookStar/Yuemeng novel-reader SDK (com.iBookStar.views), which is not served on Maven
// Central: keeps the settings; there is no reader to open, so openReader opens nothing.
package com.iBookStar.views;

public final class YmConfig {
    private static int titleBarBgColor;
    private static int titleBarTextColor;
    private static String outUserId;

    private YmConfig() {}

    public static void setTitleBarColors(int bgColor, int textColor) { titleBarBgColor = bgColor; titleBarTextColor = textColor; }

    public static void setOutUserId(String id) { outUserId = id; }

    public static void openReader() {
        android.util.Log.i("YmConfig", "reader not available (stand-in); user " + outUserId);
    }
}
