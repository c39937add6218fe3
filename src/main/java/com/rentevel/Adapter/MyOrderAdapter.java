/*
 * Binds a list of order records to RecyclerView rows, each showing the id, total price, date,
 * customer name, payment method, address and a status label whose background and text colour
 * depend on the status id. A setting read through Shared decides whether the cancel label may
 * appear at all. When that setting is "1", only orders with status id "0" or "1" show the label.
 * Taps on the row, the detail label and the cancel label all go to one ItemClickListener with the
 * adapter position, so the caller tells them apart by the clicked view.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Pojo.MyOrderModelClass;
import com.rentevel.R;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolderCategoryWiseData> {

    private Context context;
    private ArrayList<MyOrderModelClass> data;
    private ItemClickListener clickListener;
    /**
     * Built once in the constructor and read on every bind, so a changed cancel setting affects
     * rows bound after the change.
     */
    private Shared shared ;

    public MyOrderAdapter(Context context, ArrayList<MyOrderModelClass> data) {
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_my_order, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        MyOrderModelClass amc = data.get(position);
        holder.OrderID.setText("OrderID:- #" + amc.getId());
        // The escape is the Indian rupee sign, placed before the total price string as it arrives,
        // with no number formatting.
        holder.txtTotalPrice.setText("\u20B9 " + amc.getTotal_price());
        holder.lblOrderDate.setText("Date:- "+Constant.getdd_MM_yyyy(amc.getDate()));
        holder.OrderItemName.setText(amc.getName()+" "+amc.getLname());
        // Each branch sets the visibility explicitly because holders are recycled: a row that
        // showed the cancel label must hide it again when it is rebound to an order that should
        // not have it.
        if(shared.getCancelOrder().equalsIgnoreCase("1")) {
            if (amc.getStatus_id().equalsIgnoreCase("0") || amc.getStatus_id().equalsIgnoreCase("1"))
                holder.lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
            else
                holder.lblCancledOrderShowCanceled.setVisibility(View.GONE);

        }else{
            holder.lblCancledOrderShowCanceled.setVisibility(View.GONE);
        }
        // Status "0" and any id not matched below (for example "4") both get the orange style, and
        // "2" is the only status drawn with black text; every branch also tints the label's icons
        // to match its text colour.
        if (amc.getStatus_id().equalsIgnoreCase("0")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }else if (amc.getStatus_id().equalsIgnoreCase("1")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_blue));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }
        else if (amc.getStatus_id().equalsIgnoreCase("2")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_yellow));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.black);
        }
        else if (amc.getStatus_id().equalsIgnoreCase("3")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);

        }else if (amc.getStatus_id().equalsIgnoreCase("5")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_green));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
         }
        else {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus,R.color.white);
        }
        // The label text comes from the status name, separately from the status id that chose the
        // colours above, so the two can disagree if the data does.
        holder.lblOrderStatus.setText(amc.getStatus_name());
        holder.lblViewOrderMethod.setText(amc.getPay_method());
        holder.OrderAddress.setText(amc.getAdd()+","+amc.getCity()+","+amc.getPincode());
        holder.Orderpincode.setText(amc.getPincode());

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView OrderID, txtTotalPrice,lblOrderDate,OrderItemName,lblOrderStatus,lblViewOrderMethod;
        private TextView OrderAddress,Orderpincode;
        private ImageView imgOrderProductItem;
        /**
         * lblViewOrderDetail gets no data here and is only wired for clicks in the constructor.
         */
        private TextView lblViewOrderDetail,lblCancledOrderShowCanceled;
        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            lblCancledOrderShowCanceled =  itemView.findViewById(R.id.lblCancledOrderShowCanceled);
            txtTotalPrice = itemView.findViewById(R.id.txtTotalPrice);
            OrderID =  itemView.findViewById(R.id.OrderID);
            imgOrderProductItem =  itemView.findViewById(R.id.imgOrderProductItem);
            lblOrderDate = itemView.findViewById(R.id.lblOrderDate);
            OrderItemName = itemView.findViewById(R.id.OrderItemName);
            lblOrderStatus = itemView.findViewById(R.id.lblOrderStatus);
            lblViewOrderMethod =  itemView.findViewById(R.id.lblViewOrderMethod);
            OrderAddress = itemView.findViewById(R.id.OrderAddress);
            Orderpincode = itemView.findViewById(R.id.Orderpincode);
            lblViewOrderDetail = itemView.findViewById(R.id.lblViewOrderDetail);
            lblViewOrderDetail.setOnClickListener(this);
            itemView.setOnClickListener(this);
            lblCancledOrderShowCanceled.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks that arrive before setClickListener are ignored; getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) while the holder is being removed, so the listener may
            // receive -1.
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }

    }

    /**
     * Removes the record from the list passed to the constructor, which is the same object the
     * caller holds, then animates the row out and rebinds the rows from that position on.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }


    /**
     * Applies an SRC_IN colour filter to each non-null compound drawable (left, top, right,
     * bottom), so every icon keeps its shape but takes the given colour resource. For example,
     * status "2" paints both the text and the icons black.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

}
