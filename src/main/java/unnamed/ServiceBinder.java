/*
 * Connects a client to a remote service and registers an observer for the configured service
 * names. The stopped flag starts true, so the first bind binds the service and records the
 * observer; further binds do nothing while the flag stays false. The registry lives in the shared
 * ServiceConfig and is read and written under its lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class ServiceBinder {

    public final String name;
    public final ServiceConfig config;
    public final Context context;
    public final TaskScope coroutineScope;
    public final AtomicBoolean stopped;
    public final ClientCallback callback;
    public final ObserverHolder observer;
    public RemoteService service;
    public int clientId;
    public final ClientListener listener;
    public final ClientConnection connection;

    public ServiceBinder(Context context, String str, ServiceConfig serviceConfig) {
        str.getClass();
        this.name = str;
        this.config = serviceConfig;
        // The application context is kept, so the binder holds no reference to the caller's
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.coroutineScope = serviceConfig.singletons.getCoroutineScope();
        this.stopped = new AtomicBoolean(true);
        this.callback = new ClientCallback(0);
        this.observer = new ObserverHolder(this, serviceConfig.serviceNames, (byte) 22);
        this.listener = new ClientListener(this);
        this.connection = new ClientConnection(this, (byte) 0);
    }

    public final void bind(Intent intent) {
        intent.getClass();
        if (this.stopped.compareAndSet(true, false)) {
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
            // running.
            this.context.bindService(intent, this.connection, 1);
            ObserverHolder holder = this.observer;
            ServiceConfig serviceConfig = this.config;
            Map registry = serviceConfig.registry;
            ActionHandler actionHandler = serviceConfig.actionHandler;
            ValuePair pair = actionHandler.register((String[]) holder.payload);
            String[] tables = (String[]) pair.first;
            int[] ids = (int[]) pair.second;
            ObserverEntry entry = new ObserverEntry(holder, ids, tables);
            ReentrantLock reentrantLock = serviceConfig.lock;
            reentrantLock.lock();
            ObserverEntry previous;
            try {
                // An existing mapping is returned unchanged, so each holder is registered only
                // once. Otherwise put stores the new entry and returns null for the absent key.
                previous = registry.containsKey(holder) ? (ObserverEntry) MapUtils.getValue(registry, holder) : (ObserverEntry) registry.put(holder, entry);
            } finally {
                reentrantLock.unlock();
            }
            // Only a new registration adds its table ids to observedTables, so repeated
            // registrations do not add them twice.
            if (previous == null) {
                actionHandler.observedTables.add(ids);
            }
        }
    }
}
