/*
 * Gson maps the attr_content string list into attrContent, which stays null when absent.
 */
package it.libero.rest.model.ricerca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RicercaHighlight {
    @SerializedName("attr_content")
    @Expose
    var attrContent: List<String>? = null
}
