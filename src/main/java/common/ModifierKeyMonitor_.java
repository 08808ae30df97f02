package common;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;

//
// This class monitors the control and shift keys so other classes can query
// if either are down.
//
// This class implements the singleton pattern so only 1 listener is added to
// track the keys.
//
class ModifierKeyMonitor_
{
	private static transient ModifierKeyMonitor_ modifierKeyMonitor_;
	private transient KeyListener_ keyListener_;
	private transient boolean controlPressed_;
	private transient boolean shiftPressed_;
	
	private ModifierKeyMonitor_()
	{
		keyListener_ = new KeyListener_();
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener_, AWTEvent.KEY_EVENT_MASK);
	}
	
	public static ModifierKeyMonitor_ getModifierKeyMonitor()
	{
		if (modifierKeyMonitor_ == null)
		{
			modifierKeyMonitor_ = new ModifierKeyMonitor_();
		}
		return modifierKeyMonitor_;
	}
	
	boolean isControlPressed()
	{
		return controlPressed_;
	}
	
	boolean isShiftPressed()
	{
		return shiftPressed_;
	}
	
	private class KeyListener_
		implements AWTEventListener
	{
		// From interface AWTEventListener.
		public void eventDispatched(AWTEvent event)
		{
			InputEvent inputEvent = (InputEvent)event;
			controlPressed_ = inputEvent.isControlDown();
			shiftPressed_ = inputEvent.isShiftDown();
		}
	}
}
