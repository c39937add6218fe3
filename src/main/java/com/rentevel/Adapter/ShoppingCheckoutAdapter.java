/*
 * Shows each line of the order at checkout as a row with its name, total price in rupees, extras,
 * quantity and image, using the list_item_checkout_cart layout and the list passed to the
 * constructor. RecyclerView calls onCreateViewHolder to inflate a row and onBindViewHolder to fill
 * it for a position. Taps on the remove, minus and plus icons or on the whole row are passed to
 * the ItemClickListener set through setClickListener, along with the row's adapter position.
 * removeAt drops a line from that shared list and notifies the view.
 */
package com.rentevel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentevel.Pojo.ExtraModelClass;
import com.rentevel.Pojo.ShoppingCartModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;

import java.util.ArrayList;

public class ShoppingCheckoutAdapter extends RecyclerView.Adapter<ShoppingCheckoutAdapter.ViewHolderCategoryWiseData> {

    private Context context;
    private Activity act;
    private LayoutInflater inflater = null;
    private ArrayList<ShoppingCartModelClass> data;
    private ItemClickListener clickListener;
    private ArrayList<ExtraModelClass> extrlist;

    /**
     * Only the reference to the list is stored, so removeAt changes the caller's list as well, and
     * a null list would fail in getItemCount and onBindViewHolder.
     */
    public ShoppingCheckoutAdapter(Context context, ArrayList<ShoppingCartModelClass> data , Activity act){

        this.context = context;
        this.data = data;
        this.act = act;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, and attachToRoot is false because RecyclerView
        // adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checkout_cart, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {
        ShoppingCartModelClass scmc = data.get(position);

        // An empty name clears the field, so a reused row never keeps another line's name.
        if(!scmc.getName().toString().contentEquals("")){
            holder.txtshowaddtocartproname.setText(scmc.getName());
        }else{
            holder.txtshowaddtocartproname.setText("");
        }
        // The rupee prefix goes before the total as the model returns it; a total of 1200 shows as
        // "₹ 1200".
        holder.txtSellingPrice.setText("₹ "+scmc.getTotal_price());
        ArrayList<ExtraModelClass> listExtra = scmc.getListExtra();
        // The view is cleared first, so a reused row never keeps another line's extras. Each one
        // is shown as "main :- sub", joined by ", "; for example, two extras give "A :- x, B :- y".
        holder.txtExtra.setText("");
        if (holder.txtExtra.getText().toString().trim().isEmpty()) {
            for(int j=0; j<listExtra.size(); j++) {
                if (holder.txtExtra.getText().toString().equalsIgnoreCase("")) {
                    holder.txtExtra.append(listExtra.get(j).getMain() + " :- " + listExtra.get(j).getSub());
                } else {
                    holder.txtExtra.append(", " + listExtra.get(j).getMain() + " :- " + listExtra.get(j).getSub());
                }
            }
        }

        holder.txtSetQty.setText(scmc.getQty());
        // Glide binds the image load to the context's lifecycle and cancels any earlier load still
        // aimed at this recycled ImageView.
        Glide.with(context).load(scmc.getImage()).into(holder.imgshowaddtocart);
    }


    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtshowaddtocartproname,txtExtra,txtSellingPrice,txtlistprice,txtSetQty;
        private ImageView imgshowaddtocart, imgremovecartitem, cart_minus_img, cart_plus_img;


        public ViewHolderCategoryWiseData(View itemview) {

            super(itemview);
            txtExtra = itemview.findViewById(R.id.txtExtra);
            imgshowaddtocart = itemview.findViewById(R.id.imgshowaddtocart);
            imgremovecartitem = itemview.findViewById(R.id.imgremovecartitem);
            txtshowaddtocartproname = itemview.findViewById(R.id.txtshowaddtocartproname);
            cart_minus_img = itemview.findViewById(R.id.cart_minus_img);
            txtSetQty = itemview.findViewById(R.id.txtSetQty);
            cart_plus_img = itemview.findViewById(R.id.cart_plus_img);
            txtSellingPrice = itemview.findViewById(R.id.txtSellingPrice);
            txtlistprice = itemview.findViewById(R.id.txtlistprice);


            imgremovecartitem.setOnClickListener(this);
            cart_minus_img.setOnClickListener(this);
            cart_plus_img.setOnClickListener(this);
            // One handler serves the remove, minus, plus and row taps, and the tapped view is
            // handed to the listener so it can tell which was pressed.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position accounts for removals already notified, and is
                // RecyclerView.NO_POSITION (-1) if the row is no longer tied to one.
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    /**
     * Until a listener is set, taps do nothing.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // After the removal, rows from position onward rebind in their shifted slots; with three
        // lines, removeAt(0) leaves two and calls notifyItemRemoved(0) then
        // notifyItemRangeChanged(0, 2).
        notifyItemRangeChanged(position, data.size());
    }
}
