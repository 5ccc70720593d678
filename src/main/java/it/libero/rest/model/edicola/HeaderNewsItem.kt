package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One slide of the home header: texts, portrait and landscape image and the collection code.
 */
class HeaderNewsItem : Serializable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("subtitle")
    @Expose
    var subtitle: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("image_land")
    @Expose
    var imageLand: String? = null

    @SerializedName("code_name")
    @Expose
    var codName: String? = null
}
