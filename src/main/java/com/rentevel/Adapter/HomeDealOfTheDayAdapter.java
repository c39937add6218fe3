/*
 * Shows a vertical list of deal sections, each with a title, a horizontal product strip, a "see
 * all" link and a live countdown to the section's end date. Binding builds a new
 * SectionListProductAdapter for the section and keeps it in the static adapter field. The see-all
 * link stores the section id in Shared before it opens ProductListActivity with a "deal" data
 * type. Each view holder owns a CountDownTimer, and the label's text serves as its flag: binding
 * starts a timer only while the label is empty, so onViewRecycled must cancel the timer and clear
 * the label before the holder is used again.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Pojo.SectionDealModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HomeDealOfTheDayAdapter extends RecyclerView.Adapter<HomeDealOfTheDayAdapter.ViewHolderCategoryWiseData> {

    /**
     * milliseconds holds the parsed end time in epoch milliseconds and diff the span left until
     * it; being fields, they are overwritten by every bind, and a failed parse leaves milliseconds
     * at the previous bind's value.
     */
    long milliseconds = 0, diff;
    long startTime = 0;
    /**
     * Shared by all running timers, but each tick clears it and copies it into its own label
     * within the same call.
     */
    String strRemaining = "";
    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Static, so each newly built adapter replaces the list seen by every instance.
     */
    public static ArrayList<SectionDealModelClass> data;
    /**
     * Holds only the product adapter of the section bound most recently.
     */
    public static SectionListProductAdapter adapter;

    public HomeDealOfTheDayAdapter(Context context, ArrayList<SectionDealModelClass> data) {
        this.context = context;
        this.data = data;
        shared = new Shared(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_deal_of_the_day, parent, false);
        ViewHolderCategoryWiseData viewHolderCategoryWiseData = new ViewHolderCategoryWiseData(view);
        return viewHolderCategoryWiseData;
    }

    /**
     * Keeps a row's views plus its countdown timer; a tap on the whole row is reported to the
     * click listener.
     */
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView cat_product;
        private TextView txttitle, txtRemainingTime;
        private LinearLayout lnr_see_all;
        private CountDownTimer mCountDownTimer;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            cat_product = (RecyclerView) itemView.findViewById(R.id.cat_product);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            txtRemainingTime = (TextView) itemView.findViewById(R.id.txtRemainingTime);
            lnr_see_all = itemView.findViewById(R.id.lnr_see_all);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time so it stays right after inserts or removals, and
            // can be RecyclerView.NO_POSITION while a layout change is pending.
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());

        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        final SectionDealModelClass section = data.get(position);
        holder.txttitle.setText(section.getHeaderTitle());
        // A fresh product adapter on each bind means a section scrolled back into view rebuilds
        // its strip from getClasses().
        adapter = new SectionListProductAdapter(context, data.get(position).getClasses());
        holder.cat_product.setHasFixedSize(true);
        holder.cat_product.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.cat_product.setAdapter(adapter);

        holder.lnr_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductListActivity.class);
                // The section id travels through Shared, not the intent; only the data_type extra
                // goes in the intent.
                shared.setCatID(section.getId());
                i.putExtra("data_type","deal");
                // NEW_TASK lets startActivity work from a non-activity context, and CLEAR_TOP
                // reuses an existing ProductListActivity by closing the activities above it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            }
        });
        // Start the countdown only once per holder, while the label is still empty;
        // onViewRecycled stops it and empties the label before the holder shows another section
        if (holder.txtRemainingTime.getText().toString().equalsIgnoreCase("")) {
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them over.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
            sdf.setLenient(false);
            String endDate = "";
            // End date arrives as year-month-day; rebuild it as midnight in the parser's format
            String[] date = data.get(position).getEndDate().split("-");
            // A yyyy-MM-dd value becomes "dd.MM.yyyy, 00:00:00", read as midnight in the device's
            // default time zone; a value without two dashes throws here, outside the try.
            endDate = date[2] + "." + date[1] + "." + date[0] + ", " + "00:00:00";

            Date toDate = null;
            try {
                toDate = sdf.parse(endDate);
                milliseconds = toDate.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cc = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
            Date date11 = cc.getTime();
            DateFormat ist = new SimpleDateFormat("HH:mm a");
            ist.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
            String currentTiime = ist.format(date11);

            startTime = System.currentTimeMillis();
            // Zero or negative once the end date has passed; CountDownTimer then calls onFinish
            // straight away, the label stays empty, and the next bind tries again.
            diff = milliseconds - startTime;
            // The timer runs for the time remaining and is the holder's own, so that
            // onViewRecycled can cancel it.
            holder.mCountDownTimer = new CountDownTimer(diff, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    strRemaining = "";
                    // Whole seconds left, shadowing the outer field; for example 90061 gives 1
                    // day, then 3661 left gives 1 hour, 1 minute and 1 second, shown as "1Day
                    // 1:1:1" without zero padding.
                    long diff = millisUntilFinished / 1000;

                    Long days = diff / 86400;
                    String daysLeft = String.format("%d", days);
                    // Only counts above one take the plural, so zero days reads "0Day ".
                    if (Integer.parseInt(daysLeft) > 1) {
                        strRemaining = strRemaining + daysLeft + "Days ";
                    } else {
                        strRemaining = strRemaining + daysLeft + "Day ";
                    }

                    String hours = String.format("%d", diff % 86400 / 3600);

                    String mins = String.format("%d", diff % 86400 % 3600 / 60);

                    String second = String.format("%d", diff % 86400 % 3600 % 60);

                    strRemaining = strRemaining + hours + ":" + mins + ":" + second;
                    // Once the label is non-empty, later binds of this holder start no further
                    // timer.
                    holder.txtRemainingTime.setText(strRemaining);
                }

                // Nothing runs at the end, so the label keeps the text from the last tick.
                @Override
                public void onFinish() {
                }
            }.start();
        }

    }

    /**
     * RecyclerView calls this when the holder goes back to its pool, before it is bound to another
     * position.
     */
    @Override
    public void onViewRecycled(ViewHolderCategoryWiseData holder) {
        super.onViewRecycled(holder);
        // The row's countdown stops with it, and the empty label lets the next bind start one
        if (holder.mCountDownTimer != null) holder.mCountDownTimer.cancel();
        holder.txtRemainingTime.setText("");
    }

    /**
     * Holders read the listener at tap time, so setting it after rows exist still takes effect.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != data ? data.size() : 0);
    }

}
