// Stand-in for the me.texy.treeview library's tree view, which no registry here serves.
package me.texy.treeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/** Shows the expanded part of a tree in a RecyclerView, one row per node; tapping a row toggles it. */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final List<TreeNode> visible = new ArrayList<>();
    private RecyclerView recyclerView;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new Adapter());
            collect();
        }
        return recyclerView;
    }

    private void collect() {
        visible.clear();
        collect(root);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void collect(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            visible.add(child);
            if (child.isExpanded()) {
                collect(child);
            }
        }
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

        @Override
        public int getItemViewType(int position) {
            return visible.get(position).getLevel();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
            int layoutId = factory.getNodeViewBinder(new View(context), level).getLayoutId();
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            final BaseNodeViewBinder binder = factory.getNodeViewBinder(view, level);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TreeNode node = visible.get(binder.getAdapterPosition());
                    node.setExpanded(!node.isExpanded());
                    collect();
                    binder.onNodeToggled(node, node.isExpanded());
                }
            });
            return binder;
        }

        @Override
        public void onBindViewHolder(BaseNodeViewBinder holder, int position) {
            holder.bindView(visible.get(position));
        }

        @Override
        public int getItemCount() {
            return visible.size();
        }
    }
}
