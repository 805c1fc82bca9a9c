/*
 * Wraps one Retrofit service whose every method takes its full address through @Url, so the
 * absolute addresses from ApiConfig replace the Retrofit base URL. The ApiConfig fields are read
 * at each call, which lets tests change them between calls. Hosted-file methods fetch fixed
 * addresses. The video API methods append videos, search or channels to ApiConfig.videoApiUrl and
 * send part, ids or filters and key as query parameters.
 */
package com.selleno.diyvideos.network;

import com.selleno.diyvideos.common.entity.PromoteModel;
import com.selleno.diyvideos.network.g_channels_info.ChannelsInfoResponse;
import com.selleno.diyvideos.network.g_github_data.GithubDataResponse;
import com.selleno.diyvideos.network.g_search_video.SearchVideoResponse;
import com.selleno.diyvideos.network.g_video_info.VideoInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Asynchronous calls to the addresses of ApiConfig; each reply goes to the given callback on the
 * main thread. init must run first (MyApplication.onCreate does it).
 */
public class ApiClient {

    /**
     * Each method only builds a Call; nothing goes out until enqueue.
     */
    interface Service {
        @GET
        Call<PromoteModel> getPromotedApps(@Url String url);

        @GET
        Call<GithubDataResponse> getGithubData(@Url String url);

        @GET
        Call<VideoInfoResponse> getVideos(@Url String url);

        @GET
        Call<ChannelsInfoResponse> getChannels(@Url String url);

        @GET
        Call<VideoInfoResponse> getVideoInfo(@Url String url, @Query("part") String part,
                                             @Query("id") String ids, @Query("key") String key);

        @GET
        Call<SearchVideoResponse> searchChannelVideos(@Url String url, @Query("part") String part,
                                                      @Query("channelId") String channelId,
                                                      @Query("pageToken") String pageToken,
                                                      @Query("type") String type, @Query("order") String order,
                                                      @Query("maxResults") int maxResults, @Query("key") String key);

        @GET
        Call<SearchVideoResponse> searchRelatedVideos(@Url String url, @Query("part") String part,
                                                      @Query("relatedToVideoId") String relatedToVideoId,
                                                      @Query("type") String type,
                                                      @Query("maxResults") int maxResults, @Query("key") String key);

        @GET
        Call<ChannelsInfoResponse> getChannelsInfo(@Url String url, @Query("part") String part,
                                                   @Query("id") String ids, @Query("key") String key);
    }

    /**
     * Null until init runs; every static method dereferences it, so any call made before init
     * throws NullPointerException.
     */
    private static Service service;

    /**
     * A second call replaces the service, so later requests use the new Retrofit instance's client
     * and converter.
     */
    public static void init(Retrofit retrofit) {
        service = retrofit.create(Service.class);
    }

    public static void getPromotedApps(Callback<PromoteModel> callback) {
        service.getPromotedApps(ApiConfig.promotedAppsUrl).enqueue(callback);
    }

    public static void getRemoteConfig(Callback<GithubDataResponse> callback) {
        service.getGithubData(ApiConfig.remoteConfigUrl).enqueue(callback);
    }

    public static void getChannelIds(Callback<GithubDataResponse> callback) {
        service.getGithubData(ApiConfig.channelIdsUrl).enqueue(callback);
    }

    public static void getFallbackVideos(Callback<VideoInfoResponse> callback) {
        service.getVideos(ApiConfig.fallbackVideosUrl).enqueue(callback);
    }

    public static void getFallbackChannelsInfo(Callback<ChannelsInfoResponse> callback) {
        service.getChannels(ApiConfig.fallbackChannelsUrl).enqueue(callback);
    }

    public static void getVideoInfo(Callback<VideoInfoResponse> callback, String part, String ids, String key) {
        // ids goes out as one id query value, so the caller joins several ids beforehand
        // (comma-separated for the video API).
        service.getVideoInfo(ApiConfig.videoApiUrl + "videos", part, ids, key).enqueue(callback);
    }

    /**
     * Pages through one channel: pass the nextPageToken of the previous SearchVideoResponse as
     * pageToken. Retrofit leaves out a query parameter whose value is null, so a null pageToken
     * asks for the first page.
     */
    public static void searchVideos(Callback<SearchVideoResponse> callback, String part, String channelId,
                                    String pageToken, String type, String order, int maxResults, String key) {
        service.searchChannelVideos(ApiConfig.videoApiUrl + "search", part, channelId, pageToken, type, order,
                maxResults, key).enqueue(callback);
    }

    /**
     * Overload resolution tells this apart from the channel search by arity: five arguments follow
     * the callback here and seven there. relatedToVideoId takes the place of channelId, and there
     * is no pageToken or order.
     */
    public static void searchVideos(Callback<SearchVideoResponse> callback, String part, String relatedToVideoId,
                                    String type, int maxResults, String key) {
        service.searchRelatedVideos(ApiConfig.videoApiUrl + "search", part, relatedToVideoId, type, maxResults,
                key).enqueue(callback);
    }

    /**
     * Same shape as getVideoInfo, but against the channels endpoint.
     */
    public static void getChannelsInfo(Callback<ChannelsInfoResponse> callback, String part, String ids, String key) {
        service.getChannelsInfo(ApiConfig.videoApiUrl + "channels", part, ids, key).enqueue(callback);
    }
}
