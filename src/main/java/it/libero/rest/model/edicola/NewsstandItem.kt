/*
 * Gson model for one newsstand entry, filled from the snake_case JSON keys named in each
 * @SerializedName; it is the element type of Newsstand.data and the payload of
 * NewsstandCollection.collection.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewsstandItem: Serializable {

    @SerializedName("code_name")
    @Expose
    var codeName: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("image_high")
    @Expose
    var imageHigh: String? = null

    @SerializedName("image_low")
    @Expose
    var imageLow: String? = null

    @SerializedName("issues")
    @Expose
    var issues: List<Issue>? = null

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
     * Typed Any, so Gson keeps whatever JSON value arrives here without converting it.
     */
    @SerializedName("show_feed")
    @Expose
    var showFeed: Any? = null

    @SerializedName("type_id")
    @Expose
    var typeId: Int? = null

    @SerializedName("type_name")
    @Expose
    var typeName: String? = null

    /**
     * Starts as true, and keeps that value when the JSON has no in_raccolta_section key.
     */
    @SerializedName("in_raccolta_section")
    @Expose
    var inRaccolta: Boolean = true
    /**
     * Throws NullPointerException when issues was never set or arrived as JSON null.
     */
    val issuesCount: Int
        get() = issues!!.size
}
