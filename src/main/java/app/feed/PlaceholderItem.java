/*
 * Abstract item whose constructor passes null and 0 to its base constructor.
 */
package app.feed;

public abstract class PlaceholderItem extends G3.BaseItem {
    protected PlaceholderItem() {
        super(null, 0);
    }
}
