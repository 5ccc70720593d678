package it.libero.rest.model.arretrati

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import it.libero.rest.model.edicola.Edition

/**
 * One newspaper of the archive with its editions.
 */
class ArchiveItem {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("editions")
    @Expose
    var editions: List<Edition>? = null
}
