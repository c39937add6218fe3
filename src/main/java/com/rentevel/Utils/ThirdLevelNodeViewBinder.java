/*
 * Binds one third-level row of a category tree view. The node's value is parsed as JSON and its
 * name is shown in the row. A tap stores the category and main-category ids through Shared, opens
 * ProductListActivity with the id and inquiry flag, and then closes the dashboard drawer if it is
 * open.
 */
package com.rentevel.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ProductListActivity;
import com.rentevel.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.BaseNodeViewBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLevelNodeViewBinder extends BaseNodeViewBinder {
    TextView textView;
    ImageView imageView;
    Context context;
    Shared shared;

    public ThirdLevelNodeViewBinder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        textView = (TextView) itemView.findViewById(R.id.lblListItem);
    }

    @Override
    public void bindView(TreeNode treeNode) {

        try {
            // The node value must be JSON object text with a "name" key. If parsing or that lookup
            // fails, the exception is only printed and the row gets no new text or click listener.
            final JSONObject jsonObject = new JSONObject(treeNode.getValue().toString());
            textView.setText(jsonObject.getString("name"));

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // A Shared is built on each tap from the item view's context.
                        shared = new Shared(context);
                        Intent in = new Intent(context, ProductListActivity.class);
                        in.putExtra("inquiry_button", jsonObject.getString("inquiry_button"));
                        in.putExtra("cat_id", jsonObject.getString("id"));
                        // The ids are saved one after another inside the try block. If "main_id"
                        // is missing, cat_id has already been stored, but the JSONException skips
                        // startActivity and the drawer close.
                        shared.setCatID(jsonObject.getString("id"));
                        shared.setMainCategoryFilterId(jsonObject.getString("main_id"));
                        // NEW_TASK allows starting from a context that may not be an Activity.
                        // CLEAR_TOP finishes any activities above an existing ProductListActivity
                        // in the task.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(in);
                        if (DashboardActivity.drawer.isDrawerOpen(Gravity.START)) {
                            DashboardActivity.drawer.closeDrawer(Gravity.START); //CLOSE Nav Drawer!
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_child_list;
    }

    /**
     * Toggling this node needs no change to the row's views.
     */
    @Override
    public void onNodeToggled(TreeNode treeNode, boolean b) {

    }


}
