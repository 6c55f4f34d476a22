/*
 * Contract for an object that fills and updates a view from a MenuBuilder, reacts to menu closing
 * and submenu selection, and expands or collapses an item's action view; setCallback takes the
 * MenuCallback it reports to.
 */
package m;

import android.content.Context;

public interface MenuPresenter {

    void initForMenu(Context context, MenuBuilder menu);
    boolean flagActionItems();
    void updateMenuView();

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void setCallback(MenuCallback callback);
    boolean expandItemActionView(MenuItemImpl item);
    boolean collapseItemActionView(MenuItemImpl item);
}
