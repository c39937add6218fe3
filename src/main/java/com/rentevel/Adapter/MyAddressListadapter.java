/*
 * Lists the user's saved addresses; each row shows the full name, a two-line address and a mobile
 * number. The row itself and its edit and delete icons all send taps to one ItemClickListener with
 * the holder's position, so the listener must tell actions apart by the view it gets. removeAt
 * deletes an entry from the list and animates the row away.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Pojo.MyAddressModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class MyAddressListadapter extends RecyclerView.Adapter<MyAddressListadapter.ViewHolderCategoryWiseData> {

    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    /**
     * The caller's list is used as given, so removeAt also shortens the caller's list.
     */
    private ArrayList<MyAddressModelClass> data;
    private static LayoutInflater inflater;

    public MyAddressListadapter(Context context, ArrayList<MyAddressModelClass> data) {
        this.context = context;
        shared=new Shared(context);
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_address, parent, false);
        ViewHolderCategoryWiseData viewHolderCategoryWiseData = new ViewHolderCategoryWiseData(view);
        return viewHolderCategoryWiseData;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_product_listing, my_edit_address, my_delete_address;
        private TextView txtusername, txtAddress, txtMobileNo;
        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);

            img_product_listing = (ImageView) itemView.findViewById(R.id.img_product_listing);
            my_edit_address = (ImageView) itemView.findViewById(R.id.my_edit_address);
            my_delete_address = (ImageView) itemView.findViewById(R.id.my_delete_address);

            txtusername = (TextView) itemView.findViewById(R.id.txtusername);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            txtMobileNo = (TextView) itemView.findViewById(R.id.txtMobileNo);
            my_edit_address.setOnClickListener(this);
            my_delete_address.setOnClickListener(this);
            // The row and both icons share this holder as their listener, and the clicked view is
            // passed on unchanged.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it stays right after earlier removals.
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());

        }

    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {
        final MyAddressModelClass mamc = data.get(position);

        holder.txtusername.setText(mamc.getFirst_name() + " " + mamc.getLast_name());
        // Address "A", city "B", state "C" and pin "D" show as "A,B" on one line and "C-D" on the
        // next; a null part prints as "null".
        holder.txtAddress.setText(mamc.getAddress() + "," + mamc.getCity() + "\n" + mamc.getState() + "-" +mamc.getPin_code());
        // The "+91 " prefix is always put in front of the stored number.
        holder.txtMobileNo.setText("+91 " + mamc.getMobile());

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters there is no null check, so data must not be null.
        return data.size();
    }

    /**
     * position must lie within the list or remove throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        data.remove(position);
        // Animates the row out instead of redrawing the whole list.
        notifyItemRemoved(position);
        // Rebinds the rows from position onward; for example, removing index 1 of 4 leaves 3 and
        // refreshes the rows now at indexes 1 and 2.
        notifyItemRangeChanged(position, data.size());
    }

}
