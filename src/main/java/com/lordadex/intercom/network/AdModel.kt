/*
 * Carries an ad's title, image URL and action URL, each nullable and mapped from JSON by its Gson
 * name.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class AdModel(
    @SerializedName("title") val title: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("action_url") val actionUrl: String?
)
