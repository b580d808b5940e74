package com.prinotec.keepalive;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.keepalive.KeepAliveController;

/**
 * The periodic job that app.keepalive.JobScheduleTask schedules: each run starts PermanentService
 * again, in case the system has stopped it.
 */
public class GuardJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        KeepAliveController.startKeepAliveService();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
