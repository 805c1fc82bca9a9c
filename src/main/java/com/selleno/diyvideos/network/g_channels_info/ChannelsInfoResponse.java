/*
 * Gson target for the reply of the channels endpoint and for the fallback channels file; items
 * stays null when the reply has no items key.
 */
package com.selleno.diyvideos.network.g_channels_info;

import com.google.gson.annotations.SerializedName;
import com.selleno.diyvideos.common.entity.ChannelModel;

import java.util.List;

public class ChannelsInfoResponse {
    @SerializedName("items")
    private List<ChannelModel> items;

    public List<ChannelModel> getItems() {
        return items;
    }
}
