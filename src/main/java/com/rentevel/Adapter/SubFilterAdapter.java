/*
 * Lists the values of one main filter as check boxes and keeps each value's selected flag in its
 * model. A tap on a box flips that model's flag and stamps it with the main filter id given to the
 * constructor. It also records that id through Shared and, whether the box was checked or
 * unchecked, saves the whole list as JSON under "FilterData_" plus the id. getSelectedItem and
 * getFilterList expose the selection and the backing list. A tap on the row outside the box goes
 * to the registered ItemClickListener.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rentevel.Activity.FilterActivity;
import com.rentevel.Pojo.SubFilterModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubFilterAdapter extends RecyclerView.Adapter<SubFilterAdapter.ViewHolderCategoryWiseData> {

    private ArrayList<SubFilterModelClass> data;
    public ArrayList<SubFilterModelClass> mFinalSubFilter;
    private FilterActivity activityFilter;
    private SectionListProductAdapter adapter;
    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    private int row_index = -1;
    private String MainValue = "";
    private int numberOfCheckboxesChecked = 0;
    /**
     * Static, so one array is shared by every instance of this adapter and lives as long as the
     * class.
     */
    public static SparseBooleanArray selectedArr = new SparseBooleanArray();

    private String mainFilterID;
    boolean[] checkedStatus;
    JSONArray aa;
    JSONObject obj;



    public SubFilterAdapter(Context context, ArrayList<SubFilterModelClass> data,FilterActivity activityFilter,String mFilterID) {
        this.context = context;
        this.activityFilter =activityFilter;
        this.data = data;
        mFinalSubFilter = new ArrayList<>();
        shared = new Shared(context);
        // data must be non-null here, as its size is read; there is one flag per row, sized once,
        // so it does not grow with the list.
        checkedStatus = new boolean[data.size()];
        mainFilterID = mFilterID;
        aa = new JSONArray();
        obj = new JSONObject();

    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_value_list_item, parent, false);
        return new ViewHolderCategoryWiseData(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, final int position) {


        final SubFilterModelClass model = data.get(position);

        holder.chkSelectValue.setText(model.getFilterName());
        // The tag holds the row's position as an Integer.
        holder.chkSelectValue.setTag(new Integer(position));
        holder.chkSelectValue.setSelected(model.isSelected());


        // Both branches check the box from the model, so a rebind always shows the stored flag.
        if (position == row_index) {
            holder.chkSelectValue.setChecked(model.isSelected());
        } else {
            holder.chkSelectValue.setChecked(model.isSelected());
        }

        holder.chkSelectValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CheckBox chk = (CheckBox) v;

                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state the user chose.
                if (chk.isChecked()) {
                    chk.setChecked(true);
                    model.setSelected(true);

                    // mainFilterID must be non-null, because contentEquals is called on it below.
                    model.setMainFilterID(mainFilterID);

                    shared.setMainFilterID(mainFilterID);

                    if (mainFilterID.contentEquals(model.getMainFilterID())) {

                        // Persist the whole filter list for this main filter
                        JsonArray modelArray = new GsonBuilder().create().toJsonTree(data).getAsJsonArray();
                        // Gson writes every model in data, selected flag included, so the stored
                        // string holds the state of all rows; for main filter id "7" the key is
                        // "FilterData_7", overwritten on each tap.
                        shared.putString("FilterData_" + mainFilterID, modelArray.toString());



                    }
                } else {
                    chk.setChecked(false);
                    model.setSelected(false);
                    model.setMainFilterID(mainFilterID);
                    shared.setMainFilterID(mainFilterID);

                    if (mainFilterID.contentEquals(model.getMainFilterID())) {

                        JsonArray modelArray = new GsonBuilder().create().toJsonTree(data).getAsJsonArray();
                        shared.putString("FilterData_" + mainFilterID, modelArray.toString());
                    }

                    // Only unchecking rebinds every row; checking leaves the other rows as they
                    // are.
                    notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Returns the selected models in list order, as the same objects the adapter holds, or an
     * empty list when none is selected.
     */
    public ArrayList<SubFilterModelClass> getSelectedItem() {

        ArrayList<SubFilterModelClass> tempArray = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SubFilterModelClass sf = data.get(i);

            if (sf.isSelected()) {
                tempArray.add(sf);
            }
        }

        aa.put(obj);
        return tempArray;
    }

    /**
     * Returns the adapter's own list, so changes made through it show after the next notify.
     */
    public ArrayList<SubFilterModelClass> getFilterList() {

        return data;

    }


    /**
     * Builds a listener that sets the box to the opposite of its current state, records the
     * position in row_index when the box was checked and -1 otherwise, then rebinds all rows.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubFilterModelClass model = data.get(position);
                if (checkBox.isChecked()) {

                    checkBox.setChecked(false);

                    model.getFilterID();
                    row_index = position;

                } else {
                    checkBox.setChecked(true);
                    row_index = -1;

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
        // A null list shows no rows.
        return data != null ? data.size() : 0;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckBox chkSelectValue;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            chkSelectValue = (CheckBox) itemView.findViewById(R.id.chkSelectValue);
            // Taps on the row itself reach onClick below; taps on the check box go to its own
            // listener set in onBindViewHolder.
            itemView.setOnClickListener(this);
            // With recycling off, each holder stays bound to the row it was made for.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View view) {
            // With no listener the tap is ignored; getAdapterPosition gives -1 (NO_POSITION) if
            // the row has gone since the last layout.
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }


    }

    /**
     * Using the position as the view type gives every row its own type, so a holder made for one
     * row is never reused for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }



}
