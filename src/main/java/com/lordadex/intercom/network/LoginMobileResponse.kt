/*
 * Login result whose token, user and data are nullable; Gson skips Kotlin defaults here, so a
 * missing needs_password_setup arrives as null.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class LoginMobileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("user") val user: AuthUser?,
    @SerializedName("needs_password_setup") val needsPasswordSetup: Boolean? = false,
    @SerializedName("data") val data: AuthData? = null
)
