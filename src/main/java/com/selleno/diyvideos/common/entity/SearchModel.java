/*
 * One search result mapped by Gson: an IdSearch object under id, rather than the plain string id
 * that ChannelModel and VideoModel use, plus a SnippetVideo under snippet.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchModel implements Serializable {
    @SerializedName("id")
    private IdSearch id;
    @SerializedName("snippet")
    private SnippetVideo snippet;

    public IdSearch getId() {
        return id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public void setId(IdSearch id) {
        this.id = id;
    }

    public void setSnippet(SnippetVideo snippet) {
        this.snippet = snippet;
    }
}
