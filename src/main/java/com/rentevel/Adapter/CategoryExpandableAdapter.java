/*
 * Supplies an ExpandableListView with categories as groups and their subcategories as children,
 * each shown as a text row. The group row shows a plus or minus icon to mark whether it is open.
 * The children of group g are the inner list at index g of expandlistChild, so that list needs an
 * entry for every group or getChildrenCount and getChild throw. Views are recycled: a layout is
 * inflated only when convertView is null, and each call rewrites the text and, for groups, the
 * icon.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Pojo.AppCategoryChildModelClass;
import com.rentevel.Pojo.AppCategoryModelClass;
import com.rentevel.R;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<AppCategoryModelClass> expandListgroup;
    /**
     * Parallel to expandListgroup: index g holds the subcategories of group g. For example,
     * get(0).size() is how many rows the first category shows when expanded.
     */
    private ArrayList<ArrayList<AppCategoryChildModelClass>> expandlistChild;
    private Shared shared;
    public CategoryExpandableAdapter(Context context,
                                 ArrayList<AppCategoryModelClass> expandListgroup,
                                 ArrayList<ArrayList<AppCategoryChildModelClass>> expandlistChild) {
        this.context=context;
        this.expandListgroup=expandListgroup;
        this.expandlistChild=expandlistChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.expandlistChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final AppCategoryChildModelClass childText = (AppCategoryChildModelClass) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_child_list, null);
        }
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(childText.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty inner list gives a group that shows no rows when expanded.
        return this.expandlistChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.expandListgroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandListgroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, matching hasStableIds false; the ids do not follow items if the
        // lists are reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        AppCategoryModelClass category = (AppCategoryModelClass) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_category, null);
        }
        ImageView imgSelect = (ImageView)convertView.findViewById(R.id.imgSelect);
        // Both branches set the image, because a recycled group view may still carry the icon from
        // another group's state.
        if (isExpanded){
            imgSelect.setImageResource(R.drawable.ic_minus_symbol);
        } else {
            imgSelect.setImageResource(R.drawable.ic_plus);
        }
        TextView txtSectionHeader = (TextView)convertView.findViewById(R.id.lblListHeader);
        txtSectionHeader.setText(category.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
