/*
 * Binds a list of search results into suggestion rows, each with a title, a channel name, a
 * thumbnail loaded through Glide and a relative publish time. The constructor keeps the caller's
 * list as given, and a click on a row sends that row's adapter position to the listener, so the
 * caller can look the item up in the same list.
 */
package com.selleno.diyvideos.module.watch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
    private final List<SearchModel> items;
    private final OnItemClickListener listener;
    private final Context context;

    /**
     * The list is kept by reference, not copied. A null list becomes an empty one, so getItemCount
     * returns 0 and no rows are created.
     */
    public SuggestionAdapter(Context context, List<SearchModel> items, OnItemClickListener listener) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.listener = listener;
        this.context = context;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself when
        // it lays it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int pos) {
        SearchModel item = items.get(pos);
        // A null item or snippet leaves the row unbound, so a recycled row keeps the previous
        // item's text; empty titles and channels clear their views.
        if (item == null) {
            return;
        }
        SnippetVideo snippet = item.getSnippet();
        if (snippet == null) {
            return;
        }

        // set title
        String title = snippet.getTitle();
        if (title != null && !title.isEmpty()) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText("");
        }

        // set channel name
        String channel = snippet.getChannelTitle();
        if (channel != null && !channel.isEmpty()) {
            holder.channelView.setText(channel);
        } else {
            holder.channelView.setText("");
        }

        // set thumbnail
        String thumbnail = null;
        // The medium thumbnail wins and the default one is the fallback. If neither exists, or the
        // chosen URL is empty, the else branch shows the no_thumbnail image.
        if (snippet.getThumbnails().getMedium() != null) {
            thumbnail = snippet.getThumbnails().getMedium().getUrl();
        } else if (snippet.getThumbnails().getmDefault() != null) {
            thumbnail = snippet.getThumbnails().getmDefault().getUrl();
        }
        if (thumbnail != null && !thumbnail.isEmpty()) {
            RequestBuilder<Drawable> request = Glide.with(context).load(thumbnail);
            request.placeholder(R.drawable.loading_thumbnail);
            request.error(R.drawable.no_thumbnail);
            request.centerCrop();
            request.into(holder.thumbnailView);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so a late
            // image from an earlier row cannot overwrite the drawable set on the next line.
            Glide.with(context).clear(holder.thumbnailView);
            holder.thumbnailView.setImageResource(R.drawable.no_thumbnail);
        }

        // set published time
        bindPublishedAt(holder, snippet.getPublishedAt());
    }

    /**
     * A null time becomes an empty string before formatting. The result goes into viewsView, which
     * in these rows holds the publish time, not a view count.
     */
    private void bindPublishedAt(SuggestionViewHolder holder, String publishedAt) {
        if (publishedAt == null) {
            publishedAt = "";
        }
        holder.viewsView.setText(FormatUtils.formatTimeAgo(context, publishedAt));
    }

    /**
     * Holds one row's views, looked up once when the row is created. The whole row view is the
     * click target.
     */
    class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView titleView;
        protected TextView channelView;
        protected TextView viewsView;
        protected ImageView thumbnailView;

        SuggestionViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            titleView = itemView.findViewById(R.id.titleItemSuggest_textview);
            channelView = itemView.findViewById(R.id.channelNameItemSuggest_textview);
            viewsView = itemView.findViewById(R.id.viewsTimeItemSuggest_textview);
            thumbnailView = itemView.findViewById(R.id.thumbnail_suggest);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAbsoluteAdapterPosition can return RecyclerView.NO_POSITION while the row is
                // being removed or rebound, and that value reaches the listener unchanged.
                listener.onItemClick(v, getAbsoluteAdapterPosition());
            }
        }
    }
}
