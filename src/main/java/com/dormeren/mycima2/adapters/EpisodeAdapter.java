/*
 * Shows a list of plain title rows and reports taps by position. The constructor keeps the titles
 * list itself, not a copy, so the owning screen refills that list and calls notifyDataSetChanged
 * to refresh the rows. A reported position indexes that same list.
 */
package com.dormeren.mycima2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.R;
import com.dormeren.mycima2.listeners.ClickListener;

import java.util.List;

/**
 * Episode rows: one title each.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<String> titles;
    private final ClickListener listener;

    public EpisodeAdapter(Context context, List<String> titles, ClickListener listener) {
        this.context = context;
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        final EpisodeHolder holder = new EpisodeHolder(view);
        // The position is read when the tap happens, not when the holder is made, so a recycled
        // holder reports the row it shows now.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeHolder) {
            ((EpisodeHolder) holder).title.setText(titles.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        final TextView title;

        EpisodeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.episode_title);
        }
    }
}
