package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

// --- AUTH PAYLOADS ---
data class SignupRequest(
    @SerializedName("action") val action: String = "signup_email",
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val pass: String
)
