/*
 * Shows the character models of a font library as scaled thumbnails in a scrolling, wrapping grid,
 * with a vertical toolbar on the left. setFontLibrary and setModel rebuild the grid by pairing
 * each model with its array index, sorting the pairs by name, creating one CharModelPanel_ per
 * pair and restoring a selection. Deleting, deleting all and renaming change the shared
 * WTCharModelList, write it back into the font library and notify every registered
 * FontLibraryEventListener. The zoom toggle turns thumbnail clicks into zoom steps that rebuild
 * the grid at the new scale. jbInit builds the child components, so the default constructor must
 * run before other methods are used.
 */
package common;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import vdcomm.WTCharModel;
import vdcomm.WTCharModelList;
import vdcomm.WTFontLibrary;
import vdcomm.WTImage;

/**
 * This is the font library panel.  It displays a set of images on the screen that 
 * represent images in the font library.
 */
public class FontLibraryPanel extends JPanel implements FloatableListener
{
	protected transient BorderLayout         	mainLayout_            	= new BorderLayout();
	protected transient JScrollPane 			modelScroll_;
	/**
	 * View inside modelScroll_; its child at position i is always the thumbnail built from
	 * sortedModelList_ element i, a correspondence setModel relies on.
	 */
	protected transient LibraryPanel_      		libraryPanel_;
	/**
	 * Scale factor for thumbnail width and height, read only when a CharModelPanel_ is
	 * constructed, so a change shows only after the next setModel.
	 */
	protected transient double               	zoom_;
	protected transient WTCharModelList      	charModelList_;
	protected transient ArrayList               sortedModelList_ = new ArrayList();	// a list of CharModel_
	/**
	 * Thumbnail currently selected; currSelectedPanelIndex_ holds its position in sorted order, or
	 * -1 when setModel found nothing to select.
	 */
	protected transient CharModelPanel_      	currCharModelPanel_;
	protected transient CharModel_           	currCharModel_;
	protected transient int                  	currSelectedPanelIndex_;
		
	// For floating panel.
	protected JPanel							floatingPanel_;
	protected JButton 							floatButton_;	// Button to float the display into its own window.
	/**
	 * Pushpin state, flipped by the pushpin button and by floatableOpened and floatableClosing.
	 */
	protected boolean 							floating_;
		
	protected transient JPanel                	optionPanel_        	= new JPanel();
	protected transient BorderLayout     		optionPanelLayout_   	= new BorderLayout();
	protected transient JButton         		deleteButton_      		= new JButton();
	protected transient JButton        		 	deleteAllButton_      	= new JButton();
	protected transient JToolBar                optionToolBar_        	= new JToolBar();	// the side bar
	protected JToggleButton						zoomButton_;		
	protected JButton							zoom100Button_;
	/**
	 * Reference to this panel, set by the default constructor, through which a thumbnail's rename
	 * handler calls setModel.
	 */
	protected transient FontLibraryPanel		fontLibraryPanel_;
	protected JPanel 							toolBarPanel_;

	/**
	 * When false, select and unselect change nothing, so no thumbnail shows the selected look or
	 * the name field.
	 */
	protected transient boolean              	editable_;
	
	protected transient WTFontLibrary        	fontLibrary_;
	/**
	 * Listeners are called in registration order by every notification loop in this class.
	 */
	protected transient ArrayList            	editListeners_;

	protected final static int SMALL_ICON_WIDTH 	= 16;
	protected final static int SMALL_ICON_HEIGHT 	= 16;
	
	/**
	 * Zoom steps are 0.25 between a floor of 0.1 and a cap of 5.0; zoomIn from exactly 0.1 goes to
	 * 0.25 rather than 0.35, returning to the quarter grid.
	 */
	protected final static double ZOOM_AMOUNT = 0.25;
	protected final static double MAX_ZOOM = 5.0;
	protected final static double MIN_ZOOM = 0.1;
	protected final static double MIN_ZOOM_INCREMENTED = 0.25;
	/**
	 * Static, so the cursor is created once by the first loadCursors call and shared by all
	 * instances.
	 */
	static Cursor MAGNIFY_CURSOR;
	
	protected Cursor defaultCursor_;
	
	/**
	 * True while the zoom toggle is selected: left and right presses on thumbnails zoom instead of
	 * selecting, and the delete and 100% buttons stay disabled.
	 */
	protected boolean adjustZoomMode_;
	
	// Used to associate the value with a display in the user interface.
	protected int displayIndex_;
	
	/**
	 * Grid container that lays thumbnails out in left-to-right rows with 5-pixel gaps, follows the
	 * viewport width so rows wrap, and grows downward so only vertical scrolling occurs.
	 */
	protected class LibraryPanel_ extends JPanel implements Scrollable
	{
		public LibraryPanel_()
		{
			setLayout(new FlowLayout(FlowLayout.LEADING, 5, 5));
		}
		
		public Dimension getMinimumSize()
		{
			// A zero minimum lets the scroll pane shrink the view freely.
			return new Dimension(0, 0);
		}
		
