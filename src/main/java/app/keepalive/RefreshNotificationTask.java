package app.keepalive;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.prinotec.keepalive.PermanentService;

/**
 * Re-posts the foreground notification on Android O and later by restarting the service with a
 * refresh action.
 */
public class RefreshNotificationTask implements Runnable{

    public final PermanentServiceCallback owner;

    public RefreshNotificationTask(PermanentServiceCallback owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // A null notification means none should be shown, so foreground status is dropped and the
        // notification is removed.
        Notification notification = PermanentService.buildNotification(owner.service);
        if (notification == null) {
            // remove notification
            try {
                owner.service.stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(owner.service.getApplicationContext(),
                PermanentService.class);
            intent.setAction("ACTION_REFRESH_NOTIFICATION_FOREGROUND");
            intent.putExtra("EXTRA_FOREGROUND_NOTIFICATION", notification);
            intent.putExtra("EXTRA_FOREGROUND_NOTIFICATION_ID",
                PermanentService.getNotificationId());
            // startForegroundService requires the service to call startForeground promptly, which
            // is why the notification and its id go in the extras.
            owner.service.startForegroundService(intent);
        }
    }
}
