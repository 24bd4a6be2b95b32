/*
 * Handles AuthActivity's buttons by kind. Google sign-in builds a credential request, the password
 * button checks both fields before starting the save, and any other kind sends DEVELOPER_URL to
 * whatever handles ACTION_VIEW. Both network paths run in the activity's lifecycleScope, so they
 * are cancelled when the activity is destroyed. The work itself is done by AppCoroutineTask kind 0
 * and IntercomSuspendTask kind 0.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.R
import kotlinx.coroutines.launch

/**
 * AuthActivity's clicks: kind 0 Google sign-in, 1 saving the initial password, 2 the developer
 * credit.
 */
class AuthClickListener(
    private val activity: AuthActivity,
    private val kind: Byte,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind.toInt()) {
            0 -> {
                // Asks Credential Manager for a Google ID token for the app's web client; any of
                // the device's Google accounts may be picked.
                val googleIdOption = GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(activity.getString(R.string.default_web_client_id))
                    .build()
                val request = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build()
                val manager = CredentialManager.create(activity)
                activity.lifecycleScope.launch {
                    // The manager, activity and request go to AppCoroutineTask kind 0, which is
                    // invoked directly with this launch's scope rather than launched again.
                    AppCoroutineTask(manager, activity, request, 0).invoke(this)
                }
            }
            1 -> {
                // The new password is taken as typed; an empty or unconfirmed one is refused here.
                val password = (activity.findViewById<EditText>(R.id.etInitialPassword) as EditText).text.toString()
                val confirmation = (activity.findViewById<EditText>(R.id.etConfirmPassword) as EditText).text.toString()
                if (password.isEmpty()) {
                    Toast.makeText(activity, "Please enter a password", Toast.LENGTH_SHORT).show()
                } else if (password != confirmation) {
                    Toast.makeText(activity, "Passwords do not match", Toast.LENGTH_SHORT).show()
                } else {
                    // The bar is shown here and handed to IntercomSuspendTask; nothing in this
                    // listener hides it again.
                    val progressBar = activity.findViewById<ProgressBar>(R.id.authProgress) as ProgressBar
                    progressBar.visibility = View.VISIBLE
                    activity.lifecycleScope.launch {
                        // The password is passed as typed, so surrounding spaces are kept; the
                        // launch ends when execute returns.
                        IntercomSuspendTask(0, password, activity, progressBar).execute()
                    }
                }
            }
            else -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WelcomeClickListener.DEVELOPER_URL)))
        }
    }
}
