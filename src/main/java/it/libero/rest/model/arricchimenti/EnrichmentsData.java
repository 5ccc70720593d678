/*
 * Gson model holding the list read from the JSON key "enrichment", exposed under the name
 * pageEnrichments; the field stays null when the key is absent.
 */
package it.libero.rest.model.arricchimenti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnrichmentsData {

    @SerializedName("enrichment")
    @Expose
    private List<PageEnrichments> pageEnrichments;

    public List<PageEnrichments> getPageEnrichments() {
        return pageEnrichments;
    }

    public void setPageEnrichments(List<PageEnrichments> pageEnrichments) {
        this.pageEnrichments = pageEnrichments;
    }
}
