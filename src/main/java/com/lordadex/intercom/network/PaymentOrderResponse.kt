package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * The order to pay, or success false with the server's message.
 */
data class PaymentOrderResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("order") val order: RazorpayOrder? = null
)
