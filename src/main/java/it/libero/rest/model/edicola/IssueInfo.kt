/*
 * Extra detail attached to an issue through Issue.info; it is Serializable so that an Issue
 * carrying it can be serialized whole.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * {
 * "title": "Domenica 06 Marzo 2011 - Numero 52",
 * "frequency": "7",
 * "cover": null,
 * "introduction": "AI NOSTRI  LETTORI",
 * "tags": [
 * "Crisi Ucraina",
 * "Catastrofi",
 * "Esplorazioni"
 * ]
 *}
 */
class IssueInfo : Serializable {
    /**
     * Gson writes these read-only properties through reflection, so Kotlin code can only read
     * them; a missing key, or "cover": null as in the example, stays null.
     */
    @SerializedName("title")
    @Expose
    val title: String? = null

    @SerializedName("text")
    @Expose
    val text: String? = null

    @SerializedName("design")
    @Expose
    val design: String? = null

    @SerializedName("screenwriter")
    @Expose
    val screenwriter: String? = null

    @SerializedName("frequency")
    @Expose
    val frequency: String? = null

    @SerializedName("cover")
    @Expose
    val cover: String? = null

    @SerializedName("introduction")
    @Expose
    val introduction: String? = null

    @SerializedName("tags")
    @Expose
    val tags: List<String>? = null
}
