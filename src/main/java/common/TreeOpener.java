/*
 * Sets a component's open state: true opens it and false closes it.
 */
package common;

import java.awt.Component;

public interface TreeOpener
{
   public void setOpen(Component component, boolean open);
}
