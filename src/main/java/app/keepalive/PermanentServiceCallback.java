package app.keepalive;

import com.prinotec.keepalive.PermanentService;

/**
 * Binder implementation that forwards both calls to the service's handler instead of running them
 * on the binder thread.
 */
public class PermanentServiceCallback extends PermanentServiceInterface.PermanentServiceStub {

    public final PermanentService service;

    public PermanentServiceCallback(PermanentService service){
        this.service = service;
    }

    @Override
    public void refreshForegroundNotification() {
        // Posting the task moves the work onto the handler's thread.
        PermanentService.getHandler(service).post(new RefreshNotificationTask(this));
    }

    @Override
    public void keepAliveForeground() {
        PermanentService.getHandler(service).post(new KeepAliveNotificationTask(this));
    }

}
