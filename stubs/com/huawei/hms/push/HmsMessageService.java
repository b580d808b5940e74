// Stand-in for Huawei push's message service (com.huawei.hms.push), which is not served on Maven Central: the
// app's subclass, declared for com.huawei.push.action.MESSAGING_EVENT, is handed the push token.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String ACTION = "com.huawei.push.action.MESSAGING_EVENT";

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
