/*
 * Generic serializable holder that Gson fills from the code, data and msg JSON keys; setters are
 * module-internal.
 */
package it.libero.rest.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ApiResult<T> : Serializable {
    @SerializedName("code")
    var code: String? = null
        internal set

    @SerializedName("data")
    var data: T? = null
        internal set

    @SerializedName("msg")
    var message: String? = null
        internal set

    constructor() {}
}
