/*
 * Event holding only its source object, passed to TreeFilterListener.filterChanged.
 */
package common;

import java.util.EventObject;

public class TreeFilterEvent extends EventObject
{
   public TreeFilterEvent(Object source)
   {
      super(source);
   }
}
