/*
 * Lists saved delivery addresses, each with a checkbox, and lets the user pick one at a time.
 * row_index holds the picked position, or -1 for none, and each bind checks only that row. A
 * checkbox click copies the address into the public static fields. When the box ends up checked,
 * the same click also saves the address in Shared and sets isSelectaddress. Edit, delete and row
 * taps go to an optional ItemClickListener, and removeAt keeps row_index on the same address after
 * a deletion.
 */
package com.rentevel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Pojo.MyAddressModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class PlaceOrderListAdapter extends RecyclerView.Adapter<PlaceOrderListAdapter.ViewHolderCategoryWiseData> {

    private Context context;
    private ArrayList<MyAddressModelClass> data;
    private ItemClickListener clickListener;
    private Shared shared;
    private Activity activity;
    private Button btnProcessPay;
    /**
     * These static fields outlive the adapter and keep the last clicked address until they are
     * overwritten; a new adapter starts with nothing selected.
     */
    public static String Add_Id = "", fname, lname, address, mobile, ccity, state, pincode;
    public static boolean isSelectaddress = false;
    private static LayoutInflater inflater = null;
    /**
     * -1 means no row is picked; otherwise it is the position whose checkbox is drawn checked.
     */
    private int row_index = -1;

    public PlaceOrderListAdapter(Context context, ArrayList<MyAddressModelClass> data, Activity activity) {
        this.context = context;
        this.shared = new Shared(this.context);
        this.data = data;
        this.activity = activity;
        // The selection flag is reset whenever an adapter is built, matching row_index starting at
        // -1.
        isSelectaddress = false;
        btnProcessPay = activity.findViewById(R.id.btnProcessPay);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_my_place_orderaddress, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        MyAddressModelClass amc = data.get(position);
        holder.txtusername.setText(amc.getFirst_name() + " " + amc.getLast_name());
        holder.txtAddress.setText(amc.getAddress() + "," + amc.getCity() + "\n" + amc.getState() + "-" + amc.getPin_code());
        // The "+91 " prefix is fixed text put before the stored mobile number.
        holder.txtMobileNo.setText("+91 " + amc.getMobile());
        // Both branches are needed because holders are recycled: a row reused from the picked
        // position must be unchecked again.
        if (position == row_index) {
            holder.single_list_item_check_button.setChecked(true);
        } else {
            holder.single_list_item_check_button.setChecked(false);
        }
        // A new listener is made on every bind because it captures this position; rebinding after
        // any change refreshes the captured value.
        holder.single_list_item_check_button.setOnClickListener(onStateChangedListener(holder.single_list_item_check_button, position));

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_product_listing, my_edit_address, my_delete_address;
        private CheckBox single_list_item_check_button;
        private TextView txtusername, txtAddress, txtMobileNo;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            img_product_listing = itemView.findViewById(R.id.img_product_listing);
            my_edit_address = itemView.findViewById(R.id.my_edit_address);
            my_delete_address = itemView.findViewById(R.id.my_delete_address);
            single_list_item_check_button = itemView.findViewById(R.id.single_list_item_check_button);
            txtusername = itemView.findViewById(R.id.txtusername);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtMobileNo = itemView.findViewById(R.id.txtMobileNo);
            my_edit_address.setOnClickListener(this);
            my_delete_address.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }

    }

    public void removeAt(int position) {
        data.remove(position);
        // Keeps row_index on the same address. With rows 0 to 3 and row_index 2, removing row 0
        // moves it to 1, removing row 2 clears it to -1, and removing row 3 leaves it at 2.
        if (position == row_index) {
            row_index = -1;
            isSelectaddress = false;
        } else if (position < row_index) {
            row_index--;
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * Builds the click handler for one row's checkbox, with the position fixed at bind time rather
     * than read from the holder.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {

        return new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The static fields are filled before the checked test, so unchecking a box still
                // leaves them holding this row's address while isSelectaddress turns false.
                MyAddressModelClass amc = data.get(position);
                Add_Id = amc.getId();
                fname = amc.getFirst_name();
                lname = amc.getLast_name();
                address = amc.getAddress();
                ccity = amc.getCity();
                state = amc.getState();
                pincode = amc.getPin_code();
                mobile = amc.getMobile();
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // the state after the tap.
                if (checkBox.isChecked()) {
                    row_index = position;
                    shared.setUserAddressId(Add_Id);
                    shared.setAddr_name(fname + " " + lname);
                    // Shared receives the address as one string in the form "address,city,
                    // state-pincode", while the pincode is also stored on its own.
                    shared.setAddr(address + "," + ccity + ", " + state + "-" + pincode);
                    shared.setAddrPincode(pincode);
                    shared.setAddr_mobile_no(mobile);
                    isSelectaddress = true;
                } else {
                    isSelectaddress = false;
                    row_index = -1;
                }
                // Rebinding every row unchecks the previously picked one, so at most one box stays
                // checked.
                notifyDataSetChanged();
            }
        };
    }

}
