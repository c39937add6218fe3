// Stand-in for the me.texy.treeview library's binder factory, which no registry here serves.
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {

    /** The binder for a row of the given level (0 = first level) holding the given view. */
    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
