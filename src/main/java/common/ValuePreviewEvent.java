package common;

import java.util.EventObject;

/**
 * The object that is fired when a value preview change event occurs.
 */
public class ValuePreviewEvent extends EventObject {
    private Object oldValue_;
    private Object newValue_;

    /**
     * Constructs the object
     * 
     * @param source is the object that triggered the event.
     * @param oldValue the value before the change
     * @param newValue the value being previewed
     */
    public ValuePreviewEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        newValue_ = newValue;
        oldValue_ = oldValue;
    }

    /**
     * Returns the old value
     * 
     * @return the old value object
     */
    public Object getOldValue() {
        return oldValue_;
    }

    /**
     * Returns the current value being previewed
     * 
     * @return the new value object
     */
    public Object getNewValue() {
        return newValue_;
    }
}
