/*
 * One callback for a tapped row, given the row's view and its adapter position.
 */
package com.dormeren.mycima2.listeners;

import android.view.View;

public interface ClickListener {

    void onItemClick(View view, int position);
}
