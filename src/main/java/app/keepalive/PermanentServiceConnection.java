package app.keepalive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.base.AppContextHolder;

/**
 * Delivers requests that were queued while no binder was available, as soon as the connection is
 * established.
 */
public class PermanentServiceConnection implements ServiceConnection {

    public final ServiceConnectionHolder holder;

    public PermanentServiceConnection(ServiceConnectionHolder holder){
        this.holder = holder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Locks the same monitor as the synchronized methods of ServiceConnectionHolder, so
        // pending flags and binder change together.
        synchronized (holder) {
            holder.binder = PermanentServiceInterface.PermanentServiceStub.asInterface(service);
            if (holder.binder != null) {
                // The pending flags are not cleared after delivery, so a later reconnect sends
                // them again.
                if (holder.pendingKeepAlive) {
                    try {
                        holder.binder.keepAliveForeground();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (holder.pendingRefresh) {
                    try {
                        holder.binder.refreshForegroundNotification();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (holder) {
            // Unbinds and clears the connection so that the next request creates a fresh binding.
            if (holder.connection != null) {
                try {
                    AppContextHolder.getContext().unbindService(holder.connection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.connection = null;
            }
            holder.binder = null;
        }
    }
}
