package com.rentevel.Utils;

import android.view.View;

/**
 * Passes a tap in a list row to the screen that owns the list, with the row's adapter position.
 */
public interface ItemClickListener {
    void itemClicked(View view, int position);
}
