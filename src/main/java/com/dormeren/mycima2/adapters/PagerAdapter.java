/*
 * Shows the app grid, one row per Item in the shared AppConfig.categories list with its title and
 * icon, and reports taps by position. The adapter keeps no copy: the count and each bind read that
 * list when they are called.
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
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.listeners.ClickListener;
import com.dormeren.mycima2.models.Item;

/**
 * The app grid. Its rows are read live from AppConfig.categories, so the list can still be
 * filling when the adapter is created.
 */
public class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ClickListener listener;

    public PagerAdapter(Context context, ClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        final AppHolder holder = new AppHolder(view);
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppHolder) {
            AppHolder appHolder = (AppHolder) holder;
            // The position indexes AppConfig.categories directly, so the list must not shrink
            // between the count RecyclerView last read and this bind, or get throws
            // IndexOutOfBoundsException.
            Item item = AppConfig.categories.get(position);
            appHolder.title.setText(item.getTitle());
            Glide.with(context).load(item.getIconUrl()).into(appHolder.icon);
        }
    }

    @Override
    public int getItemCount() {
        // Rows added to the list later appear once the adapter is notified, since RecyclerView
        // reads this count only when it lays out or is told of a change.
        return AppConfig.categories.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            title = itemView.findViewById(R.id.app_title);
        }
    }
}
