/*
 * Event holding only its source object, passed to UnselectedEventListener.unselected.
 */
package common;

import java.util.EventObject;

public class UnselectedEvent extends EventObject
{
   public UnselectedEvent(Object source)
   {
      super(source);
   }
}
