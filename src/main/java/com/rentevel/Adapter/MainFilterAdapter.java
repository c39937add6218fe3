/*
 * Shows the main filter groups for FilterActivity and highlights one row at a time with a white
 * background and primary-coloured text, while the other rows use the reverse colours. A tap on a
 * row's checkbox asks FilterActivity, through SubFilterProduct, to load that group's sub filters,
 * and then notifyDataSetChanged redraws every row. For rows other than the first, row_index
 * records the highlight. The first row is highlighted only on the first bind after cnt is reset,
 * and that bind also calls SubFilterProduct for it.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevel.Activity.FilterActivity;
import com.rentevel.Pojo.MainFilterModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class MainFilterAdapter extends RecyclerView.Adapter<MainFilterAdapter.ViewHolderCategoryWiseData> {


    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    private ArrayList<MainFilterModelClass> data;
    private SectionListProductAdapter adapter;
    /**
     * Position of the highlighted row, or -1 for none; it only matters for rows after the first,
     * since binding checks position 0 first.
     */
    private int row_index = -1;
    private FilterActivity activityFilter;
    /**
     * Counts binds of row 0 since the last reset; the value 1 marks the bind that highlights it.
     */
    private int cnt = 0;

    public MainFilterAdapter(Context context, ArrayList<MainFilterModelClass> data, FilterActivity activityFilter) {
        this.context = context;
        this.activityFilter = activityFilter;
        this.data = data;
        shared = new Shared(context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_main_list_item, parent, false);
        ViewHolderCategoryWiseData viewHolderCategoryWiseData = new ViewHolderCategoryWiseData(view);
        return viewHolderCategoryWiseData;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView lblFtitle;
        private CheckBox single_list_item_check_button;
        private ImageView imgTicked;
        private LinearLayout rlFilterLayout;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            lblFtitle = (TextView) itemView.findViewById(R.id.lblFtitle);
            imgTicked = (ImageView) itemView.findViewById(R.id.imgTicked);
            rlFilterLayout = (LinearLayout) itemView.findViewById(R.id.rlFilterLayout);
            single_list_item_check_button = (CheckBox) itemView.findViewById(R.id.single_list_item_check_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.itemClicked(v, getAdapterPosition());

        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        final MainFilterModelClass mmc = data.get(position);
        holder.lblFtitle.setText(mmc.getMainFilterName());
        // The first row loads its sub filters only on its first bind
        if (position == 0) {
            // On first display cnt becomes 1, so row 0 is highlighted and its sub filters load;
            // later binds raise cnt past 1 and show it plain.
            cnt++;
            if (cnt == 1) {
                activityFilter.SubFilterProduct(mmc.getMainFilterID(), mmc.isSelected());
                holder.single_list_item_check_button.setChecked(true);
                holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.single_list_item_check_button.setChecked(false);
                holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else if (position == row_index) {
            holder.single_list_item_check_button.setChecked(true);
            holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.single_list_item_check_button.setChecked(false);
            holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.white));
        }

        // A new listener on each bind captures this position and holder, and notifyDataSetChanged
        // refreshes them after every tap.
        holder.single_list_item_check_button.setOnClickListener(onStateChangedListener(holder.single_list_item_check_button, position, holder));

    }

    /**
     * Builds the checkbox handler that moves the highlight; the colours and check it sets straight
     * away are replaced by the rebind that notifyDataSetChanged starts, so only row_index, cnt and
     * the SubFilterProduct call last.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position, final ViewHolderCategoryWiseData holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFilterModelClass mmc = data.get(position);
                String ID = mmc.getMainFilterID();
                // A CheckBox toggles itself before its click listener runs, so "checked" here
                // means the row was plain before the tap; for example, a tap on plain row 2 sets
                // row_index to 2 and loads its sub filters, and the rebind highlights row 2 and
                // shows row 0 plain.
                if (checkBox.isChecked()) {
                    if (position == 0) {
                        // Resetting cnt makes the next bind of row 0 highlight it and call
                        // SubFilterProduct again.
                        cnt = 0;
                    }
                    checkBox.setChecked(false);
                    row_index = position;
                    activityFilter.SubFilterProduct(ID, mmc.isSelected());
                    holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    // The row was highlighted, so this tap clears it: row_index becomes -1 and
                    // after the rebind no row other than a freshly reset row 0 is highlighted.
                    mmc.setSelected(false);
                    checkBox.setChecked(true);
                    holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    row_index = -1;
                }
                // Rebinds every row so that the highlight follows row_index and cnt.
                notifyDataSetChanged();
            }
        };
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != data ? data.size() : 0);
    }

}
