/*
 * Callback that acts by kind on a received Response2. Kind 0 forwards it to a Receiver. Any other
 * kind looks up the callback list stored under a string key, removes it, and passes the response
 * to each callback in order.
 */
package unnamed;

import java.util.ArrayList;

public final class FunctionCallback implements Callback2 {
    public final byte kind;
    public final Object key;

    public FunctionCallback(Object key, byte kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                {
                    Response2 response = (Response2) o;
                    // A null response becomes Response2(-3), so the Receiver never gets null.
                    Response2 result = response == null ? new Response2(-3) : response;
                    ((Receiver) key).onReceived(result);
                    return;
                }
            default:
                {
                    Response2 response = (Response2) o;
                    Object lock;
                    lock = Registry.lock;
                    ArrayList list;
                    int index;
                    // Lookup and removal happen together under Registry.lock, so two responses for
                    // one key cannot both take the same list.
                    synchronized (lock) {
                        ArrayMap callbacks = Registry.callbacks;
                        list = (ArrayList) callbacks.get((String) key);
                        if (list == null) {
                            return;
                        }
                        // Removing the entry before dispatch means a stored list is fired at most
                        // once.
                        callbacks.remove((String) key);
                        index = 0;
                    }
                    // Callbacks run after the lock is released, so a callback does not hold
                    // Registry.lock while it runs.
                    for (; index < list.size(); index++) {
                        ((Callback2) list.get(index)).accept(response);
                    }
                    return;
                }
        }
    }
}
