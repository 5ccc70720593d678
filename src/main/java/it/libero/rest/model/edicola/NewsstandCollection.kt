/*
 * Gson model whose "data" key holds a single NewsstandItem, read through collection.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NewsstandCollection : ResponseHeader()   {

    @SerializedName("data")
    @Expose
    var collection: NewsstandItem? = null

}
