/*
 * Binder-side implementation of IStringService. Transaction 1 reads a string array from the parcel
 * and passes it to deliverStrings, which launches an AppCoroutineTask on the owning
 * ServiceBinder's scope instead of doing the work on the binder thread.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ChatServiceStub extends Binder implements IStringService {
    public final ServiceBinder owner;

    public ChatServiceStub(ServiceBinder binder) {
        this.owner = binder;
        attachInterface(this, IStringService.DESCRIPTOR);
    }

    @Override
    public final void deliverStrings(String[] strArr) {
        ServiceBinder serviceBinder = this.owner;
        CoroutineLaunchers.launch(serviceBinder.scope, null, new AppCoroutineTask(strArr, serviceBinder, null, (byte) 7), 3);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        String str = IStringService.DESCRIPTOR;
        // Codes from 1 up to 16777215 must begin with the interface token, or enforceInterface
        // throws. The descriptor-query code is answered with DESCRIPTOR, and other unknown codes
        // fall through to Binder.
        if (1 <= i && i < 16777216) {
            parcel.enforceInterface(str);
        }
        if (i == 1598968902) {
            parcel2.writeString(str);
            return true;
        }
        if (i != 1) {
            return super.onTransact(i, parcel, parcel2, i2);
        }
        deliverStrings(parcel.createStringArray());
        return true;
    }
}
