/*
 * One ServiceConnection serves three kinds of client, chosen by kind. Kind 0 works with a
 * ServiceBinder for Room's multi-instance invalidation, directly on the callback thread: it
 * resolves the service interface, stores it and registers a callback. Kind 1 serves a
 * BoundServiceClient and any other value a RemoteServiceClient. Both log the event and post a task
 * to the client's handler, so the work runs on that handler's thread. On disconnect, kind 0 clears
 * the stored service and the others post a task.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final Object target;
    /**
     * 0 means target is a ServiceBinder, 1 a BoundServiceClient, and any other value a
     * RemoteServiceClient.
     */
    public final byte kind;

    public ServiceConnectionImpl(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ServiceBinder serviceBinder = (ServiceBinder) obj;
                int i = ServiceBinderConfig.value;
                // Within one process, the binder's own interface is used directly; otherwise a
                // proxy is built that sends calls over the binder.
                IInterface queryLocalInterface = iBinder.queryLocalInterface(InvalidationService.DESCRIPTOR);
                InvalidationService service;
                if (queryLocalInterface != null && queryLocalInterface instanceof InvalidationService) {
                    service = (InvalidationService) queryLocalInterface;
                } else {
                    InvalidationServiceProxy proxy = new InvalidationServiceProxy();
                    service = proxy;
                    proxy.remote = iBinder;
                }
                serviceBinder.service = service;
                try {
                    // The returned client id is stored on the binder. On RemoteException, only a
                    // warning is logged: the service stays set and clientId keeps its previous
                    // value.
                    serviceBinder.clientId = service.registerCallback(serviceBinder.callback, serviceBinder.name);
                } catch (RemoteException e) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
                }
                return;
            case 1:
                BoundServiceClient boundClient = (BoundServiceClient) obj;
                boundClient.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                // The binder goes to a task on the client's handler, so setup happens on that
                // thread rather than here.
                boundClient.handler().post(new ClientConnectedTask(this, iBinder));
                return;
            default:
                RemoteServiceClient remoteClient = (RemoteServiceClient) obj;
                remoteClient.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                remoteClient.handler().post(new ServiceConnectedTask(this, iBinder));
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((ServiceBinder) obj).service = null;
                return;
            case 1:
                BoundServiceClient boundClient = (BoundServiceClient) obj;
                boundClient.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                boundClient.handler().post(new ClientTask(this, (byte) 0));
                return;
            default:
                RemoteServiceClient remoteClient = (RemoteServiceClient) obj;
                remoteClient.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                remoteClient.handler().post(new ServiceTask(this, (byte) 1));
                return;
        }
    }
}
