/*
 * Gson fills videoId from the id object's videoId key and leaves it null when that key is absent;
 * setVideoId lets code set it directly.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The id object of a search result; only video results are asked for, so only videoId is kept.
 */
public class IdSearch implements Serializable {
    @SerializedName("videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
