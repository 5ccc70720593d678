package it.libero.rest.model.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One purchase option of the paywall; isSelected is the state of its button.
 */
class PaywallData : Serializable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("packageid")
    @Expose
    var packageid: String? = null

    @SerializedName("buytype_id")
    @Expose
    var buytypeId: String = ""

    var isSelected: Boolean = false
}
