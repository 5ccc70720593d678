/*
 * Serializable Gson model naming a local edition by a display name and a code. PaywallObject
 * embeds it under the JSON key "local_edition".
 */
package it.libero.rest.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaywallLocalEdition implements Serializable {

    /**
     * Neither field has a default, so each stays null when its key is missing from the JSON.
     */
    @SerializedName("local_edition_name")
    @Expose
    private String localEditionName;
    @SerializedName("local_edition_code")
    @Expose
    private String localEditionCode;

    public String getLocalEditionName() {
        return localEditionName;
    }

    public void setLocalEditionName(String localEditionName) {
        this.localEditionName = localEditionName;
    }

    public String getLocalEditionCode() {
        return localEditionCode;
    }

    public void setLocalEditionCode(String localEditionCode) {
        this.localEditionCode = localEditionCode;
    }
}
