/*
 * Decides which tree objects are visible, and registers listeners to be told when that rule
 * changes.
 */
package common;

public interface TreeFilter
{
   public boolean isObjectVisible(Object object);

   public void addTreeFilterListener(TreeFilterListener listener);

   public void removeTreeFilterListener(TreeFilterListener listener);
}
