/*
 * Top-level Gson response for an ad request: a status string, a message and the list of ads, each
 * bound to its JSON key.
 */
package com.dorvirel.jackson.photoframe.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Adstatus {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null, not empty, when the JSON has no ads key.
     */
    @SerializedName("ads")
    @Expose
    public List<Ad> ads = null;

    public List<Ad> getAds() {
        return ads;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
