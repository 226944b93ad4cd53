package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Sunmi built-in printer's AIDL service interface (a device): only the raw-data
 * call the app makes. Stub.asInterface wraps the bound binder; sendRAWData sends the bytes in one
 * transaction, which a local printer service built on Stub receives in onRawData.
 */
public interface IWoyouService extends IInterface {
    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    void sendRAWData(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWoyouService) {
                return (IWoyouService) local;
            }
            return new IWoyouService() {
                @Override
                public void sendRAWData(byte[] data) throws RemoteException {
                    Parcel in = Parcel.obtain();
                    try {
                        in.writeInterfaceToken(DESCRIPTOR);
                        in.writeByteArray(data);
                        binder.transact(FIRST_CALL_TRANSACTION, in, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        in.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
