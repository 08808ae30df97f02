/*
 * Callback through which registered listeners learn that a TreeFilter's visibility rule has
 * changed.
 */
package common;

public interface TreeFilterListener
{
   public void filterChanged(TreeFilterEvent event);
}
