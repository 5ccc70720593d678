package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * {
 * "status": "success",
 * "code": "GP_0001",
 * "msg": "",
 * "page": 1,
 * "prevItems": [],
 * "nextItems": [
 * {
 * "newspaper": {
 * "code": "Corriere_della_Sera",
 * "description": "Corriere della Sera"
 * },
 * "message": "6 varietà di tecnologie per tenere a bada il sole in estate",
 * "timestamp": "2014-09-30T12:14:00+0000",
 * "favorite": "0",
 * "liked": "0"
 * }
 * ]
 * }
 */
class News : ResponseHeader(), Serializable {
    /**
     * Declared as ArrayList, which Gson builds directly; stays null when data is absent, so
     * callers must check for null.
     */
    @SerializedName("data")
    @Expose
    var data: ArrayList<HeaderNewsItem>? = null
}
