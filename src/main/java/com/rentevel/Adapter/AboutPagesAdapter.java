/*
 * Shows page types as a RecyclerView list of titles, and a tap on a row's lay_page container opens
 * AllPageActivity for that page type. onBindViewHolder fills the title from the model at that
 * position and attaches a fresh click listener each time. Because of that, a recycled row always
 * launches the model it currently shows, not the one it was first bound to.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevel.Activity.AllPageActivity;
import com.rentevel.Pojo.PageListTypeModel;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class AboutPagesAdapter extends RecyclerView.Adapter<AboutPagesAdapter.ViewHolderCategoryWiseData> {
    private Context          context;
    private ItemClickListener clickListener;
    private Shared shared;
    private ArrayList<PageListTypeModel>data;

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtPageTitle;
        LinearLayout lay_page;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            lay_page=(LinearLayout)itemView.findViewById(R.id.lay_page);
            txtPageTitle = (TextView) itemView.findViewById(R.id.txtPageTitle);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }

    }

    public AboutPagesAdapter(Context context, ArrayList<PageListTypeModel> data) {
        this.context = context;
        // The list is held by reference, so changes the caller makes to it appear only after the
        // adapter is notified.
        this.data=data;
        shared=new Shared(this.context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_group_page, parent, false);
        return new ViewHolderCategoryWiseData(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, int position) {
        final PageListTypeModel model = data.get(position);
        holder.txtPageTitle.setText(model.getName());

        holder.lay_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AllPageActivity receives the page type's id under "id" and its name under
                // "title", and must read them back under those same keys.
                Intent intent = new Intent(context, AllPageActivity.class);
                intent.putExtra("id",model.getId());
                intent.putExtra("title",model.getName());
                // NEW_TASK lets startActivity work when context is not an Activity. CLEAR_TOP
                // closes the activities above an AllPageActivity already in the task instead of
                // stacking another one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
            return data.size();
    }
}
