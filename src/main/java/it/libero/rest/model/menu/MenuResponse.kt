/*
 * Gson maps the JSON "menu" array into menu, which stays null if absent.
 */
package it.libero.rest.model.menu

import com.google.gson.annotations.SerializedName

class MenuResponse {

    @SerializedName("menu")
    var menu: List<Menu>? = null

}
