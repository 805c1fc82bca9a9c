/*
 * Computes every service address once, when the class loads. The fields are public and non-final
 * so tests can point single addresses elsewhere, and ApiClient reads them on each call.
 */
package com.selleno.diyvideos.network;

/**
 * Key and addresses of the services the app calls: the video API and the hosted data files.
 * Setting the system property "diyvideos.server" (e.g. "http://127.0.0.1:8080/") points them all
 * at that one server instead, such as the replacement server of stubs/.
 */
public class ApiConfig {
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * Read only once, at class load, so the property must be set before ApiConfig is first used.
     * It must end with a slash, because paths are appended to it directly.
     */
    private static final String SERVER = System.getProperty("diyvideos.server");

    public static String videoApiUrl = SERVER != null ? SERVER + "youtube/v3/"
            : "https://www.googleapis.com/youtube/v3/";
    public static String dataUrl = SERVER != null ? SERVER + "data/"
            : "https://example.com/diyvideos/";

    /**
     * These five are built from dataUrl at class load, so assigning dataUrl later leaves them
     * unchanged.
     */
    public static String promotedAppsUrl = dataUrl + "promoted_apps.json";
    public static String remoteConfigUrl = dataUrl + "remote_config.json";
    public static String channelIdsUrl = dataUrl + "channel_ids.json";
    public static String fallbackVideosUrl = dataUrl + "fallback_videos.json";
    public static String fallbackChannelsUrl = dataUrl + "fallback_channels.json";
}
