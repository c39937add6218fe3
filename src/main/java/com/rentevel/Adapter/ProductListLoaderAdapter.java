/*
 * Binds ProductListModelClass items to RecyclerView rows the same way as the paged product list
 * but without view types or load-more hooks. The layout is chosen per holder from Shared's view
 * type string ("0" list, "1" grid), each bind writes the name, prices, percent-off label and a
 * Picasso image, and row taps go to the ItemClickListener with the adapter position.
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

import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductListLoaderAdapter extends RecyclerView.Adapter<ProductListLoaderAdapter.ViewHolderCategoryWiseData> {

    private static LayoutInflater inflater = null;
    private Context context;

    private Shared shared;

    private ArrayList<ProductListModelClass> data;

    private ItemClickListener clickListener;

    public ProductListLoaderAdapter(Context context, ArrayList<ProductListModelClass> data ) {
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
    }

    /**
     * The viewType argument is ignored; the layout follows the shared setting at the moment the
     * holder is made, so holders created earlier keep their old layout.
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
     * Caches the image and four text views from the inflated layout; both layouts need all these
     * ids for binding to find its views.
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
            // The position is taken when the tap happens, so it matches the current list after any
            // changes.
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        // The index comes from RecyclerView, so it lies within 0..getItemCount()-1 of the same
        // list.
        ProductListModelClass obj = data.get(position);

            // Setting an empty string in the else branch clears text left over in a recycled
            // holder.
            if(!obj.getName().toString().contentEquals("")) {
                holder.txtproductname_for_grid.setText(obj.getName());
            }
            else
            {
                holder.txtproductname_for_grid.setText("");
            }



            // An empty sale price means no sale: the regular price fills both price views and the
            // label is hidden.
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


                // The percentage needs a regular price above zero; without one the discount view
                // is hidden. Example: 200 and 150 give "25% off".
                if(!obj.getPrice().toString().equalsIgnoreCase("") && Double.parseDouble(obj.getPrice()) != 0) {
                    // Rounding example: price 80 and sale price 70 give d = 10 and nd = 12.5,
                    // which Math.round turns into "13% off".
                    double d = Double.parseDouble(obj.getPrice()) - Double.parseDouble(obj.getSprice());
                    double nd = (d / Double.parseDouble(obj.getPrice())) * 100;
                    holder.txtdiscount.setText(Math.round(nd)+"% off");
                }
                else
                {
                    holder.txtdiscount.setVisibility(View.GONE);
                }

            }
            // Applied on every bind, including rows with no sale, so the regular price is always
            // struck through.
            holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // An empty URL sets the placeholder at once; otherwise Picasso loads the URL and shows
            // the placeholder meanwhile.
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

    /**
     * One row per list entry; the adapter reads the list it was given, so callers notify it after
     * changing that list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}
