/*
 * Gson-mapped content details of one video: two flags, the definition and dimension texts, and the
 * duration, each bound to its JSON key by @SerializedName.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentDetailVideo implements Serializable {
    /**
     * caption and licensedContent are boxed Boolean, so a key missing from the JSON leaves null
     * rather than false, and unboxing such a value throws NullPointerException.
     */
    @SerializedName("caption")
    private Boolean caption;
    @SerializedName("definition")
    private String definition;
    @SerializedName("dimension")
    private String dimension;
    /**
     * Duration stays the raw JSON string; nothing here parses it, so callers that need a length of
     * time must convert it themselves.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("licensedContent")
    private Boolean licensedContent;

    public Boolean getCaption() {
        return caption;
    }

    public String getDefinition() {
        return definition;
    }

    public String getDimension() {
        return dimension;
    }

    public String getDuration() {
        return duration;
    }

    public Boolean getLicensedContent() {
        return licensedContent;
    }

    public void setCaption(Boolean caption) {
        this.caption = caption;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLicensedContent(Boolean licensedContent) {
        this.licensedContent = licensedContent;
    }
}