		/**
		 * Preferred size is the bottom-right extent of the children's current bounds, e.g. a child
		 * at (5,5) sized 70x90 gives 75x95; it therefore depends on a prior layout pass.
		 */
		public Dimension getPreferredSize()
		{
			int width=0;
			int height=0;
			
			Component[] components = getComponents();
			if(components!=null)
			{
				for(int i=0; i<components.length; ++i)
				{
					int componentWidth = components[i].getX()+components[i].getWidth();
					if(componentWidth>width)
						width = componentWidth;
					int componentHeight = components[i].getY()+components[i].getHeight();
					if(componentHeight>height)
						height = componentHeight;
				}
			}
			
			// Before any layout, children sit at (0,0) with size zero, so the FlowLayout's own
			// preferred size is used instead.
			if(height==0 && width==0)
				return super.getPreferredSize();
			
			return new Dimension(width, height);
		}
		
		public Dimension getPreferredScrollableViewportSize()
		{
			return getPreferredSize();
		}
		
		/**
		 * A block scroll moves one full visible page in either direction.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			if(orientation==SwingConstants.VERTICAL)
				return visibleRect.height;
			return visibleRect.width;
		}
		
		public boolean getScrollableTracksViewportHeight()
		{
			return false;
		}
		
		/**
		 * Tracking the viewport width forces the flow layout to wrap to the visible width, so no
		 * horizontal scrolling occurs.
		 */
		public boolean getScrollableTracksViewportWidth()
		{
			return true;
		}
		
		/**
		 * A unit scroll is 1% of the visible extent, at least 1 pixel: a 250-pixel-high view
		 * scrolls 2 pixels, an 80-pixel one 1.
		 */
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			int increment = 0;
			if(orientation==SwingConstants.VERTICAL)
				increment = visibleRect.height/100;
			else
				increment = visibleRect.width/100;
			
			if(increment<1)
				increment = 1;
				
