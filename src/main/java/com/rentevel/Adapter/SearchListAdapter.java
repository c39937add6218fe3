/*
 * Lists strings in a RecyclerView, one text view per row, and reports the tapped index to an
 * ItemClickListener set through setClickListener.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.SearchListHolder> {

    private Context context;
    private ArrayList<String> data;
    private ItemClickListener clickListener;

    public SearchListAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SearchListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_search, parent, false);
        return new SearchListHolder(view);
    }

    public class SearchListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtsearch;
        public SearchListHolder(View itemView) {
            super(itemView);
            txtsearch = itemView.findViewById(R.id.txtsearch);
            // The listener is on the text view, not the whole row, so only taps on the text itself
            // are reported.
            txtsearch.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The view passed on is the text view, and the index is the holder's position at tap
            // time.
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(SearchListHolder holder, int position) {
        // Each string is shown as is; the list must not change without a matching notify call.
        String obj = data.get(position);

        holder.txtsearch.setText(obj);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
