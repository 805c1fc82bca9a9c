/*
 * Gson reads only the content key; content stays null when that key is absent, so callers check it
 * before use.
 */
package com.selleno.diyvideos.network.g_github_data;

import com.google.gson.annotations.SerializedName;

/**
 * A hosted text file: the comma-separated channel ids, or the remote config.
 */
public class GithubDataResponse {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
