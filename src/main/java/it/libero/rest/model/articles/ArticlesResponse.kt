/*
 * Gson model mapping the JSON "articles" array to a nullable ArticleData list.
 */
package it.libero.rest.model.articles

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ArticlesResponse {
    @field:Expose
    @field:SerializedName("articles")
    var articles: List<ArticleData>? = null
}
