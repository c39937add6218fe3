/*
 * Shows product reviews in a RecyclerView, one row per ProductReviewModelClass with reviewer name,
 * creation date, review text and a star rating. Row taps go to the ItemClickListener with the
 * adapter position, and removeAt deletes an entry from the backing list and tells RecyclerView so
 * the row is animated out.
 */
package com.rentevel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentevel.Pojo.ProductReviewModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolderCategoryWiseData> {

    private static LayoutInflater inflater = null;
    private Context context;
    private Activity act;
    private ArrayList<ProductReviewModelClass> data;

    private ItemClickListener clickListener;

    public ReviewAdapter(Context context, ArrayList<ProductReviewModelClass> data, Activity act ) {
        this.context = context;
        this.data = data;
        this.act = act;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_review, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RatingBar MyRating;
        private TextView txtUserName, txtDate, txtExtra;

        public ViewHolderCategoryWiseData(View v)
        {
            super(v);
            MyRating = (RatingBar)v.findViewById(R.id.MyRating);
            txtExtra = (TextView)v.findViewById(R.id.txtExtra);
            txtUserName = (TextView)v.findViewById(R.id.txtUserName);
            txtDate = (TextView)v.findViewById(R.id.txtDate);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
            // All four fields are set on every bind, so a recycled row keeps nothing from the
            // previous review.
            ProductReviewModelClass obj = data.get(position);

            holder.txtUserName.setText(obj.getName());
            holder.txtDate.setText(obj.getCreated());
            holder.txtExtra.setText(obj.getDesc());
            // The rating arrives as a string and is parsed to a float, so "3.5" sets the bar to
            // 3.5.
            holder.MyRating.setRating(Float.parseFloat(obj.getRate()));

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Removes from the same list the adapter reads, then reports the removed slot so RecyclerView
     * animates that row; the range change makes the rows after it rebind with their shifted
     * positions. The position has to be a valid index, as ArrayList.remove throws otherwise.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }
}
