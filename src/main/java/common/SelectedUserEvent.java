/*
 * Event object carrying only its source, signalling a user selection.
 */
package common;

import java.util.EventObject;

public class SelectedUserEvent extends EventObject
{
    public SelectedUserEvent(Object source) 
    {
        super(source);
    }
}
