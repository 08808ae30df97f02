/*
 * Event holding only its source, delivered through UnselectedUserEventListener.unselectedUser.
 */
package common;

import java.util.EventObject;

public class UnselectedUserEvent extends EventObject
{
   public UnselectedUserEvent(Object source)
   {
      super(source);
   }
}
