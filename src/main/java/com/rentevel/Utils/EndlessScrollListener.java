package com.rentevel.Utils;

import android.support.v7.widget.RecyclerView;

/**
 * A scroll listener for lists that load more rows at the end. Nothing in the app uses it yet.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
}
