/*
 * Serializable Gson model for a paywall answer. It holds whether access is allowed, whether
 * multimedia is allowed, a sku and a store URL, each mapped from a snake_case JSON key.
 */
package it.libero.rest.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paywall implements Serializable {

    /**
     * The flags are Boolean wrappers, so a key missing from the JSON leaves them null. Unboxing
     * one into a boolean without a null check throws NullPointerException.
     */
    @SerializedName("allowed")
    @Expose
    private Boolean allowed;
    @SerializedName("multimedia_allowed")
    @Expose
    private Boolean multimediaAllowed;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("store_url")
    @Expose
    private String storeUrl;

    public Boolean getAllowed() {
        return allowed;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    public Boolean getMultimediaAllowed() {
        return multimediaAllowed;
    }

    public void setMultimediaAllowed(Boolean multimediaAllowed) {
        this.multimediaAllowed = multimediaAllowed;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }
}
