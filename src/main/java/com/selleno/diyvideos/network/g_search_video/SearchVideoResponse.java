/*
 * One page of search results. Passing nextPageToken back to ApiClient.searchVideos fetches the
 * next page. It is null when the reply has no such key, as on the last page.
 */
package com.selleno.diyvideos.network.g_search_video;

import com.google.gson.annotations.SerializedName;
import com.selleno.diyvideos.common.entity.SearchModel;

import java.util.List;

public class SearchVideoResponse {
    @SerializedName("items")
    private List<SearchModel> items;
    @SerializedName("nextPageToken")
    private String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<SearchModel> getItems() {
        return items;
    }
}
