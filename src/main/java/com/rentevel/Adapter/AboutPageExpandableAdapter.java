/*
 * Supplies an ExpandableListView with page-type headings as groups and page names as children,
 * each shown as a single text row. The children of group g are the inner list at index g of
 * expandlistChild, so the two lists must stay parallel: a group with no matching inner list makes
 * getChildrenCount or getChild throw. Rows are recycled. A layout is inflated only when no
 * convertView is offered, and every call resets the text, so no earlier row's value is left
 * showing.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentevel.Pojo.PageListModelClass;
import com.rentevel.Pojo.PageListTypeModel;
import com.rentevel.R;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class AboutPageExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<PageListTypeModel> expandListgroup;
    /**
     * The outer index is the group position and the inner index is the child position within that
     * group; for example, get(1).get(0) is the first page under the second heading.
     */
    private ArrayList<ArrayList<PageListModelClass>> expandlistChild;
    private Shared shared;
    public AboutPageExpandableAdapter(Context context,
                                       ArrayList<PageListTypeModel> expandListgroup,
                                       ArrayList<ArrayList<PageListModelClass>> expandlistChild) {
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
        // Ids are plain positions, which is why hasStableIds reports false: after the lists
        // change, the same id can name a different item.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final PageListModelClass childText = (PageListModelClass) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied to the row.
            convertView = infalInflater.inflate(R.layout.list_child_page, null);
        }
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblchildpage);
        txtListChild.setText(childText.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        PageListTypeModel category = (PageListTypeModel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_page, null);
        }

        TextView txtSectionHeader = (TextView)convertView.findViewById(R.id.txtPageTitle);
        txtSectionHeader.setText(category.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list's child-click listener fire for every page row.
        return true;
    }

}