			return increment;
		}
	}
	
	/**
	 * Keeps a model together with its index in the WTCharModelList array, so sorting by name still
	 * lets deletes, renames and selection find the original entry.
	 */
	protected class CharModel_ implements Comparable
	{
		private transient WTCharModel model_;
		private transient int index_;
		private transient boolean goldenEnable = false;

		public CharModel_(int index, WTCharModel model)
		{
			index_ = index;
			model_ = model;
		}
	
		public WTCharModel getModel()
		{
			return model_;
		}
	
		public int getIndex()
		{
			return index_;
		}
	
		/**
		 * Orders by model name; Collections.sort is stable, so models with equal names keep their
		 * array order.
		 */
		public int compareTo(Object o)
		{
			return model_.getName().compareTo(((CharModel_)o).getModel().getName());
		}

		public boolean getGoldenEnable()
		{
			return goldenEnable;
		}

		public void setGoldenEnable( boolean goldenEnable )
		{
			this.goldenEnable = goldenEnable;
		}
	}

	/**
	 * Leaves the panel without child components, listener list or self reference, since jbInit is
	 * not called.
	 */
	public FontLibraryPanel( boolean showOnError )
	{
		//do nothing
	}
	
	/**
	 * The listener list and zoom are set before jbInit, and setEditable runs after it; any
	 * exception during setup is printed and construction continues with a partly built panel.
	 */
	public FontLibraryPanel()
	{
		try
		{
			editListeners_ = new ArrayList();
			zoom_ = 1.0;
			fontLibraryPanel_ = this;
			jbInit();
			setEditable(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void addFontLibraryEventListener(FontLibraryEventListener listener)
	{
		editListeners_.add(listener);
	}

	public void removeFontLibraryEventListener(FontLibraryEventListener listener)
	{
		editListeners_.remove(listener);
	}
	
	/**
	 * Called from outside when the float opens or closes; only the pushpin icon and floating_
	 * change, and no event is fired.
	 */
	public void floatableOpened()
	{
		ImageIcon icon = new ImageIcon(FontLibraryPanel.class.getResource("images/pushpinup.png"));
		floatButton_.setIcon(icon);
		floating_ = true;
	}
	
	public void floatableClosing()
	{
		ImageIcon icon = new ImageIcon(FontLibraryPanel.class.getResource("images/pushpin.png"));
		floatButton_.setIcon(icon);
		floating_ = false;
	}
	
	/**
	 * Sets the font library associated with the panel.
	 * @param fontLibrary the font library to place in the panel
	 */
	public void setFontLibrary(WTFontLibrary fontLibrary)
	{
		// The same library (by equals) causes no rebuild; a null library clears the reference but
		// leaves the grid showing the old models.
		if ((fontLibrary_ != null) &&
			 fontLibrary_.equals(fontLibrary))
		{
			return;
		}
		fontLibrary_ = fontLibrary;
		if (fontLibrary_ != null)
		{
			WTCharModelList charModelList = fontLibrary_.getCharModels();
			// sortedModelList_ still describes the previous library here, so the old selected
			// position is mapped through it; with a different count setModel picks the previous
			// position clamped to the new range.
			setModel(charModelList, currSelectedPanelIndex_);
		}
	}
	
	/**
	 * Forwarded to the scroll pane because it covers the center of the panel; requires jbInit to
	 * have run.
	 */
	public void setToolTipText(String text)
	{
		super.setToolTipText(text);
		modelScroll_.setToolTipText(text);
	}
	
	/**
	 * Sets the display index associated with the panel.
	 * @param index the index for the panel
	 */
	public void setDisplayIndex(int index)
	{
		displayIndex_ = index;
	}
	
	/**
	 * Returns the display index associated with the panel.
	 * @return the index for the panel
	 */
	public int getDisplayIndex()
	{
		return displayIndex_;
	}
	
	public void setModel(WTCharModelList  charModelList)
	{
		setModel(charModelList, 0);
	}
	
	/**
	 * Sets the WATCHTM char model that this panel will display.
	 * @param charModelList the WATCHTM char model list
	 */
	protected void setModel(WTCharModelList  charModelList, int currSelectedPanelIndex)
	{
		// A null list is stored but leaves the grid, selection and buttons untouched.
		charModelList_ = charModelList;	
		int currSelectedListIndex = -1;	
		if (charModelList != null)
		{
			libraryPanel_.removeAll();	
			// Reset so the later check can tell whether any thumbnail was reselected.
			currSelectedPanelIndex_ = -1;
			int prevSortCount = sortedModelList_.size();
			int newSortCount = 0;
			
			try
			{
				// Must run before sortedModelList_ is cleared, because the requested position
				// refers to the old sorted order.
				if(currSelectedPanelIndex>=0 && currSelectedPanelIndex<sortedModelList_.size())
				{
					// Determine which model should be selected.
					CharModel_ selectedCharModel = (CharModel_)sortedModelList_.get(currSelectedPanelIndex);
					currSelectedListIndex = selectedCharModel.getIndex();		
				}
				
				// Create the sorted char model list
				sortedModelList_.clear();
				WTCharModel[] charModels = charModelList.getList();
				for(int i=0; i<charModels.length; ++i)
					sortedModelList_.add(new CharModel_(i, charModels[i]));
				Collections.sort(sortedModelList_);
				
				// Add the image to the panel
				newSortCount = sortedModelList_.size();
				for(int i=0; i<newSortCount; ++i)
				{
					CharModel_ charModel = (CharModel_)sortedModelList_.get(i);
					WTCharModel model = charModel.getModel(); 
					WTImage    wtImage = model.getImage();
					String     name = model.getName();
					// Each thumbnail is built at the current zoom_, which is how zooming takes
					// effect.
					CharModelPanel_ charModelPanel = new CharModelPanel_(wtImage, name, charModel.getIndex(), i);
		 			libraryPanel_.add(charModelPanel);
		 			// Reselection by array index happens only when the model count is unchanged,
		 			// e.g. after a rename or zoom, so the same model stays selected even if
		 			// renaming moved it.
		 			if(newSortCount==prevSortCount && charModel.getIndex()==currSelectedListIndex)
		 			{
		 				currCharModelPanel_ = charModelPanel;
		 				currCharModel_ = charModel;
		 				currCharModelPanel_.select();
		 				currSelectedPanelIndex_=i;
		 			}
				}
				
				// Select the model that needs to be selected.
    			if(currSelectedPanelIndex_<0 && libraryPanel_.getComponentCount()>0)
    			{
    				// No resolvable earlier selection (position out of range or -1) selects the
    				// first thumbnail.
    				if(currSelectedListIndex<0)
    				{
		 				currCharModelPanel_ = (CharModelPanel_)libraryPanel_.getComponent(0);
		 				currCharModel_ = (CharModel_)sortedModelList_.get(0);
		 				currCharModelPanel_.select();
		 				currSelectedPanelIndex_=0;
    				}
    				else
    				{
    					// The panel before the deleted one; the first or last one of another library.
    					currSelectedPanelIndex_ = Math.min(Math.max(currSelectedPanelIndex-1, 0), libraryPanel_.getComponentCount()-1);
    					for(int i=0; i<libraryPanel_.getComponentCount(); ++i)
    					{
					 		// Panel index equals component position, so this finds component i,
					 		// and sortedModelList_ element i is its wrapper.
					 		if(((CharModelPanel_)libraryPanel_.getComponent(i)).getPanelIndex()==currSelectedPanelIndex_)
    					 	{
    					 		currCharModelPanel_ = (CharModelPanel_)libraryPanel_.getComponent(i);
				 				currCharModel_ = (CharModel_)sortedModelList_.get(i);
				 				currCharModelPanel_.select();
				 				break;
    					 	}
    					}
    				}
    			}
				// Validation runs the flow layout, giving children the bounds
				// LibraryPanel_.getPreferredSize measures.
				libraryPanel_.validate();
				libraryPanel_.repaint();
			}
			catch(Exception e)
			{
				// A failure while building a thumbnail leaves the grid partly filled, and the
				// button states below are still updated.
				e.printStackTrace();
			}
			// Delete buttons are usable only when thumbnails exist and zoom mode is off.
			if (libraryPanel_.getComponents().length == 0 ||
				 adjustZoomMode_)
			{
				deleteButton_.setEnabled(false);
				deleteAllButton_.setEnabled(false);
			}
			else
			{
				deleteButton_.setEnabled(true);
				deleteAllButton_.setEnabled(true);
			}
		}
	}
	
	/**
	 * Gets the WatchTM char model list that this panel displays.
	 * @return the WatchTM char model list
	 */
	public WTCharModelList getModel()
	{
		return charModelList_;
	}
	
	/**
	 * Sets the zoom level for the panel.
	 * @param zoom zoom level to set for panel
	 */
	public void setZoom(double zoom)
	{
		// Only stores the value; callers rebuild the grid and notify listeners themselves.
		if (zoom_ != zoom)
		{
			zoom_ = zoom;
		}
	}
	
	/**
	 * Gets the zoom level for the panel.
	 * @return zoom level for the panel
	 */
	public double getZoom()
	{
		return zoom_;
	}
	
	/**
	 * Sets toolbar enabled state.
	 * @param enabled toolbar enabled value
	 */
	public void setToolBarEnabled(boolean enabled)
	{
		// Zoom mode keeps the delete and 100% buttons disabled even when enabled is true; the zoom
		// toggle follows enabled alone so zoom mode can still be left.
		deleteButton_.setEnabled(enabled && !adjustZoomMode_);
		deleteAllButton_.setEnabled(enabled && !adjustZoomMode_);
    	zoomButton_.setEnabled(enabled);
    	zoom100Button_.setEnabled(enabled && !adjustZoomMode_);
	}
		
	/**
	 * Enables/disables editing.
	 * @param edit enable edit
	 */
	public void setEditable(boolean edit) 
	{
		// Unselect runs before the flag is cleared and select after it is set, since both do
		// nothing while editable_ is false; this swaps the selected thumbnail between name label
		// and text field.
		if (!edit && (currCharModelPanel_ != null)) currCharModelPanel_.unselect();
		editable_ = edit;
		if (edit && (currCharModelPanel_ != null)) currCharModelPanel_.select();
		deleteButton_.setVisible(editable_);
		deleteAllButton_.setVisible(editable_);
		repaint();
		revalidate();
	}
	
	/**
	 * Gets editable boolean.
	 * @return editable value
	 */
	public boolean getEditable()
	{
		return editable_;
	}
	
	protected void jbInit() throws Exception
	{
		// Builds the scroll pane in the center and a fixed vertical toolbar on the west holding
		// delete, delete all, a separator, the zoom toggle and zoom 100%, each with a 16x16 icon
		// in a 24x24 button.
		setLayout(mainLayout_);
		libraryPanel_ = new LibraryPanel_();
		modelScroll_ = new JScrollPane(libraryPanel_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		optionPanel_.setLayout(optionPanelLayout_);
		
		Dimension buttonDim = new Dimension(24, 24);
		ImageIcon icon = new ImageIcon(FontLibraryPanel.class.getResource("images/delete.gif"));
		Image image = icon.getImage();
		ImageIcon scaledIcon = new ImageIcon(image.getScaledInstance(SMALL_ICON_WIDTH, SMALL_ICON_HEIGHT, Image.SCALE_SMOOTH));
		deleteButton_.setIcon(scaledIcon);
		deleteButton_.setMinimumSize(buttonDim);
		deleteButton_.setMaximumSize(buttonDim);
		deleteButton_.setPreferredSize(buttonDim);
		deleteButton_.setMargin( new Insets(2,2,2,2) );
		deleteButton_.setFocusPainted( false );
		if( ! ConsoleUtils.getInstance().isUsing3DLookAndFeel() )
		{
			deleteButton_.setUI( new NoBorderButtonUI() );
		}		
		deleteButton_.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				FontLibraryPanel.this.deleteCharModel();
			}
		});
		deleteButton_.setToolTipText(Localizer.getString("Delete_Character_Model"));
		
		icon = new ImageIcon(FontLibraryPanel.class.getResource("images/deleteAll.gif"));
		image = icon.getImage();
		scaledIcon = new ImageIcon(image.getScaledInstance(SMALL_ICON_WIDTH, SMALL_ICON_HEIGHT, Image.SCALE_SMOOTH));
		deleteAllButton_.setIcon(scaledIcon);
		deleteAllButton_.setMinimumSize(buttonDim);
		deleteAllButton_.setMaximumSize(buttonDim);
		deleteAllButton_.setPreferredSize(buttonDim);
		deleteAllButton_.setMargin( new Insets(2,2,2,2) );
		deleteAllButton_.setFocusPainted( false );
		if( ! ConsoleUtils.getInstance().isUsing3DLookAndFeel() )
		{
			deleteAllButton_.setUI( new NoBorderButtonUI() );
		}		
		deleteAllButton_.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FontLibraryPanel.this.deleteAllCharModels();
			}
		});
		deleteAllButton_.setToolTipText(Localizer.getString("Delete_All_Character_Models"));

		// Add the main library panel to the middle.
		this.add(modelScroll_, BorderLayout.CENTER);
		this.add(optionToolBar_, BorderLayout.WEST);
		
		// Toolbar buttons
		toolBarPanel_ = new JPanel( new VerticalFlowLayout(  VerticalFlowLayout.TOP ) );
		((VerticalFlowLayout)toolBarPanel_.getLayout()).setVgap(0);
		
		toolBarPanel_.setBorder(new EmptyBorder(-1, -5, -1, -5));
		optionToolBar_.add( toolBarPanel_ );
		optionToolBar_.setOrientation( SwingConstants.VERTICAL );
		optionToolBar_.setFloatable( false );		
		toolBarPanel_.add(deleteButton_);
		toolBarPanel_.add(deleteAllButton_);
		
		JToolBar.Separator sep = new JToolBar.Separator();
		sep.setMaximumSize(new Dimension(2, 2));
		toolBarPanel_.add(sep);
		
		// Pushpin Button
		floatingPanel_ = new JPanel();
		((FlowLayout)floatingPanel_.getLayout()).setAlignment(FlowLayout.RIGHT);
		floatingPanel_.setBorder(new EmptyBorder(-5, -5, -5, -2));
		floatButton_ = new JButton("");
		floatButton_.setOpaque(false);
		floatButton_.setMargin(new Insets(1, 1, 1, 1));
		ImageIcon pushpinIcon = new ImageIcon(FontLibraryPanel.class.getResource("images/pushpin.png"));
		Dimension pushbuttonDim = new Dimension(12, 14);
		floatButton_.setIcon(pushpinIcon);
		floatButton_.setMinimumSize(pushbuttonDim);
		floatButton_.setMaximumSize(pushbuttonDim);
		floatButton_.setPreferredSize(pushbuttonDim);
		floatButton_.setToolTipText(Localizer.getString("Float_Image_Display_Tooltip"));
		floatButton_.setFocusPainted(false);
		floatButton_.setBorder(new EmptyBorder(0,0,0,0));
		floatButton_.setBackground(Color.white);
		floatButton_.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Closing goes through the Floatable singleton; opening only fires a FLOAT_PANEL
				// event to the listeners.
				if(floating_==true)	// Close the float.
				{
					floating_=false;
					ImageIcon icon = new ImageIcon(FontLibraryPanel.class.getResource("images/pushpin.png"));
					floatButton_.setIcon(icon);
					Floatable floatable = Floatable.getInstance();
					floatable.closeFloat();
				}
				else	// Open the float.
				{
					floating_=true;
					ImageIcon icon = new ImageIcon(FontLibraryPanel.class.getResource("images/pushpinup.png"));
					floatButton_.setIcon(icon);
					FontLibraryEvent event = new FontLibraryEvent(this, FontLibraryEvent.FLOAT_PANEL);
					for (int i = 0; i < editListeners_.size(); ++i)
					{
						FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
						listener.fontLibraryEdited(event);	
					}
				}
			}
		});
		
		floatingPanel_.add(floatButton_);
		
    	Class clas = FontLibraryPanel.class;
    	zoomButton_ = new JToggleButton();
		icon = new ImageIcon(clas.getResource("images/zoom.gif"));
		scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(SMALL_ICON_WIDTH, SMALL_ICON_HEIGHT, Image.SCALE_SMOOTH));
    	zoomButton_.setIcon(scaledIcon);
		zoomButton_.setMinimumSize(buttonDim);
		zoomButton_.setMaximumSize(buttonDim);
		zoomButton_.setPreferredSize(buttonDim);
    	zoomButton_.setToolTipText(Localizer.getString("Zoom_Character_Model"));
    	zoomButton_.setFocusPainted(false);
		if( ! ConsoleUtils.getInstance().isUsing3DLookAndFeel() )
		{
			zoomButton_.setUI( new NoBorderToggleButtonUI() );
		}    	
    	
    	zoomButton_.addActionListener(new ActionListener()
		{
	    	public void actionPerformed(ActionEvent e)
	        {
	        	handleZoom();
	        }
	    });
    	zoomButton_.setEnabled(true);
    	toolBarPanel_.add(zoomButton_);
    	
    	zoom100Button_ = new JButton();
		icon = new ImageIcon(clas.getResource("images/zoom100.gif"));
		scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(SMALL_ICON_WIDTH, SMALL_ICON_HEIGHT, Image.SCALE_SMOOTH));
    	zoom100Button_.setIcon(scaledIcon);
		zoom100Button_.setMinimumSize(buttonDim);
		zoom100Button_.setMaximumSize(buttonDim);
		zoom100Button_.setPreferredSize(buttonDim);
    	zoom100Button_.setToolTipText(Localizer.getString("Zoom100_Character_Models"));
    	zoom100Button_.setFocusPainted(false);
		if( ! ConsoleUtils.getInstance().isUsing3DLookAndFeel() )
		{
			zoom100Button_.setUI( new NoBorderButtonUI() );
		}    			
    	zoom100Button_.addActionListener(new ActionListener()
		{
	    	public void actionPerformed(ActionEvent e)
	        {
	        	handleZoom100();
	        }
	    });
    	zoom100Button_.setEnabled(true);
    	toolBarPanel_.add(zoom100Button_);		

		// Captured after the components are built so handleZoom can restore it when zoom mode
		// ends.
		defaultCursor_ = this.getCursor();
    	loadCursors();		
	}
	
	/**
	 * Requires a selected thumbnail. E.g. with 4 models and the selected one at array index 2, the
	 * new array of 3 holds entries 0, 1 and 3.
	 */
	protected void deleteCharModel()
	{
		if (charModelList_ != null)
		{
			if (charModelList_.length() <= 0) return;
			WTCharModel[] newCharlist = new WTCharModel[charModelList_.length() - 1];
			WTCharModel[] currCharlist = charModelList_.getList();
			int ncl = 0;
			for (int i = 0; i < currCharlist.length; ++i)
			{
				//	Keep the char models except the one that is associated with the panel being deleted.
				if (i != currCharModelPanel_.getListIndex()) newCharlist[ncl++] = currCharlist[i];
			}
			// The deleted thumbnail's position becomes the requested selection; setModel then
			// selects the one before it, and position 0 is mapped to -1 so the first remaining
			// model is selected instead.
			int newIndex = currCharModelPanel_.getPanelIndex();
			
			if ( newIndex == 0 )
				newIndex = -1;

			// Listeners receive two events: first one carrying the updated library, then one
			// carrying only the source.
			charModelList_.setList(newCharlist);
			setModel(charModelList_, newIndex);
			fontLibrary_.setCharModels(charModelList_);
			FontLibraryEvent event = new FontLibraryEvent(this, fontLibrary_);
			for (int i = 0; i < editListeners_.size(); ++i)
			{
				FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
				listener.fontLibraryEdited(event);	
			}
			event = new FontLibraryEvent(this);
			for (int i = 0; i < editListeners_.size(); ++i)
			{
				FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
				listener.fontLibraryEdited(event);	
			}
		}
	}
	
	protected void deleteAllCharModels()
	{
		if (charModelList_ != null)
		{
			// Clearing the selection first stops setModel from treating a stale thumbnail as
			// current; the empty grid then disables the delete buttons.
			WTCharModel[] newCharlist = new WTCharModel[0];	
			charModelList_.setList(newCharlist);
			currCharModelPanel_ = null;
			setModel(charModelList_);
			fontLibrary_.setCharModels(charModelList_);
			FontLibraryEvent event = new FontLibraryEvent(this, fontLibrary_);
			for (int i = 0; i < editListeners_.size(); ++i)
			{
				FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
				listener.fontLibraryEdited(event);	
			}
			event = new FontLibraryEvent( this );
			for (int i = 0; i < editListeners_.size(); ++i)
			{
				FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
				listener.fontLibraryEdited(event);	
			}
		}
	}
	
	protected void handleZoom()
	{
		// The toggle's state drives both the cursor and zoom mode, and the delete and 100% buttons
		// are disabled while it is selected.
		if(zoomButton_.isSelected())
		{
			setCursor(MAGNIFY_CURSOR);
			adjustZoomMode_ = true;
		}
		else
		{
			setCursor(defaultCursor_);
			adjustZoomMode_ = false;
		}
		
		deleteButton_.setEnabled( !zoomButton_.isSelected() );
		deleteAllButton_.setEnabled( !zoomButton_.isSelected() );
		zoom100Button_.setEnabled( !zoomButton_.isSelected() );
	}
	
	protected void handleZoom100()
	{
		// Listeners get the new zoom before the grid is rebuilt at that scale, with the selected
		// position kept.
		setZoom(1.0);
		FontLibraryEvent changeEvent = new FontLibraryEvent(this, zoom_);
		for (int i = 0; i < editListeners_.size(); ++i)
		{
			FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
			listener.fontLibraryEdited(changeEvent);	
		}
		setModel(charModelList_, currSelectedPanelIndex_);	// Set model resizes the icons if it needs to.
	}
	
	protected void loadCursors()
	{
		// Use the magnify image as cursor where custom cursors are supported, else a crosshair.
		Toolkit tk = Toolkit.getDefaultToolkit();
		// A 0x0 best size or zero cursor colors means the toolkit cannot show custom cursors, so
		// the crosshair is used.
		Dimension d = tk.getBestCursorSize(32, 32);
		int colors = tk.getMaximumCursorColors();

		if(	! d.equals(new Dimension(0,0)) && 
			colors != 0)
		{
			if(MAGNIFY_CURSOR==null)
			{
				try
				{
					ImageIcon icon = new ImageIcon(FontLibraryPanel.class.getResource("images/magnify.gif"));
					// The hotspot (11,11) is the point of the image that marks the click position.
					MAGNIFY_CURSOR = tk.createCustomCursor(icon.getImage(), new Point(11, 11), "Magnify cursor");
				}
	            catch (Exception e)
	            {
					// A failed image load or cursor creation falls through to the crosshair below.
					MAGNIFY_CURSOR = null;
				}
			}
			if(MAGNIFY_CURSOR==null)
				MAGNIFY_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		}
		else
		{
			if(MAGNIFY_CURSOR==null)
				MAGNIFY_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		}
	}
	
	/**
	 * Enables the display of the button that allows the window to be floated into its own
	 * window.
	 * @param enable boolean value to enable floating
	 */
	public void setEnableFloating(boolean enable)
	{
		if(enable==true)
		{
			// No revalidate is done here, so the pushpin row appears when the container is next
			// laid out.
			this.add(floatingPanel_, BorderLayout.NORTH);
		}
		else
		{
			this.remove(floatingPanel_);
		}
	}
	
	/**
	 * Use this method to zoom in a bit.
	 */
	public void zoomIn(Point2D ptSrc)
	{
		// E.g. 1.0 becomes 1.25, 4.9 is capped at 5.0, and 0.1 jumps to 0.25; the event and
		// rebuild happen even when the zoom is already at the cap.
		double newZoom = this.getZoom() + ZOOM_AMOUNT;
		if( this.getZoom() == MIN_ZOOM )
			newZoom = MIN_ZOOM_INCREMENTED;
		// The equality test with MIN_ZOOM works because zoomOut clamps to exactly that constant.
		if( newZoom > MAX_ZOOM )
			newZoom = MAX_ZOOM;
		this.setZoom(newZoom);
		FontLibraryEvent changeEvent = new FontLibraryEvent(this, zoom_);
		for (int i = 0; i < editListeners_.size(); ++i)
		{
			FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
			listener.fontLibraryEdited(changeEvent);	
		}
		setModel(charModelList_, currSelectedPanelIndex_);	// Set model resizes the icons if it needs to.
	}
	
	/**
	 * Use this method to zoom out a bit.
	 */
	public void zoomOut(Point2D ptSrc)
	{
		// E.g. 1.0 becomes 0.75, and 0.3 gives 0.05, which is raised to the 0.1 floor.
		double newZoom = this.getZoom() - ZOOM_AMOUNT;
		if( newZoom < MIN_ZOOM )
			newZoom = MIN_ZOOM;
		this.setZoom(newZoom);
		FontLibraryEvent changeEvent = new FontLibraryEvent(this, zoom_);
		for (int i = 0; i < editListeners_.size(); ++i)
		{
			FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
			listener.fontLibraryEdited(changeEvent);	
		}
		setModel(charModelList_, currSelectedPanelIndex_);	// Set model resizes the icons if it needs to.
	}
	
	/**
	 * One thumbnail: the scaled image with its name below; when selected in editable mode the name
	 * label is replaced by a text field whose commit renames the model and rebuilds the whole
	 * grid.
	 */
	public class CharModelPanel_ extends JPanel implements MouseListener 
	{
		protected transient BorderLayout   layout_;
		protected transient JLabel 		nameLabel_;
		protected transient JTextField     editNameText_;
		protected transient JLabel 		imageLabel_;
		protected transient int            listIndex_;	// The index into the wtCharModelList.
		protected transient int            panelIndex_;	// The index into the panel's components.
		/**
		 * Set when Enter commits an edit, so the focus loss that follows does not commit the same
		 * edit again; that focus loss clears it.
		 */
		protected transient boolean		enterKeyEvent_;

		public CharModelPanel_()
		{
		}
		
		public CharModelPanel_(WTImage wtImage, String name, int listIndex, int panelIndex) throws Exception
		{
			layout_ = new BorderLayout(0, 5);
			enterKeyEvent_ = false;
			Image unzoomedImage = wtImage.getImage();
			// Sizes are truncated and kept at least 1: a 20x30 image at zoom 0.1 becomes 2x3, a
			// 5x5 one becomes 1x1; SCALE_REPLICATE keeps hard pixel edges.
			int zoomedHeight = Math.max(1, (int)(wtImage.getHeight() * zoom_));
			int zoomedWidth = Math.max(1, (int)(wtImage.getWidth() * zoom_));
			Image zoomedImage = unzoomedImage.getScaledInstance(zoomedWidth, zoomedHeight, Image.SCALE_REPLICATE);
    		ImageIcon calibImageIcon = new ImageIcon(zoomedImage);
    		imageLabel_ = new JLabel(calibImageIcon);
    		imageLabel_.setHorizontalAlignment(SwingConstants.CENTER);
    		// String.valueOf shows a null name as the text "null" instead of failing.
    		nameLabel_ = new JLabel(String.valueOf(name));
    		nameLabel_.setHorizontalAlignment(SwingConstants.CENTER);
			nameLabel_.setMaximumSize(new Dimension(104, 20));
			nameLabel_.setMinimumSize(new Dimension(64, 20));
			nameLabel_.setPreferredSize(new Dimension(64, 20));
			nameLabel_.setSize(new Dimension(64, 20));
    		editNameText_ = new JTextField(String.valueOf(name));
			editNameText_.setMaximumSize(new Dimension(104, 20));
			editNameText_.setMinimumSize(new Dimension(64, 20));
			editNameText_.setPreferredSize(new Dimension(64, 20));
			editNameText_.setSize(new Dimension(64, 20));
    		editNameText_.setHorizontalAlignment(SwingConstants.LEFT);
    		editNameText_.addFocusListener
			( 
    			new FocusAdapter()
                {
			        public void focusGained(FocusEvent e)
			        {
			        }
			        public void focusLost(FocusEvent e)
			        {
						if (!enterKeyEvent_) editNameText__focusLost();
						else enterKeyEvent_ = false;
			        }
                }
			);
			editNameText_.addKeyListener
			(
				new KeyListener()
				{
					public void keyTyped(KeyEvent e)
					{
					}
					public void keyPressed(KeyEvent e)
					{
					}
					public void keyReleased(KeyEvent e)
					{
						if (e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							enterKeyEvent_ = true;
							editNameText__focusLost();
						}
					}
				}
			);

			// Unselected look: dark gray border, image in the center and name label below; select
			// and unselect instead put the image in the north.
			setBorder(new SingleLineInsetBorder(Color.DARK_GRAY, 5, 5, 5, 5));
			setLayout(layout_);
			add(imageLabel_, BorderLayout.CENTER);
			add(nameLabel_, BorderLayout.SOUTH);
			addMouseListener(this);
			listIndex_ = listIndex;
			panelIndex_ = panelIndex;
		}
		
		public void select()
		{
			// Outside editable mode the thumbnail keeps its plain look, so selection has no
			// visible effect.
			if (editable_)
			{
				setBorder(new SingleLineInsetBorder(Color.YELLOW, 5, 5, 5, 5));
				removeAll();
				add(imageLabel_, BorderLayout.NORTH);
				add(editNameText_, BorderLayout.SOUTH);
				repaint();
				revalidate();
			}
		}
		
		public void unselect()
		{
			if (editable_)
			{
				setBorder(new SingleLineInsetBorder(Color.DARK_GRAY, 5, 5, 5, 5));
    			removeAll();
    			add(imageLabel_, BorderLayout.NORTH);
    			add(nameLabel_, BorderLayout.SOUTH);
    			repaint();
    			revalidate();
			}
		}
				
		/**
		 * Writes the field text into the model at this thumbnail's array index, then rebuilds with
		 * the current position; the count is unchanged, so the selected model stays selected at
		 * its new sorted place.
		 */
		protected void editNameText__focusLost()
		{
			WTCharModel[] list = charModelList_.getList();
			list[listIndex_].setName(editNameText_.getText());
			charModelList_.setList(list);
			fontLibraryPanel_.setModel(charModelList_, currSelectedPanelIndex_);
			fontLibrary_.setCharModels(charModelList_);
			// Only one event is fired here, carrying the library, with this thumbnail as its
			// source.
			FontLibraryEvent event = new FontLibraryEvent(this, fontLibrary_);
			for (int i = 0; i < editListeners_.size(); ++i)
			{
				FontLibraryEventListener listener = (FontLibraryEventListener)editListeners_.get(i);
				listener.fontLibraryEdited(event);	
			}
		}
		
		public void mousePressed(MouseEvent event)
		{
			int iModifiers = event.getModifiers();
			// When both buttons are held, the left button takes precedence.
			if ((iModifiers & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
			{
				processLeftPressed(event);
			}
			else if((iModifiers & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
			{
				processRightPressed(event);
			}
		}
	
		public void mouseEntered(MouseEvent event)
		{}
	
		public void mouseReleased(MouseEvent event)
		{}
	
		public void mouseClicked(MouseEvent event)
		{}
	
		public void mouseExited(MouseEvent event)
		{}
		
		public int getListIndex()
		{
			return listIndex_;
		}
		
		public void setListIndex(int ind)
		{
			listIndex_ = ind;
		}

		public int getPanelIndex()
		{
			return panelIndex_;
		}

		protected void processLeftPressed(MouseEvent event)
		{
			// In zoom mode a left press zooms in and leaves the selection unchanged; otherwise the
			// old thumbnail is unselected before this one is selected and its position recorded.
			if(adjustZoomMode_)
			{
				Point2D pt = event.getPoint();
				zoomIn(pt);
			}
			else
			{
				if (currCharModelPanel_!=null)
					currCharModelPanel_.unselect();
				currCharModelPanel_ = this;
				currCharModelPanel_.select();
				currSelectedPanelIndex_=panelIndex_;
			}
		}

		private void processRightPressed(MouseEvent event)
		{
			// Right presses act only in zoom mode; otherwise they are ignored.
			if(adjustZoomMode_)
			{
				Point2D pt = event.getPoint();
				zoomOut(pt);
			}
		}
		
		public FontLibraryPanel getPanel()
		{
			return FontLibraryPanel.this;
		}	
	}
}
