// Stand-in for Huawei push (com.huawei.hms.push), which is not served on Maven Central: turning push on
// succeeds on Huawei/Honor devices and fails elsewhere, as without HMS; with auto-init on, such a device
// gets a token made from the device, handed to the app's HmsMessageService.
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static HmsMessaging instance;
    private Context context;
    private boolean autoInitEnabled;

    private HmsMessaging(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging(context);
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isAutoInitEnabled() { return autoInitEnabled; }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        if (enabled && pushstub.DeviceToken.isMaker("huawei", "honor")) {
            new Handler(Looper.getMainLooper()).post(this::deliverToken);
        }
    }

    private void deliverToken() {
        Intent intent = new Intent(HmsMessageService.ACTION).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                // A service built by newInstance has no Context and no onCreate; HMS instead
                // starts the declared service.
                HmsMessageService service = (HmsMessageService) Class.forName(info.serviceInfo.name).newInstance();
                service.onNewToken(pushstub.DeviceToken.of(context, "huawei"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Task<Void> turnOnPush() {
        return pushstub.DeviceToken.isMaker("huawei", "honor")
                ? new Task<>(null, null)
                : new Task<>(null, new IllegalStateException("HMS Core not available"));
    }
}
