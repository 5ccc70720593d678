/*
 * Serializable Gson model for one entry of PaywallContainer's list. It combines a list of
 * PaywallData, a ScalareData object and a PaywallLocalEdition, read from the keys "paywall",
 * "scalare" and "local_edition".
 */
package it.libero.rest.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaywallObject implements Serializable {

    /**
     * The explicit null is the same as the default, and Gson leaves it null when "paywall" is
     * absent. Java serialization of this object also needs every PaywallData element and the
     * ScalareData value to be serializable.
     */
    @SerializedName("paywall")
    @Expose
    private ArrayList<PaywallData> paywall = null;

    @SerializedName("scalare")
    @Expose
    private ScalareData scalare;

    @SerializedName("local_edition")
    @Expose
    private PaywallLocalEdition localEdition;

    public ArrayList<PaywallData> getPaywall() {
        return paywall;
    }

    public void setPaywall(ArrayList<PaywallData> paywall) {
        this.paywall = paywall;
    }

    public ScalareData getScalare() {
        return scalare;
    }

    public void setScalare(ScalareData scalare) {
        this.scalare = scalare;
    }

    public PaywallLocalEdition getLocalEdition() {
        return localEdition;
    }

    public void setLocalEdition(PaywallLocalEdition localEdition) {
        this.localEdition = localEdition;
    }

}
