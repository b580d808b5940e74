package app.keepalive;

import android.content.Intent;
import android.os.Build;

import com.prinotec.keepalive.PermanentService;

import app.base.AppContextHolder;

/**
 * Static configuration and entry points for starting and refreshing the keep-alive service.
 */
public class KeepAliveController {

    public static PermanentService.Options options;

    public static boolean proxyGuardByOreoOptimization = false;
    public static boolean proxyGuardEnabled = false;
    public static boolean proxyGuardByForegroundActivity = false;
    public static boolean proxyGuardByJobSchedule = false;
    public static boolean proxyGuardByAssistantProcess = false;
    public static boolean proxyGuardByWakeApp = false;
    public static boolean proxyWakeAppByActivity = false;

    public static String proxyUninstallFeedbackUrl = "";

    /**
     * Fifteen minutes, which is 900000 ms, is the minimum period that JobScheduler allows.
     */
    public volatile static long jobPeriodMillis = 15 * 60 * 1000;

    /**
     *  Proxy for start this service
     */
    public static boolean startKeepAliveService() {
        Intent intent = new Intent(AppContextHolder.getContext(), PermanentService.class);
        intent.setAction("ACTION_KEEP_ALIVE");

        try {
            // From O onward a background start must use startForegroundService, and the service
            // must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                AppContextHolder.getContext().startForegroundService(intent);
            } else {
                AppContextHolder.getContext().startService(intent);
            }
            return true;
        } catch (Exception e) {
            // When the start is refused on O and later and the option is enabled, the request is
            // retried through a bound connection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && KeepAliveController.proxyGuardByOreoOptimization) {
                e.printStackTrace();
                ServiceConnectionHolder.SingletonHolder.instance.requestKeepAlive();
            }
        }
        // False means the start failed, even if a bound retry was queued.
        return false;
    }

    /**
     *  Proxy for display config
     */
    public static String describeConfig() {
        // The last label has no " = ", so its value follows the name directly.
        return new StringBuilder("proxyGuardByOreoOptimization = ").append(proxyGuardByOreoOptimization)
            .append(", proxyGuardByAssistantProcess =").append(proxyGuardByAssistantProcess)
            .append(", proxyGuardByJobSchedule = ").append(proxyGuardByJobSchedule)
            .append(", proxyGuardByForegroundActivity = ").append(proxyGuardByForegroundActivity)
            .append(", proxyGuardByWakeApp = ").append(proxyGuardByWakeApp)
            .append(", proxyWakeAppByActivity = ").append(proxyWakeAppByActivity)
            .append(", proxyUninstallFeedbackUrl").append(proxyUninstallFeedbackUrl)
            .toString();
    }

    /**
     * Same start and fallback pattern as startKeepAliveService, but with the refresh action.
     */
    public static boolean refreshNotificationService() {
        Intent intent = new Intent(AppContextHolder.getContext(), PermanentService.class);
        intent.setAction("ACTION_REFRESH_NOTIFICATION");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                AppContextHolder.getContext().startForegroundService(intent);
            } else {
                AppContextHolder.getContext().startService(intent);
            }
            return true;
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && KeepAliveController.proxyGuardByOreoOptimization) {
                e.printStackTrace();
                ServiceConnectionHolder.SingletonHolder.instance.requestRefresh();
            }
        }
        return false;
    }

}
