/*
 * Gson target for the newsstand reply: three lists are filled from snake_case keys, and keys
 * without a matching field, such as status or data, are skipped.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * {
 *      "status": "success",
 *      "code": "GP_0001",
 *      "msg": "",
 *      "data": [ { } , { } ],
 *      "free_issues": [{}, {}],
 *      "link_stores": [{},{}]
 * }
 */
class EdicolaResponse {
    @SerializedName("free_issues")
    @Expose
    var freeIssue: List<NewsstandItem>? = null

    @SerializedName("link_stores")
    @Expose
    var linkStore: List<LinkStore>? = null

    @SerializedName("newsstand")
    @Expose
    var newsstand: List<NewsstandItem>? = null
}
