/*
 * A free-issue entry from JSON that groups an item's editions with its promo texts and type.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * {
 * "newsstand_id": 71,
 * "type_id": 2,
 * "type_name": "null",
 * "name": "name",
 * "promo": "promo",
 * "promo_bottom": "",
 * "show_feed": true,
 * "editions": [ {} , {} ]
 * }
 */
class FreeIssueItem {

    @SerializedName("editions")
    @Expose
    var editions: List<Edition>? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("newsstand_id")
    @Expose
    var newsstandId: Int? = null
    @SerializedName("promo")
    @Expose
    var promo: String? = null
    @SerializedName("promo_bottom")
    @Expose
    var promoBottom: String? = null
    /**
     * Typed Any, so Gson picks the runtime type from the JSON: true becomes a Boolean, 1 becomes
     * the Double 1.0, and a quoted value becomes a String.
     */
    @SerializedName("show_feed")
    @Expose
    var showFeed: Any? = null
    @SerializedName("type_id")
    @Expose
    var typeId: Int? = null
    /**
     * The example's "null" is a quoted string, so it arrives as the text null, not a Kotlin null.
     */
    @SerializedName("type_name")
    @Expose
    var typeName: String? = null
}
