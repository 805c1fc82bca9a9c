/*
 * Shows a list of stored videos in a RecyclerView, one row per video, with a delete button on each
 * row. Every row and every delete button share one click handler in the holder. A delete removes
 * the video from the adapter's own list, writes the rest back to the preferences as JSON under
 * storageKey, and then tells the RecyclerView. Any other click goes to the listener with the row's
 * current position, and the fragment looks that video up through getVideo. Binding fills the
 * title, channel, thumbnail and the views and time line, and the promotion is shown only in the
 * first row.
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
import com.google.gson.Gson;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.entity.SnippetVideo;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.common.utils.FormatUtils;
import com.selleno.diyvideos.common.utils.PrefsStore;
import com.selleno.diyvideos.main.AppPromoter;
import com.selleno.diyvideos.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoAdapter extends RecyclerView.Adapter<FavoriteVideoAdapter.FavoriteViewHolder> {
    
    /**
     * The adapter's own mutable list, which the delete handler shrinks; every position passed to
     * the listener or to getVideo indexes this list.
     */
    private final List<VideoModel> videos;
    private final OnItemClickListener listener;
    private final Context context;
    /**
     * The preferences key that the whole list is rewritten under after each delete; it must be the
     * key the list was loaded from, so a reload shows the deletion.
     */
    private final String storageKey;
    private final Gson gson = new Gson();
    
    /**
     * Handles clicks on the whole row and on its delete button, telling them apart by the id of
     * the clicked view.
     */
    class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        protected TextView titleView;
        protected TextView channelView;
        protected TextView viewsView;
        protected ImageView thumbnailView;
        protected FrameLayout adView;
        
        FavoriteViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            
            this.titleView = itemView.findViewById(R.id.titleItemTrending_textview);
            this.channelView = itemView.findViewById(R.id.channelNameItemTrending_textview);
            this.viewsView = itemView.findViewById(R.id.viewsTimeItemTrending_textview);
            this.thumbnailView = itemView.findViewById(R.id.thumbnail_trending);
            this.adView = itemView.findViewById(R.id.admob_native_item_trending);
            // The delete button gets the same handler as the row, so it reaches onClick, where its
            // id chooses the delete branch.
            itemView.findViewById(R.id.delete_button).setOnClickListener(this);
        }
        
        @Override
        public void onClick(View v) {
            // The position is read at click time, not stored at bind, so it stays right after
            // earlier deletes: once row 0 is deleted, the row that was at 2 reports 1.
            final int position = getBindingAdapterPosition();
            // the holder has no adapter position while its item is being removed
            if (position < 0) {
                return;
            }
            if (v.getId() == R.id.delete_button) {
                // The list changes before the write and before the notify, so the JSON holds the
                // remaining videos and RecyclerView sees data that already lacks the row.
                videos.remove(position);
                // persist the remaining videos as JSON under the storage key
                PrefsStore.putString(v.getContext(), storageKey, gson.toJson(videos));
                // notify the removal of the item
                FavoriteVideoAdapter.this.notifyItemRemoved(position);
            }
            else if(null != listener) {
                // The position indexes the adapter's list, which can differ from the caller's list
                // once videos have been deleted.
                listener.onItemClick(v, position);
            }
        }
    }
    
    public FavoriteVideoAdapter(Context context, List<VideoModel> videos,
                                OnItemClickListener listener, String storageKey) {
        // The list is copied because remove must work even when the caller passes an unmodifiable
        // list, as the fragment does; deletes also leave the caller's list as it was. A null list
        // gives an empty adapter with 0 items.
        if(videos != null)
            this.videos = new ArrayList<>(videos);
        else
            this.videos = new ArrayList<>();
        this.listener = listener;
        this.context = context;
        this.storageKey = storageKey;
    }
    
    /**
     * Gives the video at a position in the adapter's current list, deletions included; a position
     * out of range throws from ArrayList.get.
     */
    VideoModel getVideo(int position) {
        return this.videos.get(position);
    }
    
    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_favorite, parent, false);
        return new FavoriteViewHolder(itemView);
    }
    
    @Override
    public int getItemCount() {
        return this.videos.size();
    }
    
    /**
     * Views of 1500 give the formatted count, then " - ", then the time-ago text, while views of 0
     * give only the time-ago text. A null publish time is passed on as an empty string.
     */
    private void bindStats(FavoriteViewHolder holder, long views, String publishedAtRaw) {
        final String publishedAt = publishedAtRaw != null ? publishedAtRaw : "";
        if(views != 0) {
            holder.viewsView.setText(FormatUtils.formatViewCount(context, views)+" - "+FormatUtils.formatTimeAgo(context, publishedAt));
        }
        else {
            holder.viewsView.setText(FormatUtils.formatTimeAgo(context, publishedAt));
        }
    }
    
    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Any failure while binding, such as a missing snippet or thumbnails, is printed and the
        // row is left partly filled. An empty title or channel clears its view, so a reused row
        // keeps no text of the video it showed before.
        try {
            final VideoModel video = videos.get(position);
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
            // The first size present in the order maxres, standard, high, medium wins: with maxres
            // missing and standard present, the standard URL is used even if high also exists.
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
            
            // Missing statistics count as 0 views, so the row then shows only the time-ago text.
            long viewCount = 0;
            if(video.getStatistics() != null) {
                viewCount = video.getStatistics().getViewCount();
            }
            bindStats(holder, viewCount, snippet.getPublishedAt());
            // Only position 0 calls the promoter; every other row hides the frame, so a reused
            // holder that showed the promotion at row 0 does not keep showing it.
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
