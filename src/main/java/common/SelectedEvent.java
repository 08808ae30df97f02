/*
 * Event object carrying only its source, signalling that something was selected.
 */
package common;

import java.util.EventObject;

public class SelectedEvent extends EventObject
{
    public SelectedEvent(Object source) 
    {
        super(source);
    }
}
