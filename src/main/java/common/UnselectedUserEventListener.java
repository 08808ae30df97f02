/*
 * Listener interface whose unselectedUser method receives an UnselectedUserEvent naming its
 * source.
 */
package common;

import java.util.EventListener;

public interface UnselectedUserEventListener extends EventListener
{
   public void unselectedUser(UnselectedUserEvent event);
}
