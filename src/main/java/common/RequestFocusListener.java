package common;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Gives its component the focus once the component is added to a shown window, then removes
 * itself.
 */
public class RequestFocusListener implements AncestorListener
{
    public void ancestorAdded( AncestorEvent e )
    {
        JComponent  component = e.getComponent();
        component.requestFocusInWindow();
        component.removeAncestorListener( this );
    }

    public void ancestorMoved( AncestorEvent e )
    {
    }

    public void ancestorRemoved( AncestorEvent e )
    {
    }
}
