// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which Maven Central does not
// serve. Events are kept in memory and logged; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /** Every event logged so far, as "eventId value" or "eventId {map}". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId, String value) {
        record(eventId + " " + value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId + " " + map);
    }

    private static void record(String event) {
        events.add(event);
        Log.d("MobclickAgent", event);
    }
}
