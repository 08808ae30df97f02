package common;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
Default class for managing Tree cells. It manages creating, updating, and
changing the state of the cell UI components. Three cell states are
supported: unselected, selected, and selected and focused.
All cells are rendered using the cell UI component
created by the createTreeCellComponent method. It must be compatible with
the class being managed by this cell manager.

**/

public class DefaultTreeCellManager
    implements TreeCellManager
{
  // Base colors for the cell states.
  private static final transient Color    GRAY_DARK       = new Color (112, 112, 112);
  private static final transient Color    GRAY_LIGHT      = new Color (224, 224, 224);
  private static final transient Color    BLUE_DARK       = new Color (64, 64, 128);
  private static final transient Color    BLUE_LIGHT      = new Color (128, 128, 255);

  private static final transient Color    PROPERTY_STATIC_COLOR               = SystemColor.BLACK;
  private static final transient Color    PROPERTY_STATIC_SELECTED_BACKGROUND = GRAY_LIGHT;
  private static final transient Color    PROPERTY_STATIC_SELECTED_COLOR      = SystemColor.BLACK;
  private static final transient Color    PROPERTY_STATIC_SELECTED_BORDER     = GRAY_DARK;
  private static final transient Color    PROPERTY_STATIC_FOCUSED_BACKGROUND  = BLUE_LIGHT;
  private static final transient Color    PROPERTY_STATIC_FOCUSED_COLOR       = SystemColor.WHITE;
  private static final transient Color    PROPERTY_STATIC_FOCUSED_BORDER      = BLUE_DARK;

  private transient Color    selectedBackground_ = PROPERTY_STATIC_SELECTED_BACKGROUND;
  private transient Color    focusedBackground_  = PROPERTY_STATIC_FOCUSED_BACKGROUND;
  private transient Color    unselectedText_     = PROPERTY_STATIC_COLOR;
  private transient Color    selectedText_       = PROPERTY_STATIC_SELECTED_COLOR;
  private transient Color    focusedText_        = PROPERTY_STATIC_FOCUSED_COLOR;

  private transient Border   unselectedBorder_   = new Border_ ();
  private transient Border   selectedBorder_     = new Border_ (PROPERTY_STATIC_SELECTED_BORDER);
  private transient Border   focusedBorder_      = new Border_ (PROPERTY_STATIC_FOCUSED_BORDER);

/**
Used to pad the display of the tree cell.
**/
  private class Border_
      extends CompoundBorder
  {
    public Border_ (Color color)
      throws Exception
    {
      outsideBorder = BorderFactory.createLineBorder (color);
      insideBorder = BorderFactory.createEmptyBorder (0, 1, 0, 0);
    }

    public Border_ ()
      throws Exception
    {
      outsideBorder = null;
      insideBorder = BorderFactory.createEmptyBorder (1, 2, 1, 1);
    }

  } /* private class Border_ */

/**
Constructs a DefaultTreeCellManager object.

@exception Exception Thrown if unable to construct the DefaultTreeCellManager.
**/
  public DefaultTreeCellManager()
    throws Exception
  {
    // Empty constructor.
  }

  /*********************************************************************************
   **  Public Methods -- TreeCellManager Interface
   *********************************************************************************/

/**
Creates the component used to render a cell. The same component instance is used to render all
cells.

@param  tree        The Tree container.
@param  userObject  The object that owns the cell.
@return             The component to use in rendering all cells. The component must be compatible with
                    the content of the userObject parameter.
@exception Exception Thrown if the component cannot be created.
**/
  public Component createTreeCellComponent (JContainerTree tree, Object userObject)
      throws Exception
  {
    FocusableLabel label = new FocusableLabel ();
    label.setBorder (unselectedBorder_);

    label.setText (userObject.toString ());

    return label;
  }

/**
Updates the component used to render the cell.

@param  cell        The component that should be updated for the cell.
@param  userObject  The object that owns the cell.
@exception Exception Thrown if the cell cannot be updated.
**/
  public void updateTreeCellComponent (Component cell, Object userObject)
    throws Exception
  {
    FocusableLabel label = (FocusableLabel)cell;
    label.setText (userObject.toString ());
  }

/**
Disposes of the component used to render the cell.

@param  cell        The component that should be removed for the cell, if applicable.
@param  userObject  The object that owns the cell.
**/
  public void disposeOfTreeCellComponent (Component cell, Object userObject)
    throws Exception
  {
    // The associated FocusableLabel component has no resources that need to be disposed of.
  }

/**
Updates the state of the cell UI component.

@param cell          The component that should be updated for the new cell state.
@param  userObject   The object that owns the cell.
@param  isSelected   true if the cell is selected; false otherwise.
@param  hasFocus     true if the cell has focus; false otherwise.
@exception Exception Thrown if the cell state cannot be updated.
**/
  public void changeCellState (Component cell,
                               Object userObject,
                               boolean isSelected,
                               boolean hasFocus)
      throws Exception
  {
    FocusableLabel label = (FocusableLabel)cell;

    if (isSelected)
    {
      label.setOpaque (true);
      if (hasFocus)
      {
        label.setForeground (focusedText_);
        label.setBorder (focusedBorder_);
        label.setBackground (focusedBackground_);
      }
      else
      {
        label.setForeground (selectedText_);
        label.setBorder (selectedBorder_);
        label.setBackground (selectedBackground_);
      }
    }
    else
    {
      label.setForeground (unselectedText_);
      label.setBorder (unselectedBorder_);
      label.setOpaque (false);
    }

    label.repaint ();
  }

}
