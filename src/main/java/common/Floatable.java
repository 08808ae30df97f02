package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Singleton class that allows floating panels in KIN2.  Floatable is a JFrame on top
 * of which contains panels to be floated. 
 */
public final class Floatable extends JFrame {

	private static Floatable me_ = null;
	private JPanel panel_;
	private Dimension dim_;			//keep dimension in private variable
	private FloatableListener listener_;
	private boolean newFloatable_ = true;
	private boolean sleeping_;
	private boolean ignoreOnTop_;
	private boolean maximized_;
	private Rectangle normalBounds_ = new Rectangle();
	
	private Floatable() {
		dim_ = new Dimension(536, 421);
		setFloatableAlwaysOnTop(true);
		ImageIcon logoImage = OEMResources.getImageIcon("OEMIcon");
		setIconImage(logoImage.getImage());
		addComponentListener(new NormalBoundsListener());
	}
	
	/**
	 * Method that returns singleton instance.
	 * @return static Floatable object
	 */
	public static Floatable getInstance() {
		if (me_ == null) {
			me_ = new Floatable();
		}
		return me_;
	}
	
	/**
	 * Brings a visible Floatable to the front by briefly switching the OnTop property
	 * on and off again.
	 */
	public void setOnTop() {
		// Cleared first so the on/off toggle below takes effect. OnTop is left off afterwards.
		ignoreOnTop_ = false;
		if (isVisible() && !isAlwaysOnTop()) {
			setFloatableAlwaysOnTop(true);
			setFloatableAlwaysOnTop(false);
		}
	}

	/**
	 * This method incorporates the ignoreOnTop boolean.
	 * 
	 * @param onTop
	 */
	public void setFloatableAlwaysOnTop(boolean onTop) {
		// While ignored, OnTop changes from window events are dropped too.
		if (!ignoreOnTop_) {
			super.setAlwaysOnTop(onTop);
		}
	}
	
	/**
	 * Turns the runtime OnTop handling off or back on.
	 * 
	 * @param ignore
	 */
	public void ignoreOnTop(boolean ignore) {
		ignoreOnTop_ = ignore;
	}

	/**
	 * Sets the initial size and location of the Floatable.
	 * 
	 * @param dim anticipated size of first floatable object
	 * @param pt location of first floatable object
	 */
	public void initFloatable(Dimension dim, Point pt) {
		// Uses me_, so getInstance must already have been called.
		me_.setSize(dim);
		me_.setLocation(pt);
		newFloatable_ = false;
	}
	/**
	 * Method that adds panel to floatable JFrame's contentpane.
	 * 
	 * @param listener used in open/close events.
	 * @param panel to be floated.
	 * @param dim size of the panel (the stored size of the Floatable is used instead).
	 */
	public void addPanel(FloatableListener listener, JPanel panel, Dimension dim) {
		Container contentPane = getContentPane();
		contentPane.removeAll();
		listener_ = listener;
		panel_ = panel;
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panel_, BorderLayout.CENTER);
		
		// Normal bounds are set before maximizing, so restoring the window returns to them.
		if (maximized_) {
			setBounds(normalBounds_);
			setExtendedState(Frame.MAXIMIZED_BOTH);
			maximized_ = false;
		}
		if (!isVisible()) {
			setVisible(true);
		}
		
