/*
 * Fragment that lists the favorite or the library videos kept as JSON in the preferences; the
 * constructor flag picks which key is used. After the view is inflated, the stored string is
 * parsed into a list and handed to a FavoriteVideoAdapter with the same key, so deletes are
 * written back where the list came from. A click opens the video the adapter holds at that
 * position.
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
import com.selleno.diyvideos.common.utils.PrefsStore;
import com.selleno.diyvideos.module.base.BaseFragment;
import com.selleno.diyvideos.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This fragment displays the favorite or library videos stored as JSON
 * in the preferences.
 */
public class StoredVideosFragment extends BaseFragment implements OnItemClickListener {
    
    private RecyclerView recyclerView;
    private List<VideoModel> videos;
    private FavoriteVideoAdapter adapter;
    /**
     * Set once in the constructor, to "key_favorite" when the flag is true and to "key_library"
     * when it is false.
     */
    private final String storageKey;
    
    public StoredVideosFragment(boolean isFavorite) {
        this.storageKey = isFavorite? "key_favorite" : "key_library";
    }
    
    /**
     * If nothing is stored under the key, no adapter is attached and the list stays empty. The
     * TypeToken lets Gson build VideoModel elements, not generic maps.
     */
    private void loadVideos() {
        String json = PrefsStore.getString(getContext(), storageKey);
        if(json != null) {
            videos = new Gson().fromJson(json, new TypeToken<ArrayList<VideoModel>>(){}.getType());
            adapter = new FavoriteVideoAdapter(getContext() ,
                    Collections.unmodifiableList(videos), this, storageKey);
            recyclerView.setAdapter(adapter);
        }
    }
    
    /**
     * Runs during onCreateView; loadVideos comes last because it sets the adapter on the
     * recyclerView field assigned here.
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
        // the adapter's list reflects deleted videos
        VideoModel videoItem = this.adapter.getVideo(position);
        openVideo(videoItem);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts empty and is replaced in loadVideos when stored JSON exists.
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
