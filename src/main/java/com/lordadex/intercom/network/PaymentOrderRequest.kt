package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Asks mobile.php for a Razorpay order for a plan.
 */
data class PaymentOrderRequest(
    @SerializedName("action") val action: String = "create_payment_order",
    @SerializedName("plan") val plan: String
)
