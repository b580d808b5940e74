// Stand-in for Huawei push (com.huawei.hms.push), which is not served on Maven Central: turning push on
// succeeds on Huawei/Honor devices and fails elsewhere, as without HMS.
package com.huawei.hms.push;

import android.content.Context;
import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean autoInitEnabled;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    public boolean isAutoInitEnabled() { return autoInitEnabled; }

    public void setAutoInitEnabled(boolean enabled) { autoInitEnabled = enabled; }

    public Task<Void> turnOnPush() {
        return pushstub.DeviceToken.isMaker("huawei", "honor")
                ? new Task<>(null, null)
                : new Task<>(null, new IllegalStateException("HMS Core not available"));
    }
}
