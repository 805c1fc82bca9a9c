/*
 * Holds the snippet of a video or search item as Gson parses it: title, channel name and id,
 * publish time and the thumbnail set. It is only read after parsing. Java serialization also
 * writes the thumbnails field, so ThumbnailsVideo must be Serializable too.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field stays null when its key is missing from the JSON, so callers must null-check before
 * use.
 */
public class SnippetVideo implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("channelTitle")
    private String channelTitle;
    @SerializedName("channelId")
    private String channelId;
    /**
     * Kept as received text. formatTimeAgo reads only the first ten characters, as yyyy-MM-dd.
     */
    @SerializedName("publishedAt")
    private String publishedAt;
    @SerializedName("thumbnails")
    private ThumbnailsVideo thumbnails;

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public ThumbnailsVideo getThumbnails() {
        return thumbnails;
    }
}
