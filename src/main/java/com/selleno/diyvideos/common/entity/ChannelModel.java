/*
 * Holds one channel record that Gson fills from JSON, binding the id, snippet and statistics keys
 * to fields through @SerializedName. The nested SnippetChannel and StatisticsChannel objects carry
 * the details, and like this class they are Serializable, so a whole record can go through Java
 * serialization.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelModel implements Serializable {
    /**
     * The JSON key comes from the annotation, not the field name, so the field can be renamed but
     * the annotation string must not change.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("snippet")
    private SnippetChannel snippet;
    @SerializedName("statistics")
    private StatisticsChannel statistics;

    public String getId() {
        return id;
    }

    public SnippetChannel getSnippet() {
        return snippet;
    }

    public StatisticsChannel getStatistics() {
        return statistics;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSnippet(SnippetChannel snippet) {
        this.snippet = snippet;
    }

    public void setStatistics(StatisticsChannel statistics) {
        this.statistics = statistics;
    }
}
