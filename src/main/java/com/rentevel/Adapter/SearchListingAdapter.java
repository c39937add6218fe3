/*
 * RecyclerView adapter for search results held as ProductListModelClass items, inflating one fixed
 * search row layout for every holder. Binding writes the product name into the row, and row taps
 * are passed with the adapter position to the ItemClickListener set through setClickListener.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class SearchListingAdapter extends RecyclerView.Adapter<SearchListingAdapter.ViewHolderCategoryWiseData> {

    private static LayoutInflater inflater = null;
    private Context context;

    private ArrayList<ProductListModelClass> data;

    private ItemClickListener clickListener;
    private Shared shared;


    public SearchListingAdapter(Context context, ArrayList<ProductListModelClass> data) {
        this.context = context;

        this.data = data;
        shared = new Shared(this.context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_search_product, parent, false);
        return new ViewHolderCategoryWiseData(view);

    }


    /**
     * The holder looks up its views once, and the whole row is the click target.
     */
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtproductname_for_grid, txtSprice, txtprice,txtdiscount;
        private ImageView img_product_listing;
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
            // Nothing happens on a tap until setClickListener has been called; the index is the
            // holder's current adapter position.
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, int position) {

        ProductListModelClass obj = data.get(position);

        // An empty name clears the text, so a recycled row does not keep the previous one.
        if(!obj.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(obj.getName());
        }
        else
        {
            holder.txtproductname_for_grid.setText("");
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which the adapter keeps by
        // reference.
        return data.size();
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
