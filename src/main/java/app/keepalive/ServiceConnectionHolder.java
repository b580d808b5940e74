package app.keepalive;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;

import com.prinotec.keepalive.PermanentService;

import app.base.AppContextHolder;

/**
 * Holds the single binding to PermanentService and queues requests until a binder is available.
 */
public class ServiceConnectionHolder {

    public PermanentServiceInterface binder;

    public ServiceConnection connection;

    public boolean pendingKeepAlive;

    public boolean pendingRefresh;

    // The argument is ignored.
    public ServiceConnectionHolder(PermanentServiceConnection ignored) {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final synchronized void bindService() {
        // Returns early if a connection exists, so only one binding is active at a time.
        if (connection != null) {
            return;
        }
        connection = new PermanentServiceConnection(this);
        Intent intent = new Intent(AppContextHolder.getContext(), PermanentService.class);
        AppContextHolder.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public synchronized void requestKeepAlive() {
        if (binder != null) {
            try {
                binder.keepAliveForeground();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // The request is only recorded here and is sent from onServiceConnected.
            pendingKeepAlive = true;
            bindService();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public synchronized void requestRefresh() {
        if (binder != null) {
            try {
                binder.refreshForegroundNotification();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            pendingRefresh = true;
            bindService();
        }
    }

    static class SingletonHolder {

        /**
         * Process-wide instance. The constructor argument is ignored, so passing null is harmless.
         */
        public static final ServiceConnectionHolder instance = new ServiceConnectionHolder(null);
    }

}
