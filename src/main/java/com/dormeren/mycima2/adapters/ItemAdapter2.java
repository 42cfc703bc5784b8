/*
 * Shows the main menu as one list that mixes Category entries with native ad objects. The item at
 * each position picks its view type through AdRows. Category rows are inflated and filled here,
 * and AdRows creates and fills the ad rows. Taps on category rows go to the listener with the
 * position in the mixed list.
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
import com.dormeren.mycima2.models.Category;

import java.util.List;

/**
 * Main menu rows (Category) with ad rows mixed in.
 */
public class ItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CATEGORY = 0;

    private final Context context;
    private final List<Object> items;
    private final ClickListener listener;

    public ItemAdapter2(Context context, List<Object> items, ClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an ad gets TYPE_CATEGORY, including items that are not Category
        // objects.
        return AdRows.viewTypeOf(items.get(position), TYPE_CATEGORY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (AdRows.isAdType(viewType)) {
            return AdRows.createHolder(parent);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        final CategoryHolder holder = new CategoryHolder(view);
        // Only category rows get a click listener. Its position counts ad rows too, so in
        // [Category, ad, Category] a tap on the second entry reports 2.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof CategoryHolder) {
            // A category holder whose item is not a Category keeps whatever it showed before.
            if (item instanceof Category) {
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                Category category = (Category) item;
                categoryHolder.title.setText(category.getName());
                Glide.with(context).load(category.getImage()).into(categoryHolder.image);
            }
        } else {
            AdRows.bind(context, holder, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.category_image);
            title = itemView.findViewById(R.id.category_title);
        }
    }
}
