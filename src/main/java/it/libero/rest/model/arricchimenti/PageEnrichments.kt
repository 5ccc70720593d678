/*
 * Serializable Gson model pairing a nullable page number with the nullable list of Enrichment
 * objects on that page.
 */
package it.libero.rest.model.arricchimenti

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PageEnrichments : Serializable {
    @field:Expose
    @field:SerializedName("enrichments")
    var enrichments: List<Enrichment>? = null

    @field:Expose
    @field:SerializedName("page")
    var page: Int? = null
}
