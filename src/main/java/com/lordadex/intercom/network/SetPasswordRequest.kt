/*
 * Request body that sets an initial password; the property pass is written under the key password.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class SetPasswordRequest(
    @SerializedName("action") val action: String = "set_initial_password",
    @SerializedName("password") val pass: String
)
