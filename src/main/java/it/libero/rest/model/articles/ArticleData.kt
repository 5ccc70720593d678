package it.libero.rest.model.articles

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the article index: type "2" entries with content are shown; page is a page number
 * as text.
 */
class ArticleData {
    @SerializedName("type_id")
    @Expose
    var typeId: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null

    @SerializedName("page")
    @Expose
    var page: String? = null
}
