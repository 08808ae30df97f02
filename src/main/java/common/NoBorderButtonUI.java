package common;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * NoBorderButtonUI is a ButtonUI that only fills the content area on rollover.
 */
public class NoBorderButtonUI
    extends WindowsButtonUI 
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
		((JButton) c).setContentAreaFilled( ((JButton) c).getModel().isRollover() );
		
		super.paint( g, c );
	}
}
