/*
 * Holds an account's plan code and name, monthly base-quota minutes and usage, remaining wallet
 * minutes and optional feature flags, read from the JSON keys that the Gson annotations name.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class AccountSyncData(
    @SerializedName("plan") val plan: String,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("base_quota_minutes") val baseQuotaMinutes: Int,
    @SerializedName("used_base_minutes_this_month") val usedBaseMinutesThisMonth: Int,
    @SerializedName("wallet_minutes_remaining") val walletMinutesRemaining: Int,
    @SerializedName("features") val features: Map<String, Boolean>? = null
)
