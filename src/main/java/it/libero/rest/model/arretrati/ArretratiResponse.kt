/*
 * Gson model whose only field maps the JSON "archive" array to ArchiveItem objects.
 */
package it.libero.rest.model.arretrati

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ArretratiResponse {
    @field:Expose
    @field:SerializedName("archive")
    var archive: List<ArchiveItem>? = null
}
