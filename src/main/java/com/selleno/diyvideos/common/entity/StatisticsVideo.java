/*
 * Per-video counters that Gson fills from the statistics object as numbers. Every field is
 * primitive, so a missing key reads as 0 and never as null.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsVideo implements Serializable {
    @SerializedName("commentCount")
    private int commentCount;
    @SerializedName("dislikeCount")
    private int dislikeCount;
    @SerializedName("favoriteCount")
    private int favoriteCount;
    @SerializedName("likeCount")
    private int likeCount;
    /**
     * viewCount alone is a long, the type FormatUtils.formatViewCount takes, so counts above
     * Integer.MAX_VALUE (2,147,483,647) still fit; the int counters cannot hold values that large.
     */
    @SerializedName("viewCount")
    private long viewCount;

    public int getCommentCount() {
        return commentCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
