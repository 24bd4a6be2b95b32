/*
 * Request body that carries a Google credential string for the google_auth action, with the source
 * field defaulting to mobile_app.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class GoogleAuthRequest(
    @SerializedName("action")     val action: String = "google_auth",
    @SerializedName("credential") val credential: String,
    @SerializedName("source")     val source: String = "mobile_app"
)
