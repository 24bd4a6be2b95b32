/*
 * Binder base that registers itself under an interface descriptor and sends each incoming
 * transaction to the subclass's dispatchTransaction, after checking the descriptor for ordinary
 * codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceStub extends Binder implements IInterface {
   public RemoteInterfaceStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above 16777215 are Binder's reserved range: the default onTransact handles them
      // first, and only unhandled ones fall through. Lower codes must carry this interface's
      // token, or enforceInterface throws.
      if (code > 16777215) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }
      return dispatchTransaction(code, data, reply, flags);
   }

   public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
