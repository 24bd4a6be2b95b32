/*
 * Loads every CoroutineExceptionHandler registered through ServiceLoader, using that interface's
 * class loader, once during class initialisation, and collects them into the HANDLERS list.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class ExceptionHandlers {
    public static final List HANDLERS;

    static {
        Iterator it = ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator();
        IteratorAdapter iteratorAdapter = new IteratorAdapter(it, (byte) 3);
        HANDLERS = SequenceUtils.toList(new OnceSequence(iteratorAdapter));
    }
}
