package cn.zenverex.wp.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** AIDL interface: reads a config value of a module as text from the process that holds the config. */
public interface IMarsConfigInterface extends IInterface {

    String getValueByModule(String moduleId, String k) throws RemoteException;

    abstract class Stub extends Binder implements IMarsConfigInterface {
        private static final String DESCRIPTOR = "cn.zenverex.wp.config.IMarsConfigInterface";
        static final int TRANSACTION_getValueByModule = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMarsConfigInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMarsConfigInterface) {
                return (IMarsConfigInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getValueByModule) {
                data.enforceInterface(DESCRIPTOR);
                String result = getValueByModule(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMarsConfigInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getValueByModule(String moduleId, String k) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(moduleId);
                    data.writeString(k);
                    remote.transact(TRANSACTION_getValueByModule, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
