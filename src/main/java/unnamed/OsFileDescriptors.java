/*
 * Static wrappers over android.system.Os that close, duplicate or seek a file descriptor. close
 * and dup declare ErrnoException. seek instead rethrows it unchecked through sneakyThrow.
 */
package unnamed;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public abstract class OsFileDescriptors {
    public static void close(FileDescriptor fileDescriptor) throws ErrnoException {
        Os.close(fileDescriptor);
    }

    public static FileDescriptor dup(FileDescriptor fileDescriptor) throws ErrnoException {
        return Os.dup(fileDescriptor);
    }

    /**
     * Returns the resulting offset from Os.lseek, where whence is one of the OsConstants SEEK_
     * values.
     */
    public static long seek(FileDescriptor fileDescriptor, long offset, int whence) {
        try {
            return Os.lseek(fileDescriptor, offset, whence);
        } catch (ErrnoException e) {
            // sneakyThrow never returns normally; the throw keyword only lets this method compile
            // without a return value.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
