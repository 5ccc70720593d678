package it.libero.rest.model.arricchimenti

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One media item of an enrichment: its url and a description (for a local site, the page to open).
 */
class Item : Serializable {
    @SerializedName("url")
    @Expose
    var url: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null
}
