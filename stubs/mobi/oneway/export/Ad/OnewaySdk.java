// Stand-in for the OneWay ad SDK (mobi.oneway.export), which is not served on Maven Central:
// configure succeeds.
package mobi.oneway.export.Ad;

import android.content.Context;

public final class OnewaySdk {
    private static String publishId;
    private static boolean debug;

    private OnewaySdk() {}

    public static void configure(Context context, String id) { publishId = id; }

    public static void setDebugMode(boolean on) { debug = on; }

    public static boolean isConfigured() { return publishId != null; }
}
