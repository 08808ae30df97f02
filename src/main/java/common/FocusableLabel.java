/*
 * Panel that holds one JLabel for text and icon while the panel itself takes keyboard focus. The
 * label is registered only with a ThreePanelLayout, in its MIDDLE slot, and not added as a child,
 * so size queries and doLayout go to the layout and paintChildren paints the label by hand. Text,
 * icon, font, alignment, tooltip and preferred or minimum size calls are forwarded to the label.
 */
package common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/** *****************************************************************************************
 * 
 * Lightweight label (J-Label based).
 * 
 ******************************************************************************************/
public class FocusableLabel extends JPanel {

	// Nested objects and variables
	private transient ThreePanelLayout layout_;
	private transient JLabel iconLabel_;
	private transient MouseListener mouseListener_;

	// Private classes

	private class MouseListener_ extends MouseAdapter {

		/**
		 * Focus is requested only while enabled, so a disabled label cannot take focus by click.
		 */
		public final void mousePressed(MouseEvent event) {
			if (isEnabled()) {
				requestFocus();
			}
		}
	}

	// Overrides

	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		iconLabel_.setEnabled(enabled);
	}

	/**
	 * The null checks here and in the font and tooltip methods matter because the Swing superclass
	 * constructor can set the color and font before iconLabel_ is assigned.
	 */
	public final void setForeground(Color color) {
		super.setForeground(color);
		if (iconLabel_ != null) {
			iconLabel_.setForeground(color);
		}
	}

	// Constructor

	public FocusableLabel() throws Exception {

		layout_ = new ThreePanelLayout();
		iconLabel_ = new JLabel();
		mouseListener_ = new MouseListener_();

		// Initialize the panel itself.
		setBorder(null);
		setFocusable(true);
		setFocusCycleRoot(false);
		iconLabel_.setBorder(null);
		iconLabel_.setForeground(getForeground());
		// Registered with the layout only, so the label has no parent component; doLayout and
		// paintChildren handle it explicitly.
		layout_.addLayoutComponent(ThreePanelLayout.MIDDLE, iconLabel_);
		setOpaque(false);
		addMouseListener(mouseListener_);
		// Needed because setToolTipText is overridden and stores the text on the label; the
		// manager then asks this panel through getToolTipText, which returns the label's text.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	// Accessors and mutators

	public final void setLeftInset(int leftInset) {
		// The left gap of the layout acts as the indent before the label.
		layout_.setLeftHGap(leftInset);
	}

	public final int getLeftInset() {
		return layout_.getLeftHGap();
	}

	public final void setIcon(Icon icon) {
		iconLabel_.setIcon(icon);
	}

	public final Icon getIcon() {
		return iconLabel_.getIcon();
	}

	public final void setDisabledIcon(Icon icon) {
		iconLabel_.setDisabledIcon(icon);
	}

	public final Icon getDisabledIcon() {
		return iconLabel_.getDisabledIcon();
	}

	public final void setText(String text) {
		iconLabel_.setText(text);
	}

	public final String getText() {
		return iconLabel_.getText();
	}

	public void setFont(Font font) {
		if (iconLabel_ != null) {
			iconLabel_.setFont(font);
		} else {
			super.setFont(font);
		}
	}

	public Font getFont() {
		if (iconLabel_ != null) {
			return iconLabel_.getFont();
		} else {
			return super.getFont();
		}
	}

	public final Dimension getPreferredSize() {
		return layout_.preferredLayoutSize(this);
	}

	public final void setPreferredSize(Dimension preferredSize) {
		iconLabel_.setPreferredSize(preferredSize);
	}

	public final Dimension getMinimumSize() {
		return layout_.minimumLayoutSize(this);
	}

	public final void setMinimumSize(Dimension minimumSize) {
		iconLabel_.setMinimumSize(minimumSize);
	}

	public final Dimension getMaximumSize() {
		// Effectively unbounded, so layouts may stretch the panel freely.
		return new Dimension(65535, 65535);
	}

	public final void doLayout() {
		layout_.layoutContainer(this);
	}

	public final void setVerticalAlignment(int alignment) {
		iconLabel_.setVerticalAlignment(alignment);
	}

	public final void setHorizontalAlignment(int alignment) {
		iconLabel_.setHorizontalAlignment(alignment);
	}

	public final int getVerticalAlignment() {
		return iconLabel_.getVerticalAlignment();
	}

	public final void setToolTipText(String text) {
		if (iconLabel_ != null) {
			iconLabel_.setToolTipText(text);
		}
	}

	public final String getToolTipText() {
		String result = null;
		if (iconLabel_ != null) {
			result = iconLabel_.getToolTipText();
		}
		return result;
	}

	/**
	 * The label is not a real child, so it is painted here; the translation moves the origin to
	 * the label's bounds and is undone afterwards so later painting uses panel coordinates.
	 */
	protected final void paintChildren(Graphics graphics) {
		Rectangle bounds = iconLabel_.getBounds();
		graphics.translate(bounds.x, bounds.y);
		iconLabel_.paint(graphics);
		graphics.translate(-bounds.x, -bounds.y);
	}
}
