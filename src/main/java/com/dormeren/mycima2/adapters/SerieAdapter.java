/*
 * Shows the series list, which mixes FavoriteItem rows with native ad objects. View types come
 * from AdRows; series rows are filled here and ad rows by AdRows. Each series row reports three
 * kinds of tap to the ItemClickListener, all with the position in the mixed list. The callbacks
 * must therefore look items up in that list and expect ad objects at some indices.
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
import com.dormeren.mycima2.listeners.ItemClickListener;
import com.dormeren.mycima2.models.FavoriteItem;

import java.util.List;

/**
 * Series rows (FavoriteItem) with ad rows mixed in. The list is the screen's own list object, so
 * inserts made by the screen show after it notifies this adapter.
 */
public class SerieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SERIE = 0;

    private final Context context;
    private final List<Object> items;
    private final ItemClickListener listener;

    public SerieAdapter(Context context, List<Object> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an AdMob or Facebook ad gets TYPE_SERIE, whether or not it is a
        // FavoriteItem.
        return AdRows.viewTypeOf(items.get(position), TYPE_SERIE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (AdRows.isAdType(viewType)) {
            return AdRows.createHolder(parent);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_serie, parent, false);
        final SerieHolder holder = new SerieHolder(view);
        // All three listeners read the position at tap time. With [FavoriteItem, ad,
        // FavoriteItem], a tap on the last row's story button reports 2.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        holder.story.setOnClickListener(v -> listener.onStoryClick(v, holder.getAdapterPosition()));
        holder.favorite.setOnClickListener(v -> listener.onFavoriteClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof SerieHolder) {
            // A series holder whose item is not a FavoriteItem keeps what it showed before.
            if (item instanceof FavoriteItem) {
                SerieHolder serieHolder = (SerieHolder) holder;
                FavoriteItem serie = (FavoriteItem) item;
                serieHolder.title.setText(serie.getTitle());
                Glide.with(context).load(serie.getImage()).into(serieHolder.image);
            }
        } else {
            AdRows.bind(context, holder, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SerieHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView story;
        final TextView favorite;

        SerieHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.serie_image);
            title = itemView.findViewById(R.id.serie_title);
            story = itemView.findViewById(R.id.serie_story);
            favorite = itemView.findViewById(R.id.serie_favorite);
        }
    }
}
