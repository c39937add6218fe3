/*
 * Feeds a two-level ExpandableListView in which groups are page categories shown by their catname
 * and children are pages shown by their name. Children are kept as a list of lists parallel to the
 * group list, so entry i of the outer child list belongs to group i. Each row reuses the
 * convertView it is given and inflates a layout only when none is supplied. Ids are plain
 * positions and are declared unstable.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentevel.Pojo.PageCatModelClass;
import com.rentevel.Pojo.PageListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;

public class PageExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<PageCatModelClass> expandListgroup;
    private ArrayList<ArrayList<PageListModelClass>> expandlistChild;
    private Shared shared;

    public PageExpandableAdapter(Context context, ArrayList<PageCatModelClass> expandListgroup, ArrayList<ArrayList<PageListModelClass>> expandlistChild) {
        this.context = context;
        this.expandListgroup = expandListgroup;
        this.expandlistChild = expandlistChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if the child lists are fewer than the groups or a
        // group's list is shorter than childPosition.
        return expandlistChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PageListModelClass amc = (PageListModelClass) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the root element's layout attributes are not applied, and the
            // list supplies its own row parameters.
            convertView = inflater.inflate(R.layout.list_child_page, null);
        }
        TextView item = convertView.findViewById(R.id.lblchildpage);
        item.setText(amc.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the inner list paired with this group, so an empty inner list gives
        // a group that expands to nothing.
        return expandlistChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandListgroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return expandListgroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position serves as the id; because hasStableIds is false, the list does not rely on
        // these ids across data changes.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PageCatModelClass amc = (PageCatModelClass) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_page, null);
        }

        TextView pageName =convertView.findViewById(R.id.txtPageTitle);
        pageName.setText(amc.getCatname());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }
}
