/*
 * Shows a non-editable JComboBox whose popup list sits permanently inside this panel below the
 * box, so the choices look like a flat list rather than a drop-down. ComboBoxUI_ builds a
 * ComboPopup_ and adds its list to this panel; the popup's show and hide only toggle visibility
 * and never open a floating window. Label_ renders each item with either a framed, highlighted
 * look or a plain inset look. It uses border fields of the panel that the constructor builds.
 */
package common;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/********************************************************************************************
 *
 * Implements a combo box that looks like a flat list. The panel contains the combo box
 * and its popup list.
 *
 *******************************************************************************************/

public class FlatComboBoxContainer extends JPanel {

	private static final transient Color BLUE_DARK = new Color(64, 64, 128);
	private static final transient Color BLUE_LIGHT = new Color(128, 128, 255);
	
	private static final transient Color PROPERTY_STATIC_COLOR 				= SystemColor.BLACK;
	/**
	 * Highlight scheme for the selected or focused item: light blue background, white text and a
	 * dark blue frame.
	 */
	private static final transient Color PROPERTY_STATIC_FOCUSED_BACKGROUND = BLUE_LIGHT;
	private static final transient Color PROPERTY_STATIC_FOCUSED_COLOR 		= SystemColor.WHITE;
	private static final transient Color PROPERTY_STATIC_FOCUSED_BORDER 	= BLUE_DARK;
	
  // Nested objects and variables /////////////////////////////////////////////////////////////

	private transient ComboBoxUI_ comboBoxUI_;
	private transient JComboBox comboBox_;
	private transient Label_ cellRenderer_;
	private transient VerticalFlowLayout layout_;
	
	private transient Border unselectedBorder_;
	private transient Border selectedBorderFrame_;
	private transient Border selectedBorderInsets_;
	/**
	 * A 1-pixel line plus a 5-pixel left inset gives 6 pixels on the left and 1 on the other
	 * sides, the same as unselectedBorder_ (1, 6, 1, 1), so the text does not shift when selection
	 * changes.
	 */
	private transient Border selectedBorder_;
	
  // Private classes /////////////////////////////////////////////////////////////////////////
	
	/***************************************************************************************
	 * 
	 * The cell renderer. In fact this is not a real painter, since the JLabel does his
	 * own thing
	 * 
	 */
	
	private class Label_ extends JLabel implements ListCellRenderer {
		
		public Label_() {
		}
		
		/**
		 * One label is reused for every cell; a null value returns it with the look of the
		 * previous cell unchanged.
		 */
		public java.awt.Component getListCellRendererComponent(
			JList list, 
			Object value, 
			int index,
			boolean isSelected, 
			boolean cellHasFocus) {
			
			if(null != value) {

				setText(value.toString());
				final Border currentBorder = getBorder();
				if(isSelected || cellHasFocus) {
					
					// The border is replaced only when it differs, which avoids repeated border
					// changes on the shared renderer.
					if(currentBorder != selectedBorder_) {
						setBorder(selectedBorder_);
					}
					setBackground(PROPERTY_STATIC_FOCUSED_BACKGROUND);
					setForeground(PROPERTY_STATIC_FOCUSED_COLOR);
					setOpaque(true);
					
				} else {
					
					if(currentBorder != unselectedBorder_) {
						setBorder(unselectedBorder_);
					}
					setForeground(PROPERTY_STATIC_COLOR);
					// Only the foreground is reset here; the highlight background stays set but is
					// not drawn because the label is transparent.
					setOpaque(false);
				}
			}
			return this;
		}
	}
	
	/***************************************************************************************
	 * 
	 * The combo box UI. The popup list is placed directly in this panel so that the
	 * combo box looks like a flat list.
	 * 
	 */
	
	private class ComboBoxUI_ extends BasicComboBoxUI {
		
		public ComboBoxUI_() {
		}
		
   	/**
   	 * Exposes the inherited protected popup field.
   	 */
   	public ComboPopup getPopup() { return popup;}

   	/**
   	 * Left empty so that the box draws no highlight behind its current value.
   	 */
   	public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {}

		/**
		 * The popup starts hidden. Any failure while building the border is swallowed, but the
		 * finally block still adds the list to the enclosing panel, so the list always appears
		 * there.
		 */
		protected ComboPopup createPopup() {
      
      final ComboPopup_ popup = new ComboPopup_(comboBox);
			popup.setOpaque(false);
      final JList list = popup.getList();
			list.setOpaque(false);
      popup.hide();

			try {
				
				final Border insideBorder =
					new SingleLineBevelBorder(false);

				final Border outsideBorder =
					BorderFactory.createEmptyBorder(0, 10, 5, 5);
				
				// Outer empty border: 10 pixels left, 5 bottom and right, around the bevel.
				list.setBorder(BorderFactory.createCompoundBorder
						(outsideBorder, insideBorder));
				
			} catch (Throwable ignore) {
			} finally {
				add(list);
			}
			
			return popup;
     }
	}
	
	/***************************************************************************************
	 * 
	 * The combo popup. 
	 * 
	 */

	private class ComboPopup_ extends BasicComboPopup {

		public ComboPopup_(JComboBox comboBox) {
			super(comboBox);
		}

		public void hide() {
			getList().setVisible(false);
			setVisible(false);
		}

		public void show() {
			getList().setVisible(true);
			setVisible(true);
		}

		/**
		 * Invoker and coordinates are ignored because the list lives in the panel and is never
		 * positioned as a popup.
		 */
		public void show(Component invoker, int x, int y) {
			getList().setVisible(true);
			setVisible(true);
		}
	}

  // Constructor ////////////////////////////////////////////////////////////////////////////
  
  public FlatComboBoxContainer() throws Exception {
  	
  	comboBoxUI_ = new ComboBoxUI_();
  	comboBox_ = new JComboBox();
  	// setUI installs the UI, which calls createPopup and adds the list to this panel before the
  	// combo box itself is added.
  	comboBox_.setUI(comboBoxUI_);
		comboBox_.setOpaque(false);
		comboBox_.setBorder(null);
		cellRenderer_ = new Label_();
  	comboBox_.setRenderer(cellRenderer_);
		comboBox_.setEditable(false);
  	layout_ = new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false);
		unselectedBorder_ = BorderFactory.createEmptyBorder(1, 6, 1, 1);
		selectedBorderFrame_ = BorderFactory.createLineBorder(PROPERTY_STATIC_FOCUSED_BORDER);
		selectedBorderInsets_ = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		selectedBorder_ = BorderFactory.createCompoundBorder (selectedBorderFrame_, selectedBorderInsets_);

		// Initialize the panel itself.
		setLayout(layout_);
  	setFocusCycleRoot(false);
  	setOpaque(false);
  	// Index 0 puts the combo box ahead of the list that was already added, so the box is laid out
  	// above it.
  	add(comboBox_, 0);
  }

  // Accessors / Mutators ///////////////////////////////////////////////////////////////////
  
	public JComboBox getComboBox() throws Exception { return comboBox_;}
	
	// End of accessors / Mutators ////////////////////////////////////////

}
