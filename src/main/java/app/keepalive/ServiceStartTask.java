package app.keepalive;

import com.prinotec.keepalive.PermanentService;

/**
 * Runnable that builds the default notification for the service.
 */
public class ServiceStartTask implements  Runnable{
    public final PermanentService service;

    public ServiceStartTask(PermanentService service){
        this.service = service;
    }

    @Override
    public void run() {
        PermanentService.buildDefaultNotification(service);
    }
}
