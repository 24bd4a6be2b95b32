/*
 * Runnable that carries a FirebaseInstallations instance and a boolean, and when run passes both
 * to one of two static FirebaseInstallations methods chosen by kind. Kind 0 calls c; any other
 * kind calls b. All fields are final, so each task always makes the same single call.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsTask implements Runnable {
    public final byte kind;
    public final FirebaseInstallations installations;
    public final boolean flag;

    public InstallationsTask(FirebaseInstallations firebaseInstallations, boolean flag, byte kind) {
        this.kind = kind;
        this.installations = firebaseInstallations;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.kind;
        boolean flag = this.flag;
        FirebaseInstallations firebaseInstallations = this.installations;
        switch (kind) {
            case 0:
                FirebaseInstallations.c(firebaseInstallations, flag);
                return;
            default:
                FirebaseInstallations.b(firebaseInstallations, flag);
                return;
        }
    }
}
