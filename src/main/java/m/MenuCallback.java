/*
 * Callback for menu closing and submenu opening; MenuPopupHelper passes it to each popup it
 * builds.
 */
package m;

public interface MenuCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    boolean onOpenSubMenu(MenuBuilder subMenu);
}
