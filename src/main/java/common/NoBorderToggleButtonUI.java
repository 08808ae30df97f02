package common;

import com.sun.java.swing.plaf.windows.WindowsToggleButtonUI;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * NoBorderToggleButtonUI is a ToggleButtonUI that only fills the content area
 * on rollover or while armed, pressed or selected.
 */
public class NoBorderToggleButtonUI
    extends WindowsToggleButtonUI 
{

	protected void installDefaults(AbstractButton b)
	{
		super.installDefaults(b);
		b.setContentAreaFilled(false);
    }	
	
	public void paint( Graphics g, JComponent c )
	{
		// this will cause the background image to be drawn on
		// mouseover and not draw on mouseoff.
		ButtonModel model = ((JToggleButton) c).getModel();
		if( model.isRollover() || model.isArmed() || model.isPressed() || model.isSelected() )
		{
			((JToggleButton) c).setContentAreaFilled(true);
		}
		else
			((JToggleButton) c).setContentAreaFilled( false );
		
		super.paint( g, c );
	}
}
