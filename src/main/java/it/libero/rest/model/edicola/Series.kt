/*
 * Gson model for a series entry; only the four cover image fields map to explicit snake_case keys,
 * while newspaper, description and count bind by their property names.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Series(
        val newspaper: String? = null,
        val description: String? = null,
        @SerializedName("cover_low") @Expose var coverLow: String? = null,
        @SerializedName("cover_low_2x") @Expose var coverLow2x: String? = null,
        @SerializedName("cover_high") @Expose var coverHigh: String? = null,
        @SerializedName("cover_high_2x") @Expose var coverHigh2x: String? = null,
        val count: Long? = null) : Serializable
