package app.keepalive;

import com.prinotec.keepalive.PermanentService;

/**
 * Runnable that starts the companion services from the given service.
 */
public class ServiceAttachTask implements Runnable{

    public final PermanentService service;

    public ServiceAttachTask(PermanentService service){
        this.service = service;
    }

    @Override
    public void run() {
        // The application context is passed in addition to the service itself.
        PermanentService.startServicesFrom(service, service.getApplicationContext());
    }
}
