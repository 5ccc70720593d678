/*
 * Gson fills code and description from the JSON keys named in @SerializedName; a key missing from
 * the JSON leaves its field null.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The edition of an issue: {"code","description"}.
 */
class EditionItem : Serializable {
    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null
}
