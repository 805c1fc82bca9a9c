/*
 * Descriptive part of a channel record, filled by Gson from the snippet object of the JSON. Its
 * text fields and the nested thumbnail set are bound by @SerializedName keys, and each stays null
 * when its key is missing.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnippetChannel implements Serializable {
    @SerializedName("country")
    private String country;
    @SerializedName("customUrl")
    private String customUrl;
    @SerializedName("description")
    private String description;
    /**
     * Kept as raw text; if passed to FormatUtils.formatTimeAgo, only its first ten characters are
     * read, as yyyy-MM-dd, and a shorter string makes that method return an empty result.
     */
    @SerializedName("publishedAt")
    private String publishedAt;
    /**
     * A nested object, null when the JSON lacks a thumbnails key, so a chain such as
     * getThumbnails().getHigh() needs a null check first.
     */
    @SerializedName("thumbnails")
    private ThumbnailsChannel thumbnails;
    @SerializedName("title")
    private String title;

    public String getCountry() {
        return country;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public ThumbnailsChannel getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setThumbnails(ThumbnailsChannel thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
