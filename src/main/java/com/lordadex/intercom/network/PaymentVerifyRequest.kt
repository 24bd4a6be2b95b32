package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * The Razorpay result for an order, for mobile.php to verify before it changes the plan.
 */
data class PaymentVerifyRequest(
    @SerializedName("action") val action: String = "verify_payment",
    @SerializedName("razorpay_order_id") val orderId: String,
    @SerializedName("razorpay_payment_id") val paymentId: String,
    @SerializedName("razorpay_signature") val signature: String
)
