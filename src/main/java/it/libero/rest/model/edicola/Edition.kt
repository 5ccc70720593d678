/*
 * Describes one edition of a newspaper and its list of issues, filled by Gson from keys that
 * mostly differ from the Kotlin names.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * {
 * "newspaper": "Corriere_della_Sera",
 * "newspaper_description": "Corriere della Sera",
 * "edition": "Corriere_della_Sera",
 * "edition_description": "edition desc",
 * "last_edition": true,
 * "order": 1,
 * "edition_check_auth": true,
 * "issues": [{}, {},{},{},{}
 * ]
 * }
 */
class Edition {
    @SerializedName("edition")
    @Expose
    var edition: String? = null

    @SerializedName("edition_description")
    @Expose
    var editionDescription: String? = null
    /**
     * These Booleans start at false, so an edition whose JSON lacks edition_check_auth or
     * last_edition reads as not checked and not last.
     */
    @SerializedName("edition_check_auth")
    @Expose
    var edition_check_auth: Boolean = false

    @SerializedName("last_edition")
    @Expose
    var isLast_edition: Boolean = false

    @SerializedName("issues")
    @Expose
    var issues: List<Issue>? = null

    @SerializedName("newspaper")
    @Expose
    var newspaper: String? = null

    @SerializedName("newspaper_description")
    @Expose
    var newspaperDescription: String? = null

    /**
     * Null when the key is missing; the example gives 1.
     */
    @SerializedName("order")
    @Expose
    var order: Int? = null
}
