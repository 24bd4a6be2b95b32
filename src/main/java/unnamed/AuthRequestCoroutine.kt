/*
 * Sends either a login or a signup request, chosen by the activity's sign-in mode, and then acts
 * on the reply. The network calls and the account save run on Dispatchers.IO, and everything else
 * runs on the launching dispatcher. A successful login builds a UserAccount from the body, saves
 * it, and then either runs the password-setup action or opens MainActivity. A successful signup
 * shows a toast and taps the login link. Failed replies and caught exceptions become toasts, and
 * the finally block always hides the progress bar and re-enables the submit button.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.BaseAuthResponse
import com.lordadex.intercom.network.LoginMobileRequest
import com.lordadex.intercom.network.LoginMobileResponse
import com.lordadex.intercom.network.SignupRequest
import com.google.gson.Gson
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response

/**
 * Runs one login or signup request for the auth screen and reports the outcome with toasts.
 * ClickActionListener launches it with the typed login and password and the two name fields.
 */
class AuthRequestCoroutine(
    private val activity: AuthActivity,
    private val email: String,
    private val password: String,
    private val firstNameInput: EditText,
    private val lastNameInput: EditText,
    private val loginLink: TextView,
    private val progressBar: ProgressBar,
    private val submitButton: Button,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Entry point when run as a coroutine block. The scope is not used, and all work happens in
     * invokeSuspend.
     */
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * Views are read and toasts shown on the launching dispatcher, since only the requests and the
     * save switch to Dispatchers.IO. Android requires those view calls on the main thread.
     */
    suspend fun invokeSuspend() {
        try {
            val tag = activity.logTag
            // Both use the login and password passed in. Signup also reads the first and last name
            // from the input fields.
            if (activity.isSignInMode) {
                val request = LoginMobileRequest(email = email, pass = password)
                // The blocking request runs on Dispatchers.IO, and the coroutine resumes here with
                // the typed Retrofit response.
                val response = withContext(Dispatchers.IO) {
                    LoadTask(request, null, 2).execute<LoginMobileResponse>()
                }
                handleLoginResponse(response, tag)
            } else {
                // Names are trimmed, so a field holding only spaces is sent as an empty string.
                val firstName = firstNameInput.text.toString().trim()
                val lastName = lastNameInput.text.toString().trim()
                val request = SignupRequest(firstName = firstName, lastName = lastName, email = email, pass = password)
                val response = withContext(Dispatchers.IO) {
                    LoadTask(request, null, 3).execute<BaseAuthResponse>()
                }
                
                // Both an HTTP success and success == true in the body are needed. A 200 reply
                // with success false or a null body falls to the error branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(activity, "Account created! Check email for OTP and sign in.", Toast.LENGTH_LONG).show()
                    // Simulates a tap on the login link, so that link's own click handler runs
                    // now.
                    loginLink.performClick()
                } else {
                    // Parses the JSON error body for its message field. A null body
                    // (requireNonNull throws), non-JSON text or a missing key all fall back to the
                    // code text. For example, a 200 reply with success false shows "Signup Failed:
                    // HTTP 200" because a successful reply has no error body.
                    val errorMessage = try {
                        val errorBody = response.errorBody()?.string()
                        JSONObject(Objects.requireNonNull<String>(errorBody)).getString("message")
                    } catch (e: Exception) {
                        "Signup Failed: HTTP ${response.code()}"
                    }
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: UnknownHostException) {
            // All four handlers call the same reporter, which picks the text by the exception's
            // runtime type.
            reportNetworkError(e, activity.logTag)
        } catch (e: SocketTimeoutException) {
            reportNetworkError(e, activity.logTag)
        } catch (e: ConnectException) {
            reportNetworkError(e, activity.logTag)
        } catch (e: Exception) {
            reportNetworkError(e, activity.logTag)
        } finally {
            // Runs after success, failure or any caught exception, so the form is usable again. It
            // also runs after a login that has just called finish().
            progressBar.visibility = View.GONE
            submitButton.isEnabled = true
        }
    }

    /**
     * Logs the full stack trace and maps the three network exception types to fixed texts.
     * Anything else shows its localized message, including the "User data missing" exception
     * thrown while parsing a login.
     */
    private fun reportNetworkError(e: Exception, tag: String) {
        Log.e(tag, "Network Exception Caught: ${e.message}", e)
        val errorMessage = when (e) {
            is UnknownHostException -> "No internet connection or server unreachable."
            is SocketTimeoutException -> "Server request timed out. Please try again."
            is ConnectException -> "Could not connect to server."
            else -> "Error: ${e.localizedMessage}"
        }
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Non-2xx replies go straight to the failure report. For a 2xx reply with success true, token,
     * user and needsPasswordSetup are read first from the top level of the body and then from its
     * data object.
     */
    private suspend fun handleLoginResponse(response: Response<LoginMobileResponse>, logTag: String) {
        if (!response.isSuccessful) {
            reportLoginFailure(response, logTag)
            return
        }

        val authResponse = response.body()
        if (authResponse?.success == true) {
            // A missing token is stored as an empty string rather than failing the login.
            val receivedToken = authResponse.token ?: (authResponse.data?.token) ?: ""
            
            // User is the only required field. The thrown exception is caught in invokeSuspend and
            // shown as "Error: User data missing from response".
            val userFromResponse = authResponse.user ?: (authResponse.data?.user) ?: throw Exception("User data missing from response")
            
            val needsPasswordSetup = authResponse.needsPasswordSetup ?: (authResponse.data?.needsPasswordSetup ?: false)

            // Missing fields get defaults, for example id 0, "Unknown User" and plan "free".
            // usedQuota always starts at 0, and email is the typed value, not a server one.
            // isVerified is true only when the value's string form is exactly "1", so 1 counts but
            // true does not. Features are stored as JSON text, and a missing map becomes "{}".
            val userAccount = UserAccount(
                serverUserId = userFromResponse.id ?: 0,
                name = userFromResponse.name ?: "Unknown User",
                email = email,
                peerId = userFromResponse.intercomId ?: "",
                token = receivedToken,
                plan = userFromResponse.plan ?: "free",
                planName = userFromResponse.planName ?: "Free Explorer",
                baseQuota = userFromResponse.baseQuota ?: 0,
                usedQuota = 0,
                walletMinutes = userFromResponse.walletMinutes ?: 0,
                isVerified = userFromResponse.isVerified?.toString() == "1",
                needsPasswordSetup = needsPasswordSetup,
                features = Gson().toJson(userFromResponse.features ?: emptyMap<String, Any>())
            )

            // The save finishes before either navigation branch below runs.
            withContext(Dispatchers.IO) {
                SaveAccountAndClearData(activity, userAccount, null).invoke()
            }

            // The setup action is posted to the main thread. Otherwise the main screen opens and
            // finish() closes the auth screen.
            if (userAccount.needsPasswordSetup) {
                val action = AuthUiAction(activity, 2)
                activity.runOnUiThread(action)
            } else {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        } else {
            reportLoginFailure(response, logTag)
        }
    }

    /**
     * For a 2xx reply whose success is not true, the body's message is used, or a fixed text when
     * the body or its message is null. For an error reply, the JSON message field is parsed as in
     * signup, falling back to text such as "Login Failed: HTTP 401".
     */
    private fun reportLoginFailure(response: Response<LoginMobileResponse>, logTag: String) {
        val message = if (response.isSuccessful) {
            response.body()?.message ?: "Login Failed: Server returned success=false"
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                JSONObject(Objects.requireNonNull<String>(errorBody)).getString("message")
            } catch (e: Exception) {
                "Login Failed: HTTP ${response.code()}"
            }
        }
        Log.e(logTag, "Login unsuccessful: $message")
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
