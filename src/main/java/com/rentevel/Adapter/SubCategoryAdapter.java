/*
 * Lists child categories as rows with a name and a Glide-loaded image, and opens the next screen
 * on tap. A row whose type is "0" opens the product list for its id and also saves that id through
 * Shared. Any other type treats the same id as a product id and opens the product detail screen.
 * The holder can also forward taps to an optional ItemClickListener, but the listener set on
 * itemView in onBindViewHolder replaces it.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Fragment.CategoryFragment;
import com.rentevel.Pojo.AppCategoryChildModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolderCategoryWiseData> {

    private ItemClickListener clickListener;
    private Context context;
    private ArrayList<AppCategoryChildModelClass> data;
    private Shared shared;
    private int row_index = -1;
    private SectionListProductAdapter adapter;
    private CategoryFragment category;

    /**
     * data may be null, which getItemCount treats as an empty list.
     */
    public SubCategoryAdapter(Context context, ArrayList<AppCategoryChildModelClass> data, CategoryFragment category) {
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
        this.category = category;
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sub_cat, viewGroup, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderCategoryWiseData holder, final int i) {
        final  AppCategoryChildModelClass model = this.data.get(i);
        holder.txtproductname_for_grid.setText(model.getName());

        // Glide loads asynchronously into the row's ImageView and cancels an earlier request on
        // that view when it is rebound.
        Glide.with(context).load(model.getImage()).into(holder.img_product_listing);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" (compared case-insensitively) routes to the product list. Any other
                // value, including an empty string, routes to product detail with getCat_id reused
                // as the product id. A null type throws NullPointerException.
                if(model.getType().equalsIgnoreCase("0")) {

                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("cat_id",  model.getCat_id());
                    // The category id is saved through Shared as well as being passed as the
                    // cat_id extra.
                    shared.setCatID(model.getCat_id());
                    context.startActivity(intent);
                }
                else{
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("prod_id", model.getCat_id());
                    context.startActivity(intent);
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
        return (data != null) ? data.size() : 0;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtproductname_for_grid;
        private ImageView img_product_listing;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            // A view keeps one click listener, so this one is replaced once onBindViewHolder sets
            // its own on the same itemView.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards with getAdapterPosition, which is NO_POSITION (-1) while the adapter has
            // pending updates.
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }
}
