/*
 * Holds static helpers for the History badge and chat decryption. toSecretKey hashes a chat's
 * shared secret into a key, and decrypt takes that key with a Base64 message, splits off the IV
 * and checks the tag while decrypting, so the same secret on both ends gives the same key.
 */
package unnamed;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.lordadex.intercom.MainActivity;
import com.lordadex.intercom.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers: the History tab being opened, the chat's AES-GCM key and decryption (the
 * counterpart of ChatButtonListener's encryption). Not final: DataBinderMapperImpl extends it.
 */
public class FlowBuilders {

    // Opening History shows the missed calls, so the missed-call badge is cleared.
    public static void onHistoryOpened(MainActivity activity) {
        TextView badge = activity.findViewById(R.id.tvHistoryBadge);
        // The view may be missing from the current layout, so a null result is skipped.
        if (badge != null) {
            badge.setText("0");
            badge.setVisibility(View.GONE);
        }
    }

    // The AES-256 key of a chat: the SHA-256 of the shared secret's UTF-8 bytes.
    public static SecretKeySpec toSecretKey(String secret) {
        try {
            // SHA-256 always gives 32 bytes, so the key is AES-256 whatever the secret's length.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(hash, "AES");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Input is Base64 (NO_WRAP) of a 12-byte IV followed by the ciphertext and its 128-bit tag.
    public static String decrypt(String encrypted, SecretKeySpec key) throws GeneralSecurityException {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Arrays.copyOfRange(data, 0, 12)));
        // doFinal checks the tag; a wrong key or changed bytes throw AEADBadTagException, a
        // GeneralSecurityException, rather than returning garbage.
        byte[] plain = cipher.doFinal(data, 12, data.length - 12);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
