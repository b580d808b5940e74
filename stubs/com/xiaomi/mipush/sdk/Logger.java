// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which is not served on Maven Central: where its
// log goes.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    static LoggerInterface logger;

    private Logger() {}

    public static void setLogger(Context context, LoggerInterface l) {
        logger = l;
        if (l != null) l.setTag("MiPush");
    }
}
