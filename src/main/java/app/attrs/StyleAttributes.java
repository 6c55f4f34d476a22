/*
 * Publishes one shared single-entry int array as a public constant.
 */
package app.attrs;

public abstract class StyleAttributes
{
    public static final int[] ATTRS = new int[] { 2130969785 };
}
