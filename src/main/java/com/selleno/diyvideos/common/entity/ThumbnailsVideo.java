/*
 * Gson-mapped thumbnail sizes of a video, with one ThumbnailVideo for each of the default, medium,
 * high, standard and maxres keys. Any size absent from the JSON stays null, so code that picks a
 * size needs a null check or a fallback to another size.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbnailsVideo implements Serializable {
    @SerializedName("high")
    private ThumbnailVideo high;
    /**
     * The JSON key default cannot be a Java field name, so this annotation binds it to mDefault.
     */
    @SerializedName("default")
    private ThumbnailVideo mDefault;
    @SerializedName("maxres")
    private ThumbnailVideo maxres;
    @SerializedName("medium")
    private ThumbnailVideo medium;
    @SerializedName("standard")
    private ThumbnailVideo standard;

    public ThumbnailVideo getHigh() {
        return high;
    }

    public ThumbnailVideo getMaxres() {
        return maxres;
    }

    public ThumbnailVideo getMedium() {
        return medium;
    }

    public ThumbnailVideo getStandard() {
        return standard;
    }

    public ThumbnailVideo getmDefault() {
        return mDefault;
    }

    public void setHigh(ThumbnailVideo high) {
        this.high = high;
    }

    public void setMaxres(ThumbnailVideo maxres) {
        this.maxres = maxres;
    }

    public void setMedium(ThumbnailVideo medium) {
        this.medium = medium;
    }

    public void setStandard(ThumbnailVideo standard) {
        this.standard = standard;
    }

    public void setmDefault(ThumbnailVideo mDefault) {
        this.mDefault = mDefault;
    }
}
