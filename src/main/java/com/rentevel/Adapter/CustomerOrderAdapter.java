/*
 * Shows customer orders in a RecyclerView, one card per CustomerOrderModelClass with order id,
 * total, date, customer name, status, payment method and address. The status label takes its
 * background and text color from the vendor status id, and its compound drawables are tinted to
 * match the text. Taps on the whole card, the status label and the view-detail label all reach the
 * holder's onClick, which passes the tapped view and the row's current position to the listener
 * set through setClickListener. removeAt deletes an entry from the list and animates its row away.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Pojo.CustomerOrderModelClass;
import com.rentevel.R;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class CustomerOrderAdapter extends RecyclerView.Adapter<CustomerOrderAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ItemClickListener clickListener;
    private Shared shared;
    private ArrayList<CustomerOrderModelClass> data;
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtTotalPrice,OrderID,lblOrderDate,OrderItemName,lblOrderStatus,lblViewOrderMethod,OrderAddress,Orderpincode,lblViewOrderDetail;
        private ImageView imgOrderProductItem;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            txtTotalPrice = (TextView) itemView.findViewById(R.id.txtTotalPrice);
            OrderID = (TextView) itemView.findViewById(R.id.OrderID);
            imgOrderProductItem = (ImageView) itemView.findViewById(R.id.imgOrderProductItem);
            lblOrderDate = (TextView) itemView.findViewById(R.id.lblOrderDate);
            OrderItemName = (TextView) itemView.findViewById(R.id.OrderItemName);
            lblOrderStatus = (TextView) itemView.findViewById(R.id.lblOrderStatus);
            lblViewOrderMethod = (TextView) itemView.findViewById(R.id.lblViewOrderMethod);
            OrderAddress = (TextView) itemView.findViewById(R.id.OrderAddress);
            Orderpincode = (TextView) itemView.findViewById(R.id.Orderpincode);
            lblViewOrderDetail = (TextView) itemView.findViewById(R.id.lblViewOrderDetail);
            // All three views share one handler; the listener can tell them apart by comparing the
            // id of the View it receives.
            lblViewOrderDetail.setOnClickListener(this);
            itemView.setOnClickListener(this);
            lblOrderStatus.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition reads the position at tap time, so it stays correct after
                // removeAt shifts rows; it is RecyclerView.NO_POSITION (-1) if the holder is no
                // longer bound.
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }



    public CustomerOrderAdapter(Context context, ArrayList<CustomerOrderModelClass> data) {
        this.context = context;
        this.data = data;
        shared=new Shared(this.context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_customer_order, parent, false);
        return new ViewHolderCategoryWiseData(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        final CustomerOrderModelClass comc = data.get(position);
        holder.OrderID.setText("OrderID:- #" + comc.getOrderId());
        // The Unicode escape puts a currency symbol and a space before the total.
        holder.txtTotalPrice.setText("\u20B9 " + comc.getTotalPrice());
        holder.lblOrderDate.setText("Date:- " + Constant.current_time(comc.getDate()));
        holder.OrderItemName.setText(comc.getFname() + " " +comc.getLname());
        holder.lblOrderStatus.setText(comc.getVendorStatus());

        // Status ids are compared as strings, so getVendorStatusId must not be null. Ids 0 and 1
        // give orange and blue, 2 gives yellow with black text and a black icon tint, 3 gives red
        // and 5 gives green. Any other value, such as 4, falls back to the same orange as 0.
        if(comc.getVendorStatusId().equalsIgnoreCase("0")){
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }
        else if(comc.getVendorStatusId().equalsIgnoreCase("1")){
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_blue));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }
        else if(comc.getVendorStatusId().equalsIgnoreCase("2")){
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_yellow));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.black);
        }
        else if(comc.getVendorStatusId().equalsIgnoreCase("3")){
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }
        else if(comc.getVendorStatusId().equalsIgnoreCase("5")){
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_green));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }else{
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }
        holder.lblViewOrderMethod.setText(comc.getPayMethod());
        // The fields are joined by commas with no spaces, so add "A", city "B" and pincode "C"
        // show as "A,B,C"; the pincode also appears on its own in Orderpincode.
        holder.OrderAddress.setText(comc.getAdd() + "," + comc.getCity() + "," + comc.getPincode());
        holder.Orderpincode.setText(comc.getPincode());
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * position must be inside the current list, or ArrayList.remove throws
     * IndexOutOfBoundsException. The list passed to the constructor shrinks too, since it is the
     * same object. notifyItemRemoved animates the row out, and notifyItemRangeChanged then rebinds
     * the rows from position onward, each of which has moved up by one. Example: with 5 orders,
     * removeAt(1) leaves 4, and the former rows 2 to 4 are rebound as rows 1 to 3.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * getCompoundDrawables returns the left, top, right and bottom slots, and any of them can be
     * null. SRC_IN keeps each drawable's shape but replaces its colors with the given one. color
     * is a color resource id, resolved through ContextCompat.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
