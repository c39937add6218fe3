/*
 * Adapts a list of ProductListModelClass items to RecyclerView rows, choosing at holder creation
 * between a list layout and a grid layout from the view type string that Shared returns ("0" list,
 * "1" grid). Binding fills the name, the sale and regular prices, an optional rounded percent-off
 * label and the product image loaded by Picasso. Taps on a row reach the registered
 * ItemClickListener with the holder's adapter position. setLoaded clears the static loading flag
 * in ProductListActivity, so paging state lives in that activity rather than in this adapter.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Interface.OnLoadMoreListener;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolderCategoryWiseData> {

    private static LayoutInflater inflater = null;
    private Context context;

    private Shared shared;

    private ArrayList<ProductListModelClass> data;

    /**
     * Values returned by getItemViewType: 1 for a real product, 0 for a null entry.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    private ItemClickListener clickListener;

    public OnLoadMoreListener onLoadMoreListener;

    public ProductListAdapter(Context context, ArrayList<ProductListModelClass> data ) {
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
    }

    /**
     * The layout comes from the shared setting read each time a holder is created, not from
     * viewType; holders created before the setting changes keep the layout they were inflated
     * with.
     */
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {

        if(shared.getViewType().equals("0"))
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_product_listing, parent, false);
            return new ViewHolderCategoryWiseData(view);
        }
        else if(shared.getViewType().equals("1"))
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_product_listing_grid, parent, false);
            return new ViewHolderCategoryWiseData(view);
        }
        return null;

    }

    /**
     * Looks up the image and four text views once per holder so binding does not search the view
     * tree again; the whole row view is the click target.
     */
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_product_listing;
        private TextView txtproductname_for_grid, txtdiscount,txtSprice,txtprice;
        public ViewHolderCategoryWiseData(View v)
        {
            super(v);

            img_product_listing =  v.findViewById(R.id.img_product_listing);

            txtproductname_for_grid = v.findViewById(R.id.txtproductname_for_grid);

            txtSprice = v.findViewById(R.id.txtSprice);

            txtprice = v.findViewById(R.id.txtprice);

            txtdiscount = v.findViewById(R.id.txtdiscount);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so the reported index follows later inserts
            // and removals rather than the position at bind time.
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {

            // Every branch below sets each view's text and visibility, because a recycled holder
            // still carries the previous product's values.
            ProductListModelClass obj = data.get(position);

            if(!obj.getName().toString().contentEquals("")) {
                holder.txtproductname_for_grid.setText(obj.getName());
            }
            else
            {
                holder.txtproductname_for_grid.setText("");
            }



            // With no sale price, both price views show the regular price and the discount label
            // is hidden.
            if(obj.getSprice().contentEquals("")) {
                holder.txtSprice.setText("₹ "+obj.getPrice());
                holder.txtprice.setText("₹ "+obj.getPrice());
                holder.txtdiscount.setVisibility(View.GONE);
            }
            else
            {
                holder.txtSprice.setText("₹ "+obj.getSprice());
                holder.txtprice.setText("₹ "+obj.getPrice());
                holder.txtdiscount.setVisibility(View.VISIBLE);

                // The percentage is computed only when a regular price above zero exists;
                // otherwise the discount view is hidden.
                if(!obj.getPrice().toString().equalsIgnoreCase("") && Double.parseDouble(obj.getPrice()) != 0) {
                    // Worked example: price 300 and sale price 199 give d = 101 and nd = 33.67,
                    // shown as "34% off" after rounding.
                    double d = Double.parseDouble(obj.getPrice()) - Double.parseDouble(obj.getSprice());
                    double nd = (d / Double.parseDouble(obj.getPrice())) * 100;
                    holder.txtdiscount.setText(Math.round(nd) + "% off");
                }
                else
                {
                    holder.txtdiscount.setVisibility(View.GONE);
                }
            }
            // ORing the flag keeps the regular price struck through; repeated binds leave it set
            // rather than toggling it.
            holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // An empty image URL sets the placeholder at once; otherwise Picasso shows the
            // placeholder while the URL loads.
            if(obj.getImage().equalsIgnoreCase(""))
            {
                holder.img_product_listing.setImageResource(R.drawable.placeholder);
            }
            else
            {
                Picasso.with(context)
                        .load(obj.getImage())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.img_product_listing);


            }
    }


    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder does not read this type, so null and non-null entries get the same
        // layout.
        return data.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Writes a static field of ProductListActivity, so it changes that activity's state whichever
     * adapter instance calls it.
     */
    public void setLoaded() {
        ProductListActivity.loading = false;
    }
}
