/*
 * Listener callback that receives a SelectedEvent through selected.
 */
package common;

import java.util.EventListener;

public interface SelectedEventListener extends EventListener
{
    public void selected(SelectedEvent e);
}
