/*
 * Gson fills these nullable fields from items, total_articles, start and rows, mapping the
 * snake_case key to totalArticles.
 */
package it.libero.rest.model.ricerca

import com.google.gson.annotations.SerializedName

class RicercaData {
    @SerializedName("items")
    var items: List<RicercaItem>? = null

    @SerializedName("total_articles")
    var totalArticles: Long? = null

    @SerializedName("start")
    var start: Long? = null

    @SerializedName("rows")
    var rows: Long? = null
}
