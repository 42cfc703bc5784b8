/*
 * Each callback gets the tapped view and the row's position in the adapter's list, with ad rows
 * counted.
 */
package com.dormeren.mycima2.listeners;

import android.view.View;

/**
 * Click callbacks of a series row: the row itself, its story button and its heart button.
 */
public interface ItemClickListener {

    void onItemClick(View v, int position);

    void onStoryClick(View v, int position);

    void onFavoriteClick(View v, int position);
}
