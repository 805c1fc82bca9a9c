/*
 * Binds one channel's search results to a vertical list and drives paging. A null entry in the
 * list marks a loading placeholder: getItemViewType gives it type 0, which onCreateViewHolder
 * inflates as a small progress row, while real entries get the video row. Binding the last
 * position calls the load-more listener, so scrolling to the end asks the host for the next page.
 * The host mutates the shared list directly and must notify this adapter after each change.
 */
package com.selleno.diyvideos.module.channel;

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
import com.selleno.diyvideos.common.entity.SearchModel;
import com.selleno.diyvideos.common.entity.SnippetVideo;
import com.selleno.diyvideos.common.utils.FormatUtils;
import com.selleno.diyvideos.module.base.OnItemClickListener;
import com.selleno.diyvideos.module.base.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VideosChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any other value, here 0, selects the progress row.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Kept by reference, not copied, so the caller's later changes show up here once notified.
     */
    private final List<SearchModel> items;
    private final OnItemClickListener itemClickListener;
    private final OnLoadMoreListener loadMoreListener;
    private final Context context;

    public VideosChannelAdapter(Context context, List<SearchModel> items, OnItemClickListener itemClickListener, OnLoadMoreListener loadMoreListener) {

        if (items != null)
            this.items = items;
        else
            this.items = new ArrayList<>();

        this.itemClickListener = itemClickListener;
        this.loadMoreListener = loadMoreListener;
        this.context = context;
    }

    private void bindPublishedAt(VideoViewHolder holder, String publishedAt) {

        // A missing date is passed on as an empty string rather than null.
        if (publishedAt == null) {
            publishedAt = "";
        }

        holder.viewsTimeView.setText(FormatUtils.formatTimeAgo(context, publishedAt));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: the list [a, b, null] gives types 1, 1, 0, so the last row shows a spinner.
        if (items.get(position) != null) {
            return VIEW_TYPE_ITEM;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        try {
            SearchModel searchModel = (items.get(position));
            // Placeholder rows hold a ProgressViewHolder, so this cast throws for them and the
            // catch below ends their binding.
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Stored so that a click reports the position the row was last bound at.
            videoViewHolder.position = position;

            SnippetVideo snippet = searchModel.getSnippet();
            if (snippet != null) {

                String string;

                // A null or empty text clears whatever the recycled row showed before.
                if ((string = snippet.getTitle()) != null && !string.isEmpty()) {
                    videoViewHolder.titleView.setText(string);
                }
                else videoViewHolder.titleView.setText("");

                if ((string = snippet.getChannelTitle()) != null && !string.isEmpty()) {
                    videoViewHolder.channelView.setText(string);
                }
                else videoViewHolder.channelView.setText("");

                // Reset because string still holds the channel title; without this, a row with no
                // thumbnails would try to load that text as an image URL.
                string = null;
                // The medium size is preferred; the default size is used only when medium is
                // absent.
                if (snippet.getThumbnails().getMedium() != null)
                    string = snippet.getThumbnails().getMedium().getUrl();
                else if (snippet.getThumbnails().getmDefault() != null)
                    string = snippet.getThumbnails().getmDefault().getUrl();

                if (string != null && !string.isEmpty()) {
                    RequestBuilder<Drawable> request = Glide.with(context)
                            .load(string);
                    request.placeholder(R.drawable.loading_thumbnail);
                    request.error(R.drawable.no_thumbnail);
                    request.centerCrop();
                    request.into(videoViewHolder.thumbnailView);
                }
                else {
                    // Clearing cancels any load still pending for this recycled view, which could
                    // otherwise overwrite the fallback image when it finishes.
                    Glide.with(context).clear(videoViewHolder.thumbnailView);
                    videoViewHolder.thumbnailView.setImageResource(R.drawable.no_thumbnail);
                }

                bindPublishedAt(videoViewHolder, snippet.getPublishedAt());
            }

            // The native ad container is kept hidden
            if (videoViewHolder.admobContainer != null) {
                videoViewHolder.admobContainer.setVisibility(View.GONE);
            }

            // Example: with 10 items, binding position 9 requests the next page; the listener
            // decides whether one exists.
            if (position == items.size() - 1) {
                loadMoreListener.onLoadMore();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // Only type 1 gets the full video row; placeholders get the small progress layout.
        if (viewType == VIEW_TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_channel, parent, false);
            return new VideoViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_small, parent, false);
            return new ProgressViewHolder(v);
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View itemView) {
            super(itemView);
        }

    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView titleView;
        protected TextView channelView;
        protected TextView viewsTimeView;
        protected ImageView thumbnailView;
        protected FrameLayout admobContainer;
        protected int position = 0;

        VideoViewHolder(View itemView) {
            super(itemView);
            // One listener per row, reporting the stored position rather than asking the adapter
            // for it.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.titleItemVideosChannel_textview);
            channelView = itemView.findViewById(R.id.channelNameItemVideosChannel_textview);
            viewsTimeView = itemView.findViewById(R.id.viewsTimeItemVideosChannel_textview);
            thumbnailView = itemView.findViewById(R.id.thumbnail_item_videos_channel);
            admobContainer = itemView.findViewById(R.id.admob_native_itemVideoChannel);
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps are ignored.
            if (VideosChannelAdapter.this.itemClickListener != null)
                VideosChannelAdapter.this.itemClickListener.onItemClick(view, position);
        }
    }
}
