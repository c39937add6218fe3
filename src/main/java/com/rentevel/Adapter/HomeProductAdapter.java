/*
 * Shows a vertical list of product sections, each with a title, a horizontal strip of products and
 * a "see all" link. Binding builds a new SectionListProductAdapter from the section's items and
 * keeps it in the static adapter field. The see-all link stores the section id in Shared as both
 * the category id and the main category filter id, then opens ProductListActivity. Row taps go
 * with their position to an optional ItemClickListener.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Pojo.SectionModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.ViewHolderCategoryWiseData> {

    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    private static LayoutInflater inflater;
    /**
     * Static, so each newly built adapter replaces the list seen by every instance.
     */
    public static ArrayList<SectionModelClass> data;
    /**
     * Holds only the product adapter of the section bound most recently.
     */
    public static SectionListProductAdapter adapter;

    public HomeProductAdapter(Context context, ArrayList<SectionModelClass> data) {
        this.context = context;
        this.data = data;
        shared = new Shared(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_category, parent, false);
        ViewHolderCategoryWiseData viewHolderCategoryWiseData = new ViewHolderCategoryWiseData(view);
        return viewHolderCategoryWiseData;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView cat_product;
        private TextView txttitle;
        private LinearLayout lnr_see_all;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            cat_product = (RecyclerView) itemView.findViewById(R.id.cat_product);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            lnr_see_all = itemView.findViewById(R.id.lnr_see_all);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from getAdapterPosition at tap time, so it reflects changes made
            // since binding.
            if (clickListener != null)
                clickListener.itemClicked(v, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {
        final SectionModelClass section = data.get(position);
        holder.txttitle.setText(section.getHeaderTitle());
        // Built again on every bind from the section's getClasses() list.
        adapter = new SectionListProductAdapter(context, data.get(position).getClasses());
        holder.cat_product.setHasFixedSize(true);
        // Horizontal and not reversed, so products scroll left to right.
        holder.cat_product.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.cat_product.setAdapter(adapter);

        holder.lnr_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    Intent i = new Intent(context, ProductListActivity.class);
                    // No extras are put in the intent here; the same section id goes into Shared
                    // twice, as category id and as main category filter id.
                    shared.setCatID(section.getId());
                    shared.setMainCategoryFilterId(section.getId());
                    // NEW_TASK allows starting from a non-activity context; CLEAR_TOP reuses an
                    // existing ProductListActivity by closing the activities above it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                }
            }
        });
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
