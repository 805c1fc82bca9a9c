/*
 * Gson target for the reply of the videos endpoint and for the fallback videos file; items is null
 * when the key is missing.
 */
package com.selleno.diyvideos.network.g_video_info;

import com.google.gson.annotations.SerializedName;
import com.selleno.diyvideos.common.entity.VideoModel;

import java.util.List;

public class VideoInfoResponse {
    @SerializedName("items")
    private List<VideoModel> items;

    public List<VideoModel> getItems() {
        return items;
    }
}
