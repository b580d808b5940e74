package app.keepalive;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.prinotec.keepalive.GuardJobService;
import com.prinotec.keepalive.PermanentService;


/**
 * Schedules GuardJobService as a periodic job that runs on behalf of the given PermanentService.
 */
public class JobScheduleTask implements Runnable{

    public final PermanentService service;

    public JobScheduleTask(PermanentService service){
        this.service = service;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            ComponentName component = new ComponentName(service.getPackageName(),
                GuardJobService.class.getName());
            // The fixed job id 10073 means that scheduling again replaces the earlier job instead
            // of adding a second one.
            JobInfo.Builder scheduledJobBuilder = new JobInfo.Builder(10073, component);
            // The period is read at run time, so changes to jobPeriodMillis take effect only on
            // the next scheduling.
            scheduledJobBuilder.setPeriodic(KeepAliveController.jobPeriodMillis);
            // JobScheduler rejects setPersisted without RECEIVE_BOOT_COMPLETED, so persistence is
            // requested only when it is granted.
            if (ContextCompat.checkSelfPermission(service, Manifest.permission.RECEIVE_BOOT_COMPLETED)
                == PackageManager.PERMISSION_GRANTED) {
                scheduledJobBuilder.setPersisted(true);
            }
            JobScheduler scheduler = (JobScheduler) service
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.schedule(scheduledJobBuilder.build());
            }
        } catch (Exception e) {
            // The builder result is discarded, so failures are effectively swallowed.
            new StringBuilder("onCreate(), Exception msg = ").append(e.getMessage()).toString();
        }
    }
}
