/*
 * Holds one ad entry parsed by Gson. Each field is bound to a JSON key by @SerializedName and
 * marked with @Expose, so Gson includes it when set to skip unannotated fields. The getters and
 * setters only read and write the public fields.
 */
package com.dorvirel.jackson.photoframe.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ad {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("imageLink")
    @Expose
    public String imageLink;
    @SerializedName("appLink")
    @Expose
    public String appLink;
    /**
     * Typed as Object, so Gson accepts any JSON value here and yields a map, list, string, number
     * or boolean.
     */
    @SerializedName("image")
    @Expose
    public Object image;
    /**
     * Boxed Integer fields stay null when the key is absent.
     */
    @SerializedName("user_id")
    @Expose
    public Integer userId;
    @SerializedName("ads_id")
    @Expose
    public Integer adsId;

    public Integer getAdsId() {
        return adsId;
    }

    public String getAppLink() {
        return appLink;
    }

    public Object getImage() {
        return image;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getName() {
        return name;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAdsId(Integer adsId) {
        this.adsId = adsId;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }


}
