/*
 * Shows a list of character contour models as scaled thumbnails in a scrolling, wrapping grid
 * sorted by name, and lets the user select, rename, delete one or all models, and zoom the
 * thumbnails. setLibrary or setModel hand in a WTCharContourModelList; setModel wraps each entry
 * with its array index, sorts the wrappers by name and builds one CharContourModelPanel_ per entry
 * inside LibraryPanel_. Rename and delete write the changed array back into the list, rebuild the
 * view, push the list into library_ and then notify the registered listeners. The inner panels
 * read and write the outer selection fields, zoom_, editable_ and adjustZoomMode_ directly. A
 * toggle button switches clicks from selecting to zooming.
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
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import vdcomm.WTCharContourModel;
import vdcomm.WTCharContourModelList;
import vdcomm.WTFontVerificationLibrary;
import vdcomm.WTImage;

/**
 * As a FloatableListener it keeps the pushpin icon and floating_ in step when the floating window
 * opens or closes.
 */
public class CharacterContourLibraryPanel extends JPanel implements FloatableListener{
	private JScrollPane modelScroll_;
	private LibraryPanel_ libraryPanel_;
	private double zoom_;
	private WTCharContourModelList charContourModelList_;
	/**
	 * Holds CharContourModel_ wrappers in name order; a wrapper's position here equals its panel
	 * index, while its own index is its position in the model list array.
	 */
	private ArrayList sortedModelList_ = new ArrayList();
	/**
	 * The thumbnail now showing as selected; setModel replaces it on every rebuild.
	 */
	private CharContourModelPanel_ currCharContourModelPanel_;
	/**
	 * Position of the selected thumbnail in sorted order; setModel sets it to -1 while it looks
	 * for a new selection.
	 */
	private int currSelectedPanelIndex_;
	private JPanel optionPanel_ = new JPanel(); // Option panel
	private JPanel floatingPanel_;
	private JButton floatButton_;
	private boolean floating_;
	private JButton deleteButton_ = new JButton();
	private JButton deleteAllButton_ = new JButton();
	private JToggleButton zoomButton_;  // zoom button to zoom in or out
	private JButton zoom100Button_;     // zoom button to reset zoom 
	private JToolBar optionToolBar_ = new JToolBar();
	private JPanel toolBarPanel_;
	/**
	 * Set to this in the constructor; rename goes through it to call the private setModel
	 * overload.
	 */
	private CharacterContourLibraryPanel panel_;
	private boolean editable_;
	private WTFontVerificationLibrary library_;
	/**
	 * Listeners are notified in the order they were added.
	 */
	private ArrayList editListeners_;
	private JComboBox zoomComboBox_;
	private JLabel zoomLabel_;
	private boolean comboBoxSelection_ = true;
	private final static int SMALL_ICON_WIDTH = 16;
	private final static int SMALL_ICON_HEIGHT = 16;
	/**
	 * Each zoom step adds or removes 0.25, and the result is clamped to the range from MIN_ZOOM to
	 * MAX_ZOOM.
	 */
	private final static double ZOOM_AMOUNT = 0.25;
	private final static double MAX_ZOOM = 5;
	private final static double MIN_ZOOM = 0.1;
	/**
	 * Value that zoomIn jumps to from exactly MIN_ZOOM, so 0.1 goes to 0.25 rather than 0.35, and
	 * later steps fall back on quarter values.
	 */
	private final static double MIN_ZOOM_INCREMENTED = 0.25;
	/**
	 * Static, so every instance shares one cursor; loadCursors creates it only while it is still
	 * null.
	 */
	static Cursor MAGNIFY_CURSOR;
	private Cursor defaultCursor_;
	/**
	 * While true, clicks on thumbnails zoom instead of selecting, and the delete and reset-zoom
	 * buttons stay disabled.
	 */
	private boolean adjustZoomMode_;  // This flag is to know if we are in adjust zoom mode  
	private int displayIndex_;

