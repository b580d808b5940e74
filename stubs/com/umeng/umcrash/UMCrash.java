// Stand-in for Umeng's crash reporting SDK (com.umeng.umcrash.UMCrash), which Maven Central does not
// serve. Custom logs are kept in memory and logged; nothing is sent anywhere.
package com.umeng.umcrash;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMCrash {
    /** Every custom log so far, as "type: throwable". */
    public static final List<String> customLogs = Collections.synchronizedList(new ArrayList<String>());

    public static void generateCustomLog(Throwable throwable, String type) {
        customLogs.add(type + ": " + throwable);
        Log.w("UMCrash", type, throwable);
    }
}
