/*
 * Shows products as section cells in a RecyclerView, each with the name, regular and sale price
 * and an image loaded by Glide. The holder installs its own click listener that looks up the
 * product at the tapped position and starts ProductDetailActivity with that product's id, so a tap
 * opens the detail screen straight from the adapter.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class SectionListProductAdapter extends RecyclerView.Adapter<SectionListProductAdapter.ViewHolderCategoryWiseData> {

    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<String> aarInq;
    private Shared shared;

    private ArrayList<ProductListModelClass> data;

    private ItemClickListener clickListener;

    public SectionListProductAdapter(Context context, ArrayList<ProductListModelClass> data) {
        this.context = context;
        aarInq = new ArrayList<String>();
        shared = new Shared(this.context);
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_home_product_listing, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtproductname_for_grid,txtSprice, txtprice;
        private ImageView img_product_listing;
        public ViewHolderCategoryWiseData(View v)
        {
            super(v);

            img_product_listing =  v.findViewById(R.id.img_product_listing);

            txtproductname_for_grid = v.findViewById(R.id.txtproductname_for_grid);

            txtSprice = v.findViewById(R.id.txtSprice);

            txtprice = v.findViewById(R.id.txtprice);

            // At tap time it takes the product at the holder's current position and starts
            // ProductDetailActivity from the adapter's context, passing the id under the "prod_id"
            // extra.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductListModelClass obj = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("prod_id",obj.getId());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        ProductListModelClass obj = data.get(position);
        // An empty name still sets text, so a recycled cell does not keep the previous product's
        // name.
        if(!obj.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(obj.getName());
        } else {
            holder.txtproductname_for_grid.setText("");
        }

        // Both prices are shown and the regular one struck through; with no sale price, the
        // regular price stands in for it, as in the product lists.
        holder.txtprice.setText("₹ "+obj.getPrice());
        holder.txtSprice.setText("₹ "+(obj.getSprice().contentEquals("") ? obj.getPrice() : obj.getSprice()));
        holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Glide shows the bundled placeholder through a thumbnail request until the image from the
        // URL arrives.
        Glide.with(context)
                .load(obj.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.placeholder))
                .into(holder.img_product_listing);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return (data != null ? data.size() : 0);
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
