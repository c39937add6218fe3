/*
 * Lists a product's attributes in ProductDetailActivity; each row shows the attribute name above a
 * horizontal list of its values. Each row's SubAttributeValueAdapter is built once, from the
 * attribute's value list, name, type, row index and the activity, and kept in an array sized from
 * the list at construction. Every bind overwrites the static mainAtr and mainType fields, so they
 * hold the name and type of the row bound last. Row taps go with their position to an optional
 * ItemClickListener.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Pojo.AtrributeModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class MainAttributeAdapter extends RecyclerView.Adapter<MainAttributeAdapter.ViewHolderCategoryWiseData> {

    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    private static LayoutInflater inflater;
    /**
     * Static, so each newly built adapter replaces the list seen by every instance.
     */
    public static ArrayList<AtrributeModelClass> data;
    public static String mainSelected, mainAtr, mainType;
    /**
     * Reset to a new empty list by each construction.
     */
    public static ArrayList<String> aarmainm;
    private String seletedMain = "selected_main";
    private ProductDetailActivity act;
    /**
     * One slot per attribute, sized from data.size() at construction, so the list must not grow
     * afterwards or binding a new position runs past the array.
     */
    private SubAttributeValueAdapter[] adapter;

    public MainAttributeAdapter(Context context, ArrayList<AtrributeModelClass> data, ProductDetailActivity act) {
        this.context = context;
        this.data = data;
        this.act = act;
        shared = new Shared(context);
        aarmainm = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new SubAttributeValueAdapter[data.size()];
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attribute_main, parent, false);
        ViewHolderCategoryWiseData viewHolderCategoryWiseData = new ViewHolderCategoryWiseData(view);
        return viewHolderCategoryWiseData;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView listview_attrobuite_value;
        private TextView txtMainAttribute;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);

            listview_attrobuite_value = (RecyclerView) itemView.findViewById(R.id.listview_attrobuite_value);
            txtMainAttribute = (TextView) itemView.findViewById(R.id.txtMainAttribute);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
                // Logs every tap that reaches a registered listener.
                Log.e("drdrrd", "click ");
            }
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {
        final AtrributeModelClass amc = data.get(position);
        holder.txtMainAttribute.setText(amc.getName());

        // Overwritten on every bind, so the value depends on which row was bound last, not on
        // which row is on screen or selected.
        mainAtr = amc.getName();
        mainType = amc.getType();

        // Sub adapters are cached per row so selections survive rebinding
        if (adapter[position] == null) {
            // The row index goes to the sub adapter together with the attribute's values, name and
            // type.
            adapter[position] = new SubAttributeValueAdapter(context, data.get(position).getMlist(), amc.getName(), mainType, position, act);
        }

        holder.listview_attrobuite_value.setHasFixedSize(true);
        // Horizontal and not reversed, so the values run left to right.
        holder.listview_attrobuite_value.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.listview_attrobuite_value.setAdapter(adapter[position]);
        // With nested scrolling off, the inner list does not pass its scrolling on to an enclosing
        // scrolling parent.
        holder.listview_attrobuite_value.setNestedScrollingEnabled(false);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != data ? data.size() : 0);
    }

}
