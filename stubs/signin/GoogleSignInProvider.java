package signin;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google sign-in through Credential Manager (the Play services credential provider
 * and the Google account picker), a sign-in service that is not rebuilt here. The manifest
 * declares it as the device's credential provider (CredentialProviderHolder); the host removes
 * the framework's credential service, so androidx.credentials hands requests to it. A request
 * with a GetGoogleIdOption is answered with a Google ID token credential for the account the
 * person picks: by default the device's Google account, or whatever chooseAccount set;
 * chooseAccount(null, null) makes the person cancel. The ID token is a JWT whose payload carries
 * iss, aud (the server client id), sub, email and name; it is not signed.
 */
public final class GoogleSignInProvider implements CredentialProvider {
    private static String email = "google.user@example.test";
    private static String name = "Google User";

    public GoogleSignInProvider(Context context) {
    }

    /** The account the person picks next; a null email cancels the picker. */
    public static synchronized void chooseAccount(String pickedEmail, String pickedName) {
        email = pickedEmail;
        name = pickedName;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String pickedEmail;
        String pickedName;
        synchronized (GoogleSignInProvider.class) {
            pickedEmail = email;
            pickedName = name;
        }
        GetGoogleIdOption option = null;
        for (CredentialOption candidate : request.getCredentialOptions()) {
            if (candidate instanceof GetGoogleIdOption) {
                option = (GetGoogleIdOption) candidate;
            }
        }
        if (option == null) {
            executor.execute(() -> callback.onError(new NoCredentialException("No Google ID option in the request")));
            return;
        }
        if (pickedEmail == null) {
            executor.execute(() -> callback.onError(new GetCredentialCancellationException("Sign-in was cancelled by the user")));
            return;
        }
        // The option's nonce is ignored, so the token never carries a nonce claim, unlike one
        // Google issues for a request that sets a nonce.
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId(pickedEmail)
                .setDisplayName(pickedName)
                .setIdToken(idToken(option.getServerClientId(), pickedEmail, pickedName))
                .build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    private static String idToken(String audience, String pickedEmail, String pickedName) {
        try {
            long now = System.currentTimeMillis() / 1000;
            // sub here is the decimal absolute hashCode of the email, so it follows the email,
            // whereas Google's sub is the account's own id and stays when the email changes.
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", Integer.toString(Math.abs(pickedEmail.hashCode())))
                    .put("email", pickedEmail)
                    .put("email_verified", true)
                    .put("name", pickedName)
                    .put("iat", now)
                    .put("exp", now + 3600);
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialNoCreateOptionException("Google sign-in stores no credentials")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Reports success without touching the account chooseAccount set, so the next request
        // picks the same account.
        executor.execute(() -> callback.onResult(null));
    }
}
