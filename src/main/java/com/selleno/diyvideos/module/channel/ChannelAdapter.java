/*
 * Binds channel records to grid cells that show each channel's title and medium thumbnail, loaded
 * through Glide with center cropping. Taps go back to the given listener with the cell's layout
 * position. The host uses that position to index its own channel list.
 */
package com.selleno.diyvideos.module.channel;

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
import com.selleno.diyvideos.common.entity.ChannelModel;
import com.selleno.diyvideos.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    private final OnItemClickListener itemClickListener;
    private final Context context;
    private List<ChannelModel> channels;

    public ChannelAdapter(Context context, List<ChannelModel> channels, OnItemClickListener itemClickListener) {

        // A null list becomes empty, so getItemCount returns 0 instead of throwing.
        if (channels != null)
            this.channels = channels;
        else
            this.channels = new ArrayList<>();

        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {

        ChannelModel channelModel = channels.get(position);
        String title;

        // A null entry returns before touching the cell, so a recycled cell keeps what it showed
        // before; a null title likewise leaves the old text in place.
        if (channelModel != null) {
            if ((title = channelModel.getSnippet().getTitle()) != null) {
                holder.titleView.setText(title);
            }
        } else {
            return;
        }

        // Glide replaces any earlier load into this ImageView, so a recycled cell gets the new
        // channel's thumbnail.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(channelModel.getSnippet().getThumbnails().getMedium().getUrl());
        request.centerCrop();
        request.into(holder.thumbnailView);
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView titleView;
        protected ImageView thumbnailView;

        ChannelViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.item_channel_name);
            thumbnailView = itemView.findViewById(R.id.icChannelItem_imageview);
        }

        @Override
        public void onClick(View view) {
            // The listener may be null; in that case taps are ignored.
            if (ChannelAdapter.this.itemClickListener != null)
                ChannelAdapter.this.itemClickListener.onItemClick(view, getLayoutPosition());
        }
    }
}
