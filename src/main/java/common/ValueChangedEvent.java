package common;

import java.util.EventObject;

/**
 * The object that is fired when a value changed event occurs. This can be used in many scenarios.
 *
 */
public class ValueChangedEvent extends EventObject {
    /**
     * Constructs the object
     * 
     * @param source is the object that triggered the event.
     */
    public ValueChangedEvent(Object source) {
        super(source);
    }
}
