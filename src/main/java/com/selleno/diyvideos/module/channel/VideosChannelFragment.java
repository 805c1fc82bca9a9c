/*
 * Lists one channel's videos and uses a page token to fetch more as the user reaches the end. The
 * list and adapter are created in onCreate and shared, so each callback edits searchResults and
 * then notifies the adapter. onLoadMore appends a null placeholder row and starts a fetch; the
 * reply handler removes that last row before appending new items. If the very first search returns
 * no body, videos passed in the activity intent are filtered to this channel and shown instead.
 */
package com.selleno.diyvideos.module.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.entity.IdSearch;
import com.selleno.diyvideos.common.entity.SearchModel;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.module.base.BaseFragment;
import com.selleno.diyvideos.module.base.OnItemClickListener;
import com.selleno.diyvideos.module.base.OnLoadMoreListener;
import com.selleno.diyvideos.network.ApiClient;
import com.selleno.diyvideos.network.ApiConfig;
import com.selleno.diyvideos.network.g_search_video.SearchVideoResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosChannelFragment extends BaseFragment implements OnItemClickListener, OnLoadMoreListener {

    private List<SearchModel> searchResults;
    private String channelId;
    private VideosChannelAdapter adapter;
    /**
     * An empty token marks the first request. A null or empty token from a reply stops onLoadMore
     * from fetching.
     */
    private String nextPageToken;

    private void fetchVideos() {

        ApiClient.searchVideos(new Callback<SearchVideoResponse>() {
            @Override
            public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {

                SearchVideoResponse searchVideoResponse = response.body();

                if (searchVideoResponse != null) {
                    // A non-empty list means this is a later page, whose null placeholder sits
                    // last and must be removed first.
                    if (searchResults.size() > 0) {

                        removeLoadingRow();

                        for (SearchModel searchModel : searchVideoResponse.getItems()) {
                            searchResults.add(searchModel);
                            adapter.notifyItemInserted(searchResults.size());
                        }
                    } else {
                        searchResults.addAll(searchVideoResponse.getItems());
                        adapter.notifyDataSetChanged();
                    }
                    // Saved for the next onLoadMore; a missing token ends paging.
                    nextPageToken = searchVideoResponse.getNextPageToken();
                } else if (searchResults.isEmpty()) {
                    // The cached list is used only when the first page returns no body.
                    searchResults.addAll(loadCachedVideos());
                    adapter.notifyDataSetChanged();
                } else {
                    // On a later page only the placeholder goes.
                    removeLoadingRow();
                }

                setProgressVisible(false);
            }

            @Override
            public void onFailure(Call<SearchVideoResponse> call, Throwable throwable) {
                // With an empty list there is no placeholder to remove.
                if (!searchResults.isEmpty()) {
                    removeLoadingRow();
                }
                setProgressVisible(false);
            }
        }, "snippet", channelId, nextPageToken, "video", "date", 10, ApiConfig.API_KEY);
    }

    /**
     * Drops the null placeholder that onLoadMore put last.
     */
    private void removeLoadingRow() {
        // Callers check that the list is non-empty first, since remove(-1) would throw.
        searchResults.remove(searchResults.size() - 1);
        adapter.notifyItemRemoved(searchResults.size());
    }

    private List<SearchModel> loadCachedVideos() {

        List<VideoModel> listVideos = new ArrayList<>();
        String data;
        // The intent extra holds a JSON array of video records; without it, the result is an empty
        // list.
        if ((data = getActivity().getIntent().getStringExtra("videos")) != null) {
            Type tListVideos = new TypeToken<ArrayList<VideoModel>>() {
            }.getType();
            listVideos = new Gson()
                    .fromJson(data, tListVideos);
        }

        List<VideoModel> filteredList = new ArrayList<>();
        for (VideoModel videoModel : listVideos) {
            // Example: of cached videos from channels A, B and A, only those whose channel id
            // equals channelId are kept.
            if (videoModel.getSnippet().getChannelId().equals(channelId)) {
                filteredList.add(videoModel);
            }
        }

        List<SearchModel> searchList = new ArrayList<>();
        for (VideoModel videoModel : filteredList) {
            SearchModel searchModel = new SearchModel();
            IdSearch idSearch = new IdSearch();
            // The video id goes inside an id object, matching the shape of search results so that
            // onItemClick can read it back.
            idSearch.setVideoId(videoModel.getId());

            searchModel.setId(idSearch);
            searchModel.setSnippet(videoModel.getSnippet());
            searchList.add(searchModel);
        }

        return searchList;
    }

    private void initVideosRecycler(View v) {

        // Initializing views and adapter
        RecyclerView recyclerView = v.findViewById(R.id.videos_channel_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter from onCreate is attached before any data arrives; later inserts show
        // through notifications.
        recyclerView.setAdapter(adapter);

        // Setting data source
        if ((channelId = getArguments().getString("channelId")) != null && !channelId.isEmpty()) {
            // Marks the first request; fetchVideos sends this value as the page token.
            nextPageToken = "";
            fetchVideos();
            setProgressVisible(true);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        SearchModel searchModel = searchResults.get(position);
        // Rebuilds the record openVideo expects from the search result's video id and snippet.
        VideoModel videoModel = new VideoModel();
        videoModel.setId(searchModel.getId().getVideoId());
        videoModel.setSnippet(searchModel.getSnippet());
        openVideo(videoModel);
    }

    @Override
    public void onLoadMore() {

        if (nextPageToken != null && !nextPageToken.isEmpty()) {
            // Posting defers the placeholder insert past the bind pass that called onLoadMore,
            // since RecyclerView rejects changes while it lays out.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    searchResults.add(null);
                    adapter.notifyItemInserted(searchResults.size() - 1);
                }
            });

            fetchVideos();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchResults = new ArrayList<>();
        adapter = new VideosChannelAdapter(getActivity(), searchResults, this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_videos_channel, container, false);
        initVideosRecycler(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
