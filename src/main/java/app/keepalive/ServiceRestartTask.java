package app.keepalive;

import com.prinotec.keepalive.PermanentService;

/**
 * Runnable that builds the default notification again for the service.
 */
public class ServiceRestartTask implements Runnable{

    public final PermanentService service;

    public ServiceRestartTask(PermanentService service){
        this.service = service;
    }

    @Override
    public void run() {
        PermanentService.buildDefaultNotification(service);
    }
}
