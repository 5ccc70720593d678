package it.libero.rest.model.menu

import com.google.gson.annotations.SerializedName

/**
 * One menu entry: label, drawable name, action and who sees it ("LOGGED", "NO_LOGGED", "ALL").
 */
class MenuItem {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("action")
    var action: String? = null

    @SerializedName("visibility_name")
    var visibilityName: String? = null
}
