/*
 * Shows one row per season string, each with the same series picture, and reports taps by
 * position. The picture url is fixed at construction, so every row loads the same image through
 * Glide and only the text differs from row to row.
 */
package com.dormeren.mycima2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormeren.mycima2.R;
import com.dormeren.mycima2.listeners.ClickListener;

import java.util.List;

/**
 * Season rows: each shows the season string next to the series picture.
 */
public class SeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<String> seasons;
    private final String pictureUrl;
    private final ClickListener listener;

    public SeasonAdapter(Context context, List<String> seasons, String pictureUrl, ClickListener listener) {
        this.context = context;
        this.seasons = seasons;
        this.pictureUrl = pictureUrl;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season, parent, false);
        final SeasonHolder holder = new SeasonHolder(view);
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeasonHolder) {
            SeasonHolder seasonHolder = (SeasonHolder) holder;
            // The seasons list is read by reference, so a change made by the owner shows at the
            // next bind.
            seasonHolder.title.setText(seasons.get(position));
            // The image is loaded on every bind, not once, so it replaces whatever image a
            // recycled holder still shows.
            Glide.with(context).load(pictureUrl).into(seasonHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    static class SeasonHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        SeasonHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.season_image);
            title = itemView.findViewById(R.id.season_title);
        }
    }
}
