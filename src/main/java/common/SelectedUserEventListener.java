/*
 * Listener callback that receives a SelectedUserEvent through selectedUser.
 */
package common;

import java.util.EventListener;

public interface SelectedUserEventListener extends EventListener
{
    public void selectedUser(SelectedUserEvent e);
}
