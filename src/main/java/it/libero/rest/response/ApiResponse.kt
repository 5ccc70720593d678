/*
 * Gson fills status and result; T, the type of the data inside result, comes from the declared
 * Call type, for example ApiResponse<DataDeviceStatus>.
 */
package it.libero.rest.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Wrapped envelope {"status":"OK"|"KO","result":{"code","msg","data"}}.
 */
class ApiResponse<T> : Serializable {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("result")
    var result: ApiResult<T>? = null
}
