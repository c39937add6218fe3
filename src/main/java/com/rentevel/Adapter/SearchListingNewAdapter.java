/*
 * Backs a filterable dropdown of products built on ArrayAdapter. The constructor keeps the given
 * list as items, the list ArrayAdapter displays, plus a copy, tempItems, taken before any
 * filtering. nameFilter matches the typed text against product names in tempItems, then on publish
 * replaces the displayed contents with the matches through clear() and add(). getView inflates or
 * reuses a row and fills the name, the Glide-loaded image, the prices and a percent-off label for
 * the product at that position.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListingNewAdapter extends ArrayAdapter<ProductListModelClass> {
    Context context;
    int resource, textViewResourceId;
    /**
     * items is what is shown, tempItems is the unfiltered source for matching, and suggestions
     * holds the latest matches.
     */
    List<ProductListModelClass> items, tempItems, suggestions;
    public SearchListingNewAdapter(Context context, int resource, int textViewResourceId, List<ProductListModelClass> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // full copy used as the source for filtering
        tempItems = new ArrayList<ProductListModelClass>(items);
        suggestions = new ArrayList<ProductListModelClass>();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row and is refilled rather than inflated again.
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_search_new_product, parent, false);
        }
        // Reads from the same list given to the superclass, which clear() and add() in
        // publishResults rewrite.
        ProductListModelClass product = items.get(position);
        if (product != null) {
            // The views are looked up on every call, since the row keeps no holder.
            TextView txtproductname =  view.findViewById(R.id.txtproductname_for_grid);

            ImageView imgshowaddtocart = view.findViewById(R.id.imgshowaddtocart);

            TextView txtSprice = view.findViewById(R.id.txtSprice);
            TextView txtprice = view.findViewById(R.id.txtprice);
            TextView txtdiscount = view.findViewById(R.id.txtdiscount);

            if (txtproductname != null) {
                txtproductname.setText(product.getName());
            }
            if (imgshowaddtocart != null) {
                Glide.with(context)
                        .load(product.getImage())
                        .into(imgshowaddtocart);
            }

            // Same price rules as the product lists: no sale price hides the label; otherwise, for
            // example, 400 and 300 give d = 100 and nd = 25, shown as "25% off".
            if(product.getSprice().contentEquals("")) {
                txtSprice.setText("₹ "+product.getPrice());
                txtprice.setText("₹ "+product.getPrice());
                txtdiscount.setVisibility(View.GONE);
            }
            else
            {
                txtSprice.setText("₹ "+product.getSprice());
                txtprice.setText("₹ "+product.getPrice());
                txtdiscount.setVisibility(View.VISIBLE);

                if(!product.getPrice().toString().equalsIgnoreCase("") && Double.parseDouble(product.getPrice()) != 0) {
                    double d = Double.parseDouble(product.getPrice()) - Double.parseDouble(product.getSprice());
                    double nd = (d / Double.parseDouble(product.getPrice())) * 100;
                    txtdiscount.setText(Math.round(nd) + "% off");
                }
                else
                {
                    txtdiscount.setVisibility(View.GONE);
                }
            }
            txtprice.setPaintFlags(txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
        return view;
    }
    @Override
    public Filter getFilter() {
        // Returns the single name filter instance, so every text change runs through the same
        // filter.
        return nameFilter;
    }
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((ProductListModelClass) (resultValue)).getName();
            return str;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match on the name. Every call fills a new suggestions
            // list, so a pass on the worker thread never changes a list still being published.
            if (constraint != null) {
                suggestions = new ArrayList<ProductListModelClass>();
                for (ProductListModelClass product : tempItems) {
                    // Both sides are lowercased, so typing "Cam" matches both "camera bag" and
                    // "Webcam".
                    if (product.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(product);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives empty results with count 0, which publishResults treats
                // as no change.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<ProductListModelClass> filterList = (ArrayList<ProductListModelClass>) results.values;
            // A zero count leaves the current rows as they are, so a query with no matches keeps
            // the previous suggestions on screen.
            if (results != null && results.count > 0) {
                // clear() and add() go through ArrayAdapter, which changes the displayed list and
                // notifies its observers.
                clear();
                for (ProductListModelClass product : filterList) {
                    add(product);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
