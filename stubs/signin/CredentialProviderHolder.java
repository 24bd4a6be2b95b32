package signin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Part of the Google sign-in stand-in (see GoogleSignInProvider): the manifest entry through whose
 * meta-data androidx.credentials finds the device's credential provider. It is never bound.
 */
public final class CredentialProviderHolder extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
