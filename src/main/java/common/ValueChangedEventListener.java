package common;

import java.util.EventListener;

/**
 * This common listener interface is an extension of the <code>EventListener</code> interface that
 * is used to alert a classes which have an interest in a value change event.
 */
public interface ValueChangedEventListener extends EventListener {
    /**
     * This method is called when a value changed event occurs.
     *
     * @param evt the object that is fired when a value changed event occurs.
     */
    public void valueChanged(ValueChangedEvent evt);
}
