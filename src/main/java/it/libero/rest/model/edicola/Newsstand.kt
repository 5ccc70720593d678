/*
 * Gson model for a response whose "data" key holds a list of newsstand items.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Newsstand : ResponseHeader(), Serializable {

    @SerializedName("data")
    @Expose
    var data: List<NewsstandItem>? = null
}
