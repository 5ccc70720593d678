/*
 * A single-issue reply: Gson maps the JSON data object onto the issue field, alongside whatever
 * ResponseHeader declares.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * {
 *      "status": "success",
 *      "code": "GP_0001",
 *      "msg": "",
 *      "data": { }
 * }
 */
class IssueResponse : ResponseHeader() {
    @SerializedName("data")
    @Expose
    var issue: Issue? = null
}