	//Construct the panel
	public CharacterContourLibraryPanel() {
		// Any exception while building the components is printed and swallowed, so the constructor
		// never throws.
		try {
			editListeners_ = new ArrayList();
			zoom_ = 1;
			panel_ = this;
			// jbInit must run before setEditable, which changes the delete buttons' visibility and
			// repaints the panel.
			jbInit();
			setEditable(true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	//Listeners
	public void addLibraryEventListener(CharacterContourLibraryEventListener listener) {                
		editListeners_.add(listener);
	}

	public void removeLibraryEventListener(CharacterContourLibraryEventListener listener)   {                
		editListeners_.remove(listener);
	}

	//implementation of the FloatableListener Interface
	public void floatableOpened()   {              
		// Switches to the raised pushpin and marks the panel as floating, so the next press of the
		// button docks it.
		ImageIcon icon = new ImageIcon(getClass().getResource("images/pushpinup.png"));
		floatButton_.setIcon(icon);
		floating_ = true;
	}

	public void floatableClosing()   {            
		ImageIcon icon = new ImageIcon(getClass().getResource("images/pushpin.png"));
		floatButton_.setIcon(icon);
		floating_ = false;
	}

	/**
	 * Reloads the thumbnails from the library's model list and keeps the current panel position as
	 * the selection hint; a null library leaves the display unchanged.
	 */
	public void setLibrary(WTFontVerificationLibrary library)   {                
		library_ = library;
		if(library_!=null)    {
			WTCharContourModelList charContourModelList = library_.getCharContourModels();
			setModel(charContourModelList,currSelectedPanelIndex_);
		}
	}

	public void setDisplayIndex(int index)   {
		displayIndex_ = index;
	}

	public int getDisplayIndex() {
		return displayIndex_;
	}

	public void setEnableFloating(boolean enable)   {           
		// Adds the pushpin bar above the thumbnails, or removes it.
		if(enable)
			add(floatingPanel_,BorderLayout.NORTH);
		else
			remove(floatingPanel_);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// The scroll pane covers the thumbnail area, so it needs the tooltip too for the tooltip
		// to show there.
		modelScroll_.setToolTipText(text);
	}

	// Set Model
	public void setModel(WTCharContourModelList charContourModelList)   {               
		// Passes panel position 0 as the hint: the entry that was first in sorted order stays
		// selected if the count is unchanged, and otherwise the first panel is selected.
		setModel(charContourModelList,0);
	}

	// Set Model
	private void setModel(WTCharContourModelList charContourModelList, int currSelectedPanelIndex)   {                
		charContourModelList_ = charContourModelList;
		// Array index of the previously selected entry, or -1 when the hint does not point into
		// the old sorted list.
		int currSelectedListIndex = -1;
		if(charContourModelList_!=null)    {
			libraryPanel_.removeAll();
			currSelectedPanelIndex_ = -1;
			int prevSortCount = sortedModelList_.size();
			int newSortCount = 0;
			try 	{
				// Read from the old sorted list before it is cleared, so the hint must be within
				// the old size.
				if(currSelectedPanelIndex>=0 && currSelectedPanelIndex<prevSortCount)  {
					CharContourModel_ selectedCharModel = (CharContourModel_)sortedModelList_.get(currSelectedPanelIndex);
					currSelectedListIndex = selectedCharModel.getIndex();
				}
				sortedModelList_.clear();
				WTCharContourModel charContourModels[] = charContourModelList_.getList();
				for(int i=0; i<charContourModels.length; i++) 
					sortedModelList_.add(new CharContourModel_(i,charContourModels[i]));
				newSortCount = sortedModelList_.size();
				// Sorts by name through CharContourModel_.compareTo; Collections.sort is stable,
				// so equal names keep their array order.
				Collections.sort(sortedModelList_);
				for(int i=0; i<newSortCount; i++) {
					CharContourModel_ charModel = (CharContourModel_)sortedModelList_.get(i);
					WTCharContourModel wtModel = charModel.getModel();
					WTImage wtImage = wtModel.getImage();
					String wtName = wtModel.getName();
					CharContourModelPanel_ charContourModelPanel = new CharContourModelPanel_(wtImage,wtName,charModel.getIndex(),i);
					libraryPanel_.add(charContourModelPanel);
					// A match is trusted only when the count is unchanged, because a delete shifts
					// array indices and the old index could then name a different model.
					if(newSortCount==prevSortCount && charModel.getIndex()==currSelectedListIndex)  {
						currCharContourModelPanel_ = charContourModelPanel;
						currCharContourModelPanel_.select();
						currSelectedPanelIndex_ = i;
					}
				}
				int componentCount = libraryPanel_.getComponentCount();
				// Fallback for when no match was found above but at least one thumbnail exists.
				if(currSelectedPanelIndex_<0 && componentCount>0)  {
					if(currSelectedListIndex>=0)  {
						// The panel before the deleted one; the first or last one of another library.
						currSelectedPanelIndex_ = Math.min(Math.max(currSelectedPanelIndex-1, 0), componentCount-1);
						for(int i=0; i<componentCount; i++)  {
							CharContourModelPanel_ panel = (CharContourModelPanel_)libraryPanel_.getComponent(i);
							if(panel.getPanelIndex()==currSelectedPanelIndex_)  {
								currCharContourModelPanel_ = panel;
								currCharContourModelPanel_.select();
								break;
							}
						}
					}
					else  {
						currCharContourModelPanel_ = (CharContourModelPanel_)libraryPanel_.getComponent(0);
						currCharContourModelPanel_.select();
						currSelectedPanelIndex_ = 0;
					}
				}
				// Validating lays the thumbnails out, and LibraryPanel_.getPreferredSize reads the
				// positions that this layout gives them.
				libraryPanel_.validate();
				libraryPanel_.repaint();    
			}
			catch(Exception e)  {
				e.printStackTrace();
			}
			// Nothing is left to delete when the view is empty, and deleting is blocked in zoom
			// mode.
			if(libraryPanel_.getComponents().length==0 || adjustZoomMode_)   {
				deleteButton_.setEnabled(false);
				deleteAllButton_.setEnabled(false);
			}
			else  {
				deleteButton_.setEnabled(true);
				deleteAllButton_.setEnabled(true);
			}
		}
	}

	// Get charContourmodel
	public WTCharContourModelList getModel()   {          
		return charContourModelList_;
	}

	// set Zoom to display images
	public void setZoom(double zoom)   {          
		if(zoom_!=zoom)  {
			zoom_ = zoom;
		}
		setModel(charContourModelList_,currSelectedPanelIndex_);
	}

	// get zoom value
	public double getZoom()  {          
		return zoom_;
	}

	public void setToolBarEnabled(boolean enabled) {
		// Delete and reset-zoom stay disabled in zoom mode even when enabled is true, while the
		// zoom toggle follows enabled alone so the mode can still be left.
		deleteButton_.setEnabled(enabled && !adjustZoomMode_); 
		deleteAllButton_.setEnabled(enabled && !adjustZoomMode_);
		zoomButton_.setEnabled(enabled);
		zoom100Button_.setEnabled(enabled && !adjustZoomMode_);
	}

	// set Edit Mode
	public void setEditable(boolean edit)   {           
		if(currCharContourModelPanel_!=null && !edit)
			currCharContourModelPanel_.unselect();
		editable_ = edit;
		if(currCharContourModelPanel_!=null && edit)
			currCharContourModelPanel_.select();
		// Without editing the delete buttons are hidden, not just disabled.
		deleteButton_.setVisible(editable_);
		deleteAllButton_.setVisible(editable_);
		repaint();
		revalidate();
	}

	// get Edit Mode
	public boolean getEditable()   {            
		return editable_;
	}

	//Component initialization
	private void jbInit() throws Exception   {             
		//Panels
		setLayout(new BorderLayout());
		// LibraryPanel_ tracks the viewport width, so the thumbnails wrap into rows and only the
		// vertical scroll bar is normally needed.
		libraryPanel_ = new LibraryPanel_();
		modelScroll_ = new JScrollPane(libraryPanel_,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Option Panel
		optionPanel_.setLayout(new BorderLayout());
		// Buttons are 8 pixels larger than the 16x16 icons, giving 24x24.
		Dimension buttonDim = new Dimension(SMALL_ICON_WIDTH+8,SMALL_ICON_HEIGHT+8);

		// Buttons		
		ImageIcon icon = new ImageIcon(getClass().getResource("images/delete.gif"));
		Image image = icon.getImage();
		ImageIcon scaledIcon = new ImageIcon(image.getScaledInstance(SMALL_ICON_WIDTH,SMALL_ICON_HEIGHT,java.awt.Image.SCALE_SMOOTH));

		deleteButton_.setIcon(scaledIcon);
		deleteButton_.setMinimumSize(buttonDim);
		deleteButton_.setMaximumSize(buttonDim);
		deleteButton_.setPreferredSize(buttonDim);
		deleteButton_.setMargin(new Insets(2,2,2,2));
		deleteButton_.setToolTipText(Localizer.getString("Delete_Character_Model"));
		deleteButton_.setFocusPainted(false);
		if(!ConsoleUtils.getInstance().isUsing3DLookAndFeel())   {                 
			deleteButton_.setUI(new NoBorderButtonUI());
		}
		deleteButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)    {                      
				deleteCharContourModel();
			}
		});

		icon = new ImageIcon(getClass().getResource("images/deleteAll.gif"));
		image = icon.getImage();
		scaledIcon = new ImageIcon(image.getScaledInstance(SMALL_ICON_WIDTH,SMALL_ICON_HEIGHT,java.awt.Image.SCALE_SMOOTH));
		deleteAllButton_.setIcon(scaledIcon);
		deleteAllButton_.setMinimumSize(buttonDim);
		deleteAllButton_.setMaximumSize(buttonDim);
		deleteAllButton_.setPreferredSize(buttonDim);
		deleteAllButton_.setMargin(new Insets(2,2,2,2));
		deleteAllButton_.setToolTipText(Localizer.getString("Delete_All_Character_Models"));
		deleteAllButton_.setFocusPainted(false);
		if(!ConsoleUtils.getInstance().isUsing3DLookAndFeel())   {                 
			deleteAllButton_.setUI(new NoBorderButtonUI());
		}

		deleteAllButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)    {                      
				deleteAllCharContourModels();
			}
		});

		add(modelScroll_,BorderLayout.CENTER);
		// Stacks the tool buttons from the top with no vertical gap; the negative border insets
		// pull them tighter against the toolbar edges.
		toolBarPanel_ = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
		((VerticalFlowLayout)toolBarPanel_.getLayout()).setVgap(0);
		toolBarPanel_.setBorder(new javax.swing.border.EmptyBorder(-1,-5,-1,-5));
		// The vertical, non-floatable toolbar sits on the left of the thumbnails.
		add(optionToolBar_,BorderLayout.WEST);
		optionToolBar_.add(toolBarPanel_);
		optionToolBar_.setOrientation(JToolBar.VERTICAL);
		optionToolBar_.setFloatable(false);
		toolBarPanel_.add(deleteButton_);
		toolBarPanel_.add(deleteAllButton_);
		JToolBar.Separator sep = new JToolBar.Separator();
		sep.setMaximumSize(new Dimension(2,2));
		toolBarPanel_.add(sep);

		// The pushpin bar is built here but shown only after setEnableFloating(true).
		floatingPanel_ = new JPanel();
		((FlowLayout)floatingPanel_.getLayout()).setAlignment(FlowLayout.RIGHT);

		floatingPanel_.setBorder(new javax.swing.border.EmptyBorder(-5,-5,-5,-2));
		floatButton_ = new JButton("");
		floatButton_.setOpaque(false);
		floatButton_.setMargin(new Insets(1,1,1,1));
		ImageIcon pushpinIcon = new ImageIcon(getClass().getResource("images/pushpin.png"));
		Dimension pushbuttonDim = new Dimension(12,14);
		floatButton_.setIcon(pushpinIcon);
		floatButton_.setMinimumSize(pushbuttonDim);
		floatButton_.setMaximumSize(pushbuttonDim);
		floatButton_.setPreferredSize(pushbuttonDim);
		floatButton_.setToolTipText(Localizer.getString("Float_Image_Display_Tooltip"));
		floatButton_.setFocusPainted(false);
		floatButton_.setBorder(new javax.swing.border.EmptyBorder(0,0,0,0));
		floatButton_.setBackground(Color.white);
		floatButton_.addActionListener(new ActionListener()  {
			public void actionPerformed(ActionEvent e)    {                        
				//Are we floating or docking
				if(floating_)    {                      
					floating_ =false;
					ImageIcon icon = new ImageIcon(getClass().getResource("images/pushpin.png"));
					floatButton_.setIcon(icon);
					Floatable floatable = Floatable.getInstance();
					floatable.closeFloat();
				}
				else    {                         
					floating_ = true;
					ImageIcon icon = new ImageIcon(getClass().getResource("images/pushpinup.png"));
					floatButton_.setIcon(icon);
					CharacterContourLibraryEvent event = new CharacterContourLibraryEvent(this,CharacterContourLibraryEvent.FLOAT_PANEL);
					for(int i=0; i<editListeners_.size(); i++)   {
						CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
						listener.characterContourLibraryEdited(event);
					}
				}
			}
		});
		floatingPanel_.add(floatButton_);

		// Zoom button
		Class clas = getClass();
		zoomButton_ = new JToggleButton();
		icon = new ImageIcon(clas.getResource("images/zoom.gif"));
		scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(SMALL_ICON_WIDTH,SMALL_ICON_HEIGHT,java.awt.Image.SCALE_SMOOTH));
		zoomButton_.setIcon(scaledIcon);
		zoomButton_.setMinimumSize(buttonDim);
		zoomButton_.setMaximumSize(buttonDim);
		zoomButton_.setPreferredSize(buttonDim);
		zoomButton_.setToolTipText(Localizer.getString("Zoom_Character_Model"));
		zoomButton_.setFocusPainted(false);
		if(!ConsoleUtils.getInstance().isUsing3DLookAndFeel())   {                 
			zoomButton_.setUI(new NoBorderToggleButtonUI());
		}
		zoomButton_.addActionListener(new ActionListener()   {
			public void actionPerformed(ActionEvent e)    {                        
				handleZoom();
			}
		});
		zoomButton_.setEnabled(true);
		toolBarPanel_.add(zoomButton_);

		// Zoom 100 button
		zoom100Button_ = new JButton();
		icon = new ImageIcon(clas.getResource("images/zoom100.gif"));
		scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(SMALL_ICON_WIDTH,SMALL_ICON_HEIGHT,java.awt.Image.SCALE_SMOOTH));
		zoom100Button_.setIcon(scaledIcon);
		zoom100Button_.setMinimumSize(buttonDim);
		zoom100Button_.setMaximumSize(buttonDim);
		zoom100Button_.setPreferredSize(buttonDim);
		zoom100Button_.setToolTipText(Localizer.getString("Zoom100_Character_Models"));
		zoom100Button_.setFocusPainted(false);
		if(!ConsoleUtils.getInstance().isUsing3DLookAndFeel())   {                 
			zoom100Button_.setUI(new NoBorderButtonUI());
		}
		zoom100Button_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)    {                      
				handleZoom100();
			}
		});
		zoom100Button_.setEnabled(true);
		toolBarPanel_.add(zoom100Button_);
		// Captured before zoom mode can change the cursor, so handleZoom can restore it.
		defaultCursor_ = getCursor();
		loadCursors(); // load cursors
	}

	//  Delete character contour model from the list
	private void deleteCharContourModel()    {                 
		// Relies on currCharContourModelPanel_, which setModel sets whenever it shows at least one
		// model. Builds an array one shorter that skips the selected entry's array index.
		if(charContourModelList_!=null && charContourModelList_.length()>0)    {
			WTCharContourModel[] newCharContourlist = new WTCharContourModel[charContourModelList_.length()-1];
			WTCharContourModel currCharContourlist[] = charContourModelList_.getList();
			int ncl=0;
			int listIndex = currCharContourModelPanel_.getListIndex();
			for(int i=0; i<currCharContourlist.length; i++)    {
				if(i!=listIndex)
					newCharContourlist[ncl++] = currCharContourlist[i];
			}

			// The deleted panel's position becomes the hint, so setModel selects the panel before
			// it. Position 0 is mapped to -1 so that setModel finds no old selection and picks the
			// first panel.
			int newIndex = currCharContourModelPanel_.getPanelIndex();
			if( newIndex == 0 )    newIndex = -1;

			charContourModelList_.setList(newCharContourlist);
			setModel(charContourModelList_,newIndex);

			// The library is updated only after the view has been rebuilt, so listeners see both
			// in the new state.
			library_.setCharContourModels(charContourModelList_);
			
			// Call listeners
			int size = editListeners_.size();
			if(size>0)    {
				// Listeners get two events in order: one carrying the library, then one with no
				// payload.
				CharacterContourLibraryEvent changeEvent = new CharacterContourLibraryEvent(this,library_);
				for(int i=0; i<size; i++)    {
					CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
					listener.characterContourLibraryEdited(changeEvent);
				}
				
				CharacterContourLibraryEvent event = new CharacterContourLibraryEvent(this);
				for(int i=0; i<editListeners_.size(); i++)   {
					CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
					listener.characterContourLibraryEdited(event);
				}
			}
		}
	}

	/**
	 * Runs even on an already empty list, and still updates the library and fires both events.
	 */
	private void deleteAllCharContourModels()   {                
		if(charContourModelList_!=null)    {
			WTCharContourModel[] newCharContourlist = new WTCharContourModel[0];
			charContourModelList_.setList(newCharContourlist);
			// Cleared so that nothing refers to a thumbnail that is about to be removed; with no
			// components setModel then selects nothing and disables the delete buttons.
			currCharContourModelPanel_ = null;
			setModel(charContourModelList_);

			library_.setCharContourModels(charContourModelList_);
			
			// Call listeners
			int size = editListeners_.size();
			if(size>0)    {
				CharacterContourLibraryEvent changeEvent = new CharacterContourLibraryEvent(this,library_);
				for(int i=0; i<size; i++)    {
					CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
					listener.characterContourLibraryEdited(changeEvent);
				}
				
				CharacterContourLibraryEvent event = new CharacterContourLibraryEvent(this);
				for(int i=0; i<editListeners_.size(); i++)   {
					CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
					listener.characterContourLibraryEdited(event);
				}
			}
		}
	}

	// Handle Zoom of the charContourlist
	private void handleZoom()   {                        
		// The toggle's selected state alone decides the mode and the cursor, so a second press
		// leaves zoom mode.
		if(zoomButton_.isSelected())   {
			setCursor(MAGNIFY_CURSOR);
			adjustZoomMode_ = true; // setting the flag to true. We are in Adjust zoom mode
		}
		else   {
			setCursor(defaultCursor_);
			adjustZoomMode_ = false; // setting the flag to false. We are not in Adjust Zoom mode
		}
		deleteButton_.setEnabled(!zoomButton_.isSelected());
		deleteAllButton_.setEnabled(!zoomButton_.isSelected());
		zoom100Button_.setEnabled(!zoomButton_.isSelected());
	}

	// Handle zoom100 reset to default images
	private void handleZoom100()   {                      
		// setZoom already rebuilds the view; listeners are then told the new zoom value and the
		// view is rebuilt once more.
		setZoom(1);
		CharacterContourLibraryEvent changeEvent = new CharacterContourLibraryEvent(this,zoom_);
		for(int i=0; i<editListeners_.size(); i++)    {
			CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
			listener.characterContourLibraryEdited(changeEvent);
		}
		setModel(charContourModelList_,currSelectedPanelIndex_);
	}

	// Panel which display the images
	private class LibraryPanel_ extends JPanel implements Scrollable {
		//Construct the Panel
		public LibraryPanel_()    {         
			// Leading-aligned flow with 5 pixel gaps; because the panel takes the viewport width,
			// each row fills and wraps.
			setLayout(new FlowLayout(FlowLayout.LEADING,5,5));
		}

		public Dimension getMinimumSize()    {             
			// A zero minimum size lets the scroll pane shrink the panel freely.
			return new Dimension(0,0);
		}

		/**
		 * Takes the right and bottom edges of the children as the size, so it is accurate only
		 * after layout. Example: children at x=5 and x=90, each 80 wide, give a width of 170.
		 * Before any layout all bounds are zero, and the flow layout's own preference is used.
		 */
		public Dimension getPreferredSize()    {          
			int width = 0;
			int height = 0;
			Component[] components = getComponents();
			if(components!=null)    {
				for(int i=0; i<components.length; i++)    {
					if(components[i].getX()+components[i].getWidth()>width)
						width = components[i].getX()+components[i].getWidth();
					if(components[i].getY()+components[i].getHeight()>height)
						height = components[i].getY()+components[i].getHeight();
				}
			}
			if (height == 0 && width == 0){
				return super.getPreferredSize();
			}
			else{
				return new Dimension(width,height);
			}
		}

		public Dimension getPreferredScrollableViewportSize()  {                 
			return getPreferredSize();
		}

		/**
		 * Page scrolling moves by one full visible extent.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)    {
			if(orientation==SwingConstants.VERTICAL)    
				return visibleRect.height;
			else
				return visibleRect.width;
		}

		/**
		 * False lets the panel grow taller than the viewport, so vertical scrolling works.
		 */
		public boolean getScrollableTracksViewportHeight()  {                   
			return false;
		}

		public boolean getScrollableTracksViewportWidth()    {                 
			return true;
		}																											

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)    {
			// A unit step is 1% of the visible extent, at least 1 pixel: 250 pixels tall gives 2,
			// and 50 gives 0, which is raised to 1.
			int increment = 0;
			if(orientation==SwingConstants.VERTICAL)
			{
				increment = visibleRect.height / 100;     
			}
			else
			{
				increment = visibleRect.width / 100;
			}
			if (increment < 1)  increment = 1;
			return increment;
		}
	}

	/**
	 * One thumbnail: a scaled image above a name label, or above an editable text field while it
	 * is selected and editing is on. listIndex_ is the model's array index and panelIndex_ its
	 * position in sorted order.
	 */
	public class CharContourModelPanel_ extends JPanel implements MouseListener {
		private JLabel nameLabel_;
		private JTextField editNameText_;
		private JLabel imageLabel_;
		private int listIndex_,panelIndex_;
		/**
		 * Set when Enter commits a rename, so the focus loss that follows does not commit again;
		 * that focus loss clears it.
		 */
		private boolean enterKeyEvent_ = false;

		//Construct the panel
		public CharContourModelPanel_(WTImage wtImage, String name, int listIndex, int panelIndex) throws Exception    {
			// Getting the zoomed images
			Image unzoomedImage = wtImage.getImage();
			// Truncates toward zero and then keeps at least 1 pixel; a 40x60 image at zoom 0.1
			// becomes 4x6, and at zoom 0.01 becomes 1x1.
			int zoomedHeight = Math.max(1,(int)(wtImage.getHeight()*zoom_));
			int zoomedWidth = Math.max(1,(int)(wtImage.getWidth()*zoom_));
			Image zoomedImage = unzoomedImage.getScaledInstance(zoomedWidth,zoomedHeight,Image.SCALE_AREA_AVERAGING);
			ImageIcon calibImageIcon = new ImageIcon(zoomedImage);
			imageLabel_ = new JLabel(calibImageIcon);
			imageLabel_.setHorizontalAlignment(SwingConstants.CENTER);
			
			nameLabel_ =  new JLabel(String.valueOf(name));
			nameLabel_.setHorizontalAlignment(SwingConstants.CENTER);
			// The label and the edit field get the same sizes, so swapping one for the other keeps
			// the thumbnail's size.
			nameLabel_.setMaximumSize(new Dimension(104,20));
			nameLabel_.setMinimumSize(new Dimension(64,20));
			nameLabel_.setPreferredSize(new Dimension(64,20));
			nameLabel_.setSize(new Dimension(64,20));

			editNameText_ =  new JTextField(String.valueOf(name));
			editNameText_.setMaximumSize(new Dimension(104,20));
			editNameText_.setMinimumSize(new Dimension(64,20));
			editNameText_.setPreferredSize(new Dimension(64,20));
			editNameText_.setSize(new Dimension(64,20));
			editNameText_.setHorizontalAlignment(SwingConstants.LEFT);
			editNameText_.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(FocusEvent e)  {
					// Leaving the field commits the typed name unless an Enter commit just
					// happened.
					if(!enterKeyEvent_)
						editNameText__focusLost();
					else enterKeyEvent_ = false;
				}
				
				public void focusGained(FocusEvent e) {}
			});
			
			editNameText_.addKeyListener(new KeyListener(){
				public void keyReleased(KeyEvent e) {
					// Enter commits on key release and sets the flag before the commit's rebuild
					// can move focus away.
					if(e.getKeyCode()==KeyEvent.VK_ENTER)  {
						enterKeyEvent_ = true;
						editNameText__focusLost();
					}
				}
				public void keyPressed(KeyEvent e) {}
				public void keyTyped(KeyEvent e) {}
			});
			setBorder(new SingleLineInsetBorder(Color.DARK_GRAY,5,5,5,5));
			setLayout(new BorderLayout(0,5));
			add(imageLabel_,BorderLayout.NORTH);
			add(nameLabel_,BorderLayout.SOUTH);
			// The panel listens to its own presses; a left press selects it or zooms in, depending
			// on the mode.
			addMouseListener(this);
			listIndex_ = listIndex;
			panelIndex_ = panelIndex;
			
		}

		// Select the panel
		public void select()    {              
			// With editing off, the look stays the same, but processLeftPressed still records the
			// panel as selected.
			if(editable_)  {
				setBorder(new SingleLineInsetBorder(Color.YELLOW,5,5,5,5));
				removeAll();
				add(imageLabel_,BorderLayout.NORTH);
				add(editNameText_,BorderLayout.SOUTH);
				repaint();
				revalidate();
			}
		}

		// unselect the panel
		public void unselect()    {            
			if(editable_) {
				setBorder(new SingleLineInsetBorder(Color.DARK_GRAY,5,5,5,5));
				removeAll();
				add(imageLabel_,BorderLayout.NORTH);
				add(nameLabel_,BorderLayout.SOUTH);
				repaint();
				revalidate();
			}
		}

		/**
		 * Writes the text into the model at listIndex_ and rebuilds with the current position as
		 * the hint; the count is unchanged, so the renamed model stays selected even if its sort
		 * position moves. Listeners then get only the library event, not the second event that
		 * deletes send.
		 */
		private void editNameText__focusLost()    {                   
			WTCharContourModel[] list = charContourModelList_.getList();
			list[listIndex_].setName(editNameText_.getText());
			charContourModelList_.setList(list);
			panel_.setModel(charContourModelList_,currSelectedPanelIndex_);

			library_.setCharContourModels(charContourModelList_);
			
			// Call listeners
			int size = editListeners_.size();
			if(size>0)    {
				CharacterContourLibraryEvent changeEvent = new CharacterContourLibraryEvent(this,library_);
				for(int i=0; i<size; i++)    {
					CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
					listener.characterContourLibraryEdited(changeEvent);
				}
			}
		}

		public void mousePressed(MouseEvent event)    {         
			int iModifiers = event.getModifiers();
			// Checks the left button first, so a press that carries both button masks counts as a
			// left press.
			if((iModifiers & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
				processLeftPressed(event);
			}
			else if((iModifiers & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
				processRightPressed(event);
			}
		}

		public void mouseEntered(MouseEvent event) {}

		public void mouseReleased(MouseEvent event) {}

		public void mouseClicked(MouseEvent event) {}

		public void mouseExited(MouseEvent event) {}

		//Editor library panel
		public CharacterContourLibraryPanel getPanel()  { 
			return panel_;
		}
		
		public int getListIndex() {
			return listIndex_;
		}

		public void setListIndex(int ind) {
			listIndex_ = ind;
		}
		
		public int getPanelIndex() {
			return panelIndex_;
		}

		private void processLeftPressed(MouseEvent event)    {             
			if(adjustZoomMode_)   { // If in Adjust Zoom Mode, we zoom In 
				// The point is in this thumbnail's own coordinates.
				Point2D pt = event.getPoint();
				zoomIn(pt);
			}
			else    { // We are not in Adjust Zoom Mode, hence selecting the models
				// Only the border and the label or field swap change; no rebuild happens, and the
				// new position becomes the hint for the next setModel.
				if(currCharContourModelPanel_!=null) 
					currCharContourModelPanel_.unselect();                      
				currCharContourModelPanel_ = this;
				currCharContourModelPanel_.select();
				currSelectedPanelIndex_ = panelIndex_;
			}
		}

		// If in Adjust Zoom Mode right click zooms out
		private void processRightPressed(MouseEvent event)    {      
			// A right press outside zoom mode does nothing.
			if(adjustZoomMode_)   {    
				Point2D pt = event.getPoint();
				zoomOut(pt);
			}
		}
	}
	
	// This method loads the cursors
    private void loadCursors() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getBestCursorSize(32, 32);
        int colors = tk.getMaximumCursorColors();

        // A best cursor size of 0x0 or zero colors means the platform cannot show custom cursors,
        // so the crosshair is used instead.
        if (d.equals(new Dimension(0, 0)) || colors == 0) {
            if (MAGNIFY_CURSOR == null) {
                MAGNIFY_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
            }
        }
        else {
            if (MAGNIFY_CURSOR == null) {
               try {
            		ImageIcon icon = new ImageIcon(getClass().getResource("images/magnify.gif"));
            		// The hotspot at (11,11) sits inside the magnifier image; if creating the
            		// cursor throws, the crosshair is used below.
            		MAGNIFY_CURSOR = tk.createCustomCursor(icon.getImage(), new Point(11, 11), "Magnify cursor");
               }
               catch(Exception ex) {
                   MAGNIFY_CURSOR = null;
               }
               if (MAGNIFY_CURSOR == null) {
                   MAGNIFY_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
               }
            }
        }
    }

    // zoom in the image
   public void zoomIn(Point2D ptSrc) {
	   // Example: 1 goes to 1.25, and 4.9 goes to 5.15, which is capped to 5. The exact equality
	   // test with MIN_ZOOM works because zoomOut stores MIN_ZOOM itself when it clamps.
	   double newZoom = getZoom()+ZOOM_AMOUNT;
	   if (getZoom() == MIN_ZOOM)
	    newZoom = MIN_ZOOM_INCREMENTED;
	   if (newZoom>MAX_ZOOM) newZoom=MAX_ZOOM;   //Checking for upper limit 5   	   
	   setZoom(newZoom);
	   
	   // Listeners get the zoom after setZoom has rebuilt the view, and the view is then rebuilt
	   // once more.
	   CharacterContourLibraryEvent changeEvent = new CharacterContourLibraryEvent(this,zoom_);
	   for(int i=0; i<editListeners_.size(); i++)    {
		   CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
		   listener.characterContourLibraryEdited(changeEvent);
	   }
	   setModel(charContourModelList_,currSelectedPanelIndex_);
   }

   // zoom out the image
   public void zoomOut(Point2D ptSrc)   {
	   // Example: 0.5 goes to 0.25, then 0.25 goes to 0, which is raised to 0.1.
	   double newZoom = getZoom()-ZOOM_AMOUNT;
	   if (newZoom<MIN_ZOOM) newZoom= MIN_ZOOM;//Checking for lower limit .1
	   setZoom(newZoom);
	   CharacterContourLibraryEvent changeEvent = new CharacterContourLibraryEvent(this,zoom_);
	   for(int i=0; i<editListeners_.size(); i++)    {
		   CharacterContourLibraryEventListener listener = (CharacterContourLibraryEventListener)editListeners_.get(i);
		   listener.characterContourLibraryEdited(changeEvent);
	   }
	   setModel(charContourModelList_,currSelectedPanelIndex_);
   }

  // To sort the images by names
   private class CharContourModel_ implements Comparable    {
		private transient WTCharContourModel model_;
		private transient int index_;

		public CharContourModel_(int index, WTCharContourModel model)   {
			index_ = index;
			model_ = model;
		}

		public WTCharContourModel getModel()   {
			return model_;
		}

		public int getIndex()   {
			return index_;
		}

		public int compareTo(Object o) {
			// Uses String.compareTo, so sorting is case-sensitive by UTF-16 code unit, and
			// uppercase names come before lowercase ones.
			return model_.getName().compareTo(((CharContourModel_)o).getModel().getName());
		}
   }
}
