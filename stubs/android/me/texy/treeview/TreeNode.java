// Stand-in for the me.texy.treeview library's tree node, which no registry here serves.
package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private Object value;
    private int level;
    private boolean expanded;
    private List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object value) {
        this.value = value;
    }

    /** The invisible root: its children are the first level (level 0). */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.level = -1;
        root.expanded = true;
        return root;
    }

    public void addChild(TreeNode child) {
        child.level = level + 1;
        children.add(child);
    }

    public Object getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
