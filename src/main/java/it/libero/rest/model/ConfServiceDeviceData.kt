package it.libero.rest.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One service entry of conf/service: only its url is read.
 */
class ConfServiceDeviceData : Serializable {
    @SerializedName("url")
    var url: String? = null
}
