/*
 * Item that passes its string and 1 to the base constructor and keeps an extra type value.
 */
package app.feed;

public final class PostItem extends G3.BaseItem {
    public final int type;

    public PostItem(final String s, final int type) {
        super(s, 1);
        this.type = type;
    }
}
