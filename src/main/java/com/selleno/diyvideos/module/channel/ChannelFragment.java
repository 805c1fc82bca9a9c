/*
 * Shows channels in a two-column grid, loaded in two steps. A first request returns a string of
 * channel ids, and a second asks for those channels' statistics, snippet and content details. An
 * empty list, or any exception while handling that second reply, falls back to a separate fallback
 * channel request. Network failures only hide the progress indicator. The fetched list is kept in
 * channels so that a click can map a grid position to a channel id and open it through the host.
 */
package com.selleno.diyvideos.module.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.entity.ChannelModel;
import com.selleno.diyvideos.module.base.BaseFragment;
import com.selleno.diyvideos.module.base.OnItemClickListener;
import com.selleno.diyvideos.network.ApiClient;
import com.selleno.diyvideos.network.ApiConfig;
import com.selleno.diyvideos.network.g_channels_info.ChannelsInfoResponse;
import com.selleno.diyvideos.network.g_github_data.GithubDataResponse;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelFragment extends BaseFragment implements OnItemClickListener {

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    /**
     * This is the same list the adapter wraps read-only. onItemClick indexes into it, so both must
     * stay in step.
     */
    private List<ChannelModel> channels;

    private void fetchChannelsInfo(String channelIds) {
        ApiClient.getChannelsInfo(new Callback<ChannelsInfoResponse>() {
            @Override
            public void onResponse(Call<ChannelsInfoResponse> call, Response<ChannelsInfoResponse> response) {
                try {
                    channels = response.body().getItems();
                    // A reply whose items are null or empty counts as unusable, as does any
                    // exception below, such as one from a null body.
                    if (channels == null || channels.isEmpty()) {
                        fetchChannelsFallback();
                    } else {
                        setProgressVisible(false);
                        // A new adapter is built each time, replacing whatever the grid showed
                        // before.
                        adapter = new ChannelAdapter(getActivity(), Collections.unmodifiableList(channels), ChannelFragment.this);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    fetchChannelsFallback();
                }
            }

            @Override
            public void onFailure(Call<ChannelsInfoResponse> call, Throwable throwable) {
                // A failed request hides the spinner without trying the fallback, leaving the grid
                // empty.
                setProgressVisible(false);
            }
        }, "statistics,snippet,contentDetails", channelIds, ApiConfig.API_KEY);
    }

    private void fetchChannelIds() {

        // The spinner stays up until one of the chained callbacks hides it.
        setProgressVisible(true);

        ApiClient.getChannelIds(new Callback<GithubDataResponse>() {
            @Override
            public void onResponse(Call<GithubDataResponse> call, Response<GithubDataResponse> response) {

                try {
                    // A null body is logged and ends the load, leaving the grid empty.
                    fetchChannelsInfo(response.body().getContent());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    setProgressVisible(false);
                }
            }

            @Override
            public void onFailure(Call<GithubDataResponse> call, Throwable throwable) {
                setProgressVisible(false);
            }
        });
    }

    private void fetchChannelsFallback() {
        ApiClient.getFallbackChannelsInfo(new Callback<ChannelsInfoResponse>() {
            @Override
            public void onResponse(Call<ChannelsInfoResponse> call, Response<ChannelsInfoResponse> response) {
                // The fallback is the last step, so the spinner goes before parsing. A null body
                // is caught and leaves no adapter set.
                setProgressVisible(false);
                try {
                    channels = response.body().getItems();
                    adapter = new ChannelAdapter(getActivity(), Collections.unmodifiableList(channels), ChannelFragment.this);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ChannelsInfoResponse> call, Throwable throwable) {
                setProgressVisible(false);
            }
        });
    }

    private void initRecyclerView(View content) {

        // Initializing views
        recyclerView = content.findViewById(R.id.channel_recyclerView);
        recyclerView.setHasFixedSize(true);
        // Two columns. Fixed size lets RecyclerView skip re-measuring itself when items change.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Setting data source
        fetchChannelIds();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions match the channels list because the adapter was built from it.
        openChannel(channels.get(position).getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = inflater.inflate(R.layout.fragment_channel, container, false);

        // Setting the recyclerView
        initRecyclerView(content);
        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
