/*
 * Shows a list of notifications, each row holding a message and a creation time formatted by
 * Constant.current_time. Row taps go to an optional ItemClickListener together with the adapter
 * position. removeAt deletes an entry from the list the caller passed in and animates the removal.
 */
package com.rentevel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Pojo.Notification;
import com.rentevel.R;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.ItemClickListener;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolderCategoryWiseData> {

    private Context context;
    private Activity act;
    private ArrayList<Notification> data;
    private ItemClickListener clickListener;
    private LayoutInflater inflater = null;


    public NotificationAdapter(Context context, ArrayList<Notification> data, Activity act) {
        this.context = context;
        this.data = data;
        this.act = act;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout's own size
        // parameters, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    /**
     * An empty message or date value empties its line, so a recycled holder shows no text from
     * an earlier notification.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        Notification amc = data.get(position);
        if (!(amc.getMessage().toString().contentEquals(""))) {
            holder.txtExtra.setText(amc.getMessage());
        } else {
            holder.txtExtra.setText("");
        }
        if (!(amc.getCreated().toString().contentEquals(""))) {
            holder.txtDate.setText(Constant.current_time(amc.getCreated()));
        } else {
            holder.txtDate.setText("");
        }

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtshowaddtocartproname, txtlistprice,txtExtra,txtDate;
        private ImageView imgshowaddtocart;
        private ImageView cart_plus_img, cart_minus_img, imgremovecartitem;
        private TextView txtSetQty;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            txtExtra = itemView.findViewById(R.id.txtExtra);
            txtshowaddtocartproname = itemView.findViewById(R.id.txtshowaddtocartproname);
            txtDate = itemView.findViewById(R.id.txtDate);
            // Only the whole row is clickable; a tap anywhere on it reports the same position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps before setClickListener is called are dropped; during a removal animation the
            // position can be -1.
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }

    }

    /**
     * The list is the same object given to the constructor, so the caller's list shrinks too; the
     * range change rebinds later rows so that they show their new positions.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

}
