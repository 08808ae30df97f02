/*
 * Defines an EventListener callback that implementers use to receive notification events.
 */
package common;

import java.util.EventListener;

public abstract interface NotificationListener
    extends EventListener
{
    public abstract void notification( NotificationEvent e );

}
