/*
 * Tracks whether a view is expanded, along with an id hint, and saves and restores both through a
 * Bundle. It tells an enclosing CoordinatorLayout when the expansion changes so that dependent
 * views are updated. The component passed in must itself be a View, because the constructor casts
 * it.
 */
package coordinator;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableStateHelper {

    public final View view;
    public boolean expanded = false;
    public int expandedComponentIdHint = 0;

    public ExpandableStateHelper(ExpandableComponent expandableComponent) {
        this.view = (View) expandableComponent;
    }

    /**
     * This does nothing when the view has no parent or the parent is another kind of layout,
     * because instanceof is false for null.
     */
    public final void notifyParentLayout() {
        ViewParent parent = this.view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(this.view);
        }
    }

    public void restoreState(Bundle bundle) {
        // Missing keys restore the collapsed state with hint 0. Only an expanded restore notifies
        // the parent.
        this.expanded = bundle.getBoolean("expanded", false);
        this.expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if (this.expanded) {
            notifyParentLayout();
        }
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return bundle;
    }

    /**
     * Returns false and sends no notification when the value is unchanged. For example, calling
     * setExpanded(true) twice notifies only once.
     */
    public boolean setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return false;
        }
        this.expanded = expanded;
        notifyParentLayout();
        return true;
    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpandedComponentIdHint(int hint) {
        this.expandedComponentIdHint = hint;
    }
}
