/*
 * Channel counters parsed by Gson from the statistics object. The comment, subscriber and view
 * counts are held as strings, while videoCount is a primitive int that reads as 0 when its key is
 * missing.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsChannel implements Serializable {
    @SerializedName("commentCount")
    private String commentCount;
    /**
     * Boxed Boolean: null, not false, when the key is absent.
     */
    @SerializedName("hiddenSubscriberCount")
    private Boolean hiddenSubscriberCount;
    @SerializedName("subscriberCount")
    private String subscriberCount;
    @SerializedName("videoCount")
    private int videoCount;
    /**
     * To display this through FormatUtils.formatViewCount, parse it to long first; Long.parseLong
     * throws NumberFormatException on a non-numeric or null value.
     */
    @SerializedName("viewCount")
    private String viewCount;

    public String getCommentCount() {
        return commentCount;
    }

    public Boolean getHiddenSubscriberCount() {
        return hiddenSubscriberCount;
    }

    public String getSubscriberCount() {
        return subscriberCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setHiddenSubscriberCount(Boolean hiddenSubscriberCount) {
        this.hiddenSubscriberCount = hiddenSubscriberCount;
    }

    public void setSubscriberCount(String subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
