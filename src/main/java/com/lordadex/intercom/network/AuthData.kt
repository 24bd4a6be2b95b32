/*
 * Holds a login reply: an optional session token, the user record and a password-setup flag.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("token") val token: String?,
    @SerializedName("user") val user: AuthUser?,
    @SerializedName("needs_password_setup") val needsPasswordSetup: Boolean? = false
)
