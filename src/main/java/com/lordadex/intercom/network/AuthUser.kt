/*
 * Maps the user record of an auth reply, and every field is nullable, including quota and wallet
 * minutes.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * When Gson builds an instance it bypasses this constructor, so the false and null defaults apply
 * only to Kotlin-built instances and absent keys arrive as null.
 */
data class AuthUser(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("intercom_id") val intercomId: String?,
    @SerializedName("plan") val plan: String?,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("base_quota") val baseQuota: Int?,
    @SerializedName("wallet_minutes") val walletMinutes: Int?,
    @SerializedName("is_verified") val isVerified: Int?,
    @SerializedName("needs_password_setup") val needsPasswordSetup: Boolean? = false,
    @SerializedName("features") val features: Map<String, Boolean>? = null // Plan features
)
