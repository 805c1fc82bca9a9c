/*
 * Gson-mapped channel thumbnail sizes under the high, default and medium keys; a size missing from
 * the JSON stays null.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbnailsChannel implements Serializable {
    @SerializedName("high")
    private ThumbnailChannel high;
    /**
     * default is a Java keyword, so the annotation binds that JSON key to the field mDefault,
     * whose accessors are getmDefault and setmDefault.
     */
    @SerializedName("default")
    private ThumbnailChannel mDefault;
    @SerializedName("medium")
    private ThumbnailChannel medium;

    public ThumbnailChannel getHigh() {
        return high;
    }

    public ThumbnailChannel getMedium() {
        return medium;
    }

    public ThumbnailChannel getmDefault() {
        return mDefault;
    }

    public void setHigh(ThumbnailChannel high) {
        this.high = high;
    }

    public void setMedium(ThumbnailChannel medium) {
        this.medium = medium;
    }

    public void setmDefault(ThumbnailChannel mDefault) {
        this.mDefault = mDefault;
    }
}
