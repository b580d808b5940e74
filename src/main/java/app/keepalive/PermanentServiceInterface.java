package app.keepalive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with two calls. The descriptor string must match on both ends.
 */
public interface PermanentServiceInterface extends IInterface {


    void refreshForegroundNotification() throws RemoteException;

    void keepAliveForeground() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class PermanentServiceStub extends Binder implements PermanentServiceInterface {

        /**
         * Attaching the interface lets queryLocalInterface return this object within the same
         * process.
         */
        public PermanentServiceStub() {
            this.attachInterface(this, "com.prinotec.keepalive.PermanentServiceInterface");
        }

        /**
         * In the same process this returns the stub itself. Across processes it returns a proxy
         * that marshals calls.
         */
        public static PermanentServiceInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj
                .queryLocalInterface("com.prinotec.keepalive.PermanentServiceInterface");
            if (((iin != null) && (iin instanceof PermanentServiceInterface))) {
                return ((PermanentServiceInterface) iin);
            }
            return new PermanentServiceProxy(obj);
        }

        public static PermanentServiceInterface getDefaultImpl() {
            return PermanentServiceProxy.defaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Transaction codes must stay in step with the proxy's constants. Unknown codes go to
         * Binder.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
            int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.prinotec.keepalive.PermanentServiceInterface");
                    return true;
                }
                case TRANSACTION_refreshForegroundNotification: {
                    // enforceInterface rejects parcels whose interface token is not this
                    // descriptor.
                    data.enforceInterface("com.prinotec.keepalive.PermanentServiceInterface");
                    this.refreshForegroundNotification();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_keepAliveForeground: {
                    data.enforceInterface("com.prinotec.keepalive.PermanentServiceInterface");
                    this.keepAliveForeground();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class PermanentServiceProxy implements PermanentServiceInterface {

            public static PermanentServiceInterface defaultImpl;

            public android.os.IBinder remote;

            public PermanentServiceProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public void refreshForegroundNotification() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                        "com.prinotec.keepalive.PermanentServiceInterface");
                    boolean _status = remote.transact(TRANSACTION_refreshForegroundNotification,
                        _data, _reply, 0);
                    // transact returns false when the remote end does not handle the code. The
                    // call then falls back to defaultImpl if one is set.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().refreshForegroundNotification();
                        return;
                    }
                    // Throws any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and must be recycled on every path, including
                    // exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void keepAliveForeground() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                        "com.prinotec.keepalive.PermanentServiceInterface");
                    boolean _status = remote
                        .transact(TRANSACTION_keepAliveForeground, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().keepAliveForeground();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The codes depend on declaration order. Reordering them breaks compatibility with
         * processes already running the old order.
         */
        static final int TRANSACTION_refreshForegroundNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION
            + 0);
        static final int TRANSACTION_keepAliveForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION
            + 1);


    }
}
