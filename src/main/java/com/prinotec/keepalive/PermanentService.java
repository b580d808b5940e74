package com.prinotec.keepalive;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.prinotec.waterpal.Constants;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.module.remind.NotificationToggleManager;

import app.keepalive.JobScheduleTask;
import app.keepalive.KeepAliveController;
import app.keepalive.PermanentServiceCallback;
import app.keepalive.ServiceAttachTask;
import app.keepalive.ServiceRestartTask;
import app.keepalive.ServiceStartTask;

/**
 * The keep-alive service: runs in the foreground with the notification that
 * {@link KeepAliveController#options} gives, and handles the actions KeepAliveController and the
 * app.keepalive tasks send.
 */
public class PermanentService extends Service {

    /** What the app gives the service (KeepAliveController.options). */
    public static class Options {
        public final KeepAliveHook hook;

        public Options(KeepAliveHook hook) {
            this.hook = hook;
        }

        /** The foreground notification: the drink progress one; null: none to show (its row is off). */
        public Notification buildNotification(Context context) {
            return NotificationToggleManager.INSTANCE.getNotification();
        }
    }

    /** Told when the service starts and ends; every method has a default. */
    public interface KeepAliveHook {
        default void onServiceCreate(Service service) {
        }

        default void onServiceDestroy(Service service) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PermanentServiceCallback binder;
    private boolean foregroundInited;

    public static Notification buildNotification(PermanentService service) {
        Options options = KeepAliveController.options;
        return options == null ? null : options.buildNotification(service);
    }

    /**
     * A plain notification put in the foreground until the app's own is, as a service started by
     * startForegroundService must do.
     */
    public static void buildDefaultNotification(PermanentService service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || service.foregroundInited) {
            return;
        }
        Notification notification = new NotificationCompat.Builder(service,
            "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001")
            .setSmallIcon(R.drawable.logo_notification)
            .setContentTitle(service.getString(R.string.app_name))
            .setOngoing(true)
            .build();
        service.startForeground(getNotificationId(), notification);
    }

    public static int getNotificationId() {
        return Constants.NOTIFICATION_ID_TOGGLE;
    }

    public static Handler getHandler(PermanentService service) {
        return service.handler;
    }

    public static boolean isForegroundInited(PermanentService service) {
        return service.foregroundInited;
    }

    /** Starts what guards the service: the periodic GuardJobService job when it is enabled. */
    public static void startServicesFrom(PermanentService service, Context context) {
        if (KeepAliveController.proxyGuardByJobSchedule) {
            new JobScheduleTask(service).run();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new PermanentServiceCallback(this);
        handler.post(new ServiceStartTask(this));
        handler.post(new ServiceAttachTask(this));
        if (KeepAliveController.options != null && KeepAliveController.options.hook != null) {
            KeepAliveController.options.hook.onServiceCreate(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("ACTION_KEEP_ALIVE_FOREGROUND".equals(action)
            || "ACTION_REFRESH_NOTIFICATION_FOREGROUND".equals(action)) {
            Notification notification = intent.getParcelableExtra("EXTRA_FOREGROUND_NOTIFICATION");
            if (notification != null) {
                startForeground(intent.getIntExtra("EXTRA_FOREGROUND_NOTIFICATION_ID",
                    getNotificationId()), notification);
                foregroundInited = true;
            }
            return START_STICKY;
        }
        if (startId > 1) {
            // a later start by startForegroundService needs a notification in the foreground too
            handler.post(new ServiceRestartTask(this));
        }
        if ("ACTION_REFRESH_NOTIFICATION".equals(action)) {
            binder.refreshForegroundNotification();
        } else {
            // ACTION_KEEP_ALIVE, or a restart by the system (no intent)
            binder.keepAliveForeground();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (KeepAliveController.options != null && KeepAliveController.options.hook != null) {
            KeepAliveController.options.hook.onServiceDestroy(this);
        }
        super.onDestroy();
    }
}
