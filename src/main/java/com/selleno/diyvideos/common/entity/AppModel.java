/*
 * Holds one promoted app as Gson fills it from JSON; every field except showed is only read after
 * parsing. showed is the one field code may change, through setShowed, and as an int it reads as 0
 * when the JSON has no such key.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A promoted app. "package" is a Java keyword, so the field is mPackage and the annotation maps
 * it. showed is kept on this device only and counts how often the app was shown.
 */
public class AppModel {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("logo")
    private String logo;
    @SerializedName("banner")
    private String banner;
    @SerializedName("package")
    private String mPackage;
    @SerializedName("showed")
    private int showed;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getBanner() {
        return banner;
    }

    /**
     * Returns the value found under the JSON key package, or null when that key is absent.
     */
    public String getmPackage() {
        return mPackage;
    }

    public int getShowed() {
        return showed;
    }

    public void setShowed(int showed) {
        this.showed = showed;
    }
}
