/*
 * Serializable Gson model pairing a list of PaywallObject entries, read from "paywall_object",
 * with a string read from "paywall_string".
 */
package it.libero.rest.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaywallContainer implements Serializable {

    /**
     * The field is declared as ArrayList. If the Gson instance has WorkaroundGson registered, a
     * JSON array here reads as null, because that factory lets arrays through only for List and
     * LinkedList.
     */
    @SerializedName("paywall_object")
    @Expose
    private ArrayList<PaywallObject> paywallObject;

    @SerializedName("paywall_string")
    @Expose
    private String paywallString;

    public ArrayList<PaywallObject> getPaywallObject() {
        return paywallObject;
    }

    public void setPaywallObject(ArrayList<PaywallObject> paywallObject) {
        this.paywallObject = paywallObject;
    }

    public String getPaywallString() {
        return paywallString;
    }

    public void setPaywallString(String paywallString) {
        this.paywallString = paywallString;
    }
}
