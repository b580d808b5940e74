package app.keepalive;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.prinotec.keepalive.PermanentService;

/**
 * Moves the service into the foreground once, on Android O and later.
 */
public class KeepAliveNotificationTask implements Runnable{

    public final PermanentServiceCallback owner;

    public KeepAliveNotificationTask(PermanentServiceCallback owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Returns early if the service is already in the foreground, so repeated calls do not
        // restart it.
        if (PermanentService.isForegroundInited(owner.service)) {
            return;
        }

        Notification notification = PermanentService.buildNotification(owner.service);
        // Without a notification the service cannot be promoted to the foreground, so nothing is
        // started.
        if (notification == null) {
            return;
        }
        Intent intent1 = new Intent(owner.service.getApplicationContext(), PermanentService.class);
        intent1.setAction("ACTION_KEEP_ALIVE_FOREGROUND");
        intent1.putExtra("EXTRA_FOREGROUND_NOTIFICATION", notification);
        intent1.putExtra("EXTRA_FOREGROUND_NOTIFICATION_ID",
            PermanentService.getNotificationId());
        owner.service.getApplicationContext().startForegroundService(intent1);
    }

}
