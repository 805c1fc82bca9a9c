/*
 * Fragment that lists the videos passed as JSON in the "videos" extra of the activity's intent.
 * After the view is inflated, the extra is parsed into a list and shown through a
 * TrendingVideoAdapter. The adapter reads the same list and never changes it, so a clicked
 * position can be looked up in this fragment's list to open the video.
 */
package com.selleno.diyvideos.module.trending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.module.base.BaseFragment;
import com.selleno.diyvideos.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This fragment displays the videos passed as JSON in the "videos" extra
 * of the activity's intent.
 */
public class TrendingVideosFragment extends BaseFragment implements OnItemClickListener {
    
    private RecyclerView recyclerView;
    /**
     * Empty until loadVideos replaces it with the parsed list, which the adapter also reads.
     */
    private List<VideoModel> videos;
    
    private void loadVideos() {
        // The activity must be attached, which holds during onCreateView. Without the extra, no
        // adapter is set.
        String json = getActivity().getIntent().getStringExtra("videos");
        if(json != null) {
            videos = new Gson().fromJson(json, new TypeToken<ArrayList<VideoModel>>(){}.getType());
            // The read-only view wraps the same list, so the adapter and onItemClick index the
            // same elements.
            TrendingVideoAdapter videoListAdapter = new TrendingVideoAdapter(getContext() , Collections.unmodifiableList(videos), this);
            recyclerView.setAdapter(videoListAdapter);
        }
    }
    
    /**
     * loadVideos runs last because it needs the recyclerView field assigned here.
     */
    private void setupRecyclerView(View view) {
        // create adapter, set adapter
        this.recyclerView = view.findViewById(R.id.trending_recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // vertical divider decoration
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        loadVideos();
    }
    
    @Override
    public void onItemClick(View view, int position) {
        // The adapter never changes the list, so the reported position maps straight onto it.
        VideoModel videoItem = this.videos.get(position);
        openVideo(videoItem);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Starts empty and is replaced in loadVideos when the intent carries the extra.
        this.videos = new ArrayList<>();
    }
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        
        setupRecyclerView(view);
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
