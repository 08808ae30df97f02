/*
 * Listener interface whose unselected method receives an UnselectedEvent naming its source.
 */
package common;

import java.util.EventListener;

public interface UnselectedEventListener extends EventListener
{
   public void unselected(UnselectedEvent event);
}
