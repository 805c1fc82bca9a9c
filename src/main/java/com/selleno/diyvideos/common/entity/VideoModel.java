/*
 * Full video record mapped by Gson: a string id plus snippet, statistics and contentDetails
 * objects. Which parts are present depends on the JSON received; an object whose key is missing
 * stays null, so getStatistics() or getContentDetails() may return null.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("snippet")
    private SnippetVideo snippet;
    @SerializedName("statistics")
    private StatisticsVideo statistics;
    /**
     * The key string must match the JSON exactly, but the Java type ContentDetailVideo can be
     * renamed freely.
     */
    @SerializedName("contentDetails")
    private ContentDetailVideo contentDetails;

    public ContentDetailVideo getContentDetails() {
        return contentDetails;
    }

    public String getId() {
        return id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public StatisticsVideo getStatistics() {
        return statistics;
    }

    public void setContentDetails(ContentDetailVideo contentDetails) {
        this.contentDetails = contentDetails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSnippet(SnippetVideo snippet) {
        this.snippet = snippet;
    }

    public void setStatistics(StatisticsVideo statistics) {
        this.statistics = statistics;
    }
}
