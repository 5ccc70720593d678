package it.libero.rest.model.menu

import com.google.gson.annotations.SerializedName

/**
 * One group of the side menu ("social" or another name) and its entries.
 */
class Menu {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("items")
    var items: List<MenuItem>? = null
}
