/*
 * Gson wrapper mapping the JSON "enrichment" array to per-page PageEnrichments groups.
 */
package it.libero.rest.model.arricchimenti

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EnrichmentsResponse {
    @field:Expose
    @field:SerializedName("enrichment")
    var pageEnrichments: List<PageEnrichments>? = null
}
