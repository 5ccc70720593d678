package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Flat envelope head {"status","code","msg"} of the responses that carry "data" beside it.
 */
open class ResponseHeader : Serializable {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null
}
