/*
 * Shows a list of videos in a RecyclerView, one row per video, with a title, a channel, a
 * thumbnail and a views and time line. Each holder keeps the position of its last bind and reports
 * it to the listener when its row is clicked. The list is used as given and never changed, so
 * positions always match the caller's list. A promotion is shown in the first row only.
 */
package com.selleno.diyvideos.module.trending;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.entity.SnippetVideo;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.common.utils.FormatUtils;
import com.selleno.diyvideos.main.AppPromoter;
import com.selleno.diyvideos.main.TemplateView;
import com.selleno.diyvideos.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TrendingVideoAdapter extends RecyclerView.Adapter<TrendingVideoAdapter.TrendingViewHolder> {
    /**
     * Kept by reference and only read; the fragment indexes the same list when a click arrives.
     */
    private final List<VideoModel> videos;
    private final OnItemClickListener listener;
    private final Context context;
    
    class TrendingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        /**
         * Position from the last bind, 0 before any bind; clicks report this value instead of
         * asking the adapter.
         */
        protected int position;
        protected TextView titleView;
        protected TextView channelView;
        protected TextView viewsView;
        protected ImageView thumbnailView;
        protected FrameLayout adView;
        private TemplateView adContainer;
        
        TrendingViewHolder(View itemView) {
            super(itemView);
            
            position = 0;
            
            itemView.setOnClickListener(this);
            
            this.titleView = itemView.findViewById(R.id.titleItemTrending_textview);
            this.channelView = itemView.findViewById(R.id.channelNameItemTrending_textview);
            this.viewsView = itemView.findViewById(R.id.viewsTimeItemTrending_textview);
            this.thumbnailView = itemView.findViewById(R.id.thumbnail_trending);
            this.adView = itemView.findViewById(R.id.admob_native_item_trending);
            this.adContainer = itemView.findViewById(R.id.admob_view);
        }
        
        @Override
        public void onClick(View v) {
            if (null != listener) {
                // Passes the stored position, so the listener can index the list given to the
                // adapter.
                listener.onItemClick(v, position);
            }
        }
    }
    
    public TrendingVideoAdapter(Context context, List<VideoModel> videos, OnItemClickListener listener) {
        // A null list gives an empty adapter with 0 items.
        if(videos != null)
            this.videos = videos;
        else
            this.videos = new ArrayList<>();
        this.listener = listener;
        this.context = context;
    }
    
    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_trending, parent, false);
        return new TrendingViewHolder(itemView);
    }
    
    @Override
    public int getItemCount() {
        return this.videos.size();
    }
    
    /**
     * Views of 1500 show the formatted count, " - " and the time-ago text, while 0 views show only
     * the time-ago text. A null publish time becomes an empty string.
     */
    private void bindStats(TrendingViewHolder holder, long views, String publishedAtRaw) {
        final String publishedAt = publishedAtRaw != null ? publishedAtRaw : "";
        if(views != 0) {
            holder.viewsView.setText(FormatUtils.formatViewCount(context, views)+" - "+FormatUtils.formatTimeAgo(context, publishedAt));
        }
        else {
            holder.viewsView.setText(FormatUtils.formatTimeAgo(context, publishedAt));
        }
    }
    
    @Override
    public void onBindViewHolder(TrendingViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A failure anywhere in the binding, such as a null snippet or no thumbnails object, is
        // printed and the row is left partly filled.
        try {
            final VideoModel video = videos.get(position);
            // The position is stored before the other steps, so clicks report the right row even
            // if a later step throws.
            holder.position = position;
            
            final SnippetVideo snippet = video.getSnippet();
            
            String title = snippet.getTitle();
            if(title != null && !title.isEmpty()) {
                holder.titleView.setText(title);
            }
            else holder.titleView.setText("");
            
            String channel = snippet.getChannelTitle();
            if(channel != null && !channel.isEmpty()) {
                holder.channelView.setText(channel);
            }
            else holder.channelView.setText("");
            
            String thumbnailUrl = null;
            // The sizes are tried in the order maxres, standard, high, medium, and the first one
            // present wins, even when its URL is empty.
            if(snippet.getThumbnails().getMaxres() != null) {
                thumbnailUrl = snippet.getThumbnails().getMaxres().getUrl();
            }
            else if(snippet.getThumbnails().getStandard() != null) {
                thumbnailUrl = snippet.getThumbnails().getStandard().getUrl();
            }
            else if(snippet.getThumbnails().getHigh() != null) {
                thumbnailUrl = snippet.getThumbnails().getHigh().getUrl();
            }
            else if(snippet.getThumbnails().getMedium() != null) {
                thumbnailUrl = snippet.getThumbnails().getMedium().getUrl();
            }
            
            // If no thumbnail size is present the URL stays null, and the row shows no_thumbnail
            // instead of the image of the video it showed before.
            if(thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
                RequestBuilder<Drawable> request = Glide.with(context).load(thumbnailUrl);
                // image while loading, image on failure
                request.placeholder(R.drawable.loading_thumbnail);
                request.error(R.drawable.no_thumbnail);
                request.centerCrop();
                request.into(holder.thumbnailView);
            }
            else {
                Glide.with(context).clear(holder.thumbnailView);
                holder.thumbnailView.setImageResource(R.drawable.no_thumbnail);
            }
            
            // Without statistics the count stays 0 and bindStats leaves out the views part.
            long viewCount = 0;
            if(video.getStatistics() != null) {
                viewCount = video.getStatistics().getViewCount();
            }
            bindStats(holder, viewCount, snippet.getPublishedAt());
            // Only row 0 calls the promoter; other rows set the frame to GONE, so a reused holder
            // does not keep the promotion.
            if(holder.adView != null) {
                if (position == 0) {
                    AppPromoter.showPromotion(holder.adView, context);
                }
                else holder.adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
