/*
 * Shows categories as a single-choice list and drives the category filter of the CategoryFragment
 * passed in. The chosen row is tracked in row_index, with row 0 acting as the default, and cnt
 * counts binds of row 0 so the default filter is applied only on its first bind. A checkbox tap
 * records the row, asks the fragment to filter by its category id and stores that id through
 * Shared. notifyDataSetChanged then rebinds every row, so onBindViewHolder paints the highlight,
 * the checkbox state and the tag of the fragment's static lnrSeeAll view.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevel.Fragment.CategoryFragment;
import com.rentevel.Pojo.AppCategoryModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ItemClickListener clickListener;
    /**
     * Position of the chosen row; it stays -1 until a checkbox is tapped.
     */
    private int row_index=-1;
    private Shared shared;
    private ArrayList<AppCategoryModelClass> data;
    private SectionListProductAdapter adapter;
    /**
     * Counts binds of row 0; reaching 1 marks the first bind, and it is reset to 0 when row 0 is
     * picked.
     */
    private int cnt=0;
    private CategoryFragment category;

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtproductname_for_grid;
        private LinearLayout Linearlayoutsetdetail_for_grid;
        private CheckBox single_list_item_check_button;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            txtproductname_for_grid = (TextView) itemView.findViewById(R.id.txtproductname_for_grid);
            Linearlayoutsetdetail_for_grid = (LinearLayout) itemView.findViewById(R.id.Linearlayoutsetdetail_for_grid);
            single_list_item_check_button = (CheckBox) itemView.findViewById(R.id.single_list_item_check_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    public CategoryAdapter(Context context, ArrayList<AppCategoryModelClass> data, CategoryFragment category) {
        this.category=category;
        this.context = context;
        this.data=data;
        shared=new Shared(this.context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_product, parent, false);
        return new ViewHolderCategoryWiseData(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        final AppCategoryModelClass model = data.get(position);
        holder.txtproductname_for_grid.setText(model.getName());
        // Row 0 is special. On the first bind (cnt == 1) it is selected by default. After that it
        // shows as selected while it is the active category: row_index is 0, or -1 when no row has
        // been picked and the first is still the default.
        if(position==0){
            cnt+=1;
            if(cnt==1){
                holder.single_list_item_check_button.setChecked(true);
                // Selecting row 0 on its first bind also loads the fragment's list filtered by
                // that category, so the screen starts filtered without any tap.
                category.ApiFilterCategory(model.getCat_id());
                shared.setMainCategoryFilterId(model.getCat_id());
                holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.catgray));
                holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                CategoryFragment.lnrSeeAll.setTag(model.getCat_id());
            }else{
                // Example: once row 3 has been picked, row_index is 3, so this rebind shows row 0
                // unchecked, on white, with light black text.
                holder.single_list_item_check_button.setChecked(row_index<=0);
                holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(row_index<=0 ? R.color.catgray : R.color.white));
                holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(row_index<=0 ? R.color.colorPrimary : R.color.light_black));
            }
        }else if(position==row_index){
            holder.single_list_item_check_button.setChecked(true);
            holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.catgray));
            holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            CategoryFragment.lnrSeeAll.setTag(model.getCat_id());
        }
        else{
            holder.single_list_item_check_button.setChecked(false);
            holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.light_black));
        }

        // The listener is rebuilt on every bind so that its captured position and holder match the
        // row now shown.
        holder.single_list_item_check_button.setOnClickListener(onStateChangedListener(holder.single_list_item_check_button ,position, holder));


    }

    /**
     * A CheckBox flips its own state before its click listener runs, so isChecked() here reports
     * the state after the tap: true means the row was unchecked and is being picked. The colors
     * set directly in either branch are interim, because notifyDataSetChanged at the end rebinds
     * every row and onBindViewHolder sets the final look from row_index and cnt.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position,final ViewHolderCategoryWiseData holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cid=data.get(position).getCat_id();
                if (checkBox.isChecked()){
                    if(position==0){
                        // With cnt back at 0, the coming rebind of row 0 counts as its first bind
                        // again and runs that branch.
                        cnt=0;
                    }
                    checkBox.setChecked(false);
                    // Example: from the start state (row_index -1), tapping row 2 sets row_index
                    // to 2 and filters by row 2's id; the rebind then shows row 2 checked and
                    // highlighted and row 0 unchecked.
                    row_index=position;
                    category.ApiFilterCategory(cid);
                    shared.setMainCategoryFilterId(cid);
                    holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.light_black));

                }else {
                    checkBox.setChecked(true);
                    holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.catgray));
                    holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    // Tapping a row that is already checked keeps it as the selection, and does
                    // not call the filter again.
                    row_index=position;
                    CategoryFragment.lnrSeeAll.setTag(cid);

                }
                notifyDataSetChanged();
            }
        };
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list view rather than an exception.
        return data != null ? data.size() : 0;
    }

}
