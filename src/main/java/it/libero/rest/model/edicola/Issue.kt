package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import it.libero.rest.model.timone.Newspaper
import java.io.Serializable

/**
 *
 * VIEW DETTAGLIO
 * {
 * "newspaper": {
 * "code": "Corriere_della_Sera",
 * "description": "Corriere della Sera"
 * },
 * "edition": "Corriere_della_Sera",
 * "edition_description": "Corriere della Sera",
 * "issue": "2009-03-01",
 * "reference_dttm": "2009-03-01",
 * "issue_description": "Domenica 01 Marzo 2009",
 * "dttm": "2009-03-01T12:00:00.000+01:00",
 * "cover_width": 1908,
 * "cover_height": 2791,
 * "version": "0",
 * "info": {
 * "title": "Domenica 06 Marzo 2011 - Numero 52",
 * "frequency": "7",
 * "introduction": "AI NOSTRI  LETTORI",
 * "tags": [ {} , {} ]
 * }
 * }
 * VIEW EDICOLA
 * {
 * "newspaper": {
 * "code": "Corriere_della_Sera",
 * "description": "Corriere della Sera"
 * },
 * "edition": "Corriere_della_Sera",
 * "edition_description": "Corriere della Sera",
 * "id": 69,
 * "issue": "latest",
 * "issue_description": "Ultima edizione",
 * "dttm": null,
 * "cover_width": 1536,
 * "cover_height": 2048,
 * "position": 1,
 * "version": "2.0",
 * "selected": true
 * }
 */
class Issue : Serializable {
    /**
     * Cover sizes are Double, so an integer such as 1908 is read as 1908.0.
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
    /**
     * Can be JSON null, as in the newsstand view sample.
     */
    @SerializedName("dttm")
    @Expose
    var dttm: String? = null
    @SerializedName("info")
    @Expose
    var info: IssueInfo? = null
    /**
     * Holds either a date such as 2009-03-01 in the detail view or the word latest in the
     * newsstand view.
     */
    @SerializedName("issue")
    @Expose
    var issue: String? = null
    @SerializedName("issue_description")
    @Expose
    var issueDescription: String? = null
    @SerializedName("newspaper")
    @Expose
    var newspaper: Newspaper? = null
    @SerializedName("position")
    @Expose
    var position: Int? = null
    @SerializedName("reference_dttm")
    @Expose
    var referenceDttm: String? = null
    @SerializedName("version")
    @Expose
    var version: String? = null

    // ################### Not presente al servizio ###################
    var payed: Boolean = false as Boolean
    var downloaded: Boolean = false
    var selected: Boolean = false
    var edition: EditionItem? = null     // collegamento all'issue

    /**
     * A String, yet the sample sends id as the number 69; Gson reads that number as the text "69".
     */
    var id: String? = null
}
