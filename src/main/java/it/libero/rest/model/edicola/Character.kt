/*
 * Holds one character read from JSON, with optional tags and series; every property defaults to
 * null, so a missing key leaves that property null.
 */
package it.libero.rest.model.edicola

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Character(val id: Long? = null,
                     val name: String? = null,
                     val subtitle: String? = null,
                     val description: String? = null,
                     val image: String? = null,
                     @SerializedName("cover_image")
                     @Expose val coverImage: String? = null,
                     val tags: List<String>? = null,
                     val series: List<Series>? = null) : Serializable
