/*
 * Describes one store link with its cover images and sizes, parsed from snake_case JSON keys.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * {
 * "newsstand_id": 1,
 * "name_store": "name store",
 * "description": "desc",
 * "package_id_store": "",
 * "cover_width": 1536,
 * "cover_height": 2048
 * }
 */
class LinkStore {
    /**
     * Sizes are Double, so a JSON integer such as 1536 is read as 1536.0.
     */
    @SerializedName("cover_height")
    @Expose
    var coverHeight: Double? = null
    @SerializedName("cover_high")
    @Expose
    var coverHigh: String? = null
    @SerializedName("cover_high_2x")
    @Expose
    var coverHigh2x: String? = null
    @SerializedName("cover_low")
    @Expose
    var coverLow: String? = null
    @SerializedName("cover_low_2x")
    @Expose
    var coverLow2x: String? = null
    @SerializedName("cover_width")
    @Expose
    var coverWidth: Double? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    @SerializedName("name_store")
    @Expose
    var nameStore: String? = null
    /**
     * The example also carries newsstand_id, which has no field here and is skipped by Gson; the
     * cover URLs that are absent from it stay null.
     */
    @SerializedName("package_id_store")
    @Expose
    var packageIdStore: String? = null
}