		// First add only: stored size, centered. For a 1920x1080 screen and 536x421:
		// ((1920-536)/2, (1080-421)/2) = (692, 329).
		if (newFloatable_) {
			setSize(dim_);

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight() ) / 2);
			newFloatable_ = false;
		} 
	}

	/**
	 * Accessor to indicate whether a panel is currently floated.
	 * @return true if a panel and a listener are set
	 */
	public boolean isFloating() {
		boolean floating = false;
		if (panel_ != null && listener_ != null) {
			floating = true;
		}
		return floating;
	}

	public JPanel getPanel() {
		return panel_;
	}

	/**
	 * Notifies the listener, remembers the current size and removes the floated panel.
	 */
	public void reset() {
		if (listener_ != null) {
			listener_.floatableClosing();
		}
		// A height of 0 means the frame has no real size yet; the previous stored size is kept.
		if (super.getSize().height > 0) {
			dim_ = super.getSize();
		}
		Container contentPane = getContentPane();
		contentPane.removeAll();
		panel_ = null;
		setTitle("");
		repaint();
	}
	
	/**
	 * Notifies the listener that the float state of the current panel is being toggled.
	 */
	public void swapFloat() {
		if (panel_ != null && listener_ != null) {
			listener_.floatableClosing();
		}
	}

	/**
	 * Call to sleep or wake Floatable
	 * @param sleeping
	 */
	public void setSleeping(boolean sleeping) {
		sleeping_ = sleeping;
		setVisible(!sleeping_);
		if (!sleeping_ && listener_ != null) {
			listener_.floatableOpened();
		}
	}
	
	/**
	 * @return true if the Floatable is sleeping
	 */
	public boolean isSleeping() {
		return sleeping_;
	}

	public void closeFloat() {
		
		if (listener_ != null) {
			listener_.floatableClosing();
		}
		
		if((getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
			// Remember the maximized state so it can be restored when a panel is added again.
			maximized_ = true;
		}
		dim_ = super.getSize();
		panel_ = null;
		dispose();
	}

	public void setSize(Dimension dim) {
		dim_ = dim;
		super.setSize(dim_);
		System.out.println("setSize: width = " + dim_.width);
		repaint();
	}

	/**
	 * Returns the stored size, not the frame's actual size. reset and closeFloat read
	 * super.getSize to capture the real one.
	 */
	public Dimension getSize() {
		return dim_;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void setTitle(String title) {
		super.setTitle(title);
	}
	
	public Rectangle getNormalBounds() {
		return normalBounds_;
	}
	
	

	protected void processWindowEvent(WindowEvent event) {

		final int eventType = event.getID();

		Window oppWindow;

		switch (eventType) {
			// These four cases do not call super, so registered WindowListeners never receive
			// these events.
			case WindowEvent.WINDOW_OPENED :
				break;

			case WindowEvent.WINDOW_CLOSING : 
				if (listener_ != null) {
					listener_.floatableClosing();
				}
				if((getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
					// Remember the maximized state so it can be restored when a panel is added again.
					maximized_ = true;
				}
				dim_ = super.getSize();
				panel_ = null;
				dispose();
				break;
				
			case WindowEvent.WINDOW_ACTIVATED:
				setFloatableAlwaysOnTop(true);
				oppWindow = event.getOppositeWindow();
				// Activated from another application: raised, then OnTop dropped so it does not
				// cover other programs.
				if (oppWindow == null) {
					setFloatableAlwaysOnTop(false);
					toFront();
				}
				break;
				
			case WindowEvent.WINDOW_DEACTIVATED :
				oppWindow = event.getOppositeWindow();
				if (oppWindow == null) {
					setFloatableAlwaysOnTop(false);
					toBack();
				} else if (oppWindow instanceof JDialog) {
					setFloatableAlwaysOnTop(true);
					oppWindow.setAlwaysOnTop(true);
				} else {
					setFloatableAlwaysOnTop(true);
				}
				break;

			// All following occurrences are super....
			case WindowEvent.WINDOW_CLOSED :
			case WindowEvent.WINDOW_DEICONIFIED :
			case WindowEvent.WINDOW_ICONIFIED :
			case WindowEvent.WINDOW_GAINED_FOCUS :
			case WindowEvent.WINDOW_LOST_FOCUS :
			case WindowEvent.WINDOW_STATE_CHANGED :
			default :
				super.processWindowEvent(event);
				break;
		}
	}
	
	/**
	 * Tracks the bounds of the frame while it is in the Normal state. 
	 */
	private class NormalBoundsListener implements ComponentListener {

		public void componentHidden(ComponentEvent event) {}

		public void componentMoved(ComponentEvent event) {
			if (isInNormalState()) {
				Floatable.this.getBounds(normalBounds_);
			}
		}

		public void componentResized(ComponentEvent event) {
			if (isInNormalState()) {
				Floatable.this.getBounds(normalBounds_);
			}
		}

		public void componentShown(ComponentEvent event) {
			if (isInNormalState()) {
				Floatable.this.getBounds(normalBounds_);
			}
		}
		
		/**
		 * Bounds are recorded only in the Normal state, so maximized bounds never overwrite them.
		 */
		private boolean isInNormalState() {
			return Floatable.this.getExtendedState() == Frame.NORMAL;
		}
	}
}
