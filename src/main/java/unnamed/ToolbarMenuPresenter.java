/*
 * Lets a Toolbar expand one menu item's action view in place and collapse it back again.
 * expandActionView moves the item's action view into the toolbar, moves every other child except
 * the view in a and those tagged viewType 2 out into F, and marks the item expanded;
 * collapseActionView undoes this and re-adds those children. expandedItem records the item
 * currently expanded, and attachMenu and refreshState collapse it when the menu is replaced or no
 * longer contains it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter implements MenuPresenterContract {
    public ActionModeHolder menu;
    /**
     * Set by expandActionView and cleared by collapseActionView.
     */
    public MenuItemEntry expandedItem;
    public final Toolbar toolbar;

    public ToolbarMenuPresenter(Toolbar toolbar2) {
        toolbar = toolbar2;
    }

    /**
     * Before switching menus, asks the previous menu to collapse the expanded item, so an action
     * view does not stay open for a menu that is no longer attached.
     */
    @Override // unnamed.MenuPresenterContract
    public void attachMenu(Context context, ActionModeHolder menu2) {
        MenuItemEntry item;
        ActionModeHolder previous = this.menu;
        if (!(previous == null || (item = this.expandedItem) == null)) {
            previous.collapseExpandedItem(item);
        }
        this.menu = menu2;
    }

    /**
     * Compares items by identity; if the expanded item is missing from the menu, or no menu is
     * attached at all, the action view is collapsed.
     */
    @Override // unnamed.MenuPresenterContract
    public void refreshState() {
        if (this.expandedItem != null) {
            ActionModeHolder menu2 = this.menu;
            boolean found = false;
            if (menu2 != null) {
                int size = menu2.items.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        break;
                    } else if (this.menu.getItem(i) == this.expandedItem) {
                        found = true;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (!found) {
                collapseActionView(this.expandedItem);
            }
        }
    }

    @Override // unnamed.MenuPresenterContract
    public void onMenuClosed(ActionModeHolder menu2, boolean allMenusAreClosing) {
    }

    @Override // unnamed.MenuPresenterContract
    public boolean arrangeActionItems() {
        return false;
    }

    @Override // unnamed.MenuPresenterContract
    public boolean onSubMenuOpened(SubMenuEntry subMenu) {
        return false;
    }

    /**
     * Leaves the expanded view, the view in a and any children already tagged viewType 2 as the
     * toolbar's children. It then marks the item expanded and tells its owner the items changed.
     * Always returns true.
     */
    @Override // unnamed.MenuPresenterContract
    public boolean expandActionView(MenuItemEntry item) {
        this.toolbar.c();
        ViewParent p = this.toolbar.i.getParent();
        Toolbar toolbar2 = this.toolbar;
        if (p != toolbar2) {
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(toolbar2.i);
            }
            Toolbar toolbar3 = this.toolbar;
            toolbar3.addView(toolbar3.i);
        }
        this.toolbar.j = item.getActionView();
        this.expandedItem = item;
        ViewParent p2 = this.toolbar.j.getParent();
        Toolbar toolbar4 = this.toolbar;
        if (p2 != toolbar4) {
            if (p2 instanceof ViewGroup) {
                ((ViewGroup) p2).removeView(toolbar4.j);
            }
            ToolbarLayoutParams lp = Toolbar.h();
            lp.gravity = 8388611 | (this.toolbar.o & 112);
            // viewType 2 lets the hiding loop below keep this view.
            lp.viewType = 2;
            this.toolbar.j.setLayoutParams(lp);
            Toolbar toolbar5 = this.toolbar;
            toolbar5.addView(toolbar5.j);
        }
        // Hide every child except the expanded view and the menu view.
        for (int i = this.toolbar.getChildCount() - 1; i >= 0; i--) {
            View child = this.toolbar.getChildAt(i);
            if (!(((ToolbarLayoutParams) child.getLayoutParams()).viewType == 2 || child == this.toolbar.a)) {
                // Walking from the last index keeps the remaining indices valid as views are
                // removed, and children land in F in reverse order: children A, B, C become [C, B,
                // A].
                this.toolbar.removeViewAt(i);
                Toolbar toolbar6 = this.toolbar;
                toolbar6.F.add(child);
            }
        }
        this.toolbar.requestLayout();
        item.actionViewExpanded = true;
        item.owner.onItemsChanged(false);
        View view = this.toolbar.j;
        if (view instanceof CollapsibleView) {
            ((CollapsibleViewWrapper) view).wrappedView.onActionViewExpanded();
        }
        this.toolbar.t();
        return true;
    }

    /**
     * Acts on the view in j regardless of which item is passed, and always returns true.
     */
    @Override // unnamed.MenuPresenterContract
    public boolean collapseActionView(MenuItemEntry item) {
        View view = this.toolbar.j;
        if (view instanceof CollapsibleView) {
            ((CollapsibleViewWrapper) view).wrappedView.onActionViewCollapsed();
        }
        Toolbar toolbar2 = this.toolbar;
        toolbar2.removeView(toolbar2.j);
        Toolbar toolbar3 = this.toolbar;
        toolbar3.removeView(toolbar3.i);
        Toolbar toolbar4 = this.toolbar;
        toolbar4.j = null;
        ArrayList<View> arrayList = toolbar4.F;
        // Re-adding from the end of F restores the original order: [C, B, A] is added back as A,
        // B, C.
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            this.toolbar.addView(arrayList.get(i));
        }
        // Cleared so that a later expand starts with no leftover children.
        arrayList.clear();
        this.expandedItem = null;
        this.toolbar.requestLayout();
        item.actionViewExpanded = false;
        item.owner.onItemsChanged(false);
        this.toolbar.t();
        return true;
    }
}
