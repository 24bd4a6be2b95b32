/*
 * Login body; the Kotlin property pass is serialized under the JSON key password.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class LoginMobileRequest(
    @SerializedName("action") val action: String = "login_mobile",
    @SerializedName("email") val email: String,
    @SerializedName("password") val pass: String
)
