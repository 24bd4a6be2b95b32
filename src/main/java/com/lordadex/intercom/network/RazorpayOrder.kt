/*
 * Holds a Razorpay order's id, its amount as an integer and its currency, read by JSON key.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class RazorpayOrder(
    @SerializedName("id") val id: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("currency") val currency: String
)
