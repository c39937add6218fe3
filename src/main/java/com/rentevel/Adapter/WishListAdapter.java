/*
 * Binds wishlist products into rows showing the name, the sale price, the regular price struck
 * through and the product image, which Glide loads behind a placeholder thumbnail. The remove icon
 * and the row itself both report taps to the same ItemClickListener with the adapter position, so
 * the listener tells them apart by the view it receives. removeAt then drops an item and updates
 * the list on screen.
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

import com.bumptech.glide.Glide;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;

import java.util.ArrayList;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolderCategoryWiseData> {

    private ArrayList<ProductListModelClass> data;
    private Context context;
    private ItemClickListener clickListener;
    private LayoutInflater inflater = null;


    public WishListAdapter(Context context, ArrayList<ProductListModelClass> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wishlist, parent, false);
        return new ViewHolderCategoryWiseData(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, final int position) {


        ProductListModelClass model = data.get(position);

        // An empty name empties the line, so a recycled row keeps no earlier product's name.
        if (!model.getName().toString().contentEquals("")){
            // getName() must be non-null, as toString is called on it.
            holder.txtproductname_for_grid.setText(model.getName());
        } else {
            holder.txtproductname_for_grid.setText("");
        }

        // With no sale price the regular price fills both lines: price "500" shows "₹ 500" twice;
        // with sale price "400" the first line shows "₹ 400" and the struck line "₹ 500".
        if (model.getSprice().contentEquals("")) {
            holder.txtSprice.setText("₹ " + model.getPrice());
            holder.txtprice.setText("₹ " + model.getPrice());
        } else {
            holder.txtSprice.setText("₹ " + model.getSprice());
            holder.txtprice.setText("₹ " + model.getPrice());
        }

        // The strike flag is OR-ed into the existing flags, so repeated binds leave it set and
        // other paint flags untouched.
        holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Glide.with(context)
                .load(model.getImage())
                .thumbnail(
                        Glide.with(context).load(R.drawable.placeholder))
                .into(holder.img_product_listing);

    }


    /**
     * position must lie within the list, or ArrayList.remove throws IndexOutOfBoundsException; the
     * range notice makes the rows after it rebind at their shifted positions.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // data must be non-null; it is not checked here.
        return data.size();
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_product_listing, small_label_remove_wishlist;
        private TextView txtproductname_for_grid, txtprice, txtSprice;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);

            small_label_remove_wishlist=(ImageView)itemView.findViewById(R.id.small_label_remove_wishlist);
            img_product_listing = (ImageView) itemView.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = (TextView) itemView.findViewById(R.id.txtproductname_for_grid);
            txtSprice = (TextView) itemView.findViewById(R.id.txtSprice);
            txtprice = (TextView) itemView.findViewById(R.id.txtprice);

            // Both listeners are this holder, so the view passed to itemClicked is either the
            // remove icon or the whole row.
            small_label_remove_wishlist.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (clickListener != null){
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }

    }

}
